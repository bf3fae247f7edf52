package j3.util.ui.label;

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

import javax.swing.JFrame;

/**
 * Pannello di gestione dei parametri di un etichette da applicare ad un layer
 *
 * <p>
 * Title: Pannello per la generazione di etichette
 * </p>
 * <p>
 * Description: Contiene tutti i controlli per la creazione di etichette
 * </p>
 */
public class LabelDialog extends BaseDialog
{

  /**
   * Panello su cui sono posizionati i controlli
   */
  private LabelPanel labelPanel;

  /**
   * Proprietario della finestra
   */
  private Window owner;
  
  /**
   * Resouce bundle della classe
   */
  private static SimpleResourceBundle resourceBundle = null;

  /**
   * Costruttore
   * 
   * @param dialog Dialog
   * @param title String
   * @param modal boolean
   */
  public LabelDialog(Dialog dialog, String title, boolean modal)
  {
    super(dialog, modal);
    super.setTitle(title);

    owner = dialog;
    initialize();
  }

  /**
   * Costruttore
   * 
   * @param frame Frame
   * @param title String
   * @param modal boolean
   */
  public LabelDialog(Frame frame, String title, boolean modal)
  {
    super(frame, modal);
    super.setTitle(title);

    owner = frame;
    initialize();
  }

  /**
   * Built once and cached in a static field shared by every instance, with the base dialog's
   * bundle as second argument.
   */
  public ResourceBundle getResourceBundleImpl()
  {
    if (resourceBundle != null)
      return resourceBundle;

    resourceBundle = new SimpleResourceBundle("j3.util.ui.label.resources.label", super.getResourceBundleImpl());
    return resourceBundle;
  }
  
  /**
   * Inizializza il dialogo
   */
  private void initialize()
  {
    // Disposing on close is what fires windowClosed, which calls labelPanel.exit().
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosed(WindowEvent e)
      {
        this_windowClosed(e);
      }
    });
  }

  /**
   * Visualizza il dialogo
   *
   */
  public void showDialog(LabelPanel panel)
  {
    // Riferimento per lo spegnimento
    this.labelPanel = panel;

    // Spostamento pannello
    getContentPane().add(panel);
    // Pack first so getSize below returns the laid-out size.
    pack();

    // Calcolo della posizione della finestra all'interno della finestra padre
    Dimension dlgSize, frmLocation;
    Point loc, pos;
    Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Dimensione finestra
    dlgSize = this.getSize();
    // Only this local size is clamped for positioning; the dialog itself keeps its packed size.
    if (dlgSize.height > scrSize.height) dlgSize.height = scrSize.height;
    if (dlgSize.width > scrSize.width) dlgSize.width = scrSize.width;

    // Se c'è la finestra padre, centra la finestra all'interno di essa
    // Altrimenti la posiziona al centro dello schermo
    if (owner != null)
    {
      frmLocation = owner.getSize();
      loc = owner.getLocation();
      // Owner centre. Example: owner at (100,100) sized 800x600 with a 400x300 dialog gives centre
      // (500,400) and top-left (300,250).
      pos = new Point(loc.x + frmLocation.width / 2, loc.y + frmLocation.height / 2);
      pos = new Point(pos.x - dlgSize.width / 2, pos.y - dlgSize.height / 2);
      // Right and bottom edges are clamped first, then left and top, so the top-left corner always
      // stays on screen.
      if (pos.x + dlgSize.width > scrSize.width)  pos.x = scrSize.width - dlgSize.width;
      if (pos.y + dlgSize.height > scrSize.height)  pos.y = scrSize.height - dlgSize.height;
      if (pos.x < 0) pos.x = 0;
      if (pos.y < 0) pos.y = 0;
      this.setLocation(pos.x, pos.y);
    }
    else
    {
      this.setLocation((scrSize.width - dlgSize.width) / 2, (scrSize.height - dlgSize.height) / 2);
    }

    // Dialogo non ridimensionabile
    setResizable(false);

    // Visualizza la finestra
    setVisible(true);
  }

  /**
   * Viene tracciato l'evento di chiusura della finestra
   *
   * @param e WindowEvent
   */
  void this_windowClosed(WindowEvent e)
  {
    // labelPanel is set only by showDialog, so this requires showDialog to have run first.
    labelPanel.exit();
  }
}
