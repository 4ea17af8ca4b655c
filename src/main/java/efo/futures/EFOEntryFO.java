/*
 * Provides the futures enhanced-order entry panel: a header with a client code field and a type
 * combo, a centre area that swaps among five sub-panels (related, trigger, time, OCO, reverse),
 * and a south area with a read-only message pane. The south area also holds either a password
 * panel (entryType 2) or a lone submit button. Key events on the code field, combo and password
 * controls drive client lookup, sub-panel switching and submission. submit checks the client code
 * or password and hands off to the current sub-panel's own check-and-send method. The canSubmit
 * flag is shared by submit, showOrder, refreshOrder, resetForm and awaitResponse, and stays false
 * while an entry is in progress. showErrorMessage sets the responded flag and response code that
 * awaitResponse polls for.
 */
package efo.futures;

import efo.EFOFrame;
import efo.tools.ChineseLabels;
import efo.tools.EfoMonitorLabels;
import efo.tools.OrderLayouts;

import hk.com.realink.login.client.CLabel;

import hsigui.quote.SeriesPrefill;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.IfTRX;
import isurewin.bss.UI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

import omnet.object.client.FOOrder;

import omni.obj.client.SeriesData;

public class EFOEntryFO extends JPanel implements KeyListener {

	/**
	 * Builds the header, the password panel and the message pane, then creates all five sub-panels
	 * with this panel as owner. The sub-panels must exist before selectPanel, applyFont or
	 * setLanguage run, since those dereference every one of them.
	 */
	public EFOEntryFO(IfTRX trader, DB db, int entryType, EFOFrame frame) {
		this.trader = trader;
		this.frame = frame;
		this.db = db;
		this.entryType = entryType;

		setLayout(new BorderLayout(0, 0));

		headerPanel = components.buildEntryPanel(entryType);
		components.typeCombo.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				// listFocused is false between a key press and its release on the combo, so action
				// events fired by arrow-key browsing do not switch panels; keyboard users switch
				// on Enter in keyReleased, while mouse selections switch here at once.
				if (listFocused){
					selectPanel(components.typeCombo.getSelectedIndex());
					refreshCurrent();
				}
			}
		});
		headerPanel.setPreferredSize(new Dimension(100, 45));
		components.typeCombo.addKeyListener(this);
		components.codeField.addKeyListener(this);

		passwordPanel = components.buildPasswordPanel();
		components.passwordLockLabel.addKeyListener(this);
		components.passwordField.addKeyListener(this);
		components.submitButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				// While canSubmit is false an earlier submission is still in progress, so repeated
				// clicks are ignored.
				if (canSubmit){
					submit();
				}
			}
		});

		add(headerPanel, BorderLayout.NORTH);

		// message area below the entry controls
		components.messageDocument = new DefaultStyledDocument();
		components.messagePane = new JTextPane(components.messageDocument);
		components.messagePane.setEditable(false);
		components.messagePane.setOpaque(true);
		components.messagePane.setBackground(Color.white);
		JScrollPane pane = new JScrollPane(components.messagePane);
		pane.setBackground(UI.PANELBG);
		pane.getViewport().setBackground(UI.PANELBG);
		pane.getViewport().setOpaque(true);
		JScrollBar verticalBar = pane.getVerticalScrollBar();
		JScrollBar horizontalBar = pane.getHorizontalScrollBar();
		verticalBar.setPreferredSize(new Dimension(8, verticalBar.getHeight()));
		horizontalBar.setPreferredSize(new Dimension(horizontalBar.getWidth(), 8));
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Box box = Box.createVerticalBox();
		passwordPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		box.add(Box.createVerticalStrut(6));
		// For entryType 2 the password panel is placed here; for any other type the submit button
		// is fixed to 80x18 and added by itself.
		if (entryType == 2) {
			box.add(passwordPanel);
		}
		else {
			CLabel.fixSize(components.submitButton, 80, 18);
			box.add(components.submitButton);
		}

		box.add(Box.createVerticalStrut(6));
		box.add(pane);

		add(box, BorderLayout.SOUTH);

		relatedPanel = new RelatedFO(trader, db, entryType, this);
		timePanel = new TimeFO(trader, db, entryType, this);
		trigPanel = new TrigFO(trader, db, entryType, this);
		ocoPanel = new OCOFO(trader, db, entryType, this);
		if (reversePanel == null)
			reversePanel = new ReverseFO(trader, db, entryType, this);

		// Passing -1 selects tab 0 without the hide/show toggle in selectPanel.
		selectPanel(-1);

	} // constructor

	/**
	 * Maps an index to currentTab (-1 means tab 0) and puts that tab's sub-panel in the centre. An
	 * index outside 0..4 leaves an empty JPanel there; submit and refreshCurrent then do nothing
	 * for it. For example, index 5 gives currentTab 5 and a blank centre.
	 */
	private void selectPanel(int j) {
		showMessage(" ", 'N');
		if (j == -1)
			currentTab = 0;
		else
			currentTab = j;
		// For a real selection the panel is hidden during the swap and shown again afterwards, so
		// the new centre component is laid out and painted.
		if (j >= 0)
			setVisible(false);
		if (currentPanel != null)
			remove(currentPanel);
		currentPanel = new JPanel();

		switch (currentTab) {
			case 0 :
				currentPanel = relatedPanel;
				break;
			case 1 :
				currentPanel = trigPanel;
				break;
			case 2 :
				currentPanel = timePanel;
				break;
			case 3 :
				currentPanel = ocoPanel;
				break;
			case 4 :
				currentPanel = reversePanel;
				break;
			default :
				break;
		}
		currentPanel.setBackground(OrderLayouts.borderColor);
		add(currentPanel, BorderLayout.CENTER);

		if (j >= 0) {
			setVisible(true);
		}
	}

	public void keyPressed(KeyEvent event) {
		// Suppresses the combo's action listener until the key is released; see the listener in
		// the constructor.
		if ( event.getSource() == components.typeCombo)
			listFocused = false;
	}

	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Handles three sources. On the code field, Enter looks up the client and Escape clears the
	 * client. On the combo, Enter switches the sub-panel and Escape resets the form. On the
	 * password controls, Enter submits and Escape clears.
	 */
	public void keyReleased(KeyEvent event) {
		if ( event.getSource() == components.codeField) {
			switch (event.getKeyCode()) {
				case KeyEvent.VK_ENTER :
					resetForm();
					components.appendMessage(" ", 'N');
					// When the client lookup succeeds, focus moves on to choosing the order type.
					// Otherwise the rejected code is cleared so the user can retype it.
					if (db.requestFutureClientInfoOnly(components.codeField.getText()))
						components.typeCombo.requestFocus();
					else {
						components.codeField.setText("");
						components.codeField.setCaretPosition(0);
					}
					break;
				case KeyEvent.VK_ESCAPE :
					if (trader != null) {
						// Escape resets the trader's current request client to Eng.omALL and
						// clears the account before the form is wiped.
						trader.setCurrentRequestClient(Eng.omALL);
						trader.clearAC();
					}
					components.codeField.setText("");
					if (frame != null)
						frame.clearSelectionFO();
					resetForm();
					components.appendMessage(" ", 'N');
					break;
				default :
					break;
			}
		}

		else if ( event.getSource() == components.typeCombo) {
			listFocused = true;
			switch (event.getKeyCode()) {
				case KeyEvent.VK_ENTER :
					selectPanel(components.typeCombo.getSelectedIndex());
					refreshCurrent();
					break;
				case KeyEvent.VK_ESCAPE :
					if (frame != null)
						frame.clearSelectionFO();
					resetForm();
					components.appendMessage(" ", 'N');
					// Only non-password entry types have a client code field to return to.
					if (entryType != 2) {
						components.codeField.selectAll();
						components.codeField.requestFocus();
					}
					break;
				default :
					break;
			}
		}
		else if ( event.getSource() == components.passwordField || event.getSource() == components.passwordLockLabel) {
			switch (event.getKeyCode()) {
				case KeyEvent.VK_ENTER :
					if (canSubmit)
						submit();
					break;
				case KeyEvent.VK_ESCAPE :
					// A locked password is kept. Escape also re-enables submission if a previous
					// attempt had left it disabled.
					if (!components.passwordLockLabel.isLock())
						components.passwordField.setText("");
					canSubmit = true;
					break;
				default :
			}
		}
	}

	/**
	 * Clears canSubmit first and restores it only when the code or password check fails. After a
	 * successful hand-off it stays false until setCanSubmit, resetForm or awaitResponse sets it
	 * again.
	 */
	public final void submit() {
		String message;

		canSubmit = false;
		if (entryType != 2 && components.codeField.getText().length() <= 0) {
			// language 2 selects the Chinese text; any other value gives English.
			if (language == 2) {
				message = "請輸入" + Chi.entryCLT;
			}
			else
				message = "Please enter " + Eng.entryCLT;
			showMessage(message, 'R');
			focusInput();
			canSubmit = true;
			return;
		}
		if (entryType == 2) {
			if (components.passwordField.getText().length() <= 0) {
				if (language == 2)
					message = "請輸入" + Chi.PWD;
				else
					message = "Please enter " + Eng.PWD;
				showMessage(message, 'R');
				focusPassword();
				canSubmit = true;
				return;
			}
		}
		// Each sub-panel has its own method for checking and sending, chosen by the tab currently
		// shown.
		switch (currentTab) {
			case 0 :
				relatedPanel.checkInput();
				break;
			case 1 :
				trigPanel.submitTrigger();
				break;
			case 2 :
				timePanel.validateAndSend();
				break;
			case 3 :
				ocoPanel.validateAndSubmit();
				break;
			case 4 :
				reversePanel.checkInput();
				break;
			default :
				break;
		}
	}

	public final void setCanSubmit(boolean value) {
		canSubmit = value;
	}

	public final boolean isCanSubmit() {
		return canSubmit;
	}

	/**
	 * Pushes the font to the shared header and password controls and to all five sub-panels.
	 */
	public final void applyFont(Font f) {
		components.setTopFont(f);
		components.setPasswordFont(f);
		relatedPanel.applyFont(f);
		timePanel.setDisplayFont(f);
		trigPanel.applyFont(f);
		ocoPanel.applyFont(f);
		reversePanel.applyFont(f);
	}
	/**
	 * Stores the language for this panel's own messages and passes it on to the components and
	 * every sub-panel.
	 */
	public final void setLanguage(int p) {
		language = p;
		components.setLanguageText(p);
		components.setPasswordLabels(p);
		relatedPanel.setLanguage(p);
		timePanel.setLanguage(p);
		trigPanel.setLanguage(p);
		ocoPanel.setLanguage(p);
		reversePanel.setLanguage(p);		
	}
	/**
	 * Loads an existing order into the form. It is ignored while canSubmit is false, so an entry
	 * in progress is not overwritten.
	 */
	public final void showOrder(Object orderObj) {
		try {
			if (orderObj == null)
				return;		
			if (canSubmit == false)
				return;
			showMessage(" ", 'N');
			// Tabs 0, 3 and 4 (related, OCO, reverse) take a loaded order. From any other tab the
			// combo is moved to 0, which through the combo's action listener also switches the
			// centre panel when listFocused is true.
			switch (components.typeCombo.getSelectedIndex()) {
				case 0 :
				case 3:
				case 4:
					break;
				default:
					components.typeCombo.setSelectedIndex(0);					
			}

			if (orderObj instanceof FOOrder) {
				FOOrder orderFO = (FOOrder)orderObj;
				if (entryType != 2) {
					components.codeField.setText(orderFO.client);
					db.requestFutureClientInfoOnly(orderFO.client);
				}
				relatedPanel.setOrder(orderObj);
				// Only series ids of five characters or fewer are passed to the OCO and reverse
				// panels; a longer id reaches the related panel alone.
				if (orderFO.series_id.length() <=5 )
					ocoPanel.setOrder(orderObj);
				if (orderFO.series_id.length() <=5 )
					reversePanel.setOrder(orderObj);
			}
			if (!components.passwordLockLabel.isLock())
				components.passwordField.setText("");
		}
		catch (Exception e) {
		}
	}

	/**
	 * Unlike showOrder, this passes the order to the related, OCO and reverse panels with no
	 * series-length check, and it leaves the combo and password untouched.
	 */
	public final void refreshOrder(Object orderObj) {
		try {
			if (orderObj == null)			
				return;
			if (canSubmit == false)
				return;

			showMessage(" ", 'N');
			relatedPanel.setOrder(orderObj);
			ocoPanel.setOrder(orderObj);
			reversePanel.setOrder(orderObj);
			if (entryType != 2) {
				
				if (orderObj instanceof FOOrder) {
					FOOrder orderFO = (FOOrder)orderObj;
					components.codeField.setText(orderFO.client);
					db.requestFutureClientInfoOnly(orderFO.client);
				}
				
			}
		}
		catch (Exception exception) {
		}
	}


	/**
	 * Set by showErrorMessage and polled by awaitResponse, which resets both after each wait.
	 */
	private boolean responded = false;
	private int responseCode = 0;
	/**
	 * Polls responded every 100 ms. i counts the sleeps, and the loop breaks once i reaches 31, so
	 * the wait lasts about 3.1 s. Code 1001 resets the form and refocuses the type combo. Any
	 * other code re-enables submission but keeps the inputs for correction. A timeout resets the
	 * form, which also re-enables submission.
	 */
	public final void awaitResponse() {
		try {
			int i = 0;
			while (!responded) {
				try {
					Thread.sleep(100L);
				}
				catch (Exception exception) {
				}
				i++;
				if (i <= 30) {
                   continue;
				}
				else
					break;
			}

			if (responded) {
				if (responseCode == 1001){
					resetForm();
					focusType();
				}
				else {
					canSubmit = true;
					refreshCurrent();
				}
			}
			else {
				resetForm();
				refreshCurrent();
			}
		}
		catch (Exception exception) {
		}

		responded = false;
		responseCode = 0;

	}

	/**
	 * Clears every sub-panel and the password (unless locked) and makes the form submittable
	 * again.
	 */
	public final void resetForm() {
		if (!components.passwordLockLabel.isLock())
			components.passwordField.setText("");
		relatedPanel.clear();		
		timePanel.clearInput();
		trigPanel.clearInputs();
		ocoPanel.clearForm();
		reversePanel.clear();
		canSubmit = true;
	}

	public final void focusType() {
		components.typeCombo.requestFocus();
	}
	/**
	 * entryType 2 has no client code field, so the type combo receives focus instead.
	 */
	private void focusInput() {
		if (entryType == 2)
			components.typeCombo.requestFocus();
		else {
			components.codeField.selectAll();
			components.codeField.requestFocus();
		}
	}

	/**
	 * Moves focus to the first input of whichever sub-panel is shown.
	 */
	public final void refreshCurrent() {
		try {
			switch (currentTab) {
				case 0 :
					relatedPanel.focusInput();
					break;
				case 1 :
					trigPanel.focusCondition();					
					break;
				case 2 :
					timePanel.focusInput();
					break;
				case 3 :
					ocoPanel.focusCondition();
					break;
				case 4 :
					reversePanel.focusInput();
					break;
				default :
					break;
			}
		}
		catch (Exception exception) {
		}
	}

	public final void focusPassword() {
		components.passwordField.selectAll();
		components.passwordField.requestFocus();
	}

	public final void setClient(String code) {
		if (components.codeField != null)
			components.codeField.setText(code);
	}

	/**
	 * Notifies the trader of the series and fetches its data. It returns without action on a null
	 * trader, an empty id or missing series data, and brings the frame to the front otherwise.
	 */
	public final synchronized void requestSeries(String series_id, char display) {
		try {
			if (trader == null)
				return;
			if (series_id == null || series_id.length() <= 0)
				return;

			trader.seriesRequested(series_id);

			SeriesData seriesObj = null;
			seriesObj = new SeriesData();
			seriesObj = trader.getSeriesData(series_id);

			if (seriesObj == null)
				return;

			if (frame != null)
				frame.toFront();			

		}
		catch (Exception e) {
		}
	}	

	/**
	 * Records errNo as the response for awaitResponse and appends a bilingual message with flag
	 * 'R', the flag submit uses for its own validation errors. Codes 1001 and -1001, and any code
	 * not listed, append an empty message.
	 */
	public final void showErrorMessage(final int errNo) {
		try {
			String message = "";
			responded = true;
			responseCode = errNo;
			switch (errNo) {
				case -1001 :
					message = "";
					break;
				case 1001 :
					message = "";
					break;
				case -16 :
					if (language == 2)
						message = "監察條件不可能重複";
					else
						message = "Monitor condition cannot duplicate";
					break;
				case -17 :
					if (language == 2)
						message = "執行的交易盤不可能重複";
					else
						message = "Action order cannot duplicate";
					break;
				case -7 :
					if (language == 2)
						message = "暫時不能提供EFO服務";
					else
						message = "EFO Function not available";
					break;
				case -4:
					if (language == 2)
						message = "沒有此增強功能盤紀錄";
					else
						message = "No record for such EFO";
					break;
				case -2:
					if (language == 2)
						message = "超出可輸入功能盤上限";
					else
						message = "Too many EFOs";
					break;
				case -5:
					if (language == 2)
						message = "取消指令無效";
					else
						message = "Failed to cancel";
					break;
				case -6:
					if (language == 2)
						message = Chi.pTrade + "資料輸入錯誤";
					else
						message = "Invalid data of EFO";
					break;
				case -8:
					if (language == 2)
						message = "現時段不能設定此功能盤";
					else
						message = "Cannot input such EFO in this current status";
					break;
				case -9:
					if (language == 2)
						message = ChineseLabels.errMonitorChangeFail;
					else
						message = EfoMonitorLabels.errMonitorChangeFail;
					break;
				case -10:
					if (language == 2)
						message = ChineseLabels.errInvalidMonitorAction;
					else
						message = EfoMonitorLabels.errInvalidMonitorAction;
					break;
				case -11:
					if (language == 2)
						message = ChineseLabels.errMonitorChangeFail;
					else
						message = EfoMonitorLabels.errMonitorChangeFail;
					break;
				case -25:
					if (language == 2)
						message = "現暫不支援此產品";
					else
						message = "Product is not supported";
					break;
				case -12:
					if (language == 2)
						message = ChineseLabels.errSameOutstandingOrder;
					else
						message = EfoMonitorLabels.errSameOutstandingOrder;
					break;
				case -13:
					if (language == 2)
						message = ChineseLabels.errMonitorPartialTrade;
					else
						message = EfoMonitorLabels.errMonitorPartialTrade;
					break;
				case -14:
					if (language == 2)
						message = ChineseLabels.errMonitorPartialTrade;
					else
						message = EfoMonitorLabels.errMonitorPartialTrade;
					break;
				case -15:
					if (language == 2)
						message = ChineseLabels.errInvalidOrderSeq;
					else
						message = EfoMonitorLabels.errInvalidOrderSeq;
					break;
				case -19:
					if (language == 2)
						message = ChineseLabels.errMonitorNotOutstanding;
					else
						message = EfoMonitorLabels.errMonitorNotOutstanding;
					break;
				case -20:
					if (language == 2)
						message = ChineseLabels.errMonitorNotAvailable;
					else
						message = EfoMonitorLabels.errMonitorNotAvailable;
					break;
				case -1:
					if (language == 2)
						message = "交易密碼不正確";
					else
						message = "Incorrect trading password";
					break;
				case -3:
					if (language == 2)
						message = "沒有此買賣盤編號";
					else
						message = "Invalid order seq. number";
					break;
				default :
					break;
			}
			components.appendMessage(message, 'R');
		}
		catch (Exception exception) {
			UI.printIt("EFOEntry-errMsg: " + exception);
		}
	}

	/**
	 * Returns the password only while the lock label is locked. Otherwise, or on any exception, it
	 * returns an empty string.
	 */
	public final String getLockedPassword() {
		try {
			if (!components.passwordLockLabel.isLock())
				return "";
			return new String(components.passwordField.getPassword());
		}
		catch (Exception exception) {
		}
		return "";
	}

	public final void showMessage(String message, char refreshFlag) {
		components.appendMessage(message, refreshFlag);
	}

	public final void bringToFront() {
		if (frame != null)
			frame.toFront();
	}

	public final JFrame getFrame() {
		return frame;
	}
	public final String getPassword() {
		return new String(components.passwordField.getPassword());
	}
	public final String getClientCode() {
		return components.codeField.getText();
	}
	
	private EFOFrame frame = null;
	private IfTRX trader = null;
	private DB db = null;
	/**
	 * entryType 2 is the password-based entry layout, with no client code required. language 2
	 * means Chinese until setLanguage is called.
	 */
	private int entryType = 2;
	private int language = 2;
	private boolean listFocused = true;
	private boolean canSubmit = true;
	/**
	 * Holds the shared header, password and message controls that the methods above read and
	 * update.
	 */
	private FuturesOrderForm components = new FuturesOrderForm();
	public JPanel headerPanel = null;
	private JPanel currentPanel = null;
	public JPanel passwordPanel = null;

	public RelatedFO relatedPanel = null;
	public TimeFO timePanel = null;
	public TrigFO trigPanel = null;
	public OCOFO ocoPanel = null;
	public ReverseFO reversePanel = null;
	/**
	 * Mirrors the sub-panel chosen through selectPanel and selects the branch in submit,
	 * refreshCurrent and setReturnSeries.
	 */
	private int currentTab = 0;
	/**
	 * Stores the series and prefills the quote only on the related, trigger and time tabs. The OCO
	 * and reverse tabs do not receive it. Exceptions from the sub-panels are swallowed.
	 */
	public final void setReturnSeries(SeriesPrefill series){
		returnSeries = series;
		try {
			switch (currentTab) {
				case 0 :
					relatedPanel.setQuote(series);
					break;
				case 1 :
					trigPanel.setQuote(series);
					break;
				case 2 :
					timePanel.setQuote(series);
					break;
			}
		}
		catch (Exception exception) {
		}		
	}
	public SeriesPrefill returnSeries = null;
}
