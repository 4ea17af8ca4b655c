/*
 * Holds the Chinese display strings of the EFO screens as public static fields that other classes
 * read directly. ConditionFO, for one, builds its Chinese condition-type list from six of them.
 * Extending Chi also makes Chi's own static labels reachable through this class name.
 */
package efo.tools;

import isurewin.bss.Chi;

/** The Chinese texts of the EFO window: the twin of EfoMonitorLabels. */
public final class ChineseLabels extends Chi {
   /**
    * The combo order of these six types is set by ConditionFO's chiTypes, not by this declaration
    * order, and chiTypes puts turnover before volume. The fields are not final, so a reassignment
    * here is seen by every reader.
    */
   public static String normalType = "最後價";
   public static String bestBid = "買一";
   public static String bestAsk = "賣一";
   public static String volume = "成交量";
   public static String turnover = "成交金額";
   public static String tradePrice = "成交價";
   public static String trigTime = "觸發時間";
   public static String orderSeq = "買賣盤編號";
   public static String preOpenSeq = "預設盤編號";
   public static String setting1 = "設定(1)";
   public static String setting2 = "設定(2)";
   public static String settingLimitPriceOrder = "設定限價盤";
   public static String settingMarketPriceOrder = "設定市價盤";
   public static String monitorOrder = "監察盤";
   public static String totalLabel = "總數：";
   public static String qtyMustMatchMonitor = "(必須等於監察盤的數量)";
   public static String multiConditional = "多條件盤";
   public static String reverse = "反向盤";
   public static String exclusive = "二擇一盤";
   public static String limitOrMarketPrice = "限價/市價盤";
   public static String errInvalidOrderSeq = "沒有此買賣盤編號。";
   public static String errMonitorNotOutstanding = "監察盤必須為未完成的買賣盤。";
   public static String errInvalidPreOrderSeq = "沒有此預設盤編號。";
   public static String errMonitorNotAvailable = "監察盤必須為有效的預設盤。";
   public static String errActionQtyMismatch = "執行盤的總數量必須等於監察盤的數量。";
   public static String errMonitorPartialTrade = "此監察盤已有部份成交，不能設定功能盤。";
   public static String errSameOutstandingOrder = "不能以同一未完成買賣盤作監察。";
   public static String errOnlyFuturesMonitor = "只支援期貨產品作監察";
   public static String errNotAvailableSse = "不適用於上交所股票";
   /**
    * Full-width punctuation for joining pieces of Chinese messages.
    */
   public static String dot = "。";
   public static String comma = "，";
   public static String fillQty = "成交數量";
   public static String fullyFillQty = "全數成交";
   public static String noteConsolidate = "*(1)及(2)或會合併為一張買賣盤";
   public static String monitoringStagesIntro = "監察會分為以下階段：";
   public static String stage1Prefix = "階段(1)：若成交數量";
   public static String stage1Suffix = "，則執行買賣盤(1)。";
   public static String stage2Text = "階段(2)：若全數成交，則執行買賣盤(2)。";
   public static String errMonitorChangeFail = "監察盤已被更改。";
   public static String errInvalidMonitorAction = "監察盤不適用此執行盤。";
   public static String limitOrder = "限價盤";
   public static String marketOrder = "市價盤";
   /**
    * Written as HTML so a JLabel shows a bold heading and one line per EFO type through the br
    * breaks.
    */
   public static String efoInfoText = "<html><b>增強功能盤 (EFO)</b><br>"
       + "關連盤：監察盤全數成交後，即發出執行盤。<br>"
       + "觸發盤：價格到達監察條件時，即發出執行盤。<br>"
       + "止蝕盤：價格跌至觸發價時，即發出沽出盤。<br>"
       + "時間盤：到達觸發時間時，即發出執行盤。<br>"
       + "限價/市價盤：發出市價盤時，即取消限價盤。<br>"
       + "反向盤：監察盤成交時，分階段發出相反方向的買賣盤。<br>"
       + "循環盤：監察盤每次成交後，發出相反方向的買賣盤，按設定次數循環。</html>";
}
