/*
 * Stand-in for the terminal's table layout keeper (isurewin.bss.tools.TableSetting):
 * reads and restores the order in which the user dragged a table's columns.
 */
package isurewin.bss.tools;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class TableSetting
{
    private JTable table;

    public TableSetting(JTable table)
    {
        this.table = table;
    }

    /** The model index of each column, in the order shown. */
    public int[] getColumnOrder()
    {
        int[] order = new int[table.getColumnCount()];
        for (int i = 0; i < order.length; i++)
            order[i] = table.convertColumnIndexToModel(i);
        return order;
    }

    public void setColumnOrder(int[] order)
    {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < order.length && i < cm.getColumnCount(); i++)
        {
            int from = table.convertColumnIndexToView(order[i]);
            if (from >= 0 && from != i)
                cm.moveColumn(from, i);
        }
    }
}
