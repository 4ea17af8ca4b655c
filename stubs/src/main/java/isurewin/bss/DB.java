/*
 * Stand-in for the trading terminal's data and server link (isurewin.bss.DB).
 * It answers from a small terminal state held here: the user, the clients and
 * their accounts, the trading password, a few outstanding securities, pre-open
 * and futures orders, the lot sizes and the price spread table.
 * sendProgramTrade is the stand-in of the EFO server: it keeps the EFOs under a
 * PTID and hands each answer (a code and the record) to the Receiver that the
 * terminal stand-in sets, as the terminal delivers server messages.
 * What the terminal would show in its own windows is written to the log.
 */
package isurewin.bss;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;
import hk.com.realink.trxobj.PassMessages;

import isurewin.preopen.object.PreOpenRec;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import omnet.object.client.FOOrder;
import omnet.object.client.OrderReq;

public class DB
{
    /** Where the EFO server's answers go, and the terminal's current client. */
    public interface Receiver
    {
        void receive(int code, HashMap record, boolean futures);

        void displayClient(String client);
    }

    public static final String DEALER = "D01";
    public static final String TX_PASSWORD = "888888";
    public static final int MAX_RECUR = 10;
    /** The request codes of the EFO server: new, cancel, recur-left change (futures + 500). */
    public static final int NEW = 9001, CANCEL = 9002, CHANGE_RECUR = 9003, FUTURES = 500;
    private static final int MAX_LOTS = 3000;
    // stock, lot size
    private static final Object[][] STOCKS = {{"1", 500}, {"5", 400}, {"388", 100}, {"700", 100}, {"941", 500},
        {"2800", 500}};
    // price up to, spread
    private static final double[][] SPREADS = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05},
        {200, 0.1}, {500, 0.2}, {1000, 0.5}, {2000, 1}, {5000, 2}, {9995, 5}};
    // client, securities account, futures account, account type
    private static final Object[][] CLIENTS = {{"100001", true, true, 'M'}, {"100002", true, false, 'C'},
        {"200001", false, true, 'C'}};

    public FMFrame fmFrame = new FMFrame();
    private String user;
    private String currentClient = "";
    private String mainSctyCode = "";
    private JFrame mainFrame = null;
    private long timeDiff = 0;
    private HashMap lots = new HashMap();
    private LinkedHashMap orders = new LinkedHashMap();
    private LinkedHashMap preOrders = new LinkedHashMap();
    private HashMap efos = new HashMap();
    private HashMap efosFO = new HashMap();
    private int lastPtid = 0;
    private Receiver receiver = null;

    public DB(String user)
    {
        this.user = user;
        for (int i = 0; i < STOCKS.length; i++)
            lots.put(STOCKS[i][0], STOCKS[i][1]);
        addOrder(new OrderMonitorMod("1001", "100001", "700", 'B', 380.2f, 1000, 0, 'O'));
        addOrder(new OrderMonitorMod("1002", "100001", "5", 'A', 98.15f, 2000, 0, 'O'));
        addOrder(new OrderMonitorMod("1003", "100002", "388", 'B', 350.4f, 300, 200, 'O'));
        addOrder(new OrderMonitorMod("1004", "100001", "941", 'B', 80.3f, 0, 1000, 'F'));
        preOrders.put("501", new PreOpenRec(501, "100001", 2800, 'B', 25.9f, 5000, 'A'));
        preOrders.put("502", new PreOpenRec(502, "100002", 1, 'A', 52.5f, 1000, 'C'));
        addOrder(new FOOrder("7001", "100001", "HSIZ6", 'B', 25800, 2, 0, 'O'));
        addOrder(new FOOrder("7002", "100001", "MHIZ6", 'A', 25850, 3, 0, 'O'));
        addOrder(new FOOrder("7003", "200001", "HHIZ6", 'B', 9100, 1, 1, 'F'));
        // the EFOs the server holds at the start: a trigger and a futures time EFO
        HashMap trigger = new HashMap();
        trigger.put("ALERTSTOCK", "700");
        trigger.put("ALERTPRICE", "400");
        trigger.put("ALERTGREATER", "Y");
        trigger.put("ALERTPTYPE", "0");
        PassMessages order = new PassMessages();
        order.init(1500);
        order.setData("StockCode", "700");
        order.setData("OrderSide", "A");
        order.setData("OrderQuantity", "1000");
        order.setData("OrderPrice", "400.0");
        order.setData("OrderType", "E");
        hold(efos, "1", trigger, order);
        HashMap time = new HashMap();
        time.put("TRIGGERTIME", "15:30");
        OrderReq req = new OrderReq();
        req.series_id = "HSIZ6";
        req.bid_ask = 'A';
        req.order_qty = 1;
        req.premium = 26000;
        hold(efosFO, "5", time, req);
    }

    private void hold(HashMap held, String type, HashMap condition, Object order)
    {
        HashMap request = new HashMap();
        HashMap conditions = new HashMap();
        HashMap actions = new HashMap();
        conditions.put("1", condition);
        actions.put("1", order);
        request.put("PTTYPE", type);
        request.put("ACCNO", "100001");
        request.put("CREATED_BY", user);
        request.put("CONDITIONS", conditions);
        request.put("ACTIONS", actions);
        HashMap record = newRecord(request);
        held.put(record.get("PTID"), record);
    }

    private void addOrder(OrderMonitorMod o)
    {
        orders.put(o.orderSeq, o);
    }

    private void addOrder(FOOrder o)
    {
        fmFrame.orders.put(o.order_number, o);
    }

    public void setReceiver(Receiver receiver)
    {
        this.receiver = receiver;
    }

    public String getUser()
    {
        return user;
    }

    /** The user is a client on the self-service terminal, not a dealer. */
    public boolean isClient()
    {
        return findClient(user) != null;
    }

    public String getTxPasswd()
    {
        return TX_PASSWORD;
    }

    /** Milliseconds the terminal's clock is ahead of the server's. */
    public long getTimeDiff()
    {
        return timeDiff;
    }

    public char getACType(String account)
    {
        Object[] client = findClient(account);
        return client == null ? ' ' : ((Character) client[3]).charValue();
    }

    /** Each dealer and the accounts allotted to him; a client has his own. */
    public HashMap getClientMap()
    {
        HashMap map = new HashMap();
        ArrayList accounts = new ArrayList();
        if (isClient())
            accounts.add(user);
        else
        {
            for (int i = 0; i < CLIENTS.length; i++)
                accounts.add(CLIENTS[i][0]);
        }
        map.put(user, accounts);
        return map;
    }

    /** The orders of the terminal's order monitor, where the user picks one for an EFO; a client has his own. */
    public List getOrders()
    {
        ArrayList list = new ArrayList(orders.values());
        list.addAll(preOrders.values());
        list.addAll(fmFrame.orders.values());
        if (!isClient())
            return list;
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            Object o = it.next();
            String client = o instanceof OrderMonitorMod ? ((OrderMonitorMod) o).clientId
                : (o instanceof PreOpenRec ? ((PreOpenRec) o).client : ((FOOrder) o).client);
            if (!user.equals(client))
                it.remove();
        }
        return list;
    }

    public String getCurrentRequestClient()
    {
        return currentClient;
    }

    /** The terminal takes the client up: the EFO window shows his EFOs. */
    public void setCurrentRequestClient(String client)
    {
        currentClient = client;
        if (receiver != null)
            receiver.displayClient(client);
    }

    public String getMainSctyCode()
    {
        return mainSctyCode;
    }

    public JFrame getMainFrame()
    {
        return mainFrame;
    }

    public void setMainFrame(JFrame frame)
    {
        mainFrame = frame;
    }

    public boolean requestClientInfoOnly(String client)
    {
        return requestClient(client, 1);
    }

    public boolean requestFutureClientInfoOnly(String client)
    {
        return requestClient(client, 2);
    }

    private boolean requestClient(String client, int account)
    {
        Object[] found = findClient(client);
        if (found == null || !((Boolean) found[account]).booleanValue())
        {
            UI.printIt("Terminal: no such client " + client);
            return false;
        }
        UI.printIt("Terminal: client " + client + " requested");
        setCurrentRequestClient(client);
        return true;
    }

    private static Object[] findClient(String client)
    {
        for (int i = 0; i < CLIENTS.length; i++)
        {
            if (CLIENTS[i][0].equals(client))
                return CLIENTS[i];
        }
        return null;
    }

    public void requestStock(String code)
    {
        mainSctyCode = code;
        UI.printIt("Terminal: quote of #" + code + " requested");
    }

    public void addStaticInfo(String code)
    {
        UI.printIt("Terminal: static info of #" + code + " requested");
    }

    public void setSelection(long orderSeq)
    {
        UI.printIt("Terminal: order " + orderSeq + " selected in the order monitor");
    }

    public void showMessage(String message, int type)
    {
        UI.printIt("Terminal message: " + message);
    }

    public void addSentEFO_OM(String orderSeq)
    {
        UI.printIt("Terminal: order " + orderSeq + " was sent by an EFO");
    }

    public void addSentEFO_FO(String orderSeq)
    {
        addSentEFO_OM(orderSeq);
    }

    public void addRelatedEFO_OM(String orderSeq)
    {
        if (orderSeq != null)
            UI.printIt("Terminal: order " + orderSeq + " is watched by an EFO");
    }

    public void addRelatedEFO_PO(String preRef)
    {
        addRelatedEFO_OM(preRef);
    }

    public void addRelatedEFO_FO(String orderSeq)
    {
        addRelatedEFO_OM(orderSeq);
    }

    public OrderMonitorMod getOrder(String orderSeq)
    {
        return (OrderMonitorMod) orders.get(orderSeq);
    }

    public PreOpenRec getPreOrder(String preRef)
    {
        return (PreOpenRec) preOrders.get(preRef);
    }

    /** The board lot of a stock, 0 for an unknown stock. */
    public int getLotSize(String code)
    {
        Integer lot = (Integer) lots.get(code);
        return lot == null ? 0 : lot.intValue();
    }

    /** A quantity of whole board lots. */
    public boolean isLotValid(String code, long qty)
    {
        int lot = getLotSize(code);
        return lot > 0 && qty > 0 && qty % lot == 0;
    }

    /** At most 3000 board lots in one order. */
    public boolean isLotSizeValid(String code, long qty)
    {
        return qty <= (long) MAX_LOTS * getLotSize(code);
    }

    /** A price on the spread table. */
    public boolean isSpreadValid(String code, float price)
    {
        if (getLotSize(code) <= 0 || price <= 0 || price > SPREADS[SPREADS.length - 1][0])
            return false;
        return new BigDecimal(Float.toString(price)).remainder(BigDecimal.valueOf(spread(price, false))).signum() == 0;
    }

    /** A stop-loss sell price: on the spread table and not above the trigger price. */
    public boolean isPriceValid(String code, float trigger, float price)
    {
        return isPriceValid(code, trigger, price, false);
    }

    /** A stop price on the spread table, a buy not below and a sell not above the trigger price. */
    public boolean isPriceValid(String code, float trigger, float price, boolean isBuy)
    {
        return isSpreadValid(code, price) && (isBuy ? price >= trigger : price <= trigger);
    }

    /** The price one spread up or down. */
    public float nextPrice(float price, boolean up)
    {
        BigDecimal p = new BigDecimal(Float.toString(price));
        BigDecimal s = BigDecimal.valueOf(spread(price, up));
        return (up ? p.add(s) : p.subtract(s)).floatValue();
    }

    private static double spread(float price, boolean up)
    {
        for (int i = 0; i < SPREADS.length; i++)
        {
            if (up ? price < SPREADS[i][0] : price <= SPREADS[i][0])
                return SPREADS[i][1];
        }
        return SPREADS[SPREADS.length - 1][1];
    }

    /** The EFOs the server holds, by PTID, as setOrderScreen takes them. */
    public HashMap getEFOs(boolean futures)
    {
        HashMap copy = new HashMap();
        for (Iterator it = (futures ? efosFO : efos).values().iterator(); it.hasNext();)
        {
            HashMap record = (HashMap) it.next();
            copy.put(record.get("PTID"), copy(record));
        }
        return copy;
    }

    /** The EFO server: new EFO, cancel, recur-left change. */
    public void sendProgramTrade(int code, HashMap request)
    {
        boolean futures = code >= NEW + FUTURES;
        int kind = futures ? code - FUTURES : code;
        HashMap held = futures ? efosFO : efos;
        HashMap record = null;
        int answer;
        UI.printIt("EFO server: request " + code + " for " + request.get("ACCNO"));
        if (!TX_PASSWORD.equals(password(request)))
            answer = -1;
        else if (kind == NEW)
        {
            record = newRecord(request);
            held.put(record.get("PTID"), record);
            answer = 1001;
        }
        else if ((record = (HashMap) held.get(request.get("PTID"))) == null)
            answer = -4;
        else if (kind == CANCEL)
        {
            HashMap actions = (HashMap) record.get("ACTIONS");
            for (Iterator it = actions.values().iterator(); it.hasNext();)
                ((HashMap) it.next()).put("STATUS", "C");
            updated(record);
            answer = 1001;
        }
        else if (kind == CHANGE_RECUR && Integer.parseInt((String) request.get("RECURLEFT")) > MAX_RECUR)
            answer = -24;
        else if (kind == CHANGE_RECUR)
        {
            record.put("RECURLEFT", request.get("RECURLEFT"));
            updated(record);
            answer = 1001;
        }
        else
            answer = -6;
        UI.printIt("EFO server: answer " + answer);
        if (receiver != null)
            receiver.receive(answer, record == null ? null : copy(record), futures);
    }

    /** The password of a request: its own, or the one its first order carries. */
    private static String password(HashMap request)
    {
        if (request.get("USERPWD") != null)
            return (String) request.get("USERPWD");
        Object order = ((HashMap) request.get("ACTIONS")).get("1");
        if (order instanceof OrderReq)
            return ((OrderReq) order).txpwd;
        return (String) ((PassMessages) order).getDataMap().get("USERPWD");
    }

    private HashMap newRecord(HashMap request)
    {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        HashMap record = new HashMap();
        for (Iterator it = Arrays.asList("PTTYPE", "ACCNO", "CREATED_BY", "RECURLEFT", "MULTICONDAND").iterator(); it.hasNext();)
        {
            Object key = it.next();
            if (request.containsKey(key))
                record.put(key, request.get(key));
        }
        record.put("PTID", Integer.valueOf(++lastPtid));
        record.put("UPDATED_BY", request.get("CREATED_BY"));
        record.put("CREATED_TIME", now);
        record.put("UPDATED_TIME", now);
        record.put("EXPIRED", "N");
        record.put("CONDITIONS", copy((HashMap) request.get("CONDITIONS")));
        HashMap actions = new HashMap();
        for (Iterator it = ((HashMap) request.get("ACTIONS")).entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            HashMap action = toAction(e.getValue());
            action.put("STATUS", "A");
            action.put("CREATED_TIME", now);
            actions.put(e.getKey(), action);
        }
        record.put("ACTIONS", actions);
        return record;
    }

    /** An order of a request as the record keeps it. */
    private static HashMap toAction(Object order)
    {
        if (order instanceof PassMessages)
        {
            HashMap action = ((PassMessages) order).getDataMap();
            action.remove("USERPWD");
            return action;
        }
        OrderReq req = (OrderReq) order;
        HashMap action = new HashMap();
        action.put("StockCode", req.series_id);
        action.put("OrderSide", String.valueOf(req.bid_ask));
        action.put("OrderQuantity", String.valueOf(req.order_qty));
        action.put("OrderPrice", String.valueOf(req.premium));
        action.put("OrderType", req.exch_order_type == 2048 ? "T" : "N");
        return action;
    }

    private void updated(HashMap record)
    {
        record.put("UPDATED_BY", user);
        record.put("UPDATED_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** A copy of a record down to its condition and order maps, as it would cross the wire. */
    private static HashMap copy(HashMap map)
    {
        HashMap copy = new HashMap(map);
        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() instanceof HashMap)
                copy.put(e.getKey(), copy((HashMap) e.getValue()));
        }
        return copy;
    }
}
