/*
 * Provides a Swing panel for entering a futures trigger order. A condition section (series, side,
 * trigger value) from ConditionFO sits above an order section (series, quantity, price) from
 * TOrderFO, and FuturesOrderForm header rows frame both. keyPressed moves focus through the fields
 * in a fixed chain, copies the condition series into the order series, and at the price field
 * hands control to the EFOEntryFO entry to submit. submitTrigger validates both panes, builds a
 * nested HashMap request with one condition and one action, waits on a confirmation dialog and, if
 * confirmed, sends it through db.sendProgramTrade.
 */
package efo.futures;

import efo.tools.EFOConfirm;
import efo.tools.OrderLayouts;

import hsigui.quote.SeriesPrefill;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;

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

import omni.obj.client.InstrumentInfoMap;

public class TrigFO extends JPanel implements ActionListener, KeyListener, MouseListener {
    /**
     * Read by submitTrigger: 2 selects the Chinese dialog title and trigger label, and any other
     * value selects English.
     */
    private int language = 2;
    /**
     * Kept from applyFont so submitTrigger can apply the same font to the confirmation dialog.
     */
    private Font font = null;
    private DB db = null;
    /**
     * The value 2 changes two paths: keyPressed requires a non-empty password before submitting,
     * and submitTrigger uses the logged-in user as the account.
     */
    private int accountType = 2;
    private EFOEntryFO entry = null;
    /**
     * One header builder supplies the header rows for both containers, so applyFont and
     * setLanguage restyle all of them through it.
     */
    private FuturesOrderForm header = new FuturesOrderForm();
    private TOrderFO orderPane = null;
    private ConditionFO conditionPane = null;
    private JPanel conditionContainer = null;
    private JPanel orderContainer = null;

    /**
     * Builds the condition container above the order container and registers this panel as key,
     * mouse and spinner listener on each input, so keyPressed, mousePressed and actionPerformed
     * can tell the fields apart by event source.
     */
    public TrigFO(IfTRX trx, DB db, int accountType, EFOEntryFO entry){
        this.db = db;
        this.accountType = accountType;
        this.entry = entry;

        // trigger condition panel
        conditionPane = new ConditionFO(db, entry, accountType);
        conditionPane.setMonitorMode(0);
        conditionPane.setTradeType(0);
        // The condition type set just above cannot be changed by the user.
        conditionPane.conditionTypeCombo.setEnabled(false);
        conditionPane.seriesField.addKeyListener(this);
        conditionPane.sideCombo.addKeyListener(this);
        conditionPane.valueField.addKeyListener(this);

        // condition container
        conditionContainer = new JPanel();
        conditionContainer.setLayout(new BoxLayout(conditionContainer, BoxLayout.Y_AXIS));

        conditionContainer.add(header.buildMonitorPanel('N'));
        conditionContainer.add(header.buildPriceRow('N'));
        conditionContainer.add(Box.createVerticalStrut(2));
        conditionContainer.add(conditionPane);
        conditionContainer.add(Box.createVerticalStrut(2));
        // The condition pane's summary panel is a separate component added below the pane itself.
        conditionContainer.add(conditionPane.summaryPanel);
        conditionContainer.add(Box.createVerticalStrut(30));
        conditionContainer.setBackground(OrderLayouts.borderColor);

        // order form
        orderPane = new TOrderFO(db, entry, accountType);
        orderPane.layoutFields(0);
        orderPane.seriesIdField.addKeyListener(this);
        orderPane.qtyField.addKeyListener(this);
        orderPane.priceField.addKeyListener(this);
        orderPane.seriesIdField.addMouseListener(this);
        orderPane.qtyField.addMouseListener(this);
        orderPane.priceField.addMouseListener(this);
        // Both spinners report to the same actionPerformed handler.
        orderPane.qtySpinner.setActionListener(this);
        orderPane.priceSpinner.setActionListener(this);

        // order container
        orderContainer = new JPanel();
        orderContainer.setLayout(new BoxLayout(orderContainer, BoxLayout.Y_AXIS));

        orderContainer.add(header.buildActionPanel('N'));
        orderContainer.add(header.buildQtyRow('N'));
        orderContainer.add(Box.createVerticalStrut(2));
        orderContainer.add(orderPane);
        orderContainer.add(Box.createVerticalStrut(2));
        orderContainer.add(orderPane.nameLabel);
        orderContainer.setBackground(OrderLayouts.borderColor);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Both containers are aligned left so BoxLayout lines up their left edges in this vertical
        // stack.
        conditionContainer.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        orderContainer.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        this.add(conditionContainer);
        this.add(orderContainer);
    }

    /**
     * Handles actions from both spinners and always passes the price field's current value,
     * whichever spinner fired.
     */
    public void actionPerformed(ActionEvent e) {
        orderPane.onSpinnerAction(e, orderPane.priceField.getValue());
    }

    public void keyTyped(KeyEvent e) {}
    public void mouseClicked(MouseEvent e) {}

    @Override
    public void mousePressed(MouseEvent e) {
        orderPane.onMouseClick(e);
    }

    public void mouseReleased(MouseEvent e) {}
    @Override public void mouseEntered(MouseEvent e) {}
    @Override public void mouseExited(MouseEvent e) {}

    public void keyReleased(KeyEvent e) {}
    /**
     * Enter moves forward and Escape moves back along the chain condition series, side, value,
     * order series, quantity, price. Any exception is logged and ignored, so a failed keystroke
     * leaves focus where it was.
     */
    public void keyPressed(KeyEvent e) {
        try {
            if (e.getSource() == conditionPane.seriesField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // On Enter with an empty series, focus still moves to the side combo, but
                        // the order series is left unchanged.
                        if (conditionPane.seriesField.getText().length() > 0) {
                            orderPane.seriesIdField.setText(conditionPane.seriesField.getText());
                            orderPane.updateProductName();
                        }
                        conditionPane.sideCombo.requestFocus();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        // Escape in the first field clears both panes and returns focus to the
                        // entry's type selector.
                        clearInputs();
                        entry.showMessage(" ", 'N');
                        entry.focusType();
                        break;
                }
            } else if (e.getSource() == conditionPane.sideCombo) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        OrderLayouts.selectAllAndFocus(conditionPane.valueField);
                        break;
                    case KeyEvent.VK_ESCAPE:
                        OrderLayouts.selectAllAndFocus(conditionPane.seriesField);
                        break;
                }
            } else if (e.getSource() == conditionPane.valueField) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    OrderLayouts.selectAllAndFocus(orderPane.seriesIdField);
                }
                else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    conditionPane.valueField.setText("");
                    conditionPane.sideCombo.requestFocus();
                } else {
                    // Keys other than Enter and Escape in the trigger value field go to
                    // adjustValue together with the current value.
                    conditionPane.adjustValue(e, conditionPane.valueField.getValue());
                }
            } else if (e.getSource() == orderPane.seriesIdField) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    orderPane.seriesIdField.setText("");
                    orderPane.nameLabel.setText("");
                    OrderLayouts.selectAllAndFocus(conditionPane.valueField);
                }
                else if (e.getKeyCode() == KeyEvent.VK_ENTER){
                    if (orderPane.seriesIdField.getText().length() > 0) {
                        OrderLayouts.selectAllAndFocus(orderPane.qtyField);
                        orderPane.updateProductName();
                        // A quantity of 0 or less becomes 1, so the order starts with at least one
                        // contract.
                        if (orderPane.qtyField.getValue()<=0){
                            orderPane.qtyField.setText("1");
                        }
                    }
                }
            } else if (e.getSource() == orderPane.qtyField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        OrderLayouts.selectAllAndFocus(orderPane.priceField);
                        break;
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_UP:
                        orderPane.onQtyKey(e);
                        break;
                    case KeyEvent.VK_ESCAPE:
                        OrderLayouts.selectAllAndFocus(orderPane.seriesIdField);
                        break;
                }
                // The shortcut handler runs after the switch for every key, including Enter and
                // Escape.
                orderPane.onKeyShortcut(e);
            } else if (e.getSource() == orderPane.priceField) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // With account type 2 and an empty password, focus goes to the password
                        // field and nothing is submitted. Other account types only need
                        // isCanSubmit.
                        if (accountType == 2) {
                            entry.getPassword();
                            if (entry.getPassword().length() > 0) {
                                if (entry.isCanSubmit()) {
                                    entry.submit();
                                }
                            } else {
                                entry.focusPassword();
                            }
                        } else {
                            if (entry.isCanSubmit()) {
                                entry.submit();
                            }
                        }
                        break;
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_UP:
                        orderPane.onPriceKey(e, orderPane.priceField.getValue());
                        break;
                    case KeyEvent.VK_ESCAPE:
                        OrderLayouts.selectAllAndFocus(orderPane.seriesIdField);
                        break;
                }   
                orderPane.onKeyShortcut(e);
            } 
        } catch (Exception err) {
            UI.printIt("RelatedPane-KeyEvent: " + err);
        }
    }

    /**
     * Clears the entry's submit flag at once so a repeated trigger cannot send twice. Each check
     * that fails restores the flag, except a failed condition or value check, which returns with
     * the flag still cleared.
     */
    public final void submitTrigger() {
        entry.setCanSubmit(false);
        HashMap request, conds, acts;
        String clientCode = "";

        try {
            if (conditionPane.checkCondition() && conditionPane.checkValue()) {
                if (orderPane.checkSeries() && orderPane.checkSide()) {
                    if (orderPane.checkQty() && 
                        orderPane.checkPrice()) {
                        // The price difference check runs only when the condition and the order
                        // use the same series. With different series the request is built without
                        // it.
                        if (conditionPane.seriesField.getText().equals(orderPane.seriesIdField.getText())
                                && !orderPane.checkPriceDiff(conditionPane.valueField.getValue())) {
                            entry.setCanSubmit(true);
                            return;
                        }
                    } else {
                        entry.setCanSubmit(true);
                        return;
                    }
                } else {
                    entry.setCanSubmit(true);
                    return;
                }
            } else {
                return;
            }

            try {
                request = new HashMap();
                conds = new HashMap();
                acts = new HashMap();
                // Request shape: PTTYPE, ACCNO, AccType, CREATED_BY, and CONDITIONS and ACTIONS
                // maps that each hold one entry under key "1".
                request.put("PTTYPE", "1");

                conditionPane.buildCondition();
                conds.put("1", conditionPane.buildCondition());
                
                // The account number comes from the login for account type 2 and from the entry's
                // client field otherwise. CREATED_BY is always the logged-in user.
                if (accountType == 2) {
                    clientCode = db.getUser();
                } else {
                    clientCode = entry.getClientCode();
                }
                request.put("ACCNO", clientCode);
                request.put("AccType", "" + db.getACType(clientCode));
                request.put("CREATED_BY", db.getUser());
                request.put("CONDITIONS", conds);

                // A null order request is shown as error -1 and the submit flag is restored. The
                // request is built a second time to store it under ACTIONS.
                if (orderPane.buildOrderReq() == null) {
                    orderPane.showError(-1);
                    entry.setCanSubmit(true);
                    return;
                }

                acts.put("1", orderPane.buildOrderReq());
                request.put("ACTIONS", acts);

                String title = "";
                String type = "";

                if (language==2) {
                    title = "新增確認";
                    type = Chi.ptTRIGGERED;
                } else {
                    title = "New Confirm";
                    type = Eng.ptTRIGGERED;
                }

                // The dialog shows the account, the trigger label, the condition text and a
                // summary line colored by order side.
                EFOConfirmFO confirmFO = new EFOConfirmFO(title, entry.getFrame(), EFOConfirm.LANG_NONE, accountType, 1, 1);
                confirmFO.setLine1(clientCode);
                confirmFO.setLine2(type);
                confirmFO.setLine3(conditionPane.toString());
                confirmFO.setColoredLine1(orderPane.buildSummary(), orderPane.side);
                
                confirmFO.applyLanguage(language, font);
                confirmFO.showDialog();

                // Checks every 500 ms until the dialog is dismissed or hidden. An interrupt is
                // ignored and the loop keeps polling.
                while (!confirmFO.isDismissed()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {}
                    if (!confirmFO.isVisible()) break;
                }

                // On confirm, the request is sent with code 9501 and the submit flag stays cleared
                // while the entry waits for a response. On cancel, the flag is restored and focus
                // goes back to quantity.
                if (confirmFO.isConfirmed()) {
                    entry.showMessage(" ", 'N');
                    UI.printIt("Send Futures EFO Trig (NEW)");
                    db.sendProgramTrade(9501, request);
                    confirmFO.dispose();
                    entry.awaitResponse();
                } else {
                    UI.printIt("New Futures EFO Trig cancelled by user");
                    confirmFO.dispose();
                    entry.setCanSubmit(true);
                    OrderLayouts.selectAllAndFocus(orderPane.qtyField);
                }

                // Runs after both confirm and cancel.
                entry.bringToFront();
            } catch (Exception e) {
                UI.printIt("SendOrder: " + e);
                orderPane.showError(-1);
                entry.setCanSubmit(true);
                return;
            }

        } catch (Exception e) {
            UI.printIt("TrigPaneCheckFO: " + e);
            entry.setCanSubmit(true);
        }
    }

    /**
     * Empties the order pane first, then the condition pane.
     */
    public final void clearInputs() {
        orderPane.clearFields();
        conditionPane.clearFields();
    }

    public final void applyFont(Font f) {
        font = f;
        header.setMonitorFont(font);
        header.setPriceFont(font);
        header.setQtyFont(font);
        orderPane.applyFont(f);
        conditionPane.applyFont(f);
    }

    /**
     * Stores the language for submitTrigger's dialog labels and relabels the headers and both
     * panes.
     */
    public final void setLanguage(int l) {
        language = l;
        header.setMonitorActionLabels(l, 'N');
        header.setQtyLabels(l);
        header.setFutureLabels(l);
        orderPane.setLanguage(l);
        conditionPane.setLanguage(l);
        conditionPane.setColumns(7);
        conditionPane.setColumns(7);
    }

    /**
     * Any exception while focusing is ignored.
     */
    public final void focusCondition() {
        try {
            OrderLayouts.selectAllAndFocus(conditionPane.seriesField);
        } catch (Exception e) {}
    }

    /**
     * Both panes get the same instrument map.
     */
    public final void setInstrumentInfoMap(InstrumentInfoMap info) {
        orderPane.setInstrumentInfoMap(info);
        conditionPane.setInstrumentInfoMap(info);
    }

    /**
     * The order pane is always filled from the quote. The condition pane is filled only when its
     * series is empty and the quote's series id has exactly 5 characters. For example, with an
     * empty condition series, a 5-character id fills both the trigger series and the trigger value
     * (from the quote price). A 6-character id fills only the order. Exceptions are ignored.
     */
    public final void setQuote(SeriesPrefill qp) {
        try {
            orderPane.fillFromQuote(qp);
            if (conditionPane.seriesField.getText().length() <= 0
                    && qp != null && qp.seriesId.length() == 5) {
                conditionPane.seriesField.setText(qp.seriesId);
                conditionPane.valueField.setText(qp.price);
            }
        } catch (Exception e) {}
    }
}
