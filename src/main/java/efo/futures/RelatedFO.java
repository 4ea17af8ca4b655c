/*
 * Lets the user enter a futures order linked to an existing order chosen from the monitor.
 * setOrder copies the chosen order's number, series, price and total quantity into the fields and
 * selects the opposite side. The key handlers move focus from series to quantity to price, and
 * Enter on the price asks the entry to submit. checkInput checks that the order is still
 * outstanding and that the fields are valid. submitRelated then builds a nested request map whose
 * trigger condition names the order and whose action comes from TOrderFO, shows a confirmation
 * dialog and sends the request through DB. The panel and the entry share the entry's can-submit
 * flag and the cached order, language and font.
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

import hsigui.quote.SeriesPrefill;

import omnet.object.client.FOOrder;

import omni.obj.client.InstrumentInfoMap;

public class RelatedFO extends JPanel implements ActionListener, KeyListener, MouseListener
{
	/**
	 * Stacks two vertical panels: the top one holds the monitor and account rows, and the bottom
	 * one holds the action row, the quantity titles, the TOrderFO fields and its product-name
	 * label; the trx argument is not stored.
	 */
	public RelatedFO(IfTRX trx, DB db, int accountType, EFOEntryFO entry)
	{
		this.db = db;
		this.accountType = accountType;
		this.entry = entry;

		// Top panel
		topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.add(headers.buildMonitorPanel('N')); 
		topPanel.add(Box.createVerticalStrut(3));
		topPanel.add(headers.buildAccountPanel());
		topPanel.add(Box.createVerticalStrut(30));
		topPanel.setBackground(OrderLayouts.borderColor);
		
		// Title row
		titlePanel = headers.buildQtyRow('N');
		
		// Order panel
		orderPanel = new TOrderFO(this.db, this.entry, accountType);
		orderPanel.layoutFields(0);
		headers.accountField.setEditable(false); // read-only, filled from the selected order
		
		// Registering this panel on the three input fields and on both spinners routes their
		// events into the handlers below, which pass them on to TOrderFO.
		orderPanel.seriesIdField.addKeyListener(this);
		orderPanel.qtyField.addKeyListener(this);
		orderPanel.priceField.addKeyListener(this);

		orderPanel.seriesIdField.addMouseListener(this);
		orderPanel.qtyField.addMouseListener(this);
		orderPanel.priceField.addMouseListener(this);
		
		orderPanel.qtySpinner.setActionListener(this);
		orderPanel.priceSpinner.setActionListener(this);
		
		// Bottom panel
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		bottomPanel.add(headers.buildActionPanel('N')); 
		bottomPanel.add(titlePanel);
		bottomPanel.add(Box.createVerticalStrut(2));
		bottomPanel.add(orderPanel);
		bottomPanel.add(Box.createVerticalStrut(2));
		bottomPanel.add(orderPanel.nameLabel);
		bottomPanel.setBackground(OrderLayouts.borderColor);
		
		// Assemble panel
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(topPanel);
		add(bottomPanel);
	}
	
	// ActionListener: from spinners
	public void actionPerformed(ActionEvent event)
	{
		// Every spinner event is passed on together with the current price value; what it changes
		// is decided in TOrderFO.onSpinnerAction.
		orderPanel.onSpinnerAction(event, orderPanel.priceField.getValue());
	}

	// MouseListener
	public void mousePressed(MouseEvent event)
	{
		orderPanel.onMouseClick(event);
	}
	public void mouseExited(MouseEvent arg0) {} 
	public void mouseEntered(MouseEvent arg0) {} 
	public void mouseReleased(MouseEvent arg0) {} 
	public void mouseClicked(MouseEvent arg0) {} 
	
	// KeyListener
	public void keyTyped(KeyEvent event) {} 
	public void keyReleased(KeyEvent event) {}
	/**
	 * Handles only the series, quantity and price fields; keys on any other source fall through
	 * and do nothing.
	 */
	public void keyPressed(KeyEvent event)
	{
		try
		{
			// On series field: ESC = clear, ENTER = go to quantity box
			if (event.getSource() == orderPanel.seriesIdField)
			{
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					// Escape also drops the cached order and the order number, blanks the message
					// line and hands focus back to the entry through focusType.
					clear();
					entry.showMessage(" ", 'N');
					entry.focusType();
				}
				else if (event.getKeyCode() == KeyEvent.VK_ENTER)
				{
					// Enter on an empty series field does nothing, so focus stays put.
					if (orderPanel.seriesIdField.getText().length() > 0)
					{
						OrderLayouts.selectAllAndFocus(orderPanel.qtyField);
						orderPanel.updateProductName();
						// A quantity of zero or less is replaced by 1, so moving on from the
						// series always leaves a usable default.
						if (orderPanel.qtyField.getValue() <= 0)
						{
							orderPanel.qtyField.setText("1");
						}
					}
				}
			}
			// On quantity field: ENTER = go to price box, ESC = back to series box
			else if (event.getSource() == orderPanel.qtyField)
			{
				switch (event.getKeyCode())
				{
				case KeyEvent.VK_ENTER:
					OrderLayouts.selectAllAndFocus(orderPanel.priceField);
					break;
				case KeyEvent.VK_ESCAPE:
					OrderLayouts.selectAllAndFocus(orderPanel.seriesIdField);
					break;
				case KeyEvent.VK_UP: 
				case KeyEvent.VK_DOWN:
					orderPanel.onQtyKey(event);
				}
				// onKeyShortcut runs after the switch for every key on this field, including Enter
				// and Escape after focus has already moved.
				orderPanel.onKeyShortcut(event);
			}
			else if (event.getSource() == orderPanel.priceField)
			{
				switch (event.getKeyCode())
				{
				case KeyEvent.VK_ENTER:
					// Account type 2 needs a non-empty password from the entry before submitting;
					// otherwise focus goes to the password box. Other account types submit
					// directly whenever the entry allows it.
					if (accountType != 2)
					{
						if (entry.isCanSubmit())
						{
							entry.submit();
						}
					}
					else
					{
						entry.getPassword();
						if (entry.getPassword().length() > 0)
						{
							if (entry.isCanSubmit())
							{
								entry.submit();
							}
						}
						else
						{
							entry.focusPassword();
						}
					}
					
					// The product name is refreshed after Enter whether or not a submit took
					// place.
					orderPanel.updateProductName();
					break;
				case KeyEvent.VK_ESCAPE:
					OrderLayouts.selectAllAndFocus(orderPanel.qtyField);
					break;
				case KeyEvent.VK_UP: 
				case KeyEvent.VK_DOWN:
					orderPanel.onPriceKey(event, orderPanel.priceField.getValue());
				}
				orderPanel.onKeyShortcut(event);
			}
		}
		catch (Exception ex)
		{			
			// Any exception in key handling is only logged, so the field keeps its current state.
			UI.printIt("RelatedPaneFO-KeyEvent: " + ex);
		}
	}
	
	// Check inputs
	public final void checkInput()
	{
		// Submission is blocked while the check runs. Every path that sends nothing turns it back
		// on, while a path that sends leaves it off and relies on entry.awaitResponse.
		entry.setCanSubmit(false);
		try
		{
			// The account field shows the selected order's number and is read-only, so an empty
			// field means no order has been chosen.
			if (headers.accountField == null || headers.accountField.getText().length() <= 0)
			{
				String msg = "";
				if (language == 2)
				{
					msg = "請輸入" + ChineseLabels.orderSeq;
				}
				else
				{
					msg = "Please enter " + EfoMonitorLabels.orderSeq ;
				}
				entry.showMessage(msg, 'R');
				entry.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(headers.accountField);
				return;
			}
			else if (order != null && order instanceof FOOrder)
			{
				FOOrder foOrder = (FOOrder)order;
				// Only orders with status 'O', 'M' or 'Q' that still have outstanding quantity can
				// carry a related order.
				if ((foOrder.status == 'O' ||
						foOrder.status == 'M' ||
						foOrder.status == 'Q') &&
						foOrder.out_qty > 0)
				{
					if (orderPanel.checkSeries() && orderPanel.checkSide() && 
							orderPanel.checkQty() && orderPanel.checkPrice())
					{
						// For example, order number "1001", series "ABCDE" and bid_ask 'B' give
						// "1001-ABCDE-B".
						String seq = foOrder.order_number + "-" + foOrder.series_id + "-" + foOrder.bid_ask;
						submitRelated(seq);
					}
					else
					{
						// A failed field check re-enables submission without showing any message
						// from this panel.
						entry.setCanSubmit(true);
					}
				}
				else
				{
					String msg = "";
					if (language == 2)
					{
						msg = ChineseLabels.errMonitorNotOutstanding ;
					}
					else
					{
						msg = EfoMonitorLabels.errMonitorNotOutstanding;
					}
					entry.showMessage(msg, 'R');
					entry.setCanSubmit(true);
					OrderLayouts.selectAllAndFocus(headers.accountField);
				}
			}
			else
			{
				String msg = "";
				if (language == 2)
				{
					msg = ChineseLabels.errInvalidOrderSeq;
				}
				else
				{
					msg = EfoMonitorLabels.errInvalidOrderSeq;
				}
				entry.showMessage(msg, 'R');
				entry.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(headers.accountField);
			}
		}
		catch (Exception ex)
		{
			UI.printIt("RelatedFOCheck: " + ex);
			entry.setCanSubmit(true);
		}
	}

	// Submit Related
	private void submitRelated(String seq)
	{
		try
		{
			// Request layout: input carries PTTYPE, ACCNO, AccType, CREATED_BY, CONDITIONS = {"1":
			// {TRIGGERORDERSEQ: seq}} and ACTIONS = {"1": order request}.
			HashMap input = new HashMap();
			HashMap conditions = new HashMap();
			HashMap actions = new HashMap();
			HashMap triggerConditions = new HashMap();
			HashMap fillCondition = new HashMap();
			input.put("PTTYPE", "2");
			triggerConditions.put("TRIGGERORDERSEQ", seq);
			String orderSeqPTLabel = "";
			if (language == 2)
			{
				orderSeqPTLabel = Chi.ptORDERSEQ;
			}
			else
			{
				orderSeqPTLabel = Eng.ptORDERSEQ;
			}
			// Only the text before the first '-' is shown, so "1001-ABCDE-B" gives "1001" after
			// the label.
			String extContent = orderSeqPTLabel + " " + seq.substring(0, seq.indexOf("-"));
			conditions.put("1", triggerConditions);
			String clientCode = "";
			// Account type 2 trades under the logged-in user; other types use the client code
			// typed in the entry.
			if (accountType == 2)
			{
				clientCode = db.getUser();
			}
			else
			{
				clientCode = entry.getClientCode();
			}
			input.put("ACCNO", clientCode);
			input.put("AccType", db.getACType(clientCode)+"");
			input.put("CREATED_BY", db.getUser());
			input.put("CONDITIONS", conditions);
			// A null request shows the generic error and returns before any dialog opens. The
			// request is then built a second time for the actions map.
			if (orderPanel.buildOrderReq() == null) 
			{
				orderPanel.showError(-1);
				entry.setCanSubmit(true);
				return;
			}
			actions.put("1", orderPanel.buildOrderReq());
			input.put("ACTIONS", actions);
			
			// Confirm window
			EFOConfirmFO confirm;
			String title = "New Confirm", sideValue = "";
			if (language == 2)
			{
				title = "新增確認";
				sideValue = Chi.ptRELATED;
			}
			else
			{
				sideValue = Eng.ptRELATED;
			}
			// The confirmation shows the client, the related type label, the order number and a
			// summary line coloured by the new order's side.
			confirm = new EFOConfirmFO(title, entry.getFrame(), EFOConfirm.LANG_NONE, accountType, 1, 1);
			confirm.setLine1(clientCode);
			confirm.setLine2(sideValue);
			confirm.setLine3(extContent);
			confirm.setColoredLine1(orderPanel.buildSummary(), orderPanel.side);
			confirm.applyLanguage(language, font);
			confirm.showDialog();

			// Wait for user response
			while (!confirm.isDismissed())
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException ex2) { }
				if (!confirm.isVisible())
					break;
			}

			// Send if confirmed
			if (confirm.isConfirmed())
			{
				entry.showMessage(" ", 'N');
				UI.printIt("Send Futures EFO Related (NEW)");
				// Submission stays disabled after sending; re-enabling it is left to
				// entry.awaitResponse.
				db.sendProgramTrade(9501, input);

				confirm.dispose();
				entry.awaitResponse();	
			}
			else
			{
				UI.printIt("New Futures EFP Related cancelled by user");
				confirm.dispose();
				entry.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(orderPanel.qtyField);			
			}
			// The entry frame is brought forward whether the dialog was confirmed or cancelled.
			entry.bringToFront();
		}
		catch (Exception ex)
		{
			// Any failure while building or sending shows the generic error and re-enables
			// submission.
			orderPanel.showError(-1);
			entry.setCanSubmit(true);
		}
	}
	
	// Set Values
	public final void setOrder(Object obj)
	{
		try
		{
			// The object is stored before the type check; anything other than an FOOrder is
			// cleared right away by clear(), which also resets the cached order to null.
			order = obj;
			if (order instanceof FOOrder)
			{
				FOOrder foOrder = (FOOrder)order;
				headers.accountField.setText(foOrder.order_number);
				orderPanel.priceField.setText(foOrder.premium + "");
				// The quantity shown is the order's total, outstanding plus filled; for example, 3
				// outstanding and 2 filled gives 5.
				orderPanel.qtyField.setText((foOrder.out_qty + foOrder.filled_qty) + "");
				showOrder(order);
				if (orderPanel.seriesIdField.getText().length() > 0)
				{
					// Requests the series for the side that showOrder has just set, the opposite
					// of the original order.
					entry.requestSeries(orderPanel.seriesIdField.getText(), orderPanel.side);
				}
				OrderLayouts.selectAllAndFocus(orderPanel.priceField);
			}
			else
			{
				clear();
			}
		}
		catch (Exception ex)
		{
			// Exceptions are swallowed, so a half-filled form can remain on screen.
			return;
		}
	}
		
	// Show Order details
	private void showOrder(Object obj)
	{
		if (obj == null)
		{
			clearDisplay();
			return;
		}
		try
		{
			char bidAsk = 'A';
			String series = "";
			int premium = 0;
			int quantity = 0;
			String sideText = "";
			if (obj instanceof FOOrder)
			{
				FOOrder foOrder = (FOOrder)obj;
				series = foOrder.series_id;
				bidAsk = foOrder.bid_ask;
				premium = foOrder.premium;
				quantity = foOrder.out_qty + foOrder.filled_qty;
			}
			orderPanel.seriesIdField.setText(series);
			orderPanel.updateProductName();
			// The related order takes the opposite side: an ask order 'A' selects buy and sets
			// side 'B', and the reverse for 'B'. sideText still describes the original order.
			switch (bidAsk)
			{
				case 'A': 
					orderPanel.buyButton.setSelected(true);
					orderPanel.side = 'B';
					if (language == 2)
						sideText = Chi.SELL;
					else
						sideText = Eng.SELL;
					break;
				case 'B': 
					orderPanel.sellButton.setSelected(true);
					orderPanel.side = 'A';
					if (language == 2)
						sideText = Chi.BUY;
					else
						sideText = Eng.BUY;
					break;
			}	
			try
			{
				// The product name is appended only when the series has at least five characters.
				if (series.length() >= 5)
				{
					series = series + " " + OrderLayouts.productName(language, series, false);
				}
				// The header line shows the original order; the quantity unit is "張" when language
				// is 2 and " lot" otherwise.
				if (language == 2)
					headers.accountNameLabel.setText(" " + OrderLayouts.formatOrderText(series, sideText, UI.toQty2(quantity) + "張", premium));
				else
					headers.accountNameLabel.setText(" " + OrderLayouts.formatOrderText(series, sideText, UI.toQty2(quantity) + " lot", premium));
			}
			catch (Exception e) { UI.printIt("RelatedFO.dataEntry.e1" + e); }				
		}
		catch (Exception ex)
		{
			return;
		}
	}

	// Clear all values
	public final void clear()
	{
		// Unlike clearDisplay, this also empties the order-number field.
		headers.accountNameLabel.setText("");
		headers.accountField.setText("");
		orderPanel.clearFields();
		order = null;
	}
	
	// Clear display
	private void clearDisplay()
	{
		headers.accountNameLabel.setText("");
		orderPanel.clearFields();
		order = null;
	}
	
	// Set font
	public final void applyFont(Font font)
	{
		// The font is kept so that the confirmation dialog can use it later.
		this.font = font;
		headers.setAccountFont(font);
		headers.setMonitorFont(font);
		headers.setQtyFont(font);
		orderPanel.applyFont(font);
	}
	
	// Set language
	public final void setLanguage(int langCode)
	{
		// The labels are switched before the order text is rebuilt, so showOrder picks up the new
		// side words.
		this.language = langCode;
		headers.setAccountLabels(langCode);
		headers.setMonitorActionLabels(langCode, 'N');
		headers.setQtyLabels(langCode);
		orderPanel.setLanguage(langCode);
		
		// Refresh order text
		if (order != null)
		{
			showOrder(order);
		}
	}
	
	// Focus
	public final void focusInput()
	{
		try
		{
			OrderLayouts.selectAllAndFocus(orderPanel.seriesIdField);
		}
		catch (Exception ex)
		{
		}
	}
	
	// Set instrument info
	public final void setInstrumentInfoMap(InstrumentInfoMap instInfo)
	{
		try
		{
			orderPanel.setInstrumentInfoMap(instInfo);
		}
		catch (Exception ex)
		{
		}
	}
	
	// Fill from quote
	public final void setQuote(SeriesPrefill quote)
	{
		try
		{
			orderPanel.fillFromQuote(quote);
		}
		catch (Exception ex)
		{
		}
	}
	
	// Data
	private int language = 2;
	private Font font = null;
	private DB db = null;
	private int accountType = 2;
	private EFOEntryFO entry = null;

	// Display panels
	private FuturesOrderForm headers = new FuturesOrderForm();
	private JPanel topPanel = null;
	private JPanel bottomPanel = null;
	private JPanel titlePanel = null;
	private TOrderFO orderPanel = null;
	
	/**
	 * The selected FOOrder, or null when none is selected; checkInput reads it and setLanguage
	 * redraws it.
	 */
	private Object order = null;								
}
