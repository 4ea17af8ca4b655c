/*
 * Stand-in for the terminal's order-pad spinner (isurewin.bss.tools.TradeSpinner):
 * up and down buttons beside a field; quantities step by the stock's lot size,
 * prices by the spread table, futures by one lot and one index point.
 */
package isurewin.bss.tools;

import isurewin.bss.DB;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class TradeSpinner
{
    private JButton upButton = new BasicArrowButton(SwingConstants.NORTH);
    private JButton downButton = new BasicArrowButton(SwingConstants.SOUTH);

    public JPanel getSpinnerPane(JTextField field)
    {
        JPanel buttons = new JPanel(new GridLayout(2, 1));
        buttons.add(upButton);
        buttons.add(downButton);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(field, BorderLayout.CENTER);
        pane.add(buttons, BorderLayout.EAST);
        return pane;
    }

    public JButton getUpButton()
    {
        return upButton;
    }

    public JButton getDownButton()
    {
        return downButton;
    }

    public void setActionListener(ActionListener l)
    {
        upButton.addActionListener(l);
        downButton.addActionListener(l);
    }

    public void setEnabled(boolean b)
    {
        upButton.setEnabled(b);
        downButton.setEnabled(b);
    }

    /** The next whole lot above the quantity, "" for an unknown stock. */
    public String getUpQty(long qty, DB db, String code)
    {
        int lot = db.getLotSize(code);
        if (lot <= 0)
            return "";
        return String.valueOf((Math.max(qty, 0) / lot + 1) * lot);
    }

    /** The next whole lot below the quantity, never below one lot. */
    public String getDownQty(long qty, DB db, String code)
    {
        int lot = db.getLotSize(code);
        if (lot <= 0)
            return "";
        long down = (qty % lot == 0) ? qty - lot : qty / lot * lot;
        return String.valueOf(Math.max(down, lot));
    }

    /** The price one spread up or down. */
    public String getPriceValue(float price, DB db, String code, boolean up)
    {
        float next = db.nextPrice(price, up);
        if (next <= 0)
            return "";
        return new BigDecimal(Float.toString(next)).stripTrailingZeros().toPlainString();
    }

    /** A futures quantity one lot up or down, never below one. */
    public String getChgValue(long qty, boolean up)
    {
        return String.valueOf(Math.max(up ? qty + 1 : qty - 1, 1));
    }

    /** A futures price one index point up or down. */
    public String getChgValue2(int price, boolean up)
    {
        return String.valueOf(up ? price + 1 : price - 1);
    }
}
