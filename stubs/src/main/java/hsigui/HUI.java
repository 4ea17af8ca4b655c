/*
 * Stand-in for the quote GUI's look (hsigui.HUI): the tree selection colour.
 */
package hsigui;

import java.awt.Color;

public class HUI
{
    public static Color TREESELECT = new Color(36, 72, 146);
}
