/*
 * Switches the chart to the stacked layout (type 10) with data type 0 and Y scale code 0, the
 * scale code that YAxisDataSelectionFunc also uses when it resets. It then syncs the view's scale
 * menu, reloads the data, disables the markers and rebuilds the Y axis title as "field (unit)".
 * ViewPercentageStackFunc runs the same sequence with 1 for data type and scale. Everything
 * happens in one chart batch.
 */
package j3.graph.func.inst;

import com.klg.jclass.chart.JCAxisTitle;

import j3.graph.GraphView;
import j3.graph.GraphViewManagerModel;
import j3.graph.data.PercentageGraphDataModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Iterator;

public class ViewStackFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public ViewStackFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.viewstack");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {
		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// The data type is set before notifyChangeData so the reload sees it. The cast requires a
		// PercentageGraphDataModel even for plain stacking.
		model.getChart().setBatched(true);
		// like percentage stack
		model.getChart().getDataView(0).setChartType(10);
		// data
		((PercentageGraphDataModel)model.getGraphDataModel()).setTypeData(0);
		// scale and range
		model.setYAxisScale(0);
		((GraphView)model.getViewModel().getView()).selectYAxisScaleMenu(model.getGraphRanges().getTypeYRange());
		// reload data
		model.getGraphDataModel().notifyChangeData();

		AbstractInstantFunc func = null;
		for (Iterator it_list=model.getViewModel().getInstantFuncList(); it_list.hasNext(); )
		{
			func = (AbstractInstantFunc)it_list.next();
			if (func instanceof MarkerFunc)
			{
				func.setEnabled(false);
			}
		}

      	// The title is built after the reload, so it names whichever field is current at that
      	// point.
      	JCAxisTitle ytitle = new JCAxisTitle(model.getGraphDataModel().getCurrentYFieldName() + " (" + model.getGraphDataModel().getCurrentYFieldMU() + ")");
      	ytitle.setPlacement(2);
		ytitle.setRotation(3);
      	model.getChart().getDataView(0).getYAxis().setTitle(ytitle);

		model.getChart().setBatched(false);

		model.getViewModel().getView().setCursor(null);
    }
	
}
