/*
 * Each test opens the EFO window as a dealer, types client 100001 and fills one securities pane
 * with values that pass every other rule. It then hands refused() one change and compares the
 * result with the expected message line. Panes are chosen by monitorCombo index, as the tests use
 * it: 0 (untouched) related, 1 trigger, 2 stop loss, 3 time, 4 reverse, 5 recurrent. Widgets
 * nested inside a pane are fetched by field name through efo.Swing.field. The messages are
 * compared verbatim, spelling included.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What each securities pane refuses before anything is sent, as its message line shows it. */
public class SecuritiesEntryChecksTest extends FrameTest
{
    @Before
    public void openDealer() throws Exception
    {
        open(1, 1);
        // Swing components are touched only through edt(), which runs the change on the event
        // dispatch thread.
        edt(() -> ui.codeField.setText("100001"));
    }

    /**
     * The securities EFO list (false selects securities, as in Commander) must still hold exactly
     * one entry after every test. So any refused entry that still got stored fails the test here.
     */
    @After
    public void nothingSent()
    {
        assertEquals(1, c.db.getEFOs(false).size());
    }

    @Test
    public void relatedNeedsAnOutstandingOrder() throws Exception
    {
        // The four cases are an empty sequence, an unknown one (9999), order 1004 and order 502.
        // Order 502 is typed after switching accountCombo to index 1.
        EfoOrderPanel input = field(entry.relatedPane, "inputPanel");
        assertEquals("Please enter Order Seq./Pre-open Seq.", refused(() -> input.accountField.setText("")));
        assertEquals("Invalid order seq. number.", refused(() -> input.accountField.setText("9999")));
        assertEquals("Monitor Order must be outstanding order.", refused(() -> input.accountField.setText("1004")));
        assertEquals("Monitor Order must be order with avalibale status.", refused(() -> {
            input.accountCombo.setSelectedIndex(1);
            input.accountField.setText("502");
        }));
    }

    @Test
    public void orderLotAndSpreadRules() throws Exception
    {
        ConditionPane condition = field(entry.trigPane, "conditionPane");
        TOrderPane order = field(entry.trigPane, "orderPane");
        // Valid trigger and action fields are filled first, so that each later change breaks one
        // rule alone.
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(1);
            condition.stockField.setText("700");
            condition.valueField.setText("400");
            order.stockCodeField.setText("700");
            order.priceField.setText("380.2");
        });
        // Quantity 100 is accepted (see SecuritiesJobsTest) but 150 is not, and 300100 exceeds the
        // upper limit. Price 380.2 passes while 380.25 fails the spread check.
        assertEquals("Invalid lot size of Action", refused(() -> order.quantityField.setText("150")));
        assertEquals("Lot size of Action is over upper limit", refused(() -> order.quantityField.setText("300100")));
        assertEquals("Invalid price spread of Action", refused(() -> {
            order.quantityField.setText("100");
            order.priceField.setText("380.25");
        }));
        // The condition's stock code is cleared only after the action is valid again, so the
        // condition check is the one reported.
        assertEquals("Please enter stock code of condition", refused(() -> condition.stockField.setText("")));
    }

    @Test
    public void stopLossSellsAtOrBelowItsTrigger() throws Exception
    {
        ConditionPane condition = field(entry.stopLossPane, "conditionPane");
        TOrderPane order = field(entry.stopLossPane, "orderPane");
        // The stop-loss trigger is 97. A price of 97.5, above it, is out of range, whereas 96.9 is
        // accepted in SecuritiesJobsTest.
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(2);
            condition.stockField.setText("5");
            condition.valueField.setText("97");
            order.quantityField.setText("400");
        });
        assertEquals("Price out of range", refused(() -> order.priceField.setText("97.5")));
        // orderSide is a plain char field, set directly with no widget.
        assertEquals("Stop Loss Order must be sell order", refused(() -> order.orderSide = 'B'));
    }

    @Test
    public void triggerTimeIsHhmm() throws Exception
    {
        EfoOrderPanel widgets = field(entry.timePane, "widgets");
        edt(() -> ui.monitorCombo.setSelectedIndex(3));
        // "2460" has hour 24 and "930" has only three digits. A four-digit value such as "1430" is
        // accepted in SecuritiesJobsTest.
        assertEquals("Incorrect Trigger Time", refused(() -> widgets.timeField.setText("2460")));
        assertEquals("Incorrect Trigger Time", refused(() -> widgets.timeField.setText("930")));
    }

    @Test
    public void reverseQuantitiesAddUpToTheMonitoredOrder() throws Exception
    {
        PosQuantityTextField fillQty = field(entry.reversePane, "quantityField");
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(4);
            // Handing order 1001 to the frame is what a double-click in the terminal's order
            // monitor does. Enter on the fill quantity splits the order.
            c.frame.setProgramTradeOrder(c.db.getOrder("1001"));
            fillQty.setText("1200");
        });
        key(fillQty, KeyEvent.VK_ENTER);
        // The empty change resubmits the entry unchanged. A fill of 1200 cannot add up to order
        // 1001, whose quantity is 1,000 in MonitorMsgFormatterTest.
        assertEquals("Total qty of action order(s) must be equal to qty of monitor order.", refused(() -> { }));
        assertEquals("Such monitor order has partail trade qty, so cannot place EFO.", refused(() -> {
            c.frame.setProgramTradeOrder(c.db.getOrder("1003"));
        }));
    }

    @Test
    public void recurrentPriceIsOnTheBetterSide() throws Exception
    {
        EfoOrderPanel controls = field(entry.recurPane, "controls");
        RecurAction recur = field(entry.recurPane, "recurAction");
        edt(() -> {
            ui.monitorCombo.setSelectedIndex(5);
            // Order 1001 is a buy at 380.200 in the DB data that MonitorMsgFormatterTest shows, so
            // a recurrent price of 380 lies below it.
            controls.accountField.setText("1001");
        });
        key(controls.accountField, KeyEvent.VK_ENTER);
        assertEquals("Price of Recurrent must be above the Monitor", refused(() -> recur.txtRECURPRICE.setText("380")));
    }
}
