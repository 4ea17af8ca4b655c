/*
 * Stand-in for the trading terminal's Chinese texts (isurewin.bss.Chi):
 * only the texts that the EFO window reads.
 */
package isurewin.bss;

public class Chi
{
    public static String pTrade = "增強功能盤";
    public static String BUY = "買入";
    public static String SELL = "沽出";
    public static String CANCEL = "取消";
    public static String RESEND = "重發";
    public static String CLIENT = "客戶";
    public static String USER = "建立者";
    public static String UPDATE = "更新者";
    public static String EXPIRE = "過期";
    public static String YES = "是";
    public static String NO = "否";
    public static String LOCK = "鎖";
    public static String PWD = "交易密碼";
    public static String PRICE = "價錢";
    public static String QTY = "數量";
    public static String SEQ = "編號";
    public static String SIDE = "買/沽";
    public static String STK = "股票";
    public static String TYPE = "類別";
    public static String STATUS = "狀態";
    public static String SOUND = "聲音";
    public static String RECUR = "循環盤";
    public static String RECURLEFT = "尚餘次數";
    public static String REVERSE = "反向盤";
    public static String REJECTREASON = "查看拒絕原因";
    public static String DOUBLECLICK = "雙擊";
    public static String cnfmT1 = "T+1時段";
    public static String entryCLT = "客戶號碼";
    public static String entrySPE = "特別買賣盤";
    public static String entrySTK = "股票號碼";
    public static String futureSTK = "產品編號";
    public static String errLOTSIZE = "買賣單位不正確";
    public static String errSPREADERROR = "價位不正確";
    public static String errOVERPRICE = "價錢偏離過大!";
    public static String errOVERVOLUME = "數量偏大!";
    public static String errENTERSTOCK = "沒有此股票號碼 ";
    public static String errCODELENGTH = "股票號碼不可多於五位數字";
    public static String fmPRODUCT = "產品";
    public static String fmNAME = "名稱";
    public static String fmBUY = "買入";
    public static String fmSELL = "沽出";
    public static String omORDERING = "排序";
    public static String omSTATUSL = "狀態";
    public static String ptMONITOR = "監察盤";
    public static String ptACTION = "執行盤";
    public static String ptRELATED = "關連盤";
    public static String ptTRIGGERED = "觸發盤";
    public static String ptSTOPLOSS = "止蝕盤";
    public static String ptTIME = "時間盤";
    public static String ptORDERSEQ = "買賣盤編號";
    public static String ptTPRICE = "觸發價";
    public static String ptTTIME = "觸發時間";
    public static String ptCDATE = "建立日期";
    public static String ptCTIME = "建立時間";
    public static String ptMORE = " >= ";
    public static String ptLESS = " <= ";
    public static String[] PTSTATUS = {"全部", "生效", "已取消", "等候中", "已過期", "已拒絕", "已發出", "已停止"};
    public static String[] DISPLAYMODE = {"全部客戶", "我的客戶", "經紀的客戶", "經紀"};
    public static String[] PREOPENSTATUSCLT = {"全部", "生效", "已取消", "等候中", "已過期"};
}
