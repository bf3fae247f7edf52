/*
 * Sets the Y axis scale to code 0, the same code that YAxisDataSelectionFunc and ViewStackFunc use
 * when they reset the scale. It wraps the call in a chart batch and a wait cursor, and opens no
 * dialog.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class YAxisScaleMinMaxFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public YAxisScaleMinMaxFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.yscaleminmax");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {

		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		
		model.getChart().setBatched(true);
		
		// Batching defers chart updates until setBatched(false), so the rescale is applied in one
		// step.
		model.setYAxisScale(0);
		
		model.getChart().setBatched(false);
		
		model.getViewModel().getView().setCursor(null);
    }
	
}
