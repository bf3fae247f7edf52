/*
 * Lets the user pick which field the Y axis plots. With fewer than two Y fields it only shows a
 * message; otherwise it opens an AxisDataDialog preset to the current field. If the dialog returns
 * status 0 with a different field, it sets that field, resets the Y scale to code 0, syncs the
 * scale menu and rebuilds the axis title, all in one chart batch. Any other outcome leaves the
 * chart unchanged.
 */
package j3.graph.func.inst;

import com.klg.jclass.chart.JCAxisTitle;

import j3.graph.GraphView;
import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class YAxisDataSelectionFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public YAxisDataSelectionFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.ydatasel");
        // The icon path is resolved relative to this class's package.
        putValue(SMALL_ICON, new ImageIcon(YAxisDataSelectionFunc.class.getResource("resources/Properties16.gif")));
    }
	
	public void actionPerformed(ActionEvent e)
    {
    	model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));


		// check if number of elements is sufficient
		if (model.getGraphDataModel().getListYFieldName().length < 2)
		{
			UIUtils.showStandardInformationMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.graph.func.inst.ydatanotenougth"));
			model.getViewModel().getView().setCursor(null);
			return;
		}

		
		AxisDataDialog dialog = new AxisDataDialog(model.getViewModel().getView(), 
				i18n.getString("j3.graph.func.inst.axisdatadialogtitle"));
		dialog.setListData(model.getGraphDataModel().getListYFieldName(), model.getGraphDataModel().getCurrentYFieldName());
    	dialog.showDialog();
    	
    	// Status 0 is the only dialog result that applies a change.
    	if (dialog.getStatus() == 0)
    	{
    		// Choosing the current field again returns early, so the scale is not reset for
    		// nothing.
    		if (dialog.getSelectedData().equals(model.getGraphDataModel().getCurrentYFieldName()))
    		{
    			model.getViewModel().getView().setCursor(null);
    			return;
    		}
    		
    		// set in batched mode
    		model.getChart().setBatched(true);

    		// Data
    		model.getGraphDataModel().setCurrentYFieldName(dialog.getSelectedData());

    		// back to automatic scale
    		model.setYAxisScale(0);
    		((GraphView)model.getViewModel().getView()).selectYAxisScaleMenu(model.getGraphRanges().getTypeYRange());

    		
          	// The title is built after setCurrentYFieldName, so its name and unit come from the
          	// newly chosen field.
          	JCAxisTitle ytitle = new JCAxisTitle(model.getGraphDataModel().getCurrentYFieldName() + " (" + model.getGraphDataModel().getCurrentYFieldMU() + ")");
          	ytitle.setPlacement(2);
			ytitle.setRotation(3);
          	model.getChart().getDataView(0).getYAxis().setTitle(ytitle);
    		
    		// set not in batched mode
    		model.getChart().setBatched(false);

    	}

    	model.getViewModel().getView().setCursor(null);

    }
}
