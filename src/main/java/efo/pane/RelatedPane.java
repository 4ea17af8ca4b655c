/*
 * A Swing panel for entering a related order, one that is triggered by an existing order or a
 * pre-open record. The user picks the trigger kind in the account combo (index 0 for an order
 * sequence, any other index for a pre-open reference) and types its key. The panel looks the key
 * up through DB and caches the result in currentRecord. It then loads the stock code and the
 * opposite side into TOrderPane and writes a summary line to the status label. Key, mouse and
 * spinner events all run searchByInput first, so the cache follows the typed key before the order
 * pane reacts. validateInput checks the cached record and the order fields, then confirmAndSend
 * builds a nested request map, asks for confirmation in a dialog and sends it.
 */
package efo.pane;

import efo.tools.EFOConfirm;
import efo.tools.TOrderPane;
import efo.tools.ChineseLabels;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.EfoMonitorLabels;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;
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
import javax.swing.JPanel;

public class RelatedPane extends JPanel implements ActionListener, KeyListener, MouseListener {

    // 2 selects the Chinese texts
    private int language = 2;
    /**
     * Kept so the confirmation dialog in confirmAndSend can be shown in the same font as the
     * panel; it stays null until applyFont is called.
     */
    private Font font = null;
    private DB db = null;
    /**
     * The value 2 changes two things: the account comes from db.getUser(), and Enter on the price
     * field or check box asks for the password before submitting. Any other value uses
     * entry.getClientCode() and submits without a password.
     */
    private int accountType = 2;
    private EFOEntry entry = null;

    private EfoOrderPanel inputPanel = new EfoOrderPanel();
    private JPanel topPanel = null;
    private JPanel bottomPanel = null;
    private JPanel infoPanel = null;
    private TOrderPane orderPane = null;

    /**
     * Holds the last trigger looked up or handed in: an OrderMonitorMod, a PreOpenRec, or null.
     * searchByInput compares it with the typed key to skip repeated lookups. validateInput reads
     * it as the record to check.
     */
    private Object currentRecord = null;

    /**
     * Builds two vertical boxes. The top one holds the monitor and account rows. The bottom one
     * holds the action row, the quantity info row and the order pane. It then registers this panel
     * as key listener on every input, as mouse listener on the three text fields, and as action
     * listener on both spinners, so each of these events reaches searchByInput.
     */
    public RelatedPane(final IfTRX trx, final DB db, final int accountType, final EFOEntry entry) {
        this.db = db;
        this.accountType = accountType;
        this.entry = entry;

        this.topPanel = new JPanel();
        this.topPanel.setLayout(new BoxLayout(this.topPanel, BoxLayout.Y_AXIS));
        this.topPanel.add(this.inputPanel.buildMonitorPanel('N'));
        this.topPanel.add(Box.createVerticalStrut(3));
        this.topPanel.add(this.inputPanel.buildAccountPanel());
        this.topPanel.add(Box.createVerticalStrut(30));
        this.topPanel.setBackground(OrderLayouts.panelBackground);
        this.infoPanel = this.inputPanel.buildQuantityPanel('N');

        this.orderPane = new TOrderPane(this.db, this.entry, accountType);
        this.orderPane.layoutFullRow(0);

        this.inputPanel.accountCombo.addKeyListener(this);

        this.inputPanel.accountField.addKeyListener(this);

        this.orderPane.stockCodeField.addKeyListener(this);
        this.orderPane.quantityField.addKeyListener(this);
        this.orderPane.priceField.addKeyListener(this);
        this.orderPane.specialEntryCheckBox.addKeyListener(this);

        this.orderPane.stockCodeField.addMouseListener(this);
        this.orderPane.quantityField.addMouseListener(this);
        this.orderPane.priceField.addMouseListener(this);
        this.orderPane.quantitySpinner.setActionListener(this);
        this.orderPane.priceSpinner.setActionListener(this);

        this.bottomPanel = new JPanel();
        this.bottomPanel.setLayout(new BoxLayout(this.bottomPanel, BoxLayout.Y_AXIS));
        this.bottomPanel.add(this.inputPanel.buildActionPanel('N'));
        this.bottomPanel.add(this.infoPanel);
        this.bottomPanel.add(Box.createVerticalStrut(2));
        this.bottomPanel.add(this.orderPane);
        this.bottomPanel.add(Box.createVerticalStrut(2));
        this.bottomPanel.setBackground(OrderLayouts.panelBackground);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Both boxes are set to left alignment so that the outer Y_AXIS BoxLayout lines up their
        // left edges instead of placing them by mismatched alignments.
        this.topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(this.topPanel);
        this.add(this.bottomPanel);
    }

    /**
     * Queries DB only when the cache is null, holds the other record type than the combo selects,
     * or holds a different key. Otherwise the record and display are kept as they are. Example:
     * with index 0, text "123" and a cached OrderMonitorMod whose orderSeq is "123", nothing
     * happens. If the cache held a PreOpenRec, getOrder("123") runs instead. Any exception is
     * swallowed and leaves the current state untouched.
     */
    private void searchByInput() {
        try {
            String text = this.inputPanel.accountField.getText();
            if (this.inputPanel.accountCombo.getSelectedIndex() == 0) {
                if (this.currentRecord == null) {
                    this.currentRecord = this.db.getOrder(text);
                    if (this.currentRecord != null) {
                        this.fillFromRecord(this.currentRecord);
                    } else {
                        // A failed lookup goes through clearDisplay, which also resets
                        // currentRecord to null, so the next call queries again.
                        this.clearDisplay();
                    }

                    return;
                }

                if (!(this.currentRecord instanceof OrderMonitorMod)) {
                    this.currentRecord = this.db.getOrder(text);
                    if (this.currentRecord != null) {
                        this.fillFromRecord(this.currentRecord);
                    } else {
                        this.clearDisplay();
                    }

                    return;
                }

                // The order sequence is compared as text, so the typed key must match orderSeq
                // exactly, including case and any leading zeros.
                if (!text.equals(((OrderMonitorMod) this.currentRecord).orderSeq)) {
                    this.currentRecord = this.db.getOrder(text);
                    if (this.currentRecord == null) {
                        this.clearDisplay();
                    } else {
                        this.fillFromRecord(this.currentRecord);
                    }

                    return;
                }
            } else {
                // Any combo index other than 0 is treated as a pre-open reference and looked up
                // through getPreOrder.
                if (this.currentRecord == null) {
                    this.currentRecord = this.db.getPreOrder(text);
                    if (this.currentRecord != null) {
                        this.fillFromRecord(this.currentRecord);
                    } else {
                        this.clearDisplay();
                    }

                    return;
                }

                if (!(this.currentRecord instanceof PreOpenRec)) {
                    this.currentRecord = this.db.getPreOrder(text);
                    if (this.currentRecord != null) {
                        this.fillFromRecord(this.currentRecord);
                    } else {
                        this.clearDisplay();
                    }

                    return;
                }

                // The reference is converted with String.valueOf before comparing, so the typed
                // text must equal its printed form for the cache to be reused.
                if (!text.equals(String.valueOf(((PreOpenRec) this.currentRecord).preopenRef))) {
                    this.currentRecord = this.db.getPreOrder(text);
                    if (this.currentRecord == null) {
                        this.clearDisplay();
                    } else {
                        this.fillFromRecord(this.currentRecord);
                    }

                    return;
                }
            }

            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Spinner actions first refresh the lookup, then let the order pane step the value using the
     * current stock code and price.
     */
    public void actionPerformed(ActionEvent event) {
        this.searchByInput();
        this.orderPane.onSpinnerAction(event, this.orderPane.stockCodeField.getText(), this.orderPane.priceField.getValue());
    }

    /**
     * A press on a stock, quantity or price field also refreshes the lookup before the order pane
     * handles the click.
     */
    public void mousePressed(MouseEvent event) {
        this.searchByInput();
        this.orderPane.onFieldClicked(event);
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

    public void keyReleased(KeyEvent event) {
    }

    /**
     * Dispatches on the event source. Enter moves focus forward through combo, account field,
     * stock code, quantity and price, and Enter on the price field or check box submits. Escape
     * clears the current step and moves focus back a step.
     */
    public void keyPressed(KeyEvent v) {
        try {
            if (v.getSource() == this.inputPanel.accountCombo) {
                switch (v.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                    break;
                // Escape on the combo resets the whole panel, blanks the message line and hands
                // focus back to the entry's list.
                case KeyEvent.VK_ESCAPE:
                    this.clearAll();
                    this.entry.showMessage(" ", 'N');
                    this.entry.focusList();
                    return;
                }
            } else if (v.getSource() == this.inputPanel.accountField) {
                switch (v.getKeyCode()) {
                // Focus moves to the stock code field first, and then the lookup fills that field
                // from the found record.
                case KeyEvent.VK_ENTER:
                    OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
                    this.searchByInput();
                    break;
                // Escape on the account field resets everything but keeps the user inside this
                // panel by focusing the combo.
                case KeyEvent.VK_ESCAPE:
                    this.clearAll();
                    this.entry.showMessage(" ", 'N');
                    this.inputPanel.accountCombo.requestFocus();
                    return;
                }
            } else if (v.getSource() == this.orderPane.stockCodeField) {
                // After Escape clears the code and jumps back, the key event is still passed on to
                // stockCodeKeyPressed, as every other key on this field is.
                if (v.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    this.orderPane.stockCodeField.setText("");
                    OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                }

                this.orderPane.stockCodeKeyPressed(v);
            } else if (v.getSource() == this.orderPane.quantityField) {
                switch (v.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    OrderLayouts.selectAllAndFocus(this.orderPane.priceField);
                    break;
                // Up and Down are forwarded with the stock code, which TOrderPane uses to step the
                // quantity; the return skips nothing further here.
                case KeyEvent.VK_UP:
                    this.orderPane.quantityKeyPressed(v, this.orderPane.stockCodeField.getText());
                    return;
                case KeyEvent.VK_DOWN:
                    this.orderPane.quantityKeyPressed(v, this.orderPane.stockCodeField.getText());
                    return;
                case KeyEvent.VK_ESCAPE:
                    this.orderPane.clearAmounts();
                    OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
                }
            } else if (v.getSource() == this.orderPane.priceField) {
                switch (v.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    // Accounts of type other than 2 submit straight away when the entry reports it
                    // is ready to submit.
                    if (this.accountType != 2) {
                        if (this.entry.isSubmitReady()) {
                            this.entry.submit();
                        }

                        return;
                    }

                    // Type 2 accounts need a password: with a non-empty password the order is
                    // submitted if ready, otherwise focus goes to the password field so the user
                    // can type it first.
                    this.entry.getPasswordText();
                    if (this.entry.getPasswordText().length() > 0) {
                        if (this.entry.isSubmitReady()) {
                            this.entry.submit();
                        }

                        return;
                    }

                    this.entry.focusPassword();
                    break;
                case KeyEvent.VK_UP:
                    this.orderPane.priceKeyPressed(v, this.orderPane.stockCodeField.getText(), this.orderPane.priceField.getValue());
                    return;
                case KeyEvent.VK_DOWN:
                    this.orderPane.priceKeyPressed(v, this.orderPane.stockCodeField.getText(), this.orderPane.priceField.getValue());
                    return;
                case KeyEvent.VK_ESCAPE:
                    this.orderPane.clearAmounts();
                    OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
                }
            } else if (v.getSource() == this.orderPane.specialEntryCheckBox) {
                switch (v.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    if (this.accountType != 2) {
                        if (this.entry.isSubmitReady()) {
                            this.entry.submit();
                        }

                        return;
                    }

                    this.entry.getPasswordText();
                    if (this.entry.getPasswordText().length() > 0) {
                        if (this.entry.isSubmitReady()) {
                            this.entry.submit();
                        }

                        return;
                    }

                    this.entry.focusPassword();
                    break;
                case KeyEvent.VK_ESCAPE:
                    this.orderPane.clearAmounts();
                    OrderLayouts.selectAllAndFocus(this.orderPane.stockCodeField);
                }
            }

        } catch (Exception ex) {
            // Any failure while handling a key is logged with this prefix and the event is
            // dropped.
            UI.printIt("RelatedPane-KeyEvent: " + ex);
        }
    }

    /**
     * Loads a record handed in from outside and prepares the panel to adjust price. It sets the
     * combo to the record's kind and fills the key, price and total quantity, with outstanding
     * plus filled quantity counted as the size. Example: an order with 300 outstanding and 200
     * filled shows 500. It also sends the stock code and the derived opposite side to the entry's
     * auto-stock. Exceptions are swallowed.
     */
    public final void setRecord(Object r) {
        try {
            this.currentRecord = r;
            if (r instanceof OrderMonitorMod) {
                OrderMonitorMod order = (OrderMonitorMod) r;
                this.inputPanel.accountCombo.setSelectedIndex(0);
                this.inputPanel.accountField.setText(order.orderSeq);
                this.orderPane.priceField.setText(order.orderPrice + "");
                // The sum is done as long or int arithmetic first and only then turned into text,
                // because the additions bind before the string concatenation.
                this.orderPane.quantityField.setText(order.orderOutQty + order.orderFillQty + "");
            } else if (r instanceof PreOpenRec) {
                PreOpenRec rec = (PreOpenRec) r;
                this.inputPanel.accountCombo.setSelectedIndex(1);
                this.inputPanel.accountField.setText(rec.preopenRef + "");
                this.orderPane.priceField.setText(rec.price + "");
                this.orderPane.quantityField.setText(rec.volume + "");
            }

            // The cache is set before this call, so the next searchByInput with the same key finds
            // a match and does not query again.
            this.fillFromRecord(this.currentRecord);
            if (this.orderPane.stockCodeField.getText().length() > 0) {
                this.entry.setAutoStock(this.orderPane.stockCodeField.getText(), this.orderPane.orderSide);
            }

            OrderLayouts.selectAllAndFocus(this.orderPane.priceField);
        } catch (Exception ex) {
        }

    }

    /**
     * Copies the record into the order pane and the status label. A null record clears the
     * display. A record of any other type leaves the stock code empty and keeps the default side
     * 'A', so it selects buy.
     */
    private void fillFromRecord(Object r) {
        if (r == null) {
            this.clearDisplay();
            return;
        }

        try {
            char side = 'A';
            String stockCode = "";
            float price = 0.0F;
            String sideText = "";
            long quantity = 0L;
            if (r instanceof OrderMonitorMod) {
                OrderMonitorMod order = (OrderMonitorMod) r;
                stockCode = order.sctyCode;
                side = order.orderSide;
                price = order.orderPrice;
                quantity = order.orderOutQty + order.orderFillQty;
            } else if (r instanceof PreOpenRec) {
                PreOpenRec rec = (PreOpenRec) r;
                // The pre-open stock code is numeric and is turned into text here; the order
                // record already carries it as a string.
                stockCode = rec.sctyCode + "";
                side = rec.side;
                price = rec.price;
                quantity = rec.volume;
            }

            this.orderPane.stockCodeField.setText(stockCode);

            // the related order takes the opposite side of the triggering one
            switch (side) {
            // A trigger side of 'A' selects the buy button and sets orderSide to 'B', while the
            // status label gets the sell text. The label therefore names the trigger's own side,
            // and orderSide names the related order's side. A side other than 'A' or 'B' changes
            // neither button nor orderSide and leaves the side text empty.
            case 'A':
                this.orderPane.buyButton.setSelected(true);
                this.orderPane.orderSide = 'B';
                if (this.language == 2) {
                    sideText = Chi.SELL;
                } else {
                    sideText = Eng.SELL;
                }
                break;
            case 'B':
                this.orderPane.sellButton.setSelected(true);
                this.orderPane.orderSide = 'A';
                if (this.language == 2) {
                    sideText = Chi.BUY;
                } else {
                    sideText = Eng.BUY;
                }
            }

            // The summary line starts with a space, followed by the code, side text, quantity and
            // price as formatted by OrderLayouts.
            if (this.language == 2) {
                this.inputPanel.statusLabel.setText(" " + OrderLayouts.formatOrderLine(stockCode, sideText, quantity, price));
            } else {
                this.inputPanel.statusLabel.setText(" " + OrderLayouts.formatOrderLine(stockCode, sideText, quantity, price));
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Full reset used on Escape: besides the display it empties the key field and clears the
     * entry's stored order sequence. clearDisplay, by contrast, keeps the typed key so the user
     * can correct it.
     */
    public final void clearAll() {
        this.inputPanel.statusLabel.setText("");
        this.inputPanel.accountField.setText("");
        this.orderPane.reset();
        this.entry.clearOrderSeq();
        this.currentRecord = null;
    }

    /**
     * Clears only what was derived from a lookup and drops the cache, leaving the typed key in
     * place.
     */
    private void clearDisplay() {
        this.inputPanel.statusLabel.setText("");
        this.orderPane.reset();
        this.currentRecord = null;
    }

    /**
     * Passes the font to each input row and to the order pane, and stores it for the confirmation
     * dialog.
     */
    public final void applyFont(Font font) {
        this.font = font;
        this.inputPanel.setAccountFont(font);
        this.inputPanel.setStatusFont(font);
        this.inputPanel.setQuantityFont(font);
        this.orderPane.applyFont(font);
    }

    /**
     * Relabels every row, then reloads the current record so the side text in the status line
     * switches to the new language.
     */
    public final void setLanguage(int language) {
        this.language = language;
        this.inputPanel.applyAccountLanguage(language);
        this.inputPanel.applyMonitorActionLanguage(language, 'N');
        this.inputPanel.applyQuantityLanguage(language);
        this.orderPane.setLanguage(language);
        if (this.currentRecord != null) {
            this.fillFromRecord(this.currentRecord);
        }

    }

    /**
     * Focuses the key field and selects its text so that typing replaces the old key; errors are
     * ignored.
     */
    public final void focusEntry() {
        try {
            OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
        } catch (Exception ex) {
        }

    }

    public final String getInputText() {
        return this.inputPanel.accountField.getText();
    }

    /**
     * Builds the request map. PTTYPE is "2". ACCNO, AccType and CREATED_BY describe the account
     * and user. CONDITIONS maps "1" to a trigger map holding either TRIGGERORDERSEQ or
     * TRIGGERPREF. ACTIONS maps "1" to the order message from TOrderPane. It then shows a
     * confirmation dialog and sends only if the user confirms. Every path except a confirmed send
     * sets submit-ready back to true.
     */
    private void confirmAndSend() {
        try {
            HashMap request = new HashMap();
            HashMap conditions = new HashMap();
            HashMap actions = new HashMap();
            HashMap trigger = new HashMap();
            request.put("PTTYPE", "2");

            // The trigger key name follows the combo, so an order sequence and a pre-open
            // reference reach the server under different keys.
            if (this.inputPanel.accountCombo.getSelectedIndex() == 0) {
                trigger.put("TRIGGERORDERSEQ", this.inputPanel.accountField.getText() + "");
            } else {
                trigger.put("TRIGGERPREF", this.inputPanel.accountField.getText() + "");
            }

            // The description shown in the dialog is the selected combo label followed by the
            // typed key.
            String type = (String) this.inputPanel.accountCombo.getSelectedItem();
            String description = type + " " + this.inputPanel.accountField.getText();

            conditions.put("1", trigger);
            String account;
            if (this.accountType == 2) {
                account = this.db.getUser();
            } else {
                account = this.entry.getClientCode();
            }

            request.put("ACCNO", account);
            request.put("AccType", this.db.getACType(account) + "");
            request.put("CREATED_BY", this.db.getUser());
            request.put("CONDITIONS", conditions);
            // A null order message stops here with nothing sent, and submitting is allowed again.
            if (this.orderPane.buildOrderMessage(account, this.orderPane.stockCodeField.getText()) == null) {
                this.entry.setSubmitReady(true);
                return;
            }

            actions.put("1", this.orderPane.buildOrderMessage(account, this.orderPane.stockCodeField.getText()));
            request.put("ACTIONS", actions);
            String title;
            String ptRelated;
            // Language 2 takes the Chinese title and related-order label, and any other value
            // takes the English ones.
            if (this.language == 2) {
                title = "\u65b0\u589e\u78ba\u8a8d";
                ptRelated = Chi.ptRELATED;
            } else {
                title = "New Confirm";
                ptRelated = Eng.ptRELATED;
            }

            EFOConfirm confirm = new EFOConfirm(title, this.entry.getFrame(), EFOConfirm.LANG_NONE, this.accountType, 1, 1);
            confirm.setLine1(account);
            confirm.setLine2(ptRelated);
            confirm.setLine3(description);
            // The order description is drawn in a color picked from orderSide, the related order's
            // side set by fillFromRecord.
            confirm.setColoredLine1(this.orderPane.describeOrder(this.orderPane.stockCodeField.getText()), this.orderPane.orderSide);
            confirm.applyLanguage(this.language, this.font);
            confirm.showDialog();

            // wait until the dialog is answered or closed
            while (!confirm.isDismissed()) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ex) {
                }

                if (!confirm.isVisible()) {
                    break;
                }
            }

            // On confirmation the request is sent as a program trade and the entry waits for the
            // reply, with submit still disabled. On cancel, submit is re-enabled and focus returns
            // to the quantity field for editing.
            if (confirm.isConfirmed()) {
                this.entry.showMessage(" ", 'N');
                UI.printIt("Send SEC EFO Related Trade (NEW)");
                this.db.sendProgramTrade(9001, request);
                confirm.dispose();
                this.entry.waitForResponse();
            } else {
                UI.printIt("New SEC EFO Related cancelled by user");
                confirm.dispose();
                this.entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(this.orderPane.quantityField);
            }

            // The entry window is brought forward after either outcome, once the dialog has been
            // disposed.
            this.entry.bringToFront();
        } catch (Exception ex) {
            this.entry.setSubmitReady(true);
        }

    }

    /**
     * Clears the submit-ready flag at the start, and each rejection sets it back to true and shows
     * a red message. It refreshes the lookup and checks the cached record against the combo's
     * kind. Then it applies kind-specific limits and the order pane's own stock, quantity and
     * price checks, and only then calls confirmAndSend.
     */
    public final void validateInput() {
        this.entry.setSubmitReady(false);

        try {
            String message;
            if (this.inputPanel.accountField != null && this.inputPanel.accountField.getText().length() > 0) {
                // The lookup is refreshed so that the checks below apply to the key as typed, not
                // to a record cached for an older key.
                this.searchByInput();
                if (this.inputPanel.accountCombo.getSelectedIndex() == 0) {
                    if (this.currentRecord == null || !(this.currentRecord instanceof OrderMonitorMod)) {
                        if (this.language == 2) {
                            message = ChineseLabels.errInvalidOrderSeq;
                        } else {
                            message = EfoMonitorLabels.errInvalidOrderSeq;
                        }

                        this.entry.showMessage(message, 'R');
                        this.entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                        return;
                    }

                    OrderMonitorMod order = (OrderMonitorMod) this.currentRecord;
                    // An order trigger must have status 'O', 'M' or 'Q' and a positive outstanding
                    // quantity. Example: status 'O' with orderOutQty 0 is rejected as not
                    // outstanding.
                    if ((order.orderStatus != 'O' && order.orderStatus != 'M' && order.orderStatus != 'Q') || order.orderOutQty <= 0) {
                        if (this.language == 2) {
                            message = ChineseLabels.errMonitorNotOutstanding;
                        } else {
                            message = EfoMonitorLabels.errMonitorNotOutstanding;
                        }

                        this.entry.showMessage(message, 'R');
                        this.entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                        return;
                    }

                    // Order stock codes of six or more characters are rejected with the
                    // errNotAvailableSse message. Example: "600000" is rejected and "00005"
                    // passes.
                    if (order.sctyCode.length() >= 6) {
                        if (this.language == 2) {
                            message = ChineseLabels.errNotAvailableSse;
                        } else {
                            message = EfoMonitorLabels.errNotAvailableSse;
                        }

                        this.entry.showMessage(message, 'R');
                        this.entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                        return;
                    }

                    // These checks run in order and stop at the first failure. Each one uses the
                    // stock code currently in the field.
                    if (!this.orderPane.validateStockCode() || !this.orderPane.validateQuantity(this.orderPane.stockCodeField.getText())
                            || !this.orderPane.validatePrice(this.orderPane.stockCodeField.getText())) {
                        this.entry.setSubmitReady(true);
                        return;
                    }

                    this.confirmAndSend();
                } else {
                    if (this.currentRecord == null || !(this.currentRecord instanceof PreOpenRec)) {
                        if (this.language == 2) {
                            message = ChineseLabels.errInvalidPreOrderSeq;
                        } else {
                            message = EfoMonitorLabels.errInvalidPreOrderSeq;
                        }

                        this.entry.showMessage(message, 'R');
                        this.entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                        return;
                    }

                    PreOpenRec rec = (PreOpenRec) this.currentRecord;
                    // For pre-open triggers the stock code passed to the quantity and price checks
                    // comes from the record, not from the field.
                    String stockCode = String.valueOf(rec.sctyCode);
                    // A pre-open trigger must have status 'A'; any other status is rejected as not
                    // available.
                    if (rec.status != 'A') {
                        if (this.language == 2) {
                            message = ChineseLabels.errMonitorNotAvailable;
                        } else {
                            message = EfoMonitorLabels.errMonitorNotAvailable;
                        }

                        this.entry.showMessage(message, 'R');
                        this.entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                        return;
                    }

                    // The numeric limit matches the six-character rule for orders: 99999 passes
                    // and 100000 is rejected.
                    if (rec.sctyCode > 99999) {
                        if (this.language == 2) {
                            message = ChineseLabels.errNotAvailableSse;
                        } else {
                            message = EfoMonitorLabels.errNotAvailableSse;
                        }

                        this.entry.showMessage(message, 'R');
                        this.entry.setSubmitReady(true);
                        OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                        return;
                    }

                    if (!this.orderPane.validateStockCode() || !this.orderPane.validateQuantity(stockCode) || !this.orderPane.validatePrice(stockCode)) {
                        this.entry.setSubmitReady(true);
                        return;
                    }

                    this.confirmAndSend();
                }
            } else {
                // Reached when the key field is empty, and the message asks for either an order
                // sequence or a pre-open reference.
                if (this.language == 2) {
                    message = "\u8acb\u8f38\u5165" + ChineseLabels.orderSeq + "/" + ChineseLabels.preOpenSeq;
                } else {
                    message = "Please enter " + EfoMonitorLabels.orderSeq + "/" + EfoMonitorLabels.preOpenSeq;
                }

                this.entry.showMessage(message, 'R');
                this.entry.setSubmitReady(true);
                OrderLayouts.selectAllAndFocus(this.inputPanel.accountField);
                return;
            }
        } catch (Exception ex) {
            // Any unexpected failure is logged and submitting is re-enabled so the user can try
            // again.
            UI.printIt("RelatedPaneCheck: " + ex);
            this.entry.setSubmitReady(true);
        }

    }
}
