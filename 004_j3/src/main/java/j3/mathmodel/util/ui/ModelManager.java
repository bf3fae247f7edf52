/*
 * Links a grid layer's descriptor to the model dialog. Callers use setParent to create the dialog,
 * setGridLayer to load a clone of the layer's descriptor into the panel, an optional listener, and
 * then showDialog. ModelPanel edits the clone in place, and each apply passes a further clone to
 * the listener.
 */
package j3.mathmodel.util.ui;

import j3.mathmodel.geodata.DataMathModelDescriber;

import java.awt.Dialog;
import java.awt.Frame;

public class ModelManager implements ModelManagerListener {

	DataMathModelDescriber dataMathModelDescriber;
	ModelPanel modelPanel;
	ModelDialog modelDialog;
	ModelEventsListener ascoltatore;

	public ModelManager(){
		super();
		modelPanel = new ModelPanel();
	}

	/**
	 * Sends a fresh clone, so the listener's copy is not changed by edits the panel makes after
	 * this apply.
	 */
	public void apply(){
		if (ascoltatore != null)
			ascoltatore.updatedGridLayer((DataMathModelDescriber)dataMathModelDescriber.clone());

	}

	public void close() {
		modelDialog.setVisible(false);
	}

	public void setGridLayer(GridLayer gridLayer) {
		// Clones the layer's descriptor, so the panel's edits reach the layer only through apply
		// and the listener.
		dataMathModelDescriber = (DataMathModelDescriber) gridLayer.getDataMathModelDescriber().clone();
		modelPanel.setDataMathModelDescriber(dataMathModelDescriber);
	}

	public void setModelEventsListener(ModelEventsListener ascoltatore) {
		this.ascoltatore = ascoltatore;
	}

	/**
	 * Must be called before showDialog or close, since the dialog is created only here.
	 */
	public void setParent(Dialog owner){
		modelDialog = new ModelDialog(owner, "j3.mathmodel.util.ui.dialogtitle", true);
	}

	public void setParent(Frame owner){
		modelDialog = new ModelDialog(owner, "j3.mathmodel.util.ui.dialogtitle", true);
	}

	/**
	 * Registers this manager on the panel before display, so the panel's Apply, OK and Cancel
	 * actions reach apply() and close().
	 */
	public void showDialog(){
		modelPanel.setModelManagerListener(this);
		modelDialog.showDialog(modelPanel);
	}

}
