package j3.util.ui.geodb;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * Dialog for the service database panel. Its strings come from the geodb bundle, which falls back
 * to the base dialog bundle.
 */
public class DBDialog extends BaseDialog 
{
  // Istanza della classe nulla di default
  private static SimpleResourceBundle resourceBundle = null;

    public DBDialog(Frame parent,String title,boolean modal) 
    {
       super(parent, modal);
        setTitle(title);
    }
    public DBDialog(Frame parent, boolean modal) 
    {
        super(parent, modal);
    }
    public DBDialog(Dialog parent, boolean modal) 
    {
        super(parent, modal);
    }
  /**
   * Implementazione della funzione di caricamento delle stringhe di
   * internazionalizzazione
   */
  public ResourceBundle getResourceBundleImpl() {
    // Se la variabile statica è già stata caricata allora
    // restituisco immediatamente il resource bundle
    if (resourceBundle != null)
        return resourceBundle;

    // altrimenti creo una nuova istanza di SimpleResourceBundle
    resourceBundle = new SimpleResourceBundle(
       "j3.util.ui.geodb.resources.geodb",
       super.getResourceBundleImpl());
    // The bundle is static, so every DBDialog shares the first one built.
    return resourceBundle;
  } 
}
