/*
 * Lets a user place a reverse order against an existing monitored order, which is either a regular
 * order (combo index 0) or a pre-open record (any other index). The typed reference is resolved by
 * loadOrder, and fillFromOrder copies the stock code into two TOrderPane rows and gives them the
 * side opposite to the monitored order. updateRemainingQty splits the order total so the first row
 * takes the entered quantity and the second row takes the rest. Submitting runs submitOrder, then
 * checkAllocation, then validateAllocation, then sendReverseOrder, which builds a nested HashMap
 * request, asks for confirmation and sends it through DB. selectedOrder, totalQty and actionCount
 * are shared state across these steps, and entry's submit-ready flag is turned off at the start
 * and turned back on by most rejection paths.
 */
package efo.pane;

import efo.tools.ChineseLabels;
import efo.tools.EFOConfirm;
import efo.tools.EfoMonitorLabels;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.TOrderPane;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;
import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;
import isurewin.bss.tools.PosQuantityTextField;
import isurewin.bss.tools.TradeSpinner;
import isurewin.preopen.object.PreOpenRec;

import java.awt.Color;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Registered as the action, key and mouse listener for its own widgets and for both order rows, so
 * each handler first checks the event source to decide what to do.
 */
public class ReversePane extends JPanel implements ActionListener, KeyListener, MouseListener {
   
    // 1 = English, 2 = Chinese
    private int language = 2;
    /**
     * Kept only so sendReverseOrder can pass the same font to the confirmation dialog; it stays
     * null until applyFont is called.
     */
    private Font font = null;
   
    private IfTRX trxInterface = null;
    private DB database = null;
    /**
     * The value 2 has three effects here: the account number becomes database.getUser(), and Enter
     * on the second price field asks for a password before submitting.
     */
    private int accountType = 2;
    /**
     * Owning window, used for messages, focus, the password, the submit-ready flag and the actual
     * submit.
     */
    private EFOEntry entry = null;
   
    /**
     * Shared widgets: the reference-type combo, the reference text field (accountField) and the
     * status label that describes the monitored order.
     */
    private EfoOrderPanel inputWidgets = new EfoOrderPanel();
   
    private JPanel statusPanel = null;
    private JPanel bodyPanel = null;
    private JPanel topPanel = null;
    private JPanel quantityPanel = null;
    private JPanel titlePanel = null;
    private JPanel spinnerPane = null;
   
    /**
     * Row 1 of the reverse order; its stock code, quantity and price go into action "1" of the
     * request.
     */
    private TOrderPane firstOrderPane = null;
    private JPanel sidePanel = null;
    /**
     * Row 2 of the reverse order; it is only sent when checkAllocation sets actionCount to 2.
     */
    private TOrderPane secondOrderPane = null;
   
    // Either an OrderMonitorMod or a PreOpenRec
    private Object selectedOrder = null;
   
    private JLabel headerLabel = null;
    private JLabel totalLabel = null;
    private JLabel subHeaderLabel = null;
    private JLabel moreLabel = null;
    private JLabel unitLabel = null;
    private JLabel noteLabel = null;
    private JLabel hintLabel = null;
    private JLabel titleLabel = null;
    /**
     * The quantity for the first row; updateRemainingQty derives both row quantities from it.
     */
    private PosQuantityTextField quantityField = null;
    // Number of order panes included in the request (1 or 2)
    private int actionCount = 0;
   
    private TradeSpinner spinner = new TradeSpinner();
   
    /**
     * The monitored order's full quantity: outstanding plus filled for an OrderMonitorMod, or
     * volume for a PreOpenRec. It is 0 when nothing is loaded.
     */
    private long totalQty = 0;
   
  
    public ReversePane(IfTRX trxRef, DB dbRef, int accountTypeRef, EFOEntry entryRef) {
        trxInterface = trxRef;
        database = dbRef;
        accountType = accountTypeRef;
        entry = entryRef;
       
        titlePanel = new JPanel();
        quantityPanel = new JPanel();
        statusPanel = new JPanel();
       
        titleLabel = new CLabel(ChineseLabels.monitoringStagesIntro, Color.black);
        // The widths and heights arrays give each component its size within the row, in the same
        // order as the component array.
        OrderLayouts.layoutRowWithColor(new JComponent[] { titleLabel }, new int[] { 350 }, new int[] { 19 }, titlePanel, OrderLayouts.panelBackground);
       
        moreLabel = new CLabel(ChineseLabels.stage1Prefix + Chi.ptMORE, CLabel.LEFT, Color.black);
        unitLabel = new CLabel(ChineseLabels.stage1Suffix, CLabel.LEFT, Color.black);
        quantityField = new PosQuantityTextField(10);
        // The spinner wraps quantityField, and its up and down buttons report to actionPerformed,
        // which compares the event source with spinner.getUpButton and spinner.getDownButton.
        spinnerPane = spinner.getSpinnerPane(quantityField);
        spinner.setActionListener(this);
        OrderLayouts.layoutRowWithColor(
            new JComponent[] { moreLabel, spinnerPane, unitLabel },
            new int[] { 140, 100, 200 },
            new int[] { 19, 19, 19 },
            quantityPanel,
            OrderLayouts.panelBackground
        );
       
        noteLabel = new CLabel(ChineseLabels.stage2Text, CLabel.LEFT, Color.black);
        noteLabel.setOpaque(true);
        noteLabel.setBackground(OrderLayouts.panelBackground);
        CLabel.fixSize(noteLabel, 350, 19);
        OrderLayouts.layoutRowWithColor(
            new JComponent[] { noteLabel },
            new int[] { 350 },
            new int[] { 19 },
            statusPanel,
            OrderLayouts.panelBackground
        );
       
        topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(inputWidgets.buildMonitorPanel('N'));
        topPanel.add(Box.createVerticalStrut(5));
        topPanel.add(inputWidgets.buildAccountPanel());
        topPanel.add(Box.createVerticalStrut(5));
        topPanel.add(titlePanel);
        topPanel.add(Box.createVerticalStrut(2));
        topPanel.add(quantityPanel);
        topPanel.add(Box.createVerticalStrut(2));
        topPanel.add(statusPanel);
        topPanel.add(Box.createVerticalStrut(8));
        topPanel.setBackground(OrderLayouts.panelBackground);
       
        // Key and mouse events from the reference fields and the quantity field come back to
        // keyPressed and mousePressed, which drive the focus chain and reload the order.
        inputWidgets.accountCombo.addKeyListener(this);
        inputWidgets.accountField.addKeyListener(this);
        quantityField.addKeyListener(this);
        quantityField.addMouseListener(this);
       
        hintLabel = new CLabel(ChineseLabels.noteConsolidate, CLabel.LEFT, Color.black);
        hintLabel.setBackground(OrderLayouts.panelBackground);
       
        sidePanel = inputWidgets.buildQuantityPanel('S');
        firstOrderPane = new TOrderPane(database, entry, accountType);
        secondOrderPane = new TOrderPane(database, entry, accountType);
        firstOrderPane.layoutRow(1);
        secondOrderPane.layoutRow(2);
        // Each row is wired to this panel before both rows are locked, so their price keys and
        // price spinners also pass through this class.
        initOrderPane(firstOrderPane);
        initOrderPane(secondOrderPane);
        firstOrderPane.lockQuantity();
        secondOrderPane.lockQuantity();
       
        headerLabel = new CLabel(ChineseLabels.totalLabel, CLabel.RIGHT, Color.black);
        subHeaderLabel = new CLabel(ChineseLabels.qtyMustMatchMonitor, CLabel.LEFT, Color.black);
        // "---" is the placeholder that updateRemainingQty and the clear methods also use whenever
        // there is no positive total.
        totalLabel = new CLabel("---", CLabel.LEFT, Color.black);
       
        JPanel totalRow = new JPanel();
        OrderLayouts.layoutRowWithColor(
            new JComponent[] { headerLabel, totalLabel, subHeaderLabel },
            new int[] { 208, 90, 250 },
            new int[] { 18, 18, 18 },
            totalRow,
            OrderLayouts.panelBackground
        );
       
        bodyPanel = new JPanel();
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.Y_AXIS));
        bodyPanel.add(inputWidgets.buildActionPanel('N'));
        bodyPanel.add(sidePanel);
        bodyPanel.add(Box.createVerticalStrut(2));
        bodyPanel.add(firstOrderPane);
        bodyPanel.add(Box.createVerticalStrut(2));
        bodyPanel.add(secondOrderPane);
        bodyPanel.add(Box.createVerticalStrut(2));
        bodyPanel.add(totalRow);
        bodyPanel.add(Box.createVerticalStrut(6));
        bodyPanel.add(hintLabel);
        bodyPanel.setBackground(OrderLayouts.panelBackground);
       
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        topPanel.setAlignmentX(LEFT_ALIGNMENT);
        bodyPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(topPanel);
        add(bodyPanel);
    }
   
    /**
     * Turns off stock code editing and the side buttons because fillFromOrder sets both from the
     * monitored order. The price field and price spinner are routed back to this panel's handlers.
     */
    private void initOrderPane(TOrderPane panelRef) {
        panelRef.stockCodeField.setEditable(false);
        panelRef.sideGroup.clearSelection();
        panelRef.buyButton.setEnabled(false);
        panelRef.sellButton.setEnabled(false);
        panelRef.priceField.addKeyListener(this);
        panelRef.priceField.addMouseListener(this);
        panelRef.priceSpinner.setActionListener(this);
    }
   
    // Looks up the order (index 0) or pre-open order for the entered reference, unless already loaded
    private void loadOrder() {
        try {
            String orderText = inputWidgets.accountField.getText();
            if (inputWidgets.accountCombo.getSelectedIndex() == 0) {
                if (selectedOrder == null) {
                    selectedOrder = database.getOrder(orderText);
                    if (selectedOrder != null) {
                        fillFromOrder(selectedOrder);
                    } else {
                        clearOrder();
                    }
                    return;
                }
                // A cached pre-open record does not count when the combo asks for a regular order,
                // so the reference is looked up again.
                if (!(selectedOrder instanceof OrderMonitorMod)) {
                    selectedOrder = database.getOrder(orderText);
                    if (selectedOrder != null) {
                        fillFromOrder(selectedOrder);
                    } else {
                        clearOrder();
                    }
                    return;
                }
                // Comparing text with orderSeq avoids a database call on every spinner click or
                // mouse press while the reference is unchanged.
                if (orderText.equals(((OrderMonitorMod) selectedOrder).orderSeq)) {
                    return;
                }
                selectedOrder = database.getOrder(orderText);
                if (selectedOrder == null) {
                    clearOrder();
                    return;
                }
                fillFromOrder(selectedOrder);
            } else {
                if (selectedOrder != null) {
                    if (!(selectedOrder instanceof PreOpenRec)) {
                        selectedOrder = database.getPreOrder(orderText);
                        if (selectedOrder != null) {
                            fillFromOrder(selectedOrder);
                        } else {
                            clearOrder();
                        }
                        return;
                    }
                    // preopenRef is compared as its decimal string, so a typed value with extra
                    // spaces or leading zeros does not match and causes a new lookup.
                    if (orderText.equals(String.valueOf(((PreOpenRec) selectedOrder).preopenRef))) {
                        return;
                    }
                    selectedOrder = database.getPreOrder(orderText);
                    if (selectedOrder == null) {
                        clearOrder();
                        return;
                    }
                    fillFromOrder(selectedOrder);
                } else {
                    selectedOrder = database.getPreOrder(orderText);
                    if (selectedOrder != null) {
                        fillFromOrder(selectedOrder);
                    } else {
                        clearOrder();
                    }
                }
                return;
            }
        } catch (Exception ignored) {
        }
    }
   
    /**
     * Every action first syncs selectedOrder with the typed reference. The quantity spinner
     * buttons change quantityField, and any other source is passed to both rows' onSpinnerAction.
     */
    public void actionPerformed(ActionEvent eventRef) {
        loadOrder();
        String stockCode = firstOrderPane.stockCodeField.getText();
        if (eventRef.getSource() == spinner.getUpButton()) {
            // Refreshes the quote for the order's stock before asking the spinner for the next
            // quantity, which also receives the database and stock code.
            firstOrderPane.updateQuote(stockCode);
            try {
                String newQty = spinner.getUpQty(quantityField.getValue(), database, stockCode);
                // A null or empty result leaves the current quantity as it is, but the row split
                // is still recalculated below.
                if (newQty != null && newQty.length() > 0) {
                    quantityField.setText(newQty);
                }
            } catch (Exception ex) {
                System.out.println("ReversePane-FQBtnUp: " + ex);
            }
            updateRemainingQty();
            return;
        }
        if (eventRef.getSource() == spinner.getDownButton()) {
            firstOrderPane.updateQuote(stockCode);
            try {
                String newQty = spinner.getDownQty(quantityField.getValue(), database, stockCode);
                if (newQty != null && newQty.length() > 0) {
                    quantityField.setText(newQty);
                }
            } catch (Exception ex) {
                System.out.println("ReversePane-FQBtnDown: " + ex);
            }
            updateRemainingQty();
            return;
        }
        // Both rows get the same event, whichever row's spinner fired it, together with each row's
        // own stock code and current price.
        firstOrderPane.onSpinnerAction(eventRef, firstOrderPane.stockCodeField.getText(), firstOrderPane.priceField.getValue());
        secondOrderPane.onSpinnerAction(eventRef, secondOrderPane.stockCodeField.getText(), secondOrderPane.priceField.getValue());
    }
   
    /**
     * A press on the quantity field or either price field reloads the order, lets each row react,
     * and then redistributes quantities between the rows.
     */
    public void mousePressed(MouseEvent eventRef) {
        loadOrder();
        firstOrderPane.onFieldClicked(eventRef);
        secondOrderPane.onFieldClicked(eventRef);
        updateRemainingQty();
    }
   
    public void mouseClicked(MouseEvent eventRef) {}
    public void mouseEntered(MouseEvent eventRef) {}
    public void mouseExited(MouseEvent eventRef) {}
    public void mouseReleased(MouseEvent eventRef) {}
   
    public void keyTyped(KeyEvent eventRef) {}
    public void keyReleased(KeyEvent eventRef) {}
   
    /**
     * Enter moves forward through the fields in this order: combo, reference, quantity, first
     * price, second price, submit. Escape clears the current field and moves one step back. Escape
     * on the combo instead clears everything and returns focus to the owning list.
     */
    public void keyPressed(KeyEvent eventRef) {
        try {
            if (eventRef.getSource() == inputWidgets.accountCombo) {
                switch (eventRef.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                        break;
                    case KeyEvent.VK_ESCAPE:
                        clearInputs();
                        entry.showMessage(" ", 'N');
                        entry.focusList();
                        break;
                    default:
                        break;
                }
                return;
            }
            if (eventRef.getSource() == inputWidgets.accountField) {
                switch (eventRef.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // Focus moves first, then the reference is resolved, and setOrder rewrites
                        // the quantities and price and then moves focus to the first price field.
                        OrderLayouts.selectAllAndFocus(quantityField);
                        loadOrder();
                        setOrder(selectedOrder);
                        break;
                    case KeyEvent.VK_ESCAPE:
                        clearInputs();
                        entry.showMessage(" ", 'N');
                        inputWidgets.accountCombo.requestFocus();
                        break;
                    default:
                        break;
                }
                return;
            }
            if (eventRef.getSource() == quantityField) {
                switch (eventRef.getKeyCode()) {
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                        // Up and down arrows on the quantity field step it through the same
                        // spinner logic as the spinner buttons.
                        String stockCode = firstOrderPane.stockCodeField.getText();
                        firstOrderPane.updateQuote(stockCode);
                        switch (eventRef.getKeyCode()) {
                            case KeyEvent.VK_UP:
                                try {
                                    String newQty = spinner.getUpQty(quantityField.getValue(), database, stockCode);
                                    if (newQty != null && newQty.length() > 0) {
                                        quantityField.setText(newQty);
                                    }
                                } catch (Exception ex) {
                                    System.out.println("ReversePane-QtyKeyUp: " + ex);
                                }
                                break;
                            case KeyEvent.VK_DOWN:
                                try {
                                    String newQty = spinner.getDownQty(quantityField.getValue(), database, stockCode);
                                    if (newQty != null && newQty.length() > 0) {
                                        quantityField.setText(newQty);
                                    }
                                } catch (Exception ex) {
                                    System.out.println("ReversePane-QtyKeyDown: " + ex);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.VK_ENTER:
                        OrderLayouts.selectAllAndFocus(firstOrderPane.priceField);
                        break;
                    case KeyEvent.VK_ESCAPE:
                        quantityField.setText("");
                        OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                        break;
                    default:
                        break;
                }
                // Runs after every key on the quantity field, including ones that change nothing,
                // so the row split and total label stay in step with quantityField.
                updateRemainingQty();
                return;
            }
            if (eventRef.getSource() == firstOrderPane.priceField) {
                switch (eventRef.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        OrderLayouts.selectAllAndFocus(secondOrderPane.priceField);
                        break;
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                        firstOrderPane.priceKeyPressed(eventRef, firstOrderPane.stockCodeField.getText(), firstOrderPane.priceField.getValue());
                        break;
                    case KeyEvent.VK_ESCAPE:
                        firstOrderPane.priceField.setText("");
                        OrderLayouts.selectAllAndFocus(quantityField);
                        break;
                    default:
                        break;
                }
                return;
            }
            if (eventRef.getSource() == secondOrderPane.priceField) {
                switch (eventRef.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // When accountType is 2, an empty password sends focus to the password
                        // field instead of submitting. In both cases the method returns here,
                        // without reaching the break below.
                        if (accountType == 2) {
                            entry.getPasswordText();
                            if (entry.getPasswordText().length() > 0) {
                                if (entry.isSubmitReady()) {
                                    entry.submit();
                                }
                            } else {
                                entry.focusPassword();
                            }
                            return;
                        }
                        // isSubmitReady blocks a second submit while a previous one is being
                        // checked or is awaiting a response.
                        if (entry.isSubmitReady()) {
                            entry.submit();
                        }
                        break;
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                        secondOrderPane.priceKeyPressed(eventRef, secondOrderPane.stockCodeField.getText(), secondOrderPane.priceField.getValue());
                        break;
                    case KeyEvent.VK_ESCAPE:
                        secondOrderPane.priceField.setText("");
                        OrderLayouts.selectAllAndFocus(firstOrderPane.priceField);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            UI.printIt("RelatedPane-KeyEvent: " + ex);
        }
    }
   
    /**
     * Turns off submit readiness before checking, so repeated triggers are ignored. Rejection
     * paths here show a message, turn readiness back on and refocus the field at fault. The checks
     * run in this order: reference present, quantity valid, reference resolved to the right type,
     * order state, stock code range, and finally the row allocation.
     */
    public final void submitOrder() {
        entry.setSubmitReady(false);
        try {
            if (inputWidgets.accountField == null || inputWidgets.accountField.getText().length() <= 0) {
                String message;
                if (language == 2) {
                    message = "請輸入" + ChineseLabels.orderSeq + "/" + ChineseLabels.preOpenSeq;
                } else {
                    message = "Please enter " + EfoMonitorLabels.orderSeq + "/" + EfoMonitorLabels.preOpenSeq;
                }
                entry.showMessage(message, 'R');
                entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                return;
            }
            // validateQuantity shows its own message and sets readiness when it rejects.
            if (!validateQuantity()) return;
           
            // Reloads so the checks below use the order that matches the text currently typed, not
            // a stale cached one.
            loadOrder();
            if (inputWidgets.accountCombo.getSelectedIndex() == 0) {
                if (selectedOrder == null || !(selectedOrder instanceof OrderMonitorMod)) {
                    String message;
                    if (language == 2) {
                        message = ChineseLabels.errInvalidOrderSeq;
                    } else {
                        message = EfoMonitorLabels.errInvalidOrderSeq;
                    }
                    entry.showMessage(message, 'R');
                    entry.setSubmitReady(true);
                    OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                    return;
                }
                OrderMonitorMod order = (OrderMonitorMod) selectedOrder;
                // The && tests bind tighter than ||, so the order is rejected if its status is not
                // O, M or Q, or if its outstanding quantity is zero or less. For example, status
                // 'O' with orderOutQty 0 is still rejected.
                if (order.orderStatus != 'O' && order.orderStatus != 'M' && order.orderStatus != 'Q' || order.orderOutQty <= 0) {
                    String message;
                    if (language == 2) {
                        message = ChineseLabels.errMonitorNotOutstanding;
                    } else {
                        message = EfoMonitorLabels.errMonitorNotOutstanding;
                    }
                    entry.showMessage(message, 'R');
                    entry.setSubmitReady(true);
                    OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                    return;
                }
                // Any filled quantity rejects the order, so only orders with no fills get this
                // far.
                if (order.orderFillQty > 0) {
                    String message;
                    if (language == 2) {
                        message = ChineseLabels.errMonitorPartialTrade;
                    } else {
                        message = EfoMonitorLabels.errMonitorPartialTrade;
                    }
                    entry.showMessage(message, 'R');
                    entry.setSubmitReady(true);
                    OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                    return;
                }
                // A code length of six or more characters shows the errNotAvailableSse message.
                // For example, "00700" (five characters) passes and "600000" (six) is rejected.
                if (order.sctyCode.length() >= 6) {
                    String message;
                    if (language == 2) {
                        message = ChineseLabels.errNotAvailableSse;
                    } else {
                        message = EfoMonitorLabels.errNotAvailableSse;
                    }
                    entry.showMessage(message, 'R');
                    entry.setSubmitReady(true);
                    OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                    return;
                }
                // orderFillQty is 0 here because of the check above, so the total equals the
                // outstanding quantity.
                checkAllocation(order.orderOutQty + order.orderFillQty);
            } else {
                if (selectedOrder == null || !(selectedOrder instanceof PreOpenRec)) {
                    String message;
                    if (language == 2) {
                        message = ChineseLabels.errInvalidPreOrderSeq;
                    } else {
                        message = EfoMonitorLabels.errInvalidPreOrderSeq;
                    }
                    entry.showMessage(message, 'R');
                    entry.setSubmitReady(true);
                    OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                    return;
                }
                PreOpenRec order = (PreOpenRec) selectedOrder;
                if (order.status != 'A') {
                    String message;
                    if (language == 2) {
                        message = ChineseLabels.errMonitorNotAvailable;
                    } else {
                        message = EfoMonitorLabels.errMonitorNotAvailable;
                    }
                    entry.showMessage(message, 'R');
                    entry.setSubmitReady(true);
                    OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                    return;
                }
                // The pre-open stock code is numeric, so the six-digit limit is checked as a value
                // above 99999.
                if (order.sctyCode > 99999) {
                    String message;
                    if (language == 2) {
                        message = ChineseLabels.errNotAvailableSse;
                    } else {
                        message = EfoMonitorLabels.errNotAvailableSse;
                    }
                    entry.showMessage(message, 'R');
                    entry.setSubmitReady(true);
                    OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
                    return;
                }
                checkAllocation(order.volume);
            }
        } catch (Exception ex) {
            UI.printIt("ReversePaneCheck: " + ex);
            entry.setSubmitReady(true);
        }
    }
   
    /**
     * Checks quantityField, which is the first row's quantity, in three steps: it must be
     * positive, it must pass isLotValid, and it must be within isLotSizeValid, all for the first
     * row's stock code. It returns false on the first failure. An exception returns false without
     * turning submit readiness back on.
     */
    private boolean validateQuantity() {
        String stockCode = firstOrderPane.stockCodeField.getText();
        try {
            if (quantityField.getValue() <= 0) {
                String message;
                if (language == 2) {
                    message = "請輸入" + Chi.ptMONITOR + "的" + ChineseLabels.fillQty;
                } else {
                    message = "Please enter " + EfoMonitorLabels.fillQty + " of " + Eng.ptMONITOR;
                }
                entry.showMessage(message, 'R');
                entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(quantityField);
                return false;
            }
            if (!database.isLotValid(stockCode, quantityField.getValue())) {
                String message;
                if (language == 2) {
                    message = Chi.ptMONITOR + "的" + ChineseLabels.fillQty + "不正確";
                } else {
                    message = "Invalid lot size of " + Eng.ptMONITOR + " " + EfoMonitorLabels.fillQty;
                }
                entry.showMessage(message, 'R');
                entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(quantityField);
                return false;
            }
            if (!database.isLotSizeValid(stockCode, quantityField.getValue())) {
                String message;
                if (language == 2) {
                    message = Chi.ptMONITOR + "的" + ChineseLabels.fillQty + "超出限制!";
                } else {
                    message = "Lot size of " + Eng.ptMONITOR + " " + EfoMonitorLabels.fillQty + " is over upper limit";
                }
                entry.setSubmitReady(true);
                entry.showMessage(message, 'R');
                OrderLayouts.selectAllAndFocus(quantityField);
                return false;
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
   
    // The second order pane is only included when it carries a quantity
    private void checkAllocation(long totalQtyRef) {
        // Reset on each attempt so a stale count from an earlier submit never decides how many
        // rows sendReverseOrder adds.
        actionCount = 0;
        try {
            if (!firstOrderPane.validateQuantity(firstOrderPane.stockCodeField.getText()) || !firstOrderPane.validatePrice(firstOrderPane.stockCodeField.getText())) {
                entry.setSubmitReady(true);
                return;
            }
            if (secondOrderPane.getQuantity() <= 0 || secondOrderPane.priceField.getValue() <= 0.0f) {
                if (secondOrderPane.getQuantity() <= 0) {
                    actionCount = 1;
                    if (!validateAllocation(totalQtyRef)) return;
                    sendReverseOrder();
                    return;
                }
                // Reached when the second row has a quantity but a price of 0 or less; the row's
                // own validatePrice decides whether that is allowed.
                if (secondOrderPane.validateQuantity(secondOrderPane.stockCodeField.getText()) && secondOrderPane.validatePrice(secondOrderPane.stockCodeField.getText())) {
                    actionCount = 2;
                    if (!validateAllocation(totalQtyRef)) return;
                    sendReverseOrder();
                    return;
                }
                entry.setSubmitReady(true);
                return;
            }
            if (secondOrderPane.validateQuantity(secondOrderPane.stockCodeField.getText()) && secondOrderPane.validatePrice(secondOrderPane.stockCodeField.getText())) {
                actionCount = 2;
                if (!validateAllocation(totalQtyRef)) return;
                sendReverseOrder();
                return;
            }
            entry.setSubmitReady(true);
        } catch (Exception ex) {
            UI.printIt("ReversePaneCheckOrder: " + ex);
            entry.setSubmitReady(true);
        }
    }
   
    // Both pane quantities must add up to the monitored order's quantity
    private boolean validateAllocation(long totalQtyRef) {
        try {
            long firstQty = firstOrderPane.quantityField.getValue();
            long secondQty = secondOrderPane.quantityField.getValue();
            if (firstQty < 0) {
                firstQty = 0;
            }
            if (secondQty < 0) {
                secondQty = 0;
            }
            if (firstQty + secondQty != totalQtyRef) {
                String message;
                if (language == 2) {
                    message = ChineseLabels.errActionQtyMismatch;
                } else {
                    message = EfoMonitorLabels.errActionQtyMismatch;
                }
                entry.showMessage(message, 'R');
                entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(quantityField);
                return false;
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
   
    /**
     * Builds the request as nested HashMaps. The header holds PTTYPE "8", ACCNO, AccType and
     * CREATED_BY. CONDITIONS holds key "1" with the trigger reference. ACTIONS holds key "1" for
     * the first row and, when actionCount is 2, key "2" for the second. The request is only sent
     * after the confirmation dialog is accepted.
     */
    private void sendReverseOrder() {
        try {
            HashMap header = new HashMap();
            HashMap triggerMap = new HashMap();
            HashMap orderMap = new HashMap();
            HashMap triggerData = new HashMap();
           
            header.put("PTTYPE", "8");
           
            String description;
            // The trigger key depends on the reference type: TRIGGERORDERSEQ for a regular order
            // and TRIGGERPREF for a pre-open record. Both branches build the same description from
            // the combo item and the typed reference.
            if (inputWidgets.accountCombo.getSelectedIndex() == 0) {
                triggerData.put("TRIGGERORDERSEQ", inputWidgets.accountField.getText() + "");
                description = (String) inputWidgets.accountCombo.getSelectedItem() + " " + inputWidgets.accountField.getText();
            } else {
                triggerData.put("TRIGGERPREF", inputWidgets.accountField.getText() + "");
                description = (String) inputWidgets.accountCombo.getSelectedItem() + " " + inputWidgets.accountField.getText();
            }
           
            triggerMap.put("1", triggerData);
           
            String clientCode;
            // With accountType 2 the logged-in user is the account; otherwise the client code
            // comes from the owning window. The account type is then looked up for that code.
            if (accountType == 2) {
                clientCode = database.getUser();
            } else {
                clientCode = entry.getClientCode();
            }
           
            header.put("ACCNO", clientCode);
            header.put("AccType", database.getACType(clientCode) + "");
            header.put("CREATED_BY", database.getUser());
            header.put("CONDITIONS", triggerMap);
           
            if (actionCount > 0) {
                orderMap.put("1", firstOrderPane.buildOrderMessage(clientCode, firstOrderPane.stockCodeField.getText()));
            }
            if (actionCount > 1) {
                orderMap.put("2", secondOrderPane.buildOrderMessage(clientCode, secondOrderPane.stockCodeField.getText()));
            }
           
            header.put("ACTIONS", orderMap);
           
            String confirmTitle;
            String reverseLabel;
            if (language == 2) {
                confirmTitle = "新增確認";
                reverseLabel = ChineseLabels.reverse;
            } else {
                confirmTitle = "New Confirm";
                reverseLabel = EfoMonitorLabels.reverse;
            }
           
            // The dialog is told how many rows to show through actionCount; each row's description
            // line is coloured by its orderSide.
            EFOConfirm confirm = new EFOConfirm(confirmTitle, entry.getFrame(), EFOConfirm.LANG_NONE, accountType, 1, actionCount);
            confirm.setLine1(clientCode);
            confirm.setLine2(reverseLabel);
            confirm.setLine3(description);
           
            if (actionCount > 0) {
                confirm.setColoredLine1("(1) " + firstOrderPane.describeOrder(firstOrderPane.stockCodeField.getText()), firstOrderPane.orderSide);
            }
            if (actionCount > 1) {
                confirm.setColoredLine2("(2) " + secondOrderPane.describeOrder(secondOrderPane.stockCodeField.getText()), secondOrderPane.orderSide);
            }
           
            confirm.applyLanguage(language, font);
            confirm.showDialog();
            // Wait until the user answers or the dialog is closed
            while (!confirm.isDismissed()) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ignored) {
                }
                if (!confirm.isVisible()) break;
            }
           
            // After confirmation the request goes out through sendProgramTrade with 9001, and the
            // window waits for a response without turning readiness back on here. After a cancel,
            // readiness is turned back on and focus returns to the quantity field.
            if (confirm.isConfirmed()) {
                entry.showMessage(" ", 'N');
                UI.printIt("Send SEC EFO Reverse (NEW)");
                database.sendProgramTrade(9001, header);
                confirm.dispose();
                entry.waitForResponse();
            } else {
                UI.printIt("New SEC EFO Reverse cancelled by user");
                confirm.dispose();
                entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(quantityField);
            }
           
            entry.bringToFront();
        } catch (Exception ex) {
            System.out.println(ex);
            entry.setSubmitReady(true);
        }
    }
   
    /**
     * Sets the order from outside, or after Enter on the reference field. It updates the combo and
     * reference text to match the order's kind, so a later loadOrder reuses it without a new
     * lookup. Null clears the order but keeps the typed reference. For example, an order with
     * outQty 800 and fillQty 200 puts 1000 in both quantityField and the first row, so the second
     * row gets 0.
     */
    public final void setOrder(Object orderRef) {
        try {
            selectedOrder = orderRef;
            if (orderRef == null) {
                clearOrder();
                return;
            }
            // The second row is emptied first so that only the first row carries the full quantity
            // after this method.
            secondOrderPane.quantityField.setText("");
            secondOrderPane.priceField.setText("");
            if (orderRef instanceof OrderMonitorMod) {
                OrderMonitorMod order = (OrderMonitorMod) orderRef;
                inputWidgets.accountCombo.setSelectedIndex(0);
                inputWidgets.accountField.setText(order.orderSeq);
                firstOrderPane.quantityField.setText((order.orderOutQty + order.orderFillQty) + "");
                quantityField.setText((order.orderOutQty + order.orderFillQty) + "");
            } else if (orderRef instanceof PreOpenRec) {
                PreOpenRec order = (PreOpenRec) orderRef;
                inputWidgets.accountCombo.setSelectedIndex(1);
                inputWidgets.accountField.setText(order.preopenRef + "");
                firstOrderPane.quantityField.setText(order.volume + "");
                quantityField.setText(order.volume + "");
            }
           
            // fillFromOrder computes pendingPrice from the price range, so it has to run before
            // pendingPrice is read on the next line.
            fillFromOrder(selectedOrder);
            // A pending price of zero or less leaves the first price field as it was.
            if (firstOrderPane.pendingPrice > 0.0f) {
                firstOrderPane.priceField.setText(firstOrderPane.pendingPrice + "");
            }
           
            // Tells the owning window the stock and the reverse side, but only when a stock code
            // was loaded.
            if (firstOrderPane.stockCodeField.getText().length() > 0) {
                entry.setAutoStock(firstOrderPane.stockCodeField.getText(), firstOrderPane.orderSide);
            }
            OrderLayouts.selectAllAndFocus(firstOrderPane.priceField);
        } catch (Exception ignored) {
        }
    }
   
    // Reverse orders take the opposite side of the monitored order
    private void fillFromOrder(Object orderRef) {
        if (orderRef == null) {
            clearOrder();
            return;
        }
        try {
            char side = 'A';
            String stockCode = "";
            float[] rangeValues = null;
            float price = 0.0f;
            String sideText = "";
           
            if (orderRef instanceof OrderMonitorMod) {
                OrderMonitorMod order = (OrderMonitorMod) orderRef;
                stockCode = order.sctyCode;
                side = order.orderSide;
                price = order.orderPrice;
                totalQty = order.orderOutQty + order.orderFillQty;
            } else {
                if (orderRef instanceof PreOpenRec) {
                    PreOpenRec order = (PreOpenRec) orderRef;
                    stockCode = order.sctyCode + "";
                    side = order.side;
                    price = order.price;
                    totalQty = order.volume;
                }
            }
           
            firstOrderPane.stockCodeField.setText(stockCode);
            secondOrderPane.stockCodeField.setText(stockCode);
           
            switch (side) {
                case 'A':
                    firstOrderPane.buyButton.setSelected(true);
                    secondOrderPane.buyButton.setSelected(true);
                    firstOrderPane.orderSide = 'B';
                    secondOrderPane.orderSide = 'B';
                    // The boolean passed to getPriceRange differs between the two sides, and
                    // element 1 of the result becomes the suggested price for both rows.
                    rangeValues = trxInterface.getPriceRange(stockCode, price, false);
                    if (language == 2) {
                        sideText = Chi.SELL;
                    } else {
                        sideText = Eng.SELL;
                    }
                    break;
                case 'B':
                    firstOrderPane.sellButton.setSelected(true);
                    secondOrderPane.sellButton.setSelected(true);
                    firstOrderPane.orderSide = 'A';
                    secondOrderPane.orderSide = 'A';
                    rangeValues = trxInterface.getPriceRange(stockCode, price, true);
                    if (language == 2) {
                        sideText = Chi.BUY;
                    } else {
                        sideText = Eng.BUY;
                    }
                    break;
                default:
                    break;
            }
           
            // The suggested price is only set when the range returns at least two values, so a
            // short or null result keeps the previous pendingPrice.
            if (rangeValues != null && rangeValues.length > 1) {
                firstOrderPane.pendingPrice = rangeValues[1];
                secondOrderPane.pendingPrice = rangeValues[1];
            }
           
            // The status line describes the monitored order using its own side text, total
            // quantity and price; both language branches format it the same way.
            if (language == 2) {
                inputWidgets.statusLabel.setText(" " + OrderLayouts.formatOrderLine(stockCode, sideText, totalQty, price));
            } else {
                inputWidgets.statusLabel.setText(" " + OrderLayouts.formatOrderLine(stockCode, sideText, totalQty, price));
            }
           
            updateRemainingQty();
        } catch (Exception ignored) {
        }
    }
   
    // The first pane takes the entered quantity, the second pane the rest of the order
    private void updateRemainingQty() {
        try {
            long firstQty = quantityField.getValue();
            long secondQty = 0;
           
            if (firstQty <= 0) {
                secondQty = 0;
            } else {
                // The remainder can be negative when the entered quantity is more than the order
                // total; it is clamped below before the sum is shown.
                secondQty = totalQty - firstQty;
            }
           
            if (firstQty > 0) {
                firstOrderPane.quantityField.setText(firstQty + "");
            } else {
                firstOrderPane.quantityField.setText("0");
            }
           
            if (secondQty > 0) {
                secondOrderPane.quantityField.setText(secondQty + "");
            } else {
                secondOrderPane.quantityField.setText("0");
                // A row with no quantity also has its price cleared, so checkAllocation treats it
                // as a row to drop.
                secondOrderPane.priceField.setText(" ");
            }
           
            if (firstQty < 0) {
                firstQty = 0;
            }
            if (secondQty < 0) {
                secondQty = 0;
            }
            long sum = firstQty + secondQty;
           
            if (sum <= 0) {
                totalLabel.setText("---");
            } else {
                totalLabel.setText(UI.toQty2(sum));
            }
        } catch (Exception ignored) {
            totalLabel.setText("---");
        }
    }
   
    /**
     * Clears everything, including the typed reference. clearOrder differs only in that it keeps
     * the reference so the user can correct it after a failed lookup.
     */
    public final void clearInputs() {
        inputWidgets.accountField.setText("");
        inputWidgets.statusLabel.setText("");
        totalLabel.setText("---");
        firstOrderPane.reset();
        secondOrderPane.reset();
        selectedOrder = null;
        totalQty = 0;
        quantityField.setText("");
    }
   
    /**
     * Resetting selectedOrder and totalQty makes the next loadOrder query the database again and
     * makes updateRemainingQty show "---".
     */
    private void clearOrder() {
        inputWidgets.statusLabel.setText("");
        totalLabel.setText("---");
        firstOrderPane.reset();
        secondOrderPane.reset();
        selectedOrder = null;
        totalQty = 0;
        quantityField.setText("");
    }
   
    /**
     * The font is stored for the confirmation dialog. The total label always uses UI.PLAIN12ENG,
     * whatever font is passed.
     */
    public final void applyFont(Font fontRef) {
        font = fontRef;
        inputWidgets.setAccountFont(fontRef);
        inputWidgets.setStatusFont(fontRef);
        inputWidgets.setQuantityFont(fontRef);
        firstOrderPane.applyFont(fontRef);
        secondOrderPane.applyFont(fontRef);
        headerLabel.setFont(fontRef);
        subHeaderLabel.setFont(fontRef);
        totalLabel.setFont(UI.PLAIN12ENG);
        moreLabel.setFont(fontRef);
        unitLabel.setFont(fontRef);
        noteLabel.setFont(fontRef);
        hintLabel.setFont(fontRef);
        titleLabel.setFont(fontRef);
    }
   
    /**
     * language is set before fillFromOrder runs again because fillFromOrder reads it for the side
     * text. The rerun also recalculates pending prices and the row split. Values other than 1 and
     * 2 leave this panel's own labels unchanged.
     */
    public final void applyLanguage(int languageRef) {
        language = languageRef;
        inputWidgets.applyAccountLanguage(languageRef);
        inputWidgets.applyMonitorActionLanguage(languageRef, 'N');
        inputWidgets.applyQuantityLanguage(languageRef);
        firstOrderPane.setLanguage(languageRef);
        secondOrderPane.setLanguage(languageRef);
        if (selectedOrder != null) {
            fillFromOrder(selectedOrder);
        }
       
        switch (language) {
            case 1:
                headerLabel.setText(EfoMonitorLabels.totalLabel);
                subHeaderLabel.setText(EfoMonitorLabels.qtyMustMatchMonitor);
                moreLabel.setText(EfoMonitorLabels.stage1Prefix + Eng.ptMORE);
                unitLabel.setText(EfoMonitorLabels.stage1Suffix);
                noteLabel.setText(EfoMonitorLabels.stage2Text);
                titleLabel.setText(EfoMonitorLabels.monitoringStagesIntro);
                hintLabel.setText("  " + EfoMonitorLabels.noteConsolidate);
                break;
            case 2:
                headerLabel.setText(ChineseLabels.totalLabel);
                subHeaderLabel.setText(ChineseLabels.qtyMustMatchMonitor);
                moreLabel.setText(ChineseLabels.stage1Prefix + Chi.ptMORE);
                unitLabel.setText(ChineseLabels.stage1Suffix);
                noteLabel.setText(ChineseLabels.stage2Text);
                titleLabel.setText(ChineseLabels.monitoringStagesIntro);
                hintLabel.setText("  " + ChineseLabels.noteConsolidate);
                break;
            default:
                break;
        }
    }
   
    /**
     * Focus errors are ignored because this is called from outside the panel.
     */
    public final void focusOrderEntry() {
        try {
            OrderLayouts.selectAllAndFocus(inputWidgets.accountField);
        } catch (Exception ignored) {
        }
    }
   
    /**
     * Returns the raw reference text without trimming or checking whether it has been resolved.
     */
    public final String getOrderText() {
        return inputWidgets.accountField.getText();
    }
}
