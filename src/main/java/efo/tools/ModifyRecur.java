/*
 * Shows a small modal dialog for program trade ptid. It holds the current recur-left count, a
 * field for the new count prefilled with that count and, on a client terminal, a password field
 * prefilled from the frame. Confirm sends one CHANGE_RECUR request through DB.sendProgramTrade and
 * closes; Cancel just closes.
 */
package efo.tools;

import efo.EFOFrame;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.tools.IntTextField;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * The dialog that changes how many more times an active recurrent EFO recurs:
 * it shows the count, takes the new one (and the trading password on the
 * client terminal) and sends the change to the EFO server.
 */
public class ModifyRecur extends JDialog
{
    /** The EFO server's request code of a recur-left change. */
    public static final int CHANGE_RECUR = 9003;

    private DB db = null;
    private String ptid = null;
    private int language = 2;
    private IntTextField recurField = new IntTextField(4);
    private JPasswordField passwordField = new JPasswordField();
    private JLabel messageLabel = new JLabel(" ");

    public ModifyRecur(EFOFrame frame, DB db, int recurLeft, String ptid, int language, Font font)
    {
        super(frame, (language == 2 ? Chi.pTrade : Eng.pTrade) + " " + ptid, true);
        this.db = db;
        this.ptid = ptid;
        this.language = language;
        boolean chinese = language == 2;
        // Two columns and as many rows as needed: each label sits left of its value, and the
        // message label ends up alone in the left cell of the last row.
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(chinese ? Chi.RECURLEFT : Eng.RECURLEFT));
        panel.add(new JLabel(String.valueOf(recurLeft)));
        panel.add(new JLabel(chinese ? "新" + Chi.RECURLEFT : "New " + Eng.RECURLEFT));
        panel.add(recurField);
        if (db.isClient())
        {
            panel.add(new JLabel(chinese ? Chi.PWD : Eng.PWD));
            panel.add(passwordField);
            passwordField.setText(frame.getTxPwd());
        }
        JButton confirmButton = new JButton(chinese ? "確認" : "Confirm");
        JButton cancelButton = new JButton(chinese ? "取消" : "Cancel");
        confirmButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                send();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        panel.add(confirmButton);
        panel.add(cancelButton);
        messageLabel.setForeground(Color.red);
        panel.add(messageLabel);
        if (font != null)
            messageLabel.setFont(font);
        // Because of the prefill, pressing Confirm without edits sends the same count back.
        recurField.setText(String.valueOf(recurLeft));
        getContentPane().add(panel);
        getRootPane().setDefaultButton(confirmButton);
        pack();
        setLocationRelativeTo(frame);
    }

    private void send()
    {
        // An empty field keeps the dialog open with a red prompt, and nothing is sent.
        if (recurField.getText().length() <= 0)
        {
            messageLabel.setText(language == 2 ? "請輸入" + Chi.RECURLEFT : "Please enter " + Eng.RECURLEFT);
            return;
        }
        HashMap request = new HashMap();
        // PTID goes as an Integer, so ptid must be a decimal number; otherwise Integer.valueOf
        // throws NumberFormatException before anything is sent.
        request.put("PTID", Integer.valueOf(ptid));
        request.put("RECURLEFT", String.valueOf(recurField.getValue()));
        // The client terminal sends the typed password; other terminals send the session's stored
        // trading password.
        request.put("USERPWD", db.isClient() ? new String(passwordField.getPassword()) : db.getTxPasswd());
        db.sendProgramTrade(CHANGE_RECUR, request);
        // The dialog closes right after sending; no reply is awaited here.
        dispose();
    }
}
