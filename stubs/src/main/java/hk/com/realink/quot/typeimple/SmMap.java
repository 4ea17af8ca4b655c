/*
 * Stand-in for the quote feed's market-status map (hk.com.realink.quot.typeimple.SmMap):
 * the status of each market session by name.
 */
package hk.com.realink.quot.typeimple;

import java.util.HashMap;

public class SmMap
{
    private HashMap sm = new HashMap();

    public Object getSm(String market)
    {
        return sm.get(market);
    }
}
