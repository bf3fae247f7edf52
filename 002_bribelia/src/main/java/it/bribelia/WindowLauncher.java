package it.bribelia;

import com.fennovik.swing.BaseFrame;

import j3.util.MessageLauncher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Questa classe implementa la finestra di avvio del framework che presenta il logo
 * e note inerenti al produttore.
 * 
 */
public class WindowLauncher extends BaseFrame implements MessageLauncher {
  /**
   * A dummy component that serves only as image observer and as owner of the tracker; the tracker
   * is static, so every splash window shares it.
   */
  private static final Component component = new Component() { }; 
  private Image img = null;
  private String message = null;
  private static final MediaTracker tracker = new MediaTracker(component);

  private WindowLauncher(Image img) {
    super ();
    setUndecorated(true);
    this.img = img;
    this.message = "";
    setTitle("title.ApplicationName");
    // Closing the splash ends the whole application with status 0.
    addWindowListener (new WindowAdapter () {
      @Override
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
  }
  static WindowLauncher buildWindow(Image img) {
    // Blocks until the image is loaded so its width and height are known for sizing; the lock
    // stops concurrent calls from using ID 0 at once. An interrupt is swallowed.
    synchronized(tracker) {
      tracker.addImage(img, 0);
      try { tracker.waitForID(0,0); } catch (InterruptedException e) { }
      tracker.removeImage(img, 0);
    }
    
    WindowLauncher w = new WindowLauncher (img);
    
    /* Impostazione grandezza finestra */
    Dimension wdim = new Dimension(img.getWidth(component), img.getHeight(component));
    w.setSize(wdim);
    
    /* Impostazione posizione finestra */
    Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the window: a 1920x1080 screen with a 600x400 image gives (660, 340).
    int x = (sdim.width - wdim.width)/2;
    int y = (sdim.height - wdim.height)/2;
    w.setLocation(x, y);
     
    return w;
  }
  void close() {
    dispose();
  }
  public ResourceBundle getResourceBundleImpl() {
    return ResourceBundle.getBundle("it.bribelia.resources.bribelia");
  }
  
  public Frame getRootParent() {
    return this;
  }
  
  /* (non-Javadoc)
   * @see java.awt.Component#paint(java.awt.Graphics)
   */
  @Override
  public void paint(Graphics g) {
    super.paint(g);

    /*
     * Se nessuna immagine è stata impostata non disegna nulla 
     */
    if (img == null) return;
    
    /*
     * Disegna l'immagine propria della applicazione
     */
    g.drawImage(img, 0, 0, component);
    
    /*
     * Disegna una cornice sul bordo dell'immagine
     */
    g.setColor(Color.black);
    // Minus one because drawRect covers width+1 by height+1 pixels.
    g.drawRect(0, 0, this.getSize().width - 1, this.getSize().height - 1);
    
    /* Disegno riquadro dei messaggi */
    g.setColor(new Color(255,255,255));
    // The message strip is 16 pixels high, starts 20 pixels above the bottom and keeps 5-pixel
    // side margins: a 400x300 window gives a box at (5, 280), 390 wide.
    g.fillRect(5, this.getSize().height - 20, this.getSize().width - 10, 16);
    g.setColor(new Color(0,0,0));
    g.drawRect(5, this.getSize().height - 20, this.getSize().width - 10, 16);

    /*
     * Se non ci sono messaggi da visualizzare
     */
    if (message.equals("")) return;
    
    /*
     * Disegna il messaggio in colore arancione su sfondo bianco
     */
    g.setFont(g.getFont().deriveFont(Font.BOLD, 10f));
    g.setColor(new Color(225, 85, 0));
    g.drawString(message, 10, this.getSize().height - 8);
  }
  public void show(String message) {
    this.message = message;
    // The message is set before showing so the first paint already draws it.
    super.show();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public void showMessage(String message) {
    this.message = message;
    // Repaints only the strip drawn in paint; keep both rectangles in step.
    this.repaint(5, this.getSize().height - 20, this.getSize().width - 10, 16);
  }
}
