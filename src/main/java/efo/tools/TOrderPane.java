/*
 * Builds one order-entry row for a stock. The row has a stock code field that only takes digits,
 * buy and sell radio buttons, quantity and price fields wrapped in spinner panes, and a
 * special-entry check box. The constructor only creates the widgets, and one of the three layout
 * methods must then place them on this panel and fix the row number used in labels and messages.
 * The public handlers take key, click and spinner events passed in from outside. They keep the
 * side in orderSide, push the stock and side to the entry through setAutoStock, and step quantity
 * and price through the spinners with help from DB. The validators report problems through the
 * entry, and buildOrderMessage and describeOrder turn the row into an order message and a one-line
 * summary.
 */
package efo.tools;

import efo.pane.EFOEntry;

import hk.com.realink.login.client.CLabel;
import hk.com.realink.trxobj.PassMessages;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.bss.tools.FloatTextField;
import isurewin.bss.tools.PosQuantityTextField;
import isurewin.bss.tools.TradeSpinner;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TOrderPane extends JPanel
{
    /**
     * Quantity summaries show at most two decimal places and prices at most three. Both use the
     * default locale's number format, so grouping separators can appear, e.g. 2000 becomes 2,000
     * in an English locale.
     */
    private NumberFormat quantityFormat = NumberFormat.getInstance();
    private NumberFormat priceFormat = NumberFormat.getInstance();
    /**
     * Row number set by the last layout call. Above zero it appears as "(n)" in the row label and
     * in every validation message; zero or less leaves it out.
     */
    private int entryIndex = 0;
    /**
     * 'B' for buy and 'A' for sell. It is sent as OrderSide and picks bid or ask in refreshPrice;
     * reset does not change it.
     */
    public char orderSide = 'B';
    /**
     * 2 selects Chinese texts for messages and labels, and any other value gives English texts in
     * messages.
     */
    private int language = 2;
    /**
     * 2 takes the order password from the entry's password text; any other value uses the
     * transaction password held by DB.
     */
    private int sourceType = 2;
    private DB db = null;
    private EFOEntry entry = null;
    public JTextField stockCodeField = null;
    public FloatTextField priceField = null;
    public PosQuantityTextField quantityField = null;
    public JRadioButton buyButton, sellButton;
    public ButtonGroup sideGroup;
    private JLabel countLabel, actionLabel;
    public TradeSpinner quantitySpinner = new TradeSpinner();
    public TradeSpinner priceSpinner = new TradeSpinner();
    private JPanel quantityPane = null;
    private JPanel pricePane = null;
    /**
     * When above zero, a price action with no usable price fills the price field with this value
     * instead of a quote. reset sets it back to 0.
     */
    public float pendingPrice = 0;
    /**
     * Ticked means the order is built with OrderType S and described with the special-entry label;
     * unticked gives OrderType E.
     */
    public JCheckBox specialEntryCheckBox = null;

    /**
     * Only creates and configures widgets; nothing is added to the panel until a layout method
     * runs. inputSourceType is kept for the password choice in buildOrderMessage.
     */
    public TOrderPane(DB inputDB, EFOEntry inputParent, int inputSourceType)
    {
        super();
        quantityFormat.setMaximumFractionDigits(2);
        priceFormat.setMaximumFractionDigits(3);
        this.db = inputDB;
        this.entry = inputParent;
        this.sourceType = inputSourceType;

        // only digits, editing keys and control shortcuts reach the field
        stockCodeField = new JTextField() {
            // Each key event is filtered in two passes. The switch lets through a typed backspace
            // character and the pressed events of the listed editing and keypad keys. The check
            // below then passes any event whose character is a digit or that has Ctrl held. A
            // pressed '.', '*' or '/' still reaches key listeners, so divide and multiply can pick
            // a side in stockCodeKeyPressed, but its typed character is dropped and never enters
            // the text.
            public void processKeyEvent(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UNDEFINED: 
                      if (e.getKeyChar() == '\b') {
                          super.processKeyEvent(e);
                      }
                      break;
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_ENTER:
                    case KeyEvent.VK_ESCAPE:
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_PERIOD:
                    case KeyEvent.VK_MULTIPLY:
                    case KeyEvent.VK_DECIMAL:
                    case KeyEvent.VK_DIVIDE:
                    case KeyEvent.VK_DELETE:
                      super.processKeyEvent(e);
                      break;
                }
                
                if (e.getKeyChar()>='0' && e.getKeyChar()<='9') {
                    super.processKeyEvent(e);
                    
                } else if (e.isControlDown()) {
                    super.processKeyEvent(e);
                }
            }
        };
        // Buy starts selected, matching the initial orderSide of 'B'. Each button's action both
        // sets orderSide and moves focus.
        buyButton = new JRadioButton(Chi.BUY, true);
        buyButton.setMargin(new Insets(0, 8, 0, 0));
        buyButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                selectBuy();
            }
        });
        sellButton = new JRadioButton(Chi.SELL);
        sellButton.setMargin(new Insets(0, 0, 0, 0));
        sellButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                selectSell();
            }
        });
        // Grouping makes buy and sell exclusive. reset clears the group, so afterwards neither
        // button is selected.
        sideGroup = new ButtonGroup();
        sideGroup.add(buyButton);
        sideGroup.add(sellButton);

        quantityField = new PosQuantityTextField(10);
        priceField = new FloatTextField(8);
        
        
        // The layouts place these spinner panes, not the bare fields, so the fields appear inside
        // their panes.
        quantityPane = quantitySpinner.getSpinnerPane(quantityField);
        pricePane = priceSpinner.getSpinnerPane(priceField);

        specialEntryCheckBox = new JCheckBox();
        specialEntryCheckBox.setMargin(new Insets(0,0,0,0));
        specialEntryCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Lays out the full row, including the special-entry check box, as cells of height 19. With
     * count 3 the row starts with a 20-wide "(3)" label; with count 0 or less there is no label
     * and the row starts with the stock code. Each call builds a new count label.
     */
    public final void layoutFullRow(int count)
    {
        entryIndex = count;
        if (entryIndex > 0) {
            countLabel = new CLabel("(" + entryIndex + ")", SwingConstants.CENTER, Color.black);
            OrderLayouts.layoutRowWithColor(new JComponent[]
            {
                countLabel, stockCodeField, buyButton, sellButton,
                quantityPane, pricePane, specialEntryCheckBox                            
            }
            , new int[]
            {
                20, 60, 60, 60,
                100, 90, 62                
            }
            , new int[]
            {
                19, 19, 19, 19,
                19, 19, 19                
            }
            ,this, OrderLayouts.panelBackground);
        } else {
            OrderLayouts.layoutRowWithColor(new JComponent[]
            {
                stockCodeField, buyButton, sellButton,
                quantityPane, pricePane, specialEntryCheckBox                            
            }
            , new int[]
            {
                60, 60, 60,
                100, 90, 62                
            }
            , new int[]
            {
                19, 19, 19,
                19, 19, 19                
            }
            ,this, OrderLayouts.panelBackground);
        }
    }

    /**
     * Same cells as layoutFullRow but without the special-entry check box, which is not placed.
     * Its state still feeds buildOrderMessage and describeOrder.
     */
    public final void layoutRow(int count)
    {
        entryIndex = count;
        if (entryIndex > 0) {
            countLabel = new CLabel("(" + entryIndex + ")", SwingConstants.CENTER, Color.black);
            OrderLayouts.layoutRowWithColor(new JComponent[]
            {
                countLabel, stockCodeField, buyButton, sellButton,
                quantityPane, pricePane
            }
            , new int[]
            {
                20, 60, 60, 60,
                100, 90 
            }
            , new int[]
            {
                19, 19, 19, 19,
                19, 19               
            }
            ,this, OrderLayouts.panelBackground);
        } else {
            OrderLayouts.layoutRowWithColor(new JComponent[]
            {
                stockCodeField, buyButton, sellButton,
                quantityPane, pricePane
            }
            , new int[]
            {
                60, 60, 60,
                100, 90 
            }
            , new int[]
            {
                19, 19, 19,
                19, 19                
            }
            ,this, OrderLayouts.panelBackground);
        }
    }

    /**
     * Always starts the row with a 70-wide action label, adding "(n)" before the colon only when
     * count is above zero. Only this layout sets actionLabel, which setLanguage and applyFont
     * later update.
     */
    public final void layoutActionRow(int count)
    {
        entryIndex = count;
        if (entryIndex > 0) {
            actionLabel =  new CLabel(Chi.ptACTION + "(" + entryIndex + "):", SwingConstants.CENTER, Color.black);
            OrderLayouts.layoutRowWithColor(new JComponent[]
            {
                actionLabel, stockCodeField, buyButton, sellButton,
                quantityPane, pricePane
            }
            , new int[]
            {
                70, 60, 60, 60,
                100, 90 
            }
            , new int[]
            {
                19, 19, 19, 19,
                19, 19               
            }
            ,this, OrderLayouts.panelBackground);
        } else {
            actionLabel = new CLabel(Chi.ptACTION + ":", SwingConstants.CENTER, Color.black);
            OrderLayouts.layoutRowWithColor(new JComponent[]
            {
                actionLabel, stockCodeField, buyButton, sellButton,
                quantityPane, pricePane
            }
            , new int[]
            {
                70, 60, 60, 60,
                100, 90 
            }
            , new int[]
            {
                19, 19, 19, 19,
                19, 19                 
            }
            ,this, OrderLayouts.panelBackground);
        }
    }
    
    /**
     * Fixes the quantity for this row: the field cannot be typed in, the spinner is disabled and
     * the pane loses its border. Nothing in this class unlocks it again.
     */
    public final void lockQuantity() 
    {
        quantityField.setEditable(false);
        quantitySpinner.setEnabled(false);
        quantityPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    /**
     * Records a buy. When a code is already typed, it tells the entry about the stock with the new
     * side and moves focus to quantity; with no code, focus goes to the code field. An exception
     * from the entry is ignored, and orderSide stays changed.
     */
    private void selectBuy()
    {
        try {
            orderSide = 'B';
            if (stockCodeField.getText().length() > 0) {
                entry.setAutoStock(stockCodeField.getText(), orderSide);
                OrderLayouts.selectAllAndFocus(quantityField);
            } else {
                OrderLayouts.selectAllAndFocus(stockCodeField);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Sell counterpart of selectBuy, using side 'A'.
     */
    private void selectSell()
    {
        try {
           orderSide = 'A';
            if (stockCodeField.getText().length() > 0) {
                entry.setAutoStock(stockCodeField.getText(), orderSide);
                OrderLayouts.selectAllAndFocus(quantityField);
            } else {
                OrderLayouts.selectAllAndFocus(stockCodeField);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Passes the stock and current side to the entry. This is skipped when code is null or equals
     * DB's main security code, and failures are swallowed.
     */
    public final void updateQuote(String code) 
    {
        if (code == null) {
            return;
        }
        try {
            if (!code.equals(db.getMainSctyCode())) {
                entry.setAutoStock(code, orderSide);
            }
        } catch (Exception exception) {}
    }

    /**
     * First refreshes the quote from the code field's text, not from the code argument. On up or
     * down arrow it then asks the quantity spinner for a stepped quantity for code, from the
     * current value and DB. A null or empty answer leaves the field unchanged, and other keys only
     * refresh the quote.
     */
    public final void quantityKeyPressed(KeyEvent e, String code) 
    {
        updateQuote(stockCodeField.getText());
        
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: try {
                String qty = quantitySpinner.getUpQty(quantityField.getValue(), db, code);
                if (qty != null && qty.length() > 0) {
                    quantityField.setText(qty);
                }
            } catch (Exception ex) {
                System.out.println("TOrderPane-QtyKeyUp: " + ex);
            } break;
            case KeyEvent.VK_DOWN: try {
                String qty = quantitySpinner.getDownQty(quantityField.getValue(), db, code);
                if (qty != null && qty.length() > 0) {
                    quantityField.setText(qty);
                }
            } catch (Exception ex) {
                System.out.println("TOrderPane-QtyKeyDown: " + ex);
            } break;
        }
        
    }

    /**
     * Picks a price when the caller has none to step from. A pendingPrice above zero wins
     * outright. Otherwise, only if code matches the entry's current stock, a sell takes the
     * entry's ask price and a buy its bid; for another code the field keeps its text. Any
     * exception, including one from a null code, leaves the field as it was.
     */
    private void refreshPrice(String code)
    {
        try {
            if (pendingPrice > 0) {
                priceField.setText(String.valueOf(pendingPrice));
            } else {
                float price = priceField.getValue();
                if (code.equals(entry.getStockCode())) {
                    if (orderSide == 'A') {
                        price = entry.getAskPrice();
                    } else {
                        price = entry.getBidPrice();
                    }
                    priceField.setText(String.valueOf(price));
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Routes a spinner button press by its source, and an event from any other source does
     * nothing. Every branch first refreshes the quote for code. Quantity buttons step from the
     * field value and ignore the price argument. Price buttons step from the price the caller
     * supplies.
     */
    public final void onSpinnerAction(ActionEvent e, String code, float price)
    {
        try {
            if (e.getSource() == quantitySpinner.getUpButton()) {
                updateQuote(code);
                try {
                    String qty = quantitySpinner.getUpQty(quantityField.getValue(), db, code);
                    if (qty != null && qty.length() > 0) {
                        quantityField.setText(qty);
                    }
                } catch (Exception ex) {
                    System.out.println("TOrderPane-QtyBtnUp: " + ex);
                }
            } else if (e.getSource() == quantitySpinner.getDownButton()) {
                updateQuote(code);
                try {
                    String qty = quantitySpinner.getDownQty(quantityField.getValue(), db, code);
                    if (qty != null && qty.length() > 0) {
                        quantityField.setText(qty);
                    }
                } catch (Exception ex) {
                    System.out.println("TOrderPane-QtyBtnDown: " + ex);
                }
            } else if (e.getSource() == priceSpinner.getUpButton()) {
                updateQuote(code);
                try {
                    // A price of 0 or below gives nothing to step from. For example, an empty
                    // field passed as 0 makes the first press load a pending or quoted price
                    // instead of stepping.
                    if (price <= 0) {
                        refreshPrice(code);
                    } else {
                        String prc = priceSpinner.getPriceValue(price, db, code, true); 
                        if (prc != null && prc.length() > 0) {
                            priceField.setText(prc);
                        }
                    }   
                } catch (Exception ex) {
                    System.out.println("TOrderPane-PriceBtnUp: " + ex);
                }
            } else if (e.getSource() == priceSpinner.getDownButton()) {
                updateQuote(code);
                try {
                    if (price <= 0) {
                        refreshPrice(code);
                    } else {
                        String prc = priceSpinner.getPriceValue(price, db, code, false); 
                        if (prc != null && prc.length() > 0) {
                            priceField.setText(prc);
                        }
                    }   
                } catch (Exception ex) {
                    System.out.println("TOrderPane-PriceBtnDown: " + ex);
                }
            }

        } catch (Exception ex) {
            System.out.println("TOrderPane-actionPerformed: " + ex);
        }
    }

    /**
     * Unlike the spinner buttons, a price of 0 or below calls refreshPrice on every key, not only
     * the arrows. With a positive price, only up and down step it through the price spinner using
     * DB and code.
     */
    public final void priceKeyPressed(KeyEvent e, String code, float price)
    {
        updateQuote(code);

        if (price <= 0) {
            refreshPrice(code);
        } else {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP: try {
                    String price1 = priceSpinner.getPriceValue(price, db, code, true); 
                    if (price1 != null && price1.length() > 0) {
                        priceField.setText(price1);
                    }
                } catch (Exception ex) {
                    System.out.println("TOrderPane-PriceKeyUp: " + ex);
                } break;
                case KeyEvent.VK_DOWN: try {
                    String price1 = priceSpinner.getPriceValue(price, db, code, false); 
                    if (price1 != null && price1.length() > 0) {
                        priceField.setText(price1);
                    }
                } catch (Exception ex) {
                    System.out.println("TOrderpane-PriceKeyDown: " + ex);
                } break;
            }
        }
    }
    
    /**
     * Acts only on events from the code field, and only when it is not empty. Enter reads the side
     * from the radio buttons; after reset neither is selected, so orderSide keeps its previous
     * value. It then informs the entry and moves focus to quantity. Keypad divide and multiply
     * select buy or sell as if that button were clicked.
     */
    public final void stockCodeKeyPressed(KeyEvent e)
    {
        if (e.getSource() == stockCodeField) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    if (stockCodeField.getText().length() > 0) {
                        if (buyButton.isSelected()) {
                            orderSide = 'B';
                        } else if (sellButton.isSelected()) {
                            orderSide = 'A';
                        }
                        
                        entry.setAutoStock(stockCodeField.getText(), orderSide);
                        OrderLayouts.selectAllAndFocus(quantityField);
                    }
                break;
                case KeyEvent.VK_DIVIDE:
                    if (stockCodeField.getText().length() > 0) {
                        buyButton.setSelected(true);
                        selectBuy();
                    }
                break;
                case KeyEvent.VK_MULTIPLY:
                    if (stockCodeField.getText().length() > 0) {
                        sellButton.setSelected(true);
                        selectSell();
                    }
                break;
            }
        }        
    }

    /**
     * A click on any of the three fields refreshes the quote for the typed code, provided the code
     * is not empty. Clicks from other sources are ignored.
     */
    public final void onFieldClicked(MouseEvent e)
    {
        try {
            if (e.getSource() == quantityField || e.getSource() == priceField || e.getSource() == stockCodeField) {
                if (stockCodeField.getText() != null && stockCodeField.getText().length() > 0) {
                    updateQuote(stockCodeField.getText());
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * True when anything has been entered: a non-empty code, a positive quantity, or a price that
     * is not 0 or below. The price test is a negated comparison, so a NaN price also counts. An
     * exception before any test passes gives false.
     */
    public final boolean hasInput()
    {
        boolean valid = false;
        try {
            if (stockCodeField.getText().length() > 0 || quantityField.getValue() > 0 || !(priceField.getValue() <= 0)) {
                valid = true;
            }

        } catch (Exception ex) {}

        return valid;
    }

    /**
     * Accepts a code of one to five characters that UI.isStkHK approves. Each failure shows a
     * message in the current language with flag 'R' and refocuses the code field. The three
     * failures are an unrecognised code, six or more characters, and an empty field; for an empty
     * field the prompt names row n as "(n)" when entryIndex is above zero.
     */
    public final boolean validateStockCode()
    {
        boolean valid = false;
        String stkCode = stockCodeField.getText();
        String msg = "";
        try {
            if (stkCode.length() > 0) {
                if (stkCode.length() < 6) {
                    if (UI.isStkHK(stkCode)) {
                        valid = true;
                    } else {
                        if (language == 2) {
                            msg = ChineseLabels.errENTERSTOCK + stkCode;
                        } else {
                            msg = EfoMonitorLabels.errENTERSTOCK + stkCode;
                        }

                        entry.showMessage(msg, 'R');
                        // Only the unrecognised-code case calls setSubmitReady(true) on the entry;
                        // the length and empty cases do not.
                        entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(stockCodeField);
                    }
                } else {
                    if (language == 2) {
                        msg = ChineseLabels.errCODELENGTH;
                    } else {
                        msg = EfoMonitorLabels.errCODELENGTH;
                    }

                    entry.showMessage(msg, 'R');
                    OrderLayouts.selectAllAndFocus(stockCodeField);
                }
            } else {
                if (language == 2) {
                    if (entryIndex > 0) {
                        msg = "請輸入" + Chi.ptACTION + "(" + entryIndex + ")的股票號碼";
                    } else {
                        msg = "請輸入" + Chi.ptACTION + "的股票號碼";
                    }
                } else {
                    if (entryIndex > 0) {
                        msg = "Please enter stock code of " + Eng.ptACTION + " (" + entryIndex + ")";
                    } else {
                        msg = "Please enter stock code of " + Eng.ptACTION;
                    }
                }

                entry.showMessage(msg, 'R');
                OrderLayouts.selectAllAndFocus(stockCodeField);
            }

        } catch (Exception ex) {}

        return valid;
    }

    /**
     * Runs three checks in order and stops at the first failure. The quantity must be positive, DB
     * must accept it as a valid lot for code, and DB must accept its lot size. A failure shows a
     * message naming the row when numbered and refocuses the quantity field. An exception returns
     * false, possibly without any message.
     */
    public final boolean validateQuantity(String code)
    {
        String msg = "";

        boolean valid = false;

        try {
            if (quantityField.getValue() > 0) {
                if (db.isLotValid(code, quantityField.getValue())) {
                    if (db.isLotSizeValid(code, quantityField.getValue())) {
                        valid = true;
                    } else {
                        if (language == 2) {
                            if (entryIndex > 0) {
                                msg = Chi.ptACTION + "(" + entryIndex + ")的數量超出限制!";
                            } else {
                                msg = Chi.ptACTION + "的數量超出限制!";
                            }
                        } else {
                            if (entryIndex > 0) {
                                msg = "Lot size of " + Eng.ptACTION + " (" + entryIndex + ")" + " is over upper limit";
                            } else {
                                msg = "Lot size of " + Eng.ptACTION + " is over upper limit";
                            }
                        }

                        entry.showMessage(msg, 'R');
                        OrderLayouts.selectAllAndFocus(quantityField);
                    }
                } else {
                    if (language == 2) {
                        if (entryIndex > 0) {
                            msg = Chi.ptACTION + "(" + entryIndex + ")的" + Chi.errLOTSIZE;
                        } else {
                            msg = Chi.ptACTION + "的" + Chi.errLOTSIZE;
                        }
                    } else {
                        if (entryIndex > 0) {
                            msg = "Invalid lot size of " + Eng.ptACTION + " (" + entryIndex + ")";
                        } else {
                            msg = "Invalid lot size of " + Eng.ptACTION;
                        }

                    }

                    entry.showMessage(msg, 'R');
                    OrderLayouts.selectAllAndFocus(quantityField);
                }
            } else {
                if (language == 2) {
                    if (entryIndex > 0) {
                        msg = "請輸入" + Chi.ptACTION + "(" + entryIndex + ")的" + Chi.QTY;
                    } else {
                        msg = "請輸入" + Chi.ptACTION + "的" + Chi.QTY;
                    }
                } else {
                    if (entryIndex > 0) {
                        msg = "Please enter " + Eng.QTY + " of " + Eng.ptACTION + " (" + entryIndex + ")";
                    } else {
                        msg = "Please enter " + Eng.QTY + " of " + Eng.ptACTION;
                    }

                }

                entry.showMessage(msg, 'R');
                OrderLayouts.selectAllAndFocus(quantityField);
            }

        } catch (Exception ex) {
        }

        return valid;
    }

    /**
     * A valid price must not be 0 or below, and DB's isSpreadValid must accept it for code. Either
     * failure shows a localised message, naming the row if numbered, and refocuses the price
     * field. An exception returns false.
     */
    public final boolean validatePrice(String code)
    {
        String msg = "";
        boolean valid = false;
        try {
            if (!(priceField.getValue() <= 0)) {
                if (db.isSpreadValid(code, priceField.getValue())) {
                    valid = true;
                } else {
                    if (language == 2) {
                        if (entryIndex > 0) {
                            msg = Chi.ptACTION + "(" + entryIndex + ")的" + Chi.errSPREADERROR;
                        } else {
                            msg = Chi.ptACTION + "的" + Chi.errSPREADERROR;
                        }

                    } else {
                        if (entryIndex > 0) {
                            msg = "Invalid price spread of " + Eng.ptACTION + " (" + entryIndex + ")";
                        } else {
                            msg = "Invalid price spread of " + Eng.ptACTION;
                        }
                    }

                    entry.showMessage(msg, 'R');
                    OrderLayouts.selectAllAndFocus(priceField);
                }

            } else {
                if (language == 2) {
                    if (entryIndex > 0) {
                        msg = "請輸入" + Chi.ptACTION + "(" + entryIndex + ")的" + Chi.PRICE;
                    } else {
                        msg = "請輸入" + Chi.ptACTION + "的" + Chi.PRICE;
                    }

                } else {
                    if (entryIndex > 0) {
                        msg = "Please enter " + Eng.PRICE + " of " + Eng.ptACTION + " (" + entryIndex + ")";
                    } else {
                        msg = "Please enter " + Eng.PRICE + " of " + Eng.ptACTION;
                    }

                }

                entry.showMessage(msg, 'R');
                OrderLayouts.selectAllAndFocus(priceField);
            }

        } catch (Exception ex) {
        }

        return valid;
    }

    /**
     * Clears only price and quantity, keeping code, side, check box and pendingPrice.
     */
    public final void clearAmounts()
    {
        priceField.setText("");
        quantityField.setText("");
    }

    /**
     * Empties all three fields, unticks the check box, deselects both side buttons and clears
     * pendingPrice. orderSide is left as it was.
     */
    public final void reset()
    {
        priceField.setText("");
        quantityField.setText("");
        stockCodeField.setText("");
        specialEntryCheckBox.setSelected(false);
        sideGroup.clearSelection();
        pendingPrice = 0;
    }

    /**
     * The count label always gets the fixed UI.PLAIN12ENG font, while the action label and both
     * buttons take newFont. Labels not yet created by a layout are skipped.
     */
    public final void applyFont(Font newFont)
    {
        if (countLabel != null) {
            countLabel.setFont(UI.PLAIN12ENG);
        }
        if (actionLabel != null) {
            actionLabel.setFont(newFont);
        }
        sellButton.setFont(newFont);
        buyButton.setFont(newFont);
    }

    /**
     * Stores the language and relabels the buttons and action label for 1 (English) or 2
     * (Chinese). Other values change no text, yet messages treat them as English because they test
     * language == 2.
     */
    public final void setLanguage(int inputNum)
    {
        language = inputNum;
        switch (language) {
            case 1:
                sellButton.setText(Eng.SELL);
                buyButton.setText(Eng.BUY);
                if (actionLabel!=null) {
                    if (entryIndex > 0) {
                        actionLabel.setText(Eng.ptACTION + " (" + entryIndex + "):");
                    } else {
                        actionLabel.setText(Eng.ptACTION + ":");
                    }
                }
                break;
            case 2:
                sellButton.setText(Chi.SELL);
                buyButton.setText(Chi.BUY);
                if (actionLabel!=null) {
                    if (entryIndex > 0) {
                        actionLabel.setText(Chi.ptACTION + "(" + entryIndex + "):");
                    } else {
                        actionLabel.setText(Chi.ptACTION + ":");
                    }
                }
                break;
        }
    }

    /**
     * The same parsed value that buildOrderMessage sends as OrderQuantity.
     */
    public final long getQuantity()
    {
        return quantityField.getValue();
    }

    /**
     * Fills a message initialised with 1500 with this row's order. It returns null when the entry
     * or DB is missing or any step throws, so callers must check for null. The price is sent as
     * the field's raw text, while the quantity is the parsed value. acType goes out both as
     * BrokerComment and, mapped through DB, as AccType.
     */
    public final PassMessages buildOrderMessage(String acType, String stkCode)
    {
        PassMessages passmessage = new PassMessages();
        try {
            if(entry==null || db==null) return null;
            passmessage.init(1500);
            passmessage.setData("DirectFlag", "N");
            passmessage.setData("OrderSide", String.valueOf(orderSide));
            passmessage.setData("StockCode", stkCode);
            passmessage.setData("ShortSell", "N");
            passmessage.setData("Hedge", " ");
            passmessage.setData("Origin", " ");
            // sourceType 2 sends the password typed in the entry; other sources use DB's stored
            // transaction password.
            if (sourceType == 2) {
                passmessage.setData("USERPWD", entry.getPasswordText());
            } else {
                passmessage.setData("USERPWD", db.getTxPasswd());
            }

            passmessage.setData("OrderPrice", priceField.getText());
            passmessage.setData("OrderQuantity", String.valueOf(quantityField.getValue()));
            passmessage.setData("UserID", db.getUser());
            passmessage.setData("BrokerComment", acType);
            passmessage.setData("FOK", "N");
            passmessage.setData("AccType", String.valueOf(db.getACType(acType)));
            passmessage.setData("version", "9.3");
            if (specialEntryCheckBox.isSelected()) {
                passmessage.setData("OrderType", "S");
            } else {
                passmessage.setData("OrderType", "E");
            }
        } catch (Exception ex) {
            return null;
        }
        return passmessage;
    }

    /**
     * Builds a one-line summary. For code 5, a buy of 400 at 42.5, it gives "#5", then the buy
     * text, then " 400 $42.5". The side text follows language. Quantity is left out when not
     * positive, but the price is always added. The special-entry label is appended in brackets
     * when ticked. An exception returns whatever was built so far.
     */
    public final String describeOrder(String stockCode) {
        String description = "";
        try {
            description = "#" + stockCode;

            switch(orderSide) {
                case 'A': if(language==2) {
                                description += " " + Chi.SELL;
                            } else {
                                description += " " + Eng.SELL;
                            } break;
                case 'B': if(language==2) {
                                description += " " + Chi.BUY;
                            } else {
                                description += " " + Eng.BUY;
                            } break;
            }

            if (quantityField.getValue() > 0) {
                // The long quantity is cast to float before formatting with up to two decimals.
                description += " " + quantityFormat.format((float) quantityField.getValue());
            }   

            description += " $" + priceFormat.format(priceField.getValue());

            if (specialEntryCheckBox != null && specialEntryCheckBox.isSelected()) {
                if (language == 2) {
                    description += " (" + Chi.entrySPE + ")";
                } else {
                    description += " (" + Eng.entrySPE + ")";
                }
            }
            
        } catch (Exception ex) {
        }
        return description;
    }
}
