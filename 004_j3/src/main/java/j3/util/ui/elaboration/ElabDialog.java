/*
 * Modal dialog that hosts one panel and sizes itself to it. Its texts come from the elaboration
 * bundle layered over the bundle its base class supplies.
 */
package j3.util.ui.elaboration;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class ElabDialog extends BaseDialog {
    /**
     * Static, so it is built on the first request and then shared by every ElabDialog.
     */
    private static SimpleResourceBundle resourceBundle = null;
	public ElabDialog(Dialog parent, String title, boolean modal) {
		super(parent, modal);

		setTitle(title);
	}

	public ResourceBundle getResourceBundleImpl() {
	    if (resourceBundle != null) return resourceBundle;
	    resourceBundle = new SimpleResourceBundle("j3.util.ui.elaboration.resources.elaboration", super.getResourceBundleImpl());
	    return resourceBundle;
	}
    
    public void setPanel(JPanel panel) {
        getContentPane().add(panel);
        // Packing sizes the dialog to the panel's preferred size, which ElabManager.showDialog
        // reads back afterwards.
        pack();
    }
}
