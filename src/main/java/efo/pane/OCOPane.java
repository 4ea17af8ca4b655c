/*
 * Sets up a one-cancels-other monitor on an existing order or pre-open order and sends it as a
 * program trade. The user picks a sequence type, types the sequence, enters a trigger value and
 * adjusts the action price. Field, condition and order sub-panels are stacked vertically, and this
 * class listens to their keys, mouse presses and price spinner so that each interaction first
 * reloads the record through loadOrder. The record found is kept in selectedOrder and drives the
 * stock code, side and status line shown. Submission runs checkAndSubmit, then isPriceInRange,
 * then submitOco; the entry's submit-ready flag is lowered for the attempt and raised again when a
 * record or price check fails or the user cancels.
 */
package efo.pane;

import efo.tools.ChineseLabels;
import efo.tools.ConditionPane;
import efo.tools.EFOConfirm;
import efo.tools.EfoMonitorLabels;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.TOrderPane;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;
import isurewin.preopen.object.PreOpenRec;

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
 * Acts as the action, key and mouse listener for its own child fields; only actionPerformed,
 * mousePressed and keyPressed do work, and the remaining listener methods are empty.
 */
public class OCOPane extends JPanel implements ActionListener, KeyListener, MouseListener {

    /**
     * Builds the layout and locks what the monitor takes from the chosen order: condition type and
     * operator fixed and disabled, stock codes read-only, quantity locked, buy and sell buttons
     * disabled, leaving the sequence, trigger value and action price for the user.
     */
    public OCOPane(IfTRX trx, DB db, int clientType, EFOEntry entry) {
        // layouts
        this.db = db;
        this.clientType = clientType;
        this.entry = entry;
        topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(fieldPane.buildMonitorPanel('C'));
        topPanel.add(Box.createVerticalStrut(5));
        topPanel.add(fieldPane.buildAccountPanel());
        topPanel.add(Box.createVerticalStrut(30));
        topPanel.setBackground(OrderLayouts.panelBackground);
        // These listeners feed the Enter/Escape focus chain in keyPressed for the sequence combo
        // and field.
        fieldPane.accountCombo.addKeyListener(this);
        fieldPane.accountField.addKeyListener(this);

        conditionPane = new ConditionPane(db, entry, clientType);
        conditionPane.createTypeCombo(1);
        conditionPane.updateMonitorLabel(0);
        conditionPane.typeCombo.setSelectedIndex(0);
        // The operator is set again by showOrderDetails: index 0 for a sell ('A') order and index
        // 1 for a buy ('B') order.
        conditionPane.typeCombo.setEnabled(false);
        conditionPane.operatorCombo.setSelectedIndex(0);
        conditionPane.operatorCombo.setEnabled(false);
        conditionPane.stockField.setEditable(false);
        // Routing the value field's mouse presses here makes the record reload before any other
        // handling.
        conditionPane.valueField.addKeyListener(this);
        conditionPane.valueField.addMouseListener(this);

        // Order Pane
        orderPane = new TOrderPane(db, entry, clientType);
        orderPane.layoutActionRow(0);
        orderPane.stockCodeField.setEditable(false);
        // Quantity and side come from the selected order; showOrderDetails selects the side button
        // itself.
        orderPane.lockQuantity();
        orderPane.sellButton.setEnabled(false);
        orderPane.buyButton.setEnabled(false);
        orderPane.priceField.addKeyListener(this);
        orderPane.priceField.addMouseListener(this);
        // actionPerformed reloads the record before the order pane applies a spinner step.
        orderPane.priceSpinner.setActionListener(this);

        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        bottomPanel.add(fieldPane.buildActionPanel('C'));
        bottomPanel.add(fieldPane.buildStockPricePanel('E'));
        bottomPanel.add(conditionPane);
        bottomPanel.add(Box.createVerticalStrut(4));
        bottomPanel.add(fieldPane.buildQuantityPanel('E'));
        bottomPanel.add(orderPane);
        bottomPanel.add(Box.createVerticalStrut(1));
        bottomPanel.setBackground(OrderLayouts.panelBackground);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(topPanel);
        add(bottomPanel);
    }

    /**
     * Load selected order
     */
    private void loadOrder() {
        // Reads the sequence field; combo index 0 means an order sequence fetched with
        // db.getOrder, any other index a pre-open reference fetched with db.getPreOrder. The fetch
        // is skipped when selectedOrder already has the right type and the same key: with a
        // PreOpenRec whose preopenRef is 1234 and the field reading "1234", nothing happens. A
        // null lookup clears the details but keeps the typed text. Exceptions are swallowed,
        // leaving the earlier state.
        try {
            String seq = fieldPane.accountField.getText();
            if (fieldPane.accountCombo.getSelectedIndex() == 0) {
                if (selectedOrder == null) {
                    selectedOrder = db.getOrder(seq);
                    if (selectedOrder != null) {
                        showOrderDetails(selectedOrder);
                    } else {
                        clearSelection();
                    }
                } else {
                    // A record of the other kind, such as a pre-open record from an earlier
                    // selection, forces a fresh order lookup.
                    if (!(selectedOrder instanceof OrderMonitorMod)) {
                        selectedOrder = db.getOrder(seq);
                        if (selectedOrder != null) {
                            showOrderDetails(selectedOrder);
                        } else {
                            clearSelection();
                        }
                        return;
                    }
                    // Same sequence as the order already held, so the displayed details stay as
                    // they are.
                    if (seq.equals(((OrderMonitorMod) selectedOrder).orderSeq)) {
                        return;
                    } else {
                        selectedOrder = db.getOrder(seq);
                        if (selectedOrder != null) {
                            showOrderDetails(selectedOrder);
                        } else {
                            clearSelection();
                        }
                    }
                }
            } else {  // Pre-order
                if (selectedOrder != null) {
                    if (!(selectedOrder instanceof PreOpenRec)) {
                        selectedOrder = db.getPreOrder(seq);
                        if (selectedOrder != null) {
                            showOrderDetails(selectedOrder);
                        } else {
                            clearSelection();
                        }
                        return;
                    }
                    // The pre-open reference is numeric, so it is turned into a string before
                    // comparing with the field text.
                    if (seq.equals(String.valueOf((((PreOpenRec) selectedOrder).preopenRef)))) {
                        return;
                    } else {
                        selectedOrder = db.getPreOrder(seq);
                        if (selectedOrder != null) {
                            showOrderDetails(selectedOrder);
                        } else {
                            clearSelection();
                        }
                    }
                } else {
                    selectedOrder = db.getPreOrder(seq);
                    if (selectedOrder != null) {
                        showOrderDetails(selectedOrder);
                    } else {
                        clearSelection();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reloading first keeps the stock code passed to onSpinnerAction in step with the sequence
     * currently typed.
     */
    public void actionPerformed(ActionEvent ae) {
        loadOrder();
        orderPane.onSpinnerAction(ae, orderPane.stockCodeField.getText(), orderPane.priceField.getValue());
    }

    /**
     * Same reload-first order as actionPerformed, before the order pane handles the click.
     */
    public void mousePressed(MouseEvent me) {
        loadOrder();
        orderPane.onFieldClicked(me);
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Enter moves focus forward through sequence combo, sequence field, trigger value and action
     * price; Escape steps back or resets. Keys not handled for a source return with no effect.
     */
    public void keyPressed(KeyEvent ke) {
        try {
            if (ke.getSource() == fieldPane.accountCombo) {
                switch (ke.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                        break;
                    case KeyEvent.VK_ESCAPE:
                        // Escape on the combo clears the whole panel, blanks the message line and
                        // gives focus back to the entry's list.
                        reset();
                        entry.showMessage(" ", 'N');
                        entry.focusList();
                        return;
                    default:
                        return;
                }
            } else if (ke.getSource() == fieldPane.accountField) {
                switch (ke.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // Focus moves to the trigger value, then loadOrder fills stock, side and
                        // status from the typed sequence.
                        OrderLayouts.selectAllAndFocus(conditionPane.valueField);
                        loadOrder();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        // Escape on the sequence field clears everything, including the typed
                        // sequence, and returns to the combo.
                        reset();
                        entry.showMessage(" ", 'N');
                        fieldPane.accountCombo.requestFocus();
                        return;
                    default:
                        return;
                }
            } else if (ke.getSource() == conditionPane.valueField) {
                switch (ke.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        OrderLayouts.selectAllAndFocus(orderPane.priceField);
                        break;
                    case KeyEvent.VK_ESCAPE:
                        // Escape on an input clears it and steps focus one field back.
                        conditionPane.valueField.setText("");
                        OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                        return;
                    default:
                        return;
                }
            } else if (ke.getSource() == orderPane.priceField) {
                switch (ke.getKeyCode()) {

                    case KeyEvent.VK_ENTER:
                        // For clientType 2 Enter needs a non-empty password, otherwise focus goes
                        // to the password field. entry.submit is called only while the entry
                        // reports readiness, so Enter during a pending submission does nothing
                        // here.
                        if (clientType == 2) {
                            entry.getPasswordText();
                            if (entry.getPasswordText().length() > 0) {
                                if (entry.isSubmitReady()) {
                                    entry.submit();
                                }
                                break;
                            } else {
                                entry.focusPassword();
                                return;
                            }
                        } else {
                            if (entry.isSubmitReady()) {
                                entry.submit();
                            }
                        }
                        break;

                    case KeyEvent.VK_ESCAPE:
                        orderPane.priceField.setText("");
                        OrderLayouts.selectAllAndFocus(conditionPane.valueField);
                        return;

                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                        // Up and Down step the action price through the order pane, given the
                        // current stock code and price.
                        orderPane.priceKeyPressed(ke, orderPane.stockCodeField.getText(), orderPane.priceField.getValue());
                        break;
                }
            }
        } catch (Exception e) {
            UI.printIt("OCOPane-KeyEvent: " + e);
        }
    }

    /**
     * check and submit OCO monitor
     */
    public final void checkAndSubmit() {
        // Readiness is lowered before any check; the sequence, record and price rejections below
        // raise it again after their message so the user can correct and retry.
        entry.setSubmitReady(false);
        try {
            // Empty sequence: prompt, in Chinese when language is 2, for an order or pre-open
            // sequence.
            if ((fieldPane.accountField == null) || (fieldPane.accountField.getText().length() <= 0)) {
                String msg = "";
                if (language == 2) {
                    msg = "請輸入" + ChineseLabels.orderSeq + "/" + ChineseLabels.preOpenSeq;
                } else {
                    msg = "Please enter " + EfoMonitorLabels.orderSeq + "/" + EfoMonitorLabels.preOpenSeq;
                }
                entry.showMessage(msg, 'R');
                entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(fieldPane.accountField);
            } else if (conditionPane.valueField.getText().length() > 0) {
                // Reload so the checks below use the record matching the sequence now typed.
                loadOrder();
                if (fieldPane.accountCombo.getSelectedIndex() == 0) {   //for order#
                    if ((selectedOrder != null) && (selectedOrder instanceof OrderMonitorMod)) {
                        OrderMonitorMod order = (OrderMonitorMod) selectedOrder;
                        // Only orders with status O, M or Q and a positive outstanding quantity
                        // qualify; status 'O' with 0 outstanding is rejected as not outstanding.
                        if (((order.orderStatus == 'O') || (order.orderStatus == 'M') || (order.orderStatus == 'Q')) && (order.orderOutQty > 0)) {
                            // Codes of six or more characters get the not-available message: "700"
                            // passes, "600000" does not. When isPriceInRange fails it restores
                            // readiness itself.
                            if ((order.sctyCode.length() < 6)) {
                                if (orderPane.validatePrice(order.sctyCode)) {
                                    if (isPriceInRange()) {
                                        submitOco();
                                    }
                                } else {
                                    entry.setSubmitReady(true);
                                }
                            } else {
                                String msg = "";
                                if (language == 2) {
                                    msg = ChineseLabels.errNotAvailableSse;
                                } else {
                                    msg = EfoMonitorLabels.errNotAvailableSse;
                                }
                                entry.showMessage(msg, 'R');
                                entry.setSubmitReady(true);
                                OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                            }
                        } else {
                            String msg = "";
                            if (language == 2) {
                                msg = ChineseLabels.errMonitorNotOutstanding;
                            } else {
                                msg = EfoMonitorLabels.errMonitorNotOutstanding;
                            }
                            entry.showMessage(msg, 'R');
                            entry.setSubmitReady(true);
                            OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                        }
                    } else {
                        String msg = "";
                        if (language == 2) {
                            msg = ChineseLabels.errInvalidOrderSeq;
                        } else {
                            msg = EfoMonitorLabels.errInvalidOrderSeq;
                        }
                        entry.showMessage(msg, 'R');
                        entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                    }
                } else {
                    if ((selectedOrder != null) && (selectedOrder instanceof PreOpenRec)) {
                        PreOpenRec order = (PreOpenRec) selectedOrder;
                        String secNo = String.valueOf(order.sctyCode);
                        // Pre-open records must have status 'A'; the 99999 limit matches the
                        // five-character limit of the order branch.
                        if (order.status == 'A') {
                            if (order.sctyCode <= 99999) {
                                if (orderPane.validatePrice(secNo)) {
                                    if (isPriceInRange()) {
                                        submitOco();
                                    } else {
                                        entry.setSubmitReady(true);
                                    }
                                } else {
                                    entry.setSubmitReady(true);
                                }
                            } else {
                                String msg = "";
                                if (language == 2) {
                                    msg = ChineseLabels.errNotAvailableSse;
                                } else {
                                    msg = EfoMonitorLabels.errNotAvailableSse;
                                }
                                entry.showMessage(msg, 'R');
                                entry.setSubmitReady(true);
                                OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                            }
                        } else {
                            String msg = "";
                            if (language == 2) {
                                msg = ChineseLabels.errMonitorNotOutstanding;
                            } else {
                                msg = EfoMonitorLabels.errMonitorNotOutstanding;
                            }
                            entry.showMessage(msg, 'R');
                            entry.setSubmitReady(true);
                            OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                        }
                    } else {
                        String msg = "";
                        if (language == 2) {
                            msg = ChineseLabels.errInvalidPreOrderSeq;
                        } else {
                            msg = EfoMonitorLabels.errInvalidPreOrderSeq;
                        }
                        entry.showMessage(msg, 'R');
                        entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(fieldPane.accountField);
                    }
                }
            } else {
                String msg = "";
                if (language == 2) {
                    msg = "請輸入監察條件的值";
                } else {
                    msg = "Please enter value of condition";
                }
                // Without a trigger value the condition pane shows the error beside its own
                // fields.
                conditionPane.showError(msg);
            }
        } catch (Exception e) {
            // Exceptions, including a failed float parse of the trigger value in isPriceInRange,
            // are logged here and readiness restored.
            UI.printIt("OCOPaneCheck: " + e);
            entry.setSubmitReady(true);
        }
    }

    /**
     * Side 'A' counts as sell, any other side as buy. The database judges the action price against
     * the trigger value and side; parsing non-numeric trigger text throws, which checkAndSubmit
     * catches. On rejection a message is shown, readiness restored and the price field refocused.
     */
    private boolean isPriceInRange() {
        boolean isBuy = true;
        if ((orderPane.orderSide == 'A')) {
            isBuy = false;
        }
        if (db.isPriceValid(orderPane.stockCodeField.getText(), Float.parseFloat(conditionPane.valueField.getText()), orderPane.priceField.getValue(), isBuy)) {
            return true;
        } else {
            String msg = "";
            if (language == 2) {
                msg = "執行的價位超出限制";
            } else {
                msg = "Price of Action out of range";
            }
            entry.showMessage(msg, 'R');
            entry.setSubmitReady(true);
            OrderLayouts.selectAllAndFocus(orderPane.priceField);
            return false;
        }
    }

    /**
     * Generate OCO monitor embedded order and send submit
     */
    @SuppressWarnings("unchecked")
    private void submitOco() {
        // Builds the map sent with code 9001: PTTYPE "6", ACCNO, AccType, CREATED_BY, CONDITIONS
        // holding key "1" with the condition pane's parameters plus a trigger key, and ACTIONS
        // holding key "1" with the order message. Nothing is sent unless the confirm dialog is
        // accepted.
        try {
            HashMap pmmt = new HashMap();       // Program trade MT
            HashMap conditions = new HashMap(); // Conditions, support only 1 condition
            HashMap actions = new HashMap();    // Actions, support only 1 action
            HashMap condition;                  // Condition
            String monitorStr = "";
            pmmt.put("PTTYPE", "6");

            condition = conditionPane.buildParams();
            if (fieldPane.accountCombo.getSelectedIndex() == 0) {
                // Trigger key follows the combo: TRIGGERORDERSEQ for an order sequence,
                // TRIGGERPREF for a pre-open reference, both holding the raw field text.
                condition.put("TRIGGERORDERSEQ", fieldPane.accountField.getText() + "");   // Trigger order
            } else {
                condition.put("TRIGGERPREF", fieldPane.accountField.getText() + "");   // Trigger pre-open order
            }

            conditions.put("1", condition);

            // Text shown in the confirm dialog
            monitorStr += (String) fieldPane.accountCombo.getSelectedItem();
            monitorStr += " " + fieldPane.accountField.getText();

            String user = "";
            // For clientType 2 the account is the DB user; other types use the entry's client
            // code. CREATED_BY is set from db.getUser() in both cases.
            if (clientType == 2) {
                user = db.getUser();
            } else {
                user = entry.getClientCode();
            }

            pmmt.put("ACCNO", user);
            pmmt.put("AccType", db.getACType(user) + "");
            pmmt.put("CREATED_BY", db.getUser());
            pmmt.put("CONDITIONS", conditions);

            // A null order message stops the submission with readiness restored; otherwise the
            // message is built again for the actions map.
            if (orderPane.buildOrderMessage(user, orderPane.stockCodeField.getText()) == null) {
                entry.setSubmitReady(true);
                return;
            } else {
                actions.put("1", orderPane.buildOrderMessage(user, orderPane.stockCodeField.getText()));
            }
            pmmt.put("ACTIONS", actions);

            String title = "";
            String line2 = "";
            EFOConfirm confirm;

            String ptMonitor = "";
            String ptAction = "";

            // English labels get a trailing space before the ": " added below; the Chinese labels
            // do not.
            if (language == 2) {
                title = "新增確認";
                line2 = ChineseLabels.limitOrMarketPrice;
                ptMonitor = Chi.ptMONITOR;
                ptAction = Chi.ptACTION;
            } else {
                title = "New Confirm";
                line2 = EfoMonitorLabels.limitOrMarketPrice;
                ptMonitor = Eng.ptMONITOR;
                ptMonitor += " ";
                ptAction = Eng.ptACTION;
                ptAction += " ";

            }
            confirm = new EFOConfirm(title, entry.getFrame(),
                    EFOConfirm.LANG_NONE, clientType,
                    2,
                    1,
                    2);

            confirm.setLine1(user);
            confirm.setLine2(line2);
            confirm.setLine3(ptMonitor + ": " + monitorStr);
            confirm.setLine4(ptMonitor + ": " + conditionPane.toString());
            // The action line is coloured by orderSide, set by showOrderDetails from the record's
            // side.
            confirm.setColoredLine2(ptAction + ": " + orderPane.describeOrder(orderPane.stockCodeField.getText()), orderPane.orderSide);


            confirm.applyLanguage(language, font);
            confirm.showDialog();
            // Polls every half second until the dialog reports dismissed or is no longer visible,
            // blocking the calling thread; an interrupt just resumes polling.
            while (!confirm.isDismissed()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ix) {
                }
                if (confirm.isVisible() == false) {
                    break;
                }
            }
            // On confirm readiness stays lowered and entry.waitForResponse takes over; on cancel
            // readiness is restored and focus goes to the quantity field.
            if (confirm.isConfirmed()) {
                entry.showMessage(" ", 'N');
                UI.printIt("Send SEC EFO OCO Trade (NEW)");
                db.sendProgramTrade(9001, pmmt);
                confirm.dispose();
                entry.waitForResponse();
            } else {
                UI.printIt("New SEC EFO OCO cancelled by user");
                confirm.dispose();
                entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(orderPane.quantityField);
            }
            // Runs after both confirm and cancel.
            entry.bringToFront();
        } catch (Exception e) {
            // Any failure while building or sending restores readiness so the user can try again.
            entry.setSubmitReady(true);
        }
    }

    /**
     * Selects the given order or pre-open record.
     * @param orderObj
     */
    public final void setSelectedOrder(Object orderObj) {
        // selectedOrder is stored first so a later loadOrder with the same key skips the database.
        // An OrderMonitorMod sets combo index 0, a PreOpenRec index 1; other types fill no fields,
        // and null makes showOrderDetails clear the selection.
        try {
            selectedOrder = orderObj;
            if (orderObj instanceof OrderMonitorMod) {
                OrderMonitorMod order = (OrderMonitorMod) orderObj;
                fieldPane.accountCombo.setSelectedIndex(0);
                fieldPane.accountField.setText(order.orderSeq);
                // The action price starts at the record's own price.
                orderPane.priceField.setText(order.orderPrice + "");
            } else if (orderObj instanceof PreOpenRec) {
                PreOpenRec order = (PreOpenRec) orderObj;
                fieldPane.accountCombo.setSelectedIndex(1);
                fieldPane.accountField.setText(order.preopenRef + "");
                orderPane.priceField.setText(order.price + "");
            }
            showOrderDetails(selectedOrder);

            // setAutoStock runs only when showOrderDetails produced a stock code.
            if (orderPane.stockCodeField.getText().length() > 0) {
                entry.setAutoStock(orderPane.stockCodeField.getText(), orderPane.orderSide);
            }
            OrderLayouts.selectAllAndFocus(conditionPane.valueField);
        } catch (Exception e) {
        }
    }

    /**
     * Copies stock code, side and size into the condition pane, order pane and status line. Size
     * is the original quantity: an order with 2000 outstanding and 1000 filled shows 3000; a
     * pre-open record gives its volume directly. Exceptions are swallowed.
     */
    private void showOrderDetails(Object order) {
        if (order == null) {
            clearSelection();
            return;
        }
        try {
            String ctyCode = "";
            float price = 0;
            char action = 'A';
            String actionStr = "";
            long volume = 0;
            if (order instanceof OrderMonitorMod) {
                OrderMonitorMod monitor = (OrderMonitorMod) order;
                ctyCode = monitor.sctyCode;
                action = monitor.orderSide;
                price = monitor.orderPrice;
                volume = monitor.orderOutQty + monitor.orderFillQty;
            } else if (order instanceof PreOpenRec) {
                PreOpenRec monitor = (PreOpenRec) order;
                ctyCode = monitor.sctyCode + "";
                action = monitor.side;
                price = monitor.price;
                volume = monitor.volume;
            }
            this.conditionPane.stockField.setText(ctyCode);
            this.orderPane.stockCodeField.setText(ctyCode);
            // 'A' selects sell and operator index 0, 'B' buy and index 1; any other side leaves
            // operator, buttons and orderSide unchanged and the side text empty.
            switch (action) {
                case 'A':
                    conditionPane.operatorCombo.setSelectedIndex(0);
                    orderPane.sellButton.setSelected(true);
                    orderPane.orderSide = 'A';
                    if (language == 2) {
                        actionStr = Chi.SELL;
                    } else {
                        actionStr = Eng.SELL;
                    }
                    break;
                case 'B':
                    conditionPane.operatorCombo.setSelectedIndex(1);
                    orderPane.buyButton.setSelected(true);
                    orderPane.orderSide = 'B';
                    if (language == 2) {
                        actionStr = Chi.BUY;
                    } else {
                        actionStr = Eng.BUY;
                    }
                    break;
            }
            // Both branches format alike; language only changes the side word held in actionStr.
            if (language == 2) {
                fieldPane.statusLabel.setText(" " + OrderLayouts.formatOrderLine(ctyCode, actionStr, volume, price));
            } else {
                fieldPane.statusLabel.setText(" " + OrderLayouts.formatOrderLine(ctyCode, actionStr, volume, price));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Full clear, including the typed sequence; used by Escape on the sequence combo and field.
     */
    public final void reset() {
        fieldPane.statusLabel.setText("");
        fieldPane.accountField.setText("");
        orderPane.reset();
        conditionPane.clearInputs();
        selectedOrder = null;
    }

    /**
     * Like reset but keeps the typed sequence, so after a failed lookup the user can correct the
     * text.
     */
    private void clearSelection() {
        fieldPane.statusLabel.setText("");
        orderPane.reset();
        conditionPane.clearInputs();
        selectedOrder = null;
    }

    public final void applyFont(Font f) {
        // Kept so submitOco can apply the same font to the confirm dialog.
        font = f;
        fieldPane.setAccountFont(f);
        fieldPane.setStatusFont(f);
        fieldPane.setQuantityFont(f);
        fieldPane.setStockFont(f);
        orderPane.applyFont(f);
        conditionPane.applyFont(f);
    }

    /**
     * Relabels the sub-panels and redraws the selected record so the side word in the status line
     * follows the new language.
     */
    public final void setLanguage(int lang) {
        language = lang;
        fieldPane.applyAccountLanguage(language);
        fieldPane.applyMonitorActionLanguage(language, 'C');
        fieldPane.applyQuantityLanguage(language);
        fieldPane.applyStockLanguage(language);
        orderPane.setLanguage(language);
        conditionPane.loadBasicTypes(lang);
        if (selectedOrder != null) {
            showOrderDetails(selectedOrder);
        }
    }

    public final void focusEntry() {
        try {
            OrderLayouts.selectAllAndFocus(fieldPane.accountField);
        } catch (Exception e) {
        }
    }

    /**
     * 2 selects the Chinese texts throughout this class; any other value selects English.
     */
    private int language = 2;
    private Font font = null;
    private DB db = null;
    /**
     * 2 requires a password on Enter and uses the DB user as the account.
     */
    private int clientType = 2;
    private EFOEntry entry = null;
    /**
     * Created by its initializer, which runs before the constructor body builds panels from it.
     */
    private EfoOrderPanel fieldPane = new EfoOrderPanel();
    private JPanel topPanel = null;
    private JPanel bottomPanel = null;
    private TOrderPane orderPane = null;
    private ConditionPane conditionPane = null;
    /**
     * Holds an OrderMonitorMod, a PreOpenRec or null; loadOrder compares its key with the sequence
     * field to decide whether to fetch again.
     */
    private Object selectedOrder = null;
}
