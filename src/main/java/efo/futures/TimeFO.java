/*
 * Provides the entry panel for a time-triggered futures order, where an order is sent once a clock
 * time is reached. The constructor stacks a time-input section above a quantity header and a
 * TOrderFO order form, and registers this panel as the key, mouse and spinner listener for those
 * fields. keyPressed moves focus from the time field to the series, then quantity, then price
 * fields, and Enter on the price field submits through the entry panel. validateAndSend checks the
 * HHMM time and the order form, and submitTrigger builds a nested request map, asks for
 * confirmation and sends it through DB.
 */
package efo.futures;

import efo.tools.EFOConfirm;
import efo.tools.OrderLayouts;

import hsigui.quote.SeriesPrefill;
import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import omni.obj.client.InstrumentInfoMap;

public class TimeFO extends JPanel implements ActionListener, KeyListener, MouseListener {
  
  /**
   * inputPanel is created at field initialisation, so it already exists here; orderForm is created
   * partway through, and its fields get listeners only after that point.
   */
  public TimeFO(IfTRX ifTRX, DB db, int type, EFOEntryFO entryPanel) {    
    this.db = db;
    this.tradeType = type;
    this.entryPanel = entryPanel;
    topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
    topPanel.add(inputPanel.buildMonitorPanel('N'));
    topPanel.add(Box.createVerticalStrut(5));
    topPanel.add(inputPanel.buildTimePanel());
    topPanel.add(Box.createVerticalStrut(30));
    topPanel.setBackground(OrderLayouts.borderColor);
    // Set up the header panel :
    headerComponent = inputPanel.buildQtyRow('N');
    // Set up the order form panel :
    orderForm = new TOrderFO(this.db, this.entryPanel, this.tradeType);
    orderForm.layoutFields(0);
    inputPanel.timeField.addKeyListener(this);
    orderForm.seriesIdField.addKeyListener(this);
    orderForm.qtyField.addKeyListener(this);
    orderForm.priceField.addKeyListener(this);
    orderForm.seriesIdField.addMouseListener(this);
    orderForm.qtyField.addMouseListener(this);
    orderForm.priceField.addMouseListener(this);
    // Spinner clicks on quantity or price reach actionPerformed, which passes the current price to
    // the form.
    orderForm.qtySpinner.setActionListener(this);
    orderForm.priceSpinner.setActionListener(this);
    bottomPanel = new JPanel();
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
    bottomPanel.add(inputPanel.buildActionPanel('N'));
    bottomPanel.add(headerComponent);
    bottomPanel.add(Box.createVerticalStrut(2));
    bottomPanel.add(orderForm);
    bottomPanel.add(Box.createVerticalStrut(2));
    bottomPanel.add(orderForm.nameLabel);
    bottomPanel.setBackground(OrderLayouts.borderColor);
    // Pass the panels to the main panel :
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    bottomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    this.add(topPanel);
    this.add(bottomPanel);
  }
    
  public void actionPerformed(ActionEvent e) { 
    orderForm.onSpinnerAction(e, orderForm.priceField.getValue());
  }
  
  public void mousePressed(MouseEvent e) {
    orderForm.onMouseClick(e);
  }

  public void mouseExited(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseClicked(MouseEvent e) {}

  public void keyTyped(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {}

  /**
   * Escape steps focus back one field and Enter steps forward. In the time field every other key
   * returns early, but in the quantity and price fields every key is also passed to onKeyShortcut.
   */
  public void keyPressed(KeyEvent e) {
    try {
      if (e.getSource() == inputPanel.timeField) {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_ESCAPE:
            clearInput();
            // Escape in the time field clears the whole form before focus returns to the entry
            // panel's type selector.
            this.entryPanel.focusType();
            return;
          case KeyEvent.VK_ENTER:
            OrderLayouts.selectAllAndFocus(orderForm.seriesIdField);
            break;
          default:
            return;
        }
      } else if (e.getSource() == orderForm.seriesIdField) {
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
          orderForm.seriesIdField.setText("");
          orderForm.nameLabel.setText("");
          OrderLayouts.selectAllAndFocus(inputPanel.timeField);
          return;
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER){
          // Enter on an empty series id is ignored, so focus stays in that field.
          if (orderForm.seriesIdField.getText().length() <= 0) {
            return;
          }     
          OrderLayouts.selectAllAndFocus(orderForm.qtyField);
          orderForm.updateProductName();
          // A quantity of zero or less is replaced by 1 once a series has been entered.
          if (orderForm.qtyField.getValue() <= 0) { 
            orderForm.qtyField.setText("1");
          }
        }        
      } else if(e.getSource() == orderForm.qtyField){
        switch (e.getKeyCode()) {
          case KeyEvent.VK_UP : case KeyEvent.VK_DOWN:         
           orderForm.onQtyKey(e);
           break;      
          case KeyEvent.VK_ESCAPE: 
           OrderLayouts.selectAllAndFocus(orderForm.seriesIdField);
           break;
          case KeyEvent.VK_ENTER:
            OrderLayouts.selectAllAndFocus(orderForm.priceField);
            break;
        default:                
            break;
        }
        orderForm.onKeyShortcut(e);
      } else if (e.getSource() == orderForm.priceField) {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_UP : case KeyEvent.VK_DOWN:         
           orderForm.onPriceKey(e, orderForm.priceField.getValue());
           break;      
          case KeyEvent.VK_ESCAPE: 
           OrderLayouts.selectAllAndFocus(orderForm.qtyField);
           break;
          case KeyEvent.VK_ENTER:
            // For trade type 2 a password must already be present; if it is empty, focus moves to
            // the password field and nothing is submitted.
            if (this.tradeType != 2) {              
              if (this.entryPanel.isCanSubmit()) {
                this.entryPanel.submit();
              }                  
            } else {
              this.entryPanel.getPassword();
              if(this.entryPanel.getPassword().length() > 0) {
                if (this.entryPanel.isCanSubmit()) {
                  this.entryPanel.submit();
                }
              } else {
                this.entryPanel.focusPassword();
              } 
            }
            orderForm.updateProductName();
            break;	              
          default:
             break;
          }
          orderForm.onKeyShortcut(e);
      }
    } catch (Exception ex) {
      UI.printIt("RelatedPaneFO-KeyEvent: " + ex);
    }
  }

  /**
   * Shows the message in red ('R'), re-enables submission and puts the cursor back in the time
   * field.
   */
  private void showError(String s) {
    try {
      entryPanel.showMessage(s, 'R');
      entryPanel.setCanSubmit(true);
      OrderLayouts.selectAllAndFocus(inputPanel.timeField);
    } catch (Exception e) {}
  }

  /**
   * Submission is disabled first, and every failing path turns it back on. The time must be
   * exactly four digits, HHMM: "0930" gives hour 9 and minute 30, "930" fails the length check,
   * and "2460" fails the hour range. Non-digit text makes parseInt throw, which is logged and
   * re-enables submission without showing a message.
   */
  public final void validateAndSend() {
    this.entryPanel.setCanSubmit(false);
    try {
      int hour;
      int minute;
      if (inputPanel.timeField.getText().length() <= 0) {
        String msg;
        if (this.language == 2) {
          msg = "請輸入" + Chi.ptTTIME;
        } else {
          msg = "Please enter Trigger Time";
        }
        showError(msg);
        return;
      } else if (inputPanel.timeField.getText().length() != 4) {
        String msg;
        if (this.language == 2) {
          msg = Chi.ptTTIME + "不正確";
        } else {
          msg = "Incorrect Trigger Time";
        }
        showError(msg);
        return;
      }
      hour = Integer.parseInt(inputPanel.timeField.getText().substring(0,2));
      minute = Integer.parseInt(inputPanel.timeField.getText().substring(2,4));
      if (hour < 0 || hour > 23) {
        String msg;
        if (this.language == 2) {
          msg = Chi.ptTTIME + "不正確";
        } else {
          msg = "Incorrect Trigger Time";
        }
        showError(msg);
        return;
      } else if (minute < 0 || minute > 59) {
        String msg;
        if (this.language == 2) {
          msg = Chi.ptTTIME + "不正確";
        } else {
          msg = "Incorrect Trigger Time";
        }
        showError(msg);
        return;
      }
      // The checks short-circuit, so only the first failing check (series, then side, then
      // quantity, then price) runs its own handling.
      if (!orderForm.checkSeries() ||
          !orderForm.checkSide() ||
          !orderForm.checkQty() ||
          !orderForm.checkPrice()) {
        this.entryPanel.setCanSubmit(true);
        return;
      }
      submitTrigger();
    } catch (Exception e) {
      UI.printIt("TimePaneCheckFO: " + e);
      this.entryPanel.setCanSubmit(true);
    }
  }

  /**
   * Builds a request of this shape: PTTYPE "5", CONDITIONS {"1": {TRIGGERTIME: "HH:MM"}}, ACCNO,
   * AccType, CREATED_BY and ACTIONS {"1": order request}. It is sent with code 9501 only after the
   * user confirms.
   */
  private void submitTrigger() {
    try{
      HashMap requestMap = new HashMap();
      HashMap actionMap = new HashMap();
      HashMap conditionParamMap = new HashMap();

      String triggerTime;
      String triggerSummary;
      String confirmTitle;
      
      
      requestMap.put("PTTYPE", "5");      
      HashMap conditionMap = new HashMap();
      String hour = inputPanel.timeField.getText().substring(0,2);
      String minute = inputPanel.timeField.getText().substring(2,4);
      triggerTime = hour + ":" + minute;
      conditionParamMap.put("TRIGGERTIME", triggerTime);
      if (this.language == 2) {
        triggerSummary = Chi.ptTTIME;
      } else {
        triggerSummary = Eng.ptTTIME;
      }
      triggerSummary += " " + triggerTime;
      conditionMap.put("1", conditionParamMap);
      String clientCode;
      // For trade type 2 the logged-in user is the account; otherwise the client code typed in the
      // entry panel is used.
      if (this.tradeType == 2) {
        clientCode = this.db.getUser();
      } else {
        clientCode = this.entryPanel.getClientCode();
      }
      requestMap.put("ACCNO", clientCode);    
      requestMap.put("AccType", this.db.getACType(clientCode) + "");
      requestMap.put("CREATED_BY", this.db.getUser());
      requestMap.put("CONDITIONS", conditionMap);
        
      // buildOrderReq is called once as a check and again to get the value that is stored, so each
      // call builds a fresh request.
      if (orderForm.buildOrderReq() == null) {
        orderForm.showError(-1);
        this.entryPanel.setCanSubmit(true);
        return;
      }
      actionMap.put("1",orderForm.buildOrderReq());
      requestMap.put("ACTIONS", actionMap);
            
      // triggerTime is reused here to hold the dialog's label text, after its "HH:MM" value has
      // already gone into the request and the summary.
      if (this.language == 2) {
        confirmTitle = "新增確認";        
        triggerTime = Chi.ptTIME;
      } else {
        confirmTitle = "New Confirm";        
        triggerTime = Eng.ptTIME;
      }
      EFOConfirmFO confirmDialog = new EFOConfirmFO(confirmTitle, this.entryPanel.getFrame(), EFOConfirm.LANG_NONE, tradeType, 1, 1);
      confirmDialog.setLine1(clientCode);
      confirmDialog.setLine2(triggerTime);
      confirmDialog.setLine3(triggerSummary);
      confirmDialog.setColoredLine1(orderForm.buildSummary(), orderForm.side);
      confirmDialog.applyLanguage(this.language, this.font);
      confirmDialog.showDialog();
      // Blocks the calling thread, polling every 500 ms, until the dialog is dismissed or hidden.
      while(!confirmDialog.isDismissed()){
        try{
          Thread.sleep(500);
        } catch(InterruptedException ex){}
          if(!confirmDialog.isVisible()){
            break;
          }
      }
      if(confirmDialog.isConfirmed()){
        this.entryPanel.showMessage(" ", 'N');
        UI.printIt("Send Futures EFO Time (NEW)");
        this.db.sendProgramTrade(9501, requestMap);
        confirmDialog.dispose();
        // After a send, submission stays disabled and the entry panel waits for the server's
        // reply.
        this.entryPanel.awaitResponse();  
      } else {
        UI.printIt("New Futures EFO Time cancelled by user");
        confirmDialog.dispose();
        this.entryPanel.setCanSubmit(true);
        // On cancel, submission is re-enabled and focus returns to the quantity field.
        OrderLayouts.selectAllAndFocus(orderForm.qtyField);
      }
	    this.entryPanel.bringToFront();
    } catch (Exception e) {
      UI.printIt("SendOrder: " + e);
      orderForm.showError(-1);
      this.entryPanel.setCanSubmit(true);
    }
  }

  public final void clearInput() {
   inputPanel.timeField.setText("");
   orderForm.clearFields();
  }

  public final void setDisplayFont(Font f) {
    // The font is kept so that the confirmation dialog built in submitTrigger uses it too.
    this.font = f;
    inputPanel.setTimeFont(f);
    inputPanel.setMonitorFont(f);
    inputPanel.setQtyFont(f);
    orderForm.applyFont(f);
  }
  
  public final void setLanguage(int language) {
    this.language = language;
    inputPanel.setTimeLabel(this.language);
    inputPanel.setMonitorActionLabels(this.language, 'N');
    inputPanel.setQtyLabels(this.language);
    orderForm.setLanguage(this.language);
  }    

  public final void focusInput() {
    try {
      OrderLayouts.selectAllAndFocus(inputPanel.timeField);
    } catch (Exception e) {}
  }

  public final void setInstrumentInfoMap(InstrumentInfoMap infoMap) {
    orderForm.setInstrumentInfoMap(infoMap);
  }

  public final void setQuote(SeriesPrefill quote) {
    try{
      orderForm.fillFromQuote(quote);
    } catch(Exception e){}
  }
  
  /**
   * 2 selects the Chinese messages and labels; any other value gives English.
   */
  private int language = 2;
  private Font font = null;
  private DB db = null;
  /**
   * Overwritten by the constructor; 2 means the logged-in user is the account and a password is
   * required on submit.
   */
  private int tradeType = 2;
  private EFOEntryFO entryPanel = null;
  private FuturesOrderForm inputPanel = new FuturesOrderForm();
  private JPanel topPanel = null;
  private JPanel bottomPanel = null;
  private JPanel headerComponent = null;
  private TOrderFO orderForm = null;
}
