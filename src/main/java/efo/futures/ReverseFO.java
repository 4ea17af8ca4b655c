/*
 * Lets the user set a reverse order on an existing futures order chosen from the monitor. setOrder
 * and showOrder cache the order's series, side, premium and full quantity in fields, fill the
 * read-only order number and the ReverseOrderPanel price, and work out the opposite side.
 * checkInput accepts only an order with status 'O', 'M' or 'Q', nothing yet filled and a
 * five-character series. It then has ReverseOrderPanel validate and build the request, which
 * submitReverse confirms in a dialog and sends through DB. clear and clearDisplay reset the cached
 * fields so that a later check cannot use values from an old order.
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
import isurewin.bss.tools.ReverseOrderPanel;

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

import omnet.object.client.FOOrder;

public class ReverseFO extends JPanel implements ActionListener, KeyListener, MouseListener
{
	/**
	 * An exception while building is logged, and the constructor returns normally with whatever
	 * components were added up to that point.
	 */
	public ReverseFO(IfTRX trx, DB db, int accountType, EFOEntryFO entry)
	{
		try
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

			headers.accountField.setEditable(false); // read-only, filled from the selected order
			
			reversePanel = new ReverseOrderPanel(this.db, this.entry);
			reversePanel.buildPanel();
			reversePanel.setListener(this);
			reversePanel.headerPanel.setOpaque(true);
			reversePanel.headerPanel.setBackground(OrderLayouts.borderColor);
			reversePanel.contentPanel.setOpaque(true);
			reversePanel.contentPanel.setBackground(OrderLayouts.borderColor);
			// Shows the reverse order as series, opposite side and quantity; showOrder sets it.
			label = new JLabel();
			
			// Bottom panel
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
			reversePanel.contentPanel.setAlignmentX(LEFT_ALIGNMENT);
			label.setAlignmentX(LEFT_ALIGNMENT);
			bottomPanel.add(headers.buildActionPanel('N')); 
			bottomPanel.add(Box.createVerticalStrut(5));
			bottomPanel.add(label);
			bottomPanel.add(Box.createVerticalStrut(5));
			bottomPanel.add(reversePanel.contentPanel);
			bottomPanel.add(Box.createVerticalStrut(2));
			bottomPanel.setBackground(OrderLayouts.borderColor);
			
			// Assemble panel
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(topPanel);
			add(bottomPanel);
		}
		catch (Exception ex)
		{
			UI.printIt("ReversePane.e: " + ex);
		}
	}
	
	// ActionListener
	@Override
	public void actionPerformed(ActionEvent event)
	{
	}

	// MouseListener
	public void mousePressed(MouseEvent event)
	{
	}
	public void mouseExited(MouseEvent arg0) {} 
	public void mouseEntered(MouseEvent arg0) {} 
	public void mouseReleased(MouseEvent arg0) {} 
	public void mouseClicked(MouseEvent arg0) {} 
	
	// KeyListener
	public void keyTyped(KeyEvent event) {} 
	public void keyReleased(KeyEvent event) {}
	/**
	 * Events from any source other than the reverse price field are ignored. Escape empties only
	 * the price, and Enter moves focus to the entry's password box.
	 */
	public void keyPressed(KeyEvent event)
	{
		try
		{
			// On reverse price field: ESC = clear, ENTER = go to password
			if (event.getSource() != reversePanel.priceField)
			{
				return;
			}
			
			switch (event.getKeyCode())
			{
			case KeyEvent.VK_ESCAPE:
				reversePanel.priceField.setText("");
				break;
				
			case KeyEvent.VK_ENTER:
				entry.focusPassword();
				break;
			}
		}
		catch (Exception ex)
		{			
			UI.printIt("ReversePane-KeyEvent: " + ex);
		}
	}
	
	// Check inputs
	public final void checkInput()
	{
		// Submission is blocked while checking; each path that sends nothing turns it back on.
		entry.setCanSubmit(false);
		try
		{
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
				// out_qty equal to order_qty means nothing has been filled yet. The series must be
				// exactly five characters long.
				if ((foOrder.status == 'O' ||
					 foOrder.status == 'M' ||
					 foOrder.status == 'Q') &&
					 (foOrder.out_qty == foOrder.order_qty) &&
					 foOrder.series_id.length() == 5)
				{
					// The series, quantity, premium and side come from the fields that showOrder
					// cached, not from the FOOrder directly.
					if (reversePanel.validateInput(series, quantity, premium, bidAsk, "N"))
					{
						String seq = foOrder.order_number + "-" + foOrder.series_id + "-" + foOrder.bid_ask;
						submitReverse(seq, foOrder.exch_order_type);
					}
					else
					{
						entry.setCanSubmit(true);
						// When validation fails, focus goes back to the reverse price so it can be
						// corrected.
						OrderLayouts.selectAllAndFocus(reversePanel.priceField);
					}
				}
				else
				{
					String msg = "";
					if (language == 2)
					{
						msg = "不能設定反手盤" ;
					}
					else
					{
						msg = "Cannot set Reverse Order" ;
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
			UI.printIt("ReverseFOCheck: " + ex);
			entry.setCanSubmit(true);
		}
	}

	// Submit
	private void submitReverse(String seq, int exchOrderType)
	{
		try
		{
			HashMap input = new HashMap();
			// The third confirmation line is a space followed by the displayed order number.
			String extContent = "" + " " + headers.accountField.getText();
			String clientCode = "", password = "";
			// Account type 2 uses the logged-in user and the password typed in the entry; other
			// types use the entry's client code and the transaction password held by DB.
			if (accountType == 2)
			{
				clientCode = db.getUser();
			}
			else
			{
				clientCode = entry.getClientCode();
			}
			if (accountType == 2)
			{
				password = entry.getPassword();
			}
			else
			{
				password = db.getTxPasswd();
			}

			boolean isOver = false;
			// Exchange order types 2048 and 512 both set isOver, which is passed to buildRequest;
			// every other value leaves it false.
			if (exchOrderType == 2048)
			{
				isOver = true;
			}
			else if (exchOrderType == 512)
			{
				isOver = true;
			}

			// A null request means the panel could not build one, so submission is re-enabled and
			// no dialog appears.
			if ((input = reversePanel.buildRequest(clientCode, password, seq, bidAsk, isOver)) == null)
			{
				entry.setCanSubmit(true);
				return;
			}

			// Confirm window
			EFOConfirmFO confirm;
			String title = "New Confirm", sideValue = "";
			if (language == 2)
			{
				title = "新增確認";
				sideValue = Chi.REVERSE;
			}
			else
			{
				sideValue = Eng.REVERSE;
			}
			
			confirm = new EFOConfirmFO(title, entry.getFrame(), EFOConfirm.LANG_NONE, accountType, 1, 1);
			confirm.setLine1(clientCode);
			confirm.setLine2(sideValue);
			confirm.setLine3(extContent);
			// The summary line uses the reverse side, the full order quantity and the price
			// currently typed in the reverse panel, and is coloured by reverseSide.
			confirm.setColoredLine1(formatter.formatOrderText(series, "" + reverseSide, quantity + "", reversePanel.getPrice() + ""), reverseSide);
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
				UI.printIt("Send SEC EFO Reverse Trade (NEW)");
				// Submission stays disabled after sending; entry.awaitResponse takes over from
				// here.
				db.sendProgramTrade(9501, input);

				confirm.dispose();
				entry.awaitResponse();	
			}
			else
			{
				UI.printIt("New SEC EFO Reverse cancelled by user");
				confirm.dispose();
				entry.setCanSubmit(true);
				OrderLayouts.selectAllAndFocus(reversePanel.priceField);			
			}
			entry.bringToFront();
		}
		catch (Exception ex)
		{
			// A failure re-enables submission without showing any message from this panel.
			entry.setCanSubmit(true);
			return;
		}
	}
	
	// Set Values
	public final void setOrder(Object obj)
	{
		try
		{
			// The order number and premium are filled only for an FOOrder, but showOrder runs for
			// any object, and a null clears the display.
			order = obj;
			if (order instanceof FOOrder)
			{
				FOOrder foOrder = (FOOrder)order;
				headers.accountField.setText(foOrder.order_number);
				reversePanel.priceField.setText(foOrder.premium + "");
			}
			showOrder(order);
			OrderLayouts.selectAllAndFocus(reversePanel.priceField);
		}
		catch (Exception ex)
		{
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
			String sideText = "";
			String reverseText = "";
			if (obj instanceof FOOrder)
			{
				FOOrder foOrder = (FOOrder)obj;
				// The quantity is the full order_qty, which checkInput requires to equal out_qty.
				series = foOrder.series_id;
				bidAsk = foOrder.bid_ask;
				premium = foOrder.premium;
				quantity = foOrder.order_qty;
			}
			reversePanel.setSeries(series, premium);
			// The reverse side is the opposite of bid_ask: 'A' gives 'B' and 'B' gives 'A'. Any
			// other value keeps the previous reverseSide.
			switch (bidAsk)
			{
				case 'A': 
					if (language == 2)
					{
						sideText = Chi.SELL;
						reverseText = Chi.BUY;
					}
					else
					{
						sideText = Eng.SELL;
						reverseText = Eng.BUY;
					}
					reverseSide = 'B';
					break;
				case 'B': 
					if (language == 2)
					{
						sideText = Chi.BUY;
						reverseText = Chi.SELL;
					}
					else
					{
						sideText = Eng.BUY;
						reverseText = Eng.SELL;
					}
					reverseSide = 'A';
					break;
			}
			// This label always uses the "張" unit, whatever the language.
			label.setText("  " + series + " " + reverseText + " " + UI.toQty2(quantity) + "張");
			// The header line describes the original order with its own side, while the label
			// above shows the reverse.
			headers.accountNameLabel.setText(" " + OrderLayouts.formatOrderText(series, sideText, UI.toQty2(quantity) + "張", premium));
		}
		catch (Exception ex)
		{
			return;
		}
	}

	// Clear all values
	public final void clear()
	{
		// Besides clearDisplay's work, this also empties the order-number field. Both reset the
		// cached side, series, premium and quantity, so checkInput cannot reuse an old order's
		// values.
		headers.accountNameLabel.setText("");
		headers.accountField.setText("");
		reversePanel.clear();
		label.setText("");
		order = null;
		bidAsk = ' ';
		reverseSide = ' ';
		series = "";
		premium = 0;
		quantity = 0;
	}
	
	// Clear display
	private void clearDisplay()
	{
		headers.accountNameLabel.setText("");
		label.setText("");
		reversePanel.clear();
		order = null;
		bidAsk = ' ';
		reverseSide = ' ';
		series = "";
		premium = 0;
		quantity = 0;
	}
	
	// Set font
	public final void applyFont(Font font)
	{
		try
		{
			this.font = font;
			headers.setAccountFont(font);
			headers.setMonitorFont(font);
			reversePanel.applyFont(font);
			label.setFont(font);
		}
		catch (Exception ex)
		{
			UI.printIt("ReverseFO.updateFont: " + ex);
		}
	}
	
	// Set language
	public final void setLanguage(int langCode)
	{
		try
		{
			// The language is set before showOrder, so the redrawn side words follow the new
			// choice; the formatter is updated afterwards and applies from the next confirmation.
			this.language = langCode;
			headers.setAccountLabels(langCode);
			headers.setMonitorActionLabels(langCode, 'N');
			
			// Refresh order text
			if (order != null)
			{
				showOrder(order);
			}
			reversePanel.setLanguage(langCode);
			formatter.languageCode = langCode;
		}
		catch (Exception ex)
		{
			UI.printIt("ReverseFO.setLanguage: " + ex);
		}
	}
	
	// Focus
	public final void focusInput()
	{
		try
		{
			OrderLayouts.selectAllAndFocus(reversePanel.priceField);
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
	private Object order = null;							
	private ReverseOrderPanel reversePanel = null;
	private JPanel bottomPanel = null;
	private JLabel label = null; // reverse order summary
	/**
	 * The cached copy of the selected order that showOrder fills and clear resets. bidAsk is the
	 * original side, reverseSide the opposite one, and ' ' means no order.
	 */
	private char bidAsk = ' ';
	private char reverseSide = ' ';
	private String series = "";
	private int quantity = 0;
	private int premium = 0;

	/**
	 * Formats the confirmation summary line; its languageCode follows setLanguage.
	 */
	private MonitorMessageFormatter formatter = new MonitorMessageFormatter();
}
