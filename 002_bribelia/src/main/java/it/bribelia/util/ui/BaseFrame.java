package it.bribelia.util.ui;

import com.fennovik.util.SimpleResourceBundle;

import java.awt.Frame;
import java.util.ResourceBundle;

public class BaseFrame
    extends com.fennovik.swing.BaseFrame
{

  /**
   * semplice binding per java.util.Properties. Questo oggetto fornisce un
   * interscambio trasparente tra la scrittura del messaggio locale e l'uso da
   * parte del codice
   */
  private static SimpleResourceBundle i18n = null;


  public BaseFrame(Frame parent)
  {
    super(parent);
  }

  /**
   * Relies on the superclass no-argument constructor.
   */
  public BaseFrame()
  {
  }

  /**
   * Recupera l'oggetto che si occupa di la gestione i18n fornito he ad un
   * oggetto <code>java.util.ResourceBundle</code>
   */
  public ResourceBundle getResourceBundleImpl()
  {
    // The bundle is static and shared by all frames. It is built on the first call and reused
    // afterwards.
    if(i18n!=null) return i18n;
    i18n = new SimpleResourceBundle(
              "it.bribelia.resources.bribelia");
    return i18n;
  }




}
