package j3.util.ui.export;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * Dialog che gestisce l'esportazione di un report
 */
public class ExportDialog extends BaseDialog {

    /**
     * Static, so it is built once and shared by every export dialog; later calls return it without
     * consulting the base dialog's bundle again.
     */
    private static SimpleResourceBundle resourceBundle = null;


    /**
     * Costruttore
     * @param parent  Dialog
     * @param title titolo del dialog
     * @param modal boolean
     */
    public ExportDialog(Dialog parent, String title, boolean modal) {
        super(parent, modal);
        setTitle(title);
    }


    /**
     * Costruttore
     * @param parent
     * @param title
     * @param modal
     */
    public ExportDialog(Frame parent, String title, boolean modal) {
        super(parent, modal);
        setTitle(title);
    }


    /**
     * Costruttore
     * @param parent
     * @param modal
     */
    public ExportDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }


    /**
     * Costruttore
     * @param parent
     * @param modal
     */
    public ExportDialog(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Restituisce il ResourceBundle associato al dialog
     * @return ResourceBundle
     */
    public ResourceBundle getResourceBundleImpl() {
        if(resourceBundle!=null)
            return resourceBundle;
        // Export keys are wrapped around the report bundle, which in turn wraps the bundle of the
        // base dialog.
        resourceBundle = new SimpleResourceBundle("j3.util.ui.export.resources.export", 
               new SimpleResourceBundle("j3.report.resources.report", super.getResourceBundleImpl()));
        return resourceBundle;
    }


}
