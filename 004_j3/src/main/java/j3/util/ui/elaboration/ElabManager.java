/*
 * Runs one Elaboration over a chosen ElabElement and keeps the result. showDialog opens a modal
 * ElabPanel, and the panel's OK calls apply with the chosen times. apply reads the input element's
 * iterator in lockstep with the iterator of a fresh empty element, reduces each input array to one
 * float with compute, and pushes progress to the panel. setElabElement must come before
 * showDialog, which reads the element's name.
 */
package j3.util.ui.elaboration;

import java.awt.Dialog;
import java.awt.Dimension;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ElabManager implements ElabManagerListener {
	Dialog parentDialog;
	ElabDialog dialog;
	ElabPanel panel = new ElabPanel();
	ElabElement inElement, outElement;
	/**
	 * Set only when apply finishes, so it stays null after a cancel on a fresh manager.
	 */
	String nameElab;
	
	public ElabManager(Dialog parentDialog) {
		this.parentDialog = parentDialog;
		dialog = new ElabDialog(parentDialog, "j3.util.ui.elaboration.elabdialogtitle", true);		
	}
	
	public void apply(String[] times, Elaboration elab) {
		ElabDataIterator inIterator = inElement.getDataIterator(times);
		// The result goes into a new empty element built by the input element, and its iterator
		// covers the same times.
		outElement = inElement.buildVoidElabElement();
		ElabDataIterator outIterator = outElement.getDataIterator(times);
		Logger.getLogger("j3.util.elaboration").log(Priority.WARN, inIterator);

		float result;
		
		panel.setProgress(0);
		// Only the input iterator's isDone ends the loop, and the output iterator advances
		// alongside it. The loop runs inside the OK handler, so the dialog stays open until the
		// last step.
		while (!inIterator.isDone()) {
			float[] indata = inIterator.getData();
			result = elab.compute(indata);
			outIterator.setData(result);
			float progress = inIterator.getStatusProgress();
			panel.setProgress(progress);
			inIterator.next();
			outIterator.next();
		}
		nameElab = elab.getName();
		// Hiding the modal dialog lets showDialog return to its caller.
		close();
	}
	
	public void close() {
		dialog.setVisible(false);
	}
	
	public String getNameElaboration() {
		return nameElab;
	}
	
	public ElabElement getResult() {
		return outElement;
	}
	
	public void setElabElement(ElabElement ee) {
		inElement = ee;
		panel.setElabElement(ee);
	}
	
	public void showDialog() {
		panel.setManagerListener(this);
		dialog.setPanel(panel);
		int w = dialog.getSize().width;
		int h = dialog.getSize().height;
		// Sets the size that pack gave in setPanel explicitly, just before the dialog becomes
		// non-resizable.
		dialog.setSize(new Dimension(w, h));
		dialog.setResizable(false);
		dialog.setTitle("j3.util.ui.elaboration.elabdialogtitle", " : " + inElement.getName());
		dialog.setVisible(true);
	}
}
