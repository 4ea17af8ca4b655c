/*
 * Provides a Swing pane for entering a recurrent trade against an existing order or pre-open
 * order, chosen by a combo box that picks between order sequence and pre-open reference. Lookups
 * run through DB into orderRecord, and showRecordDetails copies that record's security code, side,
 * price and quantity into fields that the pane, its RecurAction helper and the confirmation dialog
 * all read. validateAndSubmit checks the record and its status, then confirmAndSend builds the
 * request map, waits on a confirmation dialog and sends the map. The submit-ready flag on EFOEntry
 * is cleared when submission starts and set back on each rejection, cancel or exception.
 */
package efo.pane;

import efo.tools.EFOConfirm;
import efo.tools.ChineseLabels;
import efo.tools.MonitorMsgFormatter;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.EfoMonitorLabels;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;
import isurewin.bss.tools.RecurAction;
import isurewin.preopen.object.PreOpenRec;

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
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Listens for keys and actions on its own account combo and field and on RecurAction's controls,
 * and answers by refreshing the looked-up record or by moving focus.
 */
public class RecurPane extends JPanel implements ActionListener, KeyListener, MouseListener {

	/**
	 * Builds the layout from top to bottom: monitor and account panels, then the action panel, the
	 * opposite-side info label and RecurAction's price and remaining panes. Any exception here is
	 * only logged, so a partly built pane can still be returned.
	 */
	public RecurPane(IfTRX trxAction, DB db, int accountType, EFOEntry efoEntry) {
		
		try {
			this.db = db;
			this.accountType = accountType;
			this.efoEntry = efoEntry;
			
			// initialize top panel
			topPanel = new JPanel();
			topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));
			topPanel.add(controls.buildMonitorPanel('N')) ;
			topPanel.add(Box.createVerticalStrut(3));
			topPanel.add(controls.buildAccountPanel());
			topPanel.add(Box.createVerticalStrut(30));
			
			topPanel.setBackground(OrderLayouts.panelBackground);
			// Keys on these two fields drive the Enter/Escape focus chain in keyPressed.
			controls.accountCombo.addKeyListener(this);
			controls.accountField.addKeyListener(this);
			
			// initialize bottom panel
			recurAction = new RecurAction(db,efoEntry);
			// Handing this pane to RecurAction as its listener is what routes Enter/Escape on its
			// price field and combo into keyPressed, and its reported actions into
			// actionPerformed.
			recurAction.setKeyListener(this);
			recurAction.setActionListener(this);
			// A JLabel paints its background only when opaque, so without these calls the colours
			// set next would not show.
			recurAction.lblRECURPRICE.setOpaque(true);
			recurAction.lblRECURLEFT.setOpaque(true);
			recurAction.lblRECURPRICE.setBackground(OrderLayouts.panelBackground);
			recurAction.lblRECURLEFT.setBackground(OrderLayouts.panelBackground);
			recurAction.recurPricePane.setBackground(OrderLayouts.panelBackground);
			recurAction.recurLeftPane.setBackground(OrderLayouts.panelBackground);
			
			infoLabel = new JLabel();
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.Y_AXIS));
			recurAction.recurPricePane.setAlignmentX(Component.LEFT_ALIGNMENT);
			recurAction.recurLeftPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			infoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			bottomPanel.add(controls.buildActionPanel('N'));
			bottomPanel.add(Box.createVerticalStrut(5));
			bottomPanel.add(infoLabel);
			bottomPanel.add(Box.createVerticalStrut(5));
			bottomPanel.add(recurAction.recurPricePane);
			bottomPanel.add(Box.createVerticalStrut(2));
			bottomPanel.add(recurAction.recurLeftPane);
			bottomPanel.add(Box.createVerticalStrut(2));
			
			bottomPanel.setBackground(OrderLayouts.panelBackground);
			
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(topPanel);
			add(bottomPanel);
		}
		catch (Exception e) {
			UI.printIt("RecurPane.e: " + e);
		}
	}
	
	/**
	 * Looks up the record named in accountField, using db.getOrder when the combo is on its first
	 * entry and db.getPreOrder otherwise, then shows it or clears the selection when nothing is
	 * found. The lookup is skipped when the held record already has the right type and matches the
	 * text, so repeated Enter or action events don't query again. Exceptions are swallowed
	 * silently.
	 */
	private void refreshRecord() {
		
		try {
			String accountValue = controls.accountField.getText();
			if (controls.accountCombo.getSelectedIndex() == 0) {
				//Order Record Format
				if (this.orderRecord == null) {
					this.orderRecord = db.getOrder(accountValue);
					if (this.orderRecord != null) {
						showRecordDetails(this.orderRecord);
					}
					else {
						clearSelection();
					}
				}
				else {
					if (!(this.orderRecord instanceof OrderMonitorMod)) {
						this.orderRecord = db.getOrder(accountValue);
						if (this.orderRecord != null) {
							showRecordDetails(this.orderRecord);
						}
						else {
							clearSelection();
						}
					}
					else {
						OrderMonitorMod oRecord = (OrderMonitorMod)this.orderRecord;
						// Exact text match only: an orderSeq of "1234" with "1234" in the field
						// returns early and keeps the current record.
						if (accountValue.equals(oRecord.orderSeq)) {
							return;
						}
						this.orderRecord = db.getOrder(accountValue); 
						if (this.orderRecord == null) {
							//No Record Found: Clear Everything
							clearSelection();
						}
						else {
							showRecordDetails(this.orderRecord);
						}
					}
				}
			}
			else {
				//PreOpen Record Format
				if (this.orderRecord != null) {
					if (!(this.orderRecord instanceof PreOpenRec)) {
						this.orderRecord = db.getPreOrder(accountValue); 
						if (this.orderRecord != null) {
							showRecordDetails(this.orderRecord);
						}
						else {
							clearSelection();
						}
					}
					else {
						PreOpenRec oRecord = (PreOpenRec)this.orderRecord;
						// The reference is compared as text: a preopenRef of 123 matches only
						// "123", so "0123" fails the check and triggers a new getPreOrder.
						if (accountValue.equals(String.valueOf(oRecord.preopenRef))) {
							return;
						}
						this.orderRecord = db.getPreOrder(accountValue); 
						if (this.orderRecord == null) {
							//No Record Found: Clear Everything
							clearSelection();
						}
						else {
							showRecordDetails(this.orderRecord);
						}
					}
				}
				else {
					this.orderRecord = db.getPreOrder(accountValue); 
					if (this.orderRecord != null) {
						showRecordDetails(this.orderRecord);
					}
					else {
						clearSelection();
					}
				}
			}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Re-resolves the record in case the sequence text changed before the reported action.
	 */
	public void actionPerformed(ActionEvent evt) {
		refreshRecord();
	}
	
	/**
	 * Of the mouse callbacks only a press does anything; the rest are empty.
	 */
	public void mousePressed(MouseEvent e) {
		refreshRecord();
	}
	
	public void mouseReleased(MouseEvent e) {
		
	}
	
	public void mouseEntered(MouseEvent e) {
		
	}
	
	public void mouseExited(MouseEvent e) {
		
	}
	
	public void mouseClicked(MouseEvent e) {

	}
	
	public void keyTyped(KeyEvent e) {
		
	}
	
	public void keyReleased(KeyEvent e) {
		
	}
	
	/**
	 * Enter moves forward through account combo, account field, recur price, recur-left combo and
	 * password; Escape steps back. Escape on the combo or the account field also resets the pane
	 * and blanks the message line.
	 */
	public void keyPressed(KeyEvent e) {
		
		try {
			if (e.getSource() == controls.accountCombo) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					OrderLayouts.selectAllAndFocus(controls.accountField);
					break;
				case KeyEvent.VK_ESCAPE:
					reset();
					efoEntry.showMessage(" ",'N');
					efoEntry.focusList();
					break;
				}
			}
			else if (e.getSource() == controls.accountField) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// Enter on the account field is where a typed sequence gets looked up.
					OrderLayouts.selectAllAndFocus(recurAction.txtRECURPRICE);
					refreshRecord();
					break;
				case KeyEvent.VK_ESCAPE:
					reset();
					efoEntry.showMessage(" ",'N');
					controls.accountCombo.requestFocus();
					break;
				}
			}
			else if (e.getSource() == recurAction.txtRECURPRICE) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					recurAction.cboRECURLEFT.requestFocus();
					break;
				case KeyEvent.VK_ESCAPE:
					// Escape here clears only the price and keeps the looked-up record.
					recurAction.txtRECURPRICE.setText("");
					OrderLayouts.selectAllAndFocus(controls.accountField);
					break;
				}
			}
			else if (e.getSource() == recurAction.cboRECURLEFT) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					efoEntry.focusPassword();
					break;
				case KeyEvent.VK_ESCAPE:
					OrderLayouts.selectAllAndFocus(recurAction.txtRECURPRICE);
					break;
				}
			}
		}
		catch (Exception ee) {
			UI.printIt("RecurPane-KeyEvent: " + ee);
		}
	}
	
	/**
	 * Clears submit-ready first; every rejection below sets it back and returns focus to the field
	 * to correct, while confirmAndSend takes over the flag once all checks pass. The record is
	 * refreshed only for non-empty text; an empty field is rejected with a prompt.
	 */
	public final void validateAndSubmit() {
		
		efoEntry.setSubmitReady(false);
		String message = "";
		try {
			//Validate Account
			if (controls.accountField != null && controls.accountField.getText().length() > 0) {
				refreshRecord();
			}
			else {
				// languageCode 2 selects Chinese texts here and throughout the pane; any other
				// value uses English.
				if (languageCode == 2) {
					message = "請輸入" + ChineseLabels.orderSeq + "/" + ChineseLabels.preOpenSeq;
				}
				else {
					message = "Please enter " + EfoMonitorLabels.orderSeq + "/" + EfoMonitorLabels.preOpenSeq;
				}
				efoEntry.showMessage(message, 'R');
				efoEntry.setSubmitReady(true);
				OrderLayouts.selectAllAndFocus(controls.accountField);
				return;
			}
			//Validate orderRecord Type
			if (controls.accountCombo.getSelectedIndex() == 0) {
				if (this.orderRecord == null || (!(this.orderRecord instanceof OrderMonitorMod))){
					if (languageCode == 2) {
						message = ChineseLabels.errInvalidOrderSeq;
					}
					else {
						message = EfoMonitorLabels.errInvalidOrderSeq;
					}
					efoEntry.showMessage(message, 'R');
					efoEntry.setSubmitReady(true);
					OrderLayouts.selectAllAndFocus(controls.accountField);
				}
				else {
					boolean isRecurAllow = false;
					OrderMonitorMod targetOrder = (OrderMonitorMod)orderRecord;
					// Allowed only for status O, M or Q with a positive outstanding quantity; for
					// example status 'O' with orderOutQty 0 is rejected as not outstanding.
					if ((targetOrder.orderStatus == 'O' || targetOrder.orderStatus == 'M' || targetOrder.orderStatus == 'Q') && targetOrder.orderOutQty > 0) {
						isRecurAllow = true;
					}
					if (!isRecurAllow) {
						if (languageCode == 2) {
							message = ChineseLabels.errMonitorNotOutstanding;
						}
						else {
							message = EfoMonitorLabels.errMonitorNotOutstanding;
						}
						efoEntry.showMessage(message, 'R');
						efoEntry.setSubmitReady(true);
						OrderLayouts.selectAllAndFocus(controls.accountField);
					}
					else {
						// Security codes of six or more characters are rejected with the
						// not-available message.
						if (targetOrder.sctyCode.length() >= 6) {
							if (languageCode == 2) {
								message = ChineseLabels.errNotAvailableSse;
							}
							else {
								message = EfoMonitorLabels.errNotAvailableSse;
							}
							efoEntry.showMessage(message, 'R');
							efoEntry.setSubmitReady(true);
							OrderLayouts.selectAllAndFocus(controls.accountField);
						}
						else {
							// recurChecking works on the fields filled by showRecordDetails, not
							// on the record itself; on failure focus returns to the recur price.
							if (recurAction.recurChecking(sctyCode, quantity, price, side, "E"))
								confirmAndSend();
							else {
								efoEntry.setSubmitReady(true);
								OrderLayouts.selectAllAndFocus(recurAction.txtRECURPRICE);
							}
						}
					}
				}
			}
			else {
				if (this.orderRecord == null || (!(this.orderRecord instanceof PreOpenRec))){
					if (languageCode == 2) {
						message = ChineseLabels.errInvalidPreOrderSeq;
					}
					else {
						message = EfoMonitorLabels.errInvalidPreOrderSeq;
					}
					efoEntry.showMessage(message, 'R');
					efoEntry.setSubmitReady(true);
					OrderLayouts.selectAllAndFocus(controls.accountField);
				}
				else {
					boolean isRecurAllow = false;
					PreOpenRec preopenInfo = (PreOpenRec)orderRecord;
					String sctyCode = String.valueOf(preopenInfo.sctyCode);
					// Pre-open records can proceed only in status 'A'.
					if (preopenInfo.status == 'A') {
						isRecurAllow = true;
					}
					if (!isRecurAllow) {
						if (languageCode == 2) {
							message = ChineseLabels.errMonitorNotAvailable;
						}
						else {
							message = EfoMonitorLabels.errMonitorNotAvailable;
						}
						efoEntry.showMessage(message, 'R');
						efoEntry.setSubmitReady(true);
						OrderLayouts.selectAllAndFocus(controls.accountField);
					}
					else {
						// Numeric form of the six-character check: 100000 and above have at least
						// six digits.
						if (preopenInfo.sctyCode > 99999) {
							if (languageCode == 2) {
								message = ChineseLabels.errNotAvailableSse;
							}
							else {
								message = EfoMonitorLabels.errNotAvailableSse;
							}
							efoEntry.showMessage(message, 'R');
							efoEntry.setSubmitReady(true);
							OrderLayouts.selectAllAndFocus(controls.accountField);
						}
						else {
							if (recurAction.recurChecking(this.sctyCode, quantity, price, side, "E"))
								confirmAndSend();
							else {
								efoEntry.setSubmitReady(true);
								OrderLayouts.selectAllAndFocus(recurAction.txtRECURPRICE);
							}
						}
					}
				}
			}
		}
		catch (Exception ee) {
			// Any exception restores submit-ready so the user can try again.
			UI.printIt("RelatedPaneCheck: " + ee);
			efoEntry.setSubmitReady(true);
		}
	}
	
	/**
	 * Picks client code and password by accountType, asks RecurAction for the request map, shows a
	 * confirmation dialog and sends the map as program trade 9001 only when confirmed. A null map
	 * stops here with submit-ready restored.
	 */
	private void confirmAndSend() {
		
		try {
			HashMap recurMap = new HashMap();
			String recurInfo = "";
			String clCode = "";
			String txPassword = "";
			String description = (String)controls.accountCombo.getSelectedItem();
			description += " " + controls.accountField.getText();
			// With accountType 2 the client code comes from db.getUser and the password from the
			// entry's password field; otherwise the client code comes from the entry and the
			// password from db.getTxPasswd.
			if ( accountType == 2 ) {
				clCode = db.getUser();
			} else {
				clCode = efoEntry.getClientCode();
			}
			if ( accountType == 2 ) {
				txPassword = efoEntry.getPasswordText();
			} else {
				txPassword = db.getTxPasswd();
			}
			// The sequence text goes in the third argument for orders and the fourth for pre-open
			// references, with the other passed as null.
			if (controls.accountCombo.getSelectedIndex() == 0) {
				recurMap = recurAction.getRecurMap(clCode, txPassword , controls.accountField.getText(), null, side);
			}
			else {
				recurMap = recurAction.getRecurMap(clCode, txPassword, null, controls.accountField.getText(), side);
			}
			if (recurMap == null) {
				efoEntry.setSubmitReady(true);
			}
			else {
				String title = "";
				if (languageCode == 2) {
					title = "新增確認";
					recurInfo = Chi.RECUR;
				}
				else {
					title = "New Confirm";
					recurInfo = Eng.RECUR;
				}
				String recurLeftInfo = "";
				if (languageCode == 2) {
					recurLeftInfo = Chi.RECURLEFT;
				}
				else {
					recurLeftInfo = Eng.RECURLEFT;
				}
				EFOConfirm confirm = new EFOConfirm(title, efoEntry.getFrame() ,EFOConfirm.LANG_NONE , accountType, 1, 2);
				confirm.setLine1(clCode);
				confirm.setLine2(recurInfo);
				confirm.setLine3(description);
				
				// The summary uses oppositeSide and the recur price, so it describes the recurrent
				// trade rather than the original order; quantity is the original total from
				// showRecordDetails.
				confirm.setColoredLine1(formatter.formatOrderSummary(sctyCode,
						(oppositeSide + ""), (quantity + ""), (recurAction.getRecurPrice() + "")), oppositeSide);
				confirm.setColoredLine2(recurLeftInfo + " " + recurAction.getRecurLeft(), oppositeSide);
				confirm.applyLanguage(languageCode, font);
				confirm.showDialog();
				// wait until the user answers or the dialog is closed
				while (!confirm.isDismissed()) {
					try {
						Thread.sleep(500);
					}
					catch (InterruptedException ee) {}
					if (!confirm.isVisible()) {
						break;
					}
				}
				// The answer decides the branch: send and wait for a response, or dispose and
				// return to the price field.
				if (confirm.isConfirmed()) {
					efoEntry.showMessage(" ",'N');
					UI.printIt("Send SEC EFO Recurrent Trade (NEW)");
					db.sendProgramTrade(9001, recurMap);
					confirm.dispose();
					// On sending, submit-ready stays false here and waitForResponse on EFOEntry
					// takes over.
					efoEntry.waitForResponse();
				}
				else {
					UI.printIt("New SEC EFO Related cancelled by user");
					confirm.dispose();
					efoEntry.setSubmitReady(true);
					OrderLayouts.selectAllAndFocus(recurAction.txtRECURPRICE);
				}
				efoEntry.bringToFront();
			}
		}
		catch (Exception ee) {
			// Exceptions restore submit-ready without showing a message.
			efoEntry.setSubmitReady(true);
		}
	}
	
	/**
	 * Loads a record chosen elsewhere: switches the combo to match its type and fills the sequence
	 * and the recur price from the record's own price. Because the field then equals the record's
	 * sequence, a later refreshRecord keeps this record instead of querying again. Exceptions are
	 * swallowed.
	 */
	public final void setSelectedRecord(Object orderRecord) {
		
		try {
			this.orderRecord = orderRecord;
			if (orderRecord instanceof OrderMonitorMod) {
				OrderMonitorMod oRecord = (OrderMonitorMod)orderRecord;
				controls.accountCombo.setSelectedIndex(0);
				controls.accountField.setText(oRecord.orderSeq);
				recurAction.txtRECURPRICE.setText(oRecord.orderPrice + "");
			}
			else if (orderRecord instanceof PreOpenRec) {
				PreOpenRec oRecord = (PreOpenRec)orderRecord;
				controls.accountCombo.setSelectedIndex(1);
				controls.accountField.setText(oRecord.preopenRef + "");
				recurAction.txtRECURPRICE.setText(oRecord.price + "");
			}
			showRecordDetails(this.orderRecord);
			OrderLayouts.selectAllAndFocus(recurAction.txtRECURPRICE);
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Copies the record's security code, side, price and quantity into the fields used by
	 * validation and confirmation, seeds RecurAction's default price, and shows the opposite side
	 * on infoLabel and the original order on the status label.
	 */
	private void showRecordDetails(Object recordObj) {
		
		if (recordObj == null) {
			clearSelection();
			return;
		}
		else {
			try {
				String sideValue = "";
				String oppSideValue = "";
				if (recordObj instanceof OrderMonitorMod) {
					OrderMonitorMod oRecord = (OrderMonitorMod)recordObj;
					this.sctyCode = oRecord.sctyCode;
					side = oRecord.orderSide;
					this.price = oRecord.orderPrice;
					// The order's total quantity: for example 2000 outstanding plus 1000 filled
					// gives 3000.
					this.quantity = oRecord.orderOutQty + oRecord.orderFillQty;
				}
				else if (recordObj instanceof PreOpenRec) {
					PreOpenRec oRecord = (PreOpenRec)recordObj;
					this.sctyCode = oRecord.sctyCode + "";
					this.side = oRecord.side;
					this.price = oRecord.price;
					this.quantity = oRecord.volume;
				}
		
				recurAction.setDefaultPrice(sctyCode, side, price);
		
				// Only 'B' and 'A' are mapped; any other side leaves oppositeSide as it was and
				// both side texts blank.
				switch (side) {
				case 'B':
					this.oppositeSide = 'A';
					if (languageCode == 2) {
						sideValue = Chi.BUY;
						oppSideValue = Chi.SELL;
					}
					else {
						sideValue = Eng.BUY;
						oppSideValue = Eng.SELL;
					}
					break;
				case 'A':
					this.oppositeSide = 'B';
					if (languageCode == 2) {
						sideValue = Chi.SELL;
						oppSideValue = Chi.BUY;
					}
					else {
						sideValue = Eng.SELL;
						oppSideValue = Eng.BUY;
					}
					break;
				}
				// Shows what the recurrent trade does: for a buy of code 700 the label reads "
				// #700 ", the sell text and the formatted quantity.
				infoLabel.setText("  #" + sctyCode + " " + oppSideValue + " " + UI.toQty2(quantity));
				controls.statusLabel.setText(" " + OrderLayouts.formatOrderLine(sctyCode, sideValue, quantity, this.price));
			}
			catch (Exception e) { }
		}
	}
	
	/**
	 * Full reset: also clears the typed sequence and the entry's order sequence, unlike
	 * clearSelection.
	 */
	public final void reset() {
		
		controls.statusLabel.setText("");
		controls.accountField.setText("");
		recurAction.reset();
		efoEntry.clearOrderSeq();
		this.orderRecord = null;
		side = ' ';
		oppositeSide = ' ';
		sctyCode = "";
		price = 0;
		quantity = 0;
	}
	
	/**
	 * Keeps the typed text so the user can correct it after a failed lookup, but drops the record
	 * and returns every derived field to its empty default.
	 */
	private void clearSelection() {
		
		controls.statusLabel.setText("");
		recurAction.reset();
		this.orderRecord = null;
		side = ' ';
		oppositeSide = ' ';
		sctyCode = "";
		price = 0;
		quantity = 0;
	}
	
	/**
	 * The font is kept for the confirmation dialog that confirmAndSend builds later.
	 */
	public final void updateFont(Font font) {
		
		try {
			this.font = font;
			controls.setAccountFont(font);
			controls.setStatusFont(font);
			recurAction.updateFont(font);
			infoLabel.setFont(font);
		}
		catch (Exception e) {
			UI.printIt("RecurPane.updateFont: " + e);
		}
	}
	
	/**
	 * Stores the code used by every language choice in this pane and re-renders the current record
	 * so its side texts switch language.
	 */
	public final void setLanguage(int languageCode) {
		
		try {
			this.languageCode = languageCode;
			controls.applyAccountLanguage(languageCode);
			controls.applyMonitorActionLanguage(languageCode, 'N');
			if (this.orderRecord != null) {
				showRecordDetails(this.orderRecord);
			}
			recurAction.setLanguage(languageCode);
			formatter.language = languageCode;
		}
		catch (Exception e) {
			UI.printIt("RecurPane.setLanguage: " + e);
		}
	}
	
	public final void focusEntry() {
		
		try {
			OrderLayouts.selectAllAndFocus(controls.accountField);
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Returns the raw sequence text without looking anything up.
	 */
	public final String getEntryText() {
		return controls.accountField.getText();
	}
	
	/**
	 * Default 2 means Chinese texts until setLanguage is called.
	 */
	private int languageCode = 2;
	private Font font = null;
	private DB db = null;
	/**
	 * Decides where confirmAndSend takes the client code and password from.
	 */
	private int accountType = 2;
	private EFOEntry efoEntry = null;

	private EfoOrderPanel controls = new EfoOrderPanel();
	
	private JPanel topPanel = null;
	/**
	 * Null, an OrderMonitorMod or a PreOpenRec; its type must match the combo index for submission
	 * to proceed.
	 */
	private Object orderRecord = null;
	private RecurAction recurAction = null;
	private JPanel bottomPanel = null;
	private JLabel infoLabel = null;
	/**
	 * ' ' while no record is shown, otherwise 'B' or 'A' copied from the record, with oppositeSide
	 * holding the other one.
	 */
	private char side = ' ';
	private char oppositeSide = ' ';
	
	/**
	 * Filled by showRecordDetails and cleared by reset and clearSelection.
	 */
	private String sctyCode = "";
	private float price = 0;
	private long quantity = 0;
	
	/**
	 * Its language is kept in step by setLanguage.
	 */
	private MonitorMsgFormatter formatter = new MonitorMsgFormatter();
}
