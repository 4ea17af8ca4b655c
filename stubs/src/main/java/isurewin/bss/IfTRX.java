/*
 * Stand-in for the trading terminal's trade interface (isurewin.bss.IfTRX):
 * quotes for the entry panes from a small quote table, and the terminal's
 * order pad, which here only writes what it would show to the log.
 */
package isurewin.bss;

import hk.com.realink.quot.ams.DynamiRoot;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import omni.obj.client.SeriesData;

public class IfTRX
{
    // stock, best bid, bid orders, best ask, ask orders, nominal
    private static final Object[][] QUOTES = {
        {"5", 98.10f, 12, 98.15f, 9, 98.15f},
        {"388", 350.20f, 4, 350.40f, 6, 350.40f},
        {"700", 380.00f, 31, 380.20f, 25, 380.20f},
        {"941", 80.25f, 8, 80.30f, 0, 80.30f},
        {"2800", 25.88f, 40, 25.90f, 38, 25.90f}};
    private static final String[] SERIES = {"HSIZ6", "HSIF7", "MHIZ6", "MHIF7", "HHIZ6", "HHIF7", "MCHZ6", "MCHF7",
        "HTIZ6", "HTIF7"};

    private DB db;
    private HashMap quotes = new HashMap();
    private HashSet series = new HashSet(Arrays.asList(SERIES));

    public IfTRX(DB db)
    {
        this.db = db;
        for (int i = 0; i < QUOTES.length; i++)
            quotes.put(QUOTES[i][0], QUOTES[i]);
    }

    public boolean isStockValid(String code)
    {
        return quotes.containsKey(code);
    }

    public DynamiRoot getDynamiRoot(String code)
    {
        Object[] q = (Object[]) quotes.get(code);
        if (q == null)
            return null;
        return new DynamiRoot(d3(q[1]), ((Integer) q[2]).intValue(), d3(q[3]), ((Integer) q[4]).intValue(), d3(q[5]));
    }

    /** From the price, one spread up (up) or down: {price, next price}. */
    public float[] getPriceRange(String code, float price, boolean up)
    {
        return new float[]{price, db.nextPrice(price, up)};
    }

    public void setAutoStk(float price, String code, boolean sell)
    {
        UI.printIt("Order pad: #" + code + (sell ? " sell" : " buy") + " at " + price);
    }

    public void setAutoMax(float price)
    {
        UI.printIt("Order pad: other side at " + price);
    }

    public void setAutoSpreadUnit()
    {
        UI.printIt("Order pad: spread unit set");
    }

    public void setCurrentRequestClient(String client)
    {
        UI.printIt("Order pad: client " + client);
        db.setCurrentRequestClient(client);
    }

    public void clearAC()
    {
        UI.printIt("Order pad: account cleared");
    }

    public void seriesRequested(String seriesId)
    {
        UI.printIt("Futures quote requested: " + seriesId);
    }

    public SeriesData getSeriesData(String seriesId)
    {
        return series.contains(seriesId) ? new SeriesData() : null;
    }

    private static int d3(Object price)
    {
        return Math.round(((Float) price).floatValue() * 1000);
    }
}
