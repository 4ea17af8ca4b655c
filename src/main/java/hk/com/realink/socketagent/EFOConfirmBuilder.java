/*
 * Builds the confirmation dialog for cancelling a securities EFO from its record map. It has the
 * same rows and caps as the futures builder, but the lines are worded by a MonitorMsgFormatter
 * created for each call.
 */
package hk.com.realink.socketagent;

import efo.EFOFrame;
import efo.tools.EFOConfirm;
import efo.tools.MonitorMsgFormatter;

import isurewin.bss.Chi;
import isurewin.bss.Eng;

import java.awt.Font;
import java.util.HashMap;

/** The confirm dialog of the cancel of a securities EFO, filled from its record. */
public class EFOConfirmBuilder
{
    private HashMap record;
    private EFOFrame frame;
    private int mode;
    private int language;
    private Font font;

    public EFOConfirmBuilder(HashMap record, EFOFrame frame, int mode, int language, Font font)
    {
        this.record = record;
        this.frame = frame;
        this.mode = mode;
        this.language = language;
        this.font = font;
    }

    public EFOConfirm createConfirm()
    {
        MonitorMsgFormatter formatter = new MonitorMsgFormatter();
        // The language is set on the formatter before any line is formatted.
        formatter.language = language;
        HashMap actions = (HashMap) record.get("ACTIONS");
        int count = Math.min(actions.size(), 3);
        EFOConfirm confirm = new EFOConfirm(language == 2 ? "取消確認" : "Cancel Confirm", frame, language, mode, 1, count);
        confirm.setLine1((String) record.get("ACCNO"));
        confirm.setLine2((language == 2 ? Chi.pTrade : Eng.pTrade) + " " + record.get("PTID"));
        confirm.setLine3(formatter.formatMonitorMsg(record, "1"));
        for (int i = 1; i <= count; i++)
        {
            HashMap action = (HashMap) actions.get(String.valueOf(i));
            String text = formatter.formatOrder(action);
            // Actions are looked up by the keys "1" to count, so the map must use those string
            // keys.
            confirm.setColoredLine(i - 1, text, ((String) action.get("OrderSide")).charAt(0));
        }
        confirm.applyLanguage(language, font);
        return confirm;
    }
}
