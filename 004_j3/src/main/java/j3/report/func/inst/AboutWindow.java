/*
 * Shows a borderless window sized to the given image and centred on the screen. It paints the
 * image with a one-pixel black frame, and any mouse click disposes of it. The constructor blocks
 * until the image has loaded, because its width and height are needed to size the window.
 */
package j3.report.func.inst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * Ventana que muestra el "about"
 */
public class AboutWindow extends Window
{
	
	private static final Component observer = new Component(){};
	private Image image = null;
	private JFrame parentFrame = null;
	private static final MediaTracker mediaTracker = new MediaTracker(observer);
	
	
	///////////////
	// constructors
	
	
	public AboutWindow(JFrame parent, Image im)
	{
		super(parent);
		parentFrame = parent;
		
		image = im;
		
        // esperar a que la imagen este cargada para conocer su tamaño
        synchronized (mediaTracker)
        {
        	// The tracker is static and shared, so the synchronized block keeps ID 0 holding only
        	// this image while waiting; a timeout of 0 waits without limit.
        	mediaTracker.addImage(image,0);
        	try
        	{
            	mediaTracker.waitForID(0,0);
            }
            catch (InterruptedException e)
            {
            }
            // Removing the image keeps later windows from waiting on it again.
            mediaTracker.removeImage(image,0);
        }
       
        Dimension wdim = new Dimension(image.getWidth(observer),image.getHeight(observer));
        setSize(wdim);
        
        Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1920-pixel-wide screen and a 400-pixel image give x = (1920-400)/2 = 760.
        int x = (sdim.width-wdim.width)/2;
        int y = (sdim.height-wdim.height)/2;
        setLocation(x,y);
               
        addMouseListener(new MouseWindow());
	}

	
	public void paint(Graphics g)
	{
		super.paint(g);
		
		if (image == null)
		{
			return;
		}
		g.drawImage(image,0,0,observer);
		g.setColor(Color.black);
		// Subtracting one keeps the right and bottom edges inside the window.
		g.drawRect(0,0,getSize().width-1,getSize().height-1);
	}
	

	private class MouseWindow extends MouseAdapter
	{
		private final AboutWindow owner = AboutWindow.this;
		
		public void mouseClicked(MouseEvent e)
		{
			owner.dispose();
		}
	}
}
