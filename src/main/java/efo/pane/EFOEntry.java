/*
 * Builds a Swing entry panel for EFO orders. A header holds a client code field and a monitor
 * combo, a centre area swaps between nine order sub-panes, and a footer holds either a password
 * panel or a submit button above a message pane. Key and action events move the user from client
 * code to pane choice to that pane's inputs. `submit()` hands off to the active pane. The
 * `submitReady` flag blocks new submits and selections until `waitForResponse()`, `resetPanes()`
 * or a failed check clears it. `showErrorMessage()` records the server result that
 * `waitForResponse()` polls for, and `setAutoStock()` turns a stock's best bid, best ask and
 * nominal price into auto-order limits on `trx`.
 */
package efo.pane;

import efo.EFOFrame;
import efo.tools.ChineseLabels;
import efo.tools.EfoMonitorLabels;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;
import hk.com.realink.login.client.CLabel;
import hk.com.realink.quot.ams.DynamiRoot;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;
import isurewin.preopen.object.PreOpenRec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Compound EFO entry panel with sub-panes.
 */
public class EFOEntry extends javax.swing.JPanel implements KeyListener {
    /**
     * Wires the header, footer and all nine sub-panes to this panel, then shows pane 0. The final
     * `showPane(-1)` calls `frame.clearOrderSeq()`, so `frame` must be non-null when constructing.
     */
    public EFOEntry(IfTRX trx, DB db, int entryMode, EFOFrame frame) {
        this.trx = trx;
        this.frame = frame;
        this.db = db;
        this.entryMode = entryMode;
        setLayout(new BorderLayout(0, 0));
        headerPanel = ui.buildEntryPanel(this.entryMode);
        // Mouse picks on the combo switch panes at once. While a key is held on the combo,
        // `listActive` is false, so key-driven changes are ignored here until `keyReleased`
        // handles them.
        ui.monitorCombo.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                if (listActive) {
                    showPane(ui.monitorCombo.getSelectedIndex());
                    refreshOrderSeq();
                }
            }
        });
        // Only the height of 45 matters under `BorderLayout.NORTH`, which stretches the width to
        // the panel.
        headerPanel.setPreferredSize(new Dimension(100, 45));

        ui.monitorCombo.addKeyListener(this);
        ui.codeField.addKeyListener(this);
        passwordPanel = ui.buildPasswordPanel();

        ui.lockField.addKeyListener(this);
        ui.passwordField.addKeyListener(this);
        ui.submitButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                if (submitReady) {
                    submit();
                }
            }
        });

        add(headerPanel, BorderLayout.NORTH);
        JScrollPane scrollPane = ui.buildMessagePane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        Box footerBox = Box.createVerticalBox();
        passwordPanel.setAlignmentX(LEFT_ALIGNMENT);
        scrollPane.setAlignmentX(LEFT_ALIGNMENT);
        footerBox.add(Box.createVerticalStrut(6));
        // In entry mode 2 the footer gets the password panel. Any other mode gets a fixed 80x18
        // submit button instead.
        if (this.entryMode == 2) {
            footerBox.add(passwordPanel);
        } else {
            CLabel.fixSize(ui.submitButton, 80, 18);
            footerBox.add(ui.submitButton);
        }
        footerBox.add(Box.createVerticalStrut(6));
        footerBox.add(scrollPane);

        add(footerBox, BorderLayout.SOUTH);
        // Every sub-pane gets this panel as its owner, so it can call back into `submit` state,
        // messages and focus helpers.
        relatedPane = new RelatedPane(trx, db, entryMode, this);
        trigPane = new TrigPane(trx, db, entryMode, this);
        stopLossPane = new StopLossPane(trx, db, entryMode, this);
        timePane = new TimePane(trx, db, entryMode, this);
        multiPane = new MultiPane(trx, db, entryMode, this);
        reversePane = new ReversePane(trx, db, entryMode, this);
        exclusivePane = new ExclusivePane(trx, db, entryMode, this);
        ocoPane = new OCOPane(trx, db, entryMode, this);
        recurPane = new RecurPane(trx, db, entryMode, this);
        showPane(-1);
    }

    /**
     * Swaps the centre component for the pane mapped to `paneIndex`. The order here is not the
     * construction order: 4 is reverse, 5 is recur and 6 is multi.
     */
    private void showPane(int paneIndex) {
        showMessage(" ", 'N');
        frame.clearOrderSeq();
        // -1 is the constructor's call. It selects pane 0 without hiding and reshowing the panel,
        // which is not yet on screen.
        if (paneIndex == -1) {
            currentIndex = 0;
        } else {
            this.currentIndex = paneIndex;
        }
        // For a real index, the panel is hidden during the remove and add so the swap is not
        // painted half-done.
        if (paneIndex >= 0) {
            setVisible(false);
        }
        if (currentPane != null) {
            remove(currentPane);
        }

        // An index outside 0..8 hits the default branch and leaves this empty placeholder panel in
        // the centre.
        currentPane = new JPanel();
        switch (currentIndex) {
        case 0:
            currentPane = relatedPane;
            break;

        case 1:
            currentPane = trigPane;
            break;

        case 2:
            currentPane = stopLossPane;
            break;

        case 3:
            currentPane = timePane;
            break;

        case 4:
            currentPane = reversePane;
            break;

        case 5:
            currentPane = recurPane;
            break;

        case 6:
            currentPane = multiPane;
            break;

        case 7:
            currentPane = exclusivePane;
            break;

        case 8:
            currentPane = ocoPane;
            break;

        default:
            break;
        }
        currentPane.setBackground(OrderLayouts.panelBackground);
        add(currentPane, BorderLayout.CENTER);
        if (paneIndex >= 0) {
            setVisible(true);
        }
    }

    /**
     * Holding a key on the combo turns off the action listener's pane switching. `keyReleased`
     * turns it back on before acting on the key.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getSource() == ui.monitorCombo) {
            listActive = false;
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Handles keys on three sources. On the client code field it handles Enter and Escape. On the
     * monitor combo it handles digits 1-6, Enter and Escape. On the password and lock fields it
     * handles Enter and Escape.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == ui.codeField) {
            switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                resetPanes();
                ui.setMessage(" ", 'N');
                // `requestClientInfoOnly` returns whether the code was accepted. On true, focus
                // moves on to the pane chooser. On false, the field is emptied for a new entry.
                if (db.requestClientInfoOnly(ui.codeField.getText())) {
                    ui.monitorCombo.requestFocus();
                } else {
                    ui.codeField.setText("");
                    ui.codeField.setCaretPosition(0);
                }
                break;

            case KeyEvent.VK_ESCAPE:
                // Escape on the code field points `trx` back at `Eng.omALL` and clears its account
                // before wiping the field, selection and panes.
                if (trx != null) {
                    trx.setCurrentRequestClient(Eng.omALL);
                    trx.clearAC();
                }
                ui.codeField.setText("");
                if (frame != null) {
                    frame.clearSelection();
                }
                resetPanes();
                ui.setMessage(" ", 'N');
                break;

            default:
                break;
            }
        } else if (e.getSource() == ui.monitorCombo) {
            // Turned back on first, so combo selection changes made below by `setSelectedIndex`
            // also reach the action listener.
            listActive = true;
            int selectedIndex = -1;
            // Digit keys 1-6, on the main row or the numpad, jump to panes 0-5. Panes 6-8 are
            // reached only by moving the combo and pressing Enter, or by mouse.
            switch (e.getKeyCode()) {
            case KeyEvent.VK_1:
            case KeyEvent.VK_NUMPAD1:
                selectedIndex = 0;
                break;

            case KeyEvent.VK_2:
            case KeyEvent.VK_NUMPAD2:
                selectedIndex = 1;
                break;

            case KeyEvent.VK_3:
            case KeyEvent.VK_NUMPAD3:
                selectedIndex = 2;
                break;

            case KeyEvent.VK_4:
            case KeyEvent.VK_NUMPAD4:
                selectedIndex = 3;
                break;

            case KeyEvent.VK_5:
            case KeyEvent.VK_NUMPAD5:
                selectedIndex = 4;
                break;

            case KeyEvent.VK_6:
            case KeyEvent.VK_NUMPAD6:
                selectedIndex = 5;
                break;

            // Enter commits whatever index the arrow keys left selected while `listActive` was
            // false.
            case KeyEvent.VK_ENTER:
                showPane(ui.monitorCombo.getSelectedIndex());
                refreshOrderSeq();
                break;

            // Escape on the combo clears the selection and all panes. Outside entry mode 2 it also
            // sends focus back to the client code field with its text selected.
            case KeyEvent.VK_ESCAPE:
                if (frame != null) {
                    frame.clearSelection();
                }
                resetPanes();
                ui.setMessage(" ", 'N');
                if (entryMode != 2) {
                    ui.codeField.selectAll();
                    ui.codeField.requestFocus();
                }
                break;
            }
            // Shows the pane first, then syncs the combo so both agree. `refreshOrderSeq` then
            // focuses that pane's first input.
            if (selectedIndex >= 0) {
                showPane(selectedIndex);
                ui.monitorCombo.setSelectedIndex(selectedIndex);
                refreshOrderSeq();
            }
        } else if (e.getSource() == ui.passwordField || e.getSource() == ui.lockField) {
            // Enter in the password or lock field submits only when no submit is pending.
            switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                if (submitReady) {
                    submit();
                }
                break;

            // Escape keeps a locked password but clears an unlocked one. It always re-arms
            // submitting, which also releases a pending submit.
            case KeyEvent.VK_ESCAPE:
                if (!ui.lockField.isLock()) {
                    ui.passwordField.setText("");
                }
                submitReady = true;
                break;
            }
        }
    }

    /**
     * Clears `submitReady` first so a second Enter or click cannot submit twice. Each early return
     * for a missing value re-arms it.
     */
    public final void submit() {
        submitReady = false;
        // A client code is required in every mode except 2. Mode 2 instead requires a password,
        // checked next.
        if (entryMode != 2 && ui.codeField.getText().length() <= 0) {
            String errorMessage;
            if (language == 2) {
                errorMessage = new StringBuilder("\u8acb\u8f38\u5165").append(Chi.entryCLT).toString();
            } else {
                errorMessage = new StringBuilder("Please enter ").append(Eng.entryCLT).toString();
            }
            showMessage(errorMessage, 'R');
            focusFirstInput();
            submitReady = true;
            return;
        }
        if (entryMode == 2 && ui.passwordField.getText().length() <= 0) {
            String errorMessage;
            if (language == 2) {
                errorMessage = new StringBuilder("\u8acb\u8f38\u5165").append(Chi.PWD).toString();
            } else {
                errorMessage = new StringBuilder("Please enter ").append(Eng.PWD).toString();
            }
            showMessage(errorMessage, 'R');
            focusPassword();
            submitReady = true;
            return;
        }

        // Dispatches to the active pane's own check-and-send method. Each pane type names it
        // differently, so this switch must follow the same index mapping as `showPane`.
        switch (currentIndex) {
        case 0:
            relatedPane.validateInput();
            break;

        case 1:
            trigPane.sendTrigger();
            break;

        case 2:
            stopLossPane.submit();
            break;

        case 3:
            timePane.validateInput();
            break;

        case 4:
            reversePane.submitOrder();
            break;

        case 5:
            recurPane.validateAndSubmit();
            break;

        case 6:
            multiPane.check();
            break;

        case 7:
            exclusivePane.sendOrder();
            break;

        case 8:
            ocoPane.checkAndSubmit();
            break;
        }
    }

    /**
     * Lets the sub-panes re-arm or block submitting, for example after their own input checks
     * fail.
     */
    public final void setSubmitReady(boolean submitReady) {
        this.submitReady = submitReady;
    }

    public final boolean isSubmitReady() {
        return submitReady;
    }

    /**
     * Passes the font to the header and password controls and then to each pane. The recur pane's
     * method is named `updateFont`.
     */
    public final void applyFont(Font font) {
        ui.setEntryFont(font);
        ui.setPasswordFont(font);
        relatedPane.applyFont(font);
        timePane.applyFont(font);
        trigPane.applyFont(font);
        stopLossPane.applyFont(font);
        multiPane.applyFont(font);
        reversePane.applyFont(font);
        exclusivePane.applyFont(font);
        ocoPane.applyFont(font);
        recurPane.updateFont(font);
    }

    /**
     * The language is stored before the panes are updated, because `submit` and `showErrorMessage`
     * read it. An exception from any pane skips the panes after it.
     */
    public final void setLanguage(int language) {
        try {
            this.language = language;
            this.ui.applyEntryLanguage(language);
            this.ui.applyPasswordLanguage(language);
            relatedPane.setLanguage(language);
            timePane.setLanguage(language);
            trigPane.setLanguage(language);
            stopLossPane.setLanguage(language);
            multiPane.setLanguage(language);
            reversePane.applyLanguage(language);
            exclusivePane.setLanguage(language);
            ocoPane.setLanguage(language);
            recurPane.setLanguage(language);
        } catch (Exception functionError) {
        }
    }

    /**
     * Loads an order picked elsewhere into the panes that work from an existing order. Nothing
     * happens for null or while a submit is pending.
     */
    public final void handleSelection(Object order) {
        try {
            if (order == null) {
                return;
            }
            // Blocking here keeps a pending submit's pane inputs from being overwritten before the
            // response arrives.
            if (!submitReady) {
                return;
            }
            showMessage(" ", 'N');
            // Indices 0, 4 and 5 are the related, reverse and recur panes, which use the selected
            // order. Any other choice is forced to 0. If `listActive` is true, that switches the
            // pane through the combo's action listener.
            switch (ui.monitorCombo.getSelectedIndex()) {
            case 0:
            case 4:
            case 5:
                break;

            default:
                ui.monitorCombo.setSelectedIndex(0);
                break;
            }
            // The order goes to all four order-based panes, whichever one is showing.
            reversePane.setOrder(order);
            relatedPane.setRecord(order);
            ocoPane.setSelectedOrder(order);
            recurPane.setSelectedRecord(order);

            // Outside entry mode 2 the order's client fills the code field, and that client's info
            // is requested. Other order types leave the field as it was.
            if (entryMode != 2) {
                if (order instanceof OrderMonitorMod) {
                    OrderMonitorMod orderRef = (OrderMonitorMod) order;
                    String clientId = orderRef.clientId;
                    ui.codeField.setText(clientId);
                    db.requestClientInfoOnly(clientId);
                } else if (order instanceof PreOpenRec) {
                    PreOpenRec rec = (PreOpenRec) order;
                    String clientId = rec.client;
                    ui.codeField.setText(clientId);
                    db.requestClientInfoOnly(clientId);
                }
            }
            // An unlocked password is cleared on each new selection. A locked one is kept for
            // reuse.
            if (!ui.lockField.isLock()) {
                ui.passwordField.setText("");
            }
        } catch (Exception selectError) {
        }
    }

    /**
     * Same as `handleSelection`, except the chosen pane is left alone and the password field is
     * not touched.
     */
    public final void setEFO(Object order) {
        try {
            if (order == null) {
                return;
            }
            if (!submitReady) {
                return;
            }
            showMessage(" ", 'N');
            reversePane.setOrder(order);
            relatedPane.setRecord(order);
            ocoPane.setSelectedOrder(order);
            recurPane.setSelectedRecord(order);
            // Mode 2 does not use the client code field, so it stops once the panes have the
            // order.
            if (entryMode == 2) {
                return;
            }
            // A `PreOpenRec` fills in its client. Any other type that is not an `OrderMonitorMod`
            // returns with the field unchanged.
            if (!(order instanceof OrderMonitorMod)) {
                if (order instanceof PreOpenRec) {
                    PreOpenRec rec = (PreOpenRec) order;
                    String clientId = rec.client;
                    ui.codeField.setText(clientId);
                    db.requestClientInfoOnly(clientId);
                }
                return;
            }
            OrderMonitorMod orderRef = (OrderMonitorMod) order;
            String clientId  = orderRef.clientId;
            ui.codeField.setText(clientId);
            db.requestClientInfoOnly(clientId);
        } catch (Exception functionError) {
        }
    }

    /**
     * Blocks the calling thread until `showErrorMessage` reports a result, or until about 3.1
     * seconds pass: 31 sleeps of 100 ms, since the loop breaks once `attempts` reaches 31.
     */
    public final void waitForResponse() {
        int attempts = 0;
        try {
            // `responseReceived` is set by `showErrorMessage`, which may run on another thread
            // while this loop sleeps.
            while (!responseReceived) {
                try {
                    Thread.sleep(100L);
                } catch (Exception intrError) {
                }
                attempts++;
                if (attempts > 30) {
                    break;
                }
            }

            // On 1001 the inputs are cleared and focus returns to the pane chooser. On any other
            // code the inputs are kept, submitting is re-armed and focus returns to the pane's
            // first field so the user can correct and resend.
            if (responseReceived) {
                if (responseCode == 1001) { // success
                    resetPanes();
                    focusList();
                } else {
                    submitReady = true;
                    refreshOrderSeq();
                }
            } else {
                // On timeout the panes are reset, and `resetPanes` also re-arms submitting.
                resetPanes();
            }
        } catch (Exception functionError) {
        }

        // Clears the result so the next submit waits for a new response instead of reading this
        // one.
        responseReceived = false;
        responseCode = 0;
    }

    /**
     * Clears every pane's inputs and always ends with submitting re-armed. The password survives
     * only when the lock field is locked.
     */
    public final void resetPanes() {
        if (!ui.lockField.isLock()) {
            ui.passwordField.setText("");
        }
        relatedPane.clearAll();
        trigPane.reset();
        stopLossPane.clearInputs();
        timePane.clearInputs();
        multiPane.clear();
        reversePane.clearInputs();
        exclusivePane.reset();
        ocoPane.reset();
        recurPane.reset();
        submitReady = true;
    }

    public final void focusList() {
        ui.monitorCombo.requestFocus();
    }

    /**
     * After a failed client check, mode 2 has no code field, so focus goes to the pane chooser
     * instead.
     */
    private void focusFirstInput() {
        if (entryMode == 2) {
            ui.monitorCombo.requestFocus();
        } else {
            ui.codeField.selectAll();
            ui.codeField.requestFocus();
        }
    }

    /**
     * Focuses the active pane's first input. For panes 0, 4 and 5, which work from an existing
     * order, it also pushes their order number to the frame. Exceptions are swallowed.
     */
    public final void refreshOrderSeq() {
        try {
            switch (currentIndex) {
            case 0:
                relatedPane.focusEntry();
                frame.setOrderSeq(relatedPane.getInputText());
                break;

            case 1:
                trigPane.focusStock();
                break;

            case 2:
                stopLossPane.focusCondition();
                break;

            case 3:
                timePane.focusTime();
                break;

            case 4:
                reversePane.focusOrderEntry();
                frame.setOrderSeq(reversePane.getOrderText());
                break;

            case 5:
                recurPane.focusEntry();
                frame.setOrderSeq(recurPane.getEntryText());
                break;

            case 6:
                multiPane.focusFirst();
                break;

            case 7:
                exclusivePane.focusFirstCondition();
                break;

            case 8:
                ocoPane.focusEntry();
                break;
            }
        } catch (Exception functionError) {
        }
    }

    public final void focusPassword() {
        ui.passwordField.selectAll();
        ui.passwordField.requestFocus();
    }

    public final void setClientCode(String code) {
        if (ui.codeField != null) {
            ui.codeField.setText(code);
        }
    }

    /**
     * Reads a stock's live prices from `trx` and sets its auto-order price and cap for side `'B'`
     * or any other side. Nothing happens if `trx` is null or the code is empty.
     */
    public final synchronized void setAutoStock(String stockCode, char side) {
        try {
            if (trx == null) {
                return;
            }
            if (stockCode == null || stockCode.length() <= 0) {
                return;
            }
            db.requestStock(stockCode);

            // Only `'B'` counts as buying. Every other character is treated as selling.
            boolean sell = true;
            if (side == 'B') {
                sell = false;
            }

            int numAskOrders = 0;
            int numBidOrders = 0;
            this.stockCode = stockCode;
            DynamiRoot dynRoot = trx.getDynamiRoot(stockCode);
            // An unknown stock still gets a call to `setAutoStk`, with price -1 for both the price
            // and the cap, and the method stops before any price lookup.
            if (!trx.isStockValid(stockCode)) {
                trx.setAutoStk(-1, stockCode, sell);
                trx.setAutoMax(-1);
                return;
            }
            // When `dynRoot` is null, `askPrice`, `bidPrice` and `nominalPrice` keep their values
            // from the previous call. A best price of 0 or a missing side becomes -1.
            if (dynRoot != null) {
                try {
                    if (dynRoot.xoBid == null) {
                        bidPrice = -1;
                    } else {
                        if (dynRoot.xoBid.bestPrice_d3 == 0) {
                            bidPrice = -1;
                        } else {
                            // Prices arrive as integers in thousandths. For example,
                            // `bestPrice_d3` 12340 becomes 12.34f.
                            bidPrice = (float) dynRoot.xoBid.bestPrice_d3 / 1000;
                        }
                    }
                    if (dynRoot.xoAsk == null) {
                        askPrice = -1;
                    } else {
                        if (dynRoot.xoAsk.bestPrice_d3 == 0) {
                            askPrice = -1;
                        } else {
                            askPrice = (float) dynRoot.xoAsk.bestPrice_d3 / 1000;
                        }
                    }
                    // A missing nominal section gives -1. Unlike bid and ask, a nominal of 0 is
                    // kept as 0.
                    if (dynRoot.xn == null) {
                        nominalPrice = -1;
                    } else {
                        nominalPrice = (float) dynRoot.xn.nominalPrice_d3 / 1000;
                    }

                    // Only the order count of the first price level is read. An empty or missing
                    // side counts as 0 orders.
                    if (dynRoot.xoBid == null || (dynRoot.xoBid.orders.length == 0)) {
                        numBidOrders = 0;
                    } else {
                        numBidOrders = dynRoot.xoBid.orders[0].numberOfOrders;
                    }
                    if (dynRoot.xoAsk == null || (dynRoot.xoAsk.orders.length == 0)) {
                        numAskOrders = 0;
                    } else {
                        numAskOrders = dynRoot.xoAsk.orders[0].numberOfOrders;
                    }
                } catch (Exception dynRootError) {
                }
            }

            // When selling, an empty ask side falls back to a nonzero nominal, and an empty bid
            // side copies the ask. For example, no asks, no bids and nominal 5.0 gives a price and
            // cap of 5.0 each.
            if (sell) {
                if ((numAskOrders == 0) && (nominalPrice != 0)) {
                    askPrice = nominalPrice;
                }
                if (numBidOrders == 0) {
                    bidPrice = askPrice;
                }
                trx.setAutoStk(bidPrice, stockCode, true);
                trx.setAutoMax(askPrice);
            } else {
                // When buying, an empty bid side falls back to a nonzero nominal. An empty ask
                // side uses the nominal if it is nonzero, otherwise the bid if that is nonzero.
                // The ask becomes the order price and the bid the cap.
                if ((numBidOrders == 0) && (nominalPrice != 0)) {
                    bidPrice = nominalPrice;
                }
                if (numAskOrders == 0) {
                    if (nominalPrice != 0) {
                        askPrice = nominalPrice;
                    } else if (bidPrice != 0) {
                        askPrice = bidPrice;
                    }
                }
                trx.setAutoStk(askPrice, stockCode, false);
                trx.setAutoMax(bidPrice);
            }

            // Runs after the price and cap are set, so the spread unit can be derived from them.
            trx.setAutoSpreadUnit();
            if (frame != null) {
                frame.toFront();
            }
        } catch (Exception functionError) {
        }
    }

    /**
     * Records `errorCode` as the response that `waitForResponse` polls for, then shows its text in
     * style `'R'`. Language 2 takes the escaped literals or the Chi/ChineseLabels texts, and other
     * languages take the English texts.
     */
    public final void showErrorMessage(int errorCode) {
        try {
            String errorMsg = "";
            // Set before the message is built, so a waiting `waitForResponse` sees the result even
            // if building the text fails.
            responseReceived = true;
            responseCode = errorCode;
            switch (errorCode) {
            case -1:
                if (language == 2) {
                    errorMsg = "\u4ea4\u6613\u5bc6\u78bc\u4e0d\u6b63\u78ba";
                } else {
                    errorMsg = "Incorrect trading password";
                }
                break;

            case -2:
                if (language == 2) {
                    errorMsg = "\u8d85\u51fa\u53ef\u8f38\u5165\u529f\u80fd\u76e4\u4e0a\u9650";
                } else {
                    errorMsg = "Too many EFOs";
                }
                break;

            case -3:
                if (language == 2) {
                    errorMsg = "\u6c92\u6709\u6b64\u8cb7\u8ce3\u76e4\u7de8\u865f";
                } else {
                    errorMsg = "Invalid order seq. number";
                }
                break;

            case -4:
                if (language == 2) {
                    errorMsg = "\u6c92\u6709\u6b64\u589e\u5f37\u529f\u80fd\u76e4\u7d00\u9304";
                } else {
                    errorMsg = "No record for such EFO";
                }
                break;

            case -5:
                if (language == 2) {
                    errorMsg = "\u53d6\u6d88\u6307\u4ee4\u7121\u6548";
                } else {
                    errorMsg = "Failed to cancel";
                }
                break;

            case -6:
                if (language == 2) {
                    errorMsg = new StringBuilder(String.valueOf(Chi.pTrade)).append("\u8cc7\u6599\u8f38\u5165\u932f\u8aa4").toString();
                } else {
                    errorMsg = "Invalid data of EFO";
                }
                break;

            case -7:
                if (language == 2) {
                    errorMsg = "\u66ab\u6642\u4e0d\u80fd\u63d0\u4f9bEFO\u670d\u52d9";
                } else {
                    errorMsg = "EFO Function not available";
                }
                break;

            case -8:
                if (language == 2) {
                    errorMsg = "\u73fe\u6642\u6bb5\u4e0d\u80fd\u8a2d\u5b9a\u6b64\u529f\u80fd\u76e4";
                } else {
                    errorMsg = "Cannot input such EFO in this current status";
                }
                break;

            case -9:
                if (language == 2) {
                    errorMsg = ChineseLabels.errMonitorChangeFail;
                } else {
                    errorMsg = EfoMonitorLabels.errMonitorChangeFail;
                }
                break;

            case -10:
                if (language == 2) {
                    errorMsg = ChineseLabels.errInvalidMonitorAction;
                } else {
                    errorMsg = EfoMonitorLabels.errInvalidMonitorAction;
                }
                break;

            // -11 shows the same text as -9, and -14 shares -13's text. Codes not listed, such as
            // -18 or -21, leave the message empty.
            case -11:
                if (language == 2) {
                    errorMsg = ChineseLabels.errMonitorChangeFail;
                } else {
                    errorMsg = EfoMonitorLabels.errMonitorChangeFail;
                }
                break;

            case -12:
                if (language == 2) {
                    errorMsg = ChineseLabels.errSameOutstandingOrder;
                } else {
                    errorMsg = EfoMonitorLabels.errSameOutstandingOrder;
                }
                break;

            case -13:
                if (language == 2) {
                    errorMsg = ChineseLabels.errMonitorPartialTrade;
                } else {
                    errorMsg = EfoMonitorLabels.errMonitorPartialTrade;
                }
                break;

            case -14:
                if (language == 2) {
                    errorMsg = ChineseLabels.errMonitorPartialTrade;
                } else {
                    errorMsg = EfoMonitorLabels.errMonitorPartialTrade;
                }
                break;

            case -15:
                if (language == 2) {
                    errorMsg = ChineseLabels.errInvalidOrderSeq;
                } else {
                    errorMsg = EfoMonitorLabels.errInvalidOrderSeq;
                }
                break;

            case -16:
                if (language == 2) {
                    errorMsg = "\u76e3\u5bdf\u689d\u4ef6\u4e0d\u80fd\u91cd\u8907";
                } else {
                    errorMsg = "Cannot repeat conditon for monitor";
                }
                break;

            case -17:
                if (language == 2) {
                    errorMsg = "\u57f7\u884c\u76e4\u4e0d\u80fd\u91cd\u8907";
                } else {
                    errorMsg = "Duplicate action order";
                }
                break;

            case -19:
                if (language == 2) {
                    errorMsg = ChineseLabels.errMonitorNotOutstanding;
                } else {
                    errorMsg = EfoMonitorLabels.errMonitorNotOutstanding;
                }
                break;

            case -20:
                if (language == 2) {
                    errorMsg = ChineseLabels.errMonitorNotAvailable;
                } else {
                    errorMsg = EfoMonitorLabels.errMonitorNotAvailable;
                }
                break;

            case -24:
                if (language == 2) {
                    errorMsg = "\u8d85\u51fa\u5ef6\u7533\u6b21\u6578\u4e0a\u9650";
                } else {
                    errorMsg = "Over max recursive left";
                }
                break;

            // Success (1001) and -1001 both blank the message line, overwriting any earlier error.
            case 1001:
                errorMsg = ""; // ok
                break;

            case -1001:
                errorMsg = "";
                break;
            }
            // Runs for every code, so a code not listed or a success also clears the previous
            // message.
            ui.setMessage(errorMsg, 'R');
        } catch (Exception funcError) {
            UI.printIt(new StringBuilder("EFOEntry-errMsg: ").append(funcError).toString());
        }
    }

    /**
     * Returns the trading password only when the lock field is locked. Otherwise it returns an
     * empty string, and also on any exception.
     */
    public final String getTxPwd() {
        try {
            if (!ui.lockField.isLock()) {
                return "";
            }
            return new String(ui.passwordField.getPassword());
        } catch (Exception functionError) {
            return "";
        }
    }

    public final void showMessage(String message, char style) {
        ui.setMessage(message, style);
    }

    public final void bringToFront() {
        if (frame != null) {
            frame.toFront();
        }
    }

    /**
     * Switches to the trigger pane (index 1) and fills it from the given record. Setting the combo
     * first may also switch panes through its action listener, and the explicit `showPane(1)`
     * makes sure either way.
     */
    public final void resendEFO(HashMap record) {
        try {
            ui.monitorCombo.setSelectedIndex(1);
            showPane(1);
            trigPane.fillFromMap(record);
        } catch (Exception functionError) {
        }
    }

    public final JFrame getFrame() {
        return frame;
    }

    /**
     * Unlike `getTxPwd`, this returns whatever is typed, whether or not the lock field is locked.
     */
    public final String getPasswordText() {
        return new String(ui.passwordField.getPassword());
    }

    public final float getAskPrice() {
        return askPrice;
    }

    public final float getBidPrice() {
        return bidPrice;
    }

    public final String getStockCode() {
        return stockCode;
    }

    public final String getClientCode() {
        return ui.codeField.getText();
    }

    public final void clearOrderSeq() {
        frame.clearOrderSeq();
    }

    /**
     * A null level keeps the previous one, which starts as "0". The entry labels are redrawn in
     * the current language either way.
     */
    public final void setClientLevel(String level) {
        try {
            if (level != null) {
                clientLevel = level;
            }
            ui.applyEntryLanguage(language);
        } catch (Exception functionError) {
        }
    }

    private EFOFrame frame = null;
    private IfTRX trx = null;
    private DB db = null;
    /**
     * Replaced by the constructor. Mode 2 means password entry with no client code field check.
     */
    private int entryMode = 2;
    private int language = 2;
    /**
     * False only between a key press and its release on the monitor combo. This keeps key-driven
     * selection changes from switching panes in the action listener.
     */
    private boolean listActive = true;
    /**
     * False from the start of `submit` until a failed check, a non-success response, a timeout, a
     * reset or Escape re-arms it. While false, new submits and order selections are ignored.
     */
    private boolean submitReady = true;
    /**
     * Written together with `responseCode` by `showErrorMessage`, read and cleared by
     * `waitForResponse`.
     */
    private boolean responseReceived = false;
    private int responseCode = 0;
    /**
     * Owns the shared header and password controls that every method here reads: code field,
     * monitor combo, lock and password fields, and submit button.
     */
    private EfoOrderPanel ui = new EfoOrderPanel();
    public JPanel headerPanel = null;
    private JPanel currentPane = null;
    public JPanel passwordPanel = null;
    public RelatedPane relatedPane = null;
    public TrigPane trigPane = null;
    public TimePane timePane = null;
    public StopLossPane stopLossPane = null;
    public ReversePane reversePane = null;
    public MultiPane multiPane = null;
    public ExclusivePane exclusivePane = null;
    public OCOPane ocoPane = null;
    public RecurPane recurPane = null;
    /**
     * Index of the shown pane. Always set by `showPane`, and read by `submit` and
     * `refreshOrderSeq` to choose the matching pane.
     */
    private int currentIndex = 0;
    /**
     * Last prices computed by `setAutoStock`. -1 marks a side with no usable best price.
     */
    private float askPrice = 0;
    private float bidPrice = 0;
    /**
     * Kept between `setAutoStock` calls. It is -1 when the nominal section is missing.
     */
    private float nominalPrice = 0;
    private String stockCode = null;
    private String clientLevel = "0";
}
