/*
 * Stand-in for the futures exchange link's order record (omnet.object.client.FOOrder).
 */
package omnet.object.client;

public class FOOrder
{
    public String order_number;
    public String client;
    public String series_id;
    /** 'B' bid, 'A' ask. */
    public char bid_ask;
    /** Price in index points. */
    public int premium;
    public int order_qty;
    public int out_qty;
    public int filled_qty;
    /** 'O' outstanding, 'M' modified, 'Q' queued, 'F' fully filled, 'C' cancelled. */
    public char status;
    public int exch_order_type;

    public FOOrder(String order_number, String client, String series_id, char bid_ask, int premium, int order_qty,
        int filled_qty, char status)
    {
        this.order_number = order_number;
        this.client = client;
        this.series_id = series_id;
        this.bid_ask = bid_ask;
        this.premium = premium;
        this.order_qty = order_qty;
        this.filled_qty = filled_qty;
        this.out_qty = order_qty - filled_qty;
        this.status = status;
    }

    public String toString()
    {
        return order_number + " " + series_id + " " + bid_ask + " " + order_qty + " @" + premium;
    }
}
