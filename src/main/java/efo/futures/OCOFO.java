/*
 * Sets up a conditional order that watches one existing futures order and places an action order.
 * setOrder accepts only an FOOrder with one of five futures product codes, fills the condition and
 * action panels from it and asks the entry pane for series data. Key handlers move the user from
 * the condition value to the action price and hand Enter to the entry pane. validateAndSubmit
 * checks that the order is still outstanding and the prices fit, and sendOcoOrder builds the
 * nested request, waits for confirmation and sends it. The monitored order, the language and the
 * entry pane's can-submit flag are shared across these steps.
 */
package efo.futures;

import efo.tools.ChineseLabels;
import efo.tools.EFOConfirm;
import efo.tools.EfoMonitorLabels;
import efo.tools.OrderLayouts;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;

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

import omnet.object.client.FOOrder;

public class OCOFO extends javax.swing.JPanel implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.MouseListener{

	// 2 selects the Chinese texts
	private int language = 2;
	/**
	 * Stays null until applyFont is called; it is passed to the confirmation dialog.
	 */
	private java.awt.Font font = null;
	private DB db = null;
	/**
	 * Value 2 takes the client code from the logged-in user and requires a password before Enter
	 * on the price field submits.
	 */
	private int sessionType = 2;
	private EFOEntryFO entryPane = null;
	private FuturesOrderForm headPane = new FuturesOrderForm();
	private javax.swing.JPanel monitorPane = null;
	private javax.swing.JPanel actionPane = null;
	private TOrderFO actionControl = null;
	private ConditionFO conditionPanel = null;
	/**
	 * Holds the monitored order set by setOrder; only an FOOrder is acted on, and clearForm resets
	 * it to null.
	 */
	private Object order = null;

	/** Creates a new instance of OCOFO */
	public OCOFO(IfTRX trx, DB db, int sessionType, EFOEntryFO entryPane) {

		// These must be set first, because the condition and action panels built below receive db,
		// the entry pane and the session type.
		this.db = db;
		this.sessionType = sessionType;
		this.entryPane = entryPane;

		// construct monitor control panel
		monitorPane = new javax.swing.JPanel() ;
		monitorPane.setLayout(new BoxLayout(monitorPane, BoxLayout.Y_AXIS));
		monitorPane.add(headPane.buildMonitorPanel('M'));
		monitorPane.add(Box.createVerticalStrut(5));
		monitorPane.add(headPane.buildAccountPanel());
		monitorPane.add(Box.createVerticalStrut(30));
		monitorPane.setBackground(OrderLayouts.borderColor);
		// The account field shows the monitored order number, which setOrder fills, so it is not
		// editable here.
		headPane.accountField.setEditable(false);

		// Condition panel
		conditionPanel = new ConditionFO(this.db, this.entryPane, this.sessionType);
		// The condition type and side combos are fixed and disabled, and the series field is
		// read-only; fillFromOrder later selects the side to match the monitored order.
		conditionPanel.setMonitorMode(1);
		conditionPanel.setTradeType(0);
		conditionPanel.conditionTypeCombo.setSelectedIndex(0);
		conditionPanel.conditionTypeCombo.setEnabled(false);
		conditionPanel.sideCombo.setSelectedIndex(0);
		conditionPanel.sideCombo.setEnabled(false);
		conditionPanel.seriesField.setEditable(false);
		conditionPanel.valueField.addKeyListener(this);

		// construct action control panel
		actionControl = new TOrderFO(this.db, this.entryPane, sessionType);
		actionControl.layoutFieldsWithAction(0);
		actionControl.seriesIdField.setEditable(false);
		// Inputs are locked and the buy/sell buttons disabled; fillFromOrder sets the side from
		// the monitored order instead of from the user.
		actionControl.lockInputs();
		actionControl.sellButton.setEnabled(false);
		actionControl.buyButton.setEnabled(false);
		// These listeners route price-field keys, clicks and spinner actions back through
		// keyPressed, mousePressed and actionPerformed.
		actionControl.priceField.addKeyListener(this);
		actionControl.priceField.addMouseListener(this);
		actionControl.priceSpinner.setActionListener(this);

		actionPane = new javax.swing.JPanel();
		actionPane.setLayout(new BoxLayout( actionPane, BoxLayout.Y_AXIS));
		actionPane.add(headPane.buildActionPanel('M'));
		actionPane.add(headPane.buildPriceRow('E'));
		actionPane.add(conditionPanel);
		actionPane.add(Box.createVerticalStrut(4));
		actionPane.add(headPane.buildQtyRow('E'));
		actionPane.add(actionControl);
		actionPane.add(Box.createVerticalStrut(1));
		actionPane.setBackground(OrderLayouts.borderColor);

		this.setLayout(new BoxLayout( this, BoxLayout.Y_AXIS));
		this.add(monitorPane);
		this.add(actionPane);
	}

	public void actionPerformed(ActionEvent event) {
		actionControl.seriesIdField.getText();
		// Spinner steps are delegated to the action panel together with the price currently in the
		// field.
		actionControl.onSpinnerAction(
				event
				, actionControl.priceField.getValue());
	}

	public void mousePressed(MouseEvent event) {
		actionControl.onMouseClick(event);
	}


	public void mouseExited(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

	/**
	 * Handles keys from two sources, the condition value field and the action price field;
	 * exceptions are logged rather than propagated.
	 */
	public void keyPressed(KeyEvent event) {
		try {
			if ( event.getSource() == conditionPanel.valueField) {
				if ( event.getKeyCode() == KeyEvent.VK_ENTER) {
					OrderLayouts.selectAllAndFocus(actionControl.priceField);
				} else if ( event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					clearForm();
					entryPane.showMessage(" ", 'N');
					entryPane.focusType();
				} else {
					// Any other key goes to the condition panel, which adjusts the value it is
					// given.
					conditionPanel.adjustValue(event, conditionPanel.valueField.getValue());
				}
			}

			else if ( event.getSource() == actionControl.priceField){
				switch ( event.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// Outside session type 2, Enter submits if the entry pane allows it. In
					// session type 2, an empty password moves focus to the password field instead.
					if ( sessionType != 2) {
						if ( entryPane.isCanSubmit())
							entryPane.submit();
					} else {
						entryPane.getPassword();
						int pwLength = entryPane.getPassword().length();
						if (pwLength > 0) {
							if (entryPane.isCanSubmit())
								entryPane.submit();
						}
						else
							entryPane.focusPassword();
					}
					actionControl.updateProductName();
					break;
				case KeyEvent.VK_ESCAPE:
					actionControl.priceField.setText("");
					OrderLayouts.selectAllAndFocus(conditionPanel.valueField);
					break;
				// Arrow keys step the price through the action panel. Every key on this field,
				// Enter and Escape included, is then offered to onKeyShortcut.
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_UP:
					actionControl.seriesIdField.getText();
					actionControl.onPriceKey(
							event
							, actionControl.priceField.getValue());
					break;
				}
				actionControl.onKeyShortcut(event);
			}
		} catch ( Exception error) {
			UI.printIt("OCOPaneFO-KeyEvent: " +  error);
		}
	}

	/**
	 * Blocks further submits first; each failed check then reports the problem, focuses the field
	 * to fix and returns. The account, empty-value, invalid-order and not-outstanding checks all
	 * run before any price check.
	 */
	public final void validateAndSubmit() {
		entryPane.setCanSubmit(false);
		entryPane.showMessage("", 'N');
		try {
			if (headPane.accountField == null
				|| headPane.accountField.getText().length() <= 0) {
				String errText = null;
				if (language == 2) {
					errText = "請輸入" + ChineseLabels.orderSeq;
				} else {
					errText = "Please enter " + EfoMonitorLabels.orderSeq;
				}
				entryPane.showMessage(errText, 'R');
				entryPane.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(headPane.accountField);
				return;
			}
			if (conditionPanel.valueField.getText().length() <= 0) {
				String errText = null;
				if (language == 2) {
					errText = "請輸入監察條件的值";
				} else {
					errText = "Please enter value of condition";
				}
				conditionPanel.showError(errText);
				return;
			}

			if (order == null || !(order instanceof FOOrder)) {
				String errText = null;
				if (language == 2) {
					errText = ChineseLabels.errInvalidOrderSeq;
				} else {
					errText = EfoMonitorLabels.errInvalidOrderSeq;
				}
				entryPane.showMessage(errText, 'R');
				entryPane.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(headPane.accountField);
				return;
			}
			FOOrder ordr = (FOOrder) order;
			// Only an order with status O, M or Q and some outstanding quantity can be monitored;
			// anything else is rejected.
			if ((ordr.status == 'O' || ordr.status == 'M'
					|| ordr.status == 'Q') && ordr.out_qty > 0) {
			} else {
				String errText = null;
				if (language == 2) {
					errText = ChineseLabels.errMonitorNotOutstanding;
				} else {
					errText = EfoMonitorLabels.errMonitorNotOutstanding;
				}
				entryPane.showMessage(errText, 'R');
				entryPane.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(headPane.accountField);

				return;
			}


			actionControl.seriesIdField.getText();
			// If checkPrice fails, only submitting is re-enabled here; a failing checkPriceRange
			// has already reported through showError.
			if (actionControl.checkPrice()) {
				if (checkPriceRange() == false)
					return;
				// The trigger sequence joins order number, series and side with hyphens; for
				// example, order 123, series HSIZ4 and side B give "123-HSIZ4-B".
				sendOcoOrder(ordr.order_number + "-" + ordr.series_id + "-" + ordr.bid_ask);
			} else {
				entryPane.setCanSubmit(true);
			}

		} catch (Exception er) {
			UI.printIt("OCOFOCheck: " + er);
			showError(-1);
			OrderLayouts.selectAllAndFocus(conditionPanel.valueField);
		}
	}

	/**
	 * Checks the condition value against the monitored premium and the action price against the
	 * condition value, with the side taken from the action panel. A missing order or any exception
	 * also fails the check.
	 */
	private boolean checkPriceRange(){
		try {
			int bpos = 0;
			int monitorPrice = 0;
			int actionPrice = 0;
			int premium = 0;
			monitorPrice = conditionPanel.valueField.getValue();
			actionPrice = actionControl.priceField.getValue();
			if (actionControl.side == 'A')
				bpos = 0;
			else
				bpos = 1;

			if ( order != null && order instanceof FOOrder) {
				FOOrder ordr = (FOOrder) order;
				premium = ordr.premium;

				switch (bpos) {
				// Sell side: with a premium of 20000 the value must be at most 19990 and the
				// action price at most that value, so 19980 passes while 19995 fails with error 2.
				case 0:
					if ((premium - monitorPrice) < 10) {
						showError(1);
						OrderLayouts.selectAllAndFocus(this.conditionPanel.valueField);
						return false;
					} else if (actionPrice <= monitorPrice)
						return true;
					else {
						showError(2);
						OrderLayouts.selectAllAndFocus(this.actionControl.priceField);
						return false;
					}
				// Buy side mirrors this: with a premium of 20000 the value must be at least 20010
				// and the action price at least that value.
				case 1:
					if ((monitorPrice - premium) < 10) {
						showError(1);
						OrderLayouts.selectAllAndFocus(this.conditionPanel.valueField);
						return false;
					} else if (actionPrice >= monitorPrice)
						return true;
					else {
						showError(2);
						OrderLayouts.selectAllAndFocus(this.actionControl.priceField);
						return false;
					}
				}
			} else {
				showError(3);
				OrderLayouts.selectAllAndFocus(this.conditionPanel.valueField);
				return false;
			}
		} catch (Exception er) {
			showError(-1);
			OrderLayouts.selectAllAndFocus(this.conditionPanel.valueField);
			return false;
		}
		return true;
	}

	/**
	 * Maps an error index to a localized message: -1 for an abnormal rejection, 1 for the monitor
	 * price, 2 for the action price and 3 for an unreadable monitored order. Any other index shows
	 * an empty message, and every path re-enables submitting.
	 */
	private void showError(int errindex){
		String errorMsg = "";
		switch (errindex) {
		case -1:
			if (language == 2)
				errorMsg = "不尋常拒絕指令";
			else
				errorMsg = "Order rejected Abnormally";
			break;
		case 1://monitor price
			if (language == 2)
				errorMsg = "在" + ChineseLabels.settingMarketPriceOrder + "部份，監察的價位超出限制。";
			else
				errorMsg = "In the part of Setting Market Price Order, Monitor Price is out of range.";
			break;
		case 2://action price
			if (language == 2)
				errorMsg = "在" + ChineseLabels.settingMarketPriceOrder + "部份，執行的價位超出限制。";
			else
				errorMsg = "In the part of Setting Market Price Order, Action Price is out of range.";
			break;
		case 3:
			if (language == 2)
				errorMsg = "在" + ChineseLabels.settingLimitPriceOrder + "部份， 未能讀取所選監察盤的資料。";
			else
				errorMsg = "In the part of Setting Limit Price Order, cannot read data of monitor order";
			break;
		}
		entryPane.showMessage(errorMsg, 'R');
		entryPane.setCanSubmit(true);
	}

	/**
	 * The request map holds PTTYPE, the account, account type and creator, a CONDITIONS map keyed
	 * "1" with the trigger sequence added, and an ACTIONS map keyed "1" with the action order.
	 */
	private void sendOcoOrder(String triggerOrderSeq) {
		try {
			HashMap oRequest = new HashMap();
			HashMap conditions = new HashMap();
			HashMap actions = new HashMap();
			HashMap request = new HashMap();
			String DIALOG_MONITOR = null;

			String seqText = "";
			String orderSeq = triggerOrderSeq;

			request.put("PTTYPE", "6");

			HashMap conditionEntries = conditionPanel.buildCondition();
			conditionEntries.put("TRIGGERORDERSEQ", orderSeq);
			conditions.put("1", conditionEntries);

			if (language == 2) {
				seqText = Chi.ptORDERSEQ;
			} else {
				seqText = Eng.ptORDERSEQ;
			}

			// Only the order number, the text before the first hyphen, is shown in the dialog,
			// e.g. "123" from "123-HSIZ4-B".
			seqText = seqText + " " + orderSeq.substring(0,  orderSeq.indexOf("-"));

			String clientCode = null;
			// Session type 2 sends for the logged-in user; other sessions use the client code from
			// the entry pane.
			if (sessionType == 2)
				clientCode = db.getUser();
			else {
				clientCode = entryPane.getClientCode();
			}

			request.put("ACCNO", clientCode);
			request.put("AccType", db.getACType(clientCode) + "");
			request.put("CREATED_BY", db.getUser());
			request.put("CONDITIONS", conditions);

			// A null action request aborts before any dialog is shown; buildOrderReq is called
			// again below to fill the ACTIONS map.
			if (actionControl.buildOrderReq() == null) {
				showError(-1);
				OrderLayouts.selectAllAndFocus(this.conditionPanel.valueField);
				return;
			}
			actions.put("1", actionControl.buildOrderReq());
			request.put("ACTIONS", actions);

			String DIALOG_TITLE_TCONFIRM = null;
			String DIALOG_W_LMT = null;
			String ACTION = null;
			if (language == 2) {
				DIALOG_TITLE_TCONFIRM = "新增確認";
				DIALOG_W_LMT = ChineseLabels.limitOrMarketPrice;
				ACTION = Chi.ptACTION;
				DIALOG_MONITOR = Chi.ptMONITOR;
			} else {
				DIALOG_TITLE_TCONFIRM = "New Confirm";
				DIALOG_W_LMT = EfoMonitorLabels.limitOrMarketPrice;
				ACTION = Eng.ptACTION + " ";
				DIALOG_MONITOR = Eng.ptMONITOR + " ";
			}

			EFOConfirmFO dg = new EFOConfirmFO(
					DIALOG_TITLE_TCONFIRM, entryPane.getFrame(), EFOConfirm.LANG_NONE,
					sessionType, 2, 1,
					2
			);

			dg.setLine1(clientCode);
			dg.setLine2(DIALOG_W_LMT);

			dg.setLine3(DIALOG_MONITOR + ": " + seqText);
			dg.setLine4(DIALOG_MONITOR + ": " + conditionPanel.toString());
			actionControl.seriesIdField.getText();
			dg.setColoredLine2(ACTION + ": "
					+ actionControl.buildSummary(), actionControl.side);
			dg.applyLanguage(this.language, this.font);
			dg.showDialog();
			// Waits by polling every 500 ms until the dialog reports dismissal, also leaving once
			// it is no longer visible; interruptions are ignored.
			while (!dg.isDismissed()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
				}
				if (!dg.isVisible()) {
					break;
				}
			}

			// Confirming sends the request as program trade 9501 and waits for the reply.
			// Cancelling re-enables submitting and returns focus to the quantity field.
			if (dg.isConfirmed()) {
				entryPane.showMessage(" ", 'N');
				UI.printIt("Send Futures EFO OCO (NEW)");
				db.sendProgramTrade(9501, request);
				dg.dispose();
				entryPane.awaitResponse();
			} else {
				UI.printIt("New Futures EFO OCO cancelled by user");
				dg.dispose();
				entryPane.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(this.actionControl.qtyField);
			}
			entryPane.bringToFront();
		} catch (Exception error) {
			showError(-1);
			OrderLayouts.selectAllAndFocus(conditionPanel.valueField);
		}
	}

	/**
	 * Sets the monitored order and fills the form from it
	 * @param order the monitored order
	 */
	public final void setOrder(Object order){
		try {
			// The order is stored before validation, and clearForm resets it to null on the
			// rejection paths below.
			this.order = order;
			entryPane.showMessage(" ", 'N');
			if ( !( order instanceof FOOrder) ){
				clearForm();
				return;
			}

			FOOrder ordr = (FOOrder)order;
			String seriesId = ordr.series_id;
			// A series id longer than 5 characters, or one whose first three characters are not
			// one of the listed product codes, is rejected as not a futures order.
			if (seriesId.length() > 5) {
				String errText = null;
				if (language == 2) {
					errText = ChineseLabels.errOnlyFuturesMonitor;
				} else {
					errText = EfoMonitorLabels.errOnlyFuturesMonitor;
				}
				entryPane.showMessage(errText, 'R');
				entryPane.setCanSubmit(true);
				clearForm();
				OrderLayouts.selectAllAndFocus(conditionPanel.valueField);
				return;
			}

			String productCode = seriesId.substring(0, 3);
			if (!(productCode.equals("HSI") || productCode.equals("MHI")
					|| productCode.equals("HHI") || productCode.equals("MCH") ||
					productCode.equals("HTI"))) { // not futures
				String errText = null;
				if (language == 2) {
					errText = ChineseLabels.errOnlyFuturesMonitor;
				} else {
					errText = EfoMonitorLabels.errOnlyFuturesMonitor;
				}
				entryPane.showMessage(errText, 'R');
				entryPane.setCanSubmit(true);
				clearForm();
				OrderLayouts.selectAllAndFocus(conditionPanel.valueField);
				return;
			}
			headPane.accountField.setText(ordr.order_number);
			fillFromOrder(this.order);

			// Series data is requested only when fillFromOrder left a series id in the action
			// panel.
			if ( actionControl.seriesIdField.getText().length() > 0)
				entryPane.requestSeries(actionControl.seriesIdField.getText(), actionControl.side);

			OrderLayouts.selectAllAndFocus(conditionPanel.valueField);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the monitored order into both panels and the summary label; the quantity shown is
	 * outstanding plus filled.
	 */
	private void fillFromOrder(Object o) {
		if (o == null) {
			clearForm();
			return;
		}
		try {
			String series_id = "";
			char buySell = 'A';
			int premium = 0, qty = 0;
			String strSide = "";
			if (o instanceof FOOrder) {
				FOOrder fo = (FOOrder) o;
				series_id = fo.series_id;
				buySell = fo.bid_ask;
				premium = fo.premium;
				qty = fo.out_qty + fo.filled_qty;
			}
			conditionPanel.seriesField.setText(series_id);
			actionControl.seriesIdField.setText(series_id);
			conditionPanel.updateProductName();
			actionControl.updateProductName();

			switch (buySell) {
			// A sell order prefills the condition value and action price at premium minus 10, and
			// a buy order at premium plus 10. This is exactly the minimum gap checkPriceRange
			// accepts: a sell at premium 20000 gives 19990.
			case 'A':
				conditionPanel.sideCombo.setSelectedIndex(0);
				actionControl.sellButton.setSelected(true);
				actionControl.side = 'A';
				if (language == 2) {
					strSide = Chi.SELL;
				} else {
					strSide = Eng.SELL;
				}
				conditionPanel.valueField.setText(premium - 10 + "");
				actionControl.priceField.setText(premium - 10 + "");
				break;
			case 'B':
				conditionPanel.sideCombo.setSelectedIndex(1);
				actionControl.buyButton.setSelected(true);
				actionControl.side = 'B';
				if (language == 2) {
					strSide = Chi.BUY;
				} else {
					strSide = Eng.BUY;
				}
				conditionPanel.valueField.setText(premium + 10 + "");
				actionControl.priceField.setText(premium + 10 + "");
				break;
			default:
				break;
			}

			try {
				// Series ids of 5 or more characters get the product name appended before the
				// summary text is formatted.
				if (series_id.length() >= 5)
					series_id = series_id
							+ " "
							+ OrderLayouts
									.productName(language, series_id, false);
				if (language == 2) {
					headPane.accountNameLabel.setText(" "
							+ OrderLayouts.formatOrderText(series_id, strSide,
									UI.toQty2(qty) + "張", premium));
				} else {
					headPane.accountNameLabel.setText(" "
							+ OrderLayouts.formatOrderText(series_id, strSide,
									UI.toQty2(qty) + " lot", premium));
				}
			} catch (Exception er) {
				UI.printIt("OCOFO.dataEntry.e1" + er);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Empties both panels, the account field and the summary, and drops the monitored order, so a
	 * later submit fails its checks.
	 */
	public final void clearForm(){
		headPane.accountNameLabel.setText("");
		headPane.accountField.setText("");
		actionControl.clearFields();
		conditionPanel.clearFields();
		order = null;
	}

	/**
	 * The font is kept so that sendOcoOrder can apply it to the confirmation dialog.
	 */
	public final void applyFont(java.awt.Font f){
		this.font = f;
		headPane.setAccountFont(f);
		headPane.setMonitorFont(f);
		headPane.setQtyFont(f);
		headPane.setPriceFont(f);
		actionControl.applyFont(f);

		conditionPanel.applyFont(f);
	}

	public final void setLanguage(int l){
		this.language = l;
		headPane.setAccountLabels(l);
		headPane.setMonitorActionLabels(l, 'M');
		headPane.setQtyLabels(l);
		headPane.setFutureLabels(l);
		actionControl.setLanguage(l);

		conditionPanel.setLanguage(l);
		// Refilling from the stored order rebuilds the side text and summary in the new language.
		if ( this.order != null)
			fillFromOrder(this.order);
	}

	public final void focusCondition(){
		try {
			// Focuses the condition value field with its text selected; exceptions are ignored.
			OrderLayouts.selectAllAndFocus(this.conditionPanel.valueField);
		} catch (Exception er) {
		}
	}

}
