/*
 * Dialog for the print view that sets an optional title and serves a resource bundle. The bundle
 * holds the print-specific strings and is chained over the bundle of the base dialog class.
 */
package j3.util.ui.print;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

public class PrintDialog extends BaseDialog {

  /**
   * Static, so the first dialog to ask builds the bundle and every later instance reuses it.
   */
  private static SimpleResourceBundle resourceBundle = null;

  public PrintDialog(Frame parent, String title, boolean modal) {
    super(parent, modal);
    setTitle(title);
  }

  public PrintDialog(Dialog parent, String title, boolean modal) {
    super(parent, modal);
    setTitle(title);
  }

  public PrintDialog(Frame parent, boolean modal) {
    super(parent, modal);
  }

  public PrintDialog(Dialog parent, boolean modal) {
    super(parent, modal);
  }

  public ResourceBundle getResourceBundleImpl() {

    if (resourceBundle != null) {
      return resourceBundle;
    } else {
      // Keys missing from the print bundle are looked up in the base dialog's bundle passed here
      // as the parent.
      resourceBundle = new SimpleResourceBundle(
          "j3.util.ui.print.resources.print", super.getResourceBundleImpl());
      return resourceBundle;
    }
  }

}
