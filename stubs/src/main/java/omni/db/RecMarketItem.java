/*
 * Stand-in for the futures feed's market item (omni.db.RecMarketItem).
 */
package omni.db;

public class RecMarketItem
{
    public String market;
    public String name;
    private RecUnderlyingItem[] underlyings;

    public RecMarketItem(String market, String name, RecUnderlyingItem[] underlyings)
    {
        this.market = market;
        this.name = name;
        this.underlyings = underlyings;
    }

    public RecUnderlyingItem[] getRecUnderlyingItems()
    {
        return underlyings;
    }
}
