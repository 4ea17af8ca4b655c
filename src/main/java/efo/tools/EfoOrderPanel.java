/*
 * Builds the Swing rows of an order entry pad and keeps each created control in a field so later
 * calls can restyle or relabel it. Each build method creates fresh components and stores them. It
 * then hands them, with fixed widths and heights, to OrderLayouts, which sizes them and lines them
 * up in a horizontal BoxLayout. The font and language methods act on those stored fields, so most
 * of them need the matching build method to have run first. Language code 1 selects English texts
 * and 2 Chinese, and setMessage writes into the document created by buildMessagePane.
 */
package efo.tools;

import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.bss.tools.IntTextField;
import isurewin.bss.tools.LockLabel;
import isurewin.bss.tools.UIResizer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The only state is the components and item arrays held in fields. A second call to a build method
 * replaces the stored references, so later font and language calls reach only the newest copy of
 * that row.
 */
public final class EfoOrderPanel
{
    // labels for efo order pad
    private JLabel typeLabel=null, entryLabel=null, stockLabel=null, priceLabel=null, quantityLabel=null, priceValueLabel=null;
    private JLabel timeLabel=null, timeHintLabel=null, 
                    sideStockLabel=null,sideQtyLabel=null,sidePriceLabel=null,
                    passwordLabel=null,lockHintLabel=null, helpLabel=null;
    /**
     * Created by buildAccountPanel and placed in the account row with a 200-pixel slot; this class
     * never sets its text.
     */
    public JLabel statusLabel=null;
    private JLabel accountTypeLabel = null, monitorLabel=null, actionLabel=null,specialLabel=null;
    public JButton infoButton=null;
    public JPopupMenu popupMenu=null;
    private JLabel suggestionLabel = null;
    /**
     * Vertical bar of the scroll pane inside the info popup, narrowed to 8 pixels when the popup
     * is built.
     */
    private JScrollBar popupScrollBar=null;
    //Color
    private Color accentColor = new Color(36,72,146);
    public JTextField codeField = null, accountField = null;
    public IntTextField timeField = null;
    public JPasswordField passwordField = null;
    public LockLabel lockField = null;
    public JButton submitButton=null;
    //TextPane
    private DefaultStyledDocument messageDocument=null;
    public JTextPane messagePane  = null;
    /**
     * One attribute set shared by every setMessage call: setMessage sets its foreground color and
     * setPasswordFont sets its font family, and both settings persist between calls.
     */
    private SimpleAttributeSet textStyle = new SimpleAttributeSet();
    
    //ComboBox
    public JComboBox accountCombo=null;
    /**
     * Null until buildAccountPanel runs. The Chinese and English arrays list the same entries in
     * the same order, so an index means the same choice in either language.
     */
    private String[] accountItems = null,
             chiAccountItems = new String[]{ChineseLabels.orderSeq, ChineseLabels.preOpenSeq},
             engAccountItems = new String[]{EfoMonitorLabels.orderSeq, EfoMonitorLabels.preOpenSeq};
    public JComboBox monitorCombo=null;
    /**
     * Null until buildEntryPanel runs; the two language arrays keep the same order of order types,
     * so combo positions match across languages.
     */
    private String[] monitorItems=null,
             chiMonitorItems = new String[]{Chi.ptRELATED, Chi.ptTRIGGERED, Chi.ptSTOPLOSS, Chi.ptTIME, ChineseLabels.reverse, Chi.RECUR},
             engMonitorItems = new String[]{Eng.ptRELATED, Eng.ptTRIGGERED, Eng.ptSTOPLOSS, Eng.ptTIME, EfoMonitorLabels.reverse, Eng.RECUR};
    
    public JPanel buildEntryPanel(int lang)
    {
        JPanel entryPanel = new JPanel();
        // Created even when lang is 2, where it is placed in no row, so the font and language
        // calls still find a label to update.
        entryLabel = new CLabel(Chi.entryCLT,CLabel.RIGHT, Color.black);
        
        // accepts digits, editing keys and control shortcuts only
        codeField = new JTextField()
        {
            @Override
            public void processKeyEvent(KeyEvent ev)
            {
                // Typed characters arrive with key code VK_UNDEFINED, so only a typed backspace
                // passes through that case, while pressed Backspace, Enter and Escape pass by key
                // code. For example, pressing the letter A gives key code VK_A and char 'a', which
                // matches no case and fails the digit test, so the field never sees it unless Ctrl
                // is held. Arrow keys and Delete are dropped the same way.
                switch(ev.getKeyCode())
                {
                    case KeyEvent.VK_UNDEFINED:
                        if (ev.getKeyChar()== KeyEvent.VK_BACK_SPACE)
                            super.processKeyEvent(ev);
                        break;
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_ENTER:
                    case KeyEvent.VK_ESCAPE:
                        super.processKeyEvent(ev);
                }
                // Digits pass for both pressed and typed events, because VK_0 to VK_9 equal the
                // characters '0' to '9'; keypad digits carry the same characters.
                if ((ev.getKeyChar() >= KeyEvent.VK_0 && ev.getKeyChar() <= KeyEvent.VK_9))
                {
                    super.processKeyEvent(ev);
                }else if(ev.isControlDown())
                {
                    // Lets Ctrl combinations, such as copy and paste, reach the field.
                    super.processKeyEvent(ev);
                }
            }
        };
        
        typeLabel = new CLabel(Chi.TYPE,CLabel.RIGHT,Color.black);
        helpLabel = new CLabel("",CLabel.LEFT,UI.HELPTEXT);
        
        // The combo starts with the Chinese items; applyEntryLanguage rebuilds it for English.
        monitorItems = this.chiMonitorItems;
        monitorCombo = new JComboBox(monitorItems);
        infoButton = new javax.swing.JButton();
        try
        {
            // If the image is not on the class path, getResource returns null, the ImageIcon
            // constructor throws, and the empty catch leaves the button without an icon.
            infoButton.setIcon(new javax.swing.ImageIcon(OrderLayouts.class.getResource("/efoicon/information.png")));
        }catch(Exception ue){}
        // 19 by 19 matches the width and height given to infoButton in both row layouts below.
        CLabel.fixSize(infoButton, 19, 19);    
        infoButton.setOpaque(true);
        infoButton.setBackground(UI.PANELBG);
        infoButton.setBorder(BorderFactory.createEmptyBorder());
        // Shows a hand cursor on press or hover and the default cursor on exit or release.
        // Releasing also opens popupMenu at the pointer, relative to the component that received
        // the event.
        infoButton.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public final void mousePressed(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }catch(Exception uex)
                {
                }
            }
            @Override
            public final void mouseEntered(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }catch(Exception uex)
                {
                }
            }
            @Override
            public final void mouseExited(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getDefaultCursor());
                }catch(Exception uex)
                {
                }
            }
            @Override
            public final void mouseReleased(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getDefaultCursor());
                    // popupMenu is assigned before buildEntryPanel returns, so this check only
                    // matters for a release arriving earlier.
                    if (popupMenu == null) return;
                    try
                    {
                        popupMenu.show(evt.getComponent(),evt.getX(),evt.getY());
                    }catch(Exception ue)
                    {
                    }

                }catch(Exception uex)
                {
                }
            }
            @Override
            public final void mouseClicked(java.awt.event.MouseEvent evt) {   }
        });
        
        // The only content of the info popup: the info text in the accent color on a white, opaque
        // background.
        suggestionLabel = new CLabel(ChineseLabels.efoInfoText,CLabel.LEFT,this.accentColor);
        suggestionLabel.setBackground(Color.white);
        suggestionLabel.setForeground(this.accentColor);
        suggestionLabel.setOpaque(true);

        JScrollPane jsp = new JScrollPane(suggestionLabel);
        jsp.getViewport().setOpaque(true);
        // ScrollPaneLayout reads only the preferred width of a vertical bar and the preferred
        // height of a horizontal one. The 8-pixel thickness is therefore what counts, while the
        // other dimension is taken from the current size.
        popupScrollBar = jsp.getVerticalScrollBar();
        JScrollBar jsbh = jsp.getHorizontalScrollBar();
        jsp.setViewportBorder(BorderFactory.createEmptyBorder(10,5,10,5));
        jsp.setBackground(Color.white);
        popupScrollBar.setPreferredSize(new java.awt.Dimension(8,popupScrollBar.getHeight()));
        jsbh.setPreferredSize(new java.awt.Dimension(jsbh.getWidth(),8));
        
        
        popupMenu = new JPopupMenu();
        popupMenu.add(jsp);
        popupMenu.setBorder(BorderFactory.createEmptyBorder());
        // The popup has a fixed 450 by 390 size, so longer text scrolls inside the pane instead of
        // growing the popup.
        popupMenu.setPopupSize(new java.awt.Dimension(450,390));
        
        infoButton.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public final void mousePressed(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }catch(Exception uex){}
            }
            @Override
            public final void mouseEntered(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }catch(Exception uex){}
            }
            @Override
            public final void mouseExited(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getDefaultCursor());
                }catch(Exception uex){}
            }
            @Override
            public final void mouseReleased(java.awt.event.MouseEvent evt)
            {
                try
                {
                    infoButton.setCursor(Cursor.getDefaultCursor());
                    if (popupMenu == null) return;
                    try
                    {
                        popupMenu.show(evt.getComponent(),evt.getX(),evt.getY());
                    }catch(Exception ue){}
                }catch(Exception uex){}
            }
            @Override
            public final void mouseClicked(java.awt.event.MouseEvent evt) {   }
        });
        

        // 2: row with the help text instead of the entry field
        if (lang != 2)
        {
            // layoutRow places exactly the first five components, each fixed to its width and
            // height with a 2-pixel gap after it. This row is therefore 50+60+35+140+19 plus five
            // gaps, 314 pixels wide.
            OrderLayouts.layoutRow(new JComponent[]{entryLabel,codeField,typeLabel,monitorCombo,infoButton}, 
                new int[]{50,60,35,140,19}, new int[]{19,19,19,19,19}, entryPanel);
        }
        else
        {
            // The blank 19-pixel label separates the button from the help text. The help label
            // gets 600 by 50, so this row is taller than the 19-pixel entry row.
            OrderLayouts.layoutRow(new JComponent[]{typeLabel,monitorCombo,infoButton,new JLabel(""),helpLabel}, 
                new int[]{35,140,19,19,600}, new int[]{19,19,19,19,50}, entryPanel);
        }
            
        return entryPanel;
    }
    
    
    public JPanel buildAccountPanel()
    {
        JPanel accountPanel = new JPanel();
        // Starts with the Chinese items; applyAccountLanguage swaps to English and refills the
        // combo.
        accountItems = this.chiAccountItems;
        accountCombo = new JComboBox(accountItems);
        accountField = new JTextField();
        statusLabel = new JLabel();
        accountTypeLabel = new CLabel(ChineseLabels.monitorOrder+":",CLabel.LEFT,Color.black);
        // layoutRowWithColor adds a 7-pixel lead strut, then each component followed by a 2-pixel
        // gap, giving 7+80+110+90+200+4×2 = 495 pixels. It paints the labels and the panel in
        // panelBackground.
        OrderLayouts.layoutRowWithColor
        (new JComponent[]{accountTypeLabel,accountCombo,accountField,statusLabel
            }, 
            new int[]{80,110,90,200}, new int[]{19,19,19,19},accountPanel,OrderLayouts.panelBackground);
        return accountPanel;
    }
    
    public JPanel buildTimePanel()
    {
        JPanel timePanel = new JPanel();
        timeLabel = new CLabel(Chi.ptTTIME,CLabel.RIGHT,Color.black);
        // This hint is not localized; applyTimeLanguage leaves it unchanged.
        timeHintLabel = new JLabel("(hhmm)");
        timeField = new IntTextField(4);
        OrderLayouts.layoutRowWithColor
        (new JComponent[]{timeLabel, timeField, timeHintLabel}, 
            new int[]{60,50,50}, new int[]{18,18,18},timePanel,OrderLayouts.panelBackground);
        return timePanel;
    }

    
    public JPanel buildStockPricePanel(char orderType)
    {
        JPanel stockPricePanel = new JPanel();
        stockLabel = new CLabel(Chi.entrySTK,CLabel.LEFT,Color.black);
        // The quantity and price labels start as single spaces, and applyStockLanguage resets them
        // to spaces, so here they only hold their column widths.
        quantityLabel=new CLabel(" ",CLabel.LEFT,Color.black);
        priceLabel=new CLabel(" ",CLabel.LEFT,Color.black);
        priceValueLabel=new CLabel(Chi.ptTPRICE,CLabel.LEFT,Color.black);
        
        // The order type only changes the blank spacers in front. 'M' uses two of them (50 and 30,
        // 84 pixels with their gaps), 'S' one of 20, 'E' one of 70 and 'N' none. The four text
        // columns keep 60, 95, 60 and 100 in every case. Any other type returns the panel empty,
        // with its default layout.
        switch(orderType)
        {
            case 'M':
                OrderLayouts.layoutRowWithColor
                (new JComponent[]{new JLabel(),new JLabel(),stockLabel,quantityLabel,priceLabel,priceValueLabel
                },
                    new int[]{50,30,60,95,60,100}, new int[]{18,18,18,18,18,18},stockPricePanel,OrderLayouts.panelBackground);
                    break;
            case 'S':
                OrderLayouts.layoutRowWithColor
                    (new JComponent[]{new JLabel(),stockLabel,quantityLabel,priceLabel,priceValueLabel
                    },
                    new int[]{20,60,95,60,100}, new int[]{18,18,18,18,18},stockPricePanel,OrderLayouts.panelBackground);
                break;
            case 'N':
                OrderLayouts.layoutRowWithColor
                    (new JComponent[]{stockLabel,quantityLabel,priceLabel,priceValueLabel
                    },
                        new int[]{60,95,60,100}, new int[]{18,18,18,18},stockPricePanel,OrderLayouts.panelBackground);
                    break;
            case 'E':
                OrderLayouts.layoutRowWithColor
                (new JComponent[]{new JLabel(),stockLabel,quantityLabel,priceLabel,priceValueLabel
                },
                    new int[]{70,60,95,60,100}, new int[]{18,18,18,18,18},stockPricePanel,OrderLayouts.panelBackground);
                break;
            default:
                break;
        }
        return stockPricePanel;
    }
    
    public JPanel buildQuantityPanel(char orderType)
    {
        JPanel quantityPanel = new JPanel();
        sideStockLabel = new CLabel(Chi.entrySTK,CLabel.LEFT,Color.black);
        sideQtyLabel = new CLabel(Chi.QTY, CLabel.LEFT, Color.black);
        sidePriceLabel = new CLabel(Chi.PRICE, CLabel.LEFT, Color.black);
        specialLabel = new CLabel(Chi.entrySPE, CLabel.CENTER,Color.black);
        
        // 'S' and 'E' put a 20- or 70-pixel spacer before the stock column, 'L' starts at the
        // stock column, and 'N' alone appends the 62-pixel special label. 'M' or any other type
        // leaves the panel empty. All labels are still created, so the quantity font and language
        // calls work for every type.
        switch(orderType)
        {
            case 'S':
                OrderLayouts.layoutRowWithColor
                    (new JComponent[]{new JLabel(" "),sideStockLabel,new JLabel(" ")
                        ,sideQtyLabel,sidePriceLabel}, 
                    new int[]{20,60,120,100,90}, new int[]{18,18,18,18,18}
                    ,quantityPanel,OrderLayouts.panelBackground);
                break;
            case 'L':
                OrderLayouts.layoutRowWithColor
                    (new JComponent[]{sideStockLabel,new JLabel(" ")
                        ,sideQtyLabel,sidePriceLabel}, 
                    new int[]{60,120,100,90}, new int[]{18,18,18,18}
                    ,quantityPanel,OrderLayouts.panelBackground);
                break;
            case 'N':
                OrderLayouts.layoutRowWithColor
                    (new JComponent[]{sideStockLabel,new JLabel(" ")
                        ,sideQtyLabel,sidePriceLabel,specialLabel}, 
                    new int[]{60,120,100,90,62}, new int[]{18,18,18,18,18}
                    ,quantityPanel,OrderLayouts.panelBackground);
                break;
            case 'E':
                OrderLayouts.layoutRowWithColor
                    (new JComponent[]{new JLabel(" "),sideStockLabel,new JLabel(" ")
                        ,sideQtyLabel,sidePriceLabel}, 
                    new int[]{70,60,120,100,90}, new int[]{18,18,18,18,18}
                    ,quantityPanel,OrderLayouts.panelBackground);
                    break;
            default:
                break;
        }
        return quantityPanel;
    }
   
    public JPanel buildPasswordPanel()
    {
        JPanel passwordPanel = new JPanel();
        passwordLabel = new CLabel(Chi.PWD,CLabel.RIGHT,Color.black);
        passwordField = new JPasswordField();
        lockHintLabel = new CLabel(Chi.LOCK, CLabel.RIGHT, Color.black);
        // lockField is built around passwordField. lockHintLabel is created here but added to no
        // container by this class, so its text and font change without appearing in this row.
        lockField = new LockLabel(passwordField, true);
        submitButton = new JButton("Submit");
        // Removes the button's inner margin so its text gets the full 80 by 18 pixels.
        submitButton.setMargin(new java.awt.Insets(0,0,0,0));
        OrderLayouts.layoutRow
        (new JComponent[]{passwordLabel,passwordField,lockField,new JLabel(" "),submitButton}, 
                        new int[]{60,70,25,18,80}, new int[]{18,18,18,18,18}
                        ,passwordPanel);
        return passwordPanel;
    }
        
    public JScrollPane buildMessagePane()
    {
        // The document is kept in a field because setMessage writes into it directly. The pane is
        // read-only, so only setMessage changes its text.
        this.messageDocument = new DefaultStyledDocument();
        messagePane = new JTextPane(this.messageDocument);
        messagePane.setEditable(false);
        messagePane.setOpaque(true);
        messagePane.setBackground(Color.white);
        
        JScrollPane jspx = new JScrollPane(messagePane);
        jspx.setBackground(UI.PANELBG);
        jspx.getViewport().setBackground(UI.PANELBG);
        jspx.getViewport().setOpaque(true);
        JScrollBar jsbv = jspx.getVerticalScrollBar();
        JScrollBar jsbh = jspx.getHorizontalScrollBar();
        // As in the info popup, only the 8-pixel thickness of each bar affects the layout.
        jsbv.setPreferredSize(new java.awt.Dimension(8,jsbv.getHeight()));
        jsbh.setPreferredSize(new java.awt.Dimension(jsbh.getWidth(),8));
        return jspx;
    }

    public JPanel buildMonitorPanel(char mode)
    {
        Color labelClr=null;
        // 'N' picks neutralColor and 'C' picks highlightColor. Any other mode leaves labelClr
        // null, and that null is passed to both the label background and the top border.
        switch(mode)
        {
            case 'N':
                labelClr = OrderLayouts.neutralColor;
                break;
            case 'C':
                labelClr = OrderLayouts.highlightColor;
                break;
            default:
                break;
        }
        JPanel monitorPanel = new JPanel();
        // A vertical box holding the fixed 70 by 18 label above a 1-pixel strut, under a 1-pixel
        // top border in the label color.
        monitorPanel.setLayout(new javax.swing.BoxLayout(monitorPanel,javax.swing.BoxLayout.Y_AXIS));
        monitorLabel = new CLabel(ChineseLabels.ptMONITOR,CLabel.CENTER,Color.white);
        monitorLabel.setOpaque(true);
        monitorLabel.setBackground(labelClr);
        CLabel.fixSize(monitorLabel,70,18);
        monitorPanel.setBackground(OrderLayouts.panelBackground);
        monitorPanel.add(monitorLabel);
        monitorPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, labelClr));
        monitorPanel.add(Box.createVerticalStrut(1));
        return monitorPanel;
    }
    
    public JPanel buildActionPanel(char mode)
    {
        Color labelClr=null;
        // Same color choice and structure as buildMonitorPanel, applied to the action label.
        switch(mode)
        {
            case 'N':
                labelClr = OrderLayouts.neutralColor;
                break;
            case 'C':
                labelClr = OrderLayouts.highlightColor;
                break;
            default:
                break;
        }
        JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new javax.swing.BoxLayout(actionPanel,javax.swing.BoxLayout.Y_AXIS));
        actionLabel = new CLabel(ChineseLabels.ptACTION,CLabel.CENTER,Color.white);
        actionLabel.setOpaque(true);
        actionLabel.setBackground(labelClr);
        CLabel.fixSize(actionLabel,70,18);
        actionPanel.setBackground(OrderLayouts.panelBackground);
        actionPanel.add(actionLabel);
        actionPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, labelClr));
        actionPanel.add(Box.createVerticalStrut(1));
        return actionPanel;
    }
    
    
    // replaces the whole message text; mode 'N' clears it
    public void setMessage(String msg, char mode)
    {
        try
        {
            // Picks the color for the whole message: 'B' dark blue, 'G' the same blue as
            // accentColor, 'R' red, and anything else, 'N' included, black.
            switch(mode)
            {
                case 'B':
                    StyleConstants.setForeground(textStyle, new Color(24,48,97));
                    break;
                case 'G':
                    StyleConstants.setForeground(textStyle, new Color(36,72,146));
                    break;
                case 'R':
                    StyleConstants.setForeground(textStyle, Color.red);
                    break;
                default:
                    StyleConstants.setForeground(textStyle, Color.black);
                    break;
            }//end switch
            

            // Replacing the range from 0 to the full length removes all earlier text, so the
            // document holds a single run in the latest color and the font family last set by
            // setPasswordFont. Mode 'N' writes one space instead of msg; for other modes, msg+""
            // turns a null msg into the text null.
            if (messageDocument!= null)
            {
                if (mode == 'N')
                {
                    messageDocument.replace(0, messageDocument.getLength(), " ", textStyle);
                }
                else
                    messageDocument.replace(0, messageDocument.getLength(), msg+"", textStyle);
            }
            // Moving the caret to the start scrolls the pane back to the top. This line also runs
            // when messageDocument is null, and messagePane is then null too, so the
            // NullPointerException catch below handles it.
            messagePane.setCaretPosition(0);
        }catch(ArrayIndexOutOfBoundsException aobEx)
        {
            // Failures are only printed to standard output; the caller gets no signal and the
            // previous text may remain.
            System.out.println("Catch ArrayError (msgOut): "+aobEx);
        }
        catch(BadLocationException ble)
        {
            System.out.println("Catch BadLocationError (msgOut): "+ble);
        }
        catch(NullPointerException nex)
        {
            System.out.println("Catch NullPointerError (msgOut): "+nex);
        }
    }
    
    
    
    //Set Font
    public void setEntryFont(Font f)
    {
        // typeLabel, monitorCombo, helpLabel and suggestionLabel are used without checks, so
        // buildEntryPanel must run first.
        typeLabel.setFont(f);
        monitorCombo.setFont(f);
        if (entryLabel!= null) entryLabel.setFont(f);
        helpLabel.setFont(f);
        suggestionLabel.setFont(f);
    }

    public void setAccountFont(Font f)
    {
        // Needs buildAccountPanel first; accountField does not get the font here.
        this.accountCombo.setFont(f);
        this.statusLabel.setFont(f);
        this.accountTypeLabel.setFont(f);
    }
    
        
    public void setTimeFont(Font f)
    {
        timeLabel.setFont(f);
        // The hint keeps a fixed English font whatever f is, since its text never changes with
        // language.
        timeHintLabel.setFont(UI.PLAIN12ENG);
    }
    
    public void setStockFont(Font f)
    {
        stockLabel.setFont(f);
        priceLabel.setFont(f);
        quantityLabel.setFont(f);
        priceValueLabel.setFont(f);
    }
    
    public void setQuantityFont(Font f)
    {
        sideStockLabel.setFont(f);
        sideQtyLabel.setFont(f);
        sidePriceLabel.setFont(f);
        // specialLabel gets the font even when it is not in the row, because only type 'N' adds
        // it.
        specialLabel.setFont(f);
    }
    
    
    public void setPasswordFont(Font f)
    {
        if (passwordLabel!= null) passwordLabel.setFont(f);
        if (passwordLabel!= null) lockHintLabel.setFont(f);
        submitButton.setFont(f);
        // Setting the family on the shared textStyle only affects the next setMessage; current
        // text keeps its old attributes until replaced. This method also needs buildPasswordPanel
        // and buildMessagePane to have run first.
        StyleConstants.setFontFamily(textStyle,f.getFamily());
        messagePane.setFont(f);
    }
    
    public void setStatusFont(Font f)
    {
        try
        {
            // Builds a bold copy with the same family and size. Errors, such as an unbuilt monitor
            // or action panel, are swallowed; if only actionLabel is null, monitorLabel still gets
            // the font first.
            Font boldF = new Font(f.getFamily(),Font.BOLD,f.getSize());
            monitorLabel.setFont(boldF);
            actionLabel.setFont(boldF);
        }catch(Exception ex){}
    }
//end of set Font
    
    public void applyEntryLanguage(int lang )
    {   //1 eng 2: chi
    
        // 1 selects English and 2 Chinese. Any other value changes no text but still refills the
        // combo from the current monitorItems.
        switch(lang)
        {
            case 1:
                if (entryLabel != null) entryLabel.setText(Eng.entryCLT);
                typeLabel.setText(Eng.TYPE);
                monitorItems = engMonitorItems;
                helpLabel.setText("<html><body>The Enhanced Function Order (EFO) is a more sophisticated trading tool.<br> Users are suggested to have a thorough understanding before using it.<html><body>");
                // Both languages fix the help label at 600 by 50 before the resizer runs, matching
                // the slot it has in the Chinese entry row.
                CLabel.fixSize(helpLabel, 600, 50);
                break;
            case 2:
                if (entryLabel != null)entryLabel.setText(Chi.entryCLT);
                typeLabel.setText(Chi.TYPE);
                monitorItems = chiMonitorItems;
                helpLabel.setText("增強功能盤乃相對複雜的交易工具，用戶務必清楚明白其原理才建議使用。 ");
                CLabel.fixSize(helpLabel, 600, 50);
                break;
        }
        UIResizer.resizeJComponentBySS(helpLabel);
        // Refilling an emptied combo selects the first item added, so the earlier choice is lost.
        // The empty catch hides a null monitorItems.
        this.monitorCombo.removeAllItems();
        try
        {
            for(int i=0;i<this.monitorItems.length;i++)
            {
                monitorCombo.addItem(monitorItems[i]);
            }
        }catch(Exception ex){}
    }

    public void applyAccountLanguage(int lang)
    {
        switch(lang)
        {
            case 1:
                this.accountItems = engAccountItems;
                accountTypeLabel.setText(EfoMonitorLabels.monitorOrder+":");
                // The label width follows the text: 90 pixels for English and 50 for Chinese,
                // replacing the 80 given when the row was built.
                CLabel.fixSize(accountTypeLabel,90, 19);
                break;
            case 2:
                this.accountItems = this.chiAccountItems;
                accountTypeLabel.setText(ChineseLabels.monitorOrder+":");
                CLabel.fixSize(accountTypeLabel,50, 19);
                break;
        }

        UIResizer.resizeJComponentBySS(this.accountTypeLabel);//size of label change
        // As with the monitor combo, refilling resets the selection to the first entry, which has
        // the same meaning in both languages.
        this.accountCombo.removeAllItems();
        try
        {
            for(int i=0;i<this.accountItems.length;i++)
                {
                    this.accountCombo.addItem(accountItems[i]);
                }
        }catch(Exception ex){}
    }
    
    public void applyTimeLanguage(int lang )
    {
        switch(lang)
        {
            case 1:
                timeLabel.setText(Eng.ptTTIME);
                break;
            case 2:
                timeLabel.setText(Chi.ptTTIME);
                break;
            default:
        }
    }
    
    public void applyStockLanguage(int lang )
    {
        switch(lang)
        {
            case 1:
                stockLabel.setText(Eng.entrySTK);
                
                priceValueLabel.setText(Eng.ptTPRICE);
                // The price and quantity labels are blanked in both languages, so only the stock
                // and price-heading texts vary.
                priceLabel.setText(" ");
                quantityLabel.setText(" ");
                break;
            case 2:
                stockLabel.setText(Chi.entrySTK);
                priceValueLabel.setText(Chi.ptTPRICE);
                priceLabel.setText(" ");
                quantityLabel.setText(" ");
                break;
            default:
        }
    }
    
    public void applyQuantityLanguage(int lang )
    {
        switch(lang)
        {
            case 1:
                sideStockLabel.setText(Eng.entrySTK);
                sideQtyLabel.setText(Eng.QTY);
                sidePriceLabel.setText(Eng.PRICE);
                // English shows the short form with the full text as a tooltip, while Chinese
                // shows the full text in both places.
                specialLabel.setText(Eng.shortSPE);
                specialLabel.setToolTipText(Eng.entrySPE);

                break;
            case 2:
                sideStockLabel.setText(Chi.entrySTK);
                sideQtyLabel.setText(Chi.QTY);
                sidePriceLabel.setText(Chi.PRICE);
                specialLabel.setText(Chi.entrySPE);
                specialLabel.setToolTipText(Chi.entrySPE);
                break;
            default:
        }
    }

    public void applyPasswordLanguage(int lang )
    {
        switch(lang)
        {
            case 1:
                passwordLabel.setText(Eng.PWD);
                lockHintLabel.setText(Eng.LOCK);
                this.submitButton.setText("Submit");
                break;
            case 2:
                passwordLabel.setText(Chi.PWD);
                lockHintLabel.setText(Chi.LOCK);
                this.submitButton.setText("提交");
                break;
            default:
        }
    }
    
    public void applyMonitorActionLanguage(int lang, char mode)
    {
        // Mode 'C' shows the setting texts and 'N' the monitor and action names. Other modes or
        // languages leave the labels as they are, and a null label from an unbuilt panel is
        // swallowed by the catch.
        try
        {
            switch(lang)
            {
                case 1:
                    switch(mode)
                    {
                        case 'C':
                            this.monitorLabel.setText(EfoMonitorLabels.setting1);
                            this.actionLabel.setText(EfoMonitorLabels.setting2);
                            break;
                        case 'N':
                            this.monitorLabel.setText(Eng.ptMONITOR);
                            this.actionLabel.setText(Eng.ptACTION);
                            break;
                    }
                    break;
                case 2:
                    switch(mode)
                    {
                        case 'C':
                            this.monitorLabel.setText(ChineseLabels.setting1);
                            this.actionLabel.setText(ChineseLabels.setting2);
                            break;
                        case 'N':
                            this.monitorLabel.setText(Chi.ptMONITOR);
                            this.actionLabel.setText(Chi.ptACTION);
                            break;
                    }
            }//end switch

        }catch(Exception ex){}
    }
}
