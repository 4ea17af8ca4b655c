/*
 * Runs the same checks as the futures formatter test against the securities MonitorMsgFormatter:
 * condition "1" message and full text, first in language 2 (Chinese) and then in 1 (English).
 * Prices print with "$" and quantities with grouping, as in 1000 giving "1,000".
 */
package efo.tools;

import static efo.ServerRecords.map;
import static efo.ServerRecords.order;
import static efo.ServerRecords.record;
import static org.junit.Assert.assertEquals;

import isurewin.bss.DB;

import java.util.HashMap;

import org.junit.Test;

public class MonitorMsgFormatterTest
{
    private DB db = new DB(DB.DEALER);
    private MonitorMsgFormatter formatter = new MonitorMsgFormatter();

    private String[] texts(HashMap record)
    {
        formatter.setDb(db);
        formatter.language = 2;
        String chi = formatter.formatMonitorMsg(record, "1") + "|" + formatter.formatFullMessage(record);
        formatter.language = 1;
        return new String[]{chi, formatter.formatMonitorMsg(record, "1") + "|" + formatter.formatFullMessage(record)};
    }

    @Test
    public void triggerRecord()
    {
        // ALERTPTYPE "1" prints as "Best Bid" (買一), and sides are strings here, "A" meaning sell.
        String[] t = texts(record(db, "1", map("ALERTSTOCK", "700", "ALERTPRICE", "400", "ALERTGREATER", "Y",
            "ALERTPTYPE", "1"), order("700", "A", "1000", "400.2")));
        assertEquals("#700 買一 >= $400|當#700 買一 >= $400，\n即發出指令(#700 沽出 1,000 $400.2)。 ", t[0]);
        assertEquals("#700 Best Bid >= $400|If #700 Best Bid >= $400, \nthen send order (#700 Sell 1,000 $400.2). ", t[1]);
    }

    @Test
    public void timeRecord()
    {
        String[] t = texts(record(db, "5", map("TRIGGERTIME", "10:30"), order("5", "B", "400", "98.1")));
        assertEquals("觸發時間10:30|當觸發時間10:30，\n即發出指令(#5 買入 400 $98.1)。 ", t[0]);
        assertEquals("Trigger Time10:30|If Trigger Time10:30, \nthen send order (#5 Buy 400 $98.1). ", t[1]);
    }

    @Test
    public void relatedRecordDescribesTheMonitoredOrder()
    {
        // The monitored order 1001 prints with three decimals, "$380.200", while the action price
        // stays "$381" as given. The full text gets that order through the DB, since the record
        // holds only its sequence.
        String[] t = texts(record(db, "2", map("TRIGGERORDERSEQ", "1001"), order("700", "A", "1000", "381")));
        assertEquals("買賣盤編號 1001 (#700)|當買賣盤編號1001(#700 買入 1,000 $380.200)交易全部完成，\n"
            + "即發出指令(#700 沽出 1,000 $381)。 ", t[0]);
        assertEquals("Order Seq. 1001 (#700)|If Order Seq. 1001 (#700 Buy 1,000 $380.200) has fully matched, \n"
            + "then send order (#700 Sell 1,000 $381). ", t[1]);
    }
}
