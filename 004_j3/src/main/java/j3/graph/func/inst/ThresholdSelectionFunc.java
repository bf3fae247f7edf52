/*
 * Lets the user choose which chart thresholds are shown. actionPerformed copies the model's
 * thresholds into a Vector, records each one's visibility and passes the same objects to a
 * GenericSelectionDialog, which must change their visibility in place. If any flag differs
 * afterwards, it walks the thresholds again and shows or hides each referenced X axis inside one
 * chart batch. Every exit path clears the wait cursor.
 */
package j3.graph.func.inst;

import j3.graph.GraphThreshold;
import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

public class ThresholdSelectionFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
    public ThresholdSelectionFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.selectthreshold");
    }

    public void actionPerformed(ActionEvent e)
    {
    	model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	
    	Vector lelem = new Vector(); 
		for (Enumeration threshold=model.getThreshold(); threshold.hasMoreElements(); )
		{
			lelem.addElement(threshold.nextElement());
		}
    	if (lelem.isEmpty())
    	{
			UIUtils.showStandardInformationMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.graph.func.inst.thresholdnotenougth"));
			model.getViewModel().getView().setCursor(null);
			return;
    	}
    	// remember visibility before the dialog changes it
    	boolean[] visi = new boolean[lelem.size()];
    	for (int i=0; i<lelem.size(); i++)
    	{
    		// Each threshold is cast to SelectionElement here and to GraphThreshold below, so the
    		// objects in the enumeration must be both.
    		visi[i] = ((SelectionElement)lelem.elementAt(i)).isVisible();
    	}
		GenericSelectionDialog dialog = new GenericSelectionDialog(model.getViewModel().getView(), 
				i18n.getString("j3.graph.func.inst.thresholddialogtitle"), 
				i18n.getString("j3.graph.func.inst.thresholdremarklist"));
		dialog.setListSelectionElement(lelem);
		dialog.showDialog();
		
		// flag becomes true at the first element whose visibility differs from its recorded value;
		// e.g. recorded [true, false] and after the dialog [true, true] stops at index 1.
		boolean flag = false;
    	for (int i=0; i<lelem.size(); i++)
    	{
    		if (visi[i]!=((SelectionElement)lelem.elementAt(i)).isVisible())
    		{
    			flag = true;
    			break;
    		}
    	}
    	if (!flag)
    	{
    		model.getViewModel().getView().setCursor(null);
    		return;
    	}
    	
		model.getChart().setBatched(true);
		GraphThreshold thr = null;
		for (Enumeration threshold=model.getThreshold(); threshold.hasMoreElements(); )
		{
			thr = (GraphThreshold)threshold.nextElement();
			// The threshold's indexRef picks which X axis of the chart area takes on its
			// visibility.
			model.getChart().getChartArea().getXAxis(thr.getIndexRef()).setVisible(thr.isVisible());
		}
		model.getChart().setBatched(false);

		model.getViewModel().getView().setCursor(null);
		return;
    }
}
