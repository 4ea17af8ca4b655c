/*
 * Provides a panel that puts a component next to a down-arrow button and holds a popup menu sized
 * to contain a SeriesTree. The arrow button supplies the panel's enabled state. buildPopup creates
 * the popup and lays out the panel; showing the popup is left to callers, who can reach both
 * arrowButton and popupMenu.
 */
package efo.futures;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicArrowButton;

public class SpinnerFO extends JPanel {
  
  /**
   * Fixed at 1, so the constructor always creates a south-pointing arrow; 0 would give a west
   * arrow.
   */
  private int direction = 1;
  public BasicArrowButton arrowButton;
  private JPanel arrowPanel;
  private Dimension arrowSize = new Dimension(16, 17);
  
  public SpinnerFO() {
    try{
      arrowPanel = new JPanel();
      if (direction == 1) {
	      arrowPanel.setLayout(new GridLayout(1, 1));
	      arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
	      arrowPanel.add(arrowButton);
      } else if (direction == 0) {
        arrowPanel.setLayout(new GridLayout(1, 1));
  	    arrowButton = new BasicArrowButton(BasicArrowButton.WEST);
  	    arrowPanel.add(arrowButton);
    	}
      arrowPanel.setPreferredSize(arrowSize);
    }
    catch (Exception e){}
  }
  
  /**
   * Enabled state is routed to the arrow button rather than to the panel itself, so disabling the
   * panel greys out only the arrow.
   */
  @Override
  public void setEnabled(boolean e){
    arrowButton.setEnabled(e);
  }
  
  @Override
  public boolean isEnabled(){
    return arrowButton.isEnabled();
  }
  
  public JPopupMenu popupMenu = null;
    
  /**
   * Must be called once before the panel is shown, because the layout, the border and the embedded
   * component are all set here. The empty border is immediately replaced by the gray line border.
   */
  public final JPanel buildPopup(JComponent component, SeriesTree treePanel) {
    try {
      popupMenu = new JPopupMenu();
      popupMenu.add(treePanel);
      popupMenu.setBorder(BorderFactory.createEmptyBorder());
      popupMenu.setBorder(BorderFactory.createLineBorder(Color.gray));
      Dimension dim = new Dimension(250, 380);
      popupMenu.setPopupSize(dim);
      this.setLayout(new BorderLayout());
      component.setBorder(BorderFactory.createEmptyBorder());
      this.add(component, BorderLayout.CENTER);
      this.add(arrowPanel, BorderLayout.EAST);
      this.setBorder(BorderFactory.createEtchedBorder());
    } catch (Exception e) { }
    return this;
  }

}
