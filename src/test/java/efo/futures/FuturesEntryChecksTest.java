/*
 * Tests refusals and warnings of the futures entry, read from its message line. @Before fills a
 * trigger EFO for client 100001 on HSIZ6, with no side chosen, using condition value 25900,
 * quantity 2 and price 25910. Each test then changes one field and submits. Refusals open no
 * confirm dialog; warnings open one, which is cancelled. @After checks that the futures EFO count
 * is still one, which shows that nothing was sent.
 */
package efo.futures;

import static efo.Swing.edt;
import static efo.Swing.field;
import static org.junit.Assert.assertEquals;

import efo.FrameTest;
import efo.Swing;
import efo.tools.EFOConfirm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What each futures pane refuses or warns of before anything is sent, as its message line shows it. */
public class FuturesEntryChecksTest extends FrameTest
{
    private ConditionFO condition;
    private TOrderFO order;

    @Before
    public void openDealer() throws Exception
    {
        open(1, 1);
        condition = field(entryFO.trigPanel, "conditionPane");
        order = field(entryFO.trigPanel, "orderPane");
        edt(() -> {
            uiFO.codeField.setText("100001");
            // Type index 1 is the trigger pane.
            uiFO.typeCombo.setSelectedIndex(1);
            condition.seriesField.setText("HSIZ6");
            condition.valueField.setText("25900");
            order.seriesIdField.setText("HSIZ6");
            order.qtyField.setText("2");
            order.priceField.setText("25910");
        });
    }

    @After
    public void nothingSent()
    {
        // Runs after each test: any EFO actually sent would raise the count above one.
        assertEquals(1, c.db.getEFOs(true).size());
    }

    @Test
    public void triggerNeedsASupportedProductAndASide() throws Exception
    {
        assertEquals("Product XYZZ6 is not supported", refusedFO(() -> condition.seriesField.setText("XYZZ6")));
        // Once the series is valid again, the missing side is the next refusal; after a side is
        // picked, the order's own series is checked as a product too.
        assertEquals("Please select buy or sell", refusedFO(() -> condition.seriesField.setText("HSIZ6")));
        assertEquals("Product XYZZ6 is not supported", refusedFO(() -> {
            order.buyButton.setSelected(true);
            order.seriesIdField.setText("XYZZ6");
        }));
    }

    @Test
    public void futuresVolumeAndPriceLimits() throws Exception
    {
        edt(() -> order.buyButton.setSelected(true));
        // The buy side stays selected across both refusals; 60 breaks the volume limit, and
        // quantity 2 at 26300 breaks the price limit.
        assertEquals("Order Rejected! Over Futures Volume Limit", refusedFO(() -> order.qtyField.setText("60")));
        assertEquals("Order Rejected! Over Futures Price Limit", refusedFO(() -> {
            order.qtyField.setText("2");
            order.priceField.setText("26300");
        }));
    }

    /** Over a warning limit the order may still be confirmed; the message says by how much. */
    private String warned(Runnable fill) throws Exception
    {
        edt(fill);
        // Cancelling the dialog sends nothing but keeps the warning on the message line.
        submitAndAnswer("Cancel");
        return messageFO();
    }

    private void submitAndAnswer(String answer) throws Exception
    {
        Swing.click(entryFO, "Submit");
        Swing.press(Swing.waitFor(EFOConfirm.class), answer);
        edt(() -> { });
    }

    @Test
    public void futuresWarningLimits() throws Exception
    {
        assertEquals("Quantity is large! Qty: 30 Difference: 10", warned(() -> {
            order.buyButton.setSelected(true);
            order.qtyField.setText("30");
        }));
        assertEquals("Price deviates too far! Price: 26050 Difference: 50", warned(() -> {
            order.qtyField.setText("2");
            order.priceField.setText("26050");
        }));
    }

    @Test
    public void relatedAndReverseNeedAnOutstandingOrder() throws Exception
    {
        // Index 0 is the related pane, which needs an order seq; order 7003 is refused because it
        // is not outstanding.
        edt(() -> uiFO.typeCombo.setSelectedIndex(0));
        assertEquals("Please enter Order Seq.", refusedFO(() -> { }));
        assertEquals("Monitor Order must be outstanding order.", refusedFO(() ->
            c.frame.setProgramTradeOrder(c.db.fmFrame.findOrder("7003"))));
        // Index 4 is the reverse pane, which refuses the same order with its own message.
        edt(() -> uiFO.typeCombo.setSelectedIndex(4));
        assertEquals("Cannot set Reverse Order", refusedFO(() ->
            c.frame.setProgramTradeOrder(c.db.fmFrame.findOrder("7003"))));
    }

    @Test
    public void ocoMonitorPriceKeepsItsDistance() throws Exception
    {
        // Index 3 is the one-cancels-the-other pane with order 7001 handed over; its monitor price
        // of 25805 is refused as out of range.
        ConditionFO oco = field(entryFO.ocoPanel, "conditionPanel");
        edt(() -> {
            uiFO.typeCombo.setSelectedIndex(3);
            c.frame.setProgramTradeOrder(c.db.fmFrame.findOrder("7001"));
        });
        assertEquals("In the part of Setting Market Price Order, Monitor Price is out of range.",
            refusedFO(() -> oco.valueField.setText("25805")));
    }
}
