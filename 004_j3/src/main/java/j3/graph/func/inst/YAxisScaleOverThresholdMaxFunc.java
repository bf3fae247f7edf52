/*
 * Sets the Y axis scale to code 2 inside a chart batch and under a wait cursor. It takes no input
 * and leaves the scale menu as it is.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class YAxisScaleOverThresholdMaxFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public YAxisScaleOverThresholdMaxFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.yscaleovrthrmax");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {

		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		
		model.getChart().setBatched(true);
		
		// No bounds are passed here, unlike the three-argument form that YAxisScaleCustomFunc uses
		// with code 3.
		model.setYAxisScale(2);
		
		model.getChart().setBatched(false);
		
		model.getViewModel().getView().setCursor(null);
    }
	
}
