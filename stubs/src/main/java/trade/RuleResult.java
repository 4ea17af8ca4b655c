/*
 * Stand-in for the futures order rule library's answer (trade.RuleResult).
 */
package trade;

public class RuleResult
{
    /** false when the rules could not be applied; message says why. */
    public boolean success;
    public String message;
    /** 0 within the limits, 1 over the warning limit, 2 over the reject limit. */
    public int status;
    /** Lots over the warning limit. */
    public long difference;
    /** Index points over the warning limit. */
    public int priceDifference;
}
