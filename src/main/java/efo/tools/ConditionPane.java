/*
 * Builds one row of a monitoring-condition form as a Swing panel: a stock code field, a
 * condition-type combo, a "<=" / ">=" operator combo and a value field, optionally led by an index
 * label, a logic combo or a logic label. The type combo must first be built with createTypeCombo
 * or setupTypeCombo, because the layout, font, key, validation and parameter methods all read
 * typeCombo. Type positions 6, 7 and 8 switch the row into a mode where the stock field is not
 * used; the other positions describe a stock condition. validateStock and validateValue report
 * problems through entry and move focus. buildParams and toString then turn the selection into a
 * key/value map or a readable summary, and the field language (2 for Chinese, anything else for
 * English) picks the message text.
 */
package efo.tools;

import efo.pane.EFOEntry;

import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.UI;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 
 * EFO Monitor多條件picker. 
 * 
 */
public class ConditionPane extends JPanel implements MouseListener {
	/**
	 * Zero means the row stands alone; a positive value is shown as "(n)" in labels and error
	 * messages.
	 */
	private int monitorIndex=0;
	/**
	 * Starts at 2, so messages are Chinese until one of the loadXxxTypes methods stores another
	 * language code.
	 */
	private int language=2;
	private DB db=null;
	private EFOEntry entry=null; 

	private JLabel monitorLabel=null;
	private JLabel indexLabel=null;
	public JLabel logicLabel = null;
	public JTextField stockField=null, valueField=null;
	public JComboBox operatorCombo, typeCombo, logicCombo;
	/**
	 * Position 0 is "<=" and position 1 is ">="; buildParams turns position 0 into "N" and any
	 * other position into "Y".
	 */
	private String[] operators={" <= "," >= "};
	private String[] currentTypes;
	
	/**
	 * The basic lists hold six types at positions 0 to 5, which buildParams copies straight into
	 * ALERTPTYPE.
	 */
	private String[] chiBasicTypes = {ChineseLabels.normalType,
			    					  ChineseLabels.bestBid, 
			    					  ChineseLabels.bestAsk, 
			    					  ChineseLabels.turnover, 
			    					  ChineseLabels.volume, 
			    					  ChineseLabels.tradePrice};
	
	private String[] engBasicTypes = {EfoMonitorLabels.normalType, 
			                          EfoMonitorLabels.bestBid, 
			                          EfoMonitorLabels.bestAsk,  
			                          EfoMonitorLabels.turnover,  
			                          EfoMonitorLabels.volume,  
			                          EfoMonitorLabels.tradePrice};

	/**
	 * The extended lists add the trigger-time type at position 6, which the listener, validators
	 * and buildParams treat as an hhmm time.
	 */
	private String[] chiExtTypes = {ChineseLabels.normalType,
			                        ChineseLabels.bestBid, 
			    					ChineseLabels.bestAsk, 
			    					ChineseLabels.turnover, 
			    					ChineseLabels.volume, 
			    					ChineseLabels.tradePrice,
			    					ChineseLabels.trigTime};
	
	private String[] engExtTypes = {EfoMonitorLabels.normalType, 
						       	    EfoMonitorLabels.bestBid, 
						       	    EfoMonitorLabels.bestAsk, 
						       	    EfoMonitorLabels.turnover, 
						       	    EfoMonitorLabels.volume, 
						       	    EfoMonitorLabels.tradePrice, 
			                        EfoMonitorLabels.trigTime};
	
	/**
	 * The full lists add order sequence at 7 and pre-open sequence at 8; like position 6, these
	 * take a value but no stock code.
	 */
	private String[] chiFullTypes = {ChineseLabels.normalType,
			                         ChineseLabels.bestBid, 
				  	 				 ChineseLabels.bestAsk, 
				  	 				 ChineseLabels.turnover, 
				  	 				 ChineseLabels.volume, 
				  	 				 ChineseLabels.tradePrice,
				  	 				 ChineseLabels.trigTime,
				  	 				 ChineseLabels.orderSeq,
				  	 				 ChineseLabels.preOpenSeq};
	
	private String[] engFullTypes = {EfoMonitorLabels.normalType, 
							         EfoMonitorLabels.bestBid, 
							         EfoMonitorLabels.bestAsk, 
							         EfoMonitorLabels.turnover, 
							         EfoMonitorLabels.volume, 
							         EfoMonitorLabels.tradePrice, 
			                         EfoMonitorLabels.trigTime,
							         EfoMonitorLabels.orderSeq,
							         EfoMonitorLabels.preOpenSeq};
	
	/**
	 * Only the Chinese and English logic arrays are assigned here, both ordered And then Or, so a
	 * logic index means the same in either language.
	 */
	private String[] currentLogicItems;
	private String[] chiLogicItems={"及","或"};
	private String[] engLogicItems={"And", "Or"};

    /**
     * 構建函數.
     * 
     * @param db DB
     * @param entry EFOEntry
     * @param accountType account type of the entry (not used)
     */
    public ConditionPane(final DB db, EFOEntry entry, int accountType) {
    	// accountType is never read; only db and entry are kept, for stock requests and for
    	// messages.
    	this.entry=entry;
		this.db=db;
		
		// accepts digits, '-' and editing keys only
		stockField = new JTextField() {
			@Override
			public void processKeyEvent(KeyEvent e) {
				// Key-press events for the listed editing keys are passed on here, while typed
				// characters arrive with VK_UNDEFINED and are judged by the character tests below.
				switch(e.getKeyCode()) {
					case KeyEvent.VK_UNDEFINED:
						if(e.getKeyChar()=='\b') {
							super.processKeyEvent(e);
						}
						break;
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_ENTER:
					case KeyEvent.VK_ESCAPE:
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_RIGHT:
					case KeyEvent.VK_PERIOD:
					case KeyEvent.VK_DECIMAL:
					case KeyEvent.VK_DELETE:
						super.processKeyEvent(e);
						break;
				}
				// VK_0 to VK_9 equal the character codes of '0' to '9', and VK_MINUS equals '-',
				// so these tests compare the typed character itself.
				if(e.getKeyChar()>=KeyEvent.VK_0 && e.getKeyChar()<=KeyEvent.VK_9) {
					super.processKeyEvent(e);
				} else if(e.isControlDown()){
					super.processKeyEvent(e);
				} else if(e.getKeyChar()==KeyEvent.VK_MINUS) {
					super.processKeyEvent(e);
				}
			}
		};
		
		// accepts digits, '.' and editing keys only
		valueField = new JTextField() {
			@Override
			public void processKeyEvent(KeyEvent e) {
				switch(e.getKeyCode()) {
					case KeyEvent.VK_UNDEFINED:
						if(e.getKeyChar()=='\b') {
							super.processKeyEvent(e);
						}
						break;
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_ENTER:
					case KeyEvent.VK_ESCAPE:
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_RIGHT:
					case KeyEvent.VK_PERIOD:
					case KeyEvent.VK_DECIMAL:
					case KeyEvent.VK_DELETE:
						super.processKeyEvent(e);
						break;
				}
				if(e.getKeyChar()>=KeyEvent.VK_0 && e.getKeyChar()<=KeyEvent.VK_9) {
					super.processKeyEvent(e);
				} else if(e.isControlDown()){
					super.processKeyEvent(e);
				} else if(e.getKeyChar()==KeyEvent.VK_PERIOD) {
					super.processKeyEvent(e);
				}			
			}
		};
		
		operatorCombo = new JComboBox(operators);
		monitorLabel = new CLabel(" ", CLabel.CENTER, Color.black);
		indexLabel   = new CLabel(" ", CLabel.CENTER, Color.black);
		
		// Pressing the mouse on any of these components calls mousePressed, which requests data
		// for the stock code typed so far.
		stockField.addMouseListener(this);
		operatorCombo.addMouseListener(this);
		valueField.addMouseListener(this);
    }
    
    public final void layoutBasic(int index) {
		// The index argument is ignored and monitorIndex is reset to 0, so the else branch lays
		// out the four input columns without the index label.
		monitorIndex = 0;
		indexLabel.setText("("+monitorIndex+")");
		if(monitorIndex>0) {
			OrderLayouts.layoutRowWithColor(
					new JComponent[]{ indexLabel, 
									  stockField, 
								 	  typeCombo,
								 	  operatorCombo,
								 	  valueField},
					new int[]{20,60,95,60,100},
					new int[]{19,19,19,19,19},
					this, 
					OrderLayouts.panelBackground);
		} else {
			OrderLayouts.layoutRowWithColor(
					new JComponent[]{ stockField, 
								 	  typeCombo,
								 	  operatorCombo,
								 	  valueField},
					new int[]{60,95,60,100},
					new int[]{19,19,19,19},
					this, 
					OrderLayouts.panelBackground);
		}
    }
    
    public final void setMonitorIndex(int index) {
		monitorIndex = index;
		indexLabel.setText("("+monitorIndex+")");
		// In every branch the first column is 50 wide and the index label 30, so rows line up
		// whichever leading component they show.
		if(monitorIndex==1) {
			OrderLayouts.layoutRowWithColor(
					new JComponent[]{ new JLabel(" "), 
									  indexLabel, 
									  stockField, 
								 	  typeCombo,
								 	  operatorCombo,
								 	  valueField},
					new int[]{50,30,60,95,60,100},
					new int[]{19,19,19,19,19,19},
					this, 
					OrderLayouts.panelBackground);
		} else if(monitorIndex==2) {
			// Each call builds a new combo with the Chinese And/Or items; setLogicItems later
			// needs this combo and can switch it to English.
			currentLogicItems=chiLogicItems;
			logicCombo = new JComboBox(currentLogicItems);
			OrderLayouts.layoutRowWithColor(
					new JComponent[]{ logicCombo,
									  indexLabel, 
									  stockField, 
								 	  typeCombo,
								 	  operatorCombo,
								 	  valueField},
					new int[]{50,30,60,95,60,100},
					new int[]{19,19,19,19,19,19},
					this, 
					OrderLayouts.panelBackground);
		} else {
			// Any index other than 1 or 2, including 0, gets a bordered label whose text
			// setLogicLabel sets afterwards.
			logicLabel = new CLabel("", CLabel.CENTER, Color.black);
			logicLabel.setBorder(BorderFactory.createEtchedBorder());
			OrderLayouts.layoutRowWithColor(
					new JComponent[]{ logicLabel,
									  indexLabel, 
									  stockField, 
								 	  typeCombo,
								 	  operatorCombo,
								 	  valueField},
					new int[]{50,30,60,95,60,100},
					new int[]{19,19,19,19,19,19},
					this, 
					OrderLayouts.panelBackground);
		} 
    }
    
    public final void updateMonitorLabel(int index) {
		monitorIndex = index;
		if(monitorIndex>0) {
			// The label always uses the Chinese monitor text here; the loadXxxTypes methods later
			// rewrite it in the chosen language.
			monitorLabel.setText(Chi.ptMONITOR + "("+monitorIndex+"):");
			OrderLayouts.layoutRowWithColor(
					new JComponent[]{ monitorLabel, 
								 	  stockField, 
								 	  typeCombo,
								 	  operatorCombo,
								 	  valueField},
					new int[]{70,60,95,60,100},
					new int[]{19,19,19,19,19},
					this, 
					OrderLayouts.panelBackground);
		} else {
			monitorLabel.setText(Chi.ptMONITOR+":");
			OrderLayouts.layoutRowWithColor(
					new JComponent[]{ monitorLabel, 
								 	  stockField, 
								 	  typeCombo,
								 	  operatorCombo,
								 	  valueField},
					new int[]{70,60,95,60,100},
					new int[]{19,19,19,19,19},
					this, 
					OrderLayouts.panelBackground);
		}		
    }
    
    public final void createTypeCombo(int type) {
    	try {
    		// 2 picks the full list, 1 the extended list and any other value the basic list,
    		// always in Chinese; a new combo replaces the old one, so it has to be laid out again.
    		if(type==2) {
    			currentTypes=chiFullTypes;
    		} else if(type==1){
    			currentTypes=chiExtTypes;
    		} else {
    			currentTypes=chiBasicTypes;
    		}
			typeCombo = new JComboBox(currentTypes);
			typeCombo.addMouseListener(this);    		
    	} catch(Exception e) {
    		
    	}
    }
    
    public final void setupTypeCombo(int type) {
    	// The combo is rebuilt first, so the listener is added to the new combo and the old one
    	// keeps only what it had.
    	createTypeCombo(type);
    	try {
			typeCombo.addItemListener(new ItemListener(){
				public final void itemStateChanged(ItemEvent e) {	
					try {
						switch(typeCombo.getSelectedIndex()) {
							// A trigger time has no stock code, so the stock field is cleared and
							// locked, but the operator still picks before (<=) or after (>=).
							case 6://趨勢時間
								stockField.setText("");
								stockField.setEnabled(false);
								operatorCombo.setEnabled(true);
								break;
							// Sequence types take only a number, so the operator is locked as well
							// as the stock field.
							case 7://買賣盤
							case 8://預設盤
								stockField.setText("");
								stockField.setEnabled(false);
								operatorCombo.setEnabled(false);
								break;
							default:
								stockField.setEnabled(true);
								operatorCombo.setEnabled(true);
								break;
						}
					} catch(Exception ex) {
						
					}
				}
			});
    	} catch(NullPointerException e) {
    		
    	}
    }
    
    public final void submitStockCode() {
    	try {
    		String stockCode=null;
    		// An empty code returns quietly; only a non-empty code can raise a message.
    		if((stockCode=stockField.getText())==null || stockCode.length()<=0) return;
    		// Codes of six or more characters are rejected before the market check; for example
    		// "600000" has six characters and gets the errNotAvailableSse message.
    		if(stockCode.length()>=6) {
    			entry.showMessage((language==2?ChineseLabels.errNotAvailableSse:EfoMonitorLabels.errNotAvailableSse), 'R');
    			return;
    		}
    		if(!UI.isStkHK(stockCode)) {
    			entry.showMessage((language==2?ChineseLabels.errENTERSTOCK+stockCode:EfoMonitorLabels.errENTERSTOCK+stockCode), 'R');
    			return;
    		}
    		// Data is requested only when the code differs from the main security code db already
    		// holds, so a code that is already loaded is not fetched twice.
    		if(!stockCode.equals(db.getMainSctyCode())) {
    			db.requestStock(stockCode);
    			db.addStaticInfo(stockCode);
    		}
		} catch(Exception e) {
			
		}
    }

	public void mousePressed(MouseEvent e) {
		try {
			if(e.getSource()==valueField ||
			   e.getSource()==stockField || 
			   e.getSource()==typeCombo || 
			   e.getSource()==operatorCombo) {
				// Pressing the mouse on any input of the row counts as leaving the stock field, so
				// the code is submitted before the user edits anything else.
				submitStockCode();
			}
		} catch(Exception ex) {
			
		}
	}

	public void mouseExited(MouseEvent arg0) {
		
	}

	public void mouseEntered(MouseEvent arg0) {
		
	}

	public void mouseReleased(MouseEvent arg0) {
		
	}

	public void mouseClicked(MouseEvent arg0) {
		
	}
	
    public final void onTypeKey(KeyEvent ke) {
    	try {
	        // Enter moves focus forward to the operator, while Escape clears the stock code and
	        // sends focus back to the stock field.
	        switch(ke.getKeyCode()) {
		        case KeyEvent.VK_ENTER:
		        	operatorCombo.requestFocus();
		        	break;
		        case KeyEvent.VK_ESCAPE:
		        	stockField.setText("");
		        	OrderLayouts.selectAllAndFocus(stockField);	                	
		        	break;
        	}
		} catch(Exception e) {
			
		}
    }
    
    public final void onOperatorKey(KeyEvent ke) {
    	try {
	        // Enter moves on to the value field with its text selected, and Escape goes back to
	        // the type combo.
	        switch(ke.getKeyCode()) {
		        case KeyEvent.VK_ENTER:
		        	OrderLayouts.selectAllAndFocus(valueField);
		        	break;
		        case KeyEvent.VK_ESCAPE:
		        	typeCombo.requestFocus();
		        	break;
        	}
		} catch(Exception e) {
			
		}
    }
    
    public final boolean hasValue() {
		try {
			// For time and sequence types only the value field counts; for stock types text in
			// either field is enough, so a row with just a stock code still has a value.
			if (typeCombo.getSelectedIndex() == 6 ||
				typeCombo.getSelectedIndex() == 7 ||
				typeCombo.getSelectedIndex() == 8) {
				if (valueField.getText().length() > 0) {
					return true;
				}
			} else if (stockField.getText().length() > 0 || 
					   valueField.getText().length() > 0) {
				return true;
			}
			return false;
		} catch(Exception e) {
			// A missing typeCombo throws here and is reported as no value.
			return false;
		}
    }
    
    public final boolean validateStock() {
    	String alertStk=stockField.getText();
    	String errMsg="";
    	
    	try {
			// Time and sequence types carry no stock code, so they pass without any check.
			if ( typeCombo.getSelectedIndex() == 6 ||
				 typeCombo.getSelectedIndex() == 7 ||
				 typeCombo.getSelectedIndex() == 8) {
				return true;
			}
			// The checks run in order (empty, length of six or more, not a Hong Kong code) and the
			// first that matches supplies the message.
			if(alertStk.length() <= 0) {
				if(language==2) {
					errMsg=(monitorIndex>0?"請輸入監察條件(" + monitorIndex + ")的股票號碼":"請輸入監察條件的股票號碼");
				} else {
					errMsg=(monitorIndex>0?"Please enter stock code of condition (" + monitorIndex + ")":"Please enter stock code of condition");
				}
			} else if(alertStk.length() >= 6) {
				errMsg=(language==2?ChineseLabels.errNotAvailableSse:EfoMonitorLabels.errNotAvailableSse);
			} else if(!UI.isStkHK(alertStk)) {
				errMsg=(language==2?ChineseLabels.errENTERSTOCK+alertStk:EfoMonitorLabels.errENTERSTOCK+alertStk);
			} else {
				return true;
			}
			// On failure the message is shown, entry is marked ready to submit again and the stock
			// text is selected for retyping.
			entry.showMessage(errMsg, 'R');
			entry.setSubmitReady(true);
			OrderLayouts.selectAllAndFocus(stockField);
			return false;
			
    	} catch(Exception e) {
    		return false;  
    	}  	
    }
    
    public final boolean validateValue() {
		String errMsg="";
	
		try {
			if(valueField.getText().length() > 0) {
				switch(typeCombo.getSelectedIndex()) {
					case 6://趨勢時間
						// A trigger time must be exactly four characters with no '.'; for example
						// "0930" gives hour 9 and minute 30 and passes, while "2400" fails on hour
						// 24.
						if(valueField.getText().indexOf(".") >= 0  || 
								valueField.getText().length() != 4 ) {
							errMsg= (language==2?Chi.ptTTIME+"的格式為hhmm":"The format of "+Eng.ptTTIME+" is hhmm");
						} else {
							// Text such as "9-30" passes the length test but makes parseInt throw,
							// and the catch below shows the hhmm format message.
							int hour = Integer.parseInt(valueField.getText().substring(0,2));
							int min  = Integer.parseInt(valueField.getText().substring(2,4));
							if (hour < 0 || hour > 23 ) {
								errMsg= (language==2?Chi.ptTTIME+"不正確":"Incorrect Trigger Time");
							} else if(min < 0 || min > 59 ) {
								errMsg=	(language==2?Chi.ptTTIME+"不正確":"Incorrect Trigger Time");
							} else {
								return true;
							}
						}
						break;
					case 7://買賣盤
						// Sequence numbers may not contain '.', and any other text the key filter
						// let through is accepted.
						if(valueField.getText().indexOf(".") >= 0 ) {
							errMsg=(language==2?"買賣盤編號不正確":"Incorrect Order Seq.");
						} else {
							return true;
						}
						break;
					case 8://預設盤
						if(valueField.getText().indexOf(".") >= 0 ) {
							errMsg=(language==2?"預設盤編號不正確":"Incorrect Pre-open Seq.");
						} else {
							return true;
						}
						break;	
					default:
						// Stock types only need non-empty text here; the number is parsed later by
						// toString.
						return true;
				}
			} else {
				// An empty value field ends up here, and the condition number is named when
				// monitorIndex is positive.
				errMsg=(language==2?(monitorIndex>0?"請輸入監察條件(" + monitorIndex + ")的值":"請輸入監察條件的值"):(monitorIndex>0?"Please enter value of condition (" + monitorIndex + ")":"Please enter value of condition"));
			}
		} catch(Exception e) {
			errMsg= (language==2?Chi.ptTTIME+"的格式為hhmm":"The format of "+Eng.ptTTIME+" is hhmm");
		}
		showError(errMsg);
		return false;			
    }
    
    public final void showError(String errMsg) {
    	try {
			// Unlike validateStock, this puts the focus and selection on the value field.
			entry.showMessage(errMsg, 'R');
			entry.setSubmitReady(true);
			OrderLayouts.selectAllAndFocus(valueField);   		
    	} catch(Exception e) {
    		
    	}
    }
    
    public final HashMap buildParams() {
    	String atime=null;
    	HashMap pm=new HashMap();
    	
    	try {
			// Each type writes its own set of keys, and a missing or failing component leaves the
			// map empty or partly filled rather than throwing.
			switch(typeCombo.getSelectedIndex()) {
				case 6://趨勢時間
					atime=valueField.getText();
					// The hhmm text is split into hours and minutes, so "0930" is stored as
					// "09:30"; validateValue must already have checked the length.
					pm.put("TRIGGERTIME", atime.substring(0, 2)+":"+atime.substring(2, 4));
					if(operatorCombo.getSelectedIndex() == 0) {
						pm.put("TIMEGREATER","N");
					} else {
						pm.put("TIMEGREATER","Y");
					}
					break;
				  case 7://買賣盤
					pm.put("TRIGGERORDERSEQ", valueField.getText());
					break;
				  case 8://預設盤
					pm.put("TRIGGERPREF", valueField.getText());
					break;
				default:
					// Stock conditions send the code and the value as typed, plus the operator
					// flag and a numeric type code.
					pm.put("ALERTSTOCK", stockField.getText());
					pm.put("ALERTPRICE", valueField.getText());
					if(operatorCombo.getSelectedIndex() == 0) {
						pm.put("ALERTGREATER","N");
					} else {
						pm.put("ALERTGREATER","Y");
					}
					// Positions 0 to 5 map to codes 0 to 5; any other position reaching this
					// branch, such as -1 when nothing is selected, keeps -1.
					int alertType = -1;
					switch(typeCombo.getSelectedIndex()) {
					  case 0:
						 alertType = 0;//最後
						 break;
					  case 1:
						 alertType = 1;//買一(最佳買價)
						 break;
					  case 2:
						 alertType = 2;//賣一(最佳賣價)
						 break;
					  case 3:
						 alertType = 3;//累計成交金額
						 break;
					  case 4:
						 alertType = 4;//累計成交量
						 break;
					  case 5:
						  alertType = 5;//成交價
						  break;
					}
					pm.put("ALERTPTYPE", String.valueOf(alertType));
					break;
			}   		
    	} catch(Exception e) {
    		
    	}
    	
    	return pm;
    }
    
    public String toString() {
		String condition = "";
		try {
			// Only stock types begin with "#code ", so "5" with a type at position 0 starts as "#5
			// " before the type text.
			if (typeCombo.getSelectedIndex() < 6) {
				condition = "#" + stockField.getText() + " ";
			}
			condition += (String) typeCombo.getSelectedItem();
			switch( typeCombo.getSelectedIndex() ) {
			  case 0:
			  case 1:
			  case 2:
			  case 5:
				// Prices, turnover and volume are parsed as doubles and formatted by UI.toMoney,
				// toMoney2 and toMoney3, with a "$" before the first two only; unparsable text
				// throws and the summary stops at the type name.
				condition += operators[operatorCombo.getSelectedIndex()];
				condition += "$"+UI.toMoney(Double.parseDouble(valueField.getText()));
				break;
			  case 3:
				condition += operators[operatorCombo.getSelectedIndex()];
				condition += "$"+UI.toMoney2(Double.parseDouble(valueField.getText()));
				break;
			  case 4:
				condition += operators[operatorCombo.getSelectedIndex()];
				condition += UI.toMoney3(Double.parseDouble(valueField.getText()));
				break;
			  case 6://趨勢時間
				 // "0930" with operator position 1 appends " >= 09:30".
				 condition += operators[operatorCombo.getSelectedIndex()];
				 condition += valueField.getText().substring(0,2)+":"+
						 	  valueField.getText().substring(2,4);
				 break;
			  default:
				// Sequence types show the raw value after a space, without an operator.
				condition += " "+valueField.getText();
				break;
			}
		} catch(Exception e) {
			
		}
		// On any exception the text built so far is returned, possibly empty.
		return condition;
    }
        
    public final void applyFont(Font f){
    	// The index label and operator combo always get the fixed UI.PLAIN12ENG font, while
    	// language-dependent text gets f.
    	if(indexLabel!=null) {
    		indexLabel.setFont(UI.PLAIN12ENG);
    	}
    	if(monitorLabel!=null) {
    		monitorLabel.setFont(f);
    	}
    	if(logicLabel!=null) {
    		logicLabel.setFont(f);
    	}
    	if(logicCombo!=null) {
    		logicCombo.setFont(f);
    	}
		// Optional components are null-checked, but typeCombo and operatorCombo must already
		// exist.
		typeCombo.setFont(f);
		operatorCombo.setFont(UI.PLAIN12ENG);		
    }
      
    public final void loadBasicTypes(int lang) {
    	// The language is stored even for a code other than 1 or 2, and then the list and label
    	// stay as they were.
    	language=lang;
    	switch(lang) {
    		case 2:
    			currentTypes=chiBasicTypes;
    			if (monitorLabel != null) {
    				if(monitorIndex>0) {
						monitorLabel.setText(Chi.ptMONITOR + "("+monitorIndex+"):");	
					} else {
						monitorLabel.setText(Chi.ptMONITOR+":");
					}
	    		}
	    		break;
    		case 1:
	    		currentTypes=engBasicTypes;
	    		if (monitorLabel != null) {
	    			if(monitorIndex>0) {
	    				// English labels put a space before the index, as in "... (2):", and
	    				// Chinese labels do not.
	    				monitorLabel.setText(Eng.ptMONITOR + " ("+monitorIndex+"):");
	    			} else {
						monitorLabel.setText(Eng.ptMONITOR+":");
					}
	    		}
	    		break;
    	}
    	// Clearing and refilling the combo can change its selection, which the listener from
    	// setupTypeCombo picks up to set which fields are enabled.
    	typeCombo.removeAllItems();
    	try {
    		int i=0;
			for(;i<currentTypes.length;i++) {
				typeCombo.addItem(currentTypes[i]);
			}
    	} catch(Exception e) {
    		
    	}
    }
    
    /**
     * Same as loadBasicTypes but fills the seven-entry lists, which adds trigger time at position
     * 6.
     */
    public final void loadExtTypes(int lang) {
    	language=lang;
    	switch(lang) {
    		case 2:
    			currentTypes=chiExtTypes;
    			if (monitorLabel != null) {
    				if(monitorIndex>0) {
						monitorLabel.setText(Chi.ptMONITOR + "("+monitorIndex+"):");
					} else {
						monitorLabel.setText(Chi.ptMONITOR+":");
					}
    			}
    			break;
    		case 1:
    			currentTypes=engExtTypes;
    			if (monitorLabel != null) {
    				if(monitorIndex>0) {
    					monitorLabel.setText(Eng.ptMONITOR + " ("+monitorIndex+"):");
					} else {
						monitorLabel.setText(Eng.ptMONITOR+":");
					}
    			}
    			break;
    	}
    	typeCombo.removeAllItems();
    	try {
    		int i=0;
    		for(;i<currentTypes.length;i++) {
    			typeCombo.addItem(currentTypes[i]);
    		}
    	} catch(Exception e) {
    		
    	}
    }
    
    /**
     * Same again with the nine-entry lists, so positions 7 and 8 exist for the sequence types.
     */
    public final void loadFullTypes(int lang) {
    	language=lang;
    	switch(lang) {
    		case 2:
    			currentTypes=chiFullTypes;
    			if (monitorLabel != null) {
    				if(monitorIndex>0) {
						monitorLabel.setText(Chi.ptMONITOR + "("+monitorIndex+"):");
					} else {
						monitorLabel.setText(Chi.ptMONITOR+":");
					}
	    		}
	    		break;
    		case 1:
    			currentTypes=engFullTypes;
    			if (monitorLabel != null) {
    				if(monitorIndex>0) {
	    				monitorLabel.setText(Eng.ptMONITOR + " ("+monitorIndex+"):");
					} else {
					    monitorLabel.setText(Eng.ptMONITOR+":");
					}
	    		}
	    		break;
    	}
    	typeCombo.removeAllItems();
    	try {
    		int i=0;    		
    		for(;i<currentTypes.length;i++) {
    			typeCombo.addItem(currentTypes[i]);
    		}
    	} catch(Exception e) {
    		
    	}
    }
    
    public final void clearInputs() {
    	// Only the text is cleared; the type, the operator and the enabled state of each field
    	// stay as they are.
    	stockField.setText("");
    	valueField.setText("");
    }
    
    public final void removeExtraType(int len) {
    	try {
			// The len argument is not read; whatever sits at position 7 is removed, and on a list
			// with fewer than eight entries the exception is swallowed.
			if(typeCombo!=null)
			typeCombo.removeItemAt(7);
    	} catch(Exception e) {
    		
    	}
    }
    
    public final void setLogicLabel(int index) {
		// Index 0 gives And and 1 gives Or; logicLabel exists only after setMonitorIndex was
		// called with a value other than 1 or 2.
		if(language==2) {
			logicLabel.setText(chiLogicItems[index]);
		} else {
			logicLabel.setText(engLogicItems[index]);
		}
    }
    
    public final void setLogicItems(int lang) {
    	// Codes 1 and 2 pick English or Chinese; any other code refills the combo with the current
    	// items, and logicCombo must already exist from setMonitorIndex(2).
    	switch(lang) {
    		case 1:
    			currentLogicItems=engLogicItems;
    			break;
    		case 2:
    			currentLogicItems=chiLogicItems;
    			break;
    	}
    	logicCombo.removeAllItems();;
    	try {
    		int i=0;
    		for(;i<currentLogicItems.length;i++) {
    			logicCombo.addItem(currentLogicItems[i]);
    		}
    	} catch(Exception e) {
    		
    	}
    }
}
