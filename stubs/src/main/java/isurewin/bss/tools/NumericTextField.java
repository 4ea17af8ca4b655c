/*
 * Part of the stand-ins for the terminal's number fields (isurewin.bss.tools):
 * a text field that keeps only the characters its kind of number allows.
 */
package isurewin.bss.tools;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

abstract class NumericTextField extends JTextField
{
    NumericTextField(int columns, final String allowed)
    {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
        {
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException
            {
                super.insertString(fb, offset, keep(s), a);
            }

            public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a) throws BadLocationException
            {
                super.replace(fb, offset, length, keep(s), a);
            }

            private String keep(String s)
            {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; s != null && i < s.length(); i++)
                {
                    if (allowed.indexOf(s.charAt(i)) >= 0)
                        sb.append(s.charAt(i));
                }
                return sb.toString();
            }
        });
    }
}
