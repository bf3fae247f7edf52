/*
 * Receives its own copy of the descriptor each time the user applies changes in the model dialog.
 */
package j3.mathmodel.util.ui;

import j3.mathmodel.geodata.DataMathModelDescriber;

public interface ModelEventsListener {

	void updatedGridLayer(DataMathModelDescriber dataMathModelDescriber);
}
