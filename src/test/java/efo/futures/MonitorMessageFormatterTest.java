/*
 * Checks the two texts that the futures monitor formatter builds from one server record: the short
 * monitor message for condition "1" and the full description. Each record is built with the
 * ServerRecords helpers around a dealer DB. It is formatted in Chinese (languageCode 2) and then
 * in English (languageCode 1). The OCO case needs only the English description, split into its two
 * lines.
 */
package efo.futures;

import static efo.ServerRecords.map;
import static efo.ServerRecords.orderFO;
import static efo.ServerRecords.record;
import static org.junit.Assert.assertEquals;

import isurewin.bss.DB;

import java.util.HashMap;

import org.junit.Test;

public class MonitorMessageFormatterTest
{
    private DB db = new DB(DB.DEALER);
    private MonitorMessageFormatter formatter = new MonitorMessageFormatter();

    /**
     * Returns {Chinese, English}, each as "message|description". languageCode is a field that both
     * formatter calls read, so it is set before each pair. It is left at 1 afterwards.
     */
    private String[] texts(HashMap record)
    {
        formatter.setDb(db);
        formatter.languageCode = 2;
        String chi = formatter.getMonitorMessage(record, "1") + "|" + formatter.buildMonitorDescription(record);
        formatter.languageCode = 1;
        return new String[]{chi, formatter.getMonitorMessage(record, "1") + "|" + formatter.buildMonitorDescription(record)};
    }

    @Test
    public void triggerRecord()
    {
        // Type "1" is a price trigger: ALERTGREATER "Y" prints " >= ", and 25900 prints as
        // "@25,900" with a thousands separator. Side 'B' prints as Buy, and quantity 2 prints as
        // "2 lot" or "2張".
        String[] t = texts(record(db, "1", map("ALERTSTOCK", "HSIZ6", "ALERTPRICE", "25900", "ALERTGREATER", "Y",
            "ALERTPTYPE", "0"), orderFO("HSIZ6", 'B', 2, 25910)));
        assertEquals("HSIZ6 恒生指數期貨最新價 >= @25,900|當HSIZ6 恒生指數期貨最新價 >= @25,900，\n"
            + "即發出指令(HSIZ6 恒生指數期貨 買入 2張 @25,910)。 ", t[0]);
        assertEquals("HSIZ6 Hang Seng Index FuturesLast Price >= @25,900|If HSIZ6 Hang Seng Index FuturesLast Price"
            + " >= @25,900, \nthen send order (HSIZ6 Hang Seng Index Futures Buy 2 lot @25,910). ", t[1]);
    }

    @Test
    public void timeRecord()
    {
        // Type "5" prints TRIGGERTIME as given, right after its label with no space, and side 'A'
        // prints as Sell.
        String[] t = texts(record(db, "5", map("TRIGGERTIME", "15:30"), orderFO("MHIZ6", 'A', 1, 25700)));
        assertEquals("觸發時間15:30|當觸發時間15:30，\n即發出指令(MHIZ6 小型恒生指數期貨 沽出 1張 @25,700)。 ", t[0]);
        assertEquals("Trigger Time15:30|If Trigger Time15:30, \n"
            + "then send order (MHIZ6 Mini-Hang Seng Index Futures Sell 1 lot @25,700). ", t[1]);
    }

    @Test
    public void relatedRecordDescribesTheMonitoredOrder()
    {
        // The monitored order's "Buy 2 lot @25,800" appears nowhere in this test's inputs, which
        // give only "7001-HSIZ6-B". It reaches the full text through the dealer DB handed to
        // record() and setDb.
        String[] t = texts(record(db, "2", map("TRIGGERORDERSEQ", "7001-HSIZ6-B"), orderFO("HSIZ6", 'A', 2, 25850)));
        assertEquals("買賣盤編號 7001 (HSIZ6 恒生指數期貨)|當買賣盤編號7001 (HSIZ6 恒生指數期貨 買入 2張 @25,800) 交易全部完成，\n"
            + "即發出指令(HSIZ6 恒生指數期貨 沽出 2張 @25,850)。 ", t[0]);
        assertEquals("Order Seq. 7001 (HSIZ6 Hang Seng Index Futures)|If Order Seq. 7001 (HSIZ6 Hang Seng Index Futures"
            + " Buy 2 lot @25,800) has fully matched, \nthen send order (HSIZ6 Hang Seng Index Futures Sell 2 lot @25,850). ",
            t[1]);
    }

    @Test
    public void eachHalfOfAnOcoCancelsTheOtherOrder()
    {
        // Type "7" gets a second condition and the same action under key "2". The expected text
        // shows PTTYPE "1" as "Limit Price Order" and "5" as "Market Price Order", and each half
        // names the other half as the one it cancels.
        HashMap record = record(db, "7", map("ALERTSTOCK", "HSIZ6", "ALERTPRICE", "25000", "ALERTGREATER", "N",
            "ALERTPTYPE", "0", "PTTYPE", "1"), orderFO("HSIZ6", 'A', 1, 25000));
        ((HashMap) record.get("CONDITIONS")).put("2", map("TRIGGERTIME", "15:00", "PTTYPE", "5"));
        ((HashMap) record.get("ACTIONS")).put("2", ((HashMap) record.get("ACTIONS")).get("1"));
        formatter.languageCode = 1;
        // Here "\n" separates the two halves, whereas in a single record it follows the condition
        // inside one sentence.
        String[] lines = formatter.buildMonitorDescription(record).split("\n");
        assertEquals("Limit Price Order: If HSIZ6 Hang Seng Index FuturesLast Price <= @25,000, then send order"
            + " (HSIZ6 Hang Seng Index Futures Sell 1 lot @25,000) and cancel Market Price Order. ", lines[0]);
        assertEquals("Market Price Order: If Trigger Time15:00, then send order"
            + " (HSIZ6 Hang Seng Index Futures Sell 1 lot @25,000) and cancel Limit Price Order. ", lines[1]);
    }
}
