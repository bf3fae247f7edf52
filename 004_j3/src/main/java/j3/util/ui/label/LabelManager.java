package j3.util.ui.label;

import j3.util.UIUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * <p>Title: Gestore eventi di generazione etichette</p>
 */
public class LabelManager implements LabelManagerListener
{
	/**
	 * labelDialog stays null until setParent; close, setLabelLayer and showDialog all use it, so
	 * setParent must come first.
	 */
	Component parent = null;
	LabelDialog labelDialog;
	LabelPanel labelPanel = new LabelPanel();
    LabelLayer lbllayer = null;
    LabelEventsListener ascoltatore;

	public LabelManager()
	{
	}

	/**
	 * Chiude il dialogo di gestione etichette
	 */
	public void close()
	{
		labelDialog.setVisible(false);
	}

	/**
	 * Imposta il listener degli eventi di generazione etichette
	 *
	 * @param ascoltatore LabelEventsListener
	 */
	public void setLabelEventsListener(LabelEventsListener ascoltatore)
	{
	  this.ascoltatore = ascoltatore;
	}

	/**
	 * Imposta il layer di riferimento
	 *
	 * @param newLyr LabelLayer
	 */
	public void setLabelLayer(LabelLayer newLyr)
	{
	  // A null layer is ignored and the previous layer is kept.
	  if (newLyr == null) return;

	  // Memorizza il layer
	  lbllayer = newLyr;

	  // Label panel
	  labelPanel.setLabelLayer(lbllayer);
	  labelDialog.setTitle("j3.util.ui.label.dialogtitle", new Object[] {" : ", newLyr.getTitleName()});
	}

  /**
   * Imposta la finestra padre
   *
   * @param parent Dialog padre del dialogo
   */
  public void setParent(Dialog parent)
  {
	  this.parent = parent;
      // Each call creates a new modal dialog that replaces the earlier one.
      labelDialog = new LabelDialog(parent, "j3.util.ui.label.dialogtitle", true);
  }

  /**
   * Imposta la finestra padre
   *
   * @param parent Frame padre del dialogo
   */
  public void setParent(Frame parent)
  {
	  this.parent = parent;
      labelDialog = new LabelDialog(parent, "j3.util.ui.label.dialogtitle", true);
  }

  /**
   * Visualizza il dialogo di gestione etichette
   */
  public void showDialog()
  {
    // Null test
    if (lbllayer == null)
    {
      // Without a layer, an information message is shown instead of the dialog.
      UIUtils.showStandardInformationMessage(parent,
        labelDialog.getResourceBundle().getString("j3.app.name"),
        labelDialog.getResourceBundle().getString("j3.util.ui.label.unavailablelayer1") + "\n" +
        labelDialog.getResourceBundle().getString("j3.util.ui.label.unavailablelayer2") + "\n" +
        labelDialog.getResourceBundle().getString("j3.util.ui.label.unavailablelayer3")
      );
      return;
    }

    // Gestore delle etichette
    labelPanel.setLabelManagerListener (this);

    // Visualizza la finestra
    labelDialog.showDialog(labelPanel);
  }

  /**
   * Applica i parametri del dialogo di generazione etichette
   */
  public void apply()
  {
    // Notifica l'aggiornamento delle etichette
    if (ascoltatore != null) ascoltatore.updatedLabelLayer ();
  }
}
