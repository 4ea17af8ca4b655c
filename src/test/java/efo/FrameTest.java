package efo;

import static efo.Swing.edt;
import static efo.Swing.field;

import efo.futures.EFOEntryFO;
import efo.futures.FuturesOrderForm;
import efo.pane.EFOEntry;
import efo.tools.EFOConfirm;
import efo.tools.EfoOrderPanel;

import isurewin.bss.Commander;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextPane;

import org.junit.After;

/** The EFO window as the terminal stand-in opens it, and what a user does in it. */
public abstract class FrameTest
{
    protected Commander c;
    protected EFOEntry entry;
    protected EfoOrderPanel ui;
    protected JTable monitor;
    protected EFOEntryFO entryFO;
    protected FuturesOrderForm uiFO;
    protected JTable monitorFO;

    /** grp 2 client, else dealer; language 1 English, 2 Chinese. */
    protected void open(int grp, int language) throws Exception
    {
        // The window is started on the EDT. The fields below are then read by their private names.
        edt(() -> c = Commander.start(grp, 0, language));
        entry = field(c.frame, "entryPane");
        ui = field(entry, "ui");
        monitor = ((JTable) field(field(c.frame, "orderPane"), "table"));
        entryFO = field(c.frame, "entryPaneFO");
        uiFO = field(entryFO, "components");
        monitorFO = ((JTable) field(field(c.frame, "orderPaneFO"), "table"));
    }

    @After
    public void close() throws Exception
    {
        edt(() -> {
            c.frame.dispose();
            c.orderMonitor.dispose();
        });
    }

    /** Presses the button of the pane, answers the confirm dialog that it opens and waits for the pane. */
    protected static void submit(Container pane, String submit, String answer) throws Exception
    {
        Swing.click(pane, submit);
        Swing.press(Swing.waitFor(EFOConfirm.class), answer);
        // Waits for the events that the answer queued before the caller asserts.
        edt(() -> { });
    }

    /** Fills the securities entry and presses Submit; nothing is to be confirmed: the message line says why. */
    protected String refused(Runnable fill) throws Exception
    {
        return refused(entry, fill, ui.messagePane);
    }

    protected String refusedFO(Runnable fill) throws Exception
    {
        return refused(entryFO, fill, uiFO.messagePane);
    }

    private static String refused(Container pane, Runnable fill, JTextPane messagePane) throws Exception
    {
        edt(fill);
        Swing.click(pane, "Submit");
        edt(() -> { });
        // Any showing confirm dialog fails the test, because a refused submit must not reach
        // confirmation.
        for (Window w : Window.getWindows())
        {
            if (w instanceof EFOConfirm && w.isShowing())
                throw new AssertionError("a confirm dialog opened");
        }
        return messagePane.getText();
    }

    protected static void key(Component c, int keyCode) throws Exception
    {
        // A pressed and then a released event, because listeners may act on either.
        edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
        edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Clicks a table cell as a user does: selects its row and clicks the column. */
    protected static void clickCell(JTable table, int row, int column, int count) throws Exception
    {
        edt(() -> table.setRowSelectionInterval(row, row));
        // The view index is used because columns can be moved. Two pixels in from the cell's left
        // edge keeps the click inside that column.
        int x = table.getCellRect(row, table.convertColumnIndexToView(column), true).x + 2;
        // Queued with Swing.later rather than run through edt. The caller then goes on to waitFor
        // the dialog the click opens, which may be modal like ModifyRecur.
        Swing.later(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, x, 2, count, false)));
    }

    protected String message()
    {
        return ui.messagePane.getText();
    }

    protected String messageFO()
    {
        return uiFO.messagePane.getText();
    }
}
