/*
 * Stand-in for the terminal's table header renderer (isurewin.bss.tools.HeaderRenderer):
 * header cells in the given colours and font.
 */
package isurewin.bss.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HeaderRenderer extends JLabel implements TableCellRenderer
{
    public HeaderRenderer(Color fg, Color bg, Font font)
    {
        setHorizontalAlignment(CENTER);
        setOpaque(true);
        setForeground(fg);
        setBackground(bg);
        setFont(font);
        setBorder(BorderFactory.createRaisedBevelBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
    {
        setText(value == null ? "" : value.toString());
        return this;
    }
}
