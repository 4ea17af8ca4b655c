package efo.tools;

import hk.com.realink.login.client.CLabel;

import hsigui.mapper.ChineseNameMapper;
import isurewin.bss.UI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Common utility class for EFO order panel layout.
 * Provides shared methods for arranging Swing components in rows with
 * fixed sizes and backgrounds.
 */
public class OrderLayouts {

    /** RGB: #00A088 */
    public static Color neutralColor = new Color(0, 160, 136);

    /** Main panel background color (RGB: #F4F4F4) */
    public static Color panelBackground = new Color(244, 244, 244);

    /** Light panel background (same as panelBackground, RGB: #F4F4F4) */
    public static Color lightBackground = new Color(244, 244, 244);

    /** Highlight color for order panel (RGB: #244892) */
    public static Color highlightColor = new Color(36, 72, 146);

    /** RGB: #E8EEEB */
    public static Color borderColor = new Color(232, 238, 235);

    /** RGB: #ABAAAA */
    public static final Color disabledColor = new Color(171, 170, 170);

    /**
     * Shared ChineseNameMapper instance.
     */
    private static ChineseNameMapper nameMapper = new ChineseNameMapper();

    /**
     * Arranges the first five components in a horizontal row with fixed sizes.
     * Applies the panel background color to JLabel components.
     * 
     * @param components array of components to add (first 5 are used)
     * @param widths     widths for each component
     * @param heights    heights for each component
     * @param container  JPanel to contain the row
     */
    public static void layoutRow(JComponent[] components, int[] widths, int[] heights, JPanel container) {
        // Exactly the first five components are used. Extra components are ignored, and shorter
        // arrays throw ArrayIndexOutOfBoundsException. Each component is followed by a 2 px gap.
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        int count = 5;
        for (int i = 0; i < count; i++) {
            CLabel.fixSize(components[i], widths[i], heights[i]);
            // Every component is made opaque, but only labels get UI.PANELBG; the others keep
            // their own background.
            components[i].setOpaque(true);
            if (components[i] instanceof JLabel) {
                components[i].setBackground(UI.PANELBG);
            }
            container.add(components[i]);
            container.add(Box.createRigidArea(new Dimension(2, 5)));
        }
        container.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
    }

    /**
     * Arranges components in a horizontal row with custom colors for
     * JLabel, JRadioButton, JCheckBox, JPanel, and container background.
     * 
     * @param components  array of components to add
     * @param widths      widths for each component
     * @param heights     heights for each component
     * @param container   JPanel to contain the row
     * @param bgColor     background color for the container and components
     */
    public static void layoutRowWithColor(JComponent[] components, int[] widths, int[] heights, JPanel container,
            Color bgColor) {
        // The row starts with a 7 px gap. Every component is used, so widths and heights must be
        // at least as long as components.
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.add(Box.createRigidArea(new Dimension(7, 5)));
        for (int i = 0; i < components.length; i++) {
            CLabel.fixSize(components[i], widths[i], heights[i]);
            components[i].setOpaque(true);
            if (components[i] instanceof JLabel) {
                components[i].setBackground(bgColor);
            }
            if (components[i] instanceof JRadioButton) {
                components[i].setBackground(bgColor);
            }
            if (components[i] instanceof JCheckBox) {
                components[i].setBackground(bgColor);
            }
            if (components[i] instanceof JPanel) {
                components[i].setBackground(bgColor);
            }
            container.add(components[i]);
            container.add(Box.createRigidArea(new Dimension(2, 5)));
            // This runs only inside the loop, so with an empty array the container keeps its own
            // background.
            container.setBackground(bgColor);
            
        }
        container.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
    }

    /**
     * Selects all text in the field and requests focus for quick input.
     * 
     * @param field the text field to select and focus
     */
    public static void selectAllAndFocus(JTextField field) {
        field.selectAll();
        field.requestFocus();
    }

    /**
     * Formats an order line as "#code side qty $price".
     * 
     * @param code  code
     * @param side  side
     * @param qty   quantity
     * @param price price
     * @return formatted string
     */
    public static String formatOrderLine(String code, String side, long qty, float price) {
        return "#" + code + " " + side + " " + UI.toQty2(qty) + " $" + UI.toMoney(price);
    }

    /**
     * Formats an order line as "code side price @qty".
     * 
     * @param code  code
     * @param side  side
     * @param price price string
     * @param qty   quantity
     * @return formatted string
     */
    public static String formatOrderText(String code, String side, String price, int qty) {
        return code + " " + side + " " + price + " @" + UI.toQty2(qty);
    }

    /**
     * Passes the text to the shared mapper and returns its result.
     * 
     * @param language 2 for Chinese, otherwise English
     * @param series   product or series code to pass to the mapper
     * @param flag    not used
     * @return the mapper's result, empty if none, null on error
     */
    public static String productName(int language, String series, boolean flag) {
        // The mapper is shared by all calls, so the language and series modes are set again on
        // every call before parsing.
        try {
            if (language == 2)
                nameMapper.setChineseMode();
            else
                nameMapper.setEnglishMode();
            nameMapper.setSeriesMode(false);
            nameMapper.parseSeries(series);
            String response = nameMapper.getMappedText();
            if (response != null && response.length() > 0)
                return response;
            return "";
        } catch (Exception ex) {
            // Any mapper error returns null, so callers must handle both null and the empty
            // string.
            return null;
        }
    }
}
