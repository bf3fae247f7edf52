/*
 * Radio button that shows only images: five shared GIF icons cover its normal, pressed, rollover,
 * rollover-selected and selected states.
 */
package j3.util.ui.graphicdescriber;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

/**
 * Radio button drawn only with ball images for each of its states.
 */
public class BalledRatioButton extends JRadioButton{

  /**
   * Static, so the images load once when the class is initialised and every instance shares them.
   */
  private static ImageIcon icon =
          new ImageIcon(BalledRatioButton.class.getResource("resources/rb.gif"));
  private static ImageIcon pressedIcon =
          new ImageIcon(BalledRatioButton.class.getResource("resources/rbp.gif"));
  private static ImageIcon rolloverIcon =
          new ImageIcon(BalledRatioButton.class.getResource("resources/rbr.gif"));
  private static ImageIcon rolloverSelectedIcon =
          new ImageIcon(BalledRatioButton.class.getResource("resources/rbrs.gif"));
  private static ImageIcon selectedIcon =
          new ImageIcon(BalledRatioButton.class.getResource("resources/rbs.gif"));

    public BalledRatioButton (){      
        setIcon(icon);
        setPressedIcon(pressedIcon);
        setRolloverIcon(rolloverIcon);
        setRolloverSelectedIcon(rolloverSelectedIcon);
        setSelectedIcon(selectedIcon);
        
        // With focus, border and content area painting turned off and no margin, only the icon
        // image is drawn.
        setFocusPainted(false);
        setBorderPainted(false); 
        setContentAreaFilled(false);
        setMargin(new Insets(0, 0, 0, 0));
    }
}
