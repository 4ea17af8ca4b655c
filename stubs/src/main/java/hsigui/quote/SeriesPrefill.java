/*
 * Stand-in for the quote GUI's series hand-over (hsigui.quote.SeriesPrefill):
 * the series a user picked in a futures quote window, and its price.
 */
package hsigui.quote;

public class SeriesPrefill
{
    public String seriesId;
    public String price;

    public SeriesPrefill(String seriesId, String price)
    {
        this.seriesId = seriesId;
        this.price = price;
    }
}
