/*
 * Shows program-trade orders in a Swing table, one row per action of each order record, where a
 * record is a map with PTID, PTTYPE, ACCNO, EXPIRED, CONDITIONS and ACTIONS. Each row is keyed by
 * a Double made of the ptid and a two-digit action number. Records come in through loadRecords or
 * addRecord, and putRecord files them into recordMap and into status sets: active, waiting, sent,
 * cancelled, rejected, stopped and expired. displayClient then picks one set by the status combo,
 * narrows it by client, account relation or dealer and by the order-sequence filter text, sorts it
 * and fires the table model. The table model, click handlers and actions all turn a view row back
 * into a key through getKey or getRecord, which read the shared rows array and the ascending flag,
 * so both must stay in step.
 */
package efo.pane;

import efo.EFOFrame;
import efo.tools.ChineseLabels;
import efo.tools.EFOConfirm;
import efo.tools.EfoMonitorLabels;
import efo.tools.EfoOrderPanel;
import efo.tools.ModifyRecur;
import efo.tools.MonitorMsgFormatter;
import efo.tools.OrderLayouts;

import hk.com.realink.database.dbobject.client.OrderMonitorMod;
import hk.com.realink.login.client.CLabel;
import hk.com.realink.socketagent.EFOConfirmBuilder;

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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import leaseLineQuote.syncmon.SoundPlayer;

/**
 * The panel is its own listener: actionPerformed handles the sort-direction button,
 * itemStateChanged the three combos and keyPressed the filter field.
 */
public class EFOOrder extends JPanel
	implements ActionListener, ItemListener, KeyListener{

	/**
	 * Formats monitor conditions, orders and full details for cells and the message pane; the
	 * constructor gives it the database and setLanguage keeps its language in step.
	 */
	MonitorMsgFormatter orderFormatter = new MonitorMsgFormatter();
	/**
	 * Owns the message pane below the table, where showOrderDetail writes the full text of a row.
	 */
	EfoOrderPanel listPanel = new EfoOrderPanel();

	/**
	 * putRecord sets this when a sent order should ding; playSound consumes it, but clears it only
	 * while the sound box is ticked.
	 */
	private boolean soundPending = false;
	private JCheckBox soundCheckBox = null;
	private CLabel soundLabel = null;

	/**
	 * Stays null if the sound file fails to load; playSound checks for that before playing.
	 */
	private SoundPlayer soundPlayer;

	private JSplitPane splitPane;

	private EFOFrame frame = null;
	private JButton expandButton;

	/**
	 * upIcon marks the "+" state, where ascending is true, and downIcon the "-" state of the
	 * expand button; actionPerformed swaps them.
	 */
	private ImageIcon upIcon = null, downIcon = null;
	private JLabel statusLabel = null;

	private JComboBox statusCombo = null;
	private JComboBox displayModeCombo = null;
	private JComboBox accountCombo = null;


	/**
	 * Screen mode given by the creator: 2 enables the sound controls and sent-order popups, and 4
	 * shows the display-mode and account combos and allows dealer filtering.
	 */
	private int mode = 2;

	/**
	 * Index chosen in the status combo. displayClient maps 1 to 7 onto the active, cancelled,
	 * waiting, expired, rejected, sent and stopped sets, and any other value onto allOrders.
	 */
	private int filterIndex = 0;
	/**
	 * 1 means English and 2 Chinese; the cell texts treat any value other than 1 as Chinese.
	 */
	int language = 2;
	Font font = UI.PLAIN12;

	private DB db = null;

	/**
	 * Quantities show up to three decimals, while prices always show exactly three, e.g. 12.5
	 * becomes 12.500.
	 */
	private NumberFormat quantityFormat = NumberFormat.getInstance();
	private NumberFormat priceFormat = NumberFormat.getInstance();

	/**
	 * Maps a PTID Integer to its whole order record. putRecord creates it lazily, so it is null
	 * until the first record is stored.
	 */
	private HashMap recordMap = null;

	private JScrollPane tableScroll = null;
	NoEnterTable table = null;
	private AbstractTableModel tableModel;


	/**
	 * accountMap maps a user code to a collection of account numbers. accountSet holds the
	 * accounts that the ALL view currently treats as related to this user.
	 */
	private HashMap accountMap = null;
	private HashSet accountSet = new HashSet();

	/**
	 * View index of the selected row, or -1. displayClient turns it into a key before rebuilding
	 * rows and back into an index afterwards.
	 */
	int selectedRow = -1;

	/**
	 * Model column chosen by a header click. The default 2 is not a sortable column, so rows keep
	 * key order until another header is clicked.
	 */
	private int sortColumn = 2;

	/**
	 * True only while displayClient fires fireTableDataChanged.
	 */
	boolean updating = false;
	/**
	 * Guards cancelOrder, modifyRecurLeft and resendOrder against re-entry while one of them runs.
	 */
	private boolean busy = false;
	/**
	 * These are the flags addRecord passes on: refresh redraws after each record, and an active
	 * value of false makes putRecord drop keys from the sets instead of filing them.
	 */
	private boolean refresh = true;
	private boolean active = true;

	private boolean dirty = false;
	/**
	 * When true, getKey and getRecord read rows from the end, so row 0 shows the last element; the
	 * direction button flips it without re-sorting.
	 */
	private boolean ascending = true;

	/**
	 * Keys of every stored row. The other sets group keys by status, and a key moves between them
	 * as new status updates arrive.
	 */
	private TreeSet allOrders = new TreeSet();
	private TreeSet activeSet = new TreeSet();
	private TreeSet sentSet = new TreeSet();
	private TreeSet cancelledSet = new TreeSet();
	private TreeSet rejectedSet = new TreeSet();
	private TreeSet waitingSet = new TreeSet();
	private TreeSet expiredSet = new TreeSet();
	private TreeSet stoppedSet = new TreeSet();

	JLabel cancelLabel, copyLabel;

	private JLabel orderSeqLabel;

	private JTextField filterField;

	/**
	 * Status texts share their numbering with filterIndex and getStatusCode: 1 active, 2
	 * cancelled, 3 pending, 4 expired, 5 rejected, 6 sent, 7 stopped.
	 */
	private String[] statusNames = Chi.PTSTATUS;
	private String[] displayModes = Chi.DISPLAYMODE;

	/**
	 * Sorted keys of the account map; setAccounts fills it, and it is empty until then.
	 */
	private Object[] accountKeys = new Object[0];
	/**
	 * Keys of the rows on screen in storage order, read through getKey or getRecord so that the
	 * ascending flag is applied.
	 */
	Object[] rows = new Object[0];

	/**
	 * One minimum and one preferred width per column, in the same order as both column-name
	 * arrays, with 18 entries each.
	 */
	private int[] minWidths = {25, 25, 60, 60, 120, 45, 40, 60, 50, 40, 30, 36, 65,
		55, 45, 45, 25, 45};
	private int[] preferredWidths = {25, 25, 70, 60, 170, 45, 40, 70, 55, 60, 30, 62, 65,
		55, 45, 45, 25, 45};
	/**
	 * Points at chiColumnNames or engColumnNames; the table model reads both names and the column
	 * count from it.
	 */
	String[] columnNames;

	private String[] chiColumnNames = {Chi.RESEND, Chi.CANCEL, Chi.SEQ, Chi.TYPE,
		Chi.ptMONITOR, Chi.STK, Chi.SIDE, Chi.QTY, Chi.PRICE, Chi.RECURLEFT,
		"\u76e4\u985e", Chi.STATUS, Chi.ptCDATE,
		Chi.ptCTIME, Chi.USER, Chi.UPDATE, Chi.EXPIRE, Chi.CLIENT};

	private String[] engColumnNames = {Eng.RESEND, Eng.CANCEL, Eng.SEQ, Eng.TYPE,
		Eng.ptMONITOR, Eng.STK, Eng.SIDE, Eng.QTY, Eng.PRICE, Eng.RECURLEFT,
		"Order Type", Eng.STATUS, Eng.ptCDATE, Eng.ptCTIME,
		Eng.USER, Eng.UPDATE, Eng.EXPIRE, Eng.CLIENT};

	/**
	 * Order matters here. initTable must build the table before the scroll pane wraps it, and
	 * buildToolPanel creates the combos and labels that setLanguage, setAccounts and applyFont
	 * later use.
	 */
	public EFOOrder(DB db, int mode, EFOFrame parentFrame) {

		this.frame = parentFrame;
		this.db = db;
		this.mode = mode;
		this.orderFormatter.setDb(this.db);

		setLayout(new BorderLayout(0, 0));

		quantityFormat.setMaximumFractionDigits(3);
		priceFormat.setMaximumFractionDigits(3);
		priceFormat.setMinimumFractionDigits(3);

		ImageIcon icon = new ImageIcon(
			Commander.class.getResource("/cancel.gif"));
		cancelLabel = new JLabel(icon);
		cancelLabel.setOpaque(true);
		cancelLabel.setBackground(UI.HEADERCANCEL);
	
		icon = new ImageIcon(
			Commander.class.getResource("/copy.gif"));
		copyLabel = new JLabel(icon);
		copyLabel.setOpaque(true);
		copyLabel.setBackground(OrderLayouts.disabledColor);

		this.initTable();

		tableScroll = new JScrollPane(this.table);
		tableScroll.getViewport().setBackground(UI.PANELBG);

		JScrollBar vbar = tableScroll.getVerticalScrollBar();
		JScrollBar hbar = tableScroll.getHorizontalScrollBar();

		// Makes both scroll bars 8 pixels thick.
		vbar.setPreferredSize(new Dimension(8, vbar.getHeight()));
		hbar.setPreferredSize(new Dimension(hbar.getWidth(), 8));

		// The table sits above the message pane in a vertical split, and the minimum sizes keep 90
		// and 40 pixels for them when the divider is dragged.
		JScrollPane messageScroll = this.listPanel.buildMessagePane();
		messageScroll.setPreferredSize(new Dimension(100, 50));
		messageScroll.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		this.tableScroll.setMinimumSize(new Dimension(100, 90));
		messageScroll.setMinimumSize(new Dimension(100, 40));

		this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		this.splitPane.setBorder(BorderFactory.createEmptyBorder());
		this.splitPane.add(tableScroll);
		this.splitPane.add(messageScroll);
		this.splitPane.setBackground(UI.PANELBG);
		this.splitPane.setDividerSize(2);

		add(this.buildToolPanel(), BorderLayout.NORTH);
		add(this.splitPane, BorderLayout.CENTER);
	}

	/**
	 * Values of 50 or less are ignored, so this call never moves the divider to 50 pixels or less.
	 */
	public final void setSplitLocation(int y) {
		if (y > 50) this.splitPane.setDividerLocation(y);
	}

	/**
	 * Rebuilds every header renderer with the new font and re-reads each header title from the
	 * model, which is how a language change reaches the column headers. Errors in that step are
	 * dropped, so the labels after it still get the font.
	 */
	public final void applyFont(Font font) {
		this.font = font;

		this.statusCombo.setFont(font);
		this.displayModeCombo.setFont(font);
		this.statusLabel.setFont(font);
		this.soundLabel.setFont(font);
		this.table.setFont(font);
		try {
			Enumeration columns = table.getColumnModel().getColumns();
			while (columns.hasMoreElements()) {
				TableColumn column = (TableColumn) columns.nextElement();
				String name = this.tableModel.getColumnName(column.getModelIndex());
				column.setHeaderValue(name);
				column.setHeaderRenderer(new HeaderRenderer(Color.white,
					UI.DEEPBLUE, this.font));
			}
			this.table.getTableHeader().repaint();
		}
		catch (Exception ex1) {}
		this.orderSeqLabel.setFont(font);
		if (listPanel.messagePane != null) {
			this.listPanel.messagePane.setFont(font);
		}

	}

	/**
	 * Item listeners are removed first because removeAllItems and addItem fire selection events
	 * that would refilter the table halfway through the rebuild; they are added back at the end.
	 * Header titles are not renamed here, because applyFont re-reads them.
	 */
	public final void setLanguage(int language) {
		this.accountCombo.removeItemListener(this);
		this.displayModeCombo.removeItemListener(this);
		this.statusCombo.removeItemListener(this);

		this.orderFormatter.language = language;
		this.language = language;

		// Only 1 and 2 are handled; any other value keeps the current texts but still refills the
		// combos from them.
		switch (this.language) {

			case 2:
			this.statusNames = Chi.PTSTATUS;
			this.displayModes = Chi.DISPLAYMODE;
			this.columnNames = this.chiColumnNames;
			this.statusLabel.setText(Chi.omSTATUSL);
			this.expandButton.setToolTipText(Chi.omORDERING);
			this.soundLabel.setText(Chi.SOUND);
			this.soundLabel.setToolTipText("已發出音響效果");
			this.orderSeqLabel.setText(Chi.ptORDERSEQ);
			break;

			case 1:
			this.statusNames = Eng.PTSTATUS;
			this.displayModes = Eng.DISPLAYMODE;
			this.columnNames = this.engColumnNames;
			this.statusLabel.setText(Eng.omSTATUSL);
			this.expandButton.setToolTipText(Eng.omORDERING);
			this.soundLabel.setText(Eng.SOUND);
			this.soundLabel.setToolTipText("Sound Effect of Order Sent");
			this.orderSeqLabel.setText(Eng.ptORDERSEQ);
			break;
		}

		// The status list is rebuilt from PTSTATUS, which replaces the PREOPENSTATUSCLT list set
		// in buildToolPanel.
		this.statusCombo.removeAllItems();
		for (int i = 0; i < this.statusNames.length; i++) {
			this.statusCombo.addItem(this.statusNames[i]);
		}

		this.displayModeCombo.removeAllItems();
		for (int i = 0; i < this.displayModes.length; i++) {
			this.displayModeCombo.addItem(this.displayModes[i]);
		}

		this.accountCombo.addItemListener(this);
		this.displayModeCombo.addItemListener(this);
		this.statusCombo.addItemListener(this);
	}

	/**
	 * Does nothing when no row is selected.
	 */
	public final void clearRowSelection() {
		if (this.selectedRow != -1) {
			this.selectedRow = -1;
			this.table.clearSelection();
		}
	}

	/**
	 * accountSet starts as the current user's accounts, so the user must be a key of accMap, since
	 * new HashSet(null) throws. The keys are sorted and added in reverse, so keys B, A, C appear
	 * in the combo as C, B, A.
	 */
	public final void setAccounts(HashMap accMap) {
		this.accountCombo.removeItemListener(this);
		this.accountMap = accMap;
		this.accountSet = new HashSet((Collection) accMap.get(this.db.getUser()));

		this.accountKeys = new TreeSet(this.accountMap.keySet()).toArray();
		this.accountCombo.removeAllItems();
		for (int i = 1; i <= accountKeys.length; i++) {
			this.accountCombo.addItem(accountKeys[accountKeys.length - i]);
		}
		this.accountCombo.addItemListener(this);
	}

	/**
	 * Builds the model and table, wires row and header clicks and applies the column widths. It
	 * starts with Chinese names, which matches the default language 2.
	 */
	private void initTable() {

		this.columnNames = this.chiColumnNames;

		this.tableModel = new AbstractTableModel() {

			public String getColumnName(int i) {
				return columnNames[i];
			}

			public int getColumnCount() {
				return EFOOrder.this.columnNames.length;
			}

			public int getRowCount() {
				return EFOOrder.this.rows.length;
			}

			// Each cell is computed on demand from the record behind the row: the key gives the
			// action number, which picks the order map inside ACTIONS. Within each column a
			// missing field or bad value is caught and shown as ---.
			public Object getValueAt(int row, int column) {
				// Covers the table asking for a row after rows has shrunk.
				if (EFOOrder.this.rows.length == 0) {
					return null;
				}
				if (row >= EFOOrder.this.rows.length)  {
					return null;
				}
				HashMap record = EFOOrder.this.getRecord(row);

				if (record == null) return null;

				Double key = EFOOrder.this.getKey(row);
				HashMap condtionMap = (HashMap) record.get("CONDITIONS");
				HashMap actionMap = (HashMap) record.get("ACTIONS");
				// For example, key 123.01 gives action "1" and key 123.1 gives "10", and ACTIONS
				// is keyed by these strings.
				String seq = EFOOrder.getActionSeq(key);
				HashMap orderMap = (HashMap) actionMap.get(seq);
				String temp = null;
				String status = null;
				switch (column) {

					// Blank text; the mouse listener below treats these two cells as buttons.
					case 0: //Resend
					case 1: //Cancel
					return " ";

					case 2: //Order No
					try {
						// Shown as ptid-action, e.g. key 123.01 reads 123-1.
						return EFOOrder.this.formatOrderNumber(key);
					}
					catch (Exception e) {
						return "---";
					}

					case 3: //Order Type
					try {
						int ptType = Integer.parseInt((String) record.get("PTTYPE"));
						return EFOOrder.this.getPtTypeName(ptType);
					}
					catch (Exception e) {
						return "---";
					}

					case 4: //Monitor Condtion
					try {
						return EFOOrder.this.orderFormatter.formatMonitorMsg(
								record, seq);
					}
					catch (Exception e) {
						return "---";
					}

					case 5: //Stock Code
					try {
						return orderMap.get("StockCode");
					}
					catch (Exception e) {
						return "---";
					}

					case 6: //Buy/Sell
					try {
						temp = (String) orderMap.get("OrderSide");
						// OrderSide A is shown as sell and B as buy; anything else shows ---.
						if (temp.equals("A")) {
							if (EFOOrder.this.language == 1) {
								return Eng.SELL;
							}
							else {
								return Chi.SELL;
							}
						}
						else if (orderMap.get("OrderSide").equals("B")) {
							if (EFOOrder.this.language == 1) {
								return Eng.BUY;
							}
							else {
								return Chi.BUY;
							}
						}
						else {
							return "---";
						}
					}
					catch (Exception e) {
						return "---";
					}

					case 7: //Quantity
					try {
						int qty = Integer.parseInt(
							(String) orderMap.get("OrderQuantity"));
						// Zero or negative quantities show as ---. For example, "1500" shows as
						// 1,500 where the locale groups thousands.
						if (qty > 0) {
							temp = EFOOrder.this.quantityFormat.format(
										qty);
						}
						else {
							return "---";
						}
						return temp;
					}
					catch (Exception e) {
						return "---";
					}

					case 8: //Price
					try {
						float price = Float.parseFloat(
							(String) orderMap.get("OrderPrice"));
						// For example, "12.5" shows as $12.500.
						StringBuffer buffer = new StringBuffer("$");
						buffer.append(EFOOrder.this.priceFormat.format(price));
						return buffer.toString();
					}
					catch (Exception e) {
						return "---";
					}

					case 9: //Recursive Left
					try {
						temp = (String) record.get("RECURLEFT");
						if (temp != null) {
							return temp;
						}
						else {
							return "---";
						}
					}
					catch (Exception e) {
						return "---";
					}

					case 10: //Order Type Code
					try {
						return orderMap.get("OrderType");
					}
					catch (Exception e) {
						return "---";
					}

					case 11: //Order Status
					try {
						// Only the first letter counts: P and W are pending, A active, F and R
						// rejected, S sent, L and X stopped, and C cancelled.
						status = (String) orderMap.get("STATUS");
						char st = status.charAt(0);
						switch (st) {
							case 'P': //Pending
							case 'W':
							return EFOOrder.this.statusNames[3];

							case 'A': //Active
							return EFOOrder.this.statusNames[1];

							case 'F': //Rejected
							case 'R':
							return EFOOrder.this.statusNames[5];

							case 'S': //Sent
							return EFOOrder.this.statusNames[6];

							case 'L': //Stopped
							case 'X':
							return EFOOrder.this.statusNames[7];

							case 'C': //Cancelled
							return EFOOrder.this.statusNames[2];

							default:
							return "---";
						}
					}
					catch (Exception e) {
						return "---";
					}

					case 12: //Created Date
					try {
						String date = (String) orderMap.get(
							"CREATED_TIME");
						// The date is the first ten characters of CREATED_TIME and the time is
						// characters 11 to 18; a shorter string throws and shows ---.
						date = date.substring(0, 10);
						return date;
					}
					catch (Exception e) {
						return "---";
					}

					case 13: //Created Time
					try {
						String time = (String) orderMap.get(
							"CREATED_TIME");
						time = time.substring(11, 19);
						return time;
					}
					catch (Exception e) {
						return "---";
					}

					case 14: //Created By
					try {
						String userCode = (String) record.get(
							"CREATED_BY");
						// Codes longer than five characters become + followed by everything from
						// the fifth character on, e.g. ABCDEFG becomes +EFG.
						if (userCode.length() <= 5) {
							return userCode;
						}
						else {
							StringBuffer sb = new StringBuffer("+");
							sb.append(userCode.substring(4));
							return sb.toString();
						}
					}
					catch (Exception e) {
						return "---";
					}

					case 15: //Updated By
					try {
						String userCode = (String) record.get(
							"UPDATED_BY");
						if (userCode.length() <= 5) {
							return userCode;
						}
						else {
							StringBuffer sb = new StringBuffer("+");
							sb.append(userCode.substring(4));
							return sb.toString();
						}
					}
					catch (Exception e) {
						return "---";
					}

					case 16: //Expired
					try {
						// Only an exact Y counts as expired; any other value shows as no.
						if (record.get("EXPIRED").equals("Y")) {
							if (EFOOrder.this.language == 1) {
								return Eng.YES;
							}
							else {
								return Chi.YES;
							}
						}
						else {
							if (EFOOrder.this.language == 1) {
								return Eng.NO;
							}
							else {
								return Chi.NO;
							}
						}
					}
					catch (Exception e) {
						return "---";
					}

					case 17: //Account Number
					try {
						return record.get("ACCNO");
					}
					catch (Exception e) {
						return "---";
					}

					default:
					return null;
				}
			}
		};

		this.table = new EFOOrderTable(this, this.tableModel);

		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		this.table.addMouseListener(new MouseAdapter() {

			// Dispatches on the model column, so reordered columns still work. A double click on
			// status shows the reject reason or selects the sent order, and a double click on
			// stock, account or monitor condition starts a lookup. Any click on cancel, resend or
			// recur-left starts that action. The row is the table's current selection, so nothing
			// happens when no row is selected.
			public final void mouseClicked(MouseEvent e) {
				try {
					if (EFOOrder.this.table.getRowCount() > 0) {
						TableColumnModel tcm = table.getColumnModel();
						final int viewColumn = tcm.getColumnIndexAtX(e.getX());
						final int column =
							EFOOrder.this.table.convertColumnIndexToModel(
							viewColumn);
						final int row = EFOOrder.this.table.getSelectedRow();
						if (row == -1) return;
						if (column == 11 && e.getClickCount() == 2) {//status
							EFOOrder.this.showRejectReason(row);
						}
						//for auto request stock if double clicked
						else if ((column == 5 || column == 17 || column == 4) &&
											e.getClickCount() == 2) {
							EFOOrder.this.handleDoubleClick(row, column);
						}
						else if (column == 1) {
							//cancel order
							EFOOrder.this.cancelOrder(row);
						}
						else if (column == 0) {
							//resend order
							EFOOrder.this.resendOrder(row);
						}
						else if (column == 9) {
							//modify recursive order
							EFOOrder.this.modifyRecurLeft(row);
						}
						else {
							EFOOrder.this.table.repaint();
						}
					}
					else {
						EFOOrder.this.table.repaint();
					}
				}
				catch (NullPointerException e1) {}
			}
		});


		// getColumn looks columns up by header value, so this must run while columnNames still
		// matches the headers just created.
		int count = this.tableModel.getColumnCount();
		TableColumn tc;
		for (int i = 0; i < count; i++) {
			tc = this.table.getColumn(columnNames[i]);
			tc.setPreferredWidth(preferredWidths[i]);
			tc.setMinWidth(this.minWidths[i]);
		}

		JTableHeader header = this.table.getTableHeader();
		header.setForeground(Color.white);
		header.setBackground(UI.DEEPBLUE);

		//set listeners to header
		header.addMouseListener(new MouseAdapter() {
			/**
			 * Sorts by the clicked column.
			 */
			public final void mouseClicked(MouseEvent e) {
				try {
					if (EFOOrder.this.table.getRowCount() > 0) {
						TableColumnModel tcm = table.getColumnModel();
						int vc = tcm.getColumnIndexAtX(e.getX());
						// The direction is not toggled here; displayClient rebuilds rows, and
						// sortRecords orders them by the new column.
						EFOOrder.this.sortColumn =
							EFOOrder.this.table.convertColumnIndexToModel(vc);
						EFOOrder.this.displayClient(
							EFOOrder.this.db.getCurrentRequestClient());
					}
				}
				catch (NullPointerException e1) {}

			}

		});
	}



	/**
	 * Maps a view row to its record. With ascending true, row 0 is the last key in rows, e.g. rows
	 * [1.01, 2.01, 3.01] show 3.01 first. Rows out of range, including -1, give null.
	 */
	public final HashMap getRecord(final int row) {
		if (row >= this.rows.length || row < 0) return null;
		Double key = new Double( -1);
		if (this.ascending) {
			key = (Double) this.rows[this.rows.length - row - 1];
		}
		else {
			key = (Double) this.rows[row];
		}
		return (HashMap) this.recordMap.get(EFOOrder.getPtid(key));
	}

	/**
	 * Uses the same mapping as getRecord but returns the key itself. Rows out of range give -1,
	 * which displayClient reads as no selection.
	 */
	public final Double getKey(final int row) {
		if (row >= this.rows.length || row < 0) return -1d;
		Double key = new Double( -1);
		if (this.ascending) {
			key = (Double) this.rows[this.rows.length - row - 1];
		}
		else {
			key = (Double) this.rows[row];
		}
		return key;
	}

	/**
	 * Any failure yields an empty string.
	 */
	private String formatOrderNumber(Double key) {
		try {
			return new StringBuffer().append(EFOOrder.getPtid(key)).append(
					"-").append(EFOOrder.getActionSeq(key)).toString();
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * Recovers the action number from the fractional digits of the key. A double drops trailing
	 * zeros, so a single digit means tenths: 123.1 gives "1", then "10", then 10, while 123.01
	 * gives "01", then 1. Returns the number without leading zeros, or an empty string on any
	 * failure such as a null key.
	 */
	static String getActionSeq(Double key) {
		try {
			String temp = Double.toString(key.doubleValue());
			int index = temp.indexOf('.');
			temp = temp.substring(index + 1);
			if (temp.length() == 1) temp = temp + "0"; //x.1 stands for x.10
			int action = Integer.parseInt(temp);
			return (new StringBuffer().append(action)).toString();
		}
		catch (Exception e) {
			//key incorrect
			return "";
		}
	}

	/**
	 * Takes the digits before the decimal point, e.g. 123.01 gives 123; any failure gives -1.
	 */
	private static Integer getPtid(Double key) {
		try {
			String temp = Double.toString(key.doubleValue());
			int index = temp.indexOf('.');
			temp = temp.substring(0, index);
			return Integer.parseInt(temp);
		}
		catch (Exception e) {
			return (new Integer( -1));
		}

	}


	/**
	 * Key formation: Due to HashMap used to store objects,
	 * so a unique key is needed. We form it as:
	 * ptid + "." + each Action Map sequence No key
	 * So the key is a Double
	 */
	public final synchronized void loadRecords(final HashMap data) {
		// Bulk load: refresh is false for every record, so the table is rebuilt once at the end
		// instead of after each record. HashMap.clone is shallow, so only the outer map is copied
		// before iterating.
		if (data == null) return;
		HashMap orderMap = (HashMap) data.clone();
		if (orderMap != null) {
			Object[] objs = orderMap.keySet().toArray();
			for (int i = 0; i < objs.length; i++) {
				this.addPtRecord(
					(HashMap) orderMap.get(objs[i]), false, this.active);
			}
		}
		String client = this.db.getCurrentRequestClient();
		this.displayClient(client);
	}

	/**
	 * Single-update path; it passes the refresh and active fields, so with refresh set each call
	 * redraws the table.
	 */
	public final void addRecord(final HashMap data) {
		this.addPtRecord(data, this.refresh, this.active);
	}

	/**
	 * Turns one record into one key per action, assuming actions are numbered from 1 to the size
	 * of ACTIONS: action 1 of ptid 123 becomes 123.01, and action 12 becomes 123.12. Each key is
	 * put on its own, so each action gets its own row and status set. A record without PTID or
	 * ACTIONS adds nothing.
	 */
	private synchronized void addPtRecord(final HashMap data, boolean refresh, boolean active) {
		if (data == null) return;
		try {
			Integer ptid = (Integer) data.get("PTID");
			HashMap actionMap = (HashMap) data.get("ACTIONS");
			String temp = null;
			Double key = null;
			Object obj = null;
			for (int i = 0; i < actionMap.size(); i++) {
				try {
					//preassume sequence will end up with i;
					if (i < 9) {
						temp = new StringBuffer("0").append(
							String.valueOf(i + 1)).toString();
					}
					else {
						temp = String.valueOf(i + 1);
					}
					temp = ptid + "." + temp;
					obj = actionMap.get(i);
					key = Double.valueOf(Double.parseDouble(temp));
					this.putRecord(key, data, refresh, active);
				}
				catch (Exception e) {}
			}
		}
		catch (NullPointerException e) {
			return;
		}
	}

	/**
	 * With active false, the key is only dropped from every set and the record stays in recordMap.
	 * Otherwise the record is stored under its ptid and the key is filed by its action's status,
	 * and then into expiredSet if the whole record has expired. The table is redrawn at the end
	 * when refresh is set. Any exception is logged and the remaining steps are skipped.
	 */
	private synchronized void putRecord(Double key, HashMap data,
			boolean refresh, boolean active) {
		try {
			if (!active) {
				this.allOrders.remove(key);
				this.activeSet.remove(key);
				this.rejectedSet.remove(key);
				this.cancelledSet.remove(key);
				this.sentSet.remove(key);
				this.waitingSet.remove(key);
				this.expiredSet.remove(key);
				this.stoppedSet.remove(key);

			}
			else {
				int ptid = EFOOrder.getPtid(key);
				if (this.recordMap != null) {
					// A record already stored under this ptid is replaced only if its own PTID is
					// not larger than the key's ptid; otherwise the key is not added to allOrders
					// either.
					HashMap dataMap = (HashMap) this.recordMap.get(ptid);
					if (dataMap != null) {
						ptid = ( (Integer) dataMap.get("PTID")).intValue();
						if (ptid <= EFOOrder.getPtid(key)) {
							this.recordMap.put(EFOOrder.getPtid(key), data);
							this.allOrders.add(key);
						}
					}
					else {
						this.recordMap.put(EFOOrder.getPtid(key), data);
						this.allOrders.add(key);
					}
				}
				else {
					this.recordMap = new HashMap();
					this.recordMap.put(EFOOrder.getPtid(key), data);
					this.allOrders.add(key);
				}
				HashMap actionMap = (HashMap) data.get("ACTIONS");
				// Without ACTIONS or the matching action, the key may sit in allOrders with no
				// status set, and no redraw happens.
				if (actionMap == null) return;
				HashMap orderMap = (HashMap) actionMap.get(EFOOrder.getActionSeq(key));
				if (orderMap == null) return;

				int ptType = Integer.parseInt((String) data.get("PTTYPE"));

				String status = (String) orderMap.get("STATUS");
				// A missing status becomes "-", which falls to the default case and files the key
				// as active.
				if (status == null || status.length() <= 0) status = "-";
				char st = status.charAt(0);
				switch (st) {

					// Pending only leaves activeSet; the key is not removed from the other status
					// sets.
					case 'P': //Pending
					this.waitingSet.add(key);
					this.activeSet.remove(key);
					break;

					case 'A': //Active
					this.activeSet.add(key);
					this.waitingSet.remove(key);
					break;

					case 'F': //Rejected
					case 'R':
					this.rejectedSet.add(key);
					this.activeSet.remove(key); //remove it if exists
					this.sentSet.remove(key);
					this.waitingSet.remove(key);
					this.cancelledSet.remove(key); //remove cancelled orders
					break;

					case 'S': //Sent
					//sound here
					if (this.mode == 2 &&
							refresh) {
						//not expired means active
						if (data.get("EXPIRED").equals("N")) {
							//if expired == Y, the sound will not play
							switch (ptType) {

								case 8:
								case 10:
								try {

									int actionNo = Integer.parseInt(EFOOrder.getActionSeq(key));

									UI.printIt(
										new StringBuffer("Recursive: ").append(actionMap.
										size()).append(" ").append(actionNo).toString());

									if (!this.sentSet.contains(key)) {
										if (actionMap.size() == actionNo) {
											this.soundPending = true;
											this.showSentMessage(key, orderMap);
										}
										else if (actionMap.size() - 1 == actionNo) {
											this.soundPending = true;
											this.showSentMessage(key, orderMap);
										}
									}
								}
								catch (Exception ex) {} //do nothing
								break;

								default:
								this.soundPending = true;
								this.showSentMessage(key, orderMap);

							}
						}
					}

					//not placed in activeset
					if (this.db != null) {
						// The OrderSeqNo is registered with DB as a sent EFO order whether or not
						// a sound was raised.
						this.db.addSentEFO_OM((String) orderMap.get("OrderSeqNo"));
					}
					this.sentSet.add(key);
					this.activeSet.remove(key);
					this.waitingSet.remove(key);
					break;

					case 'C': //Cancelled
					this.cancelledSet.add(key);
					this.activeSet.remove(key);
					break;

					case 'L': //Stopped
					case 'X':
					this.stoppedSet.add(key);
					this.activeSet.remove(key);
					this.sentSet.remove(key);
					this.waitingSet.remove(key);
					break;

					default:
					this.activeSet.add(key);
				}

				//add related OM and PO orders
				switch (ptType) {
					case 2:
					case 6:
					case 7:
					case 8:
					case 10:
					if (this.db != null) {
						String sn = EFOOrder.getTriggerOrderSeq(data,
							EFOOrder.getActionSeq(key));
						this.db.addRelatedEFO_OM(sn);

						sn = EFOOrder.getTriggerPref(data);
						this.db.addRelatedEFO_PO(sn);
					}
					default:
				}

				//add records to expiredSet if expired
				if (data.get("EXPIRED").equals("Y")) {
					this.expiredSet.add(key);
					this.activeSet.remove(key);
					this.rejectedSet.remove(key);
					this.cancelledSet.remove(key);
					this.waitingSet.remove(key);
					this.stoppedSet.remove(key);
					this.sentSet.remove(key);
				}
			}

			// loadRecords passes false here and redraws once on its own.
			if (refresh) {
				String client = this.db.getCurrentRequestClient();
				this.displayClient(client);
			}

		}
		catch (Exception e) {
			UI.printIt(
				new StringBuffer("ProgramOrderPane-addRecord: ").append(e).
				toString());
		}
	}

	/**
	 * Rebuilds rows from the status set that filterIndex picks. A named client keeps only rows
	 * with its ACCNO. ALL or an empty client keeps related rows outside mode 4, meaning the
	 * account is in accountSet or the user created or updated the order. In mode 4 it follows the
	 * display-mode combo: 0 keeps all, 1 and 2 related rows, 3 rows the chosen dealer created or
	 * updated. A non-empty filter keeps only rows whose trigger order sequence equals it.
	 */
	public final synchronized void displayClient(String client) {
		// The selection is captured as a key before rows is replaced, because the same index will
		// point at another row afterwards.
		Double selectedKey = this.getKey(this.selectedRow);

		Set set = allOrders;
		try {

			switch (this.filterIndex) {

				case 1:
				set = this.activeSet;
				break;

				case 2:
				set = this.cancelledSet;
				break;

				case 3:
				set = this.waitingSet;
				break;

				case 4:
				set = this.expiredSet;
				break;

				case 5:
				set = this.rejectedSet;
				break;

				case 6:
				set = this.sentSet;
				break;

				case 7:
				set = this.stoppedSet;
				break;
			}

			TreeSet targetSet = new TreeSet();

			String filterStr = this.filterField.getText();

			// rows is first set to the whole chosen set, so getRecord and getKey work on index i
			// in the loops below. The ascending flag changes only the visiting order, not which
			// keys are seen.
			this.rows = set.toArray();

			if (client.length() > 0 && !client.equals("ALL")) {

				for (int i = 0; i < this.rows.length; i++) {

					HashMap dataMap = this.getRecord(i);
					if (dataMap == null) continue;

					if (dataMap.get("ACCNO").equals(client)) {
						if (filterStr != null && filterStr.length() > 0) {
							//allow filter
							if (this.matchesOrderSeq(dataMap, filterStr, this.getKey(i))) {
								targetSet.add(this.getKey(i));
							}
						}
						else {
							//no filter
							targetSet.add(this.getKey(i));
						}
					}
				}
			}
			else {
				//ALL
				String userCode = this.db.getUser();

				if (this.mode != 4) {
					for (int i = 0; i < this.rows.length; i++) {
						HashMap dataMap = this.getRecord(i);
						if (dataMap == null) continue;
						String accNo = "";
						String createdBy = "";
						String updatedBy = "";
						if (dataMap.containsKey("ACCNO")) accNo = (String) dataMap.get("ACCNO");
						if (dataMap.containsKey("CREATED_BY")) createdBy = (String) dataMap.get(
							"CREATED_BY");
						if (dataMap.containsKey("UPDATED_BY")) updatedBy = (String) dataMap.get(
							"UPDATED_BY");

						//yes, this customer is related to me, direct or indirect
						if (this.accountSet.contains(accNo) || createdBy.equals(
							userCode) || updatedBy.equals(userCode)) {

							if (filterStr != null && filterStr.length() > 0) {
								//allow filter
								if (this.matchesOrderSeq(dataMap, filterStr, this.getKey(i))) {
									targetSet.add(this.getKey(i));
								}
							}
							else {
								//no filter
								targetSet.add(this.getKey(i));
							}
						}
						else {
							continue;
						}
					}
				}
				else {
					// Display mode only matters here in mode 4 with an ALL or empty client.
					switch (this.displayModeCombo.getSelectedIndex()) {

						case 0:
						for (int i = 0; i < this.rows.length; i++) {
							HashMap dataMap = this.getRecord(i);
							if (dataMap == null) continue;

							if (filterStr != null && filterStr.length() > 0) {
								//allow filter
								if (this.matchesOrderSeq(dataMap, filterStr, this.getKey(i))) {
									targetSet.add(this.getKey(i));
								}
							}
							else {
								//no filter
								targetSet.add(this.getKey(i));
							}
						}
						break;

						case 1:
						case 2:
						for (int i = 0; i < this.rows.length; i++) {
							HashMap dataMap = this.getRecord(i);
							if (dataMap == null) continue;
							String accNo = "";
							String createdBy = "";
							String updatedBy = "";
							if (dataMap.containsKey("ACCNO")) accNo = (String) dataMap.get("ACCNO");
							if (dataMap.containsKey("CREATED_BY")) createdBy = (String) dataMap.get(
								"CREATED_BY");
							if (dataMap.containsKey("UPDATED_BY")) updatedBy = (String) dataMap.get(
								"UPDATED_BY");

							//yes, this customer is related to me, direct or indirect
							if (this.accountSet.contains(accNo) || createdBy.equals(
								userCode) || updatedBy.equals(userCode)) {
								if (filterStr != null && filterStr.length() > 0) {
									//allow filter
									if (this.matchesOrderSeq(dataMap, filterStr, this.getKey(i))) {
										targetSet.add(this.getKey(i));
									}
								}
								else {
									//no filter
									targetSet.add(this.getKey(i));
								}
							}
							else {
								continue;
							}
						}
						break;

						case 3:
						// Dealer mode compares CREATED_BY and UPDATED_BY with the account combo
						// text instead of using accountSet.
						String sdealer = this.accountCombo.getSelectedItem().toString();
						for (int i = 0; i < this.rows.length; i++) {
							HashMap dataMap = this.getRecord(i);
							if (dataMap == null) continue;
							String createdBy = "";
							String updatedBy = "";
							if (dataMap.containsKey("CREATED_BY")) createdBy = (String) dataMap.get(
								"CREATED_BY");
							if (dataMap.containsKey("UPDATED_BY")) updatedBy = (String) dataMap.get(
								"UPDATED_BY");

							//created or updated by the selected dealer
							if (createdBy.equals(sdealer) || updatedBy.equals(
								sdealer)) {
								if (filterStr != null && filterStr.length() > 0) {
									//allow filter
									if (this.matchesOrderSeq(dataMap, filterStr, this.getKey(i))) {
										targetSet.add(this.getKey(i));
									}
								}
								else {
									//no filter
									targetSet.add(this.getKey(i));
								}
							}
						}
						break;
					}
				}
			}

			// TreeSet order puts rows in ascending key order, by ptid and then by action, before
			// any column sort.
			this.rows = targetSet.toArray();

			this.sortRecords();

			this.updating = true;
			this.tableModel.fireTableDataChanged();
			this.updating = false;

			//select row
			if (selectedKey > 0) {
				for (int i = 0; i < this.rows.length; i++) {
					Double key = this.getKey(i);
					if (key.equals(selectedKey)) {
						this.table.setRowSelectionInterval(i, i);
						this.selectedRow = i;
						return;
					}
				}
				this.selectedRow = -1;
			}
		}
		catch (Exception e) {
			UI.printIt(new StringBuffer("ProgramOrderPane-displayClient: ").
								 append(e).toString());
		}
	}

	/**
	 * Exact string match against the row's trigger order sequence; rows without one never match,
	 * so a filter hides orders with no linked trigger.
	 */
	private boolean matchesOrderSeq(HashMap dataMap, String filterStr,
			Double key) {
		try {
			String seq = EFOOrder.getTriggerOrderSeq(dataMap,
				EFOOrder.getActionSeq(key));
			if (seq != null && seq.equals(filterStr)) {
				return true;
			}
			else {
				return false;
			}
		}
		catch (Exception e) {
			UI.printIt(
				new StringBuffer("EFOOrder.isFilterOSeq.e:").append(e).toString());
			return false;
		}
	}

	/**
	 * Uses the numbering shared with filterIndex: 1 active, 2 cancelled, 3 pending, 5 rejected, 6
	 * sent, 7 stopped. W and other letters fall through to the expiry check, giving 4 when the
	 * record has expired and -1 otherwise. An expired record with a known letter still gets that
	 * letter's code.
	 */
	private static int getStatusCode(HashMap dataMap, HashMap orderMap) {
		try {
			String status = (String) orderMap.get("STATUS");
			if (status == null || status.length() <= 0) status = "-";
			char st = status.charAt(0);
			switch (st) {
				case 'P': //Pending
				return 3;

				case 'A': //Active
				return 1;

				case 'F': //Rejected
				case 'R':
				return 5;

				case 'S': //Sent
				return 6;

				case 'C': //Cancelled
				return 2;

				case 'L': //Stopped
				case 'X':
				return 7;

				default:
			}

			if (dataMap.get("EXPIRED").equals("Y")) {
				return 4;
			}
			else {
				return -1;
			}
		}
		catch (Exception ex) {
			return -1;
		}
	}

	/**
	 * Groups rows by an integer sort key in a TreeMap, then writes the groups from the largest key
	 * to the smallest, with keys inside a group kept ascending. For example, status codes 5.01→1,
	 * 6.01→2 and 7.01→1 give [6.01, 5.01, 7.01], which the view, with ascending true, reads
	 * backwards as 7.01, 5.01, 6.01.
	 */
	private void sortRecords() {
		try {
			//only sort these columns, the other columns not allow sorting
			switch (sortColumn) {
				case 3:
				case 5:
				case 11:
				case 14:
				break;

				case 17:
					if (this.mode == 2) {
						return;
					}
				break;

				default:
				return;
			}

			TreeMap sortMap = new TreeMap();
			HashMap dataMap = null, orderMap = null;
			TreeSet targetSet = null;
			Object value = null;
			HashMap actionMap = null;
			Integer key = 0;
			for (int i = 0; i < this.rows.length; i++) {
				dataMap = this.getRecord(i);
				// A row without a record stops the sort and leaves rows untouched.
				if (dataMap == null) return;
				actionMap = (HashMap) dataMap.get("ACTIONS");
				orderMap = (HashMap) actionMap.get(
						EFOOrder.getActionSeq(this.getKey(i)));
				switch (sortColumn) {

					case 3: //type
					value = (String) dataMap.get("PTTYPE");
					// Values are parsed as integers, so a non-numeric stock code, user or account
					// throws; the outer catch drops it and rows stay unsorted.
					key = new Integer( (String) value);
					break;

					case 5: //stock code
					value = (String) orderMap.get("StockCode");
					key = new Integer( (String) value);
					break;

					case 11: //status
					key = new Integer(EFOOrder.getStatusCode(dataMap, orderMap));
					break;

					case 14: //created by
					value = (String) dataMap.get("CREATED_BY");
					key = new Integer( (String) value);
					break;

					case 17: //acc
					value = (String) dataMap.get("ACCNO");
					key = new Integer( (String) value);
					break;

					default:
				}
				targetSet = (TreeSet) sortMap.get(key);
				if (targetSet == null) {
					targetSet = new TreeSet();
					sortMap.put(key, targetSet);
				}
				targetSet.add(this.getKey(i));
			}
			try {
				targetSet = null;
				Object values[] = sortMap.values().toArray();
				// temps has exactly one slot per row, since every key falls into exactly one
				// group.
				Object temps[] = new Object[this.rows.length];
				Object subValues[] = null;

				int valueSize = 0;
				//add one by one
				for (int j = values.length; j > 0; j--) {
					subValues = ( (Collection) values[j - 1]).toArray();
					for (int k = 0; k < subValues.length; k++) {
						temps[valueSize++] = subValues[k];
					}
				}

				this.rows = temps; //done sorting
			}
			catch (ClassCastException e) {
				UI.printIt(new StringBuffer("sortList.ClassCast: ").append(e.
					getMessage()).toString());
			}
			catch (NullPointerException e) {
				UI.printIt(new StringBuffer("sortList.NullPointer: ").append(e.
					getMessage()).toString());
			}
			catch (ArrayIndexOutOfBoundsException e) {
				UI.printIt(new StringBuffer("sortList.ArrayIndexOutOfBounds: ").
									 append(e.getMessage()).toString());
			}

		}

		catch (Exception e) {}
	}

	/**
	 * Only SELECTED events refilter. The status combo sets the new filterIndex, while the
	 * display-mode and account combos replace accountSet and keep the old index.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			int index = this.filterIndex;
			if (e.getSource() == this.statusCombo) {
				index = this.statusCombo.getSelectedIndex();
			}
			else if (e.getSource() == this.displayModeCombo) {
				switch (this.displayModeCombo.getSelectedIndex()) {

					case 0:
					//all alloted accounts
					this.accountSet = new HashSet(this.accountMap.values());
					break;

					case 1:
					//only my accounts allocated to me
					this.accountSet = new HashSet((Collection) this.accountMap.get(
						this.db.getUser()));
					break;

					case 2:
					this.accountSet = new HashSet((Collection) this.accountMap.get(

						this.accountCombo.getSelectedItem()));
					break;
				}
			}

			else if (e.getSource() == this.accountCombo) {
				switch (this.displayModeCombo.getSelectedIndex()) {

					case 0:
					case 1:
					// In display modes 0 and 1, an account pick tries to switch the display mode
					// to index 3; setSelectedIndex fires this listener again.
					if (this.displayModeCombo.getItemCount() >= 3) {
						//set to selected
						this.displayModeCombo.setSelectedIndex(3);
					}
					this.accountSet = new HashSet((Collection) this.accountMap.get(

						this.accountCombo.getSelectedItem()));
					break;

					case 2:
					case 3:
					//update sales dealer
					this.accountSet = new HashSet((Collection) this.accountMap.get(

						this.accountCombo.getSelectedItem()));
					break;
					default:
				}
			}
			this.filterIndex = index;
			String client = this.db.getCurrentRequestClient();
			this.displayClient(client);
		}

		// Focus returns to the table after every item event, deselections included.
		this.table.requestFocus();
	}

	/**
	 * Only an active (A), unexpired action can be cancelled. The user confirms in an EFOConfirm
	 * dialog; on confirmation, a 9002 request with ACCNO, PTID and a password goes to DB. The PTID
	 * of the whole record is sent, not the action number.
	 */
	public final void cancelOrder(final int row) {
		if (this.busy) return;
		try {
			HashMap selectedMap = this.getRecord(row);
			if (selectedMap == null) return;
			HashMap actionMap = (HashMap) selectedMap.get("ACTIONS");
			if (actionMap == null) return;
			HashMap orderMap = (HashMap) actionMap.get(
					EFOOrder.getActionSeq(this.getKey(row)));
			if (orderMap == null) return;
			// busy is set only after the lookups, so the early returns above never leave it set,
			// and the end of the method clears it even after an exception.
			this.busy = true;
			String status = (String) orderMap.get("STATUS");
			if (status == null || status.length() <= 0) status = "-";
			char state = status.charAt(0);
			if (state == 'A') { //can be cancelled if status == 1 (active)
				if (!selectedMap.get("EXPIRED").equals("N")) {
					//expired
				}
				else {
					//active
					EFOConfirmBuilder builder = new EFOConfirmBuilder(selectedMap,
						this.frame, this.mode, this.language, this.font);
					EFOConfirm confirm = builder.createConfirm();
					confirm.setPwd(this.frame.getTxPwd());
					confirm.showDialog();
					//while no response
					while (!confirm.isDismissed()) {
						// Polls every 500 ms until the dialog reports dismissal or is no longer
						// visible; when called from the click handler, this wait runs on the Swing
						// event thread.
						try {
							Thread.sleep(500);
						}
						catch (InterruptedException ex) {}
						if (!confirm.isVisible()) break;
					}
					if (confirm.isConfirmed()) {
						HashMap requestRecord = new HashMap();
						requestRecord.put("ACCNO", (String) selectedMap.get("ACCNO"));
						requestRecord.put("PTID", (Integer) selectedMap.get("PTID"));
						// In mode 2 the password typed in the dialog is sent; in other modes the
						// stored transaction password from DB is sent.
						if (this.mode == 2) {
							requestRecord.put("USERPWD", confirm.getPassword());
						}
						else {
							requestRecord.put("USERPWD", this.db.getTxPasswd());
						}
						this.db.sendProgramTrade(9002, requestRecord);
					}
					// The dialog is disposed and the selection cleared whether or not the user
					// confirmed.
					confirm.dispose();
					this.selectedRow = -1;
					this.table.clearSelection();
					if (this.frame != null) {
						this.frame.toFront();
					}
				}
			}
		}
		catch (Exception e) {
			System.out.println(
					new StringBuffer("ProgramTradeOrder(CancelOrder): ").append(e).
					toString());
		}
		this.busy = false;
	}


	/**
	 * Only recurring orders (type 10) whose selected action is active and unexpired can be edited.
	 * ModifyRecur gets the current RECURLEFT count and the PTID as text, and busy is cleared once
	 * setVisible returns.
	 */
	public final void modifyRecurLeft(final int row) {
		if (this.busy) return;
		try {
			HashMap selectedMap = this.getRecord(row);
			if (selectedMap == null) return;
			int ptType = Integer.parseInt((String) selectedMap.get("PTTYPE"));
			if (ptType != 10) return;
			HashMap actionMap = (HashMap) selectedMap.get("ACTIONS");
			if (actionMap == null) return;
			HashMap orderMap = (HashMap) actionMap.get(
					EFOOrder.getActionSeq(this.getKey(row)));
			if (orderMap == null) return;
			this.busy = true;
			String status = (String) orderMap.get("STATUS");
			if (status == null || status.length() <= 0) status = "-";
			char state = status.charAt(0);
			if (state == 'A') { //can be edited if status == 1 (active)
				if (!selectedMap.get("EXPIRED").equals("N")) {
					//expired
				}
				else {
					//active
					int recurLeft = Integer.parseInt(
						(String) selectedMap.get("RECURLEFT"));
					String ptid = (new StringBuffer().
						append( (Integer) selectedMap.get("PTID"))).toString();

					ModifyRecur editor = new ModifyRecur(this.frame, this.db,
						recurLeft, ptid, this.language, this.font);
					editor.setVisible(true);

				}
			}
		}
		catch (Exception e) {
			System.out.println(
					new StringBuffer("EFOOrder(ModifyRecurLeft): ").append(e).
					toString());
		}
		this.busy = false;
	}

	/**
	 * Has labels for types 1 to 3 and 5 to 10; type 4 and unknown types show -. Language 1 picks
	 * English, and any other value Chinese.
	 */
	private String getPtTypeName(int ptType) {
		try {
			switch (ptType) {

				case 1:
				if (this.language == 1) {
					return Eng.ptTRIGGERED;
				}
				else {
					return Chi.ptTRIGGERED;
				}

				case 2:
				if (this.language == 1) {
					return Eng.ptRELATED;
				}
				else {
					return Chi.ptRELATED;
				}

				case 3:
				if (this.language == 1) {
					return Eng.ptSTOPLOSS;
				}
				else {
					return Chi.ptSTOPLOSS;
				}

				case 5:
				if (this.language == 1) {
					return Eng.ptTIME;
				}
				else {
					return Chi.ptTIME;
				}

				case 6:
				if (this.language == 1) {
					return EfoMonitorLabels.limitOrMarketPrice;
				}
				else {
					return ChineseLabels.limitOrMarketPrice;
				}

				case 7:
				if (this.language == 1) {
					return EfoMonitorLabels.exclusive;
				}
				else {
					return ChineseLabels.exclusive;
				}

				case 8:
				if (this.language == 1) {
					return EfoMonitorLabels.reverse;
				}
				else {
					return ChineseLabels.reverse;
				}

				case 9:
				if (this.language == 1) {
					return EfoMonitorLabels.multiConditional;
				}
				else {
					return ChineseLabels.multiConditional;
				}

				case 10:
				if (this.language == 1) {
					return EfoMonitorLabels.RECUR;
				}
				else {
					return ChineseLabels.RECUR;
				}

				default:
				return "-";
			}
		}
		catch (Exception ex) {
			return "-";
		}
	}

	/**
	 * Only the expand button's + and - commands act; the combos also send actions here, but with
	 * another command, so they return at once. getKey and getRecord read ascending on every call,
	 * so flipping it needs only a data-changed event, not a re-sort.
	 */
	public void actionPerformed(final ActionEvent e) {
		if (e.getActionCommand().equals("+")) {
			((JButton) e.getSource()).setIcon(this.downIcon);
			((JButton) e.getSource()).setActionCommand("-");
			this.ascending = false;
		}
		else if (e.getActionCommand().equals("-")) {
			((JButton) e.getSource()).setIcon(this.upIcon);
			((JButton) e.getSource()).setActionCommand("+");
			this.ascending = true;
		}
		else {
			return;
		}
		this.tableModel.fireTableDataChanged();
		this.table.requestFocus();
	}

	/**
	 * Creates every toolbar control in every mode, so setLanguage, applyFont and the sound methods
	 * always find them. The display-mode and account combos are placed only in mode 4, and the
	 * sound controls only in mode 2.
	 */
	private JPanel buildToolPanel() {
		JPanel panel = new JPanel();

		try {
			// A missing icon makes ImageIcon throw; the error is logged and the icon field stays
			// null.
			this.downIcon = new ImageIcon(Commander.class.getResource(
					"/down_off.gif"));
			this.upIcon = new ImageIcon(Commander.class.getResource(
					"/up_off.gif"));
		}
		catch (NullPointerException npe) {
			UI.printIt("ProgramTrade - Image Not Found!");
		}

		this.expandButton = new JButton(this.upIcon);
		this.expandButton.setToolTipText(Chi.omORDERING);
		this.expandButton.setActionCommand("+");
		CLabel.fixSize(this.expandButton, 20, 19);
		this.expandButton.addActionListener(this);

		this.statusLabel = new JLabel(Chi.omSTATUSL, JLabel.RIGHT);
		CLabel.fixSize(this.statusLabel, 43, 20);

		// The status combo starts with PREOPENSTATUSCLT; setLanguage later swaps in PTSTATUS.
		this.statusNames = Chi.PREOPENSTATUSCLT;
		this.displayModes = Chi.DISPLAYMODE;

		this.displayModeCombo = new JComboBox(this.displayModes);
		CLabel.fixSize(this.displayModeCombo, 60, 19);
		this.displayModeCombo.addItemListener(this);
		this.displayModeCombo.addActionListener(this);

		this.accountCombo = new JComboBox(this.accountKeys);
		this.accountCombo.setFont(UI.PLAIN10ENG);
		CLabel.fixSize(this.accountCombo, 80, 19);

		this.statusCombo = new JComboBox(this.statusNames);
		CLabel.fixSize(this.statusCombo, 100, 19);

		this.statusCombo.addItemListener(this);
		this.statusCombo.addActionListener(this);

		this.orderSeqLabel = new JLabel(Chi.ptORDERSEQ, JLabel.RIGHT);
		CLabel.fixSize(this.orderSeqLabel, 80, 20);

		this.filterField = new JTextField();
		this.filterField.addKeyListener(this);
		CLabel.fixSize(this.filterField, 100, 19);

		try {
			// If loading the sound fails, soundPlayer stays null and playSound skips playing.
			this.soundPlayer = new SoundPlayer("/sound/ding.wav");
		}
		catch (Exception ex) {

		}

		this.soundCheckBox = new JCheckBox();
		this.soundCheckBox.setMargin(new Insets(0, 0, 0, 0));
		CLabel.fixSize(this.soundCheckBox, 16, 16);

		this.soundLabel = new CLabel(Chi.SOUND, JLabel.RIGHT, Color.black);
		this.soundLabel.setToolTipText("已發出音響效果");
		CLabel.fixSize(this.soundLabel, 32, 16);

		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		panel.add(Box.createRigidArea(new Dimension(2, 5)));
		panel.add(this.expandButton);
		panel.add(Box.createRigidArea(new Dimension(2, 5)));
		panel.add(this.statusLabel);

		if (this.mode == 4) {
			panel.add(this.displayModeCombo);
			panel.add(this.accountCombo);
		}

		panel.add(this.statusCombo);
		panel.add(Box.createRigidArea(new Dimension(2, 5)));
		panel.add(this.orderSeqLabel);
		panel.add(this.filterField);

		panel.add(Box.createRigidArea(new Dimension(2, 5)));
		if (this.mode == 2) {
			panel.add(this.soundLabel);
			panel.add(this.soundCheckBox);
		}
		return panel;
	}

	/**
	 * Recurring orders (type 10) keep one condition per action, keyed like ACTIONS, so the
	 * action's own condition is used; other types read condition "1". Returns null for missing
	 * conditions, a missing condition entry, no TRIGGERORDERSEQ, or a parse error.
	 */
	private static String getTriggerOrderSeq(HashMap parentMap, String seq) {
		try {
			HashMap actionMap = (HashMap) parentMap.get("CONDITIONS");
			if (actionMap == null) return null;
			if (seq == null) return null;
			HashMap orderMap = null;
			int ptType = Integer.parseInt( (String) parentMap.get("PTTYPE"));
			switch (ptType) {
				case 10:
				orderMap = (HashMap) actionMap.get(seq);
				break;

				default:
				orderMap = (HashMap) actionMap.get("1");
			}
			//no condition map,
			if (orderMap == null) return null;
			if (!orderMap.containsKey("TRIGGERORDERSEQ")) return null;
			else return (String) orderMap.get("TRIGGERORDERSEQ");
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Always reads condition "1"; returns null when it or TRIGGERPREF is missing.
	 */
	private static String getTriggerPref(HashMap parentMap) {
		try {
			HashMap orderMap = (HashMap) parentMap.get("CONDITIONS");
			if (orderMap == null) return null;
			orderMap = (HashMap) orderMap.get("1");
			//no condition map,
			if (orderMap == null) return null;
			if (!orderMap.containsKey("TRIGGERPREF")) return null;
			else return (String) orderMap.get("TRIGGERPREF");
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Plays at most once per pending flag, and only when the box is ticked. While the box is
	 * unticked the flag stays set, so ticking it later and calling again plays the earlier sound.
	 */
	public final void playSound() {
		try {
			if (this.soundCheckBox.isSelected()) {
				if (this.soundPending) {
					if (this.soundPlayer != null) {
						this.soundPlayer.play();
					}
				}
				this.soundPending = false;
			}
		}
		catch (Exception ex) {
			System.out.println(
				new StringBuffer("ProgramOrder-PlaySound: ").append(ex).toString());
		}
	}

	public final boolean isSoundSelected() {
		return this.soundCheckBox.isSelected();
	}

	public final void setSoundSelected(boolean sel) {
		this.soundCheckBox.setSelected(sel);
	}

	public final JTable getTable() {
		return this.table;
	}

	/**
	 * Builds ptid-action, e.g. 123-1, plus the formatted order, and hands it to DB with message
	 * type 3. Chinese is used for language 2 and English otherwise, and errors are ignored.
	 */
	private void showSentMessage(Double key, HashMap orderMap) {
		try {
			if (this.db == null) return;
			StringBuffer sb = new StringBuffer(Integer.toString(
				EFOOrder.getPtid(key).intValue()))
				.append("-").append(EFOOrder.getActionSeq(key));
			String s = sb.toString();
			if (this.language == 2) {
				sb = new StringBuffer(Chi.pTrade).append("(").append(s).append(
						") ");
				sb = sb.append(this.orderFormatter.formatOrder(orderMap))
					.append(" 已發出");
				s = sb.toString();
			}
			else {
				sb = new StringBuffer("EFO (").append(s).append(
						") ").append(this.orderFormatter.formatOrder(orderMap)).
						append(" sent");
				s = sb.toString();
			}
			this.db.showMessage(s, 3);
		}
		catch (Exception ex) {}
	}

	/**
	 * Only OrderMonitorMod objects act: their orderSeq becomes the filter text, so the table then
	 * lists the orders whose trigger order sequence equals it.
	 */
	public final void applyMonitorOrder(Object o) {
		if (o == null) return;
		try {
			if (o instanceof OrderMonitorMod) {
				OrderMonitorMod rs = (OrderMonitorMod) o;

				this.filterField.setText(rs.orderSeq);

				String client = this.db.getCurrentRequestClient();
				this.displayClient(client);
			}
		}
		catch (Exception ex) {}
	}

	public final void setFilterText(String s) {
		try {
			this.filterField.setText(s);
			String client = this.db.getCurrentRequestClient();
			this.displayClient(client);

		}
		catch (Exception ex) {}
	}

	public final void clearFilter() {
		this.filterField.setText("");
		String client = this.db.getCurrentRequestClient();
		this.displayClient(client);
	}

	public void keyReleased(KeyEvent e) {
		//nothing
	}

	public void keyTyped(KeyEvent e) {
		//nothing
	}

	/**
	 * Enter applies the filter text and Escape clears it; typing alone does not refilter.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getSource() == this.filterField) {
			switch (e.getKeyCode()) {
				case KeyEvent.VK_ENTER:
				String client = this.db.getCurrentRequestClient();
				this.displayClient(client);
				break;

				case KeyEvent.VK_ESCAPE:
				this.clearFilter();
				break;
			}
		}
	}

	/**
	 * level is not used; the call only re-applies the current language to the labels and combos.
	 */
	public final void setClientLevel(final String level) {
		try {
			this.setLanguage(this.language);
		}
		catch (Exception e) {}
	}

	/**
	 * Compares against the current language's names and returns -1 when none match.
	 */
	int getColumnIndex(String name) {
		int count = this.columnNames.length;
		for (int i = 0; i < count; i++) {
			if (name.equals(this.columnNames[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Row -1 blanks the message pane. The action number is parsed only as a check, so a malformed
	 * key or missing record throws and leaves the pane unchanged.
	 */
	void showOrderDetail(int row) {
		try {
			if (row == -1) {
				this.listPanel.setMessage(" ", 'N');
				return;
			}
			Double key = this.getKey(row);
			HashMap dataMap = this.getRecord(row);
			int ptType = Integer.parseInt((String) dataMap.get("PTTYPE"));
			Integer.parseInt(EFOOrder.getActionSeq(key));
			String detail;
			if (ptType == 10) {
				detail = this.orderFormatter.formatFullMessage(dataMap);
			}
			else {
				detail = this.orderFormatter.formatFullMessage(dataMap);
			}
			this.listPanel.setMessage(detail, 'B');
		}
		catch (Exception e) {}
	}

	/**
	 * Acts on F, R and S statuses only. For F, a numeric ERRORMSG becomes a bilingual text:
	 * unknown numbers keep the generic abnormal-reject text, and a non-numeric message is shown as
	 * it is. For R, ERRORMSG is shown unchanged.
	 */
	private void showRejectReason(int row) {
		try {
			Double key;
			HashMap dataMap = this.getRecord(row);
			if (dataMap == null) return;
			key = this.getKey(row);
			HashMap actionMap = (HashMap) dataMap.get("ACTIONS");
			if (actionMap == null) return;
			HashMap orderMap = (HashMap) actionMap.get(
					EFOOrder.getActionSeq(key));
			if (orderMap == null) return;
			String orderSeq = (String) orderMap.get("OrderSeqNo");
			String msg = (String) orderMap.get("ERRORMSG");
			String status = (String) orderMap.get("STATUS");
			if (!status.equals("F") && !status.equals("R") &&
					!status.equals("S")) return; //Nothing
			if (status.equals("F")) {
				if (msg == null) {
					msg = "不尋常拒絕指令\nOrder rejected Abnormally";
				}
				else { //numbers
					try {
						String chiMsg = "不尋常拒絕指令\nOrder rejected Abnormally";
						int no = Integer.parseInt(msg);
						switch (no) {
							case -101:
							chiMsg = "監察系統連線發生錯誤\nMonitor System Connection Failure";
							break;

							case -102:
							chiMsg = "監察失敗\nMonitor failure";
							break;

							case 100:
							chiMsg = "監察系統沒有此項紀錄\nNo such record in Monitor System";
							break;

							case 101:
							case 102:
							case 103:
							case 104:
							chiMsg = "監察資料輸入錯誤\nInvalid parameter for monitor ";
							break;

							case 105:
							chiMsg = "監察條件已在觸發範圍內，拒絕接收。\nTrigger condition reached. Order not accepted. ";
							break;

							case 106:
							chiMsg = "不能在此時段輸入時間盤\nTime order not yet opened";
							break;

							case 107:
							chiMsg = "\"觸發時間\" 不在可接受時段內\nTrigger time prohibited";
							break;

							case 108:
							chiMsg = "監察盤價錢與監察條件價錢必須有一定距離\nPlease take a given range between monitor order price and monitor condition price";
							break;

							case 109:
							chiMsg = "此觸發時間已超出預設數量總上限\nOver time setting limit";
							break;
						}
						msg = chiMsg;
					}
					catch (NumberFormatException ex) {}
				}
			}
			// Rejected rows open a dialog titled with the raw key, e.g. 123.01, and then clear the
			// selection.
			String title = "";
			if (status.equals("F") || status.equals("R")) {
				if (this.language == 2) {
					title = new StringBuffer("拒絕原因（編號：").append(key).append("）").
						toString();
				}
				else {
					title = new StringBuffer("Reject Reason (No.: ").append(key).
						append(")").toString();
				}
				JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.PLAIN_MESSAGE);
				this.selectedRow = -1;
				this.table.clearSelection();
				return;
			}

			// A sent row asks DB to select its order by sequence number instead of opening a
			// dialog; a non-numeric sequence does nothing.
			if (status.equals("S") && orderSeq != null) {
				try {
					if (this.db != null) {
						this.db.setSelection(Long.parseLong(orderSeq));
					}
					this.selectedRow = -1;
					this.table.clearSelection();
					return;
				}
				catch (NumberFormatException ex) {} //nothing

			}

		}
		catch (Exception ex) {

		}
	}

	/**
	 * The stock column requests that stock. The account column, outside mode 2, requests client
	 * info. The monitor column, for types 2, 8 and 10, selects the trigger order in DB and filters
	 * this table by it. The selection is cleared afterwards in every case.
	 */
	private void handleDoubleClick(int row, int column) {
		try {
			HashMap dataMap = this.getRecord(row);
			if (dataMap == null) return;
			Double key = this.getKey(row);
			String seq = EFOOrder.getActionSeq(key);
			HashMap actionMap = (HashMap) dataMap.get("ACTIONS");
			if (actionMap == null) return;
			HashMap orderMap = (HashMap) actionMap.get(seq);
			if (orderMap == null) return;

			if (column == 5) {
				String code = (String) orderMap.get("StockCode");
				if (code == null) return;
				if (this.db != null) {
					this.db.requestStock(code);
				}

			}
			else if (column == 17 && this.mode != 2) {
				String acc = (String) dataMap.get("ACCNO");
				if (acc == null) return;
				if (this.db != null) {
					this.db.requestClientInfoOnly(acc);
				}

			}
			else if (column == 4) { //condition monitor
				int ptType = Integer.parseInt( (String) dataMap.get("PTTYPE"));
				switch (ptType) {

					case 2:
					case 8:
					case 10:
					String sn = EFOOrder.getTriggerOrderSeq(dataMap, seq);
					if (sn != null) {
						try {
							if (this.db != null) {
								this.db.setSelection(Long.parseLong(sn));
							}
							// When DB is present, a non-numeric sequence throws in parseLong
							// before the filter is set.
							this.setFilterText(sn);
						}
						catch (NumberFormatException nfe) {}
					}
					break;
					default:
				}
			}
		}
		catch (Exception ex) {}
		this.selectedRow = -1;
		this.table.clearSelection();
	}



	/**
	 * Only triggered orders (type 1) can be resent, and the whole record goes to the frame; busy
	 * is reset on every path.
	 */
	private void resendOrder(int row) {
		if (this.busy) return;
		this.busy = true;
		try {
			HashMap selectedMap = this.getRecord(row);
			if (selectedMap == null) {
				this.busy = false;
				return;
			}
			int ptType = Integer.parseInt( (String) selectedMap.get("PTTYPE"));
			if (ptType != 1) {
				this.busy = false;
				return;
			}

			if (this.frame != null) {
				this.frame.resendEFO(selectedMap);
			}
		}
		catch (Exception e) {
			System.out.println(
					new StringBuffer("ProgramTradeOrder(ResendOrder): ").append(e).
					toString());
		}
		this.busy = false;
	}
}
