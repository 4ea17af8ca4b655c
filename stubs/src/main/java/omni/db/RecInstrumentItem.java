/*
 * Stand-in for the futures feed's instrument item (omni.db.RecInstrumentItem).
 */
package omni.db;

public class RecInstrumentItem
{
    public String int_id;
    public String name;
    public Series series;
    private RecSeriesItem[] seriesItems;

    public RecInstrumentItem(String int_id, String name, Series series, RecSeriesItem[] seriesItems)
    {
        this.int_id = int_id;
        this.name = name;
        this.series = series;
        this.seriesItems = seriesItems;
    }

    public RecSeriesItem[] getRecSeriesItems()
    {
        return seriesItems;
    }
}
