/*
 * Dialog base whose getResourceBundleImpl builds, on the first call, the system bundle plus the
 * application name read from SystemProperties, then returns that same static instance to every
 * BaseDialog.
 */
package j3.util.ui;

import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

public class BaseDialog extends com.fennovik.swing.BaseDialog {

   /**
    * Risorsa di sistema
    */
   private static SimpleResourceBundle resourceBundle = null;

   public BaseDialog(Frame parent, boolean modal) {
      super(parent, modal);
   }

   public BaseDialog(Dialog parent, boolean modal) {
      super(parent, modal);
   }

   /**
    * Restituisce le variabile di sistema
    * @return ResourceBundle
    */
   public ResourceBundle getResourceBundleImpl() {
      if (resourceBundle != null)
         return resourceBundle;

      // Built only once, so j3.app.name is read just at the first call.
      resourceBundle = new SimpleResourceBundle("j3.system.resources.system");
      resourceBundle.addString("j3.app.name",
                               SystemProperties.getProperty("j3.app.name"));
      return resourceBundle;
   }
}
