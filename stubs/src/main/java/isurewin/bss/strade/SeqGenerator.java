/*
 * Stand-in for the terminal's client order sequence (isurewin.bss.strade.SeqGenerator).
 */
package isurewin.bss.strade;

public class SeqGenerator
{
    private static int seq = 0;

    public static synchronized int nextSeq()
    {
        return ++seq;
    }
}
