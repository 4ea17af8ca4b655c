/*
 * Renders the EFO order list of an owning EFOOrderFO as a table. For each cell it finds the row's
 * record and its action map through the panel, then builds a fresh label coloured by the action's
 * status and the record's expiry, with column-specific fonts, alignment and tooltips. Selection
 * changes are written back to the panel's selectedRow and shown in its detail view, except while
 * the panel is updating. A key helper moves the selection one row up or down.
 */
package efo.futures;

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

class EFOOrderFOTable extends NoEnterTable  {
    private EFOOrderFO orderPanel;
    
    EFOOrderFOTable(EFOOrderFO orderPanel, final AbstractTableModel model) {
        super(model);
        this.orderPanel = orderPanel;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer tableCellRenderer, int rowIndex, int vColIndex) {
        if (rowIndex >= this.orderPanel.visibleKeys.length) {
            return null;
        }
        
        int dataIndex=-1;
        // The visible column name is mapped back to the model's data index, so the checks below
        // are keyed by data column, not by screen position.
        if ((dataIndex=EFOOrderFO.getColumnIndex(this.orderPanel, getColumnName(vColIndex))) == -1){
            return null;
        }
        
        Object value=dataModel.getValueAt(rowIndex, dataIndex);
        if(value==null){
            return null;
        }        
        
        HashMap record;
        if ((record=this.orderPanel.getRecord(rowIndex)) == null){
            return null;
        }
        
        Double orderKey=this.orderPanel.getRecordKey(rowIndex);
        
        if(orderKey.doubleValue()<0){
            return null;
        }
        
        HashMap orderMap ;
        HashMap actionsMap ;        
        
        actionsMap=(HashMap)(record.get("ACTIONS") );
        
        // Each record keeps its actions in an ACTIONS map, and the row's action is found by
        // getActionKey on the row key. The first character of its STATUS drives colour, the cancel
        // cell and tooltips.
        orderMap=(HashMap)(actionsMap.get(EFOOrderFO.getActionKey(orderKey)));
        
        
        Color bgColor = null;
        Color fgColor = null;
        
        if (record == null){
            return null;
        }
                
        String orderStatus=(String)orderMap.get("STATUS");
        
        //col 0 cancel button
        if(dataIndex==0){
            // Column 0 shows the panel's cancel label only for a status starting with 'A' on a
            // record whose EXPIRED is not "Y". For example, an 'A' status with EXPIRED "N" shows
            // cancel, and the same status with "Y" is blank.
            if (orderStatus!=null &&  orderStatus.charAt(0) == 'A' && !record.get("EXPIRED").equals("Y")){
                return this.orderPanel.cancelLabel;
            }
            else{
                return null;
            }
        }
        
        //other columns
       
        if(orderStatus!=null){
            // 'C' gets the cancel colour, 'A' plain, F/L/P/R/X confirmed and 'S' sent. Any other
            // letter, or a null status, is plain.
            switch(orderStatus.charAt(0)){
                case 'C':{
                    bgColor = UI.CANCEL;
                    break;
                }                
                case 'A':{
                    bgColor = UI.PLAIN;
                    break;
                }                
                case 'F':
                case 'L':
                case 'P':
                case 'R':
                case 'X':{
                    bgColor = UI.CONFIRMED;
                    break;
                }                
                case 'S':{
                    bgColor = UI.SENT;
                    break;
                }   
                default:{
                    bgColor = UI.PLAIN;
                    break;
                }
            }
        }
        else{
            bgColor = UI.PLAIN;
        }
        
        // An expired record is always drawn in the confirmed colour, whatever its status.
        if(record.get("EXPIRED").equals("Y")){
            bgColor=UI.CONFIRMED;
        }
        
        CLabel label = new CLabel(value.toString(), SwingConstants.CENTER, UI.TEXTCOLOR);
        
        // Columns 2, 3, 5, 10 and 15 use the panel's font only when language is 2; the break sits
        // inside the if. Otherwise they fall through to the English font, as every other column
        // does. For example, column 3 with language 1 gets UI.engFont.
        switch(dataIndex) {
            case 2:
            case 3:
            case 5:
            case 10:
            case 15:
                if(this.orderPanel.language==2){
                    label.setFont(this.orderPanel.font);
                    break;
                }
            default:
                label.setFont(UI.engFont);           
        }
        
        // Column 8 is right-aligned and column 3 left-aligned. The rest stay centred as the label
        // was built.
        switch(dataIndex){
            case 8:
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 3:
                label.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            default:
                
        }
        
        label.setOpaque(true);
        
        // The panel's selectedRow overrides both colours for the whole row.
        if (this.orderPanel.selectedRow == rowIndex) {
            label.setBackground(UI.SELECTEDBG);
            label.setForeground(UI.SELECTEDFG);
        }
        else {
            label.setBackground(bgColor);
        }
        
        if (fgColor != null){
            label.setForeground(fgColor);
        }
        
        if (record.get("UPDATED_TIME") != null) {
            // Column 14 shows the record's update time as a tooltip when one is present.
            if(dataIndex == 14){
                String toolTipMsg;
                if (this.orderPanel.language == 2) {
                    toolTipMsg = "更新時間: ";
                } else {
                    toolTipMsg = "Update Time: ";
                }                
                label.setToolTipText(toolTipMsg + record.get("UPDATED_TIME"));
            }
        }
        if (record.get("EXPIRED_TIME") != null) {
            // Column 15 shows the expiry time as a tooltip only once the record is marked expired.
            if(dataIndex == 15){
                String toolTipMsg;
                if (this.orderPanel.language == 2) {
                    toolTipMsg = "過期時間: ";
                } else {
                    toolTipMsg = "Expired Time: ";
                }
                
                toolTipMsg = toolTipMsg + record.get("EXPIRED_TIME");
                
                if(record.get("EXPIRED").equals("Y")){
                    label.setToolTipText(toolTipMsg);
                }
            }
        }
        
        if (orderStatus != null){
            if(dataIndex==10){
                // Column 10 tooltips depend on status. 'F' or 'R' with an ERRORMSG prompts a
                // double click for the reject reason. 'S' with an OrderSeqNo shows the sent
                // sequence number and a double-click search hint.
                switch (orderStatus.charAt(0)) {
                    case 'F':
                    case 'R': {
                        if (orderMap.get("ERRORMSG") != null) {
                            String toolTipMsg;
                            if (this.orderPanel.language == 2) {
                                toolTipMsg = Chi.DOUBLECLICK + Chi.REJECTREASON;
                            } else {
                                toolTipMsg = Eng.DOUBLECLICK + " " + Eng.REJECTREASON;
                            }
                            
                            label.setToolTipText(toolTipMsg);
                        }
                        break;
                    }
                    case 'S': {
                        String orderSeqNo=(String) orderMap.get("OrderSeqNo");
                        if(orderSeqNo!=null){
                            String toolTipMsg;
                            if (this.orderPanel.language == 2) {
                                toolTipMsg = "已發的"+Chi.ptORDERSEQ + " "+orderSeqNo+", "+Chi.DOUBLECLICK+"搜尋";;
                            } else {
                                toolTipMsg = "Sent "+Eng.ptORDERSEQ + " "+orderSeqNo+", double click to search";
                            }
       
                            label.setToolTipText(toolTipMsg);                            
                        }
                        break;
                    }
                }
            }
        }
        
        
        if(dataIndex==3){
            // Column 3 shows the formatter's monitor message for this row's action as a tooltip.
            label.setToolTipText(this.orderPanel.recordFormatter.getMonitorMessage(record , EFOOrderFO.getActionKey(orderKey)));
        }        
        return label; 
    }    

    @Override
    public void valueChanged(final javax.swing.event.ListSelectionEvent e) {
        try {
            super.valueChanged(e);
            if (this.orderPanel.updating) {
                return;
            }
            final int row = this.orderPanel.table.getSelectedRow();
            this.orderPanel.selectedRow = row;
            EFOOrderFO.showRecordDetail(this.orderPanel, row);
        } catch (NullPointerException p) {
        }
    }
    /**
     * Acts only on KEY_RELEASED, moving the selection one row and scrolling it into view. With
     * nothing selected (row -1), Down selects row 0 when the table has rows, and Up does nothing.
     * Down on the last row and Up on row 0 are ignored.
     */
    public final void handleArrowKey(KeyEvent keyEvent) {
        if (keyEvent.getID()==KeyEvent.KEY_TYPED){
            return;
        }
        if (keyEvent.getID()==KeyEvent.KEY_PRESSED){
            return;
        }
        switch(keyEvent.getKeyCode()){
            case KeyEvent.VK_DOWN:{
                if (this.getSelectedRow()<this.getRowCount()-1){
                    this.setRowSelectionInterval(this.getSelectedRow()+1,this.getSelectedRow()+1);
                    this.scrollRectToVisible(this.getCellRect(this.getSelectedRow(),0,true));
                }
                
                break;
            }
            case KeyEvent.VK_UP:{
                if (this.getSelectedRow()>0){
                    this.setRowSelectionInterval(this.getSelectedRow()-1,this.getSelectedRow()-1);
                    this.scrollRectToVisible(this.getCellRect(this.getSelectedRow(),0,true));
                }
                
                break;
            }            
            default:{
                
            }
        }
        
    }    
}
