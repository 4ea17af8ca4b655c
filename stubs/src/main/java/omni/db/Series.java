/*
 * Stand-in for the futures feed's instrument class key (part of omni.db):
 * market, commodity and instrument group of an instrument.
 */
package omni.db;

public class Series
{
    public int market;
    public int commodity;
    public int instrument_group;

    public Series(int market, int commodity, int instrument_group)
    {
        this.market = market;
        this.commodity = commodity;
        this.instrument_group = instrument_group;
    }
}
