/*
 * Resets the 2D view range of a math model view to fit what is being shown, then repaints. When
 * the vertical view is active it uses the vertical bounds of the layer set. Otherwise it uses the
 * bounds of the selected drawables from the local layer set manager.
 */
package j3.mathmodel.func.inst;

import j3.mathmodel.LayerSetInterface;
import j3.mathmodel.MathModelViewManagerModel;

import java.awt.event.ActionEvent;

/** 
 * Derived class for showing layers in the mathmodel
 */

public class ShowSelectedLayersFunc extends j3.report.geo.func.inst.ShowSelectedLayersFunc {
	/**
	 * Holds the same model passed to the superclass, kept with its math-model type so the
	 * vertical-view and layer-set calls below can be made.
	 */
	private MathModelViewManagerModel mathModel;

	public ShowSelectedLayersFunc(final MathModelViewManagerModel mdl) {
		super(mdl);
		mathModel = mdl;
	}
		

	/**
	 * Only the source of the range differs between the branches; each one repaints afterwards so
	 * the new range shows.
	 */
	public void actionPerformed(final ActionEvent e) {
		if(mathModel.isVerticalActive()) {
			mathModel.getGeoConfiguration().setRange2D(((LayerSetInterface) mathModel.getLayerSetInterface()).getVerticalBounds());
			mathModel.repaint();
		} else {
			 mathModel.getGeoConfiguration().setRange2D(
				     mathModel.getLocalLayerSetManager().getBoundsSelectedDrawable());
			 mathModel.repaint();
		}
	}
}
