package efo.futures;

import efo.tools.EFOConfirm;
import efo.tools.OrderLayouts;

import javax.swing.JFrame;

/**
 * The confirm dialog of a futures EFO: the EFOConfirm in the futures colour,
 * with order lines that may hold a second line (the T+1 session note).
 */
public class EFOConfirmFO extends EFOConfirm
{
    public EFOConfirmFO(String title, JFrame owner, int mode, int accountType, int conditionCount, int actionCount)
    {
        this(title, owner, mode, accountType, conditionCount, actionCount, 1);
    }

    public EFOConfirmFO(String title, JFrame owner, int mode, int accountType, int conditionCount, int actionCount,
        int firstAction)
    {
        super(title, owner, mode, accountType, conditionCount, actionCount, firstAction);
        // content is the panel inherited from EFOConfirm.
        content.setBackground(OrderLayouts.borderColor);
    }

    public void setColoredLine(int index, String s, char side)
    {
        // The HTML wrapper lets the label render line breaks in s, so a second line such as the
        // T+1 note can show; plain JLabel text stays on one line.
        super.setColoredLine(index, "<html>" + s + "</html>", side);
    }
}
