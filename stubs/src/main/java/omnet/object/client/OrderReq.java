/*
 * Stand-in for the futures exchange link's order request (omnet.object.client.OrderReq).
 */
package omnet.object.client;

public class OrderReq
{
    public String client;
    public String user;
    public int cltseq;
    public String timestamp;
    public char mode;
    public String series_id;
    public int orig_premium;
    public long orig_qty;
    public int premium;
    public long order_qty;
    public String txpwd;
    public String order_number;
    public char order_src;
    public String validity_type;
    public char close_request;
    public char bid_ask;
    public char order_type;
    public long total_qty;
    public String giveup_country_id;
    public String giveup_ex_customer;
    /** 2048: T+1 session order. */
    public int exch_order_type;
}
