/*
 * Stand-in for the trading terminal's futures order monitor (DB.fmFrame):
 * the futures orders of the terminal, found by order number.
 */
package isurewin.bss;

import java.util.LinkedHashMap;

import omnet.object.client.FOOrder;

public class FMFrame
{
    LinkedHashMap orders = new LinkedHashMap();

    /** The order of a number, or of a related-order reference "number-series-side". */
    public FOOrder findOrder(String ref)
    {
        int dash = ref.indexOf('-');
        return (FOOrder) orders.get(dash >= 0 ? ref.substring(0, dash) : ref);
    }
}
