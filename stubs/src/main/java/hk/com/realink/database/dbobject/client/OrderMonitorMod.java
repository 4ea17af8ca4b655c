/*
 * Stand-in for the terminal's securities order record
 * (hk.com.realink.database.dbobject.client.OrderMonitorMod).
 */
package hk.com.realink.database.dbobject.client;

public class OrderMonitorMod
{
    public String orderSeq;
    public String clientId;
    public String sctyCode;
    /** 'B' buy, 'A' sell (ask). */
    public char orderSide;
    public float orderPrice;
    public long orderOutQty;
    public long orderFillQty;
    /** 'O' outstanding, 'M' modified, 'Q' queued, 'F' fully filled, 'C' cancelled. */
    public char orderStatus;

    public OrderMonitorMod(String orderSeq, String clientId, String sctyCode, char orderSide, float orderPrice,
        long orderOutQty, long orderFillQty, char orderStatus)
    {
        this.orderSeq = orderSeq;
        this.clientId = clientId;
        this.sctyCode = sctyCode;
        this.orderSide = orderSide;
        this.orderPrice = orderPrice;
        this.orderOutQty = orderOutQty;
        this.orderFillQty = orderFillQty;
        this.orderStatus = orderStatus;
    }

    public String toString()
    {
        return orderSeq + " #" + sctyCode + " " + orderSide + " " + (orderOutQty + orderFillQty) + " $" + orderPrice;
    }
}
