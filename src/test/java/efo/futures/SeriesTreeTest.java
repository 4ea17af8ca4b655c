/*
 * Builds a SeriesTree from a small HKFE instrument map and reads back the node labels of the JTree
 * inside it. Three things are checked: which products the default (client) tree holds, which ones
 * filter mode 1 adds, and that choosing a series fills the display field and name label. The XYZ
 * underlying (commodity 99) appears in no expected tree.
 */
package efo.futures;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import omni.db.RecInstrumentItem;
import omni.db.RecMarketItem;
import omni.db.RecSeriesItem;
import omni.db.RecUnderlyingItem;
import omni.db.Series;
import omni.obj.client.InstrumentInfoMap;

import org.junit.Test;

public class SeriesTreeTest
{
    /**
     * Series(market, commodity, group): the HSI futures are group 4 and the spreads group 5. So
     * the spreads' class "38-4001-5" is in the spread set of the ChineseNameMapper stub, while
     * 99-1-4 matches no product there.
     */
    private static InstrumentInfoMap instruments()
    {
        RecInstrumentItem futures = new RecInstrumentItem("HSI", "HSI Futures", new Series(38, 4001, 4),
            new RecSeriesItem[]{new RecSeriesItem("HSIZ6"), new RecSeriesItem("HSIF7")});
        RecInstrumentItem spreads = new RecInstrumentItem("HSI-S", "HSI Spreads", new Series(38, 4001, 5),
            new RecSeriesItem[]{new RecSeriesItem("HSIZ6F7")});
        RecInstrumentItem other = new RecInstrumentItem("XYZ", "XYZ Futures", new Series(99, 1, 4),
            new RecSeriesItem[]{new RecSeriesItem("XYZZ6")});
        return new InstrumentInfoMap(new RecMarketItem[]{new RecMarketItem("HKFE", "HKFE", new RecUnderlyingItem[]{
            new RecUnderlyingItem("HSI", "Hang Seng Index", new RecInstrumentItem[]{futures, spreads}),
            new RecUnderlyingItem("XYZ", "Other", new RecInstrumentItem[]{other})})});
    }

    /**
     * Depth-first search through the Swing containment tree that returns the first JTree found, or
     * null when there is none. Every Swing component is a Container, so the recursion reaches
     * nested panels.
     */
    private static JTree tree(Container c)
    {
        for (Component child : c.getComponents())
        {
            JTree found = child instanceof JTree ? (JTree) child
                : child instanceof Container ? tree((Container) child) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Lists the labels of a node's children, not of the node itself, separated by spaces, with
     * each child's own children in brackets. For example, one child A with leaves B and C gives
     * "A[B C]". Every user object must be a LabelItem, or the cast throws.
     */
    private static String names(TreeNode node)
    {
        String s = "";
        for (int i = 0; i < node.getChildCount(); i++)
        {
            TreeNode child = node.getChildAt(i);
            s += ((LabelItem) ((DefaultMutableTreeNode) child).getUserObject()).getName()
                + (child.getChildCount() > 0 ? "[" + names(child) + "]" : "") + " ";
        }
        return s.trim();
    }

    @Test
    public void clientTreeHoldsTheOfferedProductsWithoutSpreads()
    {
        SeriesTree seriesTree = new SeriesTree();
        // In the expected text, Z6 and F7 show as Dec and Jan. The two series appear both under
        // the HSI Futures node and as direct children of the root, while the spreads instrument is
        // left out in the default mode.
        seriesTree.buildTree(instruments(), false);
        TreeNode root = (TreeNode) tree(seriesTree).getModel().getRoot();
        assertEquals("Hang Seng Index[HSI Futures[Hang Seng Index Futures Dec Hang Seng Index Futures Jan]]"
            + " Hang Seng Index Futures Dec Hang Seng Index Futures Jan", names(root));
    }

    @Test
    public void brokerTreeHoldsTheSpreadsToo()
    {
        SeriesTree seriesTree = new SeriesTree();
        // Mode 1 adds "HSI Spreads". Its series "HSIZ6F7" is seven characters, so the mapper stub
        // names only the product and adds no month.
        seriesTree.setFilterMode(1);
        seriesTree.buildTree(instruments(), false);
        TreeNode underlying = ((TreeNode) tree(seriesTree).getModel().getRoot()).getChildAt(0);
        assertEquals("HSI Futures[Hang Seng Index Futures Dec Hang Seng Index Futures Jan] HSI Spreads[Hang Seng Index Futures]",
            names(underlying));
    }

    @Test
    public void choosingASeriesFillsTheSeriesField()
    {
        SeriesTree seriesTree = new SeriesTree();
        JTextField field = new JTextField();
        JLabel name = new JLabel();
        seriesTree.setDisplayFields(field, name);
        // Language 2 gives Chinese names. Root child 0 is the underlying and child 1 is HSIZ6, so
        // child 2 is the direct HSIF7 leaf.
        seriesTree.setLanguage(2);
        seriesTree.buildTree(instruments(), false);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree(seriesTree).getModel().getRoot();
        seriesTree.onSeriesSelected(new TreePath(((DefaultMutableTreeNode) root.getChildAt(2)).getPath()));
        assertEquals("HSIF7", field.getText());
        // The label holds the product name after a leading space and no month.
        assertEquals(" 恒生指數期貨", name.getText());
    }
}
