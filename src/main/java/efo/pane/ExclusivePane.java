/*
 * Builds an exclusive two-leg order form: two monitor conditions, each paired with an order pane,
 * stacked in two vertical panels. One key handler moves focus forward with Enter through condition
 * 1, order 1, condition 2 and order 2, steps back with Escape, and ends in a submit through the
 * EFOEntry parent. sendOrder validates every input, packs them into a PTTYPE "7" parameter map and
 * shows an EFOConfirm dialog. It sends the map only after the user confirms. The parent's
 * submit-ready flag is cleared while a send runs and restored on every path that does not send.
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

public class ExclusivePane
extends JPanel
implements ActionListener,
KeyListener,
MouseListener {
    /**
     * Language 2 selects the Chi labels in sendOrder; any other value selects Eng. setLanguage
     * also passes it to every child pane.
     */
    private int language = 2;
    private Font font = null;
    private DB db = null;
    /**
     * Account type 2 sends for the logged-in user and needs a password before submit; other types
     * send for the parent's client code.
     */
    private int accountType = 2;
    private EFOEntry entry = null;
    /**
     * leftHeader builds the monitor, action and first-leg header panels; rightHeader builds the
     * second leg's stock-price and quantity headers.
     */
    private EfoOrderPanel leftHeader = new EfoOrderPanel();
    private EfoOrderPanel rightHeader = new EfoOrderPanel();
    private TOrderPane firstOrderPane = null;
    private TOrderPane secondOrderPane = null;
    private ConditionPane firstCondition = null;
    private ConditionPane secondCondition = null;
    private JPanel firstPanel = null;
    private JPanel secondPanel = null;
    /**
     * Both counts are fixed at 2 here; each gates whether the first and second condition or order
     * goes into the request and the confirm dialog.
     */
    private int conditionCount = 2;
    private int orderCount = 2;

    /**
     * Every spinner event reaches both order panes, each with its own stock code and price,
     * because both panes' spinners report to this one listener.
     */
    public void actionPerformed(ActionEvent event) {
        this.firstOrderPane.onSpinnerAction(event, this.firstOrderPane.stockCodeField.getText(), this.firstOrderPane.priceField.getValue());
        this.secondOrderPane.onSpinnerAction(event, this.secondOrderPane.stockCodeField.getText(), this.secondOrderPane.priceField.getValue());
    }

    /**
     * Each condition and order pane is given its leg number, 1 or 2, and listeners are attached
     * before layout so keyPressed can route keys from every field.
     */
    public ExclusivePane(IfTRX gtw, DB db, int aType, EFOEntry parent) {
        this.db = db;
        this.accountType = aType;
        this.entry = parent;
        this.firstCondition = new ConditionPane(this.db, this.entry, this.accountType);
        this.addConditionListeners(this.firstCondition);
        this.firstCondition.updateMonitorLabel(1);
        this.secondCondition = new ConditionPane(this.db, this.entry, this.accountType);
        this.addConditionListeners(this.secondCondition);
        this.secondCondition.updateMonitorLabel(2);
        this.firstOrderPane = new TOrderPane(this.db, this.entry, this.accountType);
        this.firstOrderPane.layoutActionRow(1);
        this.secondOrderPane = new TOrderPane(this.db, this.entry, this.accountType);
        this.secondOrderPane.layoutActionRow(2);
        this.addOrderListeners(this.firstOrderPane);
        this.addOrderListeners(this.secondOrderPane);
        this.firstPanel = new JPanel();
        this.firstPanel.setLayout(new BoxLayout(this.firstPanel, BoxLayout.Y_AXIS));
        // The first panel stacks the monitor header, first condition, quantity header and first
        // order pane; the struts add 4 and 20 pixels of vertical space.
        this.firstPanel.add(this.leftHeader.buildMonitorPanel('C'));
        this.firstPanel.add(this.leftHeader.buildStockPricePanel('E'));
        this.firstPanel.add(this.firstCondition);
        this.firstPanel.add(Box.createVerticalStrut(4));
        this.firstPanel.add(this.leftHeader.buildQuantityPanel('E'));
        this.firstPanel.add(this.firstOrderPane);
        this.firstPanel.add(Box.createVerticalStrut(20));
        this.firstPanel.setBackground(OrderLayouts.panelBackground);
        this.secondPanel = new JPanel();
        this.secondPanel.setLayout(new BoxLayout(this.secondPanel, BoxLayout.Y_AXIS));
        // The second panel starts with the action header from leftHeader, then uses rightHeader
        // for the second leg's stock and quantity headers.
        this.secondPanel.add(this.leftHeader.buildActionPanel('C'));
        this.secondPanel.add(this.rightHeader.buildStockPricePanel('E'));
        this.secondPanel.add(this.secondCondition);
        this.secondPanel.add(Box.createVerticalStrut(4));
        this.secondPanel.add(this.rightHeader.buildQuantityPanel('E'));
        this.secondPanel.add(this.secondOrderPane);
        this.secondPanel.add(Box.createVerticalStrut(1));
        this.secondPanel.setBackground(OrderLayouts.panelBackground);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Both panels are left-aligned so the outer Y-axis BoxLayout lines up their left edges.
        this.firstPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.secondPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(this.firstPanel);
        this.add(this.secondPanel);
    }

    /**
     * Sets up the type combo with 2 and makes this pane the key listener of the four fields
     * keyPressed checks; an exception ends registration silently, leaving later fields unwired.
     */
    private void addConditionListeners(ConditionPane condition) {
        try {
            condition.setupTypeCombo(2);
            condition.stockField.addKeyListener(this);
            condition.typeCombo.addKeyListener(this);
            condition.operatorCombo.addKeyListener(this);
            condition.valueField.addKeyListener(this);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Makes this pane the key and mouse listener of the stock, quantity and price fields and the
     * action listener of both spinners; exceptions end registration silently, as above.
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
        }
        catch (Exception exception) {
        }
    }

    public void mousePressed(MouseEvent event) {
        this.firstOrderPane.onFieldClicked(event);
        this.secondOrderPane.onFieldClicked(event);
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

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Dispatches on the event source, and each branch returns, so only one field is handled per
     * key. Type and operator keys are left to the ConditionPane itself. Any exception from a child
     * pane is logged and the key is dropped.
     */
    public void keyPressed(KeyEvent e) {
        try {
            if (e.getSource() == this.firstCondition.stockField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        // An empty stock code is not submitted, but Enter still moves on to the
                        // type combo.
                        if (this.firstCondition.stockField.getText().length() > 0) {
                            this.firstCondition.submitStockCode();
                        }
                        this.firstCondition.typeCombo.requestFocus();
                        break;
                    }
                    // Escape on the first field of the chain clears the whole form, blanks the
                    // message line and gives focus back to the parent's list.
                    case KeyEvent.VK_ESCAPE: {
                        this.reset();
                        this.entry.showMessage(" ", 'N');
                        this.entry.focusList();
                    }
                }
                return;
            }
            if (e.getSource() == this.firstCondition.typeCombo) {
                this.firstCondition.onTypeKey(e);
                return;
            }
            if (e.getSource() == this.firstCondition.operatorCombo) {
                this.firstCondition.onOperatorKey(e);
                return;
            }
            if (e.getSource() == this.firstCondition.valueField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.firstOrderPane.stockCodeField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.firstCondition.valueField.setText("");
                        this.firstCondition.operatorCombo.requestFocus();
                    }
                }
                return;
            }
            // Escape clears the stock code and returns to the condition value; the key is then
            // still passed to stockCodeKeyPressed, which sees every key, Escape and Enter
            // included.
            if (e.getSource() == this.firstOrderPane.stockCodeField) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    this.firstOrderPane.stockCodeField.setText("");
                    OrderLayouts.selectAllAndFocus(this.firstCondition.valueField);
                }
                this.firstOrderPane.stockCodeKeyPressed(e);
                return;
            }
            if (e.getSource() == this.firstOrderPane.quantityField) {
                switch (e.getKeyCode()) {
                    // Up and Down step the quantity through the pane, which is given the current
                    // stock code.
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.firstOrderPane.quantityKeyPressed(e, this.firstOrderPane.stockCodeField.getText());
                        break;
                    }
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.firstOrderPane.priceField);
                        break;
                    }
                    // Escape clears the amounts and jumps back to this leg's stock code.
                    case KeyEvent.VK_ESCAPE: {
                        this.firstOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.firstOrderPane.stockCodeField);
                    }
                }
                return;
            }
            if (e.getSource() == this.firstOrderPane.priceField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.firstOrderPane.priceKeyPressed(e, this.firstOrderPane.stockCodeField.getText(), this.firstOrderPane.priceField.getValue());
                        break;
                    }
                    // Enter on the first price moves on to the second leg's condition stock field.
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.secondCondition.stockField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.firstOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.firstOrderPane.stockCodeField);
                    }
                }
                return;
            }
            if (e.getSource() == this.secondCondition.stockField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        if (this.secondCondition.stockField.getText().length() > 0) {
                            this.secondCondition.submitStockCode();
                        }
                        this.secondCondition.typeCombo.requestFocus();
                        break;
                    }
                    // Escape here clears only this field and returns to the first leg's price,
                    // unlike the first condition, where it resets the form.
                    case KeyEvent.VK_ESCAPE: {
                        this.secondCondition.stockField.setText("");
                        OrderLayouts.selectAllAndFocus(this.firstOrderPane.priceField);
                    }
                }
                return;
            }
            if (e.getSource() == this.secondCondition.typeCombo) {
                this.secondCondition.onTypeKey(e);
                return;
            }
            if (e.getSource() == this.secondCondition.operatorCombo) {
                this.secondCondition.onOperatorKey(e);
                return;
            }
            if (e.getSource() == this.secondCondition.valueField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.secondOrderPane.stockCodeField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.secondCondition.valueField.setText("");
                        this.secondCondition.operatorCombo.requestFocus();
                    }
                }
                return;
            }
            if (e.getSource() == this.secondOrderPane.stockCodeField) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    this.secondOrderPane.stockCodeField.setText("");
                    OrderLayouts.selectAllAndFocus(this.secondCondition.valueField);
                }
                this.secondOrderPane.stockCodeKeyPressed(e);
                return;
            }
            if (e.getSource() == this.secondOrderPane.quantityField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.secondOrderPane.quantityKeyPressed(e, this.secondOrderPane.stockCodeField.getText());
                        break;
                    }
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.secondOrderPane.priceField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.secondOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.secondOrderPane.stockCodeField);
                    }
                }
                return;
            }
            if (e.getSource() == this.secondOrderPane.priceField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.secondOrderPane.priceKeyPressed(e, this.secondOrderPane.stockCodeField.getText(), this.secondOrderPane.priceField.getValue());
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.secondOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.secondOrderPane.stockCodeField);
                        break;
                    }
                    // Enter on the last field submits. For account type 2 a non-empty password is
                    // needed, else focus moves to the password field. In both cases submit runs
                    // only while isSubmitReady is true.
                    case KeyEvent.VK_ENTER: {
                        switch (this.accountType) {
                            case 2: {
                                this.entry.getPasswordText();
                                if (this.entry.getPasswordText().length() > 0) {
                                    if (this.entry.isSubmitReady()) {
                                        this.entry.submit();
                                    }
                                } else {
                                    this.entry.focusPassword();
                                }
                                break;
                            }
                            default: {
                                if (!this.entry.isSubmitReady()) break;
                                this.entry.submit();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            UI.printIt("ExclusivePane-KeyEvent: " + ex);
        }
    }

    /**
     * Clears submit-ready first. It is set true again on a failed check, a cancel or an exception,
     * but stays false after a confirmed send, where waitForResponse follows.
     */
    public final void sendOrder() {
        this.entry.setSubmitReady(false);
        try {
            // The checks short-circuit left to right, stopping at the first bad input: condition 1
            // stock and value, then order 1 stock, quantity and price, then the same for leg 2.
            // Quantity and price are checked against the stock code as typed.
            if (this.firstCondition.validateStock() && this.firstCondition.validateValue() && this.firstOrderPane.validateStockCode() && this.firstOrderPane.validateQuantity(this.firstOrderPane.stockCodeField.getText()) && this.firstOrderPane.validatePrice(this.firstOrderPane.stockCodeField.getText()) && this.secondCondition.validateStock() && this.secondCondition.validateValue() && this.secondOrderPane.validateStockCode() && this.secondOrderPane.validateQuantity(this.secondOrderPane.stockCodeField.getText()) && this.secondOrderPane.validatePrice(this.secondOrderPane.stockCodeField.getText())) {
                try {
                    String monitor = null;
                    String timer = null;
                    EFOConfirm con = null;
                    // params is the request; conditions and actions are nested maps keyed "1" and
                    // "2" by leg and stored under CONDITIONS and ACTIONS.
                    HashMap params = new HashMap();
                    HashMap conditions = new HashMap();
                    HashMap actions = new HashMap();
                    params.put("PTTYPE", "7");
                    String accNo = null;
                    if (this.conditionCount > 0) {
                        conditions.put("1", this.firstCondition.buildParams());
                    }
                    if (this.conditionCount > 1) {
                        conditions.put("2", this.secondCondition.buildParams());
                    }
                    // CREATED_BY is always the logged-in user, even when the account is the
                    // parent's client code.
                    accNo = this.accountType == 2 ? this.db.getUser() : this.entry.getClientCode();
                    params.put("ACCNO", accNo);
                    // The account type is looked up for accNo and stored as a string by joining it
                    // with "".
                    params.put("AccType", this.db.getACType(accNo) + "");
                    params.put("CREATED_BY", this.db.getUser());
                    params.put("CONDITIONS", conditions);
                    if (this.orderCount > 0) {
                        actions.put("1", this.firstOrderPane.buildOrderMessage(accNo, this.firstOrderPane.stockCodeField.getText()));
                    }
                    if (this.orderCount > 1) {
                        actions.put("2", this.secondOrderPane.buildOrderMessage(accNo, this.secondOrderPane.stockCodeField.getText()));
                    }
                    params.put("ACTIONS", actions);
                    String header = null;
                    String line1 = null;
                    String line2 = null;
                    // Dialog text follows the stored language; the Eng monitor and action labels
                    // get a trailing space that the Chi ones lack.
                    if (this.language == 2) {
                        header = "\u65b0\u589e\u78ba\u8a8d";
                        line1 = accNo;
                        line2 = ChineseLabels.exclusive;
                        monitor = Chi.ptMONITOR;
                        timer = Chi.ptACTION;
                    } else {
                        header = "New Confirm";
                        line1 = accNo;
                        line2 = EfoMonitorLabels.exclusive;
                        monitor = Eng.ptMONITOR + " ";
                        timer = Eng.ptACTION + " ";
                    }
                    con = new EFOConfirm(header, this.entry.getFrame(), EFOConfirm.LANG_NONE, this.accountType, this.conditionCount, this.orderCount, 1);
                    con.setLine1(line1);
                    con.setLine2(line2);
                    if (this.conditionCount > 0) {
                        con.setLine3(monitor + "(1): " + this.firstCondition.toString());
                    }
                    if (this.conditionCount > 1) {
                        con.setLine4(monitor + "(2): " + this.secondCondition.toString());
                    }
                    if (this.orderCount > 0) {
                        con.setColoredLine1(timer + "(1): " + this.firstOrderPane.describeOrder(this.firstOrderPane.stockCodeField.getText()), this.firstOrderPane.orderSide);
                    }
                    if (this.orderCount > 1) {
                        con.setColoredLine2(timer + "(2): " + this.secondOrderPane.describeOrder(this.secondOrderPane.stockCodeField.getText()), this.secondOrderPane.orderSide);
                    }
                    con.applyLanguage(this.language, this.font);
                    con.showDialog();
                    // Polls every 500 ms until the dialog is dismissed or hidden. An interrupt
                    // only cuts one sleep short, and a hidden dialog ends the wait even if it was
                    // not dismissed.
                    while (!con.isDismissed()) {
                        try {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException ex) {
                        }
                        if (!con.isVisible()) break;
                    }
                    // Only a confirmed dialog sends params, with request code 9001, and the parent
                    // then waits for the reply. On cancel the form stays filled and focus returns
                    // to the first quantity.
                    if (con.isConfirmed()) {
                        this.entry.showMessage(" ", 'N');
                        UI.printIt("Send SEC EFO Exclusive (NEW)");
                        this.db.sendProgramTrade(9001, params);
                        con.dispose();
                        this.entry.waitForResponse();
                    } else {
                        UI.printIt("New SEC EFO Exclusive cancelled by user");
                        con.dispose();
                        this.entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(this.firstOrderPane.quantityField);
                    }
                    // The parent window is raised after either outcome.
                    this.entry.bringToFront();
                }
                catch (Exception exception) {
                    // Errors while building or sending are logged and re-enable submit; the outer
                    // catch does the same for errors during validation.
                    UI.printIt("ExclusivePaneSendOrder: " + exception);
                    this.entry.setSubmitReady(true);
                }
            } else {
                this.entry.setSubmitReady(true);
            }
        }
        catch (Exception exception) {
            UI.printIt("ExclusivePaneCheck: " + exception);
            this.entry.setSubmitReady(true);
        }
    }

    /**
     * Clears both order panes and both condition inputs; language and font are kept.
     */
    public final void reset() {
        this.firstOrderPane.reset();
        this.secondOrderPane.reset();
        this.firstCondition.clearInputs();
        this.secondCondition.clearInputs();
    }

    /**
     * The font is kept for the confirm dialog in sendOrder and passed to both headers and all four
     * child panes. Only leftHeader gets the status font, since it holds the monitor and action
     * headers.
     */
    public final void applyFont(Font font) {
        this.font = font;
        this.leftHeader.setStatusFont(font);
        this.leftHeader.setQuantityFont(font);
        this.leftHeader.setStockFont(font);
        this.rightHeader.setQuantityFont(font);
        this.rightHeader.setStockFont(font);
        this.firstOrderPane.applyFont(font);
        this.secondOrderPane.applyFont(font);
        this.firstCondition.applyFont(font);
        this.secondCondition.applyFont(font);
    }

    /**
     * The language is kept for sendOrder and pushed to the headers and panes; loadFullTypes
     * refills each condition's type list in it. 'C' matches the header kind the constructor built.
     */
    public final void setLanguage(int language) {
        this.language = language;
        this.leftHeader.applyMonitorActionLanguage(language, 'C');
        this.leftHeader.applyQuantityLanguage(language);
        this.leftHeader.applyStockLanguage(language);
        this.rightHeader.applyQuantityLanguage(language);
        this.rightHeader.applyStockLanguage(language);
        this.firstOrderPane.setLanguage(language);
        this.secondOrderPane.setLanguage(language);
        this.firstCondition.loadFullTypes(language);
        this.secondCondition.loadFullTypes(language);
    }

    /**
     * Starts the keyboard chain by selecting and focusing the first condition's stock field; a
     * focus failure is ignored.
     */
    public final void focusFirstCondition() {
        try {
            OrderLayouts.selectAllAndFocus(this.firstCondition.stockField);
        }
        catch (Exception focusException) {
        }
    }
}
