/*
 * Stand-in for the futures feed's series record (omni.obj.client.SeriesData).
 */
package omni.obj.client;

public class SeriesData
{
    public String seriesId;
    public int lastPrice;

    public SeriesData()
    {
    }

    public SeriesData(String seriesId, int lastPrice)
    {
        this.seriesId = seriesId;
        this.lastPrice = lastPrice;
    }
}
