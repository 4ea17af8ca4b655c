/*
 * Fills each of the five futures EFO types, submits and confirms it, and checks the first row of
 * the futures monitor. The types are picked by index: 0 related, 1 trigger, 2 time, 3
 * one-cancels-the-other and 4 reverse. The related, one-cancels-the-other and reverse tests take
 * their order from the terminal's order 7001 through setProgramTradeOrder. accepted checks the
 * empty message line, the description in column 3 and Active in column 10.
 */
package efo.futures;

import static efo.Swing.edt;
import static efo.Swing.field;
import static org.junit.Assert.assertEquals;

import efo.FrameTest;

import org.junit.Before;
import org.junit.Test;

/** Each futures EFO filled, confirmed, accepted by the server and shown in the monitor. */
public class FuturesJobsTest extends FrameTest
{
    @Before
    public void openDealer() throws Exception
    {
        open(1, 1);
        edt(() -> uiFO.codeField.setText("100001"));
    }

    private void accepted(String monitorText) throws Exception
    {
        submit(entryFO, "Submit", "Confirm");
        // An empty message line means no refusal or warning was left.
        assertEquals("", messageFO());
        assertEquals(monitorText, monitorFO.getValueAt(0, 3));
        assertEquals("Active", monitorFO.getValueAt(0, 10));
    }

    private static void order(TOrderFO pane, String series, String qty, String price)
    {
        pane.seriesIdField.setText(series);
        // Every order here is a buy.
        pane.buyButton.setSelected(true);
        pane.qtyField.setText(qty);
        pane.priceField.setText(price);
    }

    /** Picks the EFO type, then the terminal hands over an order. */
    private void handOver(int type, String orderNumber) throws Exception
    {
        edt(() -> {
            uiFO.typeCombo.setSelectedIndex(type);
            // The type is picked before the hand-over so the chosen pane receives the order.
            c.frame.setProgramTradeOrder(c.db.fmFrame.findOrder(orderNumber));
        });
    }

    @Test
    public void related() throws Exception
    {
        handOver(0, "7001");
        accepted("Order Seq. 7001 (HSIZ6 Hang Seng Index Futures)");
        // Column 7 shows quantity 2, taken from order 7001.
        assertEquals("2", monitorFO.getValueAt(0, 7));
    }

    @Test
    public void trigger() throws Exception
    {
        ConditionFO condition = field(entryFO.trigPanel, "conditionPane");
        TOrderFO order = field(entryFO.trigPanel, "orderPane");
        edt(() -> {
            uiFO.typeCombo.setSelectedIndex(1);
            condition.seriesField.setText("HSIZ6");
            // Condition side index 1 shows in the description as ">=".
            condition.sideCombo.setSelectedIndex(1);
            condition.valueField.setText("25900");
            order(order, "HSIZ6", "2", "25910");
        });
        accepted("HSIZ6 Hang Seng Index FuturesLast Price >= @25,900");
    }

    @Test
    public void time() throws Exception
    {
        FuturesOrderForm input = field(entryFO.timePanel, "inputPanel");
        TOrderFO order = field(entryFO.timePanel, "orderForm");
        edt(() -> {
            uiFO.typeCombo.setSelectedIndex(2);
            // Typed as 1530, the time is shown as 15:30.
            input.timeField.setText("1530");
            order(order, "MHIZ6", "1", "25700");
        });
        accepted("Trigger Time15:30");
    }

    @Test
    public void oneCancelsTheOther() throws Exception
    {
        handOver(3, "7001");
        accepted("Order Seq. 7001 (HSIZ6 Hang Seng Index Futures) ; HSIZ6 Hang Seng Index FuturesLast Price >= @25,810");
        // Column 8 shows the monitor price 25,810 of the one-cancels-the-other part.
        assertEquals("25,810", monitorFO.getValueAt(0, 8));
    }

    @Test
    public void reverse() throws Exception
    {
        handOver(4, "7001");
        accepted("Order Seq. 7001 (HSIZ6 Hang Seng Index Futures)");
        assertEquals("2", monitorFO.getValueAt(0, 7));
        // No price is typed, so the 25,800 in column 8 comes with the hand-over of order 7001.
        assertEquals("25,800", monitorFO.getValueAt(0, 8));
    }
}
