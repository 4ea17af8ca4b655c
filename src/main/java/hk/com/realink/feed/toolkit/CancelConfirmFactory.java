/*
 * Builds the confirmation dialog for cancelling a futures EFO from its record map. The dialog
 * shows the account, the program trade number, the first condition line and up to three order
 * lines, all worded by the given MonitorMessageFormatter.
 */
package hk.com.realink.feed.toolkit;

import efo.EFOFrame;
import efo.futures.EFOConfirmFO;
import efo.futures.MonitorMessageFormatter;

import isurewin.bss.Chi;
import isurewin.bss.Eng;

import java.awt.Font;
import java.util.HashMap;

/** The confirm dialog of the cancel of a futures EFO, filled from its record through the monitor's formatter. */
public class CancelConfirmFactory
{
    private HashMap record;
    private EFOFrame frame;
    private int mode;
    private int language;
    private Font font;
    private MonitorMessageFormatter formatter;

    public CancelConfirmFactory(HashMap record, EFOFrame frame, int mode, int language, Font font,
        MonitorMessageFormatter formatter)
    {
        this.record = record;
        this.frame = frame;
        this.mode = mode;
        this.language = language;
        this.font = font;
        this.formatter = formatter;
    }

    public EFOConfirmFO createConfirm()
    {
        HashMap actions = (HashMap) record.get("ACTIONS");
        // Only three order lines fit the dialog, so a record with five actions shows actions 1 to
        // 3.
        int count = Math.min(actions.size(), 3);
        // The language value fills the dialog's mode slot, where 1 gives English. This object's
        // mode fills the dialog's account-type slot, where 2 adds the hidden password row.
        EFOConfirmFO confirm = new EFOConfirmFO(language == 2 ? "取消確認" : "Cancel Confirm", frame, language, mode, 1,
            count);
        confirm.setLine1((String) record.get("ACCNO"));
        confirm.setLine2((language == 2 ? Chi.pTrade : Eng.pTrade) + " " + record.get("PTID"));
        confirm.setLine3(formatter.getMonitorMessage(record, "1"));
        for (int i = 1; i <= count; i++)
        {
            HashMap action = (HashMap) actions.get(String.valueOf(i));
            String text = formatter.formatOrderText((String) action.get("StockCode"), (String) action.get("OrderSide"),
                (String) action.get("OrderQuantity"), (String) action.get("OrderPrice"));
            // The first character of OrderSide, 'B' or 'A', picks the line colour.
            confirm.setColoredLine(i - 1, text, ((String) action.get("OrderSide")).charAt(0));
        }
        confirm.applyLanguage(language, font);
        return confirm;
    }
}
