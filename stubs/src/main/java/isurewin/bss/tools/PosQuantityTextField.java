/*
 * Stand-in for the terminal's quantity field (isurewin.bss.tools.PosQuantityTextField):
 * digits only.
 */
package isurewin.bss.tools;

public class PosQuantityTextField extends NumericTextField
{
    public PosQuantityTextField(int columns)
    {
        super(columns, "0123456789");
    }

    public PosQuantityTextField()
    {
        this(0);
    }

    /** The quantity typed, 0 when there is none. */
    public long getValue()
    {
        try
        {
            return Long.parseLong(getText().trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
