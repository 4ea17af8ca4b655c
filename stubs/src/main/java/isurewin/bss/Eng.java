/*
 * Stand-in for the trading terminal's English texts (isurewin.bss.Eng):
 * only the texts that the EFO window reads.
 */
package isurewin.bss;

public class Eng
{
    public static String pTrade = "Enhanced Function Order";
    public static String BUY = "Buy";
    public static String SELL = "Sell";
    public static String CANCEL = "Cancel";
    public static String RESEND = "Resend";
    public static String CLIENT = "Client";
    public static String USER = "Created By";
    public static String UPDATE = "Updated By";
    public static String EXPIRE = "Expired";
    public static String YES = "Yes";
    public static String NO = "No";
    public static String LOCK = "Lock";
    public static String PWD = "Trading Password";
    public static String PRICE = "Price";
    public static String QTY = "Qty";
    public static String SEQ = "No.";
    public static String SIDE = "B/S";
    public static String STK = "Stock";
    public static String TYPE = "Type";
    public static String STATUS = "Status";
    public static String SOUND = "Sound";
    public static String RECUR = "Recurrent";
    public static String RECURLEFT = "Recur Left";
    public static String REVERSE = "Reverse";
    public static String REJECTREASON = "to view reject reason";
    public static String DOUBLECLICK = "Double click";
    public static String cnfmT1 = "T+1 Session";
    public static String entryCLT = "Client Code";
    public static String entrySPE = "Special Order";
    public static String shortSPE = "Spec.";
    public static String entrySTK = "Stock Code";
    public static String futureSTK = "Product";
    public static String errOVERPRICE = "Price deviates too far!";
    public static String errOVERVOLUME = "Quantity is large!";
    public static String errENTERSTOCK = "No such stock code ";
    public static String errCODELENGTH = "Stock code cannot exceed five digits";
    public static String fmPRODUCT = "Product";
    public static String fmNAME = "Name";
    public static String fmBUY = "Buy";
    public static String fmSELL = "Sell";
    public static String omALL = "ALL";
    public static String omORDERING = "Ordering";
    public static String omSTATUSL = "Status";
    public static String ptMONITOR = "Monitor";
    public static String ptACTION = "Action";
    public static String ptRELATED = "Related";
    public static String ptTRIGGERED = "Trigger";
    public static String ptSTOPLOSS = "Stop Loss";
    public static String ptTIME = "Time";
    public static String ptORDERSEQ = "Order Seq.";
    public static String ptTPRICE = "Trigger Price";
    public static String ptTTIME = "Trigger Time";
    public static String ptCDATE = "Date";
    public static String ptCTIME = "Time";
    public static String ptMORE = " >= ";
    public static String ptLESS = " <= ";
    public static String[] PTSTATUS = {"All", "Active", "Cancelled", "Pending", "Expired", "Rejected", "Sent", "Stopped"};
    public static String[] DISPLAYMODE = {"All Clients", "My Clients", "Dealer's Clients", "Dealer"};
}
