/*
 * Frame base with the same lazily built bundle as BaseDialog, but held in its own static field, so
 * frames and dialogs each build a separate bundle.
 */
package j3.util.ui;

import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;

import java.awt.Frame;
import java.util.ResourceBundle;

public class BaseFrame extends com.fennovik.swing.BaseFrame {

   /**
    * Risorsa di sistema
    */
   private static SimpleResourceBundle resourceBundle = null;

   /**
    * Costruttore.
    * @param parent Frame
    */
   public BaseFrame(Frame parent) {
     super(parent);
   }

   public BaseFrame() {
   }

   /**
    * Restituisce le variabile di sistema
    * @return ResourceBundle
    */
   public ResourceBundle getResourceBundleImpl() {
      if (resourceBundle != null)
         return resourceBundle;

      // The application name is read once, at the first call, and later property changes are not
      // seen.
      resourceBundle = new SimpleResourceBundle("j3.system.resources.system");
      resourceBundle.addString("j3.app.name",
                               SystemProperties.getProperty("j3.app.name"));
      return resourceBundle;
   }
}
