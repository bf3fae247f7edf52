/*
 * Sets the first data view back to chart type 0 and enables every MarkerFunc in the view model's
 * instant function list, undoing what the bar, stack and wind functions disable. Everything runs
 * inside one chart batch and under a wait cursor.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Iterator;

public class ViewPlotFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public ViewPlotFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.viewplot");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {
		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		model.getChart().setBatched(true);
		// like plot
		model.getChart().getDataView(0).setChartType(0);

		AbstractInstantFunc func = null;
		for (Iterator it_list=model.getViewModel().getInstantFuncList(); it_list.hasNext(); )
		{
			func = (AbstractInstantFunc)it_list.next();
			if (func instanceof MarkerFunc)
			{
				// This reverses the setEnabled(false) calls in ViewBarFunc, ViewStackFunc,
				// ViewWindFunc and ViewWindRoseFunc.
				func.setEnabled(true);
			}
		}

		model.getChart().setBatched(false);

		model.getViewModel().getView().setCursor(null);
    }
}
