/*
 * Builds one futures monitoring condition: a series field with a popup tree picker, a
 * condition-type combo, a <= or >= operator and an integer trigger value. The owner calls
 * setMonitorMode to place the widgets, since the constructor lays out only summaryPanel, and calls
 * setLanguage or setTradeType to fill the type combo. checkCondition and checkValue report bad
 * input through the shared EFOEntryFO. buildCondition then turns the row into the request's alert
 * map.
 */
package efo.futures;

import efo.tools.ChineseLabels;
import efo.tools.EfoMonitorLabels;
import efo.tools.OrderLayouts;

import hk.com.realink.login.client.CLabel;

import isurewin.bss.Chi;
import isurewin.bss.DB;
import isurewin.bss.Eng;
import isurewin.bss.UI;
import isurewin.bss.tools.IntTextField;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import omni.obj.client.InstrumentInfoMap;

/**
 * The futures condition row of TrigFO and OCOFO, the twin of efo.tools.ConditionPane:
 * series, condition type, operator and trigger value.
 */
public class ConditionFO extends JPanel
{
    /**
     * 2 selects the Chinese texts; any other value selects the English ones.
     */
    private int language = 2;
    private EFOEntryFO entry = null;

    public JTextField seriesField = new JTextField();
    public JComboBox conditionTypeCombo = new JComboBox();
    /**
     * Index 0 is " <= " and index 1 is " >= "; buildCondition sends index 1 as ALERTGREATER "Y".
     */
    public JComboBox sideCombo = new JComboBox(operators);
    public IntTextField valueField = new IntTextField(8);
    public JPanel summaryPanel = new JPanel();

    private JLabel monitorLabel = new CLabel(Chi.ptMONITOR + ":", SwingConstants.LEFT, Color.black);
    private JLabel nameLabel = new CLabel("", SwingConstants.LEFT, Color.black);
    private SpinnerFO seriesSpinner = new SpinnerFO();
    private SeriesTree seriesTree = new SeriesTree();
    private JPanel seriesPane = null;

    private static String[] operators = {" <= ", " >= "};
    /**
     * The array index is sent as ALERTPTYPE, so chiTypes and engTypes must list the six types in
     * the same order.
     */
    private String[] chiTypes = {ChineseLabels.normalType, ChineseLabels.bestBid, ChineseLabels.bestAsk,
        ChineseLabels.turnover, ChineseLabels.volume, ChineseLabels.tradePrice};
    private String[] engTypes = {EfoMonitorLabels.normalType, EfoMonitorLabels.bestBid, EfoMonitorLabels.bestAsk,
        EfoMonitorLabels.turnover, EfoMonitorLabels.volume, EfoMonitorLabels.tradePrice};

    public ConditionFO(DB db, EFOEntryFO entry, int accountType)
    {
        this.entry = entry;
        seriesTree.setFilterMode(accountType);
        seriesTree.setDisplayFields(seriesField, nameLabel);
        seriesPane = seriesSpinner.buildPopup(seriesField, seriesTree);
        seriesField.addFocusListener(new FocusAdapter()
        {
            public final void focusLost(FocusEvent e)
            {
                updateProductName();
            }
        });
        seriesSpinner.arrowButton.addMouseListener(new MouseAdapter()
        {
            public final void mouseReleased(MouseEvent e)
            {
                try
                {
                    // Exceptions from showing the popup are ignored, and the row is left as it
                    // was.
                    seriesSpinner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
                catch (Exception ex)
                {
                }
            }
        });
        OrderLayouts.layoutRowWithColor(new JComponent[]{nameLabel}, new int[]{300}, new int[]{18}, summaryPanel,
            OrderLayouts.borderColor);
    }

    /** 0: the row alone, 1: the row after a monitor label. */
    public final void setMonitorMode(int mode)
    {
        // Clearing first lets the mode be switched again without adding the widgets twice.
        removeAll();
        if (mode == 1)
        {
            OrderLayouts.layoutRowWithColor(
                new JComponent[]{monitorLabel, seriesPane, conditionTypeCombo, sideCombo, valueField},
                new int[]{70, 130, 95, 60, 100}, new int[]{19, 19, 19, 19, 19}, this, OrderLayouts.borderColor);
        }
        else
        {
            OrderLayouts.layoutRowWithColor(new JComponent[]{seriesPane, conditionTypeCombo, sideCombo, valueField},
                new int[]{130, 95, 60, 100}, new int[]{19, 19, 19, 19}, this, OrderLayouts.borderColor);
        }
    }

    /** The condition types offered; the futures panes use level 0, the price and volume types. */
    public final void setTradeType(int level)
    {
        // Refilling with all six types also undoes any trim made by setColumns.
        String[] types = language == 2 ? chiTypes : engTypes;
        // getSelectedIndex is -1 on an empty combo, so the first fill selects index 0. Later
        // fills, such as after a language switch, keep the chosen type.
        int selected = Math.max(conditionTypeCombo.getSelectedIndex(), 0);
        conditionTypeCombo.removeAllItems();
        for (int i = 0; i < types.length; i++)
            conditionTypeCombo.addItem(types[i]);
        conditionTypeCombo.setSelectedIndex(selected);
    }

    /** Keeps the first count condition types. */
    public final void setColumns(int count)
    {
        // With six types and count 3, only the first three remain; a count of six or more changes
        // nothing.
        while (conditionTypeCombo.getItemCount() > count)
            conditionTypeCombo.removeItemAt(count);
    }

    public final boolean checkCondition()
    {
        String series = seriesField.getText();
        String msg = null;
        // Only a series of exactly five characters with a known product name passes. Fewer
        // characters asks for a product; more, or an empty name, reports it as unsupported.
        if (series.length() < 5)
            msg = language == 2 ? "請輸入監察條件的產品編號" : "Please enter product of condition";
        else if (series.length() > 5 || "".equals(OrderLayouts.productName(language, series, false)))
            msg = language == 2 ? "現暫不支援產品" + series : "Product " + series + " is not supported";
        else
            return true;
        // On failure, submit is handed back with setCanSubmit(true) and the series text is
        // selected for retyping.
        entry.showMessage(msg, 'R');
        entry.setCanSubmit(true);
        OrderLayouts.selectAllAndFocus(seriesField);
        return false;
    }

    public final boolean checkValue()
    {
        if (valueField.getText().length() > 0)
            return true;
        showError(language == 2 ? "請輸入監察條件的值" : "Please enter value of condition");
        return false;
    }

    /**
     * Public so that other value errors are shown the same way, with the value field selected.
     */
    public final void showError(String msg)
    {
        entry.showMessage(msg, 'R');
        entry.setCanSubmit(true);
        OrderLayouts.selectAllAndFocus(valueField);
    }

    /** The request's condition map. */
    public final HashMap buildCondition()
    {
        HashMap condition = new HashMap();
        // For series ABCDE, value 120, operator >= and type index 2, the map holds ABCDE, "120",
        // "Y" and "2"; the value goes as its raw text.
        condition.put("ALERTSTOCK", seriesField.getText());
        condition.put("ALERTPRICE", valueField.getText());
        condition.put("ALERTGREATER", sideCombo.getSelectedIndex() == 1 ? "Y" : "N");
        condition.put("ALERTPTYPE", String.valueOf(conditionTypeCombo.getSelectedIndex()));
        return condition;
    }

    public String toString()
    {
        return seriesField.getText() + " " + conditionTypeCombo.getSelectedItem()
            + operators[sideCombo.getSelectedIndex()] + UI.toMoney3(valueField.getValue());
    }

    /** The up and down keys step the value by one. */
    public final void adjustValue(KeyEvent e, int value)
    {
        // For a value of 120, the up key writes 121 and the down key 119; other keys leave the
        // field alone.
        if (e.getKeyCode() == KeyEvent.VK_UP)
            valueField.setText(String.valueOf(value + 1));
        else if (e.getKeyCode() == KeyEvent.VK_DOWN)
            valueField.setText(String.valueOf(value - 1));
    }

    public final void updateProductName()
    {
        // The name is looked up only from five characters on and is shown after a leading space; a
        // shorter entry clears it.
        String series = seriesField.getText().toUpperCase();
        seriesField.setText(series);
        nameLabel.setText(series.length() >= 5 ? " " + OrderLayouts.productName(language, series, false) : "");
    }

    public final void clearFields()
    {
        seriesField.setText("");
        valueField.setText("");
        nameLabel.setText("");
    }

    public final void setLanguage(int lang)
    {
        // Set first because setTradeType and updateProductName read it.
        language = lang;
        monitorLabel.setText((lang == 2 ? Chi.ptMONITOR : Eng.ptMONITOR) + ":");
        seriesTree.setLanguage(lang);
        setTradeType(0);
        updateProductName();
    }

    public final void applyFont(Font f)
    {
        monitorLabel.setFont(f);
        nameLabel.setFont(f);
        conditionTypeCombo.setFont(f);
        // The operator combo keeps a fixed font whatever f is.
        sideCombo.setFont(UI.PLAIN12ENG);
        seriesTree.setDisplayFont(f);
    }

    public final void setInstrumentInfoMap(InstrumentInfoMap map)
    {
        seriesTree.buildTree(map, false);
    }
}
