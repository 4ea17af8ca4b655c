/*
 * Stand-in for the trading terminal's look and number formats (isurewin.bss.UI):
 * its colours, fonts, log line and the money and quantity formats.
 */
package isurewin.bss;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UI
{
    public static Color PANELBG = new Color(244, 244, 244);
    public static Color HELPTEXT = new Color(0, 102, 51);
    public static Color DEEPBLUE = new Color(36, 72, 146);
    public static Color HEADERCANCEL = new Color(255, 204, 204);
    public static Color PLAIN = Color.white;
    public static Color CANCEL = new Color(220, 220, 220);
    public static Color CONFIRMED = new Color(255, 255, 204);
    public static Color SENT = new Color(204, 255, 204);
    public static Color SELECTEDBG = new Color(36, 72, 146);
    public static Color SELECTEDFG = Color.white;
    public static Color TEXTCOLOR = Color.black;
    public static Font PLAIN12 = new Font("Dialog", Font.PLAIN, 12);
    public static Font PLAIN10ENG = new Font("SansSerif", Font.PLAIN, 10);
    public static Font PLAIN12ENG = new Font("SansSerif", Font.PLAIN, 12);
    public static Font engFont = PLAIN12ENG;

    public static void printIt(String s)
    {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
    }

    /** A Hong Kong stock code: one to five digits, not zero. */
    public static boolean isStkHK(String code)
    {
        try
        {
            return code.length() <= 5 && Integer.parseInt(code) > 0;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /** A price: three decimals. */
    public static String toMoney(double d)
    {
        return new DecimalFormat("#,##0.000").format(d);
    }

    /** An amount of money: two decimals. */
    public static String toMoney2(double d)
    {
        return new DecimalFormat("#,##0.00").format(d);
    }

    /** A whole amount, such as a volume. */
    public static String toMoney3(double d)
    {
        return new DecimalFormat("#,##0").format(d);
    }

    public static String toQty2(long qty)
    {
        return new DecimalFormat("#,##0").format(qty);
    }
}
