/*
 * Builds a modal confirmation dialog with a fixed column of rows: account, EFO type, up to three
 * condition lines, up to three coloured order lines and, for account type 2, a password row kept
 * hidden until setPwd. Callers fill the rows, may call applyLanguage with a font, then call
 * showDialog. showDialog blocks until Confirm, Cancel, Escape or the close box calls answer. The
 * dialog is only hidden, so isConfirmed and getPassword can still be read afterwards.
 */
package efo.tools;

import isurewin.bss.Chi;
import isurewin.bss.Eng;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

/**
 * The modal dialog that shows an EFO, or the cancel of one, before it is sent:
 * the account, the EFO type, its condition lines and its order lines in the
 * buy or sell colour, and for the client mode the trading password.
 */
public class EFOConfirm extends JDialog
{
    /** The mode that shows the dialog's own texts in Chinese until applyLanguage. */
    public static final int LANG_NONE = 0;

    /**
     * Order lines for side 'B' use this blue and side 'A' this red; any other side is black.
     */
    private static final Color BUY_COLOR = new Color(0, 0, 204);
    private static final Color SELL_COLOR = new Color(204, 0, 0);

    protected JPanel content = new JPanel();
    /**
     * Labels start as one space so an unset row keeps the height of a text line; lines[2] to [4]
     * are the condition lines.
     */
    private JLabel[] lines = new JLabel[5];
    private JLabel[] coloredLines = new JLabel[3];
    /**
     * Each entry is {title label, String[]{Chinese, English}}, with a null array for an untitled
     * row; applyLanguage reads these back.
     */
    private ArrayList titles = new ArrayList();
    private JPasswordField passwordField = new JPasswordField();
    private JPanel passwordRow = null;
    private JButton confirmButton = new JButton();
    private JButton cancelButton = new JButton();
    /**
     * dismissed becomes true on any answer, but confirmed only on Confirm, so a closed dialog
     * reads as not confirmed.
     */
    private boolean dismissed = false;
    private boolean confirmed = false;

    public EFOConfirm(String title, JFrame owner, int mode, int accountType, int conditionCount, int actionCount)
    {
        this(title, owner, mode, accountType, conditionCount, actionCount, 1);
    }

    /**
     * @param accountType    2 (client mode) asks for the trading password once setPwd gives it
     * @param conditionCount condition lines shown from line 3
     * @param actionCount    order lines shown
     * @param firstAction    the number of the first order line shown
     */
    public EFOConfirm(String title, JFrame owner, int mode, int accountType, int conditionCount, int actionCount,
        int firstAction)
    {
        super(owner, title, true);
        for (int i = 0; i < lines.length; i++)
            lines[i] = new JLabel(" ");
        for (int i = 0; i < coloredLines.length; i++)
            coloredLines[i] = new JLabel(" ");
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        addRow(new String[]{Chi.CLIENT, Eng.CLIENT}, lines[0]);
        addRow(new String[]{Chi.TYPE, Eng.TYPE}, lines[1]);
        // i + 2 < 5 caps the condition rows at three whatever conditionCount says. Only the first
        // row gets the monitor title; the rest get a blank one.
        for (int i = 0; i < conditionCount && i + 2 < lines.length; i++)
            addRow(i == 0 ? new String[]{Chi.ptMONITOR, Eng.ptMONITOR} : null, lines[i + 2]);
        // Order rows start at coloredLines[firstAction - 1] and stop after the third label. For
        // example, firstAction 2 with actionCount 3 shows only coloredLines[1] and [2].
        for (int i = 0; i < actionCount && i + firstAction <= coloredLines.length; i++)
            addRow(i == 0 ? new String[]{Chi.ptACTION, Eng.ptACTION} : null, coloredLines[i + firstAction - 1]);
        if (accountType == 2)
            (passwordRow = addRow(new String[]{Chi.PWD, Eng.PWD}, passwordField)).setVisible(false);

        confirmButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                answer(true);
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                answer(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.setOpaque(false);
        buttons.add(confirmButton);
        buttons.add(cancelButton);
        buttons.setAlignmentX(LEFT_ALIGNMENT);
        content.add(Box.createVerticalStrut(8));
        content.add(buttons);
        getContentPane().add(content);
        // Enter presses Confirm; Escape is bound below to the same answer as Cancel.
        getRootPane().setDefaultButton(confirmButton);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
        getRootPane().getActionMap().put("cancel", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                answer(false);
            }
        });
        // Hiding instead of disposing keeps the fields readable after the modal call returns, and
        // windowClosing still records the close as a cancel.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                answer(false);
            }
        });
        // Mode 1 starts the dialog in English and any other mode in Chinese; no font is applied
        // yet.
        applyLanguage(mode == 1 ? 1 : 2, null);
    }

    private JPanel addRow(String[] title, JComponent value)
    {
        JLabel titleLabel = new JLabel(title == null ? "" : title[0]);
        // The fixed 90 by 20 size lines the values up in one column, since BoxLayout honours the
        // maximum size.
        titleLabel.setPreferredSize(new Dimension(90, 20));
        titleLabel.setMinimumSize(titleLabel.getPreferredSize());
        titleLabel.setMaximumSize(titleLabel.getPreferredSize());
        titles.add(new Object[]{titleLabel, title});
        JPanel row = new JPanel();
        row.setOpaque(false);
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.add(titleLabel);
        row.add(value);
        row.setAlignmentX(LEFT_ALIGNMENT);
        content.add(row);
        return row;
    }

    private void answer(boolean confirm)
    {
        // The result is stored before hiding because hiding the modal dialog releases the blocked
        // showDialog caller, which then reads it.
        confirmed = confirm;
        dismissed = true;
        setVisible(false);
    }

    public final void setLine1(String s)
    {
        lines[0].setText(s);
    }

    public final void setLine2(String s)
    {
        lines[1].setText(s);
    }

    public final void setLine3(String s)
    {
        lines[2].setText(s);
    }

    public final void setLine4(String s)
    {
        lines[3].setText(s);
    }

    public final void setLine5(String s)
    {
        lines[4].setText(s);
    }

    public final void setColoredLine1(String s, char side)
    {
        setColoredLine(0, s, side);
    }

    public final void setColoredLine2(String s, char side)
    {
        setColoredLine(1, s, side);
    }

    public final void setColoredLine3(String s, char side)
    {
        setColoredLine(2, s, side);
    }

    /** Order line index + 1 in the colour of its side: 'B' buy, 'A' sell. */
    public void setColoredLine(int index, String s, char side)
    {
        // index is 0-based, from 0 to 2; text set on a label whose row was not added is never
        // shown.
        coloredLines[index].setText(s);
        coloredLines[index].setForeground(side == 'B' ? BUY_COLOR : (side == 'A' ? SELL_COLOR : Color.black));
    }

    /** The texts in 1 English or 2 Chinese, and the font when one is given. */
    public final void applyLanguage(int language, Font font)
    {
        // Index 1 of each title pair is English and index 0 is Chinese. Untitled rows keep their
        // blank text but still take the font.
        int i = language == 1 ? 1 : 0;
        for (int j = 0; j < titles.size(); j++)
        {
            Object[] title = (Object[]) titles.get(j);
            if (title[1] != null)
                ((JLabel) title[0]).setText(((String[]) title[1])[i]);
            if (font != null)
                ((JLabel) title[0]).setFont(font);
        }
        confirmButton.setText(language == 1 ? "Confirm" : "確認");
        cancelButton.setText(language == 1 ? "Cancel" : "取消");
        if (font != null)
        {
            for (int j = 0; j < lines.length; j++)
                lines[j].setFont(font);
            for (int j = 0; j < coloredLines.length; j++)
                coloredLines[j].setFont(font);
            confirmButton.setFont(font);
            cancelButton.setFont(font);
        }
    }

    /** Shows the dialog over its owner; returns when it is answered. */
    public final void showDialog()
    {
        // pack runs here so the size fits the texts and fonts set so far; setVisible(true) on this
        // modal dialog blocks until answer hides it.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** The dialog was answered or closed. */
    public final boolean isDismissed()
    {
        return dismissed;
    }

    public final boolean isConfirmed()
    {
        return confirmed;
    }

    /** The trading password, shown in client mode for the caller that reads it back. */
    public final void setPwd(String pwd)
    {
        passwordField.setText(pwd);
        // Only account type 2 has this row; otherwise the text goes into a field that is never
        // shown.
        if (passwordRow != null)
            passwordRow.setVisible(true);
    }

    public final String getPassword()
    {
        return new String(passwordField.getPassword());
    }
}
