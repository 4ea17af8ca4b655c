/*
 * Builds EFO requests and runs them through DB to capture the record that DB hands back. request
 * assembles the request map around a single condition and a single action. order builds a
 * securities action and orderFO a futures one. record installs a receiver that keeps the delivered
 * record, then sends with code 9501 when the action is an OrderReq and 9001 otherwise.
 */
package efo;

import hk.com.realink.trxobj.PassMessages;

import isurewin.bss.DB;

import java.util.HashMap;

import omnet.object.client.OrderReq;

/** EFO records as the EFO server sends them: one request through the server stand-in. */
public final class ServerRecords
{
    public static HashMap record(DB db, String ptType, HashMap condition, Object order)
    {
        // A one-element array lets the anonymous receiver store the record. It is read right after
        // the send, so record returns null unless the receiver runs inside sendProgramTrade.
        final HashMap[] answer = new HashMap[1];
        // Replaces the receiver of the given DB, which is why tests pass a DB of their own.
        db.setReceiver(new DB.Receiver()
        {
            public void receive(int code, HashMap record, boolean futures)
            {
                answer[0] = record;
            }

            public void displayClient(String client)
            {
            }
        });
        db.sendProgramTrade(order instanceof OrderReq ? 9501 : 9001, request(db, ptType, condition, order));
        return answer[0];
    }

    /** A new EFO request of account 100001 with one condition and one order. */
    public static HashMap request(DB db, String ptType, HashMap condition, Object order)
    {
        HashMap conditions = new HashMap();
        HashMap actions = new HashMap();
        HashMap request = new HashMap();
        conditions.put("1", condition);
        actions.put("1", order);
        request.put("PTTYPE", ptType);
        request.put("ACCNO", "100001");
        request.put("CREATED_BY", db.getUser());
        // Carries the accepted trading password, so the request passes the password check.
        request.put("USERPWD", DB.TX_PASSWORD);
        request.put("CONDITIONS", conditions);
        request.put("ACTIONS", actions);
        return request;
    }

    public static HashMap map(String... keyValues)
    {
        HashMap map = new HashMap();
        // Keys and values alternate: map("A", "1", "B", "2") gives {A=1, B=2}, and an odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2)
            map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    public static PassMessages order(String stock, String side, String qty, String price)
    {
        PassMessages order = new PassMessages();
        order.init(1500);
        order.setData("StockCode", stock);
        order.setData("OrderSide", side);
        order.setData("OrderQuantity", qty);
        order.setData("OrderPrice", price);
        return order;
    }

    public static OrderReq orderFO(String series, char side, long qty, int price)
    {
        OrderReq req = new OrderReq();
        req.series_id = series;
        req.bid_ask = side;
        req.order_qty = qty;
        req.premium = price;
        return req;
    }
}
