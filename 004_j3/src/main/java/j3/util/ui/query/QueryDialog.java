/*
 * A query dialog built on BaseDialog whose resource bundle wraps the query resources around the
 * base dialog's bundle; it is created on first request and cached in a static field shared by
 * every instance.
 */
package j3.util.ui.query;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

public class QueryDialog extends BaseDialog {
  
  private static SimpleResourceBundle resourceBundle = null;
  
  public QueryDialog(Frame parent, boolean modal) {
    super(parent, modal);
  }
  
  public QueryDialog(Dialog parent, boolean modal) {
    super(parent, modal);
  }
  
  public ResourceBundle getResourceBundleImpl() {
    if (resourceBundle != null) {
      return resourceBundle;
    }
    
    resourceBundle = new SimpleResourceBundle("j3.util.ui.query.resources.query", super.getResourceBundleImpl());
    return resourceBundle;
  }
}
