/*
 * Builds the Swing rows of an order form and later restyles or retranslates them. The rows are an
 * entry/type row with an info popup, an account row, a time row, price and quantity header rows, a
 * password/submit row and two coloured title tabs. Each build method creates the labels it lays
 * out and stores them in fields. The matching set...Font and set...Labels methods reuse those
 * fields, so a row's build method has to run before its setters, or they hit null labels. Language
 * value 1 selects Eng texts and 2 selects Chi texts. Layout goes through OrderLayouts, which takes
 * parallel arrays of components, widths and heights.
 */
package efo.futures;

import efo.tools.ChineseLabels;
import efo.tools.EfoMonitorLabels;
import efo.tools.OrderLayouts;

import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.bss.tools.IntTextField;
import isurewin.bss.tools.LockLabel;
import isurewin.bss.tools.UIResizer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public final class FuturesOrderForm {
	
	private JLabel typeLabel = null;
	private JLabel entryLabel = null;

	private JLabel futureStkLabel = null;
	
	private JLabel sideLabel2 = null;
    private JLabel sideLabel1 = null;
	private JLabel priceLabel = null;
	
	private JLabel timeLabel = null;
	private JLabel timeHintLabel = null;
	
	private JLabel stkLabel = null;
	private JLabel qtyLabel = null;
	private JLabel priceValueLabel = null;
    private JLabel passwordLabel = null;
    private JLabel lockLabel = null;
    private JLabel helpTextLabel = null;
    public JLabel accountNameLabel = null;
    private JLabel accountLabel = null;
    private JLabel monitorLabel = null;
    private JLabel actionLabel = null;
    private JLabel accountIdLabel = null;
    private JLabel tPlusOneLabel = null;
    public JButton infoButton = null;
    public JPopupMenu infoPopup = null;
    private JLabel detailLabel = null;
    private JScrollBar verticalScrollBar = null;
    
	private Color panelColor = new Color(204, 242, 234);
	private Color headerColor = new Color(36,72,146);
	
	public JTextField codeField = null;
	public JTextField accountField = null;
	public IntTextField timeField = null;
	
    public JPasswordField passwordField = null;
    public LockLabel passwordLockLabel = null;
    public JButton submitButton = null;
    public DefaultStyledDocument messageDocument = null;
    public JTextPane messagePane = null;
    /**
     * Shared by every appendMessage call: the foreground is overwritten on each call, while the
     * font family set by setPasswordFont stays in place.
     */
    private SimpleAttributeSet messageStyle = new SimpleAttributeSet();
    /**
     * currentTypes points at chineseTypes or englishTypes; setLanguageText swaps the reference and
     * refills typeCombo from it.
     */
    public JComboBox typeCombo;
    private String[] currentTypes;
    
	private Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

	
	/**
	 * For lang 2 the row holds the type label, combo, info button, a 19-pixel blank and the 600x50
	 * help text, and codeField and entryLabel are built but not added. For lang 0 and every other
	 * value the entry label and codeField come before the type controls and the help text is left
	 * out.
	 */
	public final JPanel buildEntryPanel(int lang) {
		JPanel panel = new JPanel();
		entryLabel = new CLabel(Chi.entryCLT, SwingConstants.RIGHT, Color.black);
		// accepts only digits, backspace, enter, escape and control combinations
		codeField = new JTextField() {
			// Key-typed events carry VK_UNDEFINED, so the '\b' check lets a typed backspace
			// through. The digit test below runs for every event type, so pressing '5' passes its
			// pressed, typed and released events, while 'a' without Ctrl is dropped.
			public void processKeyEvent(KeyEvent event) {
				switch (event.getKeyCode()) {
					case KeyEvent.VK_UNDEFINED:
						if (event.getKeyChar() == '\b')
							super.processKeyEvent(event);
						break;
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_ENTER:
					case KeyEvent.VK_ESCAPE:
						super.processKeyEvent(event);
						break;
				}
				if (event.getKeyChar() >= '0' && event.getKeyChar() <= '9') {
					super.processKeyEvent(event);
				} else if (event.isControlDown()) {
					super.processKeyEvent(event);
				}
			}
		};
		
		typeLabel = new CLabel(Chi.TYPE, SwingConstants.RIGHT, Color.black);
		helpTextLabel = new CLabel("", SwingConstants.LEFT, UI.HELPTEXT);
		// The list starts with the Chi set whatever lang is, until setLanguageText replaces it.
		// The chineseTypes initializer runs at construction, before this method, so the array is
		// already filled.
		currentTypes = chineseTypes;
		typeCombo = new JComboBox(currentTypes);
		infoButton=new JButton();
		// A missing icon resource is swallowed; the button then shows no image but keeps its fixed
		// 19x19 size.
		try{
			infoButton.setIcon(new ImageIcon(OrderLayouts.class.getResource("/efoicon/information.png")));
		}catch(Exception e){}
		CLabel.fixSize(infoButton, 19, 19);
		infoButton.setOpaque(true);
		infoButton.setBackground(UI.PANELBG);
		infoButton.setBorder(BorderFactory.createEmptyBorder());
		 // Shows the hand cursor while the button is pressed or hovered, and on release restores
		 // the default cursor and opens infoPopup at the release point. infoPopup is checked for
		 // null at event time, so this listener works even though the popup is created further
		 // down.
		 infoButton.addMouseListener(new MouseAdapter(){
	        	public final void mousePressed(MouseEvent e){
	        		try{
	        			infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
	        		}catch(Exception ex){}
            	}
	        	public final void mouseEntered(MouseEvent e){
	        		try{
	        			infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
	        		}catch(Exception ex){}
            	}
	        	public final void mouseExited(MouseEvent e){
	        		try{
	        			infoButton.setCursor(Cursor.getDefaultCursor());
	        		}catch(Exception ex){}
            	}
            	public final void mouseClicked(MouseEvent e){}
    			public final void mouseReleased(MouseEvent e){
    				try{
	    				infoButton.setCursor(Cursor.getDefaultCursor());
	    				if (infoPopup == null) return;					
							infoPopup.show(e.getComponent(), e.getX(), e.getY());
	    				
    				}catch(Exception ex){}
    			}
            });
		
	   // The popup content is detailLabel inside a white scroll pane with 10/5 pixel inner padding
	   // and both scroll bars thinned to 8 pixels.
	   detailLabel = new CLabel(ChineseLabels.efoInfoText, SwingConstants.LEFT, headerColor);
        detailLabel.setBackground(Color.white);
        detailLabel.setForeground(headerColor);
        detailLabel.setOpaque(true);
        JScrollPane scrollPane = new JScrollPane(detailLabel);
        scrollPane.getViewport().setOpaque(true);
        verticalScrollBar = scrollPane.getVerticalScrollBar();

        JScrollBar horizontalScrollBar = scrollPane.getHorizontalScrollBar();
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
        scrollPane.setBackground(Color.white);
        verticalScrollBar.setPreferredSize(new Dimension    (8,verticalScrollBar.getHeight()));
        horizontalScrollBar.setPreferredSize(new Dimension(horizontalScrollBar.getWidth(), 8));
        
        infoPopup = new JPopupMenu();
        infoPopup.add(scrollPane);
        infoPopup.setBorder(BorderFactory.createEmptyBorder());
        // The popup has a fixed 450x230 size, so longer text in detailLabel scrolls instead of
        // growing the popup.
        infoPopup.setPopupSize(new Dimension(450, 230));    
		
		infoButton.addMouseListener(new MouseAdapter(){
        	public final void mousePressed(MouseEvent e){
        		try{
        			infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
        		}catch(Exception ex){}
        	}
        	public final void mouseEntered(MouseEvent e){
        		try{
        			infoButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
        		}catch(Exception ex){}
        	}
        	public final void mouseExited(MouseEvent e){
        		try{
        			infoButton.setCursor(Cursor.getDefaultCursor());
        		}catch(Exception ex){}
        	}
        	public final void mouseClicked(MouseEvent e){}
			public final void mouseReleased(MouseEvent e){
				try{
    				infoButton.setCursor(Cursor.getDefaultCursor());
    				if (infoPopup == null) return;					
						infoPopup.show(e.getComponent(), e.getX(), e.getY());
					
    			}catch(Exception ex){}
			}
        });
	     
				switch(lang){
		  		case 2:
					 OrderLayouts.layoutRow(new JComponent[] { typeLabel, typeCombo,infoButton,new JLabel(""), helpTextLabel }, new int[] {35, 140, 19, 19, 600}, new int[]{19, 19, 19,19,50}, panel);
					 break;
		  		case 0:
				default:
		  		OrderLayouts.layoutRow(new JComponent[] { entryLabel, codeField, typeLabel, typeCombo,infoButton }, new int[] {50, 60, 35,140,19}, new int[]{19, 19, 19, 19,19}, panel);
				 break;
				}
			return panel;
		}
	// account panel 
	public final JPanel buildAccountPanel() {
		JPanel panel = new JPanel();
		accountIdLabel = new CLabel(ChineseLabels.orderSeq, SwingConstants.LEFT, Color.black);
		accountField = new JTextField();
		accountNameLabel = new JLabel();
		accountLabel = new CLabel(ChineseLabels.monitorOrder+":", SwingConstants.LEFT, Color.black);
		// accountField is the only input in this row. accountNameLabel is public and starts with
		// no text, and it gets the widest cell, 300 pixels.
		OrderLayouts.layoutRowWithColor(new JComponent[] { accountLabel,accountIdLabel,accountField, accountNameLabel}, new int[] { 80,90,150, 300}, new int[]{19, 19,19, 19}, panel, OrderLayouts.borderColor);
		return panel;
	}
	 
	// time panel
	 
	public final JPanel buildTimePanel() {
		JPanel panel = new JPanel();
		timeLabel = new CLabel(Chi.ptTTIME, SwingConstants.RIGHT, Color.black);
		timeHintLabel = new JLabel("(hhmm)");
		timeField = new IntTextField(4);
		// The hint label only displays the expected format; nothing in this class checks the value
		// typed into timeField.
		OrderLayouts.layoutRowWithColor(new JComponent[] { timeLabel,timeField,timeHintLabel }, new int[] { 65,50, 50 }, new int[]{18, 18, 18}, panel, OrderLayouts.borderColor);
		return panel;
	}

	/**
	 * col picks the left indent: 'N' has none, 'S' 20 px, 'E' 70 px, and 'M' 50+30 = 80 px through
	 * two blank labels. Any other char still creates the labels but returns an empty panel.
	 * sideLabel1 and sideLabel2 start as a single space, and setFutureLabels sets them back to a
	 * space.
	 */
	public final JPanel buildPriceRow(char col) {
		JPanel panel = new JPanel();
		futureStkLabel = new CLabel(Chi.futureSTK, SwingConstants.LEFT, Color.black);
		sideLabel1 = new CLabel(" ", SwingConstants.LEFT, Color.black);
		sideLabel2 = new CLabel(" ", SwingConstants.LEFT, Color.black);
		priceLabel = new CLabel(Chi.ptTPRICE, SwingConstants.LEFT, Color.black);
		switch (col) {
			case 'N':
			OrderLayouts.layoutRowWithColor(new JComponent[] {futureStkLabel,sideLabel1,sideLabel2,priceLabel }, new int[] {130,95,60,100}, new int[]{18, 18, 18, 18}, panel, OrderLayouts.borderColor);
			  break;
			case 'S':
			OrderLayouts.layoutRowWithColor(new JComponent[] {new JLabel(),futureStkLabel,sideLabel1,sideLabel2,priceLabel}, new int[] {20,130,95,60,100}, new int[]{18, 18, 18, 18,18}, panel, OrderLayouts.borderColor);
			  break;
			case 'E':
				OrderLayouts.layoutRowWithColor(new JComponent[] {new JLabel(),futureStkLabel,sideLabel1,sideLabel2,priceLabel}, new int[] {70,130,95,60,100}, new int[]{18, 18, 18, 18,18}, panel, OrderLayouts.borderColor);
			  break;
			case 'M':
				OrderLayouts.layoutRowWithColor(new JComponent[] {new JLabel(),new JLabel(), futureStkLabel,sideLabel1,sideLabel2,priceLabel }, new int[] {50,30,130, 95,60, 100}, new int[]{18,18, 18, 18, 18,18}, panel, OrderLayouts.borderColor);  
		  		break;
		}
		return panel;
	}

	/**
	 * Uses the same indents as buildPriceRow for 'N', 'S' and 'E', plus a trailing blank 120 px
	 * cell. There is no 'M' case, so 'M' creates the labels but returns an empty panel.
	 */
	public final JPanel buildQtyRow(char col) {
		JPanel panel = new JPanel();
		stkLabel = new CLabel(Chi.futureSTK, SwingConstants.LEFT, Color.black);
		qtyLabel = new CLabel(Chi.QTY, SwingConstants.LEFT, Color.black);
		priceValueLabel = new CLabel(Chi.PRICE, SwingConstants.LEFT, Color.black);
		tPlusOneLabel = new CLabel("T+1", SwingConstants.CENTER, Color.black);
		
		switch (col) {
			case 'N':
			OrderLayouts.layoutRowWithColor(new JComponent[] {stkLabel,qtyLabel,priceValueLabel, tPlusOneLabel,new JLabel(" ")}, new int[] {130,90, 90,45,120}, new int[]{18,18, 18, 18, 18}, panel, OrderLayouts.borderColor);
			 break;	
			case 'S':
				OrderLayouts.layoutRowWithColor(new JComponent[] {new JLabel(" "), stkLabel,qtyLabel,priceValueLabel, tPlusOneLabel,new JLabel(" ")}, new int[] {20,130,90, 90,45,120}, new int[]{18,18, 18, 18, 18,18}, panel, OrderLayouts.borderColor);
			   break;
			case 'E':
				OrderLayouts.layoutRowWithColor(new JComponent[] {new JLabel(" "), stkLabel,qtyLabel,priceValueLabel, tPlusOneLabel,new JLabel(" ")}, new int[] {70,130,90, 90,45,120}, new int[]{18,18, 18, 18, 18,18}, panel, OrderLayouts.borderColor);
			   break;
		}
		return panel;
	}
	
	
	
	
	/**
	 * passwordLockLabel is built around passwordField. The zero margins leave the whole 80-pixel
	 * cell for the button text.
	 */
	public final JPanel buildPasswordPanel() {
		JPanel panel = new JPanel();
		passwordLabel = new CLabel(Chi.PWD, SwingConstants.RIGHT, Color.black);
        passwordField = new JPasswordField();
        lockLabel = new CLabel(Chi.LOCK, SwingConstants.RIGHT, Color.black);
        passwordLockLabel = new LockLabel(passwordField, true);
        submitButton = new JButton("Submit");
        submitButton.setMargin(new Insets(0, 0, 0, 0));
        
        OrderLayouts.layoutRow(new JComponent[] { passwordLabel, passwordField, passwordLockLabel, new JLabel(" "), submitButton }, new int[] { 60, 70, 18, 18, 80 }, new int[]{18, 18, 18, 18, 18}, panel);
		return panel;
	}
	
	/**
	 * 'M' and 'C' use highlightColor and 'N' uses neutralColor. That colour fills the 70x18 title
	 * label and draws a 1-pixel top border, and a 1-pixel strut under the label shows the
	 * borderColor background.
	 */
	public final JPanel buildMonitorPanel(char col) {
		Color color=null;
		switch(col){
			case 'M':
			case 'C':
				color=OrderLayouts.highlightColor;
			break;
			case 'N':
				color=OrderLayouts.neutralColor;
			break;
		}
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		monitorLabel = new CLabel(ChineseLabels.ptMONITOR, SwingConstants.CENTER, Color.white);
		monitorLabel.setOpaque(true);
			monitorLabel.setBackground(color);
		CLabel.fixSize(monitorLabel, 70, 18);
		panel.setBackground(OrderLayouts.borderColor);
		panel.add(monitorLabel);
		panel.setBorder(BorderFactory.createMatteBorder(1,0,0,0,color));
		panel.add(Box.createVerticalStrut(1));
		return panel;
	}
	
	
	/**
	 * Same construction as buildMonitorPanel but for actionLabel; setMonitorActionLabels later
	 * retitles both labels together.
	 */
	public final JPanel buildActionPanel(char col) {
		Color color=null;
		switch(col){
			case 'M':
			case 'C':
				color=OrderLayouts.highlightColor;
			break;
			case 'N':
				color=OrderLayouts.neutralColor;
			break;
		}
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		actionLabel = new CLabel(ChineseLabels.ptACTION, SwingConstants.CENTER, Color.white);
		actionLabel.setOpaque(true);
		actionLabel.setBackground(color);
		CLabel.fixSize(actionLabel, 70, 18);
		panel.setBackground(OrderLayouts.borderColor);
		panel.add(actionLabel);
		panel.setBorder(BorderFactory.createMatteBorder(1,0,0,0,color));
		panel.add(Box.createVerticalStrut(1));
		return panel;
	}
	
	 
	 
	 
	/**
	 * The document's whole content is replaced, not appended to. 'B' writes msg in RGB 24,48,97,
	 * 'G' in 36,72,146 and 'R' in red, 'N' clears the text to a single space and ignores msg, and
	 * any other char writes msg in black. A null msg becomes the text "null" through string
	 * concatenation. With a null messageDocument the write is skipped, and a null messagePane
	 * raises a NullPointerException that is caught and printed.
	 */
	public final void appendMessage(String msg, char format) {
        try {
            switch (format) {
                case 'B':
                    StyleConstants.setForeground(messageStyle, new Color(24, 48, 97));
                    break;

                case 'G':
                    StyleConstants.setForeground(messageStyle, new Color(36, 72, 146));
                    break;

                case 'R':
                    StyleConstants.setForeground(messageStyle, Color.red);
                    break;

                case 'N':
                default:
                    StyleConstants.setForeground(messageStyle, Color.black);
                    break;
            }
            if (messageDocument != null) {
                if (format == 'N') {
                    messageDocument.replace(0, messageDocument.getLength(), " ", messageStyle);
                } else {
                    messageDocument.replace(0, messageDocument.getLength(), msg + "", messageStyle);
                }
            }
            messagePane.setCaretPosition(0);
        } catch(ArrayIndexOutOfBoundsException e) {
            System.out.println("Catch ArrayError (msgOut): " + e);
        } catch(BadLocationException e) {
            System.out.println("Catch BadLocationError (msgOut): " + e);
        } catch(NullPointerException e) {
            System.out.println("Catch NullPointerError (msgOut): " + e);
        }
    }

	
	/**
	 * Needs buildEntryPanel to have run: typeLabel, typeCombo, helpTextLabel and detailLabel are
	 * used without null checks, and only entryLabel is guarded.
	 */
	public final void setTopFont(Font f){
		typeLabel.setFont(f);
		typeCombo.setFont(f);
		if (entryLabel != null)	
			entryLabel.setFont(f);
		helpTextLabel.setFont(f);
		detailLabel.setFont(f);
		
	}
	
	public final void setAccountFont(Font f){
		accountIdLabel.setFont(f);
		accountNameLabel.setFont(f);
		accountLabel.setFont(f);
	}

	/**
	 * The hint label always gets UI.PLAIN12ENG, whatever f is.
	 */
	public final void setTimeFont(Font f){
		timeLabel.setFont(f);
		timeHintLabel.setFont(UI.PLAIN12ENG);
	}
	
	public final void setPriceFont(Font f){
		futureStkLabel.setFont(f);
			sideLabel2.setFont(f);
		sideLabel1.setFont(f);
		priceLabel.setFont(f);
	}
	
	public final void setQtyFont(Font f){
		stkLabel.setFont(f);
		qtyLabel.setFont(f);
		priceValueLabel.setFont(f);
		tPlusOneLabel.setFont(f);
	}
	
	/**
	 * Also copies f's family, but not its size or style, into messageStyle, so text written later
	 * by appendMessage uses it. submitButton and messagePane must already exist when this runs.
	 */
	public final void setPasswordFont(Font f){
		if (passwordLabel != null)
			passwordLabel.setFont(f);
		if (passwordLabel != null)
			lockLabel.setFont(f);
		submitButton.setFont(f);
		StyleConstants.setFontFamily(messageStyle, f.getFamily());
		messagePane.setFont(f);
	}
	
	/**
	 * Builds a bold font with f's family and size for both tab labels. If a label is still null
	 * the exception is swallowed, so actionLabel can be left unchanged.
	 */
	public final void setMonitorFont(Font f){
		try{
			Font f2 = new Font(f.getFamily(), Font.BOLD, f.getSize());
			monitorLabel.setFont(f2);
			actionLabel.setFont(f2);
		} catch(Exception e){}
	}
	
	
	/**
	 * Both arrays hold five entries in the same order, so an index picks the same-named type in
	 * either language.
	 */
	private String[]  chineseTypes = {Chi.ptRELATED, Chi.ptTRIGGERED, Chi.ptTIME, ChineseLabels.limitOrMarketPrice, ChineseLabels.reverse};
	private String[] englishTypes = {Eng.ptRELATED, Eng.ptTRIGGERED, Eng.ptTIME, EfoMonitorLabels.limitOrMarketPrice, EfoMonitorLabels.reverse};
	
	/**
	 * lang 1 and 2 switch the labels, help text and type list; any other value keeps them. The
	 * combo is always emptied and refilled from currentTypes, so the earlier selection is reset.
	 */
	public final void setLanguageText(int lang){
		
		switch(lang){
	  		case 1:
	  			if (entryLabel != null)
	  				entryLabel.setText(Eng.entryCLT);
	  			typeLabel.setText(Eng.TYPE);
	  			currentTypes = englishTypes;
	  			helpTextLabel.setText("<html><body>The Enhanced Function Order (EFO) is a more sophisticated trading tool.<br> Users are suggested to have a thorough understanding before using it.<html><body>");
	  			CLabel.fixSize(helpTextLabel, 600, 50);
	  			
	  		break;
	  		case 2:
		  		if (entryLabel != null)	
		  			entryLabel.setText(Chi.entryCLT);
	  			typeLabel.setText(Chi.TYPE);
	  			currentTypes = chineseTypes;
	  			helpTextLabel.setText("增強功能盤乃相對複雜的交易工具，用戶務必清楚明白其原理才建議使用。 ");
	  			CLabel.fixSize(helpTextLabel, 600, 50);
	  			break;
	  	}
		typeCombo.removeAllItems();
		try {
			for (int i = 0; i < currentTypes.length; i++) {
				typeCombo.addItem(currentTypes[i]);
			}
		} catch (Exception e) {}
	}
	/**
	 * Label widths depend on the language (90/80 for 1, 50/62 for 2) before UIResizer adjusts
	 * them. Every exception, including labels not yet built, is swallowed.
	 */
	public final void setAccountLabels(int lang){
		try{
			switch(lang){
		  		case 1:
		  			accountLabel.setText(EfoMonitorLabels.monitorOrder+":");
		  			CLabel.fixSize(accountLabel, 90, 19);
		  			accountIdLabel.setText(EfoMonitorLabels.orderSeq);
		  			CLabel.fixSize(accountIdLabel, 80, 19);
		  		break;
		  		case 2:
		  			accountLabel.setText(ChineseLabels.monitorOrder+":");
		  			CLabel.fixSize(accountLabel, 50, 19);
		  			accountIdLabel.setText(ChineseLabels.orderSeq);
		  			CLabel.fixSize(accountIdLabel, 62, 19);
		  		break;
		  	}
			UIResizer.resizeJComponentBySS(accountLabel);
			UIResizer.resizeJComponentBySS(accountIdLabel);
		} catch(Exception e){}
	}
		
	public final void setTimeLabel(int lang){
		switch(lang){
	  		case 1:
	  			timeLabel.setText(Eng.ptTTIME);
	  		break;
	  		case 2:
	  			timeLabel.setText(Chi.ptTTIME);
	  		break;
		}
	}
	
	/**
	 * Needs buildPriceRow to have run. The side labels are set to a blank space in both languages.
	 */
	public final void setFutureLabels(int lang){
		switch(lang){
	  		case 1:
	  			futureStkLabel.setText(Eng.futureSTK);
	  			priceLabel.setText(Eng.ptTPRICE);
	  			sideLabel2.setText(" ");
	  			sideLabel1.setText(" ");
	  		break;
	  		case 2:
	  			futureStkLabel.setText(Chi.futureSTK);
	  			priceLabel.setText(Chi.ptTPRICE);
	  			sideLabel2.setText(" ");
	  			sideLabel1.setText(" ");
	  		break;
		}
	}
	
	public final void setQtyLabels(int lang){
		switch(lang){
	  		case 1:
	  			stkLabel.setText(Eng.futureSTK);
	  			qtyLabel.setText(Eng.QTY);
	  			priceValueLabel.setText(Eng.PRICE);
	  		break;
	  		case 2:
	  			stkLabel.setText(Chi.futureSTK);
	  			qtyLabel.setText(Chi.QTY);
	  			priceValueLabel.setText(Chi.PRICE);
	  		break;
		}
	}
	
	/**
	 * Unlike setPasswordFont, this does no null checks, so buildPasswordPanel must have run first.
	 */
	public final void setPasswordLabels(int lang){
		switch(lang){
	  		case 1:
	  			passwordLabel.setText(Eng.PWD);
	  			lockLabel.setText(Eng.LOCK);
	  			submitButton.setText("Submit");
	  			
	  		break;
	  		case 2:
	  			passwordLabel.setText(Chi.PWD);
	  			lockLabel.setText(Chi.LOCK);
	  			submitButton.setText("提交");
	  		break;
		}
	}
	
	/**
	 * 'N' sets the ptMONITOR/ptACTION texts, 'C' the setting1/setting2 texts, and 'M' the
	 * settingLimitPriceOrder/settingMarketPriceOrder texts. Only 'M' resizes, to 165 px for lang 1
	 * and 70 px for lang 2, and that width stays when the method is later called with 'N' or 'C'.
	 * Exceptions are swallowed.
	 */
	public final void setMonitorActionLabels(int lang, char format){
		try{
		switch(lang){
	  		case 1:
	  			switch(format){
	  			case 'N':
	  				monitorLabel.setText(Eng.ptMONITOR);
	  				actionLabel.setText(Eng.ptACTION);
	  			break;
	  			case 'C':
	  				monitorLabel.setText(EfoMonitorLabels.setting1);
	  				actionLabel.setText(EfoMonitorLabels.setting2);
	  			break;
	  			case 'M':
	  				monitorLabel.setText(EfoMonitorLabels.settingLimitPriceOrder);
	  				actionLabel.setText(EfoMonitorLabels.settingMarketPriceOrder);
	  				CLabel.fixSize(monitorLabel, 165, 18);	
					CLabel.fixSize(actionLabel, 165, 18);
					UIResizer.resizeJComponentBySS(monitorLabel);
					UIResizer.resizeJComponentBySS(actionLabel);
	  			break;
	  			}
	  		break;
	  		case 2:
	  			switch(format){
	  			case 'N':
	  				monitorLabel.setText(Chi.ptMONITOR);
	  				actionLabel.setText(Chi.ptACTION);
	  			break;
	  			case 'C':
	  				monitorLabel.setText(ChineseLabels.setting1);
	  				actionLabel.setText(ChineseLabels.setting2);
	  			break;
	  			case 'M':
	  				monitorLabel.setText(ChineseLabels.settingLimitPriceOrder);
	  				actionLabel.setText(ChineseLabels.settingMarketPriceOrder);
	  				CLabel.fixSize(monitorLabel, 70, 18);	
					CLabel.fixSize(actionLabel, 70, 18);
					UIResizer.resizeJComponentBySS(monitorLabel);
					UIResizer.resizeJComponentBySS(actionLabel);
	  			break;
	  			}
	  		break;}
		}catch(Exception e){}
	}
}
