/*
 * Renders every tree node with one shared label. For a LabelItem user object it picks the icon by
 * expansion state and the text by display mode, then paints its own background only to the right
 * of the icon.
 */
package efo.futures;

import hsigui.HUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

class IconCellRenderer extends JLabel implements TreeCellRenderer {
	private Color selectedForeground, foreground, selectedBackground , background, focusBorderColor;
	private boolean selected;
	// 2 shows the display text, anything else shows the name
	private int displayMode = 1;

	public IconCellRenderer() {
		selectedForeground = Color.white;
		selectedBackground = HUI.TREESELECT;
		foreground = Color.black;
		background = Color.white;
		focusBorderColor = Color.white;
		setOpaque(false);
	}
	
	public final void setDisplayMode(int i){
		displayMode = i;
	}
	
	/**
	 * The same label is reused for every row, so each call resets the icon and colours. A Boolean
	 * user object shows a loading text. Font and colours are set for every node, and the selection
	 * flag is kept for paintComponent.
	 */
	public Component getTreeCellRendererComponent(final JTree tree, Object value,
			boolean sel,  boolean expanded, boolean leaf, int row, boolean hasFocus) {
		final DefaultMutableTreeNode node = 
			(DefaultMutableTreeNode)value;
		final Object uo = node.getUserObject();
		if ( uo instanceof Boolean){
			setText("Retrieving data...");
		}
		
		if ( uo instanceof LabelItem){
			LabelItem li = (LabelItem)uo;
			if ( expanded){
				setIcon(li.getIconOrDefault());
			} else
				setIcon(li.getIcon());
			if ( displayMode == 2)
			  setText(li.getDisplayText().trim());
			else
				setText(li.getName().trim());
		} else
			setIcon(null);
			setFont(tree.getFont());
			setForeground(sel ? selectedForeground : foreground);
			setBackground(sel ? selectedBackground : background);
		
		selected = sel;
		return this; 
	}

	public void paintComponent(Graphics g) { 
		Color bColor = getBackground();
		Icon icon = getIcon();
		g.setColor(bColor);
		// Example: a 16-pixel icon with a 4-pixel gap gives an offset of 20, so the icon area
		// stays unpainted because the label is not opaque.
		int offset = 0;
		if (icon != null && getText() != null ) 
			offset = (icon.getIconWidth() + getIconTextGap());
		g.fillRect(offset,  0, getWidth() - 1 - offset, getHeight());
		if (selected) {
			g.setColor(focusBorderColor);
			g.drawRect(offset,  0, getWidth() - 1 - offset, getHeight());
		}
		super.paintComponent(g);
	} 

}
