/*
 * Stand-in for the terminal's order table (isurewin.bss.tools.NoEnterTable):
 * a JTable on which the Enter key does not move the selection to the next row.
 */
package isurewin.bss.tools;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class NoEnterTable extends JTable
{
    public NoEnterTable(TableModel model)
    {
        super(model);
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "none");
    }
}
