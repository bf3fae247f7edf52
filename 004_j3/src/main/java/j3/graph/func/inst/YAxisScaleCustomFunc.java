/*
 * Applies a Y range the user types in. A ScaleCustomDialog opens filled with the current Y min, Y
 * max and the field's unit. On status 0 the returned pair goes to setYAxisScale(3, min, max)
 * inside one chart batch. Otherwise the scale menu is set back to the range type still in force.
 */
package j3.graph.func.inst;

import j3.graph.GraphView;
import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class YAxisScaleCustomFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public YAxisScaleCustomFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.yscalecustom");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {

		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		ScaleCustomDialog dialog = new ScaleCustomDialog(model.getViewModel().getView(), 
				i18n.getString("j3.graph.func.inst.scaledialogtitle"));
		dialog.setMinMax(model.getGraphRanges().getYMin(), model.getGraphRanges().getYMax());
		// The same unit is passed for both parameters.
		dialog.setUM(model.getGraphDataModel().getCurrentYFieldMU(), model.getGraphDataModel().getCurrentYFieldMU());
    	dialog.showDialog();
    	
    	if (dialog.getStatus() == 0)
    	{
    		double[] rngs = dialog.getMinMax();
    		model.getChart().setBatched(true);
    		
    		// rngs[0] is the minimum and rngs[1] the maximum; e.g. entering 0 and 50 calls
    		// setYAxisScale(3, 0.0, 50.0).
    		model.setYAxisScale(3, rngs[0], rngs[1]);

    		model.getChart().setBatched(false);
    	}
    	else
    	{
      		((GraphView)model.getViewModel().getView()).selectYAxisScaleMenu(model.getGraphRanges().getTypeYRange());
    	}
    	
		model.getViewModel().getView().setCursor(null);

    }
	
}
