package efo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import efo.Swing;

import javax.swing.JPasswordField;

import org.junit.Test;

public class EFOConfirmTest
{
    private EFOConfirm answer(String button, String password) throws Exception
    {
        EFOConfirm dialog = new EFOConfirm("New Confirm", null, EFOConfirm.LANG_NONE, 2, 1, 1);
        dialog.setLine1("100001");
        dialog.setColoredLine1("#700 Buy 100 $380.2", 'B');
        Swing.later(dialog::showDialog);
        EFOConfirm shown = Swing.waitFor(EFOConfirm.class);
        Swing.edt(() -> Swing.find(shown, JPasswordField.class, null).setText(password));
        Swing.press(shown, button);
        Swing.edt(() -> { });
        return dialog;
    }

    @Test
    public void confirmedWithTheTypedPassword() throws Exception
    {
        EFOConfirm dialog = answer("確認", "888888");
        assertTrue(dialog.isDismissed());
        assertTrue(dialog.isConfirmed());
        assertFalse(dialog.isVisible());
        assertEquals("888888", dialog.getPassword());
    }

    @Test
    public void cancelled() throws Exception
    {
        EFOConfirm dialog = answer("取消", "");
        assertTrue(dialog.isDismissed());
        assertFalse(dialog.isConfirmed());
    }
}
