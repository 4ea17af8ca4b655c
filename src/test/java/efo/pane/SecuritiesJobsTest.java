/*
 * For each securities pane, fills a valid EFO as a dealer for client 100001, then presses Submit
 * and then Confirm. It checks that the message line stays empty and that monitor row 0 shows the
 * expected text in column 4 and "Active" in column 11. The tests read side from column 6, quantity
 * from 7, price from 8 and the recurrent count from 9. The reverse job fills two rows.
 */
package efo.pane;

import static efo.Swing.edt;
import static efo.Swing.field;
import static org.junit.Assert.assertEquals;

import efo.FrameTest;
import efo.tools.ConditionPane;
import efo.tools.EfoOrderPanel;
import efo.tools.TOrderPane;

import isurewin.bss.tools.PosQuantityTextField;
import isurewin.bss.tools.RecurAction;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/** Each securities EFO filled, confirmed, accepted by the server and shown in the monitor. */
public class SecuritiesJobsTest extends FrameTest
{
    @Before
    public void openDealer() throws Exception
    {
        open(1, 1);
        edt(() -> ui.codeField.setText("100001"));
    }

    /**
     * Does not switch threads itself, so every caller wraps it in edt().
     */
    private static void order(TOrderPane pane, String stock, String qty, String price)
    {
        pane.stockCodeField.setText(stock);
        pane.quantityField.setText(qty);
        pane.priceField.setText(price);
    }

    /**
     * An empty message line means the server accepted the record with no error shown.
     */
    private void accepted(String monitorText) throws Exception
    {
        submit(entry, "Submit", "Confirm");
        assertEquals("", message());
        assertEquals(monitorText, monitor.getValueAt(0, 4));
        assertEquals("Active", monitor.getValueAt(0, 11));
    }

    @Test
    public void related() throws Exception
    {
        EfoOrderPanel input = field(entry.relatedPane, "inputPanel");
        TOrderPane order = field(entry.relatedPane, "orderPane");
        edt(() -> {
            input.accountField.setText("1001");
            // The action's stock code is left blank, yet the monitor shows #700, the stock of
            // order 1001.
            order(order, "", "1000", "381");
        });
        accepted("Order Seq. 1001 (#700)");
        // The test never sets a side, yet the record shows Sell against the monitored buy order
        // 1001.
        assertEquals("Sell", monitor.getValueAt(0, 6));
    }

    @Test
    public void trigger() throws Exception
    {
        ConditionPane condition = field(entry.trigPane, "conditionPane");
        TOrderPane order = field(entry.trigPane, "orderPane");
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(1);
            condition.stockField.setText("700");
            // Operator index 1 gives " >= " in the monitor text, where "Normial" is the price-type
            // label as the window prints it.
            condition.operatorCombo.setSelectedIndex(1);
            condition.valueField.setText("400");
            order(order, "700", "100", "380.2");
        });
        accepted("#700 Normial >= $400");
        assertEquals("Buy", monitor.getValueAt(0, 6));
        // the pane is reset: Enter on the next stock code leaves the side as it was
        edt(() -> {
            condition.stockField.setText("700");
            condition.valueField.setText("400");
            order.stockCodeField.setText("700");
        });
        // Pressing Enter here is what must leave the reset side alone, so the second record is
        // again a Buy.
        key(order.stockCodeField, KeyEvent.VK_ENTER);
        edt(() -> order(order, "700", "100", "380.2"));
        accepted("#700 Normial >= $400");
        assertEquals("Buy", monitor.getValueAt(0, 6));
    }

    @Test
    public void stopLoss() throws Exception
    {
        ConditionPane condition = field(entry.stopLossPane, "conditionPane");
        TOrderPane order = field(entry.stopLossPane, "orderPane");
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(2);
            condition.stockField.setText("5");
            condition.valueField.setText("97");
            // The blank stock code and price 96.9, which is below the 97 trigger, are accepted for
            // a stop loss.
            order(order, "", "400", "96.9");
        });
        accepted("#5 Normial <= $97");
        assertEquals("Sell", monitor.getValueAt(0, 6));
    }

    @Test
    public void time() throws Exception
    {
        EfoOrderPanel widgets = field(entry.timePane, "widgets");
        TOrderPane order = field(entry.timePane, "orderPane");
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(3);
            widgets.timeField.setText("1430");
            order(order, "941", "500", "80.3");
        });
        // The typed "1430" is shown as "14:30".
        accepted("Trigger Time14:30");
    }

    @Test
    public void reverse() throws Exception
    {
        PosQuantityTextField fillQty = field(entry.reversePane, "quantityField");
        TOrderPane second = field(entry.reversePane, "secondOrderPane");
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(4);
            // Order 1001 holds 1,000 shares. A fill quantity of 400 leaves 600 for the second
            // action order, at the typed 380.6.
            c.frame.setProgramTradeOrder(c.db.getOrder("1001"));
            fillQty.setText("400");
        });
        key(fillQty, KeyEvent.VK_ENTER);
        edt(() -> second.priceField.setText("380.6"));
        accepted("Order Seq. 1001 (#700)");
        assertEquals("600", monitor.getValueAt(0, 7));
        assertEquals("$380.600", monitor.getValueAt(0, 8));
        // Row 1 holds the 400 at 380.400, a price that this test never types.
        assertEquals("400", monitor.getValueAt(1, 7));
        assertEquals("$380.400", monitor.getValueAt(1, 8));
    }

    @Test
    public void recurrent() throws Exception
    {
        EfoOrderPanel controls = field(entry.recurPane, "controls");
        RecurAction recur = field(entry.recurPane, "recurAction");
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(5);
            controls.accountField.setText("1002");
        });
        key(controls.accountField, KeyEvent.VK_ENTER);
        // Three recurrences remain, as column 9 shows. The price 98.100 and the side Buy are not
        // typed here either; they come with order 1002 for stock 5.
        edt(() -> recur.cboRECURLEFT.setSelectedItem("3"));
        accepted("Order Seq. 1002 (#5)");
        assertEquals("Buy", monitor.getValueAt(0, 6));
        assertEquals("$98.100", monitor.getValueAt(0, 8));
        assertEquals("3", monitor.getValueAt(0, 9));
    }
}
