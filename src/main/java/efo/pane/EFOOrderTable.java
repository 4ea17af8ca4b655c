/*
 * Renders the order-monitor table for an EFOOrder owner, which supplies the rows, records, row
 * keys, fonts, language and selection state. Each cell is built afresh from the owner's record map
 * and the one action picked by the row's key, as a CLabel colored by that action's status. Columns
 * 0 and 1 instead show the owner's shared copy and cancel labels, and only when allowed. Selection
 * changes are written back to the owner's selectedRow and detail view, and arrow keys move the
 * selection.
 */
package efo.pane;

import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.bss.tools.NoEnterTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

class EFOOrderTable
extends NoEnterTable {
    private EFOOrder owner;

    EFOOrderTable(EFOOrder owner, AbstractTableModel model) {
        super(model);
        this.owner = owner;
    }

    /**
     * Returns null, so the cell draws nothing, when the row is past the owner's rows, the column
     * name is unknown, the value or record is missing, the key is negative, or no action matches
     * the key's sequence.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        int cindex;
        HashMap record;
        Object value;
        if (row >= this.owner.rows.length) {
            return null;
        }
        // The view column is mapped by name to a model index, so cindex stays right after columns
        // are moved; every check below uses this model index.
        if ((cindex = this.owner.getColumnIndex(this.getColumnName(column))) == -1) {
            return null;
        }
        if ((value = this.dataModel.getValueAt(row, cindex)) == null) {
            return null;
        }
        if ((record = this.owner.getRecord(row)) == null) {
            return null;
        }
        Double key = this.owner.getKey(row);
        if (key < 0.0) {
            return null;
        }
        HashMap actions = (HashMap)record.get("ACTIONS");
        // The row key picks one entry of the record's ACTIONS map through getActionSeq, so one
        // record can back several rows, one per action.
        HashMap myAction = (HashMap)actions.get(EFOOrder.getActionSeq(key));
        if (myAction == null) {
            return null;
        }
        Color fcg = null;
        String status = (String)myAction.get("STATUS");
        // '\0' stands for a missing status
        char sts = status != null ? status.charAt(0) : '\0';
        int pttype = Integer.parseInt((String)record.get("PTTYPE"));
        // Column 1 shows the cancel label only while the status is 'A' and the record is not
        // expired; column 0 shows the copy label only for PTTYPE 1.
        if (cindex == 1) {
            if (sts == 'A' && !record.get("EXPIRED").equals("Y")) {
                return this.owner.cancelLabel;
            }
            return null;
        }
        if (cindex == 0) {
            if (1 == pttype) {
                return this.owner.copyLabel;
            }
            return null;
        }
        // 'C' gives CANCEL; any of P, L, R, X or F gives CONFIRMED; 'S' gives SENT; anything else,
        // including '\0', gives PLAIN. An expired record is then forced to CONFIRMED.
        Color bg = sts == 'C' ? UI.CANCEL : ((sts == 'P' || sts == 'L' || sts == 'R' || sts == 'X' || sts == 'F') ? UI.CONFIRMED : (sts == 'S' ? UI.SENT : UI.PLAIN));
        if (record.get("EXPIRED").equals("Y")) {
            bg = UI.CONFIRMED;
        }
        CLabel lbl = new CLabel(value.toString(), SwingConstants.CENTER, UI.TEXTCOLOR);
        // Columns 3, 4, 6, 11 and 16 take the owner's font only when language is 2; otherwise the
        // case falls through to the default, which sets UI.engFont.
        switch (cindex) {
            case 4: 
            case 6: 
            case 11: 
            case 16: 
            case 3: {
                if (this.owner.language == 2) {
                    lbl.setFont(this.owner.font);
                    break;
                }
            }
            default: {
                lbl.setFont(UI.engFont);
            }
        }
        if (cindex == 4) {
            lbl.setHorizontalAlignment(SwingConstants.LEFT);
        } else if (cindex == 8 || cindex == 7) {
            lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        lbl.setOpaque(true);
        if (this.owner.selectedRow == row) {
            lbl.setBackground(UI.SELECTEDBG);
            lbl.setForeground(UI.SELECTEDFG);
        } else {
            lbl.setBackground(bg);
        }
        if (fcg != null) {
            lbl.setForeground(fcg);
        }
        if (record.get("UPDATED_TIME") != null && cindex == 15) {
            String updateToolTip = this.owner.language == 2 ? "\u66f4\u65b0\u6642\u9593: " : "Update Time: ";
            lbl.setToolTipText(updateToolTip + record.get("UPDATED_TIME"));
        }
        if (record.get("EXPIRED_TIME") != null && cindex == 16) {
            String updateToolTip = this.owner.language == 2 ? "\u904e\u671f\u6642\u9593: " : "Expired Time: ";
            String expiredTime = updateToolTip + record.get("EXPIRED_TIME");
            if (record.get("EXPIRED").equals("Y")) {
                lbl.setToolTipText(expiredTime);
            }
        }
        String SEQ = "";
        // For 'S' the tooltip names the sent order sequence number, if one is stored; for 'F' or
        // 'R' it points to the reject reason, if ERRORMSG is present.
        if (sts != 'A' && cindex == 11) {
            switch (sts) {
                case 'S': {
                    if ((SEQ = (String)myAction.get("OrderSeqNo")) == null) break;
                    String updateToolTip = this.owner.language == 2 ? "\u5df2\u767c\u7684" + Chi.ptORDERSEQ + " " + SEQ + ", " + Chi.DOUBLECLICK + "\u641c\u5c0b" : "Sent " + Eng.ptORDERSEQ + " " + SEQ + ", double click to search";
                    lbl.setToolTipText(updateToolTip);
                    break;
                }
                case 'F': 
                case 'R': {
                    if (myAction.get("ERRORMSG") == null) break;
                    String updateToolTip = this.owner.language == 2 ? Chi.DOUBLECLICK + Chi.REJECTREASON : Eng.DOUBLECLICK + " " + Eng.REJECTREASON;
                    lbl.setToolTipText(updateToolTip);
                }
            }
        }
        if (status != null && sts != 'A' && cindex == 9) {
            lbl.setText("---");
        }
        if (cindex == 4) {
            lbl.setToolTipText(this.owner.orderFormatter.formatMonitorMsg(record, EFOOrder.getActionSeq(key)));
        }
        return lbl;
    }

    /**
     * Skips selection events while the owner is updating, so refreshes do not reload the detail
     * view; a NullPointerException raised here is dropped.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        try {
            super.valueChanged(e);
            if (this.owner.updating) {
                return;
            }
            this.owner.selectedRow = this.owner.table.getSelectedRow();
            this.owner.showOrderDetail(this.owner.selectedRow);
        }
        catch (NullPointerException nullPointerException) {
        }
    }

    /**
     * Returns on KEY_PRESSED and KEY_TYPED, so a key stroke moves the selection once, on release.
     * With no selection getSelectedRow is -1, so in a 5-row table Down selects row 0 and Up does
     * nothing. Down stops at the last row, Up at row 0.
     */
    public final void handleArrowKey(KeyEvent e) {
        switch (e.getID()) {
            case KeyEvent.KEY_PRESSED: {
                return;
            }
            case KeyEvent.KEY_TYPED: {
                return;
            }
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: {
                if (this.getSelectedRow() <= 0) break;
                this.setRowSelectionInterval(this.getSelectedRow() - 1, this.getSelectedRow() - 1);
                this.scrollRectToVisible(this.getCellRect(this.getSelectedRow(), 0, true));
                break;
            }
            case KeyEvent.VK_DOWN: {
                if (this.getSelectedRow() >= this.getRowCount() - 1) break;
                this.setRowSelectionInterval(this.getSelectedRow() + 1, this.getSelectedRow() + 1);
                this.scrollRectToVisible(this.getCellRect(this.getSelectedRow(), 0, true));
            }
        }
    }
}
