package it.bribelia.util.ui;

import com.fennovik.util.SimpleResourceBundle;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

public class BaseDialog
    extends com.fennovik.swing.BaseDialog
{

  /**
   * semplice binding per java.util.Properties. Questo oggetto fornisce un
   * interscambio trasparente tra la scrittura del messaggio locale e l'uso da
   * parte del codice
   */
  private static SimpleResourceBundle i18n = null;

  public BaseDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
  }


  public BaseDialog(Dialog parent, boolean modal)
  {
    super(parent, modal);
  }

  /**
   * Recupera l'oggetto che si occupa di la gestione i18n fornito he ad un
   * oggetto <code>java.util.ResourceBundle</code>
   */
  public ResourceBundle getResourceBundleImpl()
  {
    // The bundle is static and shared by all dialogs. It is built on the first call and reused
    // afterwards.
    if(i18n!=null) return i18n;
    i18n = new SimpleResourceBundle(
      "it.bribelia.resources.bribelia");
    return i18n;
  }


}
