/*
 * Stand-in for the terminal's whole-number field (isurewin.bss.tools.IntTextField):
 * digits and a minus sign (futures prices are whole points).
 */
package isurewin.bss.tools;

public class IntTextField extends NumericTextField
{
    public IntTextField(int columns)
    {
        super(columns, "-0123456789");
    }

    /** The number typed, 0 when there is none. */
    public int getValue()
    {
        try
        {
            return Integer.parseInt(getText().trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
