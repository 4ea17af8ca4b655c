/*
 * Stand-in for the terminal's pre-open order record (isurewin.preopen.object.PreOpenRec).
 */
package isurewin.preopen.object;

public class PreOpenRec
{
    public int preopenRef;
    public String client;
    public int sctyCode;
    /** 'B' buy, 'A' sell (ask). */
    public char side;
    public float price;
    public long volume;
    /** 'A' available, 'C' cancelled, 'S' sent to the market. */
    public char status;

    public PreOpenRec(int preopenRef, String client, int sctyCode, char side, float price, long volume, char status)
    {
        this.preopenRef = preopenRef;
        this.client = client;
        this.sctyCode = sctyCode;
        this.side = side;
        this.price = price;
        this.volume = volume;
        this.status = status;
    }

    public String toString()
    {
        return "P" + preopenRef + " #" + sctyCode + " " + side + " " + volume + " $" + price;
    }
}
