/*
 * Stand-in for the futures order rule library (trade.RuleChecker): the volume
 * and price limits of each futures product. A quantity or a price gap over the
 * warning limit is answered 1, over the reject limit 2.
 */
package trade;

import omnet.object.client.OrderReq;

public class RuleChecker
{
    // product, warning lots, reject lots, warning points, reject points
    private static final Object[][] RULES = {
        {"HSI", 20, 50, 100, 300},
        {"MHI", 50, 100, 100, 300},
        {"HHI", 30, 100, 50, 150},
        {"MCH", 50, 100, 50, 150},
        {"HTI", 30, 100, 50, 150}};

    /** The volume rule. */
    public static RuleResult a(OrderReq req, int accountType)
    {
        RuleResult res = new RuleResult();
        Object[] rule = find(req.series_id, res);
        if (rule == null)
            return res;
        res.success = true;
        if (req.order_qty > ((Integer) rule[2]).intValue())
            res.status = 2;
        else if (req.order_qty > ((Integer) rule[1]).intValue())
        {
            res.status = 1;
            res.difference = req.order_qty - ((Integer) rule[1]).intValue();
        }
        return res;
    }

    /** The price rule: the gap between the order price and the reference price. */
    public static RuleResult a(OrderReq req, int accountType, int reference)
    {
        RuleResult res = new RuleResult();
        Object[] rule = find(req.series_id, res);
        if (rule == null)
            return res;
        res.success = true;
        int gap = Math.abs(req.premium - reference);
        if (gap > ((Integer) rule[4]).intValue())
            res.status = 2;
        else if (gap > ((Integer) rule[3]).intValue())
        {
            res.status = 1;
            res.priceDifference = gap - ((Integer) rule[3]).intValue();
        }
        return res;
    }

    private static Object[] find(String series, RuleResult res)
    {
        if (series == null || series.length() != 5)
        {
            res.message = "Invalid Series ID";
            return null;
        }
        for (int i = 0; i < RULES.length; i++)
        {
            if (series.startsWith((String) RULES[i][0]))
                return RULES[i];
        }
        res.message = "No any rules available";
        return null;
    }
}
