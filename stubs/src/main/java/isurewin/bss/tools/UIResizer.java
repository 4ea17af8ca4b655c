/*
 * Stand-in for the terminal's screen-size scaler (isurewin.bss.tools.UIResizer):
 * the terminal scales its windows to the screen; here the scale is one, so a
 * component is only laid out again at its own size.
 */
package isurewin.bss.tools;

import java.awt.Component;

public class UIResizer
{
    public static void resizeComponent(Component c)
    {
        c.invalidate();
        c.repaint();
    }

    public static void resizeJComponentBySS(Component c)
    {
        resizeComponent(c);
    }
}
