/*
 * Declares what a vector layer offers: a graphic describer and whether it is editable, a scale
 * data provider and whether it scales, and a title.
 */
package j3.mathmodel.util.ui;

import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.ScaleDataProvider;

public interface VectorMathModelLayer {

	GraphicDescriber getVectorGraphicDescriber();
	
	boolean isVectorGraphicDescriberEditable();
	
	ScaleDataProvider getVectorScaleProvider();
	
	boolean isVectorScaleable();
	
	String getTitleName();

}
