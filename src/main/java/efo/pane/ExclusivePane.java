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
    private int language = 2;
    private Font font = null;
    private DB db = null;
    private int accountType = 2;
    private EFOEntry entry = null;
    private EfoOrderPanel leftHeader = new EfoOrderPanel();
    private EfoOrderPanel rightHeader = new EfoOrderPanel();
    private TOrderPane buyOrderPane = null;
    private TOrderPane sellOrderPane = null;
    private ConditionPane buyCondition = null;
    private ConditionPane sellCondition = null;
    private JPanel buyPanel = null;
    private JPanel sellPanel = null;
    private int conditionCount = 2;
    private int orderCount = 2;

    public void actionPerformed(ActionEvent event) {
        this.buyOrderPane.onSpinnerAction(event, this.buyOrderPane.stockCodeField.getText(), this.buyOrderPane.priceField.getValue());
        this.sellOrderPane.onSpinnerAction(event, this.sellOrderPane.stockCodeField.getText(), this.sellOrderPane.priceField.getValue());
    }

    public ExclusivePane(IfTRX gtw, DB db, int aType, EFOEntry parent) {
        this.db = db;
        this.accountType = aType;
        this.entry = parent;
        this.buyCondition = new ConditionPane(this.db, this.entry, this.accountType);
        this.addConditionListeners(this.buyCondition);
        this.buyCondition.updateMonitorLabel(1);
        this.sellCondition = new ConditionPane(this.db, this.entry, this.accountType);
        this.addConditionListeners(this.sellCondition);
        this.sellCondition.updateMonitorLabel(2);
        this.buyOrderPane = new TOrderPane(this.db, this.entry, this.accountType);
        this.buyOrderPane.layoutActionRow(1);
        this.sellOrderPane = new TOrderPane(this.db, this.entry, this.accountType);
        this.sellOrderPane.layoutActionRow(2);
        this.addOrderListeners(this.buyOrderPane);
        this.addOrderListeners(this.sellOrderPane);
        this.buyPanel = new JPanel();
        this.buyPanel.setLayout(new BoxLayout(this.buyPanel, BoxLayout.Y_AXIS));
        this.buyPanel.add(this.leftHeader.buildMonitorPanel('C'));
        this.buyPanel.add(this.leftHeader.buildStockPricePanel('E'));
        this.buyPanel.add(this.buyCondition);
        this.buyPanel.add(Box.createVerticalStrut(4));
        this.buyPanel.add(this.leftHeader.buildQuantityPanel('E'));
        this.buyPanel.add(this.buyOrderPane);
        this.buyPanel.add(Box.createVerticalStrut(20));
        this.buyPanel.setBackground(OrderLayouts.panelBackground);
        this.sellPanel = new JPanel();
        this.sellPanel.setLayout(new BoxLayout(this.sellPanel, BoxLayout.Y_AXIS));
        this.sellPanel.add(this.leftHeader.buildActionPanel('C'));
        this.sellPanel.add(this.rightHeader.buildStockPricePanel('E'));
        this.sellPanel.add(this.sellCondition);
        this.sellPanel.add(Box.createVerticalStrut(4));
        this.sellPanel.add(this.rightHeader.buildQuantityPanel('E'));
        this.sellPanel.add(this.sellOrderPane);
        this.sellPanel.add(Box.createVerticalStrut(1));
        this.sellPanel.setBackground(OrderLayouts.panelBackground);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.buyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.sellPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(this.buyPanel);
        this.add(this.sellPanel);
    }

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
        this.buyOrderPane.onFieldClicked(event);
        this.sellOrderPane.onFieldClicked(event);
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

    public void keyPressed(KeyEvent e) {
        try {
            if (e.getSource() == this.buyCondition.stockField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        if (this.buyCondition.stockField.getText().length() > 0) {
                            this.buyCondition.submitStockCode();
                        }
                        this.buyCondition.typeCombo.requestFocus();
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.reset();
                        this.entry.showMessage(" ", 'N');
                        this.entry.focusList();
                    }
                }
                return;
            }
            if (e.getSource() == this.buyCondition.typeCombo) {
                this.buyCondition.onTypeKey(e);
                return;
            }
            if (e.getSource() == this.buyCondition.operatorCombo) {
                this.buyCondition.onOperatorKey(e);
                return;
            }
            if (e.getSource() == this.buyCondition.valueField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.buyOrderPane.stockCodeField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.buyCondition.valueField.setText("");
                        this.buyCondition.operatorCombo.requestFocus();
                    }
                }
                return;
            }
            if (e.getSource() == this.buyOrderPane.stockCodeField) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    this.buyOrderPane.stockCodeField.setText("");
                    OrderLayouts.selectAllAndFocus(this.buyCondition.valueField);
                }
                this.buyOrderPane.stockCodeKeyPressed(e);
                return;
            }
            if (e.getSource() == this.buyOrderPane.quantityField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.buyOrderPane.quantityKeyPressed(e, this.buyOrderPane.stockCodeField.getText());
                        break;
                    }
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.buyOrderPane.priceField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.buyOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.buyOrderPane.stockCodeField);
                    }
                }
                return;
            }
            if (e.getSource() == this.buyOrderPane.priceField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.buyOrderPane.priceKeyPressed(e, this.buyOrderPane.stockCodeField.getText(), this.buyOrderPane.priceField.getValue());
                        break;
                    }
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.sellCondition.stockField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.buyOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.buyOrderPane.stockCodeField);
                    }
                }
                return;
            }
            if (e.getSource() == this.sellCondition.stockField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        if (this.sellCondition.stockField.getText().length() > 0) {
                            this.sellCondition.submitStockCode();
                        }
                        this.sellCondition.typeCombo.requestFocus();
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.sellCondition.stockField.setText("");
                        OrderLayouts.selectAllAndFocus(this.buyOrderPane.priceField);
                    }
                }
                return;
            }
            if (e.getSource() == this.sellCondition.typeCombo) {
                this.sellCondition.onTypeKey(e);
                return;
            }
            if (e.getSource() == this.sellCondition.operatorCombo) {
                this.sellCondition.onOperatorKey(e);
                return;
            }
            if (e.getSource() == this.sellCondition.valueField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.sellOrderPane.stockCodeField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.sellCondition.valueField.setText("");
                        this.sellCondition.operatorCombo.requestFocus();
                    }
                }
                return;
            }
            if (e.getSource() == this.sellOrderPane.stockCodeField) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    this.sellOrderPane.stockCodeField.setText("");
                    OrderLayouts.selectAllAndFocus(this.sellCondition.valueField);
                }
                this.sellOrderPane.stockCodeKeyPressed(e);
                return;
            }
            if (e.getSource() == this.sellOrderPane.quantityField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.sellOrderPane.quantityKeyPressed(e, this.sellOrderPane.stockCodeField.getText());
                        break;
                    }
                    case KeyEvent.VK_ENTER: {
                        OrderLayouts.selectAllAndFocus(this.sellOrderPane.priceField);
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.sellOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.sellOrderPane.stockCodeField);
                    }
                }
                return;
            }
            if (e.getSource() == this.sellOrderPane.priceField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP: 
                    case KeyEvent.VK_DOWN: {
                        this.sellOrderPane.priceKeyPressed(e, this.sellOrderPane.stockCodeField.getText(), this.sellOrderPane.priceField.getValue());
                        break;
                    }
                    case KeyEvent.VK_ESCAPE: {
                        this.sellOrderPane.clearAmounts();
                        OrderLayouts.selectAllAndFocus(this.sellOrderPane.stockCodeField);
                        break;
                    }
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

    public final void sendOrder() {
        this.entry.setSubmitReady(false);
        try {
            if (this.buyCondition.validateStock() && this.buyCondition.validateValue() && this.buyOrderPane.validateStockCode() && this.buyOrderPane.validateQuantity(this.buyOrderPane.stockCodeField.getText()) && this.buyOrderPane.validatePrice(this.buyOrderPane.stockCodeField.getText()) && this.sellCondition.validateStock() && this.sellCondition.validateValue() && this.sellOrderPane.validateStockCode() && this.sellOrderPane.validateQuantity(this.sellOrderPane.stockCodeField.getText()) && this.sellOrderPane.validatePrice(this.sellOrderPane.stockCodeField.getText())) {
                try {
                    String monitor = null;
                    String timer = null;
                    EFOConfirm con = null;
                    HashMap params = new HashMap();
                    HashMap conditions = new HashMap();
                    HashMap actions = new HashMap();
                    params.put("PTTYPE", "7");
                    String accNo = null;
                    if (this.conditionCount > 0) {
                        conditions.put("1", this.buyCondition.buildParams());
                    }
                    if (this.conditionCount > 1) {
                        conditions.put("2", this.sellCondition.buildParams());
                    }
                    accNo = this.accountType == 2 ? this.db.getUser() : this.entry.getClientCode();
                    params.put("ACCNO", accNo);
                    params.put("AccType", this.db.getACType(accNo) + "");
                    params.put("CREATED_BY", this.db.getUser());
                    params.put("CONDITIONS", conditions);
                    if (this.orderCount > 0) {
                        actions.put("1", this.buyOrderPane.buildOrderMessage(accNo, this.buyOrderPane.stockCodeField.getText()));
                    }
                    if (this.orderCount > 1) {
                        actions.put("2", this.sellOrderPane.buildOrderMessage(accNo, this.sellOrderPane.stockCodeField.getText()));
                    }
                    params.put("ACTIONS", actions);
                    String header = null;
                    String line1 = null;
                    String line2 = null;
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
                    con = new EFOConfirm(header, this.entry.getFrame(), EFOConfirm.TYPE_NEW, this.accountType, this.conditionCount, this.orderCount, 1);
                    con.setLine1(line1);
                    con.setLine2(line2);
                    if (this.conditionCount > 0) {
                        con.setLine3(monitor + "(1): " + this.buyCondition.toString());
                    }
                    if (this.conditionCount > 1) {
                        con.setLine4(monitor + "(2): " + this.sellCondition.toString());
                    }
                    if (this.orderCount > 0) {
                        con.setColoredLine1(timer + "(1): " + this.buyOrderPane.describeOrder(this.buyOrderPane.stockCodeField.getText()), this.buyOrderPane.orderSide);
                    }
                    if (this.orderCount > 1) {
                        con.setColoredLine2(timer + "(2): " + this.sellOrderPane.describeOrder(this.sellOrderPane.stockCodeField.getText()), this.sellOrderPane.orderSide);
                    }
                    con.applyLanguage(this.language, this.font);
                    con.showDialog();
                    while (!con.isDismissed()) {
                        try {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException ex) {
                        }
                        if (!con.isVisible()) break;
                    }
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
                        OrderLayouts.selectAllAndFocus(this.buyOrderPane.quantityField);
                    }
                    this.entry.bringToFront();
                }
                catch (Exception exception) {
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

    public final void reset() {
        this.buyOrderPane.reset();
        this.sellOrderPane.reset();
        this.buyCondition.clearInputs();
        this.sellCondition.clearInputs();
    }

    public final void applyFont(Font font) {
        this.font = font;
        this.leftHeader.setStatusFont(font);
        this.leftHeader.setQuantityFont(font);
        this.leftHeader.setStockFont(font);
        this.rightHeader.setQuantityFont(font);
        this.rightHeader.setStockFont(font);
        this.buyOrderPane.applyFont(font);
        this.sellOrderPane.applyFont(font);
        this.buyCondition.applyFont(font);
        this.sellCondition.applyFont(font);
    }

    public final void setLanguage(int language) {
        this.language = language;
        this.leftHeader.applyMonitorActionLanguage(language, 'C');
        this.leftHeader.applyQuantityLanguage(language);
        this.leftHeader.applyStockLanguage(language);
        this.rightHeader.applyQuantityLanguage(language);
        this.rightHeader.applyStockLanguage(language);
        this.buyOrderPane.setLanguage(language);
        this.sellOrderPane.setLanguage(language);
        this.buyCondition.loadFullTypes(language);
        this.sellCondition.loadFullTypes(language);
    }

    public final void focusFirstCondition() {
        try {
            OrderLayouts.selectAllAndFocus(this.buyCondition.stockField);
        }
        catch (Exception focusException) {
        }
    }
}
