package efo.pane;

import efo.tools.ConditionPane;
import efo.tools.EFOConfirm;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.TOrderPane;

import hk.com.realink.trxobj.PassMessages;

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

/**
 * efo.pane.StopLossPane
 *
 * Entry form for Stop Loss programme trades (PTTYPE 3). Combines a
 * ConditionPane (condition widgets) with a TOrderPane (order widgets);
 * the order is always a sell order and is sent with OrderType=S,
 * specialOrderReject=Y and specialOrderRejectFinal=Y.
 */
public class StopLossPane extends JPanel implements ActionListener, KeyListener, MouseListener
{
	private int language = 2;  // 2 selects the Chinese texts
	private Font font = null;

	private DB db = null;
	private int accountType = 2;  // 2 submits for the logged-in user, else for the entry's client code
	private EFOEntry entry = null;  // parent entry dialog (for message display)
	private EfoOrderPanel widgets = new EfoOrderPanel();

	// Composed sub-panel helpers
	private TOrderPane orderPane = null;
	private ConditionPane conditionPane = null;

	// Sub-panels for vertical layout
	private JPanel conditionSection = null;   // condition rows
	private JPanel orderSection = null;       // header rows + order rows

	/**
	 * Constructor.
	 *
	 * @param trx Not used by this pane.
	 * @param db Handles communication with the database.
	 * @param accountType The account type of the entry.
	 * @param entry The parent EFOEntry for message display.
	 */
	public StopLossPane(IfTRX trx, DB db, int accountType, EFOEntry entry)
	{
		this.db = db;
		this.accountType = accountType;
		this.entry = entry;

		//////////////////////////////
		// ConditionPane (condition section)
		//////////////////////////////

		conditionPane = new ConditionPane(db, this.entry, accountType);
		// This runs before the fixed selections below, which read typeCombo and operatorCombo.
		conditionPane.createTypeCombo(1);
		conditionPane.layoutBasic(0);

		// Stop Loss: condition type and operator are fixed to their first entries.
		conditionPane.typeCombo.setSelectedIndex(0);
		conditionPane.typeCombo.setEnabled(false);
		conditionPane.operatorCombo.setSelectedIndex(0);
		conditionPane.operatorCombo.setEnabled(false);

		conditionPane.stockField.addKeyListener(this);
		conditionPane.valueField.addKeyListener(this);
		conditionPane.valueField.addMouseListener(this);

		conditionSection = new JPanel();
		conditionSection.setLayout(new BoxLayout(conditionSection, BoxLayout.Y_AXIS));
		conditionSection.add(widgets.buildMonitorPanel('N'));
		conditionSection.add(widgets.buildStockPricePanel('N'));
		conditionSection.add(Box.createVerticalStrut(2));
		conditionSection.add(conditionPane);
		conditionSection.add(Box.createVerticalStrut(30));

		conditionSection.setBackground(OrderLayouts.panelBackground);

		//////////////////////////////
		// TOrderPane (order section) — composed sub-panel
		//////////////////////////////

		orderPane = new TOrderPane(db, this.entry, this.accountType);
		orderPane.layoutRow(0);

		// Stop Loss: stock comes from the condition, side is always sell
		orderPane.stockCodeField.setEditable(false);
		// The side is forced to 'A' with both side buttons locked. submit() rejects only 'B', so
		// this value must never become 'B'.
		orderPane.orderSide = 'A';
		orderPane.sellButton.setSelected(true);
		orderPane.sellButton.setEnabled(false);
		orderPane.buyButton.setEnabled(false);

		// Register listeners on the order sub-panel widgets.
		orderPane.quantityField.addKeyListener(this);
		orderPane.priceField.addKeyListener(this);
		orderPane.quantityField.addMouseListener(this);
		orderPane.priceField.addMouseListener(this);
		orderPane.quantitySpinner.setActionListener(this);
		orderPane.priceSpinner.setActionListener(this);

		orderSection = new JPanel();
		orderSection.setLayout(new BoxLayout(orderSection, BoxLayout.Y_AXIS));
		orderSection.add(widgets.buildActionPanel('N'));
		orderSection.add(widgets.buildQuantityPanel('L'));
		orderSection.add(Box.createVerticalStrut(2));
		orderSection.add(orderPane);
		orderSection.add(Box.createVerticalStrut(2));

		orderSection.setBackground(OrderLayouts.panelBackground);

		//////////////////////////////
		// Combine: condition on top, order section stacked below
		//////////////////////////////

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		conditionSection.setAlignmentX(Component.LEFT_ALIGNMENT);
		orderSection.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(conditionSection);
		add(orderSection);
	}

	/**
	 * Push the current condition stock into the order sub-panel quote display
	 * and its stock code field.
	 */
	private void syncConditionToOrder()
	{
		// The quote and the order stock always follow the condition stock text, even when that
		// text is empty.
		orderPane.updateQuote(conditionPane.stockField.getText());
		orderPane.stockCodeField.setText(conditionPane.stockField.getText());
	}

	/**
	 * Handles ActionEvents.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Syncs first so that the spinner steps against the current condition stock and not a
		// stale one.
		syncConditionToOrder();
		orderPane.onSpinnerAction(e, conditionPane.stockField.getText(), orderPane.priceField.getValue());
	}

	/**
	 * Handles MouseEvents.
	 */
	public void mousePressed(MouseEvent e)
	{
		// Any exception from a mouse press is swallowed, so a bad quote lookup never reaches the
		// AWT dispatcher.
		try
		{
			syncConditionToOrder();
			if (e.getSource() == orderPane.quantityField || e.getSource() == orderPane.priceField)
			{
				if (conditionPane.stockField.getText() != null && conditionPane.stockField.getText().length() > 0)
				{
					orderPane.updateQuote(conditionPane.stockField.getText());
				}
			}
			return;
		}
		catch (Exception e1)
		{
		}
	}

	/**
	 * Handles MouseEvents.
	 */
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Handles MouseEvents.
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * Handles MouseEvents.
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Handles MouseEvents.
	 */
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * Handles KeyEvents.
	 */
	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Handles KeyEvents.
	 */
	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * Handles KeyEvents. Moves the focus along the condition widgets
	 * (stockField/valueField) and the order widgets (quantityField/priceField).
	 */
	public void keyPressed(KeyEvent e)
	{
		try
		{
			if (e.getSource() == conditionPane.stockField)
			{
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_ENTER:
						// An empty stock skips the quote lookup, but focus still moves on to the
						// value field.
						if (conditionPane.stockField.getText().length() > 0)
						{
							orderPane.updateQuote(conditionPane.stockField.getText());
							orderPane.stockCodeField.setText(conditionPane.stockField.getText());
						}
						conditionPane.valueField.requestFocus();
						break;
					// Escape on the first field clears both sections and hands focus back to the
					// entry's list.
					case KeyEvent.VK_ESCAPE:
						clearInputs();
						entry.showMessage(" ", 'N');
						entry.focusList();
						break;
				}
			}
			else if (e.getSource() == conditionPane.valueField)
			{
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_ENTER:
						// Chain to quantity (stockCodeField is not editable).
						OrderLayouts.selectAllAndFocus(orderPane.quantityField);
						break;
					case KeyEvent.VK_ESCAPE:
						conditionPane.valueField.setText("");
						OrderLayouts.selectAllAndFocus(conditionPane.stockField);
						break;
				}
			}
			else if (e.getSource() == orderPane.quantityField)
			{
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_ENTER:
						OrderLayouts.selectAllAndFocus(orderPane.priceField);
						break;
					case KeyEvent.VK_ESCAPE:
						orderPane.clearAmounts();
						OrderLayouts.selectAllAndFocus(conditionPane.valueField);
						break;
					case KeyEvent.VK_UP:
					case KeyEvent.VK_DOWN:
						orderPane.quantityKeyPressed(e, conditionPane.stockField.getText());
						break;
				}
			}
			else if (e.getSource() == orderPane.priceField)
			{
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_ENTER:
						// accountType 2 needs a non-empty password before submitting. Without one,
						// focus goes to the password field.
						if (accountType == 2)
						{
							entry.getPasswordText();
							if (entry.getPasswordText().length() > 0)
							{
								// isSubmitReady() is false while a submit is running, so a
								// repeated Enter cannot start a second one.
								if (entry.isSubmitReady())
								{
									entry.submit();
								}
							}
							else
							{
								entry.focusPassword();
							}
						}
						else
						{
							if (entry.isSubmitReady())
							{
								entry.submit();
							}
						}
						break;
					case KeyEvent.VK_ESCAPE:
						orderPane.clearAmounts();
						OrderLayouts.selectAllAndFocus(conditionPane.valueField);
						break;
					case KeyEvent.VK_UP:
					case KeyEvent.VK_DOWN:
						orderPane.priceKeyPressed(e, conditionPane.stockField.getText(), orderPane.priceField.getValue());
						break;
				}
			}
		}
		catch (Exception ex)
		{
			UI.printIt("StopLossPane-KeyEvent: " + ex);
		}
	}

	/**
	 * Validates the order fields and submits.
	 */
	public final void submit()
	{
		// This is cleared before any validation, which blocks re-entry until a failure path or the
		// cancel path sets it back.
		entry.setSubmitReady(false);
		// Syncs first so that buildOrderMessage() below reads the condition stock from
		// stockCodeField.
		syncConditionToOrder();

		try
		{
			if (!conditionPane.validateStock())
			{
				return;
			}

			if (!conditionPane.validateValue())
			{
				return;
			}

			// Checks run in this order: side, then quantity and price, then db.isPriceValid() with
			// the trigger value parsed as a float. If that parse fails, the outer catch logs it
			// and re-enables submit.
			if (orderPane.orderSide == 'B')
			{
				String msg = (language == 2) ? "止蝕盤必須為沽盤" : "Stop Loss Order must be sell order";
				conditionPane.showError(msg);
			}
			else if (!orderPane.validateQuantity(conditionPane.stockField.getText()) ||
					 !orderPane.validatePrice(conditionPane.stockField.getText()))
			{
				entry.setSubmitReady(true);
				return;
			}
			else if (db.isPriceValid(conditionPane.stockField.getText(),
					                      Float.parseFloat(conditionPane.valueField.getText()),
					                      orderPane.priceField.getValue()))
			{
				try
				{
					// Request layout: params holds PTTYPE, ACCNO, AccType, CREATED_BY, CONDITIONS
					// {"1" -> condition params} and ACTIONS {"1" -> PassMessages order}.
					HashMap params = new HashMap();
					HashMap conditions = new HashMap();
					HashMap actions = new HashMap();

					// Program trade type
					params.put("PTTYPE", "3");

					// Single condition
					String condIdx = "1";
					// Only one condition is sent, and its key is the string "1".
					conditions.put(condIdx, conditionPane.buildParams());

					// Account info
					String accno;
					// With accountType 2 the order is for the logged-in user, otherwise for the
					// client code on the entry. CREATED_BY below is always the logged-in user.
					if (accountType == 2)
					{
						accno = db.getUser();
					}
					else
					{
						accno = entry.getClientCode();
					}
					params.put("ACCNO", accno);
					// AccType is sent as a string, so the "" turns the account type into text, for
					// example 1 -> "1".
					params.put("AccType", db.getACType(accno) + "");
					params.put("CREATED_BY", db.getUser());

					params.put("CONDITIONS", conditions);

					// A null message means the order fields are not usable. Submit is re-enabled
					// and nothing is sent.
					if (orderPane.buildOrderMessage(accno, orderPane.stockCodeField.getText()) == null)
					{
						entry.setSubmitReady(true);
						return;
					}

					final String actionIdx = "1";
					// This builds the message a second time. The null-checked result above is not
					// reused.
					PassMessages order = orderPane.buildOrderMessage(accno, orderPane.stockCodeField.getText());

					// Stop Loss mode fields
					order.setData("OrderType", "S");
					order.setData("specialOrderReject", "Y");
					order.setData("specialOrderRejectFinal", "Y");

					actions.put(actionIdx, order);

					params.put("ACTIONS", actions);

					String title = (language == 2) ? "新增確認" : "New Confirm";
					String program = (language == 2) ? Chi.ptSTOPLOSS : Eng.ptSTOPLOSS;
					final EFOConfirm confirm = new EFOConfirm(title, entry.getFrame(), EFOConfirm.LANG_NONE, accountType, 1, 1);
					confirm.setLine1(accno);
					confirm.setLine2(program);
					confirm.setLine3(conditionPane.toString());
					confirm.setColoredLine1(orderPane.describeOrder(orderPane.stockCodeField.getText()), orderPane.orderSide);
					confirm.applyLanguage(language, font);
					confirm.showDialog();
					// Poll until the user confirms or cancels, or the dialog is closed
					while (!confirm.isDismissed())
					{
						try
						{
							Thread.sleep(500L);
						}
						catch (InterruptedException e) {}
						if (!confirm.isVisible())
						{
							break;
						}
					}
					// Only a confirmed dialog sends the request. submitReady is not reset on this
					// path, unlike the cancel path.
					if (confirm.isConfirmed())
					{
						entry.showMessage(" ", 'N');
						UI.printIt("Send SEC EFO StopLoss (NEW)");
						db.sendProgramTrade(9001, params);
						confirm.dispose();
						entry.waitForResponse();
					}
					else
					{
						UI.printIt("New SEC EFO StopLoss cancelled by user");
						confirm.dispose();
						entry.setSubmitReady(true);
						// After a cancel, focus returns to quantity so the order can be edited and
						// sent again.
						OrderLayouts.selectAllAndFocus(orderPane.quantityField);
					}
					// Bring entry to front after confirm disposes
					entry.bringToFront();
				}
				catch (Exception exc)
				{
					// Any failure while building or confirming leaves the form usable again
					// without a message.
					entry.setSubmitReady(true);
				}
			}
			else
			{
				// db.isPriceValid() rejected the price. Submit is re-enabled and the price field
				// gets focus.
				String msg = (language == 2) ? "價位超出限制" : "Price out of range";
				entry.showMessage(msg, 'R');
				entry.setSubmitReady(true);
				OrderLayouts.selectAllAndFocus(orderPane.priceField);
			}
		}
		catch (Exception e)
		{
			UI.printIt("StopLossPaneCheck: " + e);
			entry.setSubmitReady(true);
		}
	}

	/**
	 * Clears all inputs to their initial state.
	 */
	public final void clearInputs()
	{
		// Order inputs
		orderPane.reset();
		// Condition inputs
		conditionPane.clearInputs();
	}

	/** Propagates the loaded font to all pane sub-widgets. */
	public final void applyFont(Font f)
	{
		// This is kept for the confirm dialog, which submit() builds with applyLanguage(language,
		// font).
		font = f;
		widgets.setStatusFont(f);
		widgets.setQuantityFont(f);
		widgets.setStockFont(f);
		orderPane.applyFont(f);
		conditionPane.applyFont(f);
	}

	/**
	 * Sets the text language.
	 */
	public final void setLanguage(int language)
	{
		// This is kept for the message and dialog texts chosen in submit().
		this.language = language;

		widgets.applyMonitorActionLanguage(language, 'N');
		widgets.applyQuantityLanguage(language);
		widgets.applyStockLanguage(language);
		orderPane.setLanguage(language);
		conditionPane.loadBasicTypes(language);
	}

	/**
	 * Focuses the condition-section stock field (the pane's first input row).
	 */
	public final void focusCondition()
	{
		try
		{
			// Focus failures are ignored.
			OrderLayouts.selectAllAndFocus(conditionPane.stockField);
		}
		catch (Exception e)
		{
		}
	}
}
