/*
 * Holds the price input for a futures reverse order and turns it, with the monitored order's
 * series and quantity, into an EFO request map of PTTYPE 8. validateInput checks that a price was
 * typed and stores the series and quantity, and buildRequest reads those stored values. After
 * clear, buildRequest returns null until validateInput stores a positive quantity again. The
 * spinner's listener writes stepped values into the same price field that getPrice and
 * buildRequest read. setLanguage switches both the label text and the language of the validation
 * message.
 */
package isurewin.bss.tools;

import efo.futures.EFOEntryFO;
import efo.tools.OrderLayouts;

import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.strade.SeqGenerator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import omnet.object.client.OrderReq;

/**
 * The futures reverse-order fields of ReverseFO: the price of the order of the
 * other side for the whole monitored quantity, its check and the request (PTTYPE 8).
 */
public class ReverseOrderPanel
{
    public JPanel headerPanel = new JPanel();
    public JPanel contentPanel = new JPanel();
    /**
     * Shared by the spinner, getPrice and buildRequest, so a value typed here or stepped by the
     * spinner is the premium sent.
     */
    public IntTextField priceField = new IntTextField(10);

    private JLabel priceLabel = new CLabel(Chi.PRICE, JLabel.LEFT, Color.black);
    private TradeSpinner priceSpinner = new TradeSpinner();
    private DB db = null;
    private EFOEntryFO entry = null;
    /**
     * 2 picks the Chinese texts in validateInput and setLanguage; any other value picks English.
     */
    private int language = 2;
    /**
     * Set by validateInput and setSeries and emptied by clear; buildRequest refuses an empty
     * series or a quantity of zero or less.
     */
    private String series = "";
    private long quantity = 0;

    public ReverseOrderPanel(DB db, EFOEntryFO entry)
    {
        this.db = db;
        this.entry = entry;
        priceSpinner.setActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The next value is computed from the field's current value; the direction depends
                // on whether the event came from the spinner's up button.
                priceField.setText(priceSpinner.getChgValue2(priceField.getValue(), e.getSource() == priceSpinner.getUpButton()));
            }
        });
    }

    public final void buildPanel()
    {
        // Header and price row are both 90 wide; the header is 18 high and the price row 19.
        OrderLayouts.layoutRowWithColor(new JComponent[]{priceLabel}, new int[]{90}, new int[]{18}, headerPanel,
            OrderLayouts.borderColor);
        JPanel priceRow = new JPanel();
        OrderLayouts.layoutRowWithColor(new JComponent[]{priceSpinner.getSpinnerPane(priceField)}, new int[]{90},
            new int[]{19}, priceRow, OrderLayouts.borderColor);
        // Stacks the header above the price row in one column.
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(headerPanel);
        contentPanel.add(priceRow);
    }

    public final void setListener(KeyListener l)
    {
        priceField.addKeyListener(l);
    }

    /** The monitored order's series. */
    public final void setSeries(String series, int premium)
    {
        // Only the series is kept; the stored quantity stays whatever validateInput last stored.
        this.series = series;
    }

    /** The reverse order needs a price. */
    public final boolean validateInput(String series, int qty, int premium, char bidAsk, String mode)
    {
        // A blank or whitespace-only price is refused with an 'R' message, and the stored series
        // and quantity are left as they were.
        if (priceField.getText().trim().length() <= 0)
        {
            entry.showMessage(language == 2 ? "請輸入" + Chi.ptACTION + "的" + Chi.PRICE
                : "Please enter " + Eng.PRICE + " of " + Eng.ptACTION, 'R');
            return false;
        }
        // These stored values feed buildRequest; the int quantity is widened to the long field.
        this.series = series;
        quantity = qty;
        return true;
    }

    /** The request of a reverse EFO on the order seq: the other side for the whole quantity. */
    public final HashMap buildRequest(String client, String password, String seq, char bidAsk, boolean isOver)
    {
        // Returns null when no series is stored or the quantity is not positive, for example right
        // after clear.
        if (series.length() <= 0 || quantity <= 0)
            return null;
        OrderReq req = new OrderReq();
        req.client = client;
        req.user = db.getUser();
        // Each request takes a fresh client sequence from SeqGenerator.
        req.cltseq = SeqGenerator.nextSeq();
        req.mode = 'N';
        req.series_id = series;
        // The original and current premium are the same typed price, and the original and current
        // quantity are the whole stored quantity.
        req.orig_premium = req.premium = priceField.getValue();
        req.orig_qty = req.order_qty = quantity;
        req.txpwd = password;
        // Takes the opposite side: 'B' gives 'A', and any other side, such as 'A', gives 'B'.
        req.bid_ask = bidAsk == 'B' ? 'A' : 'B';
        req.order_type = 'N';
        req.exch_order_type = isOver ? 2048 : 0;
        // Condition 1 is a trigger on the monitored order's seq, and action 1 is the single
        // OrderReq; each map holds only the entry keyed "1".
        HashMap trigger = new HashMap();
        trigger.put("TRIGGERORDERSEQ", seq);
        HashMap conditions = new HashMap();
        conditions.put("1", trigger);
        HashMap actions = new HashMap();
        actions.put("1", req);
        HashMap request = new HashMap();
        request.put("PTTYPE", "8");
        request.put("ACCNO", client);
        // The account type is stored as a string, as are the other scalar entries.
        request.put("AccType", String.valueOf(db.getACType(client)));
        request.put("CREATED_BY", db.getUser());
        request.put("CONDITIONS", conditions);
        request.put("ACTIONS", actions);
        return request;
    }

    public final int getPrice()
    {
        return priceField.getValue();
    }

    public final void clear()
    {
        priceField.setText("");
        series = "";
        quantity = 0;
    }

    public final void setLanguage(int language)
    {
        this.language = language;
        // Only the label follows the language; the typed price is kept.
        priceLabel.setText(language == 2 ? Chi.PRICE : Eng.PRICE);
    }

    public final void applyFont(Font font)
    {
        priceLabel.setFont(font);
    }
}
