/*
 * Modal dialog that hosts a GraphicDescriberPolylineDialog component. The constructors make it
 * fixed-size and disposed on close. showDialog adds the component, packs the dialog and centres it
 * over the parent window, or on the screen when there is none, keeping it inside the screen. When
 * the window closes, the hosted component's exit is called.
 */
package j3.util.ui.graphicdescriber;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.WindowConstants;

public class GraphicDescriberDialog extends BaseDialog {
  private Window parentWindow;

  /**
   * Set by showDialog; the close handler calls it, so showDialog must run before the window can
   * close.
   */
  GraphicDescriberPolylineDialog gdDialog;
  
  // Istanza della classe nulla di default
  private static SimpleResourceBundle resourceBundle = null;

  /**
   * Costruttore
   */	
  public GraphicDescriberDialog(Dialog parent, boolean modal) {
    super(parent, modal);
    this.parentWindow = parent;
    initDialog();
  }

  /**
   * Costruttore
   */
  public GraphicDescriberDialog(Frame parent,boolean modal) {
    super(parent, modal);
    this.parentWindow = parent;
    initDialog();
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
      "j3.util.ui.graphicdescriber.resources.graphicdescriber",
      super.getResourceBundleImpl());
    // The cached bundle is static and shared by all instances; it chains to the parent bundle from
    // BaseDialog.
    return resourceBundle;
  } 
  
  private void initDialog(){
    this.setResizable(false);
    // Disposing on close is what fires windowClosed, which then calls gdDialog.exit().
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.addWindowListener(
      new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          this_windowClosed(e);
        }
      }
    );
  }

  public void showDialog(GraphicDescriberPolylineDialog gdDialog) {
    this.gdDialog = gdDialog;
    getContentPane().add(gdDialog);            
    this.pack();
    
    Dimension sd, ws;
    Point tl;

    Toolkit tk = Toolkit.getDefaultToolkit();
    sd = tk.getScreenSize();
    ws = getSize();

    // The size is capped at the screen only for the position calculation; the dialog's actual size
    // does not change.
    if (ws.height > sd.height) ws.height = sd.height;
    if (ws.width > sd.width) ws.width = sd.width;

    if ( parentWindow != null ){
      Point wt;
      Dimension d = parentWindow.getSize();
      wt = parentWindow.getLocation();

      // main window center point
      Point wc = new Point(wt.x + d.width / 2, wt.y + d.height / 2);
      // Example: a parent at (100,100) sized 800x600 has its centre at (500,400), so a 300x200
      // dialog gets its top-left corner at (350,300).
      tl = new Point(wc.x - ws.width / 2, wc.y - ws.height / 2);

      // limita le coordinate del dialog alle dimensioni dello schermo
      if (tl.x + ws.width > sd.width) tl.x = sd.width - ws.width;
      // A dialog running past the right or bottom edge is shifted back; the later checks for
      // values below zero take priority.
      if (tl.y + ws.height > sd.height) tl.y = sd.height - ws.height;
      if (tl.x < 0) tl.x = 0;
      if (tl.y < 0) tl.y = 0;

      this.setLocation(tl.x, tl.y);
    }
    else{
      // With no parent window, the dialog is centred on the whole screen.
      this.setLocation((sd.width - ws.width) / 2, (sd.height - ws.height) / 2);
    }    
    this.setVisible(true);
  }

  void this_windowClosed(WindowEvent e) {
    gdDialog.exit();
  }
}
