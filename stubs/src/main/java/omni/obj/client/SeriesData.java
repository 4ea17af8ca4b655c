/*
 * Stand-in for the futures feed's series record (omni.obj.client.SeriesData):
 * the window only asks whether the feed has one.
 */
package omni.obj.client;

public class SeriesData
{
}
