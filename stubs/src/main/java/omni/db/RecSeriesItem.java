/*
 * Stand-in for the futures feed's series item (omni.db.RecSeriesItem).
 */
package omni.db;

public class RecSeriesItem
{
    public String ins_id;

    public RecSeriesItem(String ins_id)
    {
        this.ins_id = ins_id;
    }
}
