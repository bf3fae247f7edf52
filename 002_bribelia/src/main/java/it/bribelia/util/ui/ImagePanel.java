/*
 * Paints the normal panel content, then one fixed image centred over it.
 */
package it.bribelia.util.ui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class ImagePanel extends JPanel
{

  private Image back;

  public ImagePanel(Image b)
  {
    back = b;
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    int compWidth = getWidth();
    int compHeight = getHeight();

    int imageWidth = back.getWidth(this);
    int imageHeight = back.getHeight(this);
    if(imageWidth > 0 && imageHeight > 0)
    {
      // Integer offsets halve the spare room: a 200x100 panel with an 80x40 image draws at (60,
      // 30).
      g.drawImage(back, (compWidth - imageWidth) / 2,
                  (compHeight - imageHeight) / 2, this);
    }
  }
}
