/*
 * Builds a Swing panel that stacks a trigger-condition editor (ConditionPane) above an order
 * editor (TOrderPane) and sends the pair as one program-trade request. It registers itself as the
 * key listener on the inputs of both sub-panes, so keyPressed moves focus from the condition stock
 * field through type, operator and value into the order stock code, quantity and price fields.
 * sendTrigger validates both panes and builds a nested map holding one condition and one action,
 * each under key "1". It then shows a confirmation dialog, polls it until answered and sends the
 * map through db. fillFromMap repopulates the fields from a map of that same shape, and the
 * entry's submit-ready flag is the state shared with the caller while a send is in progress.
 */
package efo.pane;

import efo.tools.ConditionPane;
import efo.tools.EFOConfirm;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.TOrderPane;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class TrigPane extends JPanel implements ActionListener,KeyListener,MouseListener {
	/**
	 * Every focusable input of both sub-panes gets this object as its KeyListener, so keyPressed
	 * must recognise each of them by source. ConditionPane is set up with type-combo mode 0 and
	 * basic layout 0 before its fields are used.
	 */
	public TrigPane(IfTRX trx,DB db,int acType,EFOEntry entry) {	
		this.db = db;
		this.accountType = acType;
		this.entry = entry;
		this.conditionPane = new ConditionPane(this.db,this.entry,this.accountType);
		this.conditionPane.setupTypeCombo(0);
		this.conditionPane.layoutBasic(0);
		this.conditionPane.stockField.addKeyListener(this);
		this.conditionPane.typeCombo.addKeyListener(this);
		this.conditionPane.operatorCombo.addKeyListener(this);
		this.conditionPane.valueField.addKeyListener(this);
		this.conditionContainer = new JPanel();
		this.conditionContainer.setLayout(new BoxLayout(this.conditionContainer,BoxLayout.Y_AXIS));
		// labelFactory comes from its field initializer, so it already exists here even though the
		// constructor never assigns it.
		this.conditionContainer.add(this.labelFactory.buildMonitorPanel('N'));
		this.conditionContainer.add(this.labelFactory.buildStockPricePanel('N'));
		this.conditionContainer.add(Box.createVerticalStrut(2));
		this.conditionContainer.add(this.conditionPane);
		this.conditionContainer.add(Box.createVerticalStrut(30));
		this.conditionContainer.setBackground(OrderLayouts.panelBackground);

		this.orderPane = new TOrderPane(this.db,this.entry,this.accountType);
		this.orderPane.layoutFullRow(0);
		this.orderPane.stockCodeField.addKeyListener(this);
		this.orderPane.quantityField.addKeyListener(this);
		this.orderPane.priceField.addKeyListener(this);
		this.orderPane.specialEntryCheckBox.addKeyListener(this);
		// Only these three order fields forward mouse presses; the two spinners report through
		// actionPerformed instead.
		this.orderPane.stockCodeField.addMouseListener(this);
		this.orderPane.quantityField.addMouseListener(this);
		this.orderPane.priceField.addMouseListener(this);
		this.orderPane.quantitySpinner.setActionListener(this);
		this.orderPane.priceSpinner.setActionListener(this);
		this.orderContainer = new JPanel();
		this.orderContainer.setLayout(new BoxLayout(this.orderContainer,BoxLayout.Y_AXIS));
		this.orderContainer.add(this.labelFactory.buildActionPanel('N'));
		this.orderContainer.add(this.labelFactory.buildQuantityPanel('N'));
		this.orderContainer.add(Box.createVerticalStrut(2));
		this.orderContainer.add(this.orderPane);
		this.orderContainer.add(Box.createVerticalStrut(2));
		this.orderContainer.setBackground(OrderLayouts.panelBackground);
		
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		// With a Y_AXIS BoxLayout, children are positioned by their alignmentX, so both containers
		// are set to LEFT_ALIGNMENT to keep their edges lined up.
		this.conditionContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.orderContainer.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.add(this.conditionContainer);
		this.add(this.orderContainer);
	}
	
	public void actionPerformed(ActionEvent e) {
		// The current stock code and price go with each spinner event, so the order pane can step
		// values for that stock.
		this.orderPane.onSpinnerAction(e,this.orderPane.stockCodeField.getText(),this.orderPane.priceField.getValue());
	}

	public void mousePressed(MouseEvent e) {
		this.orderPane.onFieldClicked(e);
	}
	
	public void mouseExited(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	
	/**
	 * Dispatches on the event source, and each branch handles only the keys listed in it; other
	 * keys fall through silently, except on the order stock code field, which passes every key on.
	 */
	public void keyPressed(KeyEvent keyEvent) {
		try {
			if (keyEvent.getSource()==this.conditionPane.stockField) {
				switch(keyEvent.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						// An empty stock code skips both the lookup and the copy to the order
						// pane, but focus still moves on to the type combo.
						if(this.conditionPane.stockField.getText().length() > 0){
							this.conditionPane.submitStockCode();
							// The order defaults to the same stock the condition monitors.
							this.orderPane.stockCodeField.setText(this.conditionPane.stockField.getText());
						}
						this.conditionPane.typeCombo.requestFocus();
						break;
					case KeyEvent.VK_ESCAPE:
						// Escape on the first field abandons the whole entry: both panes are
						// cleared and focus returns to the entry's list.
						this.reset();
						this.entry.showMessage(" ",'N');
						this.entry.focusList();	
						break;
				}
			}else if (keyEvent.getSource()==this.conditionPane.typeCombo) {			
				this.conditionPane.onTypeKey(keyEvent);
			}else if (keyEvent.getSource()==this.conditionPane.operatorCombo) {
				this.conditionPane.onOperatorKey(keyEvent);
			}else if(keyEvent.getSource()==this.conditionPane.valueField){	
				switch(keyEvent.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
						break;
					case KeyEvent.VK_ESCAPE:
						this.conditionPane.valueField.setText("");
						this.conditionPane.operatorCombo.requestFocus();
						break;
				}
			}else if (keyEvent.getSource()==this.orderPane.stockCodeField) {
				// Escape clears the code and steps back to the condition value; the key is still
				// handed to stockCodeKeyPressed afterwards.
				if(keyEvent.getKeyCode()==KeyEvent.VK_ESCAPE){
					this.orderPane.stockCodeField.setText("");
					OrderLayouts.selectAllAndFocus(this.conditionPane.valueField);
				}
				this.orderPane.stockCodeKeyPressed(keyEvent);
			}else if (keyEvent.getSource()==this.orderPane.quantityField) {
				switch(keyEvent.getKeyCode()){
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_UP:
						this.orderPane.quantityKeyPressed(keyEvent,this.orderPane.stockCodeField.getText());
						break;
					case KeyEvent.VK_ENTER:
						OrderLayouts.selectAllAndFocus(this.orderPane.priceField); 
						break;
					case KeyEvent.VK_ESCAPE:
						this.orderPane.clearAmounts();
						OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
						break;
				}
			}else if(keyEvent.getSource()==this.orderPane.priceField){
				switch(keyEvent.getKeyCode()){
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_UP:
						this.orderPane.priceKeyPressed(keyEvent,this.orderPane.stockCodeField.getText(),this.orderPane.priceField.getValue());
						break;	
					case KeyEvent.VK_ENTER:
						// Account type 2 must have password text before a submit is attempted,
						// otherwise focus jumps to the password field. Other types submit as soon
						// as the entry reports it is ready.
						if(this.accountType != 2){
							if(this.entry.isSubmitReady()){
								this.entry.submit();
							}
						}else{							
							this.entry.getPasswordText();
							if(this.entry.getPasswordText().length() > 0){
								if(this.entry.isSubmitReady()){
									this.entry.submit();
								}
					    	}else{
					    		this.entry.focusPassword();
					    	}
				    	}
						break;
					case KeyEvent.VK_ESCAPE:
						this.orderPane.clearAmounts();
						OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
						break;
				}
			}else if(keyEvent.getSource() == this.orderPane.specialEntryCheckBox){
				// Same submit rule as the price field; the inner breaks only leave the switch
				// early.
				switch(keyEvent.getKeyCode()){
					case KeyEvent.VK_ENTER:		
						if(this.accountType != 2){
							if(this.entry.isSubmitReady()){
								this.entry.submit();
							}else{
								break;
							}
						}else{
							this.entry.getPasswordText();
							if(this.entry.getPasswordText().length() > 0){
								if(this.entry.isSubmitReady()){
									this.entry.submit();
								}else{
									break;
								}
							}else{
								this.entry.focusPassword();
								break;
							}
						}
						break;
					case KeyEvent.VK_ESCAPE:
						this.orderPane.clearAmounts();
						OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
						break;
				}
			}
		}catch (Exception e) {
	     	// Any exception in a handler is logged and not rethrown, so the event dispatch
	     	// continues.
	     	UI.printIt("RelatedPane-KeyEvent: " + e);
	   	}
	}
	
	public final void sendTrigger(){
		// Clearing submit-ready first stops the Enter handlers from submitting again while this
		// runs. Failed order validation, a null order message, cancel and exceptions set it back
		// to true.
		this.entry.setSubmitReady(false);
		try{
			if(!this.conditionPane.validateStock() || !this.conditionPane.validateValue()){
				return;
			}
			if(!this.orderPane.validateStockCode() || !this.orderPane.validateQuantity(this.orderPane.stockCodeField.getText()) || !this.orderPane.validatePrice(this.orderPane.stockCodeField.getText())){
				this.entry.setSubmitReady(true);
				return;
			}
			try{
				HashMap trigRequest = new HashMap();
				HashMap conditions = new HashMap();
				HashMap actions = new HashMap();
				trigRequest.put("PTTYPE","1");				
				this.conditionPane.buildParams();
				conditions.put("1",this.conditionPane.buildParams());
				String acno = "";
				// Account type 2 trades on the logged-in user's own account; otherwise the client
				// code chosen in the entry is used. CREATED_BY is the logged-in user in both
				// cases.
				if(this.accountType == 2){
					acno = this.db.getUser();
				}else{
					acno = this.entry.getClientCode();
				}
				trigRequest.put("ACCNO",acno);
				// The account type sent is looked up for the resolved account, not taken from this
				// pane's accountType.
				trigRequest.put("AccType",String.valueOf(this.db.getACType(acno)));
				trigRequest.put("CREATED_BY",this.db.getUser());	
				trigRequest.put("CONDITIONS",conditions);
				if(this.orderPane.buildOrderMessage(acno, this.orderPane.stockCodeField.getText()) == null){
					this.entry.setSubmitReady(true);
					return;
				}else{
					actions.put("1", this.orderPane.buildOrderMessage(acno, this.orderPane.stockCodeField.getText()));
				}
				trigRequest.put("ACTIONS",actions);
				String title = "";
				String type = "";
				// Language 2 selects the Chinese title and trigger label; any other value gives
				// English.
				if(this.language == 2){
					title = "新增確認";
					type = Chi.ptTRIGGERED;
				}else{
					title = "New Confirm";
					type = Eng.ptTRIGGERED;
				}

				// The dialog is created with LANG_NONE and gets this pane's language and font
				// through applyLanguage just before it is shown.
				EFOConfirm newTrgConfirm = new EFOConfirm(title,this.entry.getFrame(),EFOConfirm.LANG_NONE,this.accountType,1,1);
				newTrgConfirm.setLine1(acno);
				newTrgConfirm.setLine2(type);
				newTrgConfirm.setLine3(this.conditionPane.toString());
				newTrgConfirm.setColoredLine1(this.orderPane.describeOrder(orderPane.stockCodeField.getText()),this.orderPane.orderSide);
				newTrgConfirm.applyLanguage(this.language,this.font);
				newTrgConfirm.showDialog();
				// poll until the user answers or the dialog is closed
				while(!newTrgConfirm.isDismissed()){
	        		try {
	          		Thread.sleep(500);
	        		} catch (InterruptedException ex){/*do nothing*/}
	        		if (!newTrgConfirm.isVisible()){
	        			break;
	        		}
	      		}
	      		// After a confirmed send, submit-ready stays false while the entry waits for the
	      		// response. A cancel restores it and returns focus to quantity so the order can be
	      		// edited.
	      		if(newTrgConfirm.isConfirmed()){
	      			this.entry.showMessage(" ",'N');
	      			UI.printIt("Send SEC EFO Trig (NEW)");
	      			this.db.sendProgramTrade(9001,trigRequest);
	      			newTrgConfirm.dispose();
	      			this.entry.waitForResponse(); 
	      		}else{
	      			UI.printIt("New SEC EFO Trig cancelled by user");
	      			newTrgConfirm.dispose();
	      			this.entry.setSubmitReady(true);
	      			OrderLayouts.selectAllAndFocus(this.orderPane.quantityField);
	      		}
	      		// Runs after both confirm and cancel.
	      		this.entry.bringToFront();
			}catch(Exception e){
				// This inner catch restores submit-ready without logging; only failures outside it
				// reach the logging outer catch.
				this.entry.setSubmitReady(true);
			}	
		}catch (Exception ex){
		  	UI.printIt("TrigPaneCheck: " + ex);
		  	this.entry.setSubmitReady(true);
	  	}
	}

	public final void reset(){
		this.orderPane.reset();
		this.conditionPane.clearInputs();
	}

	/**
	 * The font is kept so sendTrigger can apply it to the confirmation dialog.
	 */
	public final void applyFont(Font font){
		this.font = font;
		this.labelFactory.setStatusFont(font);
		this.labelFactory.setQuantityFont(font);
		this.labelFactory.setStockFont(font);
		this.orderPane.applyFont(font);
		this.conditionPane.applyFont(font);
	}

	public final void setLanguage(int language){
		// The stored language also picks the confirmation title and trigger label in sendTrigger.
		this.language = language;
		this.labelFactory.applyMonitorActionLanguage(language,'N');
		this.labelFactory.applyQuantityLanguage(language);
		this.labelFactory.applyStockLanguage(language);
		this.orderPane.setLanguage(language);
		this.conditionPane.loadBasicTypes(language);
		this.conditionPane.removeExtraType(7);
		this.conditionPane.removeExtraType(7);
	}
	
	public final void focusStock(){
		// A failed focus request is ignored.
		try {
			OrderLayouts.selectAllAndFocus(this.conditionPane.stockField);
		} catch (Exception ex) {
			// do nothing
		}
	}

	
	// for resend efo
	public final void fillFromMap(HashMap map){
		try{
			// Expects the shape sendTrigger builds: CONDITIONS and ACTIONS maps, each with its
			// entry under "1". Any missing level returns quietly without changing a field.
			HashMap conditions = (HashMap) map.get("CONDITIONS");
			if (conditions == null) return;
			HashMap alert = (HashMap) conditions.get("1");
			if (alert == null) return;
			HashMap actions = (HashMap) map.get("ACTIONS");
			if (actions == null) return;
			HashMap action = (HashMap) actions.get("1");
			if (action == null) return;
			if (conditionPane == null || orderPane == null) return;
			orderPane.stockCodeField.setText((String) action.get("StockCode"));
			orderPane.quantityField.setText((String) action.get("OrderQuantity"));
			orderPane.priceField.setText((String) action.get("OrderPrice"));
			// A missing OrderType or OrderSide throws here and is caught below, leaving the fields
			// set so far in place.
			if(((String) action.get("OrderType")).equals("S")){
				orderPane.specialEntryCheckBox.setSelected(true);
			}else{
				orderPane.specialEntryCheckBox.setSelected(false);
			}
			if(((String) action.get("OrderSide")).equals("B")){
				orderPane.buyButton.setSelected(true);
				// orderSide is set alongside the button because sendTrigger passes it to
				// setColoredLine1. The clear-selection branch leaves its previous value.
				orderPane.orderSide = 'B';
			}else if(((String) action.get("OrderSide")).equals("A")){
				orderPane.sellButton.setSelected(true);
				orderPane.orderSide = 'A';
			}else{
				orderPane.sideGroup.clearSelection();
			}

			conditionPane.stockField.setText((String) alert.get("ALERTSTOCK"));
			conditionPane.valueField.setText((String) alert.get("ALERTPRICE"));
			
			// ALERTGREATER "Y" selects operator index 1; any other value selects index 0.
			if(alert.get("ALERTGREATER").equals("Y")){
				conditionPane.operatorCombo.setSelectedIndex(1);
			}else{
				conditionPane.operatorCombo.setSelectedIndex(0);
			}
			// ALERTPTYPE is used directly as the type-combo index, for example "3" selects index
			// 3. A non-numeric value throws NumberFormatException and skips the stock lookup.
			int ptType = Integer.parseInt((String) alert.get("ALERTPTYPE"));
			conditionPane.typeCombo.setSelectedIndex(ptType);
			// The stock lookup runs last, after every field has been filled.
			conditionPane.submitStockCode();
		}catch(Exception e){
			UI.printIt("TrigPane.resendEFO.e: " + e);
		}
	}
			

	/**
	 * Starts at 2, the Chinese branch in sendTrigger, until setLanguage is called.
	 */
	private int language = 2;
	private Font font = null;
	private DB db = null;
	/**
	 * Replaced by the constructor argument; 2 is the value that uses the user's own account and
	 * requires a password.
	 */
	private int accountType = 2;
	private EFOEntry entry = null;
	/**
	 * Builds the header rows above each sub-pane and receives the font and language updates for
	 * them.
	 */
	private EfoOrderPanel labelFactory = new EfoOrderPanel();
	private TOrderPane orderPane = null;
	private ConditionPane conditionPane = null;
	private JPanel conditionContainer = null;
	private JPanel orderContainer = null;
}
