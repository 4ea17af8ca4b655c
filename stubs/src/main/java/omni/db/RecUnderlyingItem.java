/*
 * Stand-in for the futures feed's underlying item (omni.db.RecUnderlyingItem).
 */
package omni.db;

public class RecUnderlyingItem
{
    public String com_id;
    public String name;
    private RecInstrumentItem[] instruments;

    public RecUnderlyingItem(String com_id, String name, RecInstrumentItem[] instruments)
    {
        this.com_id = com_id;
        this.name = name;
        this.instruments = instruments;
    }

    public RecInstrumentItem[] getRecInstrumentItems()
    {
        return instruments;
    }
}
