/*
 * Tests what a dealer does from the securities and futures monitors: cancel, resend of a trigger,
 * change of recur left, showing one client's EFOs, and how incoming records become rows. Records
 * reach the window in two ways: a ServerRecords request sent through c.db.sendProgramTrade, or a
 * ready record handed to frame.addRecord or addRecordFO. Each test starts from a dealer window in
 * English, with one seeded row in each monitor.
 */
package efo;

import static efo.Swing.edt;
import static efo.Swing.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import efo.tools.ConditionPane;
import efo.tools.EFOConfirm;
import efo.tools.ModifyRecur;

import isurewin.bss.DB;
import isurewin.bss.tools.IntTextField;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;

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
        // Column 1 of a securities row opens the cancel confirm; the futures monitor uses column
        // 0.
        clickCell(monitor, 0, 1, 1);
        Swing.press(Swing.waitFor(EFOConfirm.class), "Confirm");
        edt(() -> { });
        assertEquals("Cancelled", monitor.getValueAt(0, 11));
        // Column 11 holds the status and column 15 the user who cancelled.
        assertEquals(DB.DEALER, monitor.getValueAt(0, 15));
    }

    @Test
    public void cancelFromTheFuturesMonitor() throws Exception
    {
        clickCell(monitorFO, 0, 0, 1);
        Swing.press(Swing.waitFor(EFOConfirm.class), "Confirm");
        edt(() -> { });
        // In the futures monitor the status is column 10.
        assertEquals("Cancelled", monitorFO.getValueAt(0, 10));
    }

    @Test
    public void resendOfATriggerFillsTheTriggerPane() throws Exception
    {
        // The client code is entered first so the resend is filled for client 100001.
        edt(() -> ui.codeField.setText("100001"));
        // Column 0 of a securities row is resend, which fills the trigger pane from that row.
        clickCell(monitor, 0, 0, 1);
        edt(() -> { });
        ConditionPane condition = field(entry.trigPane, "conditionPane");
        assertEquals(1, ui.monitorCombo.getSelectedIndex());
        // The condition value 400 comes from the seeded row.
        assertEquals("400", condition.valueField.getText());
        submit(entry, "Submit", "Confirm");
        // The resent EFO is inserted above the seeded row, so the old row moves to row 1 and the
        // two share the same description in column 4.
        assertEquals(2, monitor.getRowCount());
        assertEquals(monitor.getValueAt(1, 4), monitor.getValueAt(0, 4));
        assertEquals("Sell", monitor.getValueAt(0, 6));
    }

    private void changeRecurLeft(String count) throws Exception
    {
        // Column 9 is recur left; clicking it opens the ModifyRecur dialog.
        clickCell(monitor, 0, 9, 1);
        ModifyRecur dialog = Swing.waitFor(ModifyRecur.class);
        edt(() -> Swing.find(dialog, IntTextField.class, null).setText(count));
        Swing.press(dialog, "Confirm");
        edt(() -> { });
    }

    @Test
    public void recurLeftChangedUpToTheMaximum() throws Exception
    {
        // Sends a PTTYPE 10 EFO triggered by order seq 1001 with three recurrences left, which
        // becomes row 0.
        HashMap request = ServerRecords.request(c.db, "10", ServerRecords.map("TRIGGERORDERSEQ", "1001"),
            ServerRecords.order("700", "A", "1000", "380.4"));
        request.put("RECURLEFT", "3");
        edt(() -> c.db.sendProgramTrade(9001, request));
        changeRecurLeft("5");
        assertEquals("5", monitor.getValueAt(0, 9));
        // 11 is refused with the message shown, and the row keeps the 5 set before.
        changeRecurLeft("11");
        assertEquals("Over max recursive left", message());
        assertEquals("5", monitor.getValueAt(0, 9));
    }

    /** A new time EFO of 100001 as the server receives it. */
    private HashMap timeEFO()
    {
        // PTTYPE 5 with a trigger time of 15:30 and one order: stock 5, side B, quantity 400,
        // price 98.
        return ServerRecords.request(c.db, "5", ServerRecords.map("TRIGGERTIME", "15:30"),
            ServerRecords.order("5", "B", "400", "98"));
    }

    @Test
    public void enterOnAClientShowsHisEFOs() throws Exception
    {
        HashMap request = timeEFO();
        // Moving the record to account 100002 makes it belong to a client other than the seeded
        // one.
        request.put("ACCNO", "100002");
        edt(() -> c.db.sendProgramTrade(9001, request));
        edt(() -> ui.codeField.setText("100002"));
        // Enter in the code field filters both monitors to that client, so the securities monitor
        // shows only the new EFO (account in column 17) and the futures monitor shows none.
        key(ui.codeField, KeyEvent.VK_ENTER);
        assertEquals(1, monitor.getRowCount());
        assertEquals("100002", monitor.getValueAt(0, 17));
        assertEquals(0, monitorFO.getRowCount());
    }

    @Test
    public void eachActionOfARecurrentEFOHasItsOwnRow() throws Exception
    {
        // The record is built on a separate DB, so the window gets it only through addRecord.
        HashMap record = ServerRecords.record(new DB(DB.DEALER), "10", ServerRecords.map("TRIGGERORDERSEQ", "1001"),
            ServerRecords.order("700", "A", "1000", "380.4"));
        HashMap actions = (HashMap) record.get("ACTIONS");
        // Actions 2 to 10 reuse the same order map as action 1, giving ten actions in all.
        for (int i = 2; i <= 10; i++)
            actions.put(String.valueOf(i), actions.get("1"));
        edt(() -> c.frame.addRecord(record));
        Set numbers = new HashSet();
        for (int row = 0; row < monitor.getRowCount(); row++)
            numbers.add(monitor.getValueAt(row, 2));
        // The ten action rows have distinct numbers in column 2, the last ending in -10, and with
        // the seeded row they make eleven.
        assertEquals(11, numbers.size());
        assertTrue(numbers.contains(record.get("PTID") + "-10"));
    }

    /** A pending EFO of each monitor that the server makes active is shown as active only. */
    @Test
    public void aPendingEFOThatTurnsActiveLeavesPending() throws Exception
    {
        HashMap record = ServerRecords.record(new DB(DB.DEALER), "5", ServerRecords.map("TRIGGERTIME", "15:30"),
            ServerRecords.order("5", "B", "400", "98"));
        HashMap recordFO = ServerRecords.record(new DB(DB.DEALER), "5", ServerRecords.map("TRIGGERTIME", "15:30"),
            ServerRecords.orderFO("HSIZ6", 'B', 2, 25800));
        HashMap action = (HashMap) ((HashMap) record.get("ACTIONS")).get("1");
        HashMap actionFO = (HashMap) ((HashMap) recordFO.get("ACTIONS")).get("1");
        // Both records are added as pending P first, then the same maps are set to A and added
        // again, so the existing rows are updated.
        action.put("STATUS", "P");
        actionFO.put("STATUS", "P");
        edt(() -> {
            c.frame.addRecord(record);
            c.frame.addRecordFO(recordFO);
        });
        action.put("STATUS", "A");
        actionFO.put("STATUS", "A");
        JComboBox status = field(field(c.frame, "orderPane"), "statusCombo");
        JComboBox statusFO = field(field(c.frame, "orderPaneFO"), "statusCombo");
        edt(() -> {
            c.frame.addRecord(record);
            c.frame.addRecordFO(recordFO);
            // Under status filter index 3 neither monitor keeps a row once the records are active,
            // so no pending copy is left behind.
            status.setSelectedIndex(3);
            statusFO.setSelectedIndex(3);
        });
        assertEquals(0, monitor.getRowCount());
        assertEquals(0, monitorFO.getRowCount());
    }

    @Test
    public void aSelectedEFOStaysSelectedWhenARecordArrives() throws Exception
    {
        // The new record is inserted at row 0, so the selected row must move to row 1.
        edt(() -> monitor.setRowSelectionInterval(0, 0));
        edt(() -> c.db.sendProgramTrade(9001, timeEFO()));
        assertEquals(1, monitor.getSelectedRow());
        assertEquals("#700 Normial >= $400", monitor.getValueAt(1, 4));
    }
}
