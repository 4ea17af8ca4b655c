/*
 * Stand-in for the terminal's price field (isurewin.bss.tools.FloatTextField):
 * digits and a decimal point.
 */
package isurewin.bss.tools;

public class FloatTextField extends NumericTextField
{
    public FloatTextField(int columns)
    {
        super(columns, ".0123456789");
    }

    /** The price typed, 0 when there is none. */
    public float getValue()
    {
        try
        {
            return Float.parseFloat(getText().trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
