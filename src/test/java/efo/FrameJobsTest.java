/*
 * Tests the EFO window as a whole after FrameTest.open: trading-password refusal for a client
 * user, the related entry filled from an order that the terminal hands over, cancelling with a
 * locked password, a switch from English to Chinese, and saving and restoring window settings.
 * Each test opens a fresh window whose securities monitor starts with one row, which the password
 * and cancel tests inspect. Clicks that may open modal dialogs are queued with Swing.click or
 * clickCell, and an empty edt call then waits until the queued work has run.
 */
package efo;

import static efo.Swing.edt;
import static efo.Swing.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import efo.pane.EFOOrder;
import efo.tools.ConditionPane;
import efo.tools.EFOConfirm;
import efo.tools.EfoOrderPanel;
import efo.tools.TOrderPane;

import isurewin.bss.Commander;
import isurewin.bss.DB;
import isurewin.bss.UI;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.junit.Test;

/** The window as a whole: client password, terminal order hand-over, language, settings. */
public class FrameJobsTest extends FrameTest
{
    @Test
    public void wrongTradingPasswordOfAClientIsRefused() throws Exception
    {
        // Group 2 opens the window as a client user, and language 1 opens it in English.
        open(2, 1);
        ConditionPane condition = field(entry.trigPane, "conditionPane");
        TOrderPane order = field(entry.trigPane, "orderPane");
        // With nothing filled in and no password, Submit is refused before any confirm dialog
        // opens.
        assertEquals("Please enter Trading Password", refused(() -> { }));
        edt(() -> {
            ui.passwordField.setText("123456");
            // Index 1 is the same choice that a trigger resend selects in MonitorJobsTest, so the
            // trigger pane's condition and order fields are the ones read.
            ui.monitorCombo.setSelectedIndex(1);
            condition.stockField.setText("700");
            condition.valueField.setText("370");
            order.stockCodeField.setText("700");
            order.quantityField.setText("100");
            order.priceField.setText("370");
        });
        // 123456 is not the accepted password, so the confirmed request is refused.
        submit(entry, "Submit", "Confirm");
        assertEquals("Incorrect trading password", message());
        // A refused request adds no row, and the entry stays ready for another submit.
        assertEquals(1, monitor.getRowCount());
        assertTrue(entry.isSubmitReady());
    }

    @Test
    public void anOrderHandedOverByTheTerminalFillsTheEntry() throws Exception
    {
        open(1, 1);
        edt(() -> c.orderList.setSelectedIndex(0));
        // A click count of 2 at (5, 5) is a double-click on the first listed order, which hands it
        // to the related pane.
        edt(() -> c.orderList.dispatchEvent(new MouseEvent(c.orderList, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
        EfoOrderPanel input = field(entry.relatedPane, "inputPanel");
        TOrderPane order = field(entry.relatedPane, "orderPane");
        assertEquals("100001", ui.codeField.getText());
        assertEquals("1001", input.accountField.getText());
        assertEquals("700", order.stockCodeField.getText());
        assertEquals('A', order.orderSide);
        assertEquals("1000", order.quantityField.getText());
        assertEquals("380.2", order.priceField.getText());
    }

    @Test
    public void aClientCancelsWithTheLockedPassword() throws Exception
    {
        open(2, 1);
        edt(() -> {
            // The lock carries the accepted password into the cancel confirm dialog.
            ui.passwordField.setText(DB.TX_PASSWORD);
            ui.lockField.setLock(true);
        });
        // Column 1 of a securities row is the cancel column, which opens the confirm dialog.
        clickCell(monitor, 0, 1, 1);
        EFOConfirm confirm = Swing.waitFor(EFOConfirm.class);
        JPasswordField password = Swing.find(confirm, JPasswordField.class, null);
        assertEquals(DB.TX_PASSWORD, new String(password.getPassword()));
        assertTrue(password.isShowing());
        // The dialog's first text line starts at x = 90.
        assertEquals(90, ((JLabel[]) field(confirm, "lines"))[0].getX());
        // A wrong password typed over the locked one makes the cancel fail, and status column 11
        // stays Active.
        edt(() -> password.setText("123456"));
        Swing.press(confirm, "Confirm");
        edt(() -> { });
        assertEquals("Incorrect trading password", message());
        assertEquals("Active", monitor.getValueAt(0, 11));
        // The second dialog is confirmed without typing, so it relies on the locked password being
        // filled in again.
        clickCell(monitor, 0, 1, 1);
        Swing.press(Swing.waitFor(EFOConfirm.class), "Confirm");
        edt(() -> { });
        assertEquals("Cancelled", monitor.getValueAt(0, 11));
    }

    /** Started in English, then switched to Chinese as the terminal does: language, then font. */
    @Test
    public void languageSwitch() throws Exception
    {
        open(1, 1);
        // The type column is column 3 of the securities monitor but column 2 of the futures
        // monitor.
        assertEquals("Type", monitor.getColumnModel().getColumn(3).getHeaderValue());
        assertEquals("Type", monitorFO.getColumnModel().getColumn(2).getHeaderValue());
        Swing.click(entryFO, "Submit");
        edt(() -> { });
        // The futures Submit with no client code is refused, which shows English text before the
        // switch.
        assertEquals("Please enter Client Code", messageFO());
        edt(() -> {
            // Language first, then font, in the order the terminal uses.
            c.frame.setLanguage(2);
            c.frame.updateFont(UI.PLAIN12);
        });
        assertEquals("增強功能盤", c.frame.getTitle());
        assertEquals("類別", monitor.getColumnModel().getColumn(3).getHeaderValue());
        assertEquals("類別", monitorFO.getColumnModel().getColumn(2).getHeaderValue());
        // After the switch, the Submit button is found by its Chinese label.
        Swing.click(entry, "提交");
        edt(() -> { });
        assertEquals("請輸入客戶號碼", message());
    }

    @Test
    public void settingsSavedAndRestored() throws Exception
    {
        open(1, 1);
        EFOOrder orders = field(c.frame, "orderPane");
        edt(() -> {
            // Moves model column 2 to view position 0; the restored window must show the same
            // order.
            monitor.moveColumn(2, 0);
            orders.setSoundSelected(true);
            c.frame.setBounds(10, 300, 820, 700);
        });
        // The settings are taken from the first window before a second one is opened.
        HashMap setting = c.frame.getSetting();
        // The first Commander is kept because c now points to the second window, which is the only
        // one that @After closes.
        Commander first = c;
        open(1, 1);
        edt(() -> c.frame.setSetting(setting));
        // The "Table" entry is an int array, compared element by element.
        assertArrayEquals((int[]) setting.get("Table"), (int[]) c.frame.getSetting().get("Table"));
        assertEquals(2, monitor.convertColumnIndexToModel(0));
        assertTrue(((EFOOrder) field(c.frame, "orderPane")).isSoundSelected());
        assertEquals(new Rectangle(10, 300, 820, 700), c.frame.getBounds());
        // The first window is disposed here because @After only disposes the window in c.
        edt(() -> { first.frame.dispose(); first.orderMonitor.dispose(); });
    }
}
