/*
 * Pairs a bordered color swatch with a text label in one panel; the swatch panel's background
 * stores the color and the JLabel stores the text, so the getters and setters read and write those
 * child components directly.
 */
package j3.util.ui.label;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorLabel extends JPanel
{
  JLabel colorLabel = new JLabel();
  JPanel colorPanel = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public ColorLabel (Color color, String text)
  {
    super();
    // A layout failure is only printed, so the text and color below are still applied to the
    // children.
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    colorLabel.setText(text);
    colorPanel.setBackground(color);
  }

  public Color getColor()
  {
    return (colorPanel.getBackground());
  }

  public String getText()
  {
    return (colorLabel.getText());
  }

  private void initComponents() throws Exception
  {
    colorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
    colorPanel.setPreferredSize(new Dimension(25, 10));
    this.setLayout(gridBagLayout1);
    this.add(colorPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(2, 5, 2, 5), 0, 0));
    // Only the label column has weight, so extra width goes to the text while the swatch keeps its
    // 25-pixel width.
    this.add(colorLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void paint(Graphics g)
  {
    if (isValid() == false)
    {
      validate();
    }
    super.paint(g);
  }

  public void setColor(Color color)
  {
    colorPanel.setBackground(color);
  }

  public void setTextColor(Color color)
  {
    colorLabel.setForeground(color);
  }
}
