/*
 * Switches the first data view to chart type 9 and disables every MarkerFunc in the view model's
 * instant function list, all within one chart batch and under a wait cursor. ViewPlotFunc turns
 * these markers back on.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Iterator;

public class ViewBarFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public ViewBarFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.viewbar");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {
		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		model.getChart().setBatched(true);
		// like vertical bar
		model.getChart().getDataView(0).setChartType(9);

		AbstractInstantFunc func = null;
		// Markers are matched by type rather than by name, so any subclass of MarkerFunc in the
		// list is disabled too.
		for (Iterator it_list=model.getViewModel().getInstantFuncList(); it_list.hasNext(); )
		{
			func = (AbstractInstantFunc)it_list.next();
			if (func instanceof MarkerFunc)
			{
				func.setEnabled(false);
			}
		}

		model.getChart().setBatched(false);

		model.getViewModel().getView().setCursor(null);
    }
}
