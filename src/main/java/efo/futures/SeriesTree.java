/*
 * Builds and shows a selectable tree of trading series in a panel with an OK button and a hint
 * label. buildTree walks the markets, underlyings, instruments and series of an InstrumentInfoMap
 * and keeps only those that pass three filters: a product filter set, a fixed list of allowed
 * groups, and a spread set. It can show either a nested hierarchy or a flat list of series. When a
 * series node is chosen by double-click, Enter or the OK button, onSeriesSelected writes its
 * instrument id and product name into the text field and label given to setDisplayFields.
 * setDisplayFields must be called before a choice can reach those widgets.
 */
package efo.futures;

import efo.tools.OrderLayouts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import hsigui.mapper.ChineseNameMapper;
import omni.db.RecInstrumentItem;
import omni.db.RecMarketItem;
import omni.db.RecSeriesItem;
import omni.db.RecUnderlyingItem;
import omni.obj.client.InstrumentInfoMap;

public class SeriesTree extends JPanel implements TreeSelectionListener {

  public SeriesTree() {
    
    // Starts with no model, so the tree stays empty until buildTree installs one.
    tree.setModel(null);  
    tree.putClientProperty("JTree.lineStyle", "Angled");
    cellRenderer = new IconCellRenderer();
    tree.setCellRenderer(cellRenderer);
    // A single click toggles expand and collapse, so only a double-click on a row counts as a
    // choice.
    tree.setToggleClickCount(1);
    tree.setRootVisible(false);
    tree.setBackground(Color.white);
    tree.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(final MouseEvent e) {
        TreePath treePath = null;
        try {
          treePath = tree.getSelectionPath();
          // Only a double-click counts as a choice; the selection path is read before the click
          // count is tested.
          if (e.getClickCount() == 2) {
            onSeriesSelected(treePath);
          }
        } catch (Exception ex) { ; }
      }
    });
    tree.addKeyListener(new KeyAdapter() {
      public final void keyReleased(KeyEvent e) {
        TreePath treePath = tree.getSelectionPath();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          onSeriesSelected(treePath);
        }
      }
    });
    tree.getSelectionModel().setSelectionMode(
    TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    tree.setEditable(false);
    tree.addTreeSelectionListener(this);
    setLayout(new BorderLayout(0, 0));
    scrollPane = new JScrollPane(tree);
    scrollPane.getViewport().setOpaque(true);
    scrollPane.setViewportBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    scrollPane.setBackground(Color.white);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    JScrollBar vBar = scrollPane.getVerticalScrollBar();
    JScrollBar hBar = scrollPane.getHorizontalScrollBar();
    // Makes both scrollbars 8 pixels thick while keeping the current length.
    vBar.setPreferredSize(new Dimension(8, vBar.getHeight()));
    hBar.setPreferredSize(new Dimension(hBar.getWidth(), 8));
    
    final SeriesTree self = this;
    
    JPanel bottomPanel;
    // The bottom row is right-aligned and holds the hint label followed by the OK button.
    bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,2, 1)) ;
    okButton = new JButton("確定");
    okButton.setPreferredSize(new Dimension(100,20));    
    okButton.addKeyListener(new KeyAdapter() {
        public final void keyReleased(KeyEvent e) {
          TreePath treePath = self.tree.getSelectionPath();
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            self.onSeriesSelected(treePath);
          }
        }
    }); 
    // Any mouse click on the button, single or double, commits the current selection.
    okButton.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent e) {
          TreePath treePath = self.tree.getSelectionPath();
          self.onSeriesSelected(treePath);
      }
    });
    hintLabel = new JLabel();
    hintLabel.setText("選擇完成後請按<確定>");
    bottomPanel.add(hintLabel);
    bottomPanel.add(okButton);
    add (bottomPanel, BorderLayout.SOUTH);
    add(scrollPane, BorderLayout.CENTER);
  }
  
  /**
   * The selection is read here but not stored; choices are acted on only through onSeriesSelected.
   */
  public void valueChanged(TreeSelectionEvent e) {
    tree.getSelectionPaths();
  }

  /**
   * A value of 2 gives the Chinese labels and any other value gives English; the renderer is
   * switched too, and the reload redraws existing nodes in the new mode.
   */
  public final void setLanguage(int lang) {    
    language = lang;
    if (language == 2) {
      okButton.setText("確定");
      hintLabel.setText("選擇完成後請按<確定>");
    }
    else {
      okButton.setText("OK");
      hintLabel.setText("Please select <OK> ");
    }
    cellRenderer.setDisplayMode(lang);
    // treeModel is null until the first buildTree, so no reload happens before then.
    if (treeModel != null) treeModel.reload();
  }

  public final void setDisplayFont(Font f) {    
    hintLabel.setFont(f);
    okButton.setFont(f);
    tree.setFont(f);
    if (treeModel != null) treeModel.reload();
  }

  /**
   * In full mode (showSeriesOnly false) each series of an allowed-group instrument appears twice:
   * once nested under its instrument and once directly under the hidden root. In series-only mode
   * only allowed groups are kept, and their series become root children in a flat list. Example:
   * category "38-4001-4" with showSeriesOnly true is kept unless it is in the spread set and
   * filterMode is 2.
   */
  public final void buildTree(Object instrInfo, boolean showSeriesOnly) {
    rootNode = new DefaultMutableTreeNode(new LabelItem(icon, null, "Market"));
    RecMarketItem market;
    RecUnderlyingItem underlying;
    RecInstrumentItem instrument;
    RecSeriesItem series;
    RecUnderlyingItem[] arrUnderlying;
    RecMarketItem[] arrMarket;
    RecInstrumentItem[] arrInstrument;
    RecSeriesItem[] arrSeries;
    DefaultMutableTreeNode seriesNode;
    DefaultMutableTreeNode categoryNode;
    DefaultMutableTreeNode instrumentNode;
    DefaultMutableTreeNode underlyingNode;

    HashSet productFilterSet = null;
    HashSet allSpreadSet = null;
    // The allowed-group set is rebuilt from the array on every call.
    HashSet productSet = getAllowedGroups() ;
    int i, j;
    String category;
    ChineseNameMapper mapper = new ChineseNameMapper();
    productFilterSet = mapper.getProductFilterSet();
    mapper.getActiveSet();
    allSpreadSet = mapper.getAllSpreadSet();

    // With null input the method returns before the model is replaced, so the tree keeps whatever
    // it showed before.
    if (instrInfo == null) return;

    try {
      arrMarket = ((InstrumentInfoMap)instrInfo).getRecMarketItems();
      for (i = 0; i < arrMarket.length; i++) {
        market = arrMarket[i];
        arrUnderlying = market.getRecUnderlyingItems();

        for (j = 0; j < arrUnderlying.length; j++) {
          underlying = arrUnderlying[j];

          // The com_id is trimmed before lookup, so padded ids still match the filter set.
          if (productFilterSet.contains(underlying.com_id.trim())) {

            underlyingNode = new DefaultMutableTreeNode(new LabelItem(icon, null, underlying));
            if (!showSeriesOnly) { 
              rootNode.add(underlyingNode);
            }

            arrInstrument = underlying.getRecInstrumentItems();

            for (int k = 0; k < arrInstrument.length; k++) {

              instrument = arrInstrument[k];

              // The category key is market, commodity and instrument group joined by hyphens, the
              // same form as the allowedGroups entries.
              category = instrument.series.market + "-" + instrument.series.commodity + "-" + instrument.series.instrument_group;

              // In full mode every category passes the first test. Spread categories are dropped
              // only while filterMode is 2, which is the default.
              if ((productSet.contains(category) || (!showSeriesOnly)) &&(!allSpreadSet.contains(category) || filterMode != 2)){
                instrumentNode = new DefaultMutableTreeNode(new LabelItem(icon, null, instrument));
                if (!showSeriesOnly) {
                  underlyingNode.add(instrumentNode);
                }

                arrSeries = instrument.getRecSeriesItems();
                for (int l = 0; l < arrSeries.length; l++) {
                  series = arrSeries[l];
                  seriesNode = new DefaultMutableTreeNode(new LabelItem(icon, null, series));   
                  if (!showSeriesOnly) {
                    instrumentNode.add(seriesNode);
                    category = instrument.series.market + "-" + instrument.series.commodity + "-" + instrument.series.instrument_group;
                    // The extra root-level copy is made only for categories in the allowed-group
                    // list.
                    if (productSet.contains(category)) {
                      categoryNode = new DefaultMutableTreeNode(new LabelItem(icon, null, series));   
                      rootNode.add(categoryNode);
                    }
                  } else {
                    rootNode.add(seriesNode);
                  }                  

                  // Drop the underlying node when a series entry is missing :
                  if ((series == null) && (!showSeriesOnly)) {
                    rootNode.remove(underlyingNode);
                  }
                }   
              } 
            }

            // Remove empty underlying node :
            if (!showSeriesOnly) {
              // Any underlying that ended up with no instrument children is removed again, so the
              // tree shows no empty branches.
              if (underlyingNode.getChildCount() <= 0) {
                rootNode.remove(underlyingNode);
              }
            }
          }
        }
      }
    } catch (java.lang.ArrayIndexOutOfBoundsException ee) { 
    }
    catch (java.lang.NullPointerException eee) { 
    }
    catch (Exception eeee) { 
    }
    // The model is installed even after a caught exception, so a partly built tree is still shown.
    treeModel = new DefaultTreeModel(rootNode);
    tree.setModel(treeModel);
  }

  /**
   * Only nodes whose item is a RecSeriesItem have any effect; underlying and instrument nodes are
   * ignored. Nothing is written until setDisplayFields has supplied the text field.
   */
  public final void onSeriesSelected(TreePath treePath) {
    if (treePath == null) {
      return;
    }
    try {
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
      LabelItem label = (LabelItem) treeNode.getUserObject();
      Object item = label.getItem();
      if (item != null) {
        if (item instanceof RecSeriesItem) {
          RecSeriesItem series = (RecSeriesItem) item;
          String insId = series.ins_id.trim();
          if (insIdField != null && insId != null) {
            insIdField.setText(insId);
            // The trimmed id is placed in the field as is; the label gets the product name looked
            // up for the current language, with a leading space.
            insId = OrderLayouts.productName(this.language, insId, false);
            detailLabel.setText(" " + insId);
          }
        }
      }
    } catch (Exception e) {
      System.out.println("Tree Exception: Cannot send request\n" + e);
    }
  }

  public final void setFilterMode(int filterMode) {
    try {
      this.filterMode = filterMode;
    } catch (Exception e) {
    }
  }

  public final void setDisplayFields(JTextField insIdField, JLabel detailLabel) {
    try {
      this.insIdField = insIdField;
      this.detailLabel = detailLabel;
    } catch (Exception e) {
    }
  }

  /**
   * Copies allowedGroups into a set for constant-time membership checks during buildTree.
   */
  private HashSet getAllowedGroups(){
    HashSet ss = new HashSet();
    try{
      for ( int i =0 ; i < allowedGroups.length ; i++){
        ss.add(allowedGroups[i]);
      }
    }
    catch (ArrayIndexOutOfBoundsException ee ){ 
    }
    return ss ;
  }
 
  private int language = 0;
  private JTextField insIdField = null;
  private JLabel detailLabel = null;
  private JTree tree = new JTree();
  private DefaultMutableTreeNode rootNode;
  private DefaultTreeModel treeModel;
  private IconCellRenderer cellRenderer;
  /**
   * Every LabelItem is created with this null icon.
   */
  private static final ImageIcon icon = null;
  /**
   * Mode 2 hides the categories listed in the spread set; any other value shows them.
   */
  private int filterMode = 2;
  private JScrollPane scrollPane = null;
  private JButton okButton;
  private JLabel hintLabel;
  /**
   * Category keys in market-commodity-group form; in series-only mode only these are listed.
   */
  private String[] allowedGroups = new String[]{
  		"34-4002-4",
      "16-4004-4",
      "38-4001-4",
      "38-4008-4"
      };

}
