/*
 * Builds one order-entry row for futures: a series-id field with a popup tree, quantity and price
 * fields with spinner buttons, an exchange-order checkbox and buy/sell radio buttons. The keypad
 * keys '*' and '/' in the quantity and price fields, and onKeyShortcut, set side and submit
 * through the owning EFOEntryFO. The check methods each test one input, show a message through
 * entry.showMessage, move focus to the faulty field and return whether the row may proceed.
 * buildOrderReq then packs the field values and side into an OrderReq. The fields side, language,
 * count and accountType are shared by all of these methods, and a layout method must run before
 * the panel shows anything.
 */
package efo.futures;

import efo.tools.OrderLayouts;

import hk.com.realink.login.client.CLabel;

import hsigui.quote.SeriesPrefill;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.bss.tools.IntTextField;
import isurewin.bss.tools.PosQuantityTextField;
import isurewin.bss.tools.TradeSpinner;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import omnet.object.client.OrderReq;

import omni.obj.client.InstrumentInfoMap;

import trade.RuleChecker;
import trade.RuleResult;

/**
 * The panel places its own children through OrderLayouts.layoutRowWithColor. Callers also reach
 * the public fields directly, such as the radio buttons, the spinners and nameLabel.
 */
public class TOrderFO
    extends JPanel
{
  /**
   * Used by buildSummary for both quantity and price, capped at two fraction digits by the
   * constructor; with default grouping, 12345.678 prints as "12,345.68".
   */
  private NumberFormat numFormat = NumberFormat.getInstance();
  private NumberFormat priceFormat = NumberFormat.getInstance();
  /**
   * Row number used in messages only when positive; both layout methods reset it to 0, so messages
   * use the forms without a number.
   */
  private int count = 0;
  /**
   * 'N' means no side chosen, 'B' buy and 'A' sell. The value is copied into req.bid_ask and
   * picked up by buildSummary.
   */
  public char side = 'N';
  // 1 = English, 2 = Chinese
  private int language = 2;
  /**
   * Value 2 takes the client code from db.getUser() and the password from entry, which must be
   * non-empty before submitting. Any other value uses entry.getClientCode() and db.getTxPasswd().
   * The value is also handed to the series tree filter and to RuleChecker.a.
   */
  private int accountType = 2;
  private DB db = null;
  public EFOEntryFO entry = null;
  public JTextField seriesIdField = null;
  public IntTextField priceField = null;
  public PosQuantityTextField qtyField = null;
  public JRadioButton buyButton, sellButton;
  private ButtonGroup sideGroup;
  private JLabel countLabel;
  private JLabel actionLabel;
  public TradeSpinner qtySpinner = new TradeSpinner();
  public TradeSpinner priceSpinner = new TradeSpinner();
  public SpinnerFO seriesSpinner = null;
  private JPanel qtyPane = null;
  private JPanel pricePane = null;
  private JPanel checkPane = null;
  private JPanel seriesPane = null;
  private JCheckBox exchOrderCheck =null;
  public JLabel nameLabel = null;
  private SeriesTree seriesTree = null;

	/**
	 * Creates and wires every child component but adds none to the panel; layoutFields or
	 * layoutFieldsWithAction must be called afterwards. entry may be null, in which case
	 * buildOrderReq returns null and the right-click recall leaves the field empty.
	 */
	public TOrderFO(DB db, EFOEntryFO entry, int accountType)
	{
    numFormat.setMaximumFractionDigits(2);
    priceFormat.setMaximumFractionDigits(3);

    this.db = db;
    this.entry = entry;
    this.accountType = accountType;

    seriesIdField = new JTextField()
    {
      public void processKeyEvent(KeyEvent keyEvent)
      {
        switch (keyEvent.getKeyCode())
        {
          case KeyEvent.VK_BACK_SPACE:
          case KeyEvent.VK_ENTER:
          case KeyEvent.VK_ESCAPE:
          case KeyEvent.VK_LEFT:
          case KeyEvent.VK_RIGHT:
          case KeyEvent.VK_PERIOD:
          case KeyEvent.VK_MULTIPLY:
          case KeyEvent.VK_DECIMAL:
          case KeyEvent.VK_DIVIDE:
          case KeyEvent.VK_DELETE:
            super.processKeyEvent(keyEvent);
            break;
          default:
            super.processKeyEvent(keyEvent);
        }

        if ((keyEvent.getKeyChar() >= '0') && (keyEvent.getKeyChar() <= '9'))
          super.processKeyEvent(keyEvent);
        else if (keyEvent.isControlDown())
          super.processKeyEvent(keyEvent);
      }
    };
    // Leaving the field upper-cases an id of five or more characters and refreshes nameLabel, so
    // the name follows whatever was typed or picked from the tree.
    seriesIdField.addFocusListener(new FocusAdapter()
    {
      public final void focusLost(FocusEvent focusEvent)
      {
        updateProductName();
      }
    });
    buyButton = new JRadioButton(Chi.BUY, true);
    buyButton.setMargin(new Insets(0, 8, 0, 0));
    buyButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent actionEvent)
      {
        // Keeps side in step with the mouse choice, so checkSide and buildOrderReq see it even
        // without a keyboard shortcut.
        side = 'B';
      }
    });
    sellButton = new JRadioButton(Chi.SELL);
    sellButton.setMargin(new Insets(0, 0, 0, 0));
    sellButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent actionEvent)
      {
        // 'A' is the sell code, matching submitSell and checkSide.
        side = 'A';
      } });
    sideGroup = new ButtonGroup();

    sideGroup.add(buyButton);
    sideGroup.add(sellButton);
    // Undoes the true passed to the buy button, so the row starts with no side; checkSide reports
    // "select buy or sell" until the user picks one.
    sideGroup.clearSelection();
    // Keypad '*' sells and '/' buys straight from the quantity field, in place of typing the
    // character.
    qtyField = new PosQuantityTextField(){
      public void processKeyEvent(KeyEvent keyEvent)
      {
        switch (keyEvent.getKeyCode())
        {
          // Key-typed events always carry VK_UNDEFINED as their key code, so this case is the
          // character filter. Backspace passes here, digits and control combinations pass in the
          // test below, and any other typed character such as a letter or '*' is dropped.
          case KeyEvent.VK_UNDEFINED:
            if (keyEvent.getKeyChar() == '\b')
              super.processKeyEvent(keyEvent);
            break;
          case KeyEvent.VK_MULTIPLY:
            TOrderFO.this.submitSell();
            break;
          case KeyEvent.VK_DIVIDE:
            TOrderFO.this.submitBuy();
            break;
          default:
            super.processKeyEvent(keyEvent);
        }
        if ((keyEvent.getKeyChar() >= '0') && (keyEvent.getKeyChar() <= '9'))
          super.processKeyEvent(keyEvent);
        else if (keyEvent.isControlDown())
          super.processKeyEvent(keyEvent);
      }
    };

    // Same filter and keypad shortcuts as the quantity field, except that a typed '-' is also
    // accepted along with digits.
    priceField = new IntTextField(10){
      public void processKeyEvent(KeyEvent keyEvent)
      {
        switch (keyEvent.getKeyCode())
        {
          case KeyEvent.VK_UNDEFINED:
            if (keyEvent.getKeyChar() == '\b')
              super.processKeyEvent(keyEvent);
            break;
          case KeyEvent.VK_MULTIPLY:
            TOrderFO.this.submitSell();
            break;
          case KeyEvent.VK_DIVIDE:
            TOrderFO.this.submitBuy();
              break;
          default:
            super.processKeyEvent(keyEvent);
        }
        if (((keyEvent.getKeyChar() >= '0') && (keyEvent.getKeyChar() <= '9')) ||
            (keyEvent.getKeyChar() == '-'))
          super.processKeyEvent(keyEvent);
        else if (keyEvent.isControlDown())
          super.processKeyEvent(keyEvent);
      }
    };

    // The layouts place these wrapper panes rather than the bare fields, so the spinner buttons
    // appear beside the quantity and price inputs.
    qtyPane = qtySpinner.getSpinnerPane(qtyField);
    pricePane = priceSpinner.getSpinnerPane(priceField);

    seriesSpinner = new SpinnerFO();
    seriesTree = new SeriesTree();
    seriesTree.setFilterMode(accountType);
    seriesPane = seriesSpinner.buildPopup(seriesIdField, seriesTree);
    // A left click opens the series popup at the pointer. A right click recalls entry.returnSeries
    // into the id field. The return at 230 stops the clear at 232, which runs only when nothing
    // was stored; a stored prefill whose seriesId is null or empty also clears the field.
    seriesSpinner.arrowButton.addMouseListener(new MouseAdapter(){
      public final void mouseReleased(MouseEvent mouseEvent){
        SeriesPrefill prefill = null;
        if (mouseEvent.getButton() == MouseEvent.BUTTON1){
          if (seriesSpinner.popupMenu != null){
            try{
              seriesSpinner.popupMenu.show(mouseEvent.getComponent(),
                                           mouseEvent.getX(),
                                           mouseEvent.getY());
            }
            catch (Exception exception){
            }
          }
        }else
          if (mouseEvent.getButton() == MouseEvent.BUTTON3){
            // right click recalls the last prefilled series
            try{
              if (entry != null){
                prefill = entry.returnSeries;
              }
              if (prefill!= null){
                if (prefill.seriesId != null && prefill.seriesId.length() > 0) {
                  seriesIdField.setText(prefill.seriesId);
                }else{
                  seriesIdField.setText("");
                }
                return;
              }
              seriesIdField.setText("");
            }
            catch (Exception exception1){
              UI.printIt("TOrderFO.spinnerSTK.downButton.RightClick.e: " +
                         exception1);
            }
          }
      }
    });

    // When ticked, buildOrderReq sets exch_order_type to 2048 and buildSummary appends a second
    // line; clearFields unticks it.
    exchOrderCheck = new JCheckBox();
    exchOrderCheck.setBackground(OrderLayouts.borderColor);
    CLabel.fixSize(exchOrderCheck, 19, 19);
    checkPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    checkPane.add(exchOrderCheck);

    // Shows the looked-up product name with a leading space, written by updateProductName and
    // copied into buildSummary.
    nameLabel  = new CLabel("", SwingConstants.LEFT, Color.black);
    nameLabel.setOpaque(true);
    nameLabel.setBackground(OrderLayouts.borderColor);
    CLabel.fixSize(nameLabel, 120, 18);

    seriesTree.setDisplayFields(seriesIdField, nameLabel);
  }

  /**
   * Each width and height pairs by index with the component array. The series pane is 130 pixels
   * wide, quantity and price 90 each, the checkbox 45 and each side button 60, all 19 high. The
   * argument is not used.
   */
  public final void layoutFields(int count)
  {
    // the count label is not shown: the count is always reset to 0
    this.count = 0;
      if (this.count>0)
      {
          countLabel = new CLabel("(" + this.count + ")", SwingConstants.CENTER, Color.black);
          OrderLayouts.layoutRowWithColor(new JComponent[]{countLabel, seriesPane, qtyPane, pricePane, checkPane, buyButton, sellButton},
                                new int[]{20, 130, 90, 90, 45, 60, 60},
                                new int[]{19, 19, 19, 19, 19, 19, 19},
                                this, OrderLayouts.borderColor);
      }else{
          OrderLayouts.layoutRowWithColor(new JComponent[]{seriesPane, qtyPane, pricePane, checkPane, buyButton, sellButton},
                  new int[]{130, 90, 90, 45, 60, 60},
                      new int[]{19, 19, 19, 19, 19, 19},
                      this, OrderLayouts.borderColor);
      }
  }

  /**
   * Puts an action label before the row. The no-count branch places the bare seriesIdField rather
   * than seriesPane, so this form of the row has no popup arrow for picking a series.
   */
  public final void layoutFieldsWithAction(int count)
  {
      this.count = 0;
      if (this.count>0)
      {
          actionLabel = new CLabel(Chi.ptACTION + "(" + this.count + "):",SwingConstants.CENTER, Color.black);
          OrderLayouts.layoutRowWithColor(new JComponent[]{actionLabel, seriesPane, qtyPane, pricePane, checkPane, buyButton, sellButton},
                                new int[]{70, 130, 90, 90, 45, 60, 60},
                                new int[]{19, 19, 19, 19, 19, 19, 19},
                                this, OrderLayouts.borderColor);
      }else{
          // Also sets actionLabel, which setLanguage and applyFont later update; before any layout
          // method runs they skip it because it is null.
          actionLabel = new CLabel(Chi.ptACTION + ":", SwingConstants.CENTER, Color.black);
          OrderLayouts.layoutRowWithColor(new JComponent[]{actionLabel, seriesIdField, qtyPane, pricePane, checkPane, buyButton, sellButton},
                                new int[]{70, 130, 90, 90, 45, 60, 60},
                                new int[]{19, 19, 19, 19, 19, 19, 19,19},
                                this, OrderLayouts.borderColor);
     }
  }


  /**
   * Only the quantity is frozen: its field becomes read-only, its spinner is disabled and its
   * border removed, while price, series and side stay editable.
   */
  public final void lockInputs()
  {
    qtyField.setEditable(false);
    qtySpinner.setEnabled(false);
    qtyPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  }


  /**
   * Sets side before submitting so the order carries buy. Unlike onKeyShortcut, the radio button
   * is not changed here, so the buttons may not match the side just sent.
   */
  private void submitBuy(){
    try{
      this.side = 'B';
      submitOrder();
    }catch (Exception e){
    }
  }

  private void submitSell(){
    try{
      this.side = 'A';
      submitOrder();
    }catch (Exception e){
    }
  }

  /**
   * With accountType 2, an empty password moves focus to the password field instead of submitting.
   * Every path then refreshes the product name, and any exception ends the attempt silently.
   */
  private void submitOrder(){
      try{
        if (accountType!=2){
          if (entry.isCanSubmit())
            entry.submit();
        }else{
          entry.getPassword();
          if (entry.getPassword().length()>0)
          {
            if (entry.isCanSubmit())
              entry.submit();
          }else{
            entry.focusPassword();
          }
        }
        updateProductName();
      }catch (Exception e){
      }
  }

	/**
	 * Up and down arrows step the quantity from its current value through qtySpinner; a null or
	 * empty result leaves the text as it was, and other keys are ignored.
	 */
	public final void onQtyKey(KeyEvent keyEvent)
	{
		String tmp;
		switch (keyEvent.getKeyCode())
		{
		case KeyEvent.VK_UP:
			try{
				tmp = qtySpinner.getChgValue(qtyField.getValue(), true);
				if (tmp != null && tmp.length()>0)
					qtyField.setText(tmp);
			}catch (Exception e){ System.out.println("TOrderPaneFO-QtyKeyUp: "+e);}
			break;
		case KeyEvent.VK_DOWN:
			try{
				tmp = qtySpinner.getChgValue(qtyField.getValue(), false);
				if (tmp != null && tmp.length()>0)
					qtyField.setText(tmp);
			}catch (Exception e){ System.out.println("TOrderPaneFO-QtyKeyDown: "+e);}
			break;
		}
	}

  /**
   * Dispatches on the event source among the four spinner buttons, moving focus to the matching
   * field first. Quantity steps start from the field's current value, while price steps depend
   * only on digit and the price spinner. Events from any other source do nothing.
   */
  public final void onSpinnerAction(ActionEvent actionEvent, int digit)
  {
      String tmp;
      try
      {
          if (actionEvent.getSource() == qtySpinner.getUpButton()){
              try{
                  qtyField.requestFocus();
                  tmp  = qtySpinner.getChgValue(qtyField.getValue(), true);
                  if (tmp != null && tmp.length()>0)
                      qtyField.setText(tmp);
              }catch (Exception e){ System.out.println("TOrderPaneFO-QtyBtnUp: "+e);
              }
              return;
          }
          if (actionEvent.getSource() == qtySpinner.getDownButton()){
              try{
                  qtyField.requestFocus();
                  tmp  = qtySpinner.getChgValue(qtyField.getValue(), false);
                  if (tmp != null && tmp.length()>0)
                      qtyField.setText(tmp);
              }catch (Exception e){System.out.println("TOrderPaneFO-QtyBtnDown: "+e);}
              return;
          }
          if (actionEvent.getSource() == priceSpinner.getUpButton()){
              try{
                  priceField.requestFocus();
                  tmp  = priceSpinner.getChgValue2(digit,true);
                  if (tmp != null && tmp.length()>0)
                      priceField.setText(tmp);
              }catch (Exception e){System.out.println("TOrderPaneFO-PriceBtnUp: "+e);}
              return;
          }
          if (actionEvent.getSource() == priceSpinner.getDownButton()){
              try{
                  priceField.requestFocus();
                  tmp  = priceSpinner.getChgValue2(digit, false);
                  if (tmp != null && tmp.length()>0)
                      priceField.setText(tmp);
              }catch (Exception e){System.out.println("TOrderPaneFO-PriceBtnDown: "+e);}
              return;
          }
      }catch (Exception e){System.out.println("TOrderPaneFO-actionPerformed: "+e);}
   }

  /**
   * Arrow-key version of the price buttons; break and return act alike here because nothing
   * follows the switch.
   */
  public final void onPriceKey(KeyEvent keyEvent, int digit)
  {
      String tmp;
      switch (keyEvent.getKeyCode())
      {
          case KeyEvent.VK_UP:
              try {
                  tmp = priceSpinner.getChgValue2(digit, true);
                  if (tmp != null && tmp.length() > 0)
                      priceField.setText(tmp);
              } catch (Exception e) {
                  System.out.println("TOrderPaneFO-PriceKeyUp: " + e);
              }
                  break;
          case KeyEvent.VK_DOWN:
              try {
                  tmp = priceSpinner.getChgValue2(digit, false);
                  if (tmp != null && tmp.length() > 0)
                      priceField.setText(tmp);
              } catch (Exception e) {
                  System.out.println("TOrderpaneFO-PriceKeyDown: " + e);
              }
              return;
      }
  }

  /**
   * Selects the matching radio button before submitting, so the buttons show the side that was
   * sent; other keys are ignored.
   */
  public final void onKeyShortcut(KeyEvent  keyEvent)
  {
    switch (keyEvent.getKeyCode())
    {
    case KeyEvent.VK_MULTIPLY:
        sellButton.setSelected(true);
        submitSell();
      break;
    case KeyEvent.VK_DIVIDE:
          buyButton.setSelected(true);
          submitBuy();
      break;
    default:
    }
  }

  public final void onMouseClick(MouseEvent mouseEvent){
    try{
      if(mouseEvent.getSource() == qtyField
         || mouseEvent.getSource() == priceField
         || mouseEvent.getSource() == seriesIdField){
        if (seriesIdField.getText()!= null) {
          seriesIdField.getText().length();
        }
      }
    }catch (Exception e){}
  }

  /**
   * Clears the message line first, then treats an id shorter than five characters as missing.
   * Otherwise the first three characters must be one of five prefixes; for example "MHI01" passes.
   * The test is case-sensitive, so "mhi01" fails unless focus loss has already upper-cased it.
   * Returns true only on acceptance, and any exception returns false.
   */
  public final boolean checkSeries(){
    boolean result=false;
    entry.showMessage("",'N');
    String sProduct = seriesIdField.getText();
    try{
    if (sProduct.length() < 5)
    {
      String msg ="";
      if (this.language == 2) {
        if (this.count > 0) {
          msg = "請輸入" + Chi.ptACTION+ "(" + this.count + ")" + "的產品編號";
        }else{
          msg = "請輸入" + Chi.ptACTION  + "的產品編號";
        }
      } else {
        if (this.count > 0) {
          msg = "Please enter product of " + Eng.ptACTION+ " (" + this.count + ")";
        }else{
          msg = "Please enter product of " + Eng.ptACTION;
        }
      }
      entry.showMessage(msg,'R');
      OrderLayouts.selectAllAndFocus(seriesIdField);
    }else{
       //checking invalid product
      String strCode = sProduct.substring(0,3);
      if  (!strCode.equals("HSI") && !strCode.equals("MHI") && !strCode.equals("HHI") &&
           !strCode.equals("MCH") && !strCode.equals("HTI"))
      {
        if (this.language == 2){
          entry.showMessage("現暫不支援產品" + sProduct,'R');
        }else{
        	entry.showMessage("Product " + sProduct + " is not supported",'R');
        }
        OrderLayouts.selectAllAndFocus(seriesIdField);
      }else{
        result=true;
      }
    }
    }catch (Exception e){}
    return result;
  }

	/**
	 * Quantity zero or below prompts for a quantity and returns false.
	 */
	public final boolean checkQty(){
		boolean result=false;
    try{
  		// Otherwise the result of RuleChecker.a decides. Null shows the -408 message and returns
  		// true. Status 1 shows a warning but still returns true; with quantity 5 and difference 3
  		// it reads "... Qty: 5 Difference: 3". Status 2 returns false, and status 0 or any other
  		// status returns true.
  		if (qtyField.getValue() <= 0){
          String msg = "";
          if (this.language == 2){
            if (this.count > 0) {
              msg = "請輸入" + Chi.ptACTION+ "(" + this.count + ")" + "的" + Chi.QTY;
            }else{
              msg = "請輸入" + Chi.ptACTION  + "的" + Chi.QTY;
            }
          }else{
            if (this.count > 0){
              msg = "Please enter " + Eng.QTY + " of " + Eng.ptACTION + " (" + this.count + ")";
            }else{
              msg = "Please enter " + Eng.QTY + " of " + Eng.ptACTION;
            }
          }
          entry.showMessage(msg,'R');
          OrderLayouts.selectAllAndFocus(qtyField);
      }else  try{
            // throws NoSuchMethodException when the rule checking routine is not available
            RuleChecker.class.getDeclaredMethod("a", new Class[]{
                OrderReq.class,
                int.class});
            RuleResult res = null;
            res = RuleChecker.a(buildOrderReq(),accountType);
            if (res == null) {
                showError(-408);
                result = true; // bypass it
            } else {
                if (res.success) {
                  String msg ="";
                  switch (res.status) {
                    case 1:  //future defined error
                      if (this.language == 2) {
                        msg = Chi.errOVERVOLUME + " 數量：" + qtyField.getValue() + " 差額：" + res.difference;
                      } else {
                        msg = Eng.errOVERVOLUME+" Qty: " + qtyField.getValue() + " Difference: " + res.difference;
                      }
                      OrderLayouts.selectAllAndFocus(qtyField);
                      entry.showMessage(msg, 'R');
                      result = true;
                      break;
                    case 2:
                      if (this.language == 2){
                        msg = "落盤被拒! 數量超出限制!";
                      } else{
                        msg = "Order Rejected! Over Futures Volume Limit";
                      }
                      OrderLayouts.selectAllAndFocus(qtyField);
                      entry.showMessage(msg, 'R');
                      break;
                    case 0:
                    default:result = true;
                      break;
                  }
                }else {//err
                  // A failed result is told apart only by its message text. "No any rules
                  // available" lets the order through after a notice, "Invalid Series ID" returns
                  // false with focus on the series field, and any other text returns false.
                  if (res.message.equals("No any rules available")) { //no rule is available
                      showError(-408);
                      result = true; // bypass it
                  }
                  else if (res.message.equals("Invalid Series ID"))
                      showError(-6);
                  else  //unknown error
                      showError(-1);
              }
            }
        }catch (NoSuchMethodException ne){
            UI.printIt("checkQty.NoSuchMethod: " + ne);
            result = true;
        }
		}catch (Exception e){
			// Any other exception, including one raised while building the request, leaves result
			// false.
			UI.printIt("CheckQty.e: "+e);
		}
    return result;
	}

	//this show error include -408 not rule defined
  public final void showError(int res)
  {
    try{
      String err="";
      switch(res){
      case -6:
        if (this.language == 2){
          err = "產品編號不正確" ;
        }else{
          err = "Invalid Product ID";
        }
        OrderLayouts.selectAllAndFocus(seriesIdField);
        break;
      case -401:
      case -408:
        if (this.language == 2){
          err = "無法取得期貨盤限制資料";
        }else{
          err = "No any rules of futures order available ";
        }
        OrderLayouts.selectAllAndFocus(qtyField);
        break;
      case -1:
        if (this.language == 2){
          err = "不尋常拒絕指令";
        }else{
          err = "Order rejected Abnormally";
        }
        OrderLayouts.selectAllAndFocus(qtyField);
        break;
      default: ;
      }
      entry.showMessage(err,'R');
    }catch (Exception e){}
  }

  /**
   * Checks only that some text exists, so "0" or "-" counts as entered; the value itself is judged
   * later by checkPriceDiff.
   */
  public final boolean checkPrice(){
    boolean result = false;
    try{
      String msg ="";
      if (priceField.getText().length() > 0)
          result = true;
      else {
        if (this.language == 2) {
          if (this.count > 0) {
            msg = "請輸入" + Chi.ptACTION + "(" + this.count + ")" + "的" +Chi.PRICE;
          }else{
            msg = "請輸入" + Chi.ptACTION  +"的"+  Chi.PRICE;
          }
        } else {
          if (this.count > 0) {
            msg = "Please enter " + Eng.PRICE+" of " + Eng.ptACTION + " (" + this.count + ")";
          } else {
            msg = "Please enter " + Eng.PRICE + " of " + Eng.ptACTION ;
          }
        }
        entry.showMessage(msg,'R');
        OrderLayouts.selectAllAndFocus(priceField);
      }
    }catch (Exception e){}
    return result;
  }

  /**
   * Re-derives side from the buttons, overriding whatever a shortcut or earlier call left; with
   * neither button selected, side goes back to 'N'.
   */
  public final boolean checkSide(){
		boolean result=false;
    String msg ="";
    try{
	    if (buyButton.isSelected()){
	    	side = 'B';
	      result = true;
	    }else if (sellButton.isSelected()) {
	      side = 'A';
	      result = true;
	    }else {
	      side= 'N';
        if (this.language == 2) {
          msg = "請選擇買入或沽出";
        }else{
          msg = "Please select buy or sell";
        }
        entry.showMessage(msg,'R');
      }
     }catch (Exception e){}
    return result;
  }

  /**
   * Same pattern as checkQty's second half, with digit also passed on. Status 1 or 4 warns but
   * returns true, status 2 returns false, and any other status returns true. Unlike checkQty, a
   * general exception returns true here as well.
   */
  public final boolean checkPriceDiff(int digit){
    boolean result=false;
    try{
      String msg = "";
      // throws NoSuchMethodException when the rule checking routine is not available
      RuleChecker.class.getDeclaredMethod("a", new Class[]{
          OrderReq.class,
          int.class,
          int.class});
      RuleResult res = null;
      res = RuleChecker.a(buildOrderReq(), accountType, digit);
      if (res == null) {
        showError(-408);
        return true; // bypass it
      } else {
        if (res.success) {
          switch (res.status) {
            case 1:
            case 4:
              if (this.language == 2) {
                msg = Chi.errOVERPRICE + " 價錢：" + priceField.getValue() + " 差額：" + res.priceDifference;
              } else {
                msg = Eng.errOVERPRICE+" Price: " + priceField.getValue() + " Difference: " + res.priceDifference;
              }
              OrderLayouts.selectAllAndFocus(priceField);
              entry.showMessage(msg,'R');
              result=true;
              break;
            case 2:
              if (this.language == 2) {
                msg = "落盤被拒! 價錢超出限制!";
              }else{
                msg = "Order Rejected! Over Futures Price Limit";
              }
              OrderLayouts.selectAllAndFocus(priceField);
              entry.showMessage(msg,'R');
              result = false;
              break;
            default:
              result = true;
              break;
          }
        }else {//err
          if (res.message.equals("No any rules available")) {//no rule is available
            showError( -408);
            result = true; // bypass it
          } else if (res.message.equals("Invalid Series ID")) {
            showError( -6);
            result = false;
          }else{//unknown error
            showError( -1);
            result = false;
          }
        }
      }
    }catch (NoSuchMethodException ne) {
      UI.printIt("checkPriceDiff.NoSuchMethod: "+ne);
      result = true;
    }catch (Exception e){
      UI.printIt("CheckPriceDiff.e: "+e);
      result = true;
    }
    return result;
  }

  /**
   * Empties the inputs and the side buttons, but side keeps its last value until a button,
   * shortcut or checkSide sets it again.
   */
  public final void clearFields(){
    priceField.setText("");
    qtyField.setText("");
    seriesIdField.setText("");
    exchOrderCheck.setSelected(false);
    nameLabel.setText("");
    sideGroup.clearSelection();
  }

  /**
   * The labels exist only after a layout method runs, hence the null checks; countLabel gets
   * UI.PLAIN12ENG rather than the passed font.
   */
  public final void applyFont(Font font){
    if (countLabel!=null)
      countLabel.setFont(UI.PLAIN12ENG);
    if (actionLabel!=null)
      actionLabel.setFont(font);
    sellButton.setFont(font);
    buyButton.setFont(font);
    nameLabel.setFont(font);
    if (seriesTree != null) {
      seriesTree.setDisplayFont(font);
    }
  }

  /**
   * 1 is English and 2 Chinese. The product name is looked up again first so it follows the new
   * language. Another value stores the id but changes no text, and the check messages then use
   * English, because they test only for 2.
   */
  public final void setLanguage(int langID){
    language = langID;
    updateProductName();
    if (seriesTree!= null) {
      seriesTree.setLanguage(language);
    }
    switch(langID){
    case 1:
      sellButton.setText(Eng.SELL);
      buyButton.setText(Eng.BUY);
      if (actionLabel!=null){
        if (this.count>0)
          actionLabel.setText(Eng.ptACTION + " (" + this.count + "):");
        else
          actionLabel.setText(Eng.ptACTION + ":");
      }
      break ;
    case 2:
      sellButton.setText(Chi.SELL);
      buyButton.setText(Chi.BUY);
      if (actionLabel!=null){
        if (this.count>0)
          actionLabel.setText(Chi.ptACTION + "(" + this.count + "):");
        else
          actionLabel.setText(Chi.ptACTION + ":");
      }
      break;
    default:
    }
  }

  /**
   * Returns null when entry or db is null or when any step throws, so callers must test the
   * result.
   */
  public final OrderReq buildOrderReq(){
    OrderReq req = new OrderReq();
    try{
      String clientCode = "";
      java.text.SimpleDateFormat dateFormat;

      if (entry!=null && db != null) {
        if (accountType == 2) {
          clientCode = db.getUser();
        } else {
          clientCode = entry.getClientCode();
        }
        req.client = clientCode;
        req.user = db.getUser();
        req.cltseq = isurewin.bss.strade.SeqGenerator.nextSeq();
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The timestamp is the local clock minus db.getTimeDiff() milliseconds; a clock at
        // 10:00:05 with a difference of 5000 gives a time part of 100000.
        long cptime = System.currentTimeMillis();
        Date dbtime = new Date(cptime - db.getTimeDiff());
        req.timestamp = dateFormat.format(dbtime);
        req.mode = 'N';
        req.series_id = seriesIdField.getText();
        // The original and current premium and quantity are both taken from the same field values,
        // so they match in every new request.
        req.orig_premium = priceField.getValue();
        req.orig_qty = qtyField.getValue();
        req.premium = priceField.getValue();
        req.order_qty = qtyField.getValue();
        if (accountType == 2) {
          req.txpwd = entry.getPassword();
        } else {
          req.txpwd = db.getTxPasswd();
        }
        req.order_number = null;
        req.order_src = 'A';
        req.validity_type = "RoD";
        req.close_request = 'O';
        // Sent as is, so a request built without checkSide or a side choice can carry 'N'.
        req.bid_ask = side;
        req.order_type = 'N';
        req.total_qty = 0;
        req.giveup_country_id = "";
        req.giveup_ex_customer = "";
        // exch_order_type is set only when ticked and otherwise keeps the value OrderReq starts
        // with.
        if (exchOrderCheck.isSelected()) {
          req.exch_order_type = 2048;
        }
        return req;
      }
    } catch(Exception e){
      UI.printIt("TOrderFO.e:" + e);
    }
    return null;
  }

  public final String buildSummary(){
    String s="";
    try{
      s = s +seriesIdField.getText()+ " "+
          nameLabel.getText();
      switch(side){
      case 'A':
        if(language==2) {
          s = s + " " + Chi.SELL;
        }else{
          s = s + " " + Eng.SELL;
        }
        break;
      case 'B':
        if (language==2) {
          s = s + " " + Chi.BUY;
        }else{
          s = s + " " + Eng.BUY;
        }
        break;
      }
      String lotLabel;
      if(language==2){
        lotLabel = "張";
      }else{
        lotLabel = "lot";
      }
      if (qtyField.getValue()>0){
          s=s+" "+numFormat.format(qtyField.getValue())+lotLabel;
      }
      s=s+" "+"@"+numFormat.format(priceField.getValue());

      if (exchOrderCheck.isSelected())
      {
          if (language == 2)
          {
              s = s + "<br>(" + Chi.cnfmT1+")";
          }else {
            s = s + "<br>(" + Eng.cnfmT1+")";
          }
      }
   } catch(Exception e){}
    return s;
  }

  /**
   * Ids under five characters clear the name. Longer ids are upper-cased and written back to the
   * field before OrderLayouts.productName is asked for the name, and a null or empty answer also
   * clears the label.
   */
  public final void updateProductName()
  {
    try
    {
      String sq;
      String s = seriesIdField.getText();
      if (s.length() >= 5)
      {
        s = s.toUpperCase();
        seriesIdField.setText(s);
        sq = OrderLayouts.productName(this.language, s, false);
        if (sq != null && sq.length() > 0)
          nameLabel.setText(" " + sq);
        else
          nameLabel.setText("");
      }
      else
        nameLabel.setText("");
    }
    catch (Exception e) {}
  }

  /**
   * Rebuilds the popup tree's contents; with no tree nothing happens.
   */
  public final void setInstrumentInfoMap(InstrumentInfoMap instInfoMap){
    if (seriesTree!= null) {
      seriesTree.buildTree(instInfoMap,false);
    }
  }

  /**
   * Overwrites series and price from the quote, sets quantity to 1 and refreshes the name; side
   * and the exchange-order box are left untouched, and a null prefill is ignored.
   */
  public final void fillFromQuote(SeriesPrefill prefill){
    if (prefill == null) {
      return;
    }
    try {
      seriesIdField.setText(prefill.seriesId);
      priceField.setText(prefill.price);
      qtyField.setText("1");
      updateProductName();
    }catch (Exception e) {}
  }

}
