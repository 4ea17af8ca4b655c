/*
 * Stand-in for the terminal's label widget (hk.com.realink.login.client.CLabel):
 * a coloured JLabel and the fixed-size helper of the terminal's layouts.
 */
package hk.com.realink.login.client;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class CLabel extends JLabel
{
    public CLabel(String text, int align, Color fg)
    {
        super(text, align);
        setForeground(fg);
    }

    public CLabel(String text, Color fg)
    {
        this(text, LEFT, fg);
    }

    public static void fixSize(JComponent c, int w, int h)
    {
        Dimension d = new Dimension(w, h);
        c.setPreferredSize(d);
        c.setMinimumSize(d);
        c.setMaximumSize(d);
    }
}
