/*
 * Holds the two extra inputs of a recurrent EFO, the price of the counter order and a recur count
 * from 1 to 10, with their laid-out panes. The owning pane calls setDefaultPrice when a monitored
 * order is chosen and recurChecking to validate the price against that order. It then calls
 * getRecurMap to build the PTTYPE 10 request. recurChecking stores the code, quantity and order
 * type that getRecurMap needs, and reset clears them.
 */
package isurewin.bss.tools;

import efo.pane.EFOEntry;
import efo.tools.OrderLayouts;

import hk.com.realink.login.client.CLabel;
import hk.com.realink.trxobj.PassMessages;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The recurrent-order fields of RecurPane: the price of the order of the other
 * side and how many times it recurs; their checks and the request (PTTYPE 10).
 */
public class RecurAction
{
    /**
     * The recur counts offered; the combo starts at "1" and reset returns it there.
     */
    private static final String[] COUNTS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    public JLabel lblRECURPRICE = new CLabel(Chi.PRICE, JLabel.LEFT, Color.black);
    public JLabel lblRECURLEFT = new CLabel(Chi.RECURLEFT, JLabel.LEFT, Color.black);
    public FloatTextField txtRECURPRICE = new FloatTextField(8);
    public JComboBox cboRECURLEFT = new JComboBox(COUNTS);
    public JPanel recurPricePane = new JPanel();
    public JPanel recurLeftPane = new JPanel();

    private TradeSpinner priceSpinner = new TradeSpinner();
    private DB db = null;
    private EFOEntry entry = null;
    private int language = 2;
    /**
     * stockCode, quantity and orderType are set by a successful recurChecking and read by
     * getRecurMap; quantity 0 marks that no check has passed since reset.
     */
    private String stockCode = "";
    private long quantity = 0;
    private String orderType = "E";

    public RecurAction(DB db, EFOEntry entry)
    {
        this.db = db;
        this.entry = entry;
        OrderLayouts.layoutRowWithColor(new JComponent[]{lblRECURPRICE, priceSpinner.getSpinnerPane(txtRECURPRICE)},
            new int[]{80, 90}, new int[]{19, 19}, recurPricePane, OrderLayouts.panelBackground);
        OrderLayouts.layoutRowWithColor(new JComponent[]{lblRECURLEFT, cboRECURLEFT},
            new int[]{80, 50}, new int[]{19, 19}, recurLeftPane, OrderLayouts.panelBackground);
        priceSpinner.setActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Steps the current price for the series last stored: the up button passes true
                // and the down button false. An empty result leaves the field unchanged.
                String price = priceSpinner.getPriceValue(txtRECURPRICE.getValue(), RecurAction.this.db, stockCode,
                    e.getSource() == priceSpinner.getUpButton());
                if (price.length() > 0)
                    txtRECURPRICE.setText(price);
            }
        });
    }

    public final void setKeyListener(KeyListener l)
    {
        txtRECURPRICE.addKeyListener(l);
        cboRECURLEFT.addKeyListener(l);
    }

    public final void setActionListener(ActionListener l)
    {
        priceSpinner.setActionListener(l);
    }

    /** The recurrent order takes the other side one spread better than the monitored order. */
    public final void setDefaultPrice(String code, char side, float price)
    {
        stockCode = code;
        // side == 'B' is passed as the same up flag the up button uses, so a buy monitor steps the
        // price up and a sell monitor steps it down. Only the code is stored; quantity stays 0
        // until recurChecking.
        txtRECURPRICE.setText(priceSpinner.getPriceValue(price, db, code, side == 'B'));
    }

    /** Checks the recur price against the monitored order: on the spread and on its better side. */
    public final boolean recurChecking(String code, long qty, float price, char side, String type)
    {
        float recurPrice = txtRECURPRICE.getValue();
        String msg = null;
        // Checks run in order and only the first failure is reported: a missing or non-positive
        // price, then a price off the spread table, then the side rule.
        if (recurPrice <= 0)
            msg = language == 2 ? "請輸入" + Chi.ptACTION + "的" + Chi.PRICE : "Please enter " + Eng.PRICE + " of " + Eng.ptACTION;
        else if (!db.isSpreadValid(code, recurPrice))
            msg = language == 2 ? Chi.ptACTION + "的" + Chi.errSPREADERROR : "Invalid price spread of " + Eng.ptACTION;
        else if (side == 'B' ? recurPrice <= price : recurPrice >= price)
            msg = language == 2 ? Chi.RECUR + "的價錢必須" + (side == 'B' ? "高於" : "低於") + Chi.ptMONITOR
                : "Price of " + Eng.RECUR + " must be " + (side == 'B' ? "above" : "below") + " the " + Eng.ptMONITOR;
        if (msg != null)
        {
            entry.showMessage(msg, 'R');
            return false;
        }
        // Values are stored only after every check passes, so a failed check leaves the last good
        // ones in place.
        stockCode = code;
        quantity = qty;
        orderType = type;
        return true;
    }

    /** The request of a recurrent EFO on an order (orderSeq) or a pre-open order (preRef). */
    public final HashMap getRecurMap(String client, String password, String orderSeq, String preRef, char side)
    {
        // null means no check has passed since the last reset.
        if (stockCode.length() <= 0 || quantity <= 0)
            return null;
        PassMessages order = new PassMessages();
        order.init(1500);
        order.setData("DirectFlag", "N");
        // The recurrent order takes the opposite side: a monitored buy 'B' gives a sell 'A'.
        order.setData("OrderSide", side == 'B' ? "A" : "B");
        order.setData("StockCode", stockCode);
        order.setData("ShortSell", "N");
        order.setData("USERPWD", password);
        // The price is sent as typed, not reformatted.
        order.setData("OrderPrice", txtRECURPRICE.getText());
        order.setData("OrderQuantity", String.valueOf(quantity));
        order.setData("UserID", db.getUser());
        order.setData("BrokerComment", client);
        order.setData("AccType", String.valueOf(db.getACType(client)));
        order.setData("OrderType", orderType);
        HashMap trigger = new HashMap();
        // orderSeq wins when both are given; preRef is used only when orderSeq is null.
        if (orderSeq != null)
            trigger.put("TRIGGERORDERSEQ", orderSeq);
        else
            trigger.put("TRIGGERPREF", preRef);
        HashMap conditions = new HashMap();
        // Conditions and actions are maps keyed by position strings, here one of each under "1".
        conditions.put("1", trigger);
        HashMap actions = new HashMap();
        actions.put("1", order);
        HashMap request = new HashMap();
        request.put("PTTYPE", "10");
        request.put("ACCNO", client);
        request.put("AccType", String.valueOf(db.getACType(client)));
        request.put("CREATED_BY", db.getUser());
        // RECURLEFT goes as the selected string, "1" to "10".
        request.put("RECURLEFT", getRecurLeft());
        request.put("CONDITIONS", conditions);
        request.put("ACTIONS", actions);
        return request;
    }

    public final float getRecurPrice()
    {
        return txtRECURPRICE.getValue();
    }

    public final String getRecurLeft()
    {
        return (String) cboRECURLEFT.getSelectedItem();
    }

    public final void reset()
    {
        // orderType is not cleared; the next successful recurChecking sets it again before
        // getRecurMap can pass its guard.
        txtRECURPRICE.setText("");
        cboRECURLEFT.setSelectedIndex(0);
        stockCode = "";
        quantity = 0;
    }

    public final void setLanguage(int language)
    {
        // The stored language also picks the wording of the messages recurChecking shows.
        this.language = language;
        lblRECURPRICE.setText(language == 2 ? Chi.PRICE : Eng.PRICE);
        lblRECURLEFT.setText(language == 2 ? Chi.RECURLEFT : Eng.RECURLEFT);
    }

    public final void updateFont(Font font)
    {
        lblRECURPRICE.setFont(font);
        lblRECURLEFT.setFont(font);
    }
}
