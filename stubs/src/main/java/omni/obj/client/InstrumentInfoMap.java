/*
 * Stand-in for the futures feed's instrument tree (omni.obj.client.InstrumentInfoMap):
 * markets, their underlyings, instruments and series.
 */
package omni.obj.client;

import omni.db.RecMarketItem;

public class InstrumentInfoMap
{
    private RecMarketItem[] markets;

    public InstrumentInfoMap(RecMarketItem[] markets)
    {
        this.markets = markets;
    }

    public RecMarketItem[] getRecMarketItems()
    {
        return markets;
    }
}
