/*
 * Stand-in for the trading terminal (isurewin.bss.Commander), and the start of
 * this program. It does the terminal's part only: it creates the stand-in DB and
 * IfTRX and the real EFOFrame, makes the calls the terminal makes, delivers the
 * EFO server's answers to the frame, and shows the terminal's order monitor as a
 * plain list of its orders: a double-click hands an order to the EFO window.
 *
 * Arguments: group (2 client self-service, else dealer; default 1),
 * trade system (0 both, 1 securities, 2 futures; default 0),
 * language (1 English, 2 Chinese; default 2).
 */
package isurewin.bss;

import efo.EFOFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import omni.db.RecInstrumentItem;
import omni.db.RecMarketItem;
import omni.db.RecSeriesItem;
import omni.db.RecUnderlyingItem;
import omni.db.Series;
import omni.obj.client.InstrumentInfoMap;

public class Commander
{
    // product, name, market, commodity
    private static final Object[][] PRODUCTS = {
        {"HSI", "Hang Seng Index", 38, 4001}, {"MHI", "Mini-Hang Seng Index", 34, 4002},
        {"HHI", "HS China Enterprises Index", 38, 4008}, {"MCH", "Mini-HS China Enterprises Index", 16, 4004},
        {"HTI", "Hang Seng TECH Index", 38, 4015}};

    public DB db;
    public IfTRX trx;
    public EFOFrame frame;
    public JList orderList;
    public JFrame orderMonitor;

    public static void main(String[] args)
    {
        final int grp = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        final int tradeSystem = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final int language = args.length > 2 ? Integer.parseInt(args[2]) : 2;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                start(grp, tradeSystem, language).orderMonitor.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            }
        });
    }

    /** Opens the terminal's order monitor and the EFO window as the terminal does. */
    public static Commander start(int grp, int tradeSystem, int language)
    {
        final Commander c = new Commander();
        c.db = new DB(grp == 2 ? "100001" : DB.DEALER);
        c.trx = new IfTRX(c.db);
        c.orderList = new JList(c.db.getOrders().toArray());
        c.orderList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && c.orderList.getSelectedValue() != null)
                    c.frame.setProgramTradeOrder(c.orderList.getSelectedValue());
            }
        });
        c.orderMonitor = new JFrame("Order Monitor - " + c.db.getUser());
        c.orderMonitor.getContentPane().add(new JScrollPane(c.orderList));
        c.orderMonitor.setBounds(30, 0, 420, 240);
        c.orderMonitor.setVisible(true);
        c.db.setMainFrame(c.orderMonitor);

        c.frame = new EFOFrame(c.trx, c.db, grp);
        c.db.setReceiver(new DB.Receiver()
        {
            public void receive(int code, HashMap record, boolean futures)
            {
                if (futures)
                {
                    c.frame.showErrMsgFO(code);
                    if (record != null)
                        c.frame.addRecordFO(record);
                }
                else
                {
                    c.frame.showErrMsg(code);
                    if (record != null)
                        c.frame.addRecord(record);
                }
            }

            public void displayClient(String client)
            {
                c.frame.displayClient(client);
            }
        });
        c.frame.setTradeSystem(tradeSystem);
        c.frame.setLanguage(language);
        c.frame.updateFont(UI.PLAIN12);
        c.frame.setClientMap(c.db.getClientMap());
        c.frame.setInstrumentInfoMap(instruments());
        c.frame.setOrderScreen(c.db.getEFOs(false));
        c.frame.setOrderScreenFO(c.db.getEFOs(true));
        c.frame.setVisible(true);
        return c;
    }

    /** The futures instruments of the feed: each product's futures of this month and next. */
    private static InstrumentInfoMap instruments()
    {
        RecUnderlyingItem[] underlyings = new RecUnderlyingItem[PRODUCTS.length];
        for (int i = 0; i < PRODUCTS.length; i++)
        {
            String code = (String) PRODUCTS[i][0];
            Series series = new Series(((Integer) PRODUCTS[i][2]).intValue(), ((Integer) PRODUCTS[i][3]).intValue(), 4);
            RecInstrumentItem futures = new RecInstrumentItem(code, PRODUCTS[i][1] + " Futures", series,
                new RecSeriesItem[]{new RecSeriesItem(code + "Z6"), new RecSeriesItem(code + "F7")});
            underlyings[i] = new RecUnderlyingItem(code, (String) PRODUCTS[i][1], new RecInstrumentItem[]{futures});
        }
        return new InstrumentInfoMap(new RecMarketItem[]{new RecMarketItem("HKFE", "Hong Kong Futures Exchange",
            underlyings)});
    }
}
