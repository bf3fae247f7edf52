/*
 * Sets the first data view to chart type 9 and disables every MarkerFunc, all within a chart
 * batch. Only after the batch ends does it call showWindRose(false) on the model. Apart from that
 * last call it does the same as ViewBarFunc.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Iterator;

public class ViewWindFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public ViewWindFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.viewwind");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {
		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		model.getChart().setBatched(true);
		// like vertical bar
		model.getChart().getDataView(0).setChartType(9);

		AbstractInstantFunc func = null;
		for (Iterator it_list=model.getViewModel().getInstantFuncList(); it_list.hasNext(); )
		{
			func = (AbstractInstantFunc)it_list.next();
			if (func instanceof MarkerFunc)
			{
				func.setEnabled(false);
			}
		}
		
		model.getChart().setBatched(false);
		
		// The call comes after batching ends, so the chart changes above are applied before the
		// wind rose is hidden.
		model.showWindRose(false);
		
		model.getViewModel().getView().setCursor(null);
    }
	
}
