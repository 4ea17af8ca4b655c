/*
 * Holds English text for a monitor-order screen as public static strings: field captions,
 * order-type names, validation errors and a staged-monitoring explanation. None is final, so any
 * code can reassign one at run time, and every later reader sees the new text.
 */
package efo.tools;

import isurewin.bss.Eng;

/**
 * Holds only static fields, so every reader of the class shares one copy of each string.
 */
public final class EfoMonitorLabels extends Eng {
   public static String normalType = "Normial";
   public static String bestBid = "Best Bid";
   public static String bestAsk = "Best Ask";
   public static String volume = "Volume";
   public static String turnover = "Turnover";
   public static String tradePrice = "Trade Price";
   public static String trigTime = "Trig. Time";
   public static String orderSeq = "Order Seq.";
   public static String preOpenSeq = "Pre-open Seq.";
   public static String setting1 = "Setting (1)";
   public static String setting2 = "Setting (2)";
   public static String settingLimitPriceOrder = "Setting Limit Price Order";
   public static String settingMarketPriceOrder = "Setting Market Price Order";
   public static String monitorOrder = "Monitor Order";
   /**
    * Ends with a space so a value can follow the colon directly.
    */
   public static String totalLabel = "Total: ";
   /**
    * Same rule as errActionQtyMismatch: action order quantities must total the monitor order's
    * quantity.
    */
   public static String qtyMustMatchMonitor = "(must be equal to qty of monitor order)";
   public static String multiConditional = "Multi-Conditional";
   public static String reverse = "Reverse";
   public static String exclusive = "Exclusive";
   public static String limitOrMarketPrice = "Limit Price / Market Price";
   /**
    * Each error message from here through errSameOutstandingOrder ends with a period;
    * errOnlyFuturesMonitor and errNotAvailableSse do not.
    */
   public static String errInvalidOrderSeq = "Invalid order seq. number.";
   public static String errMonitorNotOutstanding = "Monitor Order must be outstanding order.";
   public static String errInvalidPreOrderSeq = "Invalid pre-order seq. number.";
   public static String errMonitorNotAvailable = "Monitor Order must be order with avalibale status.";
   public static String errActionQtyMismatch = "Total qty of action order(s) must be equal to qty of monitor order.";
   public static String errMonitorPartialTrade = "Such monitor order has partail trade qty, so cannot place EFO.";
   public static String errSameOutstandingOrder = "Cannot set the same outstanding order for monitor.";
   public static String errOnlyFuturesMonitor = "Only support Futures product for monitor";
   public static String errNotAvailableSse = "Not availabled on SSE";
   /**
    * Single punctuation marks are kept as fields so joined text can draw them from this class too.
    */
   public static String dot = ".";
   public static String comma = ",";
   public static String fillQty = "Fill Qty";
   public static String fullyFillQty = "Fully Fill Qty";
   public static String noteConsolidate = "*(1)&(2) maybe consolidate to one order";
   public static String monitoringStagesIntro = "Monitoring will be divided into the following stages:";
   /**
    * Stage (1) text is split in two: the prefix ends in a space and the suffix starts with a
    * comma, so a fill condition placed between them reads as one sentence.
    */
   public static String stage1Prefix = "Stage (1): If fill qty ";
   public static String stage1Suffix = ", then executes order (1).";
   public static String stage2Text = "Stage (2): If becomes fully fill qty, then executes order (2).";
   public static String errMonitorChangeFail = "Monitor order has been changed.";
   public static String errInvalidMonitorAction = "Invalid action order for the monitor order.";
   /**
    * Same order types as settingLimitPriceOrder and settingMarketPriceOrder, without the Setting
    * prefix.
    */
   public static String limitOrder = "Limit Price Order";
   public static String marketOrder = "Market Price Order";
}
