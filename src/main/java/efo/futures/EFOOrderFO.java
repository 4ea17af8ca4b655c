/*
 * Keeps a table of monitored orders in which each record (a map with PTID, PTTYPE, ACCNO,
 * CONDITIONS and numbered ACTIONS) becomes one row per action, keyed by a Double of the form
 * ptId.actionNo. Records come in through loadRecords or addRecord, and updateRecord stores them in
 * recordMap and files each key into status sets. refreshDisplay then picks one set from the status
 * combo, filters it by account or user, lets sortRecords group it, and publishes the result as
 * visibleKeys. The anonymous table model reads visibleKeys through getRecord and getRecordKey. Row
 * clicks lead to cancel confirmation, reject reasons, or quote and client requests through DB, and
 * header clicks choose the grouping column.
 */
package efo.futures;

import efo.EFOFrame;
import efo.tools.ChineseLabels;
import efo.tools.EfoMonitorLabels;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;

import hk.com.realink.feed.toolkit.CancelConfirmFactory;
import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.Commander;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.bss.tools.HeaderRenderer;
import isurewin.bss.tools.NoEnterTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import leaseLineQuote.syncmon.SoundPlayer;

/**
 * The panel listens to its own combos (item events) and to the order toggle button (action
 * events), so both listener methods are entry points that end in a table refresh or repaint.
 */
public class EFOOrderFO
        extends JPanel
        implements ActionListener, ItemListener {

    /**
     * Shares this pane's DB and language code, and builds the text for column 3 and for the detail
     * shown in the message pane.
     */
    MonitorMessageFormatter recordFormatter = new MonitorMessageFormatter();
    EfoOrderPanel messagePane = new EfoOrderPanel();
    private JCheckBox soundCheckBox = null;     // Order Sent
    private CLabel soundLabel = null;
    private JSplitPane splitPane;
    private EFOFrame frame = null;
    private JButton toggleButton;
    private ImageIcon upIcon = null;
    private ImageIcon downIcon = null;
    private JLabel statusLabel = null;
    private JComboBox statusCombo = null;
    private JComboBox filterCombo = null;
    private JComboBox accountCombo = null;
    /**
     * The code tests only the values 2 and 4. Mode 4 adds the filter and account combos and
     * filters by filterCombo. Mode 2 adds the sound controls, shows the "sent" popup, takes the
     * cancel password from the dialog, ignores double clicks on the account column and never
     * groups by account.
     */
    private int mode = 2;
    /**
     * Index of the statusCombo selection; refreshDisplay maps 0 to all keys, 1 active, 2
     * confirmed, 3 pending, 4 expired, 5 rejected, 6 sent and 7 stopped.
     */
    private int statusFilter = 0;
    int language = 2;     // 1 = English, 2 = Chinese
    Font font = new Font("AR PL UMing HK", Font.PLAIN, 12);
    private DB db = null;
    private NumberFormat quantityFormat = NumberFormat.getInstance();
    private NumberFormat priceFormat = NumberFormat.getInstance();
    /**
     * Maps an Integer ptId to its whole record map. It stays null until updateRecord saves the
     * first record.
     */
    private HashMap recordMap = null;
    private JScrollPane scrollPane = null;
    NoEnterTable table = null;
    private AbstractTableModel tableModel;
    private HashMap accountMap = null;
    /**
     * Account numbers whose orders pass the default and "listed accounts" filters in
     * refreshDisplay. setAccountMap and itemStateChanged replace it.
     */
    private HashSet userAccounts = new HashSet();
    /**
     * Row index of the current selection, or -1 for none. refreshDisplay uses it to find the
     * selected key again after the rows change.
     */
    int selectedRow = -1;
    /**
     * Model index of the last header clicked. The default 1 is not one of the grouping columns, so
     * rows keep plain key order until a header is clicked.
     */
    private int sortColumn = 1;
    /**
     * True only while refreshDisplay runs fireTableDataChanged, so code reacting to that event can
     * tell a refresh from a user selection.
     */
    boolean updating = false;
    /**
     * Set for the whole of cancelOrder, so a second click during the confirmation dialog returns
     * at once instead of opening another dialog.
     */
    private boolean cancelling = false;
    private boolean refreshOnAdd = true;
    private boolean storeRecord = true;
    private boolean autoRefresh = false;
    /**
     * When true, row 0 shows the last element of visibleKeys, so the highest key is on top. The
     * toggle button flips it.
     */
    private boolean reverseOrder = true;
    /**
     * Every key saved so far. The sets that follow split keys by the latest action status, and an
     * expired record is moved into expiredKeys and removed from the other status sets.
     */
    private TreeSet allKeys = new TreeSet();
    private TreeSet activeKeys = new TreeSet();
    private TreeSet sentKeys = new TreeSet();
    private TreeSet confirmedKeys = new TreeSet();
    private TreeSet rejectedKeys = new TreeSet();
    private TreeSet pendingKeys = new TreeSet();
    private TreeSet expiredKeys = new TreeSet();
    private TreeSet stoppedKeys = new TreeSet();
    JLabel cancelLabel;
    private String[] statusNames = Chi.PTSTATUS;
    private String[] displayModes = Chi.DISPLAYMODE;
    private Object[] accountNames = new Object[0];
    /**
     * Doubles behind the current rows, in the order refreshDisplay and sortRecords leave them. Row
     * indexes reach it only through the reverseOrder mapping in getRecord and getRecordKey.
     */
    Object[] visibleKeys = new Object[0];
    /**
     * One entry per column, in model order, matching the 17 column names. Both initTable and
     * setLanguage apply them by walking the columns.
     */
    private int[] minWidths = {25, 60, 60, 120, 45, 40, 20, 20, 30, 40, 36, 65, 55, 45, 45, 25, 45};
    private int[] prefWidths = {25, 70, 60, 170, 80, 100, 30, 30, 65, 40, 62, 65, 55, 45, 45, 25, 45};
    String[] columnNames;
    /**
     * The order of these headers is the column order that getValueAt, the click handlers and
     * sortRecords use by index, so both arrays must change together with them.
     */
    private String[] columnNamesChi = {
        Chi.CANCEL, Chi.SEQ, Chi.TYPE, Chi.ptMONITOR, Chi.fmPRODUCT, Chi.fmNAME,
        Chi.fmBUY, Chi.fmSELL, Chi.PRICE, "T+1", Chi.STATUS,
        Chi.ptCDATE, Chi.ptCTIME, Chi.USER, Chi.UPDATE, Chi.EXPIRE, Chi.CLIENT
    };
    private String[] columnNamesEng = {
        Eng.CANCEL, Eng.SEQ, Eng.TYPE, Eng.ptMONITOR, Eng.fmPRODUCT, Eng.fmNAME,
        Eng.fmBUY, Eng.fmSELL, Eng.PRICE, "T+1", Eng.STATUS,
        Eng.ptCDATE, Eng.ptCTIME, Eng.USER, Eng.UPDATE, Eng.EXPIRE, Eng.CLIENT
    };

    /**
     * initTable has to run before the scroll pane is built because the pane wraps the table.
     * createTopPanel creates the combos and labels that setLanguage and updateFont change later.
     */
    public EFOOrderFO(DB db, int mode, EFOFrame frame) {
        this.frame = frame;
        this.db = db;
        this.mode = mode;
        recordFormatter.setDb(this.db);
        setLayout(new BorderLayout(0, 0));
        quantityFormat.setMaximumFractionDigits(3);
        priceFormat.setMaximumFractionDigits(0);
        priceFormat.setMinimumFractionDigits(0);
        // The icon is loaded as a classpath resource relative to the Commander class.
        ImageIcon icon = new ImageIcon(Commander.class.getResource("/cancel.gif"));
        cancelLabel = new JLabel(icon);
        cancelLabel.setOpaque(true);
        cancelLabel.setBackground(UI.HEADERCANCEL);
        initTable();
        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(UI.PANELBG);
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        JScrollBar horizontalScrollBar = scrollPane.getHorizontalScrollBar();
        // The scroll bars are set 8 pixels thick so that they use little space in the small panel.
        verticalScrollBar.setPreferredSize(new Dimension(8, verticalScrollBar.getHeight()));
        horizontalScrollBar.setPreferredSize(new Dimension(horizontalScrollBar.getWidth(), 8));
        JScrollPane pane = messagePane.buildMessagePane();
        // The message pane starts 40 pixels high and always shows a vertical scroll bar. The
        // minimum sizes stop the split pane from collapsing either half.
        pane.setPreferredSize(new Dimension(100, 40));
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setMinimumSize(new Dimension(100, 90));
        pane.setMinimumSize(new Dimension(100, 40));
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        splitPane.add(scrollPane);
        splitPane.add(pane);
        splitPane.setBackground(UI.PANELBG);
        splitPane.setDividerSize(2);
        add(createTopPanel(), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Positions of 50 or less are ignored, so the table half always keeps some height when a saved
     * divider position is applied.
     */
    public final void setDividerPosition(int position) {
        if (position > 50) {
            splitPane.setDividerLocation(position);
        }
    }

    /**
     * Besides the font, each header gets a new HeaderRenderer built with the new font and its text
     * read again from the model, so the headers stay in step with the current language.
     */
    public final void updateFont(Font font) {
        this.font = font;
        statusCombo.setFont(font);
        filterCombo.setFont(font);
        statusLabel.setFont(font);
        soundLabel.setFont(font);
        table.setFont(font);
        try {
            Enumeration columns = table.getColumnModel().getColumns();
            while (columns.hasMoreElements()) {
                TableColumn column = (TableColumn) columns.nextElement();
                column.setHeaderValue(tableModel.getColumnName(column.getModelIndex()));
                column.setHeaderRenderer(new HeaderRenderer(Color.white, UI.DEEPBLUE, this.font));
            }
            table.getTableHeader().repaint();
        } catch (Exception e1) {
            // Any failure while rebuilding the headers is only printed, and the message pane font
            // is still updated afterwards.
            System.out.println("EFOFrameFO.updateHeader: " + e1);
        }
        if (messagePane.messagePane != null) {
            messagePane.messagePane.setFont(font);
        }
    }

    /**
     * The item listeners are detached first because removeAllItems and addItem fire selection
     * events, which would otherwise call refreshDisplay once for every item. A language code other
     * than 1 or 2 keeps the old arrays, but the combos are still refilled from them.
     */
    public final void setLanguage(int language) {
        accountCombo.removeItemListener(this);
        filterCombo.removeItemListener(this);
        statusCombo.removeItemListener(this);
        recordFormatter.languageCode = language;
        this.language = language;
        switch (language) {
            case 2:
                statusNames = Chi.PTSTATUS;
                displayModes = Chi.DISPLAYMODE;
                columnNames = columnNamesChi;
                statusLabel.setText(Chi.omSTATUSL);
                toggleButton.setToolTipText(Chi.omORDERING);
                soundLabel.setText(Chi.SOUND);
                soundLabel.setToolTipText("已發出音響效果");
                break;
            case 1:
                statusNames = Eng.PTSTATUS;
                displayModes = Eng.DISPLAYMODE;
                columnNames = columnNamesEng;
                statusLabel.setText(Eng.omSTATUSL);
                toggleButton.setToolTipText(Eng.omORDERING);
                soundLabel.setText(Eng.SOUND);
                soundLabel.setToolTipText("Sound Effect of Order Sent");
                break;
            default:
                break;
        }
        statusCombo.removeAllItems();
        for (int i = 0; i < statusNames.length; i++) {
            statusCombo.addItem(statusNames[i]);
        }
        filterCombo.removeAllItems();
        for (int i = 0; i < displayModes.length; i++) {
            filterCombo.addItem(displayModes[i]);
        }
        // A structure change makes the JTable rebuild its columns under the new header names,
        // which drops the earlier widths. They are applied again by looking each column up by its
        // new name.
        tableModel.fireTableStructureChanged();
        for (int i = 0, j = tableModel.getColumnCount(); i < j; i++) {
            table.getColumn(columnNames[i]).setPreferredWidth(prefWidths[i]);
            table.getColumn(columnNames[i]).setMinWidth(minWidths[i]);
        }
        accountCombo.addItemListener(this);
        filterCombo.addItemListener(this);
        statusCombo.addItemListener(this);
    }

    /**
     * Resets the selection only when one is recorded, so an unnecessary clearSelection on the
     * table is avoided.
     */
    public final void clearSelection() {
        if (selectedRow != -1) {
            selectedRow = -1;
            table.clearSelection();
        }
    }

    /**
     * The combo is filled from the sorted account names in reverse, so the names "a", "b" and "c"
     * appear as "c", "b", "a". The listener is detached so that refilling does not fire refreshes.
     */
    public final void setAccountMap(HashMap accountMap) {
        accountCombo.removeItemListener(this);
        this.accountMap = accountMap;
        // The current user's entry in the map becomes the default set of visible accounts.
        userAccounts = new HashSet((Collection) accountMap.get(db.getUser()));
        accountNames = new TreeSet(this.accountMap.keySet()).toArray();
        accountCombo.removeAllItems();
        for (int i = 1; i <= accountNames.length; i++) {
            accountCombo.addItem(accountNames[accountNames.length - i]);
        }
        accountCombo.addItemListener(this);
    }

    /**
     * The table starts with Chinese headers, matching the initial language value 2.
     */
    private void initTable() {
        columnNames = columnNamesChi;
        // The model holds no data of its own. Every call reads visibleKeys and recordMap at that
        // moment, so a refresh only has to replace visibleKeys and fire an event.
        tableModel = new AbstractTableModel() {

            public String getColumnName(int col) {
                return columnNames[col];
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            public int getRowCount() {
                return visibleKeys.length;
            }

            // The record comes from the row through getRecord, and the action from the fractional
            // part of the row key. Each column catches its own exceptions and shows "---" or "-"
            // instead of failing the whole paint.
            public Object getValueAt(int row, int col) {
                if (visibleKeys.length == 0) {
                    return null;
                }
                if (row >= visibleKeys.length) {
                    return null;
                }
                HashMap record = getRecord(row);
                if (record == null) {
                    return null;
                }
                Double actionNo = getRecordKey(row);
                // CONDITIONS
                HashMap conditionMap = (HashMap) record.get("CONDITIONS");
                // ACTIONS
                HashMap actionMap = (HashMap) record.get("ACTIONS");
                HashMap action = (HashMap) actionMap.get(getActionKey(actionNo));
                switch (col) {
                    // The blank text leaves the cell to its renderer, and the click handler treats
                    // model column 0 as the cancel button.
                    case 0:     // cancel button
                        return " ";
                    case 1:     // ptId / Seq
                        // The sequence shows the key with the dot replaced, so key 15.2 is
                        // displayed as "15-2".
                        try {
                            return keyToString(actionNo);
                        } catch (Exception e1) {
                            return "---";
                        }
                    case 2:     // ptType / Type
                        try {
                            return getPtTypeName(Integer.parseInt((String) record.get("PTTYPE")));
                        } catch (Exception e1) {
                            return "---";
                        }
                    case 3:     // Message / Monitor
                        try {
                            return recordFormatter.getMonitorMessage(record, getActionKey(actionNo));
                        } catch (Exception e1) {
                            return "---";
                        }
                    case 4:     // StockCode / Product
                        try {
                            return action.get("StockCode");
                        } catch (Exception e1) {
                            return "---";
                        }
                    case 5:     // Name
                        try {
                            String stockCode = (String) action.get("StockCode");
                            if (stockCode == null) {
                                return "---";
                            }
                            return OrderLayouts.productName(language, stockCode, false);
                        } catch (Exception e1) {
                            return "---";
                        }
                    // The quantity is parsed before the side is checked, so a missing or
                    // non-numeric quantity shows "-" even on a buy. A zero or negative quantity
                    // also shows "-".
                    case 6:     // Qty(Buy) / Buy
                        try {
                            int qty = Integer.parseInt((String) action.get("OrderQuantity"));
                            if (!((String) action.get("OrderSide")).equals("B")) {
                                return "-";
                            }
                            if (qty <= 0) {
                                return "-";
                            }
                            return quantityFormat.format(qty);
                        } catch (Exception e1) {
                            return "-";
                        }
                    // Sell rows are recognised by side "A", and every other side shows "-" here,
                    // just as the buy column shows "-" for any side other than "B".
                    case 7:     // Qty(Sell) / Sell
                        try {
                            int qty = Integer.parseInt((String) action.get("OrderQuantity"));
                            if (!((String) action.get("OrderSide")).equals("A")) {
                                return "-";
                            }
                            if (qty <= 0) {
                                return "-";
                            }
                            return quantityFormat.format(qty);
                        } catch (Exception e1) {
                            return "-";
                        }
                    // The price format keeps no decimals, so an OrderPrice of "123.6" is shown as
                    // "124".
                    case 8:     // Price / Price
                        try {
                            return priceFormat.format(Float.parseFloat((String) action.get("OrderPrice")));
                        } catch (Exception e1) {
                            return "---";
                        }
                    // Only OrderType "T" shows a mark. Any other type, or a missing one, shows
                    // "-".
                    case 9:     // Type of Order / T+1
                        try {
                            String orderType = (String) action.get("OrderType");
                            if (!orderType.equals("T")) {
                                return "-";
                            }
                            return "T";
                        } catch (Exception e1) {
                            return "-";
                        }
                    // The first character of STATUS picks the label: P gives statusNames[3], A
                    // [1], C [2], F or R [5], S [6], and X or L [7]. These are the same indexes
                    // that getStatusRank returns and that refreshDisplay uses for its key sets.
                    case 10:     // Status / Status
                        try {
                            String status = (String) action.get("STATUS");
                            char sta = status.charAt(0);
                            switch (sta) {
                                case 'P':
                                    return statusNames[3];
                                case 'A':
                                    return statusNames[1];
                                case 'X':
                                case 'L':
                                    return statusNames[7];
                                case 'S':
                                    return statusNames[6];
                                case 'C':
                                    return statusNames[2];
                                case 'F':
                                case 'R':
                                    return statusNames[5];
                                default:
                                    return "---";
                            }
                        } catch (Exception e1) {
                            return "---";
                        }
                    // CREATED_TIME is expected to hold the date in characters 0 to 9 and the time
                    // in characters 11 to 18. A shorter string throws and shows "---".
                    case 11:     // Date / Date
                        try {
                            return ((String) record.get("CREATED_TIME")).substring(0, 10);
                        } catch (Exception e1) {
                            return "---";
                        }
                    case 12:     // Time / Time
                        try {
                            return ((String) record.get("CREATED_TIME")).substring(11, 19);
                        } catch (Exception e1) {
                            return "---";
                        }
                    // Names of up to five characters are shown whole. Longer ones drop their first
                    // four characters behind a "+", so "abcdefg" is shown as "+efg".
                    case 13:     // Cre. By / User
                        try {
                            String createdBy = (String) record.get("CREATED_BY");
                            if (createdBy.length() <= 5) {
                                return createdBy;
                            }
                            return "+" + createdBy.substring(4);
                        } catch (Exception e1) {
                            return "---";
                        }
                    case 14:     // Upd. By / Update
                        try {
                            String updatedBy = (String) record.get("UPDATED_BY");
                            if (updatedBy.length() <= 5) {
                                return updatedBy;
                            }
                            return "+" + updatedBy.substring(4);
                        } catch (Exception e1) {
                            return "---";
                        }
                    // A missing EXPIRED value throws inside the try and shows "---". Any value
                    // other than "Y" counts as not expired.
                    case 15:     // Expired / Expire
                        try {
                            Object expired = record.get("EXPIRED");
                            if (expired.equals("Y")) {
                                if (language == 1) {
                                    return Eng.YES;
                                } else {
                                    return Chi.YES;
                                }
                            } else {
                                if (language == 1) {
                                    return Eng.NO;
                                } else {
                                    return Chi.NO;
                                }
                            }
                        } catch (Exception e1) {
                            return "---";
                        }
                    case 16:     // account no
                        try {
                            return record.get("ACCNO");
                        } catch (Exception e1) {
                            return "---";
                        }
                    default:
                        return null;
                }
            }
        };

        // The custom table receives this pane as well as the model, and the pane's package-level
        // fields and static helpers are open to it.
        table = new EFOOrderFOTable(this, tableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.addMouseListener(new MouseAdapter() {

            @Override
            public final void mouseClicked(MouseEvent event) {
                try {
                    if (table.getRowCount() > 0) {
                        TableColumnModel tcm = table.getColumnModel();
                        int tableColumn = tcm.getColumnIndexAtX(event.getX());
                        int column = table.convertColumnIndexToModel(tableColumn);
                        int row = table.getSelectedRow();
                        if (row == -1) {
                            return;
                        }
                        // A double click on Status shows the reject reason, and a double click on
                        // Product, Account or Monitor goes to handleActionClick. A single click on
                        // column 0 starts a cancel, and any other click only repaints.
                        if (column == 10 && event.getClickCount() == 2) {
                            showRejectReason(row);
                        } else if ((column == 4 || column == 16 || column == 3) && event.getClickCount() == 2) {
                            handleActionClick(row, column);
                        } else if (column == 0) {
                            cancelOrder(row);
                        } else {
                            table.repaint();
                        }
                    } else {
                        table.repaint();
                    }
                } catch (NullPointerException e1) {
                }
            }
        });
        for (int i = 0, j = tableModel.getColumnCount(); i < j; i++) {
            table.getColumn(columnNames[i]).setPreferredWidth(prefWidths[i]);
            table.getColumn(columnNames[i]).setMinWidth(minWidths[i]);
        }
        JTableHeader header = table.getTableHeader();
        header.setForeground(Color.white);
        header.setBackground(UI.DEEPBLUE);
        // A header click stores the clicked model column as the sort column and rebuilds the rows,
        // so the grouping happens in sortRecords. A click on an empty table does nothing.
        header.addMouseListener(new MouseAdapter() {

            @Override
            public final void mouseClicked(MouseEvent event) {
                try {
                    if (table.getRowCount() > 0) {
                        TableColumnModel tcm = table.getColumnModel();
                        int col = tcm.getColumnIndexAtX(event.getX());
                        sortColumn = table.convertColumnIndexToModel(col);
                        refreshDisplay(db.getCurrentRequestClient());
                    }
                } catch (NullPointerException e1) {
                }
            }
        });
    }

    /**
     * With reverseOrder on, index 0 reads the last key: with five visible keys, row 0 uses
     * visibleKeys[4] and row 4 uses visibleKeys[0]. The record is looked up by the integer part of
     * that key.
     */
    public final HashMap getRecord(int index) {
        if (index >= visibleKeys.length || index < 0) {
            return null;
        }
        Double key = -1.0;
        if (reverseOrder) {
            key = (Double) visibleKeys[visibleKeys.length - index - 1];
        } else {
            key = (Double) visibleKeys[index];
        }
        return (HashMap) recordMap.get(getPtId(key));
    }

    /**
     * Returns -1.0 for an index out of range, including the -1 of "no selection". refreshDisplay
     * relies on this value not being positive.
     */
    public final Double getRecordKey(int index) {
        if (index >= visibleKeys.length || index < 0) {
            return -1.0;
        }
        Double key = -1.0;
        if (reverseOrder) {
            key = (Double) visibleKeys[visibleKeys.length - index - 1];
        } else {
            key = (Double) visibleKeys[index];
        }
        return key;
    }

    /**
     * Turns the key into text and replaces the dot with a dash, so 15.2 gives "15-2". An empty
     * string is returned on failure.
     */
    private static String keyToString(Double key) {
        try {
            String keyString = Double.toString(key.doubleValue());
            return keyString.replace('.', '-');
        } catch (Exception e1) {
            return "";
        }
    }

    /**
     * Takes the text after the dot as the ACTIONS map key, so 15.2 gives "2". An empty string is
     * returned on failure, and such a key matches no action.
     */
    static String getActionKey(Double key) {
        try {
            String keyString = Double.toString(key.doubleValue());
            return keyString.substring(keyString.indexOf('.') + 1);
        } catch (Exception e1) {
            return "";
        }
    }

    /**
     * Takes the text before the dot as the record id, so 15.2 gives 15. Returns -1 when parsing
     * fails.
     */
    private static Integer getPtId(Double key) {
        try {
            String keyString = Double.toString(key.doubleValue());
            return Integer.parseInt(keyString.substring(0, keyString.indexOf('.')));
        } catch (Exception e1) {
            return -1;
        }
    }

    /**
     * The incoming map is copied first, so the loop walks a snapshot of its entries. Each record
     * is filed without refreshing, and the display is rebuilt once at the end.
     */
    public final synchronized void loadRecords(HashMap recordMap) {
        if (recordMap == null) {
            return;
        }
        HashMap newRecordMap = (HashMap) recordMap.clone();
        if (newRecordMap != null) {
            Object[] records = newRecordMap.keySet().toArray();
            for (int i = 0; i < records.length; i++) {
                HashMap record = (HashMap) newRecordMap.get(records[i]);
                addRecordActions(record, false, storeRecord);
            }
        }
        refreshDisplay(db.getCurrentRequestClient());
    }

    /**
     * A single incoming record is filed at once and, while refreshOnAdd is set, redrawn straight
     * away.
     */
    public final void addRecord(HashMap record) {
        addRecordActions(record, refreshOnAdd, storeRecord);
    }

    /**
     * The actions are assumed to be keyed "1" to "n": a record with PTID 42 and three actions
     * yields the keys 42.1, 42.2 and 42.3. A failure on one action is swallowed so the others are
     * still filed, and a record without ACTIONS is skipped.
     */
    private synchronized void addRecordActions(HashMap record, boolean refresh, boolean save) {
        try {
            if (record == null) {
                return;
            }
            Double key;
            Integer ptId = (Integer) record.get("PTID");
            // ACTIONS
            HashMap actions = (HashMap) record.get("ACTIONS");
            for (int i = 0; i < actions.size(); i++) {
                String actionNo = String.valueOf(i + 1);
                try {
                    key = Double.parseDouble(ptId + "." + actionNo);
                    updateRecord(key, record, refresh, save);
                } catch (Exception e1) {
                }
            }
        } catch (NullPointerException e1) {
        }
    }

    /**
     * When save is true, the record is stored under the key's ptId and the key is moved between
     * status sets. When save is false, the key is removed from every set. Either way the display
     * is rebuilt only if refresh is true.
     */
    private synchronized void updateRecord(Double key, HashMap record, boolean refresh, boolean save) {
        int ptId;
        try {
            if (save) {
                ptId = getPtId(key);
                if (recordMap != null) {
                    HashMap oldRecord = (HashMap) recordMap.get(ptId);
                    if (oldRecord != null) {
                        Integer oldPtId = (Integer) oldRecord.get("PTID");
                        // A stored record is replaced only when its PTID is not greater than the
                        // incoming id. When the record is kept, the key is not added to allKeys
                        // but is still filed into the status sets below.
                        if (oldPtId.intValue() <= ptId) {
                            recordMap.put(ptId, record);
                            allKeys.add(key);
                        }
                    } else {
                        recordMap.put(ptId, record);
                        allKeys.add(key);
                    }
                } else {
                    recordMap = new HashMap();
                    recordMap.put(ptId, record);
                    allKeys.add(key);
                }
                // ACTIONS
                HashMap actionMap = (HashMap) record.get("ACTIONS");
                if (actionMap == null) {
                    return;
                }
                HashMap action = (HashMap) actionMap.get(getActionKey(key));
                if (action == null) {
                    return;
                }
                String status = (String) action.get("STATUS");
                if ((status == null) || (status.length() <= 0)) {
                    status = "-";
                }
                // Each status puts the key into its own set and removes it from the sets it
                // leaves. A missing or empty status becomes "-" and falls to the default case,
                // which counts the key as active.
                switch (status.charAt(0)) {
                    case 'P':
                        pendingKeys.add(key);
                        activeKeys.remove(key);
                        break;
                    case 'A':
                        activeKeys.add(key);
                        pendingKeys.remove(key);
                        break;
                    case 'C':
                        confirmedKeys.add(key);
                        activeKeys.remove(key);
                        break;
                    case 'F':
                    case 'R':
                        rejectedKeys.add(key);
                        activeKeys.remove(key);
                        sentKeys.remove(key);
                        pendingKeys.remove(key);
                        confirmedKeys.remove(key);
                        break;
                    case 'S':
                        // The popup appears only in mode 2, only for a live refresh of a record
                        // that is not expired, so bulk loading through loadRecords, which passes
                        // refresh false, stays quiet.
                        if (mode == 2 && refresh && record.get("EXPIRED").equals("N")) {
                            // tell the user that the order has been sent
                            try {
                                if (db != null) {
                                    String message;
                                    if (language == 2) {
                                        message = Chi.pTrade + "(" + Chi.SEQ + ": " + key + ")已發出";
                                    } else {
                                        message = "EFO (" + Eng.SEQ + ": " + key + ") sent";
                                    }
                                    db.showMessage(message, 3);
                                }
                            } catch (Exception e1) {
                            }
                        }
                        // The method is looked up by reflection before it is called. If the lookup
                        // fails, a note is logged and the order sequence number is not registered.
                        if (db != null) {
                            try {
                                db.getClass().getMethod("addSentEFO_FO", String.class);
                                db.addSentEFO_FO((String) action.get("OrderSeqNo"));
                            } catch (NoSuchMethodException e1) {
                                UI.printIt("No such Method (addSentEFO_FO)");
                            }
                        }
                        sentKeys.add(key);
                        activeKeys.remove(key);
                        pendingKeys.remove(key);
                        break;
                    case 'X':
                    case 'L':
                        stoppedKeys.add(key);
                        activeKeys.remove(key);
                        sentKeys.remove(key);
                        pendingKeys.remove(key);
                        break;
                    default:
                        activeKeys.add(key);
                }
                // register the trigger order of these types
                switch (Integer.parseInt((String) record.get("PTTYPE"))) {
                    case 2:
                    case 6:
                    case 8:
                        if (db != null) {
                            try {
                                db.getClass().getMethod("addRelatedEFO_FO", String.class);
                                db.addRelatedEFO_FO(getTriggerOrderSeq(record));
                            } catch (NoSuchMethodException e1) {
                                UI.printIt("No such Method (addRelatedEFO_FO)");
                            }
                        }
                        break;
                }
                // The expiry check runs after the status switch, so a record marked expired ends
                // up only in expiredKeys and allKeys, whatever its action status.
                if (record.get("EXPIRED").equals("Y")) {
                    expiredKeys.add(key);
                    activeKeys.remove(key);
                    rejectedKeys.remove(key);
                    confirmedKeys.remove(key);
                    pendingKeys.remove(key);
                    stoppedKeys.remove(key);
                    sentKeys.remove(key);
                }
            } else {
                // The key is removed from every set, but the record stays in recordMap.
                allKeys.remove(key);
                activeKeys.remove(key);
                rejectedKeys.remove(key);
                confirmedKeys.remove(key);
                sentKeys.remove(key);
                pendingKeys.remove(key);
                expiredKeys.remove(key);
                stoppedKeys.remove(key);
            }
            if (refresh) {
                refreshDisplay(db.getCurrentRequestClient());
            }
        } catch (Exception e1) {
            UI.printIt("ProgramOrderPane-addRecord: " + e1);
        }
    }

    /**
     * Steps: pick the status set, filter it by account or user, group it with sortRecords, fire
     * the data change, then select the previously selected key again. The account "ALL" or an
     * empty account means no single-account filter.
     */
    public final synchronized void refreshDisplay(String account) {
        // The key is remembered before visibleKeys changes, because the same row index may point
        // to a different order afterwards.
        Double current = getRecordKey(selectedRow);
        Set allList = allKeys;
        try {
            switch (statusFilter) {
                default:
                case 0:
                    allList = allKeys;
                    break;
                case 1:
                    allList = activeKeys;
                    break;
                case 2:
                    allList = confirmedKeys;
                    break;
                case 3:
                    allList = pendingKeys;
                    break;
                case 4:
                    allList = expiredKeys;
                    break;
                case 5:
                    allList = rejectedKeys;
                    break;
                case 6:
                    allList = sentKeys;
                    break;
                case 7:
                    allList = stoppedKeys;
                    break;
            }
            TreeSet newList = new TreeSet();
            // visibleKeys briefly holds the whole chosen set so that getRecord(i) can index into
            // it. getRecord and getRecordKey both apply reverseOrder, so each record and key pair
            // refers to the same order.
            visibleKeys = allList.toArray();
            String orderAccount = "";
            if (account.length() > 0 && !account.equals("ALL")) {
                for (int i = 0; i < visibleKeys.length; i++) {
                    HashMap record = getRecord(i);
                    if (record == null) {
                        continue;
                    }
                    Object orderAcNo = record.get("ACCNO");
                    // An order matches only when its ACCNO equals the requested account, and rows
                    // whose record is missing are skipped.
                    if (orderAcNo.equals(account)) {
                        newList.add(getRecordKey(i));
                    }
                }
            } else {
                // In every mode except 4, an order is shown when its account is in userAccounts or
                // when the current user created or last updated it. Missing fields count as empty
                // strings.
                String user = db.getUser();
                switch (mode) {
                    default:
                        for (int i = 0; i < visibleKeys.length; i++) {
                            HashMap record = getRecord(i);
                            if (record == null) {
                                continue;
                            }
                            orderAccount = "";
                            String createdBy = "";
                            String updatedBy = "";
                            if (record.containsKey("ACCNO")) {
                                orderAccount = (String) record.get("ACCNO");
                            }
                            if (record.containsKey("CREATED_BY")) {
                                createdBy = (String) record.get("CREATED_BY");
                            }
                            if (record.containsKey("UPDATED_BY")) {
                                updatedBy = (String) record.get("UPDATED_BY");
                            }
                            if (userAccounts.contains(orderAccount) || createdBy.equals(user) || updatedBy.equals(user)) {
                                Double addedItem = getRecordKey(i);
                                newList.add(addedItem);
                            }
                        }
                        break;
                    case 4:
                        // Mode 4 follows filterCombo: index 0 shows the whole status set
                        // unfiltered, indexes 1 and 2 use the userAccounts rule, and index 3
                        // matches the creator or updater against the name picked in accountCombo.
                        switch (filterCombo.getSelectedIndex()) {
                            case 0:     // all accounts
                                newList.addAll(allList);
                                break;
                            case 1:     // listed accounts & my orders
                            case 2:
                                for (int i = 0; i < visibleKeys.length; i++) {
                                    HashMap record = getRecord(i);
                                    if (record == null) {
                                        continue;
                                    }
                                    orderAccount = "";
                                    String createdBy = "";
                                    String updatedBy = "";
                                    if (record.containsKey("ACCNO")) {
                                        orderAccount = (String) record.get("ACCNO");
                                    }
                                    if (record.containsKey("CREATED_BY")) {
                                        createdBy = (String) record.get("CREATED_BY");
                                    }
                                    if (record.containsKey("UPDATED_BY")) {
                                        updatedBy = (String) record.get("UPDATED_BY");
                                    }
                                    if (userAccounts.contains(orderAccount) || createdBy.equals(user) || updatedBy.equals(user)) {
                                        Double addedItem = getRecordKey(i);
                                        newList.add(addedItem);
                                    }
                                }
                                break;
                            case 3:     // orders of the selected user
                                String selectedAccount = accountCombo.getSelectedItem().toString();
                                for (int i = 0; i < visibleKeys.length; i++) {
                                    HashMap record = getRecord(i);
                                    if (record == null) {
                                        continue;
                                    }
                                    String createdBy = "";
                                    String updatedBy = "";
                                    if (record.containsKey("CREATED_BY")) {
                                        createdBy = (String) record.get("CREATED_BY");
                                    }
                                    if (record.containsKey("UPDATED_BY")) {
                                        updatedBy = (String) record.get("UPDATED_BY");
                                    }
                                    if (createdBy.equals(selectedAccount) || updatedBy.equals(selectedAccount)) {
                                        Double addedItem = getRecordKey(i);
                                        newList.add(addedItem);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
            // Rebuilding from a TreeSet leaves the keys ascending. sortRecords may then regroup
            // them.
            visibleKeys = newList.toArray();
            sortRecords();
            // The flag is raised only around the model event and lowered before the selection is
            // restored.
            updating = true;
            tableModel.fireTableDataChanged();
            updating = false;
            // The previous key is searched for among the new rows. If it is found, that row is
            // selected again; if not, selectedRow is cleared. When there was no selection, current
            // is -1.0 and nothing is touched.
            if (current > 0) {
                for (int i = 0; i < visibleKeys.length; i++) {
                    Double key = getRecordKey(i);
                    if (key.equals(current)) {
                        table.setRowSelectionInterval(i, i);
                        selectedRow = i;
                        return;
                    }
                }
                selectedRow = -1;
            }
        } catch (Exception e1) {
            UI.printIt("ProgramOrderPane-displayClient: " + e1);
        }
    }

    /**
     * Ranks follow the status column's label indexes: A 1, C 2, P 3, F or R 5, S 6, X or L 7.
     * Expiry gives 4 only when the status is none of these, and -1 covers everything else,
     * including exceptions.
     */
    private static int getStatusRank(HashMap record, HashMap action) {
        try {
            String status = (String) action.get("STATUS");
            if (status == null || status.length() <= 0) {
                status = "-";
            }
            switch (status.charAt(0)) {
                case 'P':
                    return 3;
                case 'A':
                    return 1;
                case 'X':
                case 'L':
                    return 7;
                case 'S':
                    return 6;
                case 'C':
                    return 2;
                case 'F':
                case 'R':
                    return 5;
            }
            if (record.get("EXPIRED").equals("Y")) {
                return 4;
            }
            return -1;
        } catch (Exception e1) {
            return -1;
        }
    }

    /**
     * Only the PTTYPE, product, status, creator and account columns group rows, and the account
     * column never does in mode 2. Any other sort column leaves visibleKeys in ascending key
     * order.
     */
    private void sortRecords() {
        try {
            switch (sortColumn) {
                case 2:     // ptType
                case 4:     // stock code
                case 10:    // status
                case 13:    // created by
                    break;
                case 16:    // account no
                    if (mode == 2) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // group records
            TreeMap recordGroup = new TreeMap();
            TreeSet recordList;
            Integer groupKey = 0;
            for (int i = 0; i < visibleKeys.length; i++) {
                HashMap record = getRecord(i);
                if (record == null) {
                    // If any row's record is missing, grouping stops and visibleKeys keeps its
                    // ungrouped order.
                    return;
                }
                HashMap actions = (HashMap) record.get("ACTIONS");
                HashMap action = (HashMap) actions.get(getActionKey(getRecordKey(i)));
                switch (sortColumn) {
                    case 2:
                        // Every group value is parsed as an Integer. If a product code, creator or
                        // account is not numeric, the outer catch ends the method and leaves
                        // visibleKeys ungrouped.
                        groupKey = new Integer((String) record.get("PTTYPE"));
                        break;
                    case 4:
                        groupKey = new Integer((String) action.get("StockCode"));
                        break;
                    case 10:
                        groupKey = new Integer(getStatusRank(record, action));
                        break;
                    case 13:
                        groupKey = new Integer((String) record.get("CREATED_BY"));
                        break;
                    case 16:
                        groupKey = new Integer((String) record.get("ACCNO"));
                        break;
                }
                recordList = (TreeSet) recordGroup.get(groupKey);
                if (recordList == null) {
                    recordList = new TreeSet();
                    recordGroup.put(groupKey, recordList);
                }
                recordList.add(getRecordKey(i));
            }
            try {
                Object[] values = new Object[visibleKeys.length];
                int index = 0;
                Object[] recordSets = recordGroup.values().toArray();
                // Groups are written from the highest value down. Status ranks 1, 2 and 3 give the
                // order rank 3 keys, rank 2 keys, rank 1 keys, so with reverseOrder on, the rank 1
                // group appears at the top.
                for (int j = recordSets.length; j > 0; j--) {
                    Object[] records = ((Collection) recordSets[j - 1]).toArray();
                    for (int k = 0; k < records.length; k++) {
                        values[index++] = records[k];
                    }
                }
                visibleKeys = values;
            } catch (ClassCastException e1) {
                UI.printIt("sortList.ClassCast: " + e1.getMessage());
            } catch (NullPointerException e1) {
                UI.printIt("sortList.NullPointer: " + e1.getMessage());
            } catch (ArrayIndexOutOfBoundsException e1) {
                UI.printIt("sortList.ArrayIndexOutOfBounds: " + e1.getMessage());
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Only SELECTED events do any work, so the matching DESELECTED event of a combo change does
     * not refresh twice. The table regains focus after every event.
     */
    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            int sFilter = statusFilter;
            if (event.getSource() == statusCombo) {
                sFilter = statusCombo.getSelectedIndex();
            } else if (event.getSource() == filterCombo) {
                // The filter combo only rebuilds userAccounts. The actual filtering happens in
                // refreshDisplay, which reads filterCombo again.
                switch (filterCombo.getSelectedIndex()) {
                    case 0:     // all accounts
                        userAccounts = new HashSet(accountMap.values());
                        break;
                    case 1:     // my accounts
                        userAccounts = new HashSet((Collection) accountMap.get(db.getUser()));
                        break;
                    case 2:     // accounts of the selected user
                        userAccounts = new HashSet((Collection) accountMap.get(accountCombo.getSelectedItem()));
                        break;
                }
            } else if (event.getSource() == accountCombo) {
                // Picking an account while the filter is on index 0 or 1 first moves the filter to
                // index 3. There is no break, so it falls through and loads that account's set.
                // The index change can fire this listener again with filterCombo as its source.
                switch (filterCombo.getSelectedIndex()) {
                    case 0:
                    case 1:
                        if (filterCombo.getItemCount() >= 3) {
                            filterCombo.setSelectedIndex(3);
                        }
                    case 2:
                    case 3:
                        userAccounts = new HashSet((Collection) accountMap.get(accountCombo.getSelectedItem()));
                        break;
                    default:
                        break;
                }
            }
            // Only a statusCombo event changes sFilter, so the other combos keep the current
            // status set.
            statusFilter = sFilter;
            refreshDisplay(db.getCurrentRequestClient());
        }
        table.requestFocus();
    }

    /**
     * Only an active ('A') order that is not expired offers a cancel dialog. Every other row just
     * returns, and the finally block clears the re-entry flag even on those early returns.
     */
    public final void cancelOrder(int row) {
        if (cancelling) {
            return;
        }
        cancelling = true;
        try {
            HashMap record = getRecord(row);
            if (record == null) {
                return;
            }
            // ACTIONS
            HashMap actions = (HashMap) record.get("ACTIONS");
            if (actions == null) {
                return;
            }
            HashMap action = (HashMap) actions.get(getActionKey(getRecordKey(row)));
            if (action == null) {
                return;
            }
            String status = (String) action.get("STATUS");
            if ((status == null) || (status.length() <= 0)) {
                status = "-";
            }
            if (status.charAt(0) == 'A' && record.get("EXPIRED").equals("N")) {
                EFOConfirmFO confirm = new CancelConfirmFactory(record, frame, mode, language, font, recordFormatter)
                        .createConfirm();
                confirm.setPwd(frame.getTxPwdFO());
                confirm.showDialog();
                // The wait checks every 500 ms until the dialog reports dismissed or is no longer
                // visible, and an interrupt only cuts one sleep short.
                while (!confirm.isDismissed()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                    }
                    if (!confirm.isVisible()) {
                        break;
                    }
                }
                if (confirm.isConfirmed()) {
                    // The cancel request names the record by ACCNO and PTID. In mode 2 the
                    // password comes from the dialog; otherwise DB supplies its stored transaction
                    // password. Request code 9502 is then sent through DB.
                    HashMap request = new HashMap();
                    request.put("ACCNO", (String) record.get("ACCNO"));
                    request.put("PTID", (Integer) record.get("PTID"));
                    if (mode == 2) {
                        request.put("USERPWD", confirm.getPassword());
                    } else {
                        request.put("USERPWD", db.getTxPasswd());
                    }
                    db.sendProgramTrade(9502, request);
                }
                // After the dialog, confirmed or not, the selection is cleared and the frame is
                // raised again.
                confirm.dispose();
                selectedRow = -1;
                table.clearSelection();
                if (frame != null) {
                    frame.toFront();
                }
            }
        } catch (Exception e1) {
            System.out.println("ProgramTradeOrder(CancelOrder): " + e1);
        } finally {
            cancelling = false;
        }
    }

    /**
     * Maps PTTYPE codes to their labels in the current language: 1, 2, 3, 5, 6, 7, 8 and 9 have
     * labels, and any other code gives "-". Language 1 uses the English labels; every other value
     * uses the Chinese ones.
     */
    private String getPtTypeName(int ptType) {
        try {
            switch (ptType) {
                case 5:
                    if (language == 1) {
                        return Eng.ptTIME;
                    } else {
                        return Chi.ptTIME;
                    }
                case 6:
                    if (language == 1) {
                        return EfoMonitorLabels.limitOrMarketPrice;
                    } else {
                        return ChineseLabels.limitOrMarketPrice;
                    }
                case 1:
                    if (language == 1) {
                        return Eng.ptTRIGGERED;
                    } else {
                        return Chi.ptTRIGGERED;
                    }
                case 2:
                    if (language == 1) {
                        return Eng.ptRELATED;
                    } else {
                        return Chi.ptRELATED;
                    }
                case 3:
                    if (language == 1) {
                        return Eng.ptSTOPLOSS;
                    } else {
                        return Chi.ptSTOPLOSS;
                    }
                case 7:
                    if (language == 1) {
                        return EfoMonitorLabels.exclusive;
                    } else {
                        return ChineseLabels.exclusive;
                    }
                case 8:
                    if (language == 1) {
                        return EfoMonitorLabels.reverse;
                    } else {
                        return ChineseLabels.reverse;
                    }
                case 9:
                    if (language == 1) {
                        return EfoMonitorLabels.multiConditional;
                    } else {
                        return ChineseLabels.multiConditional;
                    }
                default:
                    return "-";
            }
        } catch (Exception e1) {
            return "-";
        }
    }

    /**
     * The command "+" means the list is currently reversed, so the click turns reversal off and
     * switches the icon and command to "-", and the reverse. The combos also send action events
     * here, and they return early because their command matches neither.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("+")) {
            ((JButton) event.getSource()).setIcon(downIcon);
            ((JButton) event.getSource()).setActionCommand("-");
            reverseOrder = false;
        } else if (event.getActionCommand().equals("-")) {
            ((JButton) event.getSource()).setIcon(upIcon);
            ((JButton) event.getSource()).setActionCommand("+");
            reverseOrder = true;
        } else {
            return;
        }
        // Only the row mapping changes, so firing the model event is enough and no refresh is
        // needed.
        tableModel.fireTableDataChanged();
        table.requestFocus();
    }

    private JPanel createTopPanel() {
        JPanel topPanel = new JPanel();
        try {
            // If an icon is missing, the error is logged and the button is built with whatever
            // icon was loaded.
            downIcon = new ImageIcon(Commander.class.getResource("/down_off.gif"));
            upIcon = new ImageIcon(Commander.class.getResource("/up_off.gif"));
        } catch (NullPointerException npe1) {
            UI.printIt("ProgramTrade - Image Not Found!");
        }
        toggleButton = new JButton(upIcon);
        toggleButton.setToolTipText(Chi.omORDERING);
        toggleButton.setActionCommand("+");
        CLabel.fixSize(toggleButton, 20, 19);
        toggleButton.addActionListener(this);
        statusLabel = new JLabel(Chi.omSTATUSL, JLabel.RIGHT);
        CLabel.fixSize(statusLabel, 43, 20);
        // The status combo starts from the PREOPENSTATUSCLT list. setLanguage replaces it with the
        // PTSTATUS list later.
        statusNames = Chi.PREOPENSTATUSCLT;
        displayModes = Chi.DISPLAYMODE;
        filterCombo = new JComboBox(displayModes);
        CLabel.fixSize(filterCombo, 60, 19);
        filterCombo.addItemListener(this);
        filterCombo.addActionListener(this);
        accountCombo = new JComboBox(accountNames);
        accountCombo.setFont(UI.PLAIN10ENG);
        CLabel.fixSize(accountCombo, 80, 19);
        statusCombo = new JComboBox(statusNames);
        CLabel.fixSize(statusCombo, 100, 19);
        statusCombo.addItemListener(this);
        statusCombo.addActionListener(this);
        try {
            SoundPlayer soundPlayer = new SoundPlayer("/sound/ding.wav");
        } catch (Exception e1) {
        }
        soundCheckBox = new JCheckBox();
        soundCheckBox.setMargin(new Insets(0, 0, 0, 0));
        CLabel.fixSize(soundCheckBox, 16, 16);
        soundLabel = new CLabel(Chi.SOUND, JLabel.RIGHT, Color.black);
        soundLabel.setToolTipText("已發出音響效果");
        CLabel.fixSize(soundLabel, 40, 16);
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.LINE_AXIS));
        topPanel.add(Box.createRigidArea(new Dimension(2, 5)));
        topPanel.add(toggleButton);
        topPanel.add(Box.createRigidArea(new Dimension(2, 5)));
        topPanel.add(statusLabel);
        // The filter and account combos exist in every mode but are added to the panel only in
        // mode 4. The sound label and check box are added only in mode 2.
        if (mode == 4) {
            topPanel.add(filterCombo);
            topPanel.add(accountCombo);
        }
        topPanel.add(statusCombo);
        topPanel.add(Box.createRigidArea(new Dimension(2, 5)));
        if (mode == 2) {
            topPanel.add(soundLabel);
            topPanel.add(soundCheckBox);
        }
        return topPanel;
    }

    /**
     * Returns TRIGGERORDERSEQ from the condition keyed "1", or null when the conditions, that
     * condition or the field are missing, or when any lookup throws.
     */
    private static String getTriggerOrderSeq(HashMap record) {
        try {
            // CONDITIONS
            HashMap conditionMap = (HashMap) record.get("CONDITIONS");
            if (conditionMap == null) {
                return null;
            }
            HashMap condition1 = (HashMap) conditionMap.get("1");
            if (condition1 == null) {
                return null;
            }
            if (!condition1.containsKey("TRIGGERORDERSEQ")) {
                return null;
            }
            return (String) condition1.get("TRIGGERORDERSEQ");
        } catch (Exception e1) {
            return null;
        }
    }

    /**
     * Reads the check box directly, so it reports whatever state setSoundEnabled or the user last
     * left it in.
     */
    public final boolean isSoundEnabled() {
        return soundCheckBox.isSelected();
    }

    public final void setSoundEnabled(boolean enabled) {
        soundCheckBox.setSelected(enabled);
    }

    public final JTable getTable() {
        return table;
    }

    // index of the column with the given header name, or -1
    static int getColumnIndex(EFOOrderFO orderPane, String columnName) {
        // The match uses the current language's headers, so a header name from the other language
        // gives -1.
        int length = orderPane.columnNames.length;
        for (int i = 0; i < length; i++) {
            if (columnName.equals(orderPane.columnNames[i])) {
                return i;
            }
        }
        return -1;
    }

    // shows the details of the given row in the message pane
    static void showRecordDetail(EFOOrderFO orderPane, int row) {
        // A row of -1 blanks the message pane with style 'N'. Any other row shows the formatter's
        // description of that record with style 'B', and any failure leaves the pane unchanged.
        try {
            if (row == -1) {
                orderPane.messagePane.setMessage(" ", 'N');
                return;
            }
            orderPane.getRecordKey(row);
            HashMap record = orderPane.getRecord(row);
            String message = orderPane.recordFormatter.buildMonitorDescription(record);
            orderPane.messagePane.setMessage(message, 'B');
        } catch (Exception e1) {
        }
    }

    /**
     * Statuses F and R open a dialog with the reject reason. Status S asks DB to select the sent
     * order by its sequence number. Every other status does nothing.
     */
    private void showRejectReason(int row) {
        try {
            HashMap record = getRecord(row);
            if (record == null) {
                return;
            }
            Double key = getRecordKey(row);
            // ACTIONS
            HashMap actions = (HashMap) record.get("ACTIONS");
            if (actions == null) {
                return;
            }
            HashMap action = (HashMap) actions.get(getActionKey(key));
            if (action == null) {
                return;
            }
            String orderSeqNo = (String) action.get("OrderSeqNo");
            String errorMsg = (String) action.get("ERRORMSG");
            String status = (String) action.get("STATUS");
            if (!(status.equals("F") || status.equals("R") || status.equals("S"))) {
                return;
            }
            // For F, a numeric ERRORMSG is replaced by a fixed two-language text; for example
            // "105" becomes the "trigger condition reached" message. A missing message and any
            // unlisted number get the generic rejection text, and non-numeric text is shown
            // unchanged.
            if (status.equals("F")) {
                if (errorMsg == null) {
                    errorMsg = "不尋常拒絕指令\nOrder rejected Abnormally";
                } else {
                    try {
                        int errorNo = Integer.parseInt(errorMsg);
                        switch (errorNo) {
                            case -101:
                                errorMsg = "監察系統連線發生錯誤\nMonitor System Connection Failure";
                                break;
                            case -102:
                                errorMsg = "監察失敗\nMonitor failure";
                                break;
                            case 100:
                                errorMsg = "監察系統沒有此項紀錄\nNo such record in Monitor System";
                                break;
                            case 101:
                            case 102:
                            case 103:
                            case 104:
                                errorMsg = "監察資料輸入錯誤\nInvalid parameter for monitor ";
                                break;
                            case 105:
                                errorMsg = "監察條件已在觸發範圍內，拒絕接收。\nTrigger condition reached. Order not accepted. ";
                                break;
                            case 106:
                                errorMsg = "不能在此時段輸入時間盤\nTime order not yet opened";
                                break;
                            case 107:
                                errorMsg = "\"觸發時間\" 不在可接受時段內\nTrigger time prohibited";
                                break;
                            case 108:
                                errorMsg = "監察盤價錢與監察條件價錢必須有一定距離\nPlease take a given range between monitor order price and monitor condition price";
                                break;
                            case 109:
                                errorMsg = "此觸發時間已超出預設數量總上限\nOver time setting limit";
                                break;
                            default:
                                errorMsg = "不尋常拒絕指令\nOrder rejected Abnormally";
                        }
                    } catch (NumberFormatException nfe1) {
                    }
                }
            }
            // The dialog title includes the key, so order 15.2 gives "Reject Reason (No.: 15.2)"
            // in English.
            if (status.equals("F") || status.equals("R")) {
                String orderLabel = "";
                if (language == 2) {
                    orderLabel = "拒絕原因（編號：" + key + "）";
                } else {
                    orderLabel = "Reject Reason (No.: " + key + ")";
                }
                JOptionPane.showMessageDialog(this, errorMsg, orderLabel, JOptionPane.PLAIN_MESSAGE);
                selectedRow = -1;
                table.clearSelection();
            } else if (status.equals("S")) {
                // A sequence number that is not numeric is ignored, and then the selection stays
                // in place.
                if (orderSeqNo != null) {
                    try {
                        if (db != null) {
                            db.setSelection(Long.parseLong(orderSeqNo));
                        }
                        selectedRow = -1;
                        table.clearSelection();
                    } catch (NumberFormatException nfe1) {
                    }
                }
            }
        } catch (Exception e1) {
        }
    }

    /**
     * A double click on Product asks DB for that stock, and a double click on Account asks for
     * client information except in mode 2. Rows without a record or action return early.
     */
    private void handleActionClick(int row, int columnIndex) {
        try {
            HashMap record = getRecord(row);
            if (record == null) {
                return;
            }
            Double key = getRecordKey(row);
            // ACTIONS
            HashMap actions = (HashMap) record.get("ACTIONS");
            if (actions == null) {
                return;
            }
            HashMap action = (HashMap) actions.get(getActionKey(key));
            if (action == null) {
                return;
            }
            if (columnIndex == 4) {
                String stockCode = (String) action.get("StockCode");
                if (stockCode == null) {
                    return;
                }
                if (db != null) {
                    db.requestStock(stockCode);
                }
            } else if (columnIndex == 16 && mode != 2) {
                String accountNo = (String) record.get("ACCNO");
                if (accountNo == null) {
                    return;
                }
                if (db != null) {
                    db.requestFutureClientInfoOnly(accountNo);
                }
            } else if (columnIndex == 3) {
                switch (Integer.parseInt((String) record.get("PTTYPE"))) {
                    case 2:
                        String triggerOrderSeq = getTriggerOrderSeq(record);
                        break;
                }
            }
        } catch (Exception e1) {
        }
        // The selection is cleared whatever the outcome, including after an exception.
        selectedRow = -1;
        table.clearSelection();
    }
}
