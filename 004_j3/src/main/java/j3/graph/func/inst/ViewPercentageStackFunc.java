/*
 * Switches the chart to the stacked layout (type 10) with data type 1 and Y scale code 1. It then
 * syncs the view's scale menu, reloads the data, disables the markers and rebuilds the Y axis
 * title. ViewStackFunc runs the same steps with 0 for both codes. All of these changes share one
 * chart batch.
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

public class ViewPercentageStackFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public ViewPercentageStackFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.viewpercstack");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {
		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Order matters inside the batch: setTypeData runs before notifyChangeData so the reload
		// uses the new type, and the menu is synced after setYAxisScale so it shows the range type
		// now in force. The data model must be a PercentageGraphDataModel.
		model.getChart().setBatched(true);
		// like percentage stack
		model.getChart().getDataView(0).setChartType(10);
		// data
		((PercentageGraphDataModel)model.getGraphDataModel()).setTypeData(1);
		// scale and range
		model.setYAxisScale(1);
		((GraphView)model.getViewModel().getView()).selectYAxisScaleMenu(model.getGraphRanges().getTypeYRange());
		// reload data
		model.getGraphDataModel().notifyChangeData();

		AbstractInstantFunc func = null;
		for (Iterator it_list=model.getViewModel().getInstantFuncList(); it_list.hasNext(); )
		{
			func = (AbstractInstantFunc)it_list.next();
			if (func instanceof MarkerFunc)
			{
				// This matches the setEnabled(false) in ViewBarFunc and ViewStackFunc, and
				// ViewPlotFunc reverses it.
				func.setEnabled(false);
			}
		}


      	// The title is the current Y field name followed by its unit in parentheses; e.g. field
      	// "NO2" with unit "ug/m3" gives "NO2 (ug/m3)".
      	JCAxisTitle ytitle = new JCAxisTitle(model.getGraphDataModel().getCurrentYFieldName() + " (" + model.getGraphDataModel().getCurrentYFieldMU() + ")");
      	ytitle.setPlacement(2);
		ytitle.setRotation(3);
      	model.getChart().getDataView(0).getYAxis().setTitle(ytitle);

		model.getChart().setBatched(false);

		model.getViewModel().getView().setCursor(null);

    }
	
}
