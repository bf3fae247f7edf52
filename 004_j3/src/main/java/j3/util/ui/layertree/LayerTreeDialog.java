/*
 * Wraps a LayerTreePanel in a dialog that has a fixed starting size and is hidden, not disposed,
 * on close. showFrame installs the panel, positions the dialog beside a given screen rectangle,
 * keeps it on screen and shows it. Closing the window forwards to the panel's exit method, so
 * showFrame must run before the user can close the dialog. The localized resource bundle is built
 * once and shared by every instance.
 */
package j3.util.ui.layertree;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * &Egrave; un contenitore per il pannello <code>LayerTreePanel</code>.
 *
 * @see LayerTreePanel
 */
public class LayerTreeDialog extends BaseDialog
{

   /**
    * Static cache: the first instance that asks for the bundle builds it, and every later instance
    * reuses it.
    */
   private static SimpleResourceBundle resourceBundle = null;
   LayerTreePanel mainPanel;
   private Frame ownerFrame;


   /**
    * Costruttore della classe.
    *
    * @param owner Frame
    * @param title String
    * @param modal boolean
    */
   public LayerTreeDialog(Frame owner, String title, boolean modal)
   {
      super(owner, modal);
      super.setTitle(title);
      ownerFrame = owner;
      setSize(new Dimension(290, 500));
      setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      // HIDE_ON_CLOSE only hides the dialog; this listener additionally tells the panel to exit
      // when the user closes the window.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            this_windowClosed(e);
         }
      });
   }

   /**
    * Ritorna il componente contenuto nel dialogo.
    *
    * @return LayerTreePanel
    */
   public LayerTreePanel getMainPanel()
   {
      return mainPanel;
   }

   /**
    * Ritorna un oggetto che implementa l'interfaccia <code>ResourceBundle</code> per
    * la gestione delle informazioni localizzate.
    *
    * @return ResourceBundle
    */
   public ResourceBundle getResourceBundleImpl()
   {
      // Once cached, the bundle is returned without asking the parent class again; on the first
      // call it is chained to the parent bundle as its fallback.
      if (resourceBundle != null)
      {
         return resourceBundle;
      }
      ResourceBundle parentResourceBundle = super.getResourceBundleImpl();
      resourceBundle = new SimpleResourceBundle("j3.util.ui.layertree.resources.layertree", parentResourceBundle);
      return resourceBundle;
   }

   /**
    * Mostra il frame.
    *
    * @param mainPanel LayerTreePanel
    * @param rect Rectangle
    */
   public void showFrame(LayerTreePanel mainPanel, Rectangle rect)
   {
      this.mainPanel = mainPanel;
      getContentPane().add(mainPanel);

      boolean packFrame = false;
      if (packFrame)
      {
         pack();
      }
      else
      {
         // Only validate runs, so the 290x500 size set in the constructor is kept rather than
         // fitted to the panel.
         validate();
      }

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // getSize returns a copy, so clamping it to the screen changes only the numbers used for
      // positioning, not the dialog's real size.
      Dimension frameSize = getSize();

      if (frameSize.height > screenSize.height)
      {
         frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width)
      {
         frameSize.width = screenSize.width;
      }
      Point framePos = this.getLocation();


      // posiziona il dialogo accanto al rettangolo indicato
      int xend = rect.x + rect.width;
      // Put the dialog on the left of rect when the gap there is at least the dialog width,
      // otherwise on whichever side has more room; e.g. screen 1280 wide, dialog 290, rect x=100
      // width 800 gives xend=900, 100<290 and 1280-900=380>100, so the dialog goes to (900,
      // rect.y).
      if (rect.x < frameSize.width)
      {
         if ( (screenSize.width - xend) > rect.x)
         {
            this.setLocation(xend, rect.y);
         }
         else
         {
            this.setLocation(rect.x - frameSize.width, rect.y);
         }

      }
      else
      {
         this.setLocation(rect.x - frameSize.width, rect.y);
      }

      // Clamp bottom edge, then right edge, then left edge, re-reading the location after each
      // move so the next check sees it; the top edge is not checked.
      framePos = this.getLocation();
      if ( (framePos.y + frameSize.height) > screenSize.height)
         {
            this.setLocation(framePos.x, screenSize.height - frameSize.height);
            framePos = this.getLocation();
         }

         if ( (framePos.x + frameSize.width) > screenSize.width)
         {
            this.setLocation(screenSize.width - frameSize.width, framePos.y);
            framePos = this.getLocation();
         }

         if (framePos.x < 0)
         {
            this.setLocation(0, framePos.y);
         }

      this.setVisible(true);

   }

   /**
    * Notifica la chiusura del frame.
    *
    * @param e WindowEvent
    */
   void this_windowClosed(WindowEvent e)
   {
      // Relies on mainPanel having been set by showFrame.
      mainPanel.exit();
   }

}
