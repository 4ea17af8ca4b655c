package efo;

import static efo.Swing.edt;
import static efo.Swing.field;
import static org.junit.Assert.assertEquals;

import efo.tools.ConditionPane;
import efo.tools.EFOConfirm;
import efo.tools.ModifyRecur;

import isurewin.bss.DB;
import isurewin.bss.tools.IntTextField;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/** What is done from the two order monitors: cancel, resend, recur-left change. */
public class MonitorJobsTest extends FrameTest
{
    @Before
    public void openDealer() throws Exception
    {
        open(1, 1);
    }

    @Test
    public void cancelFromTheSecuritiesMonitor() throws Exception
    {
        clickCell(monitor, 0, 1, 1);
        Swing.press(Swing.waitFor(EFOConfirm.class), "Confirm");
        edt(() -> { });
        assertEquals("Cancelled", monitor.getValueAt(0, 11));
        assertEquals(DB.DEALER, monitor.getValueAt(0, 15));
    }

    @Test
    public void cancelFromTheFuturesMonitor() throws Exception
    {
        clickCell(monitorFO, 0, 0, 1);
        Swing.press(Swing.waitFor(EFOConfirm.class), "Confirm");
        edt(() -> { });
        assertEquals("Cancelled", monitorFO.getValueAt(0, 10));
    }

    @Test
    public void resendOfATriggerFillsTheTriggerPane() throws Exception
    {
        edt(() -> ui.codeField.setText("100001"));
        clickCell(monitor, 0, 0, 1);
        edt(() -> { });
        ConditionPane condition = field(entry.trigPane, "conditionPane");
        assertEquals(1, ui.monitorCombo.getSelectedIndex());
        assertEquals("400", condition.valueField.getText());
        submit(entry, "Submit", "Confirm");
        assertEquals(2, monitor.getRowCount());
        assertEquals(monitor.getValueAt(1, 4), monitor.getValueAt(0, 4));
        assertEquals("Sell", monitor.getValueAt(0, 6));
    }

    private void changeRecurLeft(String count) throws Exception
    {
        clickCell(monitor, 0, 9, 1);
        ModifyRecur dialog = Swing.waitFor(ModifyRecur.class);
        edt(() -> Swing.find(dialog, IntTextField.class, null).setText(count));
        Swing.press(dialog, "Confirm");
        edt(() -> { });
    }

    @Test
    public void recurLeftChangedUpToTheMaximum() throws Exception
    {
        HashMap request = ServerRecords.request(c.db, "10", ServerRecords.map("TRIGGERORDERSEQ", "1001"),
            ServerRecords.order("700", "A", "1000", "380.4"));
        request.put("RECURLEFT", "3");
        edt(() -> c.db.sendProgramTrade(9001, request));
        changeRecurLeft("5");
        assertEquals("5", monitor.getValueAt(0, 9));
        changeRecurLeft("11");
        assertEquals("Over max recursive left", message());
        assertEquals("5", monitor.getValueAt(0, 9));
    }

    /** A new time EFO of 100001 as the server receives it. */
    private HashMap timeEFO()
    {
        return ServerRecords.request(c.db, "5", ServerRecords.map("TRIGGERTIME", "15:30"),
            ServerRecords.order("5", "B", "400", "98"));
    }

    @Test
    public void enterOnAClientShowsHisEFOs() throws Exception
    {
        HashMap request = timeEFO();
        request.put("ACCNO", "100002");
        edt(() -> c.db.sendProgramTrade(9001, request));
        edt(() -> ui.codeField.setText("100002"));
        key(ui.codeField, KeyEvent.VK_ENTER);
        assertEquals(1, monitor.getRowCount());
        assertEquals("100002", monitor.getValueAt(0, 17));
        assertEquals(0, monitorFO.getRowCount());
    }

    @Test
    public void aSelectedEFOStaysSelectedWhenARecordArrives() throws Exception
    {
        edt(() -> monitor.setRowSelectionInterval(0, 0));
        edt(() -> c.db.sendProgramTrade(9001, timeEFO()));
        assertEquals(1, monitor.getSelectedRow());
        assertEquals("#700 Normial >= $400", monitor.getValueAt(1, 4));
    }
}
