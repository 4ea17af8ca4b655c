/*
 * Builds a two-section Swing panel with three monitor-condition rows above three order rows, and
 * drives keyboard entry, validation and submission of one multi-condition program trade. The
 * constructor registers this object as the key, mouse and spinner listener on every row's input
 * fields. keyPressed then moves focus along a fixed chain from the first condition's stock field
 * to the third order's price field, where Enter hands off to entry.submit. check and checkOrders
 * validate the rows in order, requiring them to be filled from row 1 without gaps, and record how
 * many were accepted in conditionCount and orderCount. sendOrder reads those counts to build the
 * request maps and the confirmation dialog, then sends through db.
 */
package efo.pane;

import efo.tools.ChineseLabels;
import efo.tools.ConditionPane;
import efo.tools.EFOConfirm;
import efo.tools.EfoMonitorLabels;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.TOrderPane;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Function panel for Multiple Monitoring.
 */
public class MultiPane extends JPanel implements ActionListener,
		KeyListener, MouseListener {

	/**
	 * When 2, sendOrder and showMessage use the Chinese texts; any other value selects the English
	 * ones. setLanguage overwrites it.
	 */
	private int language = 2;
	/**
	 * Stays null until applyFont is called; sendOrder hands it to the confirmation dialog.
	 */
	private Font font = null;
	private DB db = null;
	/**
	 * When 2, the account comes from db.getUser() and Enter on the last price field first demands
	 * a password; otherwise the account is entry's client code. It is also passed to every row and
	 * to the dialog.
	 */
	private int mode = 2;
	private EFOEntry entry = null;
	/**
	 * Builds the header panels of both sections and keeps their fonts and labels; applyFont and
	 * setLanguage update it alongside the rows.
	 */
	private EfoOrderPanel buttonPanel = new EfoOrderPanel();

    /**
     * Order rows are numbered 1 to 3 by layoutRow; row n is only counted when every row before it
     * was accepted.
     */
    private TOrderPane orderPane1 = null;
    private TOrderPane orderPane2 = null;
    private TOrderPane orderPane3 = null;

	/**
	 * Condition rows; the logic combo of row 2 sets MULTICONDAND for the whole trade, and row 3
	 * only shows that choice as a label.
	 */
	private ConditionPane conditionPane1 = null;
	private ConditionPane conditionPane2 = null;
	private ConditionPane conditionPane3 = null;
	private JPanel conditionPanel = null;
	private JPanel orderPanel = null;

	/**
	 * Both counts range from 0 to 3 and are rewritten by check and checkOrders; sendOrder includes
	 * exactly that many leading rows, so they are only meaningful right after a full validation
	 * pass.
	 */
	private int conditionCount = 0;
	private int orderCount = 0;

	/**
	 * Builds the condition section, then the order section, then stacks them. Each row gets the
	 * same db, entry and mode.
	 */
	public MultiPane(IfTRX trx, DB db, int mode, EFOEntry entry) {
		this.db = db;
		this.mode = mode;
		this.entry = entry;

		////////////////////////////////////////////////////////////////// Condition
		
		conditionPane1 = new ConditionPane(this.db, this.entry, this.mode);
		this.addConditionListeners(conditionPane1);
		conditionPane1.setMonitorIndex(1);
		
		conditionPane2 = new ConditionPane(this.db, this.entry, this.mode);
		this.addConditionListeners(conditionPane2);
		conditionPane2.setMonitorIndex(2);
		// The listener reads the conditionPane3 field when the event fires, not at registration,
		// so it sees row 3 once the next lines assign it. Any exception from the label update is
		// discarded.
		conditionPane2.logicCombo
				.addItemListener(new ItemListener() {
					public final void itemStateChanged(ItemEvent paramItemEvent) {
						try {
							conditionPane3.setLogicLabel(conditionPane2.logicCombo
									.getSelectedIndex());
						} catch (Exception e) {
						}
					}
				});
		// addConditionListeners does not cover the logic combo, so its key listener is added here;
		// keyPressed handles Enter and Escape on it.
		conditionPane2.logicCombo.addKeyListener(this);

		conditionPane3 = new ConditionPane(this.db, this.entry, this.mode);
		this.addConditionListeners(conditionPane3);
		conditionPane3.setMonitorIndex(3);

		this.conditionPanel = new JPanel();
		this.conditionPanel.setLayout(new javax.swing.BoxLayout(conditionPanel,
				BoxLayout.Y_AXIS));
		// The header panels are added before the rows so they sit on top in the vertical box.
		this.conditionPanel.add(this.buttonPanel
				.buildMonitorPanel('N'));
		this.conditionPanel.add(this.buttonPanel.buildStockPricePanel('M'));
		this.conditionPanel.add(Box.createVerticalStrut(2));
		this.conditionPanel.add(this.conditionPane1);
		this.conditionPanel.add(Box.createVerticalStrut(1));
		this.conditionPanel.add(this.conditionPane2);
		this.conditionPanel.add(Box.createVerticalStrut(1));
		this.conditionPanel.add(this.conditionPane3);
		this.conditionPanel.add(Box.createVerticalStrut(20));
		this.conditionPanel.setBackground(OrderLayouts.panelBackground);
		
		////////////////////////////////////////////////////////////////////////////////Order
		this.orderPane1 = new TOrderPane(this.db, this.entry, this.mode);
		this.orderPane2 = new TOrderPane(this.db, this.entry, this.mode);
		this.orderPane3 = new TOrderPane(this.db, this.entry, this.mode);
		this.orderPane1.layoutRow(1);
		this.orderPane2.layoutRow(2);
		this.orderPane3.layoutRow(3);

		this.addOrderListeners(orderPane1);
		this.addOrderListeners(orderPane2);
		this.addOrderListeners(orderPane3);

		this.orderPanel = new JPanel();
		this.orderPanel.setLayout(new javax.swing.BoxLayout(orderPanel,
				BoxLayout.Y_AXIS));
		this.orderPanel.add(this.buttonPanel
				.buildActionPanel('N'));
		this.orderPanel.add(this.buttonPanel
				.buildQuantityPanel('S'));
		this.orderPanel.add(Box.createVerticalStrut(2));
		this.orderPanel.add(this.orderPane1);
		this.orderPanel.add(Box.createVerticalStrut(1));
		this.orderPanel.add(this.orderPane2);
		this.orderPanel.add(Box.createVerticalStrut(1));
		this.orderPanel.add(this.orderPane3);
		this.orderPanel.add(Box.createVerticalStrut(2));
		this.orderPanel.setBackground(OrderLayouts.lightBackground);

		////////////////////////////////////////////////////////////////
		this.setLayout(new javax.swing.BoxLayout(this, BoxLayout.Y_AXIS));
		
		conditionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		orderPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.add(conditionPanel);
		this.add(orderPanel);

	}

	/**
	 * setupTypeCombo(1) runs first; if it or any registration throws, the exception is swallowed
	 * and the remaining fields of that row get no key listener.
	 */
	private void addConditionListeners(ConditionPane paramConditionPane) {
		try {
			paramConditionPane.setupTypeCombo(1);
			paramConditionPane.stockField.addKeyListener(this);
			paramConditionPane.typeCombo.addKeyListener(this);
			paramConditionPane.operatorCombo.addKeyListener(this);
			paramConditionPane.valueField.addKeyListener(this);
		} catch (Exception localException) {
		}
	}
	
	/**
	 * Key events go to keyPressed, mouse presses to mousePressed and spinner actions to
	 * actionPerformed. Like the condition version, a failure part-way leaves the later
	 * registrations undone without any log.
	 */
	private void addOrderListeners(TOrderPane orderPane) {
		try {
			orderPane.stockCodeField.addKeyListener(this);
			orderPane.quantityField.addKeyListener(this);
			orderPane.priceField.addKeyListener(this);

			orderPane.stockCodeField.addMouseListener(this);
			orderPane.quantityField.addMouseListener(this);
			orderPane.priceField.addMouseListener(this);

			orderPane.quantitySpinner.setActionListener(this);
			orderPane.priceSpinner.setActionListener(this);
		} catch (Exception localException) {
		}
	}

	/**
	 * The event source is not checked here: every spinner event goes to all three rows, each with
	 * its own current stock code and price value.
	 */
	public void actionPerformed(ActionEvent paramActionEvent) {
		orderPane1.onSpinnerAction(paramActionEvent, orderPane1.stockCodeField.getText(),
				orderPane1.priceField.getValue());
		orderPane2.onSpinnerAction(paramActionEvent, orderPane2.stockCodeField.getText(),
				orderPane2.priceField.getValue());
		orderPane3.onSpinnerAction(paramActionEvent, orderPane3.stockCodeField.getText(),
				orderPane3.priceField.getValue());
	}

	public void mouseClicked(MouseEvent paramMouseEvent) {
	}

	/**
	 * The press is forwarded to all three order rows without checking which field was clicked.
	 */
	public void mousePressed(MouseEvent paramMouseEvent) {
		orderPane1.onFieldClicked(paramMouseEvent);
		orderPane2.onFieldClicked(paramMouseEvent);
		orderPane3.onFieldClicked(paramMouseEvent);
	}

	public void mouseReleased(MouseEvent paramMouseEvent) {
	}

	public void mouseEntered(MouseEvent paramMouseEvent) {
	}

	public void mouseExited(MouseEvent paramMouseEvent) {
	}

	/**
	 * Dispatch goes by identity of the event source. For most fields Enter moves forward, Escape
	 * clears and steps back, and other keys return. Type and operator combos, and order stock-code
	 * fields, delegate to their row's own handler. Any exception is logged under the
	 * MultiPane-KeyEvent prefix.
	 */
	public void keyPressed(KeyEvent paramKeyEvent) {
		try {
			// Escape on the first field of the chain clears all six rows, blanks the message line
			// and returns focus to entry's list.
			if (paramKeyEvent.getSource() == this.conditionPane1.stockField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// An empty stock code skips submitStockCode, but focus still moves on to the
					// type combo.
					if (this.conditionPane1.stockField.getText().length() > 0)
						this.conditionPane1.submitStockCode();
					this.conditionPane1.typeCombo.requestFocus();
					break;
				case KeyEvent.VK_ESCAPE:
					this.clear();
					this.entry.showMessage(" ", 'N');
					this.entry.focusList();
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.conditionPane1.typeCombo) {
				this.conditionPane1.onTypeKey(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.conditionPane1.operatorCombo) {
				this.conditionPane1.onOperatorKey(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.conditionPane1.valueField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// Enter on row 1's value goes to row 2's logic combo, not its stock field,
					// because row 2 begins with the AND/OR choice.
					this.conditionPane2.logicCombo.requestFocus();
					break;
				case KeyEvent.VK_ESCAPE:
					this.conditionPane1.valueField.setText("");
					this.conditionPane1.operatorCombo.requestFocus();
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.conditionPane2.logicCombo) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					OrderLayouts.selectAllAndFocus(this.conditionPane2.stockField);
					break;
				case KeyEvent.VK_ESCAPE:
					// Escape on the logic combo only moves back and clears nothing, unlike the
					// stock and value fields.
					OrderLayouts.selectAllAndFocus(this.conditionPane1.valueField);
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.conditionPane2.stockField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					if (this.conditionPane2.stockField.getText().length() > 0)
						this.conditionPane2.submitStockCode();
					this.conditionPane2.typeCombo.requestFocus();
					break;
				case KeyEvent.VK_ESCAPE:
					this.conditionPane2.stockField.setText("");
					this.conditionPane2.logicCombo.requestFocus();
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.conditionPane2.typeCombo) {
				this.conditionPane2.onTypeKey(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.conditionPane2.operatorCombo) {
				this.conditionPane2.onOperatorKey(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.conditionPane2.valueField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// Row 2's value leads straight to row 3's stock field; row 3 has no combo of
					// its own, only the label kept in sync with row 2.
					OrderLayouts.selectAllAndFocus(this.conditionPane3.stockField);
					break;
				case KeyEvent.VK_ESCAPE:
					this.conditionPane2.valueField.setText("");
					this.conditionPane2.operatorCombo.requestFocus();
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.conditionPane3.stockField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					if (this.conditionPane3.stockField.getText().length() > 0) {
						this.conditionPane3.submitStockCode();
					}
					this.conditionPane3.typeCombo.requestFocus();
					break;
				case KeyEvent.VK_ESCAPE:
					this.conditionPane3.stockField.setText("");
					OrderLayouts.selectAllAndFocus(this.conditionPane2.valueField);
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.conditionPane3.typeCombo) {
				this.conditionPane3.onTypeKey(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.conditionPane3.operatorCombo) {
				this.conditionPane3.onOperatorKey(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.conditionPane3.valueField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// The last condition value hands focus across to the first order row.
					OrderLayouts.selectAllAndFocus(this.orderPane1.stockCodeField);
					break;
				case KeyEvent.VK_ESCAPE:
					this.conditionPane3.valueField.setText("");
					this.conditionPane3.operatorCombo.requestFocus();
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.orderPane1.stockCodeField) {
				// Escape clears the code and moves back to the previous field, yet the event still
				// reaches stockCodeKeyPressed afterwards, along with every other key.
				if (paramKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
					this.orderPane1.stockCodeField.setText("");
					OrderLayouts.selectAllAndFocus(this.conditionPane3.valueField);
				}
				this.orderPane1.stockCodeKeyPressed(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.orderPane1.quantityField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					OrderLayouts.selectAllAndFocus(this.orderPane1.priceField);
					break;
				case KeyEvent.VK_ESCAPE:
					// Escape on quantity or price clears that row's amounts and sends focus back
					// to the same row's stock code, not to the previous row.
					this.orderPane1.clearAmounts();
					OrderLayouts.selectAllAndFocus(this.orderPane1.stockCodeField);
					break;
				// Up and Down step the quantity through the row's handler, which receives the
				// current stock code.
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					this.orderPane1.quantityKeyPressed(paramKeyEvent,
							this.orderPane1.stockCodeField.getText());
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.orderPane1.priceField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// Enter always advances to the next row's stock field, even when that row is
					// meant to stay empty.
					OrderLayouts.selectAllAndFocus(this.orderPane2.stockCodeField);
					break;
				case KeyEvent.VK_ESCAPE:
					this.orderPane1.clearAmounts();
					OrderLayouts.selectAllAndFocus(this.orderPane1.stockCodeField);
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					this.orderPane1.priceKeyPressed(paramKeyEvent,
							this.orderPane1.stockCodeField.getText(),
							this.orderPane1.priceField.getValue());
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.orderPane2.stockCodeField) {
				if (paramKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
					this.orderPane2.stockCodeField.setText("");
					OrderLayouts.selectAllAndFocus(this.orderPane1.priceField);
				}
				this.orderPane2.stockCodeKeyPressed(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.orderPane2.quantityField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					OrderLayouts.selectAllAndFocus(this.orderPane2.priceField);
					break;
				case KeyEvent.VK_ESCAPE:
					this.orderPane2.clearAmounts();
					OrderLayouts.selectAllAndFocus(this.orderPane2.stockCodeField);
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					this.orderPane2.quantityKeyPressed(paramKeyEvent,
							this.orderPane2.stockCodeField.getText());
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.orderPane2.priceField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					OrderLayouts.selectAllAndFocus(this.orderPane3.stockCodeField);
					break;
				case KeyEvent.VK_ESCAPE:
					this.orderPane2.clearAmounts();
					OrderLayouts.selectAllAndFocus(this.orderPane2.stockCodeField);
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					this.orderPane2.priceKeyPressed(paramKeyEvent,
							this.orderPane2.stockCodeField.getText(),
							this.orderPane2.priceField.getValue());
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.orderPane3.stockCodeField) {
				if (paramKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
					this.orderPane3.stockCodeField.setText("");
					OrderLayouts.selectAllAndFocus(this.orderPane2.priceField);
				}
				this.orderPane3.stockCodeKeyPressed(paramKeyEvent);
				return;
			} else if (paramKeyEvent.getSource() == this.orderPane3.quantityField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					OrderLayouts.selectAllAndFocus(this.orderPane3.priceField);
					break;
				case KeyEvent.VK_ESCAPE:
					this.orderPane3.clearAmounts();
					OrderLayouts.selectAllAndFocus(this.orderPane3.stockCodeField);
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					this.orderPane3.quantityKeyPressed(paramKeyEvent,
							this.orderPane3.stockCodeField.getText());
					return;
				default:
					return;
				}
			} else if (paramKeyEvent.getSource() == this.orderPane3.priceField) {
				switch (paramKeyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// In mode 2 an empty password stops here and focuses the password box; submit
					// is not reached.
					if (this.mode == 2) {
						this.entry.getPasswordText();
						if (this.entry.getPasswordText().length() <= 0) {
							this.entry.focusPassword();
							return;
						}
					}
					// If entry is not ready, the break leaves the switch and nothing further runs
					// for this key.
					if (!this.entry.isSubmitReady())
						break;
					this.entry.submit();
					return;
				case KeyEvent.VK_ESCAPE:
					this.orderPane3.clearAmounts();
					OrderLayouts.selectAllAndFocus(this.orderPane3.stockCodeField);
					return;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					this.orderPane3.priceKeyPressed(paramKeyEvent,
							this.orderPane3.stockCodeField.getText(),
							this.orderPane3.priceField.getValue());
					return;
				default:
					return;
				}
			}
		} catch (Exception localException) {
			UI.printIt("MultiPane-KeyEvent: " + localException);
		}
	}

	public void keyReleased(KeyEvent paramKeyEvent) {
	}

	public void keyTyped(KeyEvent paramKeyEvent) {
	}

	/**
	 * The ready flag is cleared first. showMessage and the order-row failures in checkOrders set
	 * it back to true, while the condition validateStock and validateValue failures below return
	 * without touching it here.
	 */
	public final void check() {
		this.entry.setSubmitReady(false);
		this.conditionCount = 0;
		this.orderCount = 0;
		try {
			// With row 1 empty, the message depends on the other rows: all three empty gives the
			// monitor (1) text; row 2 or 3 filled gives the in-sequence text. Either way focus
			// returns to row 1's stock field.
			if (!conditionPane1.hasValue()) {
				if ((!conditionPane2.hasValue())
						&& (!conditionPane3.hasValue())) {
					showMessage(MSG_EMPTY_CONDITION1);
				} else {
					showMessage(MSG_EMPTY_CONDITION);
				}
				OrderLayouts.selectAllAndFocus(conditionPane1.stockField);
				return;
			}
			if (!conditionPane1.validateStock())
				return;
			if (!conditionPane1.validateValue())
				return;
			this.conditionCount += 1;
			// Rows are counted only while contiguous. For example, rows 1 and 2 filled with row 3
			// empty gives conditionCount 2 and goes on to checkOrders. Rows 1 and 3 filled with
			// row 2 empty shows the in-sequence message and focuses row 2, and nothing is sent.
			if (conditionPane2.hasValue()) {
				if (!conditionPane2.validateStock())
					return;
				if (!conditionPane2.validateValue())
					return;
				this.conditionCount += 1;
				if (conditionPane3.hasValue()) {
					if (!conditionPane3.validateStock())
						return;
					if (!conditionPane3.validateValue())
						return;
					this.conditionCount += 1;
					checkOrders();
				} else {
					checkOrders();
				}
			} else if (conditionPane3.hasValue()) {
				showMessage(MSG_EMPTY_CONDITION);
				OrderLayouts.selectAllAndFocus(conditionPane2.stockField);
			} else {
				checkOrders();
			}
		} catch (Exception localException) {
			// Errors are logged and submission is re-enabled so the user can try again.
			UI.printIt("MultiPaneCheck: " + localException);
			this.entry.setSubmitReady(true);
		}
	}

	/**
	 * Applies the same gap-free rule to the order rows and requires at least one of them. Each row
	 * checks stock code, then quantity, then price; && stops at the first failure. The validators
	 * get the row's stock code text. sendOrder is called only after every filled row is accepted.
	 */
	private void checkOrders() {
		this.orderCount = 0;
		try {
			if (orderPane1.hasInput()) {
				if (orderPane1.validateStockCode()
						&& orderPane1.validateQuantity(orderPane1.stockCodeField
								.getText())
						&& orderPane1.validatePrice(orderPane1.stockCodeField
								.getText())) {
					this.orderCount += 1;
					if (orderPane2.hasInput()) {
						if (orderPane2.validateStockCode()
								&& orderPane2.validateQuantity(orderPane2.stockCodeField
										.getText())
								&& orderPane2.validatePrice(orderPane2.stockCodeField
										.getText())) {
							this.orderCount += 1;
							if (orderPane3.hasInput()) {
								if (orderPane3.validateStockCode()
										&& orderPane3
												.validateQuantity(orderPane3.stockCodeField
														.getText())
										&& orderPane3
												.validatePrice(orderPane3.stockCodeField
														.getText())) {
									this.orderCount += 1;
									this.sendOrder();
								} else {
									// The row's validator failed; only the ready flag is restored
									// here, and no message is shown by this method.
									entry.setSubmitReady(true);
									return;
								}
							} else
								 {
								this.sendOrder();
							}
						} else
							 {
							entry.setSubmitReady(true);
							return;
						}
					} else if (orderPane3.hasInput()) {
						showMessage(MSG_EMPTY_ORDER);
						OrderLayouts
								.selectAllAndFocus(orderPane2.stockCodeField);
					} else {
						this.sendOrder();
					}
				} else {
					entry.setSubmitReady(true);
					return;
				}
			} else if (orderPane2.hasInput() || orderPane3.hasInput()) {
				showMessage(MSG_EMPTY_ORDER);
				OrderLayouts.selectAllAndFocus(orderPane1.stockCodeField);
			} else {
				// All three order rows are empty.
				showMessage(MSG_EMPTY_ORDER_1);
				OrderLayouts.selectAllAndFocus(orderPane1.stockCodeField);
			}
		} catch (Exception localException) {
			UI.printIt("MultiPaneCheckOrder: " + localException);
			this.entry.setSubmitReady(true);
		}
	}

	/**
	 * Builds objectMap holding PTTYPE, ACCNO, AccType, CREATED_BY, MULTICONDAND, a CONDITIONS map
	 * and an ACTIONS map. The inner maps are keyed "1" up to the respective count. The maps are
	 * filled before the dialog opens, and only objectMap is sent if the user confirms.
	 */
	private void sendOrder() {
		try {
			HashMap<String, Object> objectMap = new HashMap<String, Object>();
			HashMap<String, Object> conditionsMap = new HashMap<String, Object>();
			HashMap<String, Object> actionsMap = new HashMap<String, Object>();

			objectMap.put("PTTYPE", "9");
			if (this.conditionCount > 0) {
				conditionsMap.put("1", this.conditionPane1.buildParams());
			}
			if (this.conditionCount > 1) {
				conditionsMap.put("2", this.conditionPane2.buildParams());
			}
			if (this.conditionCount > 2) {
				conditionsMap.put("3", this.conditionPane3.buildParams());
			}
			// The account chosen here is used for ACCNO, for the AccType lookup, for each order
			// message and for the dialog's first line.
			String account = this.mode == 2 ? this.db.getUser() : this.entry
					.getClientCode();
			objectMap.put("ACCNO", account);
			objectMap.put("AccType", "" + this.db.getACType(account));
			objectMap.put("CREATED_BY", this.db.getUser());
			objectMap.put("CONDITIONS", conditionsMap);
			// Index 0 of row 2's combo gives Y and any other index gives N. It is read even when
			// only one condition is counted.
			if (this.conditionPane2.logicCombo.getSelectedIndex() == 0)
				objectMap.put("MULTICONDAND", "Y");
			else {
				objectMap.put("MULTICONDAND", "N");
			}
			if (this.orderCount > 0) {
				actionsMap.put("1", this.orderPane1.buildOrderMessage(account,
						this.orderPane1.stockCodeField.getText()));
			}
			if (this.orderCount > 1) {
				actionsMap.put("2", this.orderPane2.buildOrderMessage(account,
						this.orderPane2.stockCodeField.getText()));
			}
			if (this.orderCount > 2) {
				actionsMap.put("3", this.orderPane3.buildOrderMessage(account,
						this.orderPane3.stockCodeField.getText()));
			}
			objectMap.put("ACTIONS", actionsMap);
			
			// The title and the condition label follow the language field, with ChineseLabels or
			// EfoMonitorLabels as the source.
			String confirmTitle = "";
			String conditionLabel = "";
			if (this.language == 2) {
				confirmTitle = "\u65b0\u589e\u78ba\u8a8d";
				conditionLabel = ChineseLabels.multiConditional;
			} else {
				confirmTitle = "New Confirm";
				conditionLabel = EfoMonitorLabels.multiConditional;
			}
			// The dialog receives both counts along with the mode, and its lines are filled only
			// for counted rows.
			EFOConfirm confirmDialog = new EFOConfirm(confirmTitle,
					this.entry.getFrame(), EFOConfirm.LANG_NONE, this.mode,
					this.conditionCount, this.orderCount);
			confirmDialog.setLine1(account);
			confirmDialog.setLine2(conditionLabel);
			if (this.conditionCount > 0) {
				confirmDialog.setLine3("(1) " + this.conditionPane1.toString());
			}
			if (this.conditionCount > 1) {
				// Row 2's line is prefixed by the combo's selected item text. Row 3 uses the logic
				// label text, which the listener in the constructor keeps in step with the same
				// combo.
				confirmDialog.setLine4(this.conditionPane2.logicCombo
						.getSelectedItem() + " (2) " + this.conditionPane2);
			}
			if (this.conditionCount > 2) {
				confirmDialog.setLine5(this.conditionPane3.logicLabel.getText()
						+ " (3) " + this.conditionPane3);
			}
			if (this.orderCount > 0) {
				// Each order line is coloured by its row's orderSide.
				confirmDialog.setColoredLine1("(1) "
						+ this.orderPane1.describeOrder(this.orderPane1.stockCodeField.getText()),this.orderPane1.orderSide);
			}
			if (this.orderCount > 1) {
				confirmDialog.setColoredLine2("(2) "
						+ this.orderPane2.describeOrder(this.orderPane2.stockCodeField.getText()),this.orderPane2.orderSide);
			}
			if (this.orderCount > 2) {
				confirmDialog.setColoredLine3("(3) "
						+ this.orderPane3.describeOrder(this.orderPane3.stockCodeField.getText()),this.orderPane3.orderSide);
			}
			confirmDialog.applyLanguage(this.language,this.font);
			confirmDialog.showDialog();
			// wait until the dialog is answered or closed
			while (true) {
				if (confirmDialog.isDismissed()) {
					break;
				}
				try {
					Thread.sleep(500L);
				} catch (InterruptedException localInterruptedException) {
				}
				if (!confirmDialog.isVisible()) {
					break;
				}
			}
			// On confirm, the message line is cleared, objectMap is sent with 9001 and entry waits
			// for a response; the ready flag is not restored on this branch. On cancel, it is
			// restored and focus goes to row 1's quantity.
			if (confirmDialog.isConfirmed()) {
				this.entry.showMessage(" ", 'N');
				UI.printIt("Send SEC EFO Multi (NEW)");
				this.db.sendProgramTrade(9001,
						objectMap);
				confirmDialog.dispose();
				this.entry.waitForResponse();
			} else {
				UI.printIt("New SEC EFO Multi cancelled by user");
				confirmDialog.dispose();
				this.entry.setSubmitReady(true);
				OrderLayouts
						.selectAllAndFocus(this.orderPane1.quantityField);
			}
			// Runs after either branch, once the dialog is disposed.
			this.entry.bringToFront();
		} catch (Exception localException) {
			// Any failure while building or sending is logged and re-enables submission.
			UI.printIt("MultiPaneSendOrder: " + localException);
			this.entry.setSubmitReady(true);
		}
	}

	/**
	 * Resets all six rows; conditionCount and orderCount are left as they were until the next
	 * check.
	 */
	public final void clear() {
		this.orderPane1.reset();
		this.orderPane2.reset();
		this.orderPane3.reset();
		this.conditionPane1.clearInputs();
		this.conditionPane2.clearInputs();
		this.conditionPane3.clearInputs();
	}

	/**
	 * The font is also kept for the confirmation dialog that sendOrder builds later.
	 */
	public final void applyFont(Font f) {
		this.font = f;
		this.buttonPanel.setStatusFont(f);
		this.buttonPanel.setQuantityFont(f);
		this.buttonPanel.setStockFont(f);
		this.orderPane1.applyFont(f);
		this.orderPane2.applyFont(f);
		this.orderPane3.applyFont(f);
		this.conditionPane1.applyFont(f);
		this.conditionPane2.applyFont(f);
		this.conditionPane3.applyFont(f);
	}

	/**
	 * The stored language also picks the dialog and message texts. setLogicItems reloads row 2's
	 * combo items first; then row 3's label is rebuilt from whatever index the combo holds after
	 * the reload.
	 */
	public final void setLanguage(int lang) {
		this.language = lang;
		this.buttonPanel.applyMonitorActionLanguage(lang,'N');
		this.buttonPanel.applyQuantityLanguage(lang);
		this.buttonPanel.applyStockLanguage(lang);
		this.orderPane1.setLanguage(lang);
		this.orderPane2.setLanguage(lang);
		this.orderPane3.setLanguage(lang);
		this.conditionPane1.loadExtTypes(lang);
		this.conditionPane2.loadExtTypes(lang);
		this.conditionPane3.loadExtTypes(lang);
		this.conditionPane2.setLogicItems(lang);
		this.conditionPane3
				.setLogicLabel(this.conditionPane2.logicCombo.getSelectedIndex());
	}

	/**
	 * Focuses and selects row 1's stock field, the start of the keyPressed chain; failures are
	 * ignored.
	 */
	public final void focusFirst() {
		try {
			OrderLayouts.selectAllAndFocus(this.conditionPane1.stockField);
		} catch (Exception localException) {
		}
	}

	// MESSAGE CODE
	private static final int MSG_EMPTY_CONDITION = 0;
	/**
	 * Codes 0 to 3 choose the text in showMessage. 1 is for all condition rows being empty, 3 for
	 * all order rows being empty, and 0 and 2 for a gap in the condition or order rows.
	 */
	private static final int MSG_EMPTY_CONDITION1 = 1;
	private static final int MSG_EMPTY_ORDER = 2;
	private static final int MSG_EMPTY_ORDER_1 = 3;

	/**
	 * Shows the chosen text through entry with the 'R' flag and always re-enables submission. An
	 * unknown code shows an empty message.
	 */
	private void showMessage(int code) {
		String message = "";
		switch (code) {
		case MSG_EMPTY_CONDITION:
			if (this.language == 2) {
				message = "請順序輸入監察條件資料";
			} else {
				message = "Please enter parameter for monitor in sequence";
			}
			break;
		case MSG_EMPTY_CONDITION1:
			if (this.language == 2) {
				message = "請輸入監察條件(1)資料";
			} else {
				message = "Please enter parameter of Monitor (1)";
			}
			break;
		case MSG_EMPTY_ORDER:
			if (this.language == 2) {
				message = "請順序輸入" + Chi.ptACTION + "盤資料";
			} else {
				message = "Please enter trade order for Action in sequence";
			}
			break;
		case MSG_EMPTY_ORDER_1:
			if (this.language == 2) {
				message = "請輸入" + Chi.ptACTION + "盤(1)的資料";
			} else {
				message = "Please enter trade order of Action (1)";
			}
			break;
		default:
			break;
		}
		
		this.entry.showMessage(message, 'R');
		this.entry.setSubmitReady(true);
	}

}
