/*
 * Stand-in for the terminal's password lock (isurewin.bss.tools.LockLabel):
 * a box beside the trading password; while it is ticked the password is kept
 * between orders. A click or the space bar toggles it.
 */
package isurewin.bss.tools;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class LockLabel extends JLabel
{
    private boolean lock;

    public LockLabel(JPasswordField field, boolean lock)
    {
        super("", CENTER);
        setBorder(BorderFactory.createEtchedBorder());
        setFocusable(true);
        setLock(lock);
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                setLock(!isLock());
            }
        });
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_SPACE)
                    setLock(!isLock());
            }
        });
    }

    public boolean isLock()
    {
        return lock;
    }

    public void setLock(boolean lock)
    {
        this.lock = lock;
        setText(lock ? "\u2713" : "");
    }
}
