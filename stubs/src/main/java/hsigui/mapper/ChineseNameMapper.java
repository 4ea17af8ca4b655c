/*
 * Stand-in for the quote GUI's futures name mapper (hsigui.mapper.ChineseNameMapper):
 * turns a product or series code (such as HSIZ6) into its name in Chinese or
 * English, and knows which products the EFO window offers.
 */
package hsigui.mapper;

import java.util.HashSet;

public class ChineseNameMapper
{
    // code, market, commodity, Chinese name, English name
    private static final Object[][] PRODUCTS = {
        {"HSI", 38, 4001, "恒生指數期貨", "Hang Seng Index Futures"},
        {"MHI", 34, 4002, "小型恒生指數期貨", "Mini-Hang Seng Index Futures"},
        {"HHI", 38, 4008, "H股指數期貨", "HS China Enterprises Index Futures"},
        {"MCH", 16, 4004, "小型H股指數期貨", "Mini-HS China Enterprises Index Futures"},
        {"HTI", 38, 4015, "恒生科技指數期貨", "Hang Seng TECH Index Futures"}};
    private static final String MONTHS = "FGHJKMNQUVXZ";
    private static final String[] ENG_MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
        "Nov", "Dec"};
    /** The instrument group of the calendar spreads of a product. */
    private static final int SPREAD_GROUP = 5;

    private boolean chinese = true;
    private boolean seriesMode = false;
    private String mappedText = "";

    public void setChineseMode()
    {
        chinese = true;
    }

    public void setEnglishMode()
    {
        chinese = false;
    }

    /** In series mode the text names the contract month as well as the product. */
    public void setSeriesMode(boolean seriesMode)
    {
        this.seriesMode = seriesMode;
    }

    /** Maps a series code: product code, month letter, last digit of the year. */
    public void parseSeries(String series)
    {
        mappedText = "";
        Object[] product = find(series.length() >= 3 ? series.substring(0, 3) : series, -1);
        if (product == null)
            return;
        mappedText = (String) product[chinese ? 3 : 4];
        if (seriesMode && series.length() == 5)
        {
            int month = MONTHS.indexOf(series.charAt(3));
            if (month >= 0)
                mappedText += chinese ? " " + (month + 1) + "月" : " " + ENG_MONTHS[month];
        }
    }

    public String getMappedText()
    {
        return mappedText;
    }

    /** The Chinese name of a product, by its commodity number when one is given; else the code itself. */
    public String mapChinese(String code, int commodity)
    {
        Object[] product = find(code, commodity);
        return product == null ? code : (String) product[3];
    }

    /** The products that the window offers. */
    public HashSet getProductFilterSet()
    {
        HashSet set = new HashSet();
        for (int i = 0; i < PRODUCTS.length; i++)
            set.add(PRODUCTS[i][0]);
        return set;
    }

    /** The products trading now: all that the window offers. */
    public HashSet getActiveSet()
    {
        return getProductFilterSet();
    }

    /** The instrument classes (market-commodity-group) of the calendar spreads. */
    public HashSet getAllSpreadSet()
    {
        HashSet set = new HashSet();
        for (int i = 0; i < PRODUCTS.length; i++)
            set.add(PRODUCTS[i][1] + "-" + PRODUCTS[i][2] + "-" + SPREAD_GROUP);
        return set;
    }

    private static Object[] find(String code, int commodity)
    {
        for (int i = 0; i < PRODUCTS.length; i++)
        {
            if (commodity >= 0 ? ((Integer) PRODUCTS[i][2]).intValue() == commodity : PRODUCTS[i][0].equals(code))
                return PRODUCTS[i];
        }
        return null;
    }
}
