/*
 * Stand-in for the quote feed's live stock record (hk.com.realink.quot.ams.DynamiRoot):
 * the bid and ask queues and the nominal price, prices in thousandths.
 */
package hk.com.realink.quot.ams;

public class DynamiRoot
{
    public Queue xoBid;
    public Queue xoAsk;
    public Nominal xn;

    public DynamiRoot(int bid_d3, int bidOrders, int ask_d3, int askOrders, int nominal_d3)
    {
        xoBid = new Queue(bid_d3, bidOrders);
        xoAsk = new Queue(ask_d3, askOrders);
        xn = new Nominal(nominal_d3);
    }

    public static class Queue
    {
        public int bestPrice_d3;
        public Level[] orders;

        Queue(int bestPrice_d3, int numberOfOrders)
        {
            this.bestPrice_d3 = bestPrice_d3;
            orders = numberOfOrders > 0 ? new Level[]{new Level(numberOfOrders)} : new Level[0];
        }
    }

    public static class Level
    {
        public int numberOfOrders;

        Level(int numberOfOrders)
        {
            this.numberOfOrders = numberOfOrders;
        }
    }

    public static class Nominal
    {
        public int nominalPrice_d3;

        Nominal(int nominalPrice_d3)
        {
            this.nominalPrice_d3 = nominalPrice_d3;
        }
    }
}
