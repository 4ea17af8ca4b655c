/*
 * Builds a trading window with two tabs, Securities and Futures, each a vertical split of an entry
 * pane above an order pane. Outside callers push orders, records, client maps and settings into
 * the frame, which passes each call to the matching pane and often switches tabs; FOOrder objects
 * go to the Futures side and everything else to Securities. The constructor only stores its
 * collaborators, so setTradeSystem must run first because it builds every pane through
 * initSetting. For group 2 a background thread asks the securities order pane to play its sound
 * once a second. getSetting and setSetting move column order, sound flags and window bounds
 * through a HashMap.
 */
package efo;

import efo.futures.EFOEntryFO;
import efo.futures.EFOOrderFO;
import efo.pane.EFOEntry;
import efo.pane.EFOOrder;

import hk.com.realink.quot.typeimple.SmMap;

import hsigui.quote.SeriesPrefill;

import isurewin.bss.Chi;
import isurewin.bss.Commander;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;
import isurewin.bss.tools.TableSetting;
import isurewin.bss.tools.UIResizer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import leaseLineQuote.multiWindows.control.DragControl;

import omnet.object.client.FOOrder;

import omni.obj.client.InstrumentInfoMap;

public class EFOFrame extends JFrame implements Runnable
{
    /**
     * Only stores the collaborators; no pane exists until setTradeSystem calls initSetting, so the
     * pane-routing methods need that call first.
     */
    public EFOFrame(IfTRX trx, DB db, int grp)
    {
        super();
        this.trx = trx;
        this.db = db;
        this.grp = grp;
    }
    /**
     * tradeSystem is set before initSetting runs because initSetting reads it to decide which tab
     * group 2 may use.
     */
    public void setTradeSystem(int i)
    {
        tradeSystem = i;
        initSetting();
    }

    public void initSetting()
    {
        setTitle(Chi.pTrade);
        try
        {
            // A failure to load the icon is ignored, leaving the default frame icon.
            setIconImage(new ImageIcon(Commander.class.getResource("/rl.gif")).getImage());
        }
        catch (Exception e){}
        // Opens 30 px right of and 260 px below the main frame, or at (30, 260) when there is no
        // main frame.
        if (db.getMainFrame() != null)
            setLocation((int)db.getMainFrame().getLocation().getX() + 30, (int)db.getMainFrame().getLocation().getY() + 260);
        else
            setLocation(30, 260);

        setSize(800,800);
        entryPane = new EFOEntry(trx, db, grp, this);
        orderPane = new EFOOrder(db, grp, this);
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        splitPane.add(entryPane);
        splitPane.add(orderPane);
        splitPane.setBackground(UI.PANELBG);
        // Both splits start with the divider 360 px down, so in the 800 px high frame the entry
        // pane gets the top 360 px.
        splitPane.setDividerLocation(splitDivider);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(8);
        // A zero minimum lets the one-touch arrow collapse the order pane fully, while the entry
        // pane keeps at least 500x350 (500x340 on the Futures side).
        orderPane.setMinimumSize(new Dimension(0,0));
        entryPane.setMinimumSize(new Dimension(500, 350));

        // Wraps the order table so getSetting and setSetting can save and restore its column
        // order.
        tbl = new TableSetting(orderPane.getTable());

        entryPaneFO = new EFOEntryFO(trx, db, grp, this);
        orderPaneFO = new EFOOrderFO(db, grp, this);
        splitPaneFO = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPaneFO.setBorder(BorderFactory.createEmptyBorder());
        splitPaneFO.add(entryPaneFO);
        splitPaneFO.add(orderPaneFO);
        splitPaneFO.setBackground(UI.PANELBG);
        splitPaneFO.setDividerLocation(splitDivider);
        splitPaneFO.setOneTouchExpandable(true);
        splitPaneFO.setDividerSize(8);
        orderPaneFO.setMinimumSize(new Dimension(0,0));
        entryPaneFO.setMinimumSize(new Dimension(500, 340));

        tblFO = new TableSetting(orderPaneFO.getTable());

        tabPane = new JTabbedPane();
        tabPane.add(splitPane, 0);
        tabPane.add(splitPaneFO, 1);
        tabPane.setTitleAt(0, "Securities");
        tabPane.setTitleAt(1, "Futures");
        this.getContentPane().add(tabPane);

        // For group 2, tradeSystem 1 or 0 enables only Securities and tradeSystem 2 only Futures;
        // other groups keep both tabs enabled with Securities selected.
        if (grp == 2 && (tradeSystem == 1 || tradeSystem == 0))
        {
            tabPane.setEnabledAt(0, true);
            tabPane.setEnabledAt(1, false);
            tabPane.setSelectedIndex(0);
        }
        else if (grp == 2 && (tradeSystem == 2 || tradeSystem == 0))
        {
            tabPane.setEnabledAt(0, false);
            tabPane.setEnabledAt(1, true);
            tabPane.setSelectedIndex(1);
        }

        if (grp == 2)
        {
            // run never returns, so this thread keeps looping for the life of the process.
            Thread t = new Thread(this);
            t.start();
        }
    }
    public void run()
    {
        // refresh the order pane once a second
        while(true)
        {
            if (orderPane != null)
            {
                orderPane.playSound();
            }
            // An interrupt is swallowed and the loop goes on, so interrupting the thread does not
            // stop it.
            try
			{
               Thread.sleep(1000);
            }
            catch (InterruptedException e){}
		}
    }
    /**
     * Sends the font to all four panes and the tab labels; the futures order pane takes it through
     * updateFont rather than applyFont.
     */
    public void updateFont(Font f)
    {
        entryPane.applyFont(f);
        orderPane.applyFont(f);
        entryPaneFO.applyFont(f);
        orderPaneFO.updateFont(f);
        tabPane.setFont(f);
    }
    public void setLanguage(int i)
    {
        // Value 1 selects English titles; any other value selects the Chi title and the
        // non-English tab names, then each pane switches its own text.
        if (i == 1)
        {
            setTitle(Eng.pTrade);
            tabPane.setTitleAt(0, "Securities");
            tabPane.setTitleAt(1, "Futures");
        }
        else
        {
            setTitle(Chi.pTrade);
            tabPane.setTitleAt(0, "\u8a3c\u5238");
            tabPane.setTitleAt(1, "\u671f\u6307");
        }
        entryPane.setLanguage(i);
        orderPane.setLanguage(i);
        entryPaneFO.setLanguage(i);
        orderPaneFO.setLanguage(i);
    }

    /**
     * Looks up the "MAIN" entry only after the entry pane exists and drops the result; a null map
     * or a failed lookup is ignored.
     */
    public void setSmMap(SmMap sm)
    {
        if (entryPane != null)
        {
            try
            {
                if (sm != null)
                {
                    sm.getSm("MAIN");
                }
            }
            catch (NullPointerException e)
            {
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
            }
        }
    }

    public void setProgramTradeOrder(Object o)
    {
        // An FOOrder fills the futures entry pane and shows tab 1; any other object, null
        // included, goes to the securities entry and order panes and shows tab 0.
        if (o instanceof FOOrder)
        {
            entryPaneFO.showOrder(o);
            tabPane.setSelectedIndex(1);
        }
        else
        {
            entryPane.handleSelection(o);
            orderPane.applyMonitorOrder(o);
            tabPane.setSelectedIndex(0);
        }
    }
    public void setEFO(Object o)
    {
        // Routes by type like setProgramTradeOrder, but refreshes the futures entry or sets the
        // securities EFO.
        if (o instanceof FOOrder)
        {
            entryPaneFO.refreshOrder(o);
            tabPane.setSelectedIndex(1);
        }
        else
        {
            entryPane.setEFO(o);
            orderPane.applyMonitorOrder(o);
            tabPane.setSelectedIndex(0);
        }
    }
    /**
     * Adds one record to the securities order list, while setOrderScreen loads a whole map of
     * records.
     */
    public void addRecord(HashMap h)
    {
        orderPane.addRecord(h);
    }
    public void addRecordFO(HashMap h)
    {
        orderPaneFO.addRecord(h);
    }
    public void setOrderScreen(HashMap h)
    {
        orderPane.loadRecords(h);
    }
    public void setOrderScreenFO(HashMap h)
    {
        orderPaneFO.loadRecords(h);
    }
    /**
     * The same client map feeds both order panes.
     */
    public void setClientMap(HashMap h)
    {
        orderPane.setAccounts(h);
        orderPaneFO.setAccountMap(h);
    }
    public void displayClient(String client)
    {
        orderPane.displayClient(client);
        orderPaneFO.refreshDisplay(client);
    }
    
    public void setClient(String client)
    {
        entryPane.setClientCode(client);
        entryPaneFO.setClient(client);
    }
    public void showErrMsg(int i)
    {
        entryPane.showErrorMessage(i);
    }
    public void showErrMsgFO(int i)
    {
        entryPaneFO.showErrorMessage(i);
    }
    /**
     * Reads the password from the securities entry pane; getTxPwdFO reads the futures one.
     */
    public String getTxPwd()
    {
        return entryPane.getTxPwd();
    }
    public void clearSelection()
    {
        orderPane.clearRowSelection();
    }
    public void resetAllPane()
    {
        entryPane.resetPanes();
        entryPaneFO.resetForm();
    }
    public String getTxPwdFO()
    {
        return entryPaneFO.getLockedPassword();
    }
    public void clearSelectionFO()
    {
        orderPaneFO.clearSelection();
    }
    public void clearOrderSeq()
    {
        // The null check lets this run before initSetting has built the panes.
        if (orderPane != null)
        {
            orderPane.clearFilter();
        }
    }
    public void setOrderSeq(String s)
    {
        if (orderPane != null)
        {
            orderPane.setFilterText(s);
        }
    }
    public HashMap getSetting()
    {
        // Keys written here are the ones setSetting reads: "Table" and "TableFO" for column order,
        // "Sound" and "SoundFO" as Booleans, and "Bounds" as a Rectangle.
        HashMap h = new HashMap();
        try
        {
            if (tbl != null)
            {
                h.put("Table", tbl.getColumnOrder());    
            }
            if (orderPane != null)
            {
                h.put("Sound", orderPane.isSoundSelected());
            }
            if (tblFO != null)
            {
                h.put("TableFO", tblFO.getColumnOrder());    
            }
            if (orderPaneFO != null)
            {
                h.put("SoundFO", orderPaneFO.isSoundEnabled());
            }
            h.put("Bounds", getBounds());
        }
        catch (Exception ex)
        {
        }
        return h;
    }
    public void setSetting(HashMap h)
    {
        if (h == null)
            return;
        // Each value is cast to the type getSetting wrote; a wrong type throws, is caught below,
        // and skips every later key.
        try
        {
            if (h.get("Table") != null && tbl != null)
            {
                tbl.setColumnOrder((int[])h.get("Table"));
            }
            if (h.get("Sound") != null && orderPane != null)
            {
                orderPane.setSoundSelected(((Boolean)h.get("Sound")).booleanValue());
            }
            if (h.get("TableFO") != null && tbl != null)
            {
                tblFO.setColumnOrder((int[])h.get("TableFO"));            
            }
            if (h.get("SoundFO") != null && orderPane != null)
            {
                orderPaneFO.setSoundEnabled(((Boolean)h.get("SoundFO")).booleanValue());
            }
            if (h.get("Bounds") != null)
            {
                Rectangle r = (Rectangle)h.get("Bounds");
                // Size is applied only when both sides are at least 450; for a 900x700 frame both
                // order-pane dividers move to 700 - 360 - 140 = 200.
                if (r.getHeight() >= 450 && r.getWidth() >= 450)
                {
                    this.setFrameSize(r);
                    orderPane.setSplitLocation((int)(r.getHeight() - splitDivider - 140));
                    orderPaneFO.setDividerPosition((int)(r.getHeight() - splitDivider - 140));
                }
                Toolkit tk;
                Dimension d;
                int screenHeight,screenWidth;
                tk=Toolkit.getDefaultToolkit(); // get screen size
                d=tk.getScreenSize();
                screenHeight=d.height;
                screenWidth=d.width;
                // Location is restored only when the top-left corner is left of and above the
                // screen's right and bottom edges; x = 2000 on a 1920 px wide screen is skipped.
                if (r.getX() < screenWidth && r.getY() < screenHeight)
                {
                    this.setLocation(r.getLocation()); 
                }
            }
        }
        catch (Exception ex)
        {
        }
    }
    private void setFrameSize(Rectangle r)
    {
        this.setSize(r.getSize());
    }
    public void setInstrumentInfoMap(InstrumentInfoMap map)
    {
        // A null map is ignored; otherwise the map goes to three sub-panels of the futures entry
        // pane.
        if (map != null)
        {
            EFOEntryFO fo = entryPaneFO;
            InstrumentInfoMap infoMap = map;
            
            UI.printIt("****** entryFO.setInstrumentInfoMap *****");
            fo.relatedPanel.setInstrumentInfoMap(infoMap);
            fo.timePanel.setInstrumentInfoMap(infoMap);
            fo.trigPanel.setInstrumentInfoMap(infoMap);
        }
    }
    public void setReturnSeries(SeriesPrefill f)
    {
        // Shows the Futures tab before passing the series to the futures entry pane.
        tabPane.setSelectedIndex(1);
        entryPaneFO.setReturnSeries(f);
    }

    public float getVersion()
    {
        return 2.0f;
    }
    
    /**
     * A null attribute map is ignored, and only the securities entry pane resends.
     */
    public void resendEFO(HashMap attr)
    {
        if (attr == null)
            return;
        if (entryPane != null)
        {
            entryPane.resendEFO(attr);
        }
    }
    /**
     * The client level reaches only the securities entry and order panes.
     */
    public void setClientLevel(String s)
    {
        entryPane.setClientLevel(s);
        orderPane.setClientLevel(s);
    }
    public void resizeFrame()
    {
        // Any exception from one component skips the rest of the list, because one catch covers
        // every call.
        try{
            UIResizer.resizeComponent(orderPane);
            UIResizer.resizeComponent(entryPane.headerPanel);
            UIResizer.resizeComponent(entryPane.passwordPanel);
            UIResizer.resizeComponent(entryPane.relatedPane);
            UIResizer.resizeComponent(entryPane.trigPane);
            UIResizer.resizeComponent(entryPane.timePane);
            UIResizer.resizeComponent(entryPane.stopLossPane);
            UIResizer.resizeComponent(entryPane.reversePane);
            UIResizer.resizeComponent(entryPane.multiPane);
            UIResizer.resizeComponent(entryPane.exclusivePane);
            UIResizer.resizeComponent(entryPane.ocoPane);
            UIResizer.resizeComponent(entryPane.recurPane);

            UIResizer.resizeComponent(orderPaneFO);
            UIResizer.resizeComponent(entryPaneFO.headerPanel);
            UIResizer.resizeComponent(entryPaneFO.passwordPanel);
            UIResizer.resizeComponent(entryPaneFO.relatedPanel);
            UIResizer.resizeComponent(entryPaneFO.timePanel);
            UIResizer.resizeComponent(entryPaneFO.trigPanel);
            UIResizer.resizeComponent(entryPaneFO.ocoPanel);
            UIResizer.resizeComponent(entryPaneFO.reversePanel);
                    
       }catch (Exception e){}
    }
    private DragControl dc = null;
    private JSplitPane splitPane = null;
    private JSplitPane splitPaneFO = null;
    private EFOEntry  entryPane;
    private EFOOrder orderPane;
    private EFOEntryFO  entryPaneFO;
    private EFOOrderFO orderPaneFO;
    /**
     * Height in pixels of the entry pane in both splits; setSetting also subtracts it when placing
     * the order-pane dividers.
     */
    private int splitDivider = 360;
    private TableSetting tbl = null;
    private TableSetting tblFO = null;
    private JTabbedPane tabPane = null;
    /**
     * Holds 1 until setTradeSystem replaces it.
     */
    private int tradeSystem = 1;
    /**
     * The constructor always overwrites this default.
     */
    private int grp = 2;
    private DB db = null;
    private IfTRX trx = null;
}
