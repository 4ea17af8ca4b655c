package efo.pane;

import efo.tools.EFOConfirm;
import efo.tools.EfoOrderPanel;
import efo.tools.OrderLayouts;
import efo.tools.TOrderPane;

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

/**
 * efo.pane.TimePane
 *
 * Entry form for Time programme trades (PTTYPE 5). Single trigger time
 * input (HHMM, sent as HH:MM in "TRIGGERTIME") plus a standard full-width
 * order entry provided by TOrderPane.
 */
public class TimePane extends JPanel implements ActionListener, KeyListener, MouseListener
{
  private int language = 2;  // 2 selects the Chinese texts
  private Font font = null;

  private DB db = null;
  private int accountType = 2;  // 2 submits for the logged-in user, else for the entry's client code
  private EFOEntry entry = null;  // parent entry dialog (for message display)
  private EfoOrderPanel widgets = new EfoOrderPanel();

  // Composed sub-panel helper
  private TOrderPane orderPane = null;

  // Sub-panels for vertical layout
  private JPanel timeSection = null;   // monitor + time strip
  private JPanel orderSection = null;  // action strip + header + main row
  private JPanel headerRow = null;     // qty header

  /**
   * Constructor.
   *
   * @param trx Not used by this pane.
   * @param db Handles communication with the database.
   * @param accountType The account type of the entry.
   * @param entry The parent EFOEntry for message display.
   */
  public TimePane(IfTRX trx, DB db, int accountType, EFOEntry entry)
  {
    this.db = db;
    this.accountType = accountType;
    this.entry = entry;

    // Time section (monitor + time)
    timeSection = new JPanel();
    timeSection.setLayout(new BoxLayout(timeSection,BoxLayout.Y_AXIS));
    timeSection.add(widgets.buildMonitorPanel('N'));
    timeSection.add(Box.createVerticalStrut(5));
    timeSection.add(widgets.buildTimePanel());
    timeSection.add(Box.createVerticalStrut(30));

    timeSection.setBackground(OrderLayouts.panelBackground);

    // Order section: action strip + full-width qty header + full-width main row (TOrderPane)
    headerRow = widgets.buildQuantityPanel('N');

    // Create a TOrderPane composed sub-panel
    orderPane = new TOrderPane(db, this.entry, this.accountType);
    // A full-width row is used here because, unlike the stop loss form, the stock code is typed
    // straight into the order row.
    orderPane.layoutFullRow(0);

    // Wire listeners on the time widget and the order sub-panel widgets
    widgets.timeField.addKeyListener(this);
    // The stock code is editable and gets its own key and mouse listeners here.
    orderPane.stockCodeField.addKeyListener(this);
    orderPane.quantityField.addKeyListener(this);
    orderPane.priceField.addKeyListener(this);
    orderPane.specialEntryCheckBox.addKeyListener(this);
    orderPane.stockCodeField.addMouseListener(this);
    orderPane.quantityField.addMouseListener(this);
    orderPane.priceField.addMouseListener(this);
    orderPane.quantitySpinner.setActionListener(this);
    orderPane.priceSpinner.setActionListener(this);

    orderSection = new JPanel();
    orderSection.setLayout(new BoxLayout(orderSection,BoxLayout.Y_AXIS));
    orderSection.add(widgets.buildActionPanel('N'));
    orderSection.add(headerRow);
    orderSection.add(Box.createVerticalStrut(2));
    orderSection.add(orderPane);
    orderSection.add(Box.createVerticalStrut(2));

    orderSection.setBackground(OrderLayouts.panelBackground);

    // Combine: time on top, order section stacked below
    setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    timeSection.setAlignmentX(Component.LEFT_ALIGNMENT);
    orderSection.setAlignmentX(Component.LEFT_ALIGNMENT);
    add(timeSection);
    add(orderSection);
  }


  /** ActionListener for the spinners. */
  public void actionPerformed(ActionEvent e)
  {
    // The spinner steps against the stock code as typed, with no condition stock to sync from.
    orderPane.onSpinnerAction(e,orderPane.stockCodeField.getText(),orderPane.priceField.getValue());
  }

  /** MouseListener — handed to the order sub-panel. */
  public void mousePressed(MouseEvent e)
  {
    // Mouse handling is left entirely to the order sub-panel.
    orderPane.onFieldClicked(e);
  }

  /** No-op MouseListener callbacks. */
  public void mouseExited(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}
  /** No-op KeyListener callback. */
  public void keyTyped(KeyEvent e)
  {
  }

  /** No-op KeyListener callback. */
  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * KeyListener dispatcher. Moves the focus along the trigger time field and the
   * order widgets (stockCode→quantity→price→special entry).
   */
  public void keyPressed(KeyEvent e)
  {
    try
    {
      // Focus chain: time -> stock code -> quantity -> price. Enter on price or the special entry
      // box submits.
      if (e.getSource() == widgets.timeField)
      {
        switch (e.getKeyCode())
        {
          case KeyEvent.VK_ENTER:
            OrderLayouts.selectAllAndFocus(orderPane.stockCodeField);
            break;
          case KeyEvent.VK_ESCAPE:
            clearInputs();
            entry.focusList();
            break;
        }
      }
      else if(e.getSource()==orderPane.stockCodeField)
      {
        // Escape clears the stock code and returns focus to the time field, and the same event
        // still goes to stockCodeKeyPressed() below.
        if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
        {
          orderPane.stockCodeField.setText("");
          OrderLayouts.selectAllAndFocus(widgets.timeField);
        }
        orderPane.stockCodeKeyPressed(e);
      }
      else if(e.getSource()==orderPane.quantityField)
      {
        switch(e.getKeyCode())
        {
          case KeyEvent.VK_ENTER:
            OrderLayouts.selectAllAndFocus(orderPane.priceField);
            break;
          case KeyEvent.VK_ESCAPE:
            orderPane.clearAmounts();
            OrderLayouts.selectAllAndFocus(orderPane.stockCodeField);
            break;
          case KeyEvent.VK_UP:
          case KeyEvent.VK_DOWN:
            orderPane.quantityKeyPressed(e,orderPane.stockCodeField.getText());
            break;
        }
      }
      else if(e.getSource()==orderPane.priceField)
      {
        switch(e.getKeyCode())
        {
          case KeyEvent.VK_ENTER:
            // accountType 2 needs a non-empty password before submitting. Without one, focus goes
            // to the password field.
            if(accountType==2)
            {
              entry.getPasswordText();
              if(entry.getPasswordText().length()>0)
              {
                // isSubmitReady() is false while a submit is running, so a repeated Enter cannot
                // start a second one.
                if(entry.isSubmitReady())
                {
                  entry.submit();
                }
              }
              else
              {
                entry.focusPassword();
              }
            }
            else
            {
              if(entry.isSubmitReady())
              {
                entry.submit();
              }
            }
            break;
          case KeyEvent.VK_ESCAPE:
            orderPane.clearAmounts();
            OrderLayouts.selectAllAndFocus(orderPane.stockCodeField);
            break;
          case KeyEvent.VK_UP:
          case KeyEvent.VK_DOWN:
            orderPane.priceKeyPressed(e,orderPane.stockCodeField.getText(),orderPane.priceField.getValue());
            break;
        }
      }
      else if(e.getSource()==orderPane.specialEntryCheckBox)
      {
        switch(e.getKeyCode())
        {
          case KeyEvent.VK_ENTER:
            if(accountType==2)
            {
              entry.getPasswordText();
              if(entry.getPasswordText().length()>0)
              {
                if(entry.isSubmitReady())
                {
                  entry.submit();
                }
              }
              else
              {
                entry.focusPassword();
              }
            }
            else
            {
              if(entry.isSubmitReady())
              {
                entry.submit();
              }
            }
            break;
          case KeyEvent.VK_ESCAPE:
            orderPane.clearAmounts();
            OrderLayouts.selectAllAndFocus(orderPane.stockCodeField);
            break;
        }
      }
    }
    catch(Exception e1)
    {
      UI.printIt("RelatedPane-KeyEvent: " + e1);
    }
  }

  /** Formats and displays an error. */
  private void showError(String msg)
  {
    // Every error shown through here puts focus back on the trigger time field and re-enables
    // submit.
    try
    {
      entry.showMessage(msg,'R');
      entry.setSubmitReady(true);
      OrderLayouts.selectAllAndFocus(widgets.timeField);
    }
    catch (Exception ex)
    {
    }
  }

  /** Validates user-entered fields. */
  public final void validateInput()
  {
    // This is cleared first, so Enter cannot start a second submit while this one validates or
    // waits on the confirm dialog.
    entry.setSubmitReady(false);

    try
    {
      // Trigger time must be HHMM.
      if(widgets.timeField.getText().length()<=0)
      {
        String msg=(language==2)?"請輸入"+Chi.ptTTIME:"Please enter Trigger Time";
        showError(msg);
      }
      else if(widgets.timeField.getText().length()!=4)
      {
        String msg=(language==2)?Chi.ptTTIME+"不正確":"Incorrect Trigger Time";
        showError(msg);
      }
      else
      {
        // Non-digits such as "12ab" throw NumberFormatException. The outer catch logs it and
        // re-enables submit, but shows no message.
        int hh=Integer.parseInt(widgets.timeField.getText().substring(0,2));
        int mm=Integer.parseInt(widgets.timeField.getText().substring(2,4));

        // The accepted range is 00-23 for hours and 00-59 for minutes, so "2400" and "1260" are
        // rejected.
        if(hh<0||hh>23)
        {
          String msg=(language==2)?Chi.ptTTIME+"不正確":"Incorrect Trigger Time";
          showError(msg);
        }
        else if(mm<0||mm>59)
        {
          String msg=(language==2)?Chi.ptTTIME+"不正確":"Incorrect Trigger Time";
          showError(msg);
        }
        else if(orderPane.validateStockCode()&&
                orderPane.validateQuantity(orderPane.stockCodeField.getText())&&
                orderPane.validatePrice(orderPane.stockCodeField.getText()))
        {
          submitOrder();
        }
        else
        {
          entry.setSubmitReady(true);
        }
      }
    }
    catch(Exception e)
    {
      UI.printIt("TimePaneCheck: " + e);
      entry.setSubmitReady(true);
    }
  }

  /** Builds the request, asks for confirmation and sends it. */
  private void submitOrder()
  {
    try
    {
      HashMap params=new HashMap();
      HashMap conditions=new HashMap();
      HashMap actions=new HashMap();
      HashMap condition=new HashMap();

      // Program trade type
      params.put("PTTYPE","5");

      // Conditions parameters
      String timeStr=widgets.timeField.getText().substring(0,2)+":"+widgets.timeField.getText().substring(2,4);
      condition.put("TRIGGERTIME",timeStr);
      // This is only the readable line for the confirm dialog. The request carries timeStr under
      // TRIGGERTIME.
      String conditionText=((language==2)?Chi.ptTTIME:Eng.ptTTIME)+" "+timeStr;
      // Only one condition is sent, and its key is the string "1".
      conditions.put("1",condition);

      // Account info
      String accno;
      // With accountType 2 the order is for the logged-in user, otherwise for the client code on
      // the entry. CREATED_BY is always the logged-in user.
      if(accountType==2)
      {
        accno=db.getUser();
      }
      else
      {
        accno=entry.getClientCode();
      }
      params.put("ACCNO",accno);
      params.put("AccType",db.getACType(accno)+"");
      params.put("CREATED_BY",db.getUser());

      params.put("CONDITIONS",conditions);

      // A null message means the order fields are not usable. Submit is re-enabled and nothing is
      // sent.
      if(orderPane.buildOrderMessage(accno,orderPane.stockCodeField.getText())==null)
      {
        entry.setSubmitReady(true);
        return;
      }
      // This builds the message a second time and sends it exactly as built, with no extra order
      // fields.
      actions.put("1",orderPane.buildOrderMessage(accno,orderPane.stockCodeField.getText()));

      params.put("ACTIONS",actions);

      // Confirmation.
      String confirmMsg=(language==2)?"新增確認":"New Confirm";
      String program=(language==2)?Chi.ptTIME:Eng.ptTIME;
      final EFOConfirm confirm=new EFOConfirm(confirmMsg,entry.getFrame(),EFOConfirm.LANG_NONE,accountType,1,1);
      confirm.setLine1(accno);
      confirm.setLine2(program);
      confirm.setLine3(conditionText);
      confirm.setColoredLine1(orderPane.describeOrder(orderPane.stockCodeField.getText()),orderPane.orderSide);
      confirm.applyLanguage(language,font);
      confirm.showDialog();
      // Poll until the user confirms or cancels, or the dialog is closed
      while (!confirm.isDismissed())
			{
				try
				{
					Thread.sleep(500L);
				}
				catch (InterruptedException e) {}
				if (!confirm.isVisible())
				{
					break;
				}
			}
      // Only a confirmed dialog sends the request. submitReady is not reset on this path, unlike
      // the cancel path.
      if(confirm.isConfirmed())
      {
        entry.showMessage(" ",'N');
        // Send request.
        UI.printIt("Send SEC EFO Time (NEW)");
        db.sendProgramTrade(9001,params);
        confirm.dispose();
        entry.waitForResponse();
      }
      else
      {
        UI.printIt("New SEC EFO Time cancelled by user");
        confirm.dispose();
        entry.setSubmitReady(true);
        // After a cancel, focus returns to quantity so the order can be edited and sent again.
        OrderLayouts.selectAllAndFocus(orderPane.quantityField);
      }
      // Bring entry to front after confirm disposes
      entry.bringToFront();
    }
    catch(Exception e)
    {
      UI.printIt("TimePane-SendOrder: " + e);
      entry.setSubmitReady(true);
    }
  }

  /** Clears the user data fields. */
  public final void clearInputs()
  {
    // The time text is cleared here, since orderPane.reset() covers only the order widgets.
    widgets.timeField.setText("");
    orderPane.reset();
  }

  /** Propagates the loaded font to the time and order widgets. */
  public final void applyFont(Font f)
  {
    // This is kept for the confirm dialog built in submitOrder().
    font = f;
    widgets.setTimeFont(f);
    widgets.setStatusFont(f);
    widgets.setQuantityFont(f);
    orderPane.applyFont(f);
  }

  /**
   * Sets the text language.
   */
  public final void setLanguage(int language)
  {
    this.language = language;
    widgets.applyTimeLanguage(language);
    widgets.applyMonitorActionLanguage(language,'N');
    widgets.applyQuantityLanguage(language);
    orderPane.setLanguage(language);
  }

  /** Focuses the trigger time widget (the pane's first input row). */
  public final void focusTime()
  {
    try
    {
      OrderLayouts.selectAllAndFocus(widgets.timeField);
    }
    catch (Exception ex)
    {
    }
  }
}
