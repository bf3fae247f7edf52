/*
 * Shows a wind rose for one data sequence the user picks. actionPerformed collects the names of
 * the visible sequences and asks for one through a SequenceWindSelectionDialog. It finds the
 * pick's position in that list, passes the position and name to showWindRose(true, ...) and
 * disables every MarkerFunc. If no sequence is visible or nothing valid is chosen, it calls
 * selectWindMenu on the view and returns without changing the chart.
 */
package j3.graph.func.inst;

import j3.graph.GraphView;
import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class ViewWindRoseFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public ViewWindRoseFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        putValue(NAME, "j3.graph.func.inst.viewwindrose");
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {
		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

    	Vector lelem = new Vector(); 
    	SelectionElement selElem = null;
		for (Enumeration graphSequenceData=model.getGraphDataModel().getGraphSequenceData(); graphSequenceData.hasMoreElements(); )
		{
			selElem =((SelectionElement)graphSequenceData.nextElement());
			if (selElem.isVisible())
			{
				// Only names are kept, so the index passed on later counts visible sequences only.
				// With A hidden and B, C visible, the list is [B, C] and choosing C gives 1.
				lelem.addElement(selElem.getName());
			}
		}
    	if (lelem.isEmpty())
    	{
			UIUtils.showStandardInformationMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.graph.func.inst.sequencenotenougth"));
			((GraphView)model.getViewModel().getView()).selectWindMenu();
			model.getViewModel().getView().setCursor(null);
			return;
    	}

    	String[] seqNames = new String[lelem.size()];
    	for (int i=0; i<lelem.size(); i++)
    	{
    		seqNames[i] = (String)lelem.elementAt(i);
    	}

		SequenceWindSelectionDialog dialog = new SequenceWindSelectionDialog(model.getViewModel().getView(), 
				i18n.getString("j3.graph.func.inst.seqwinddialogtitle"));
		dialog.setListData(seqNames);
		dialog.showDialog();
		
		String seqSel = dialog.getSelectedData();
		
		int idx = -1;
    	// The loop has no break, so if names repeat, the last match wins. A null selection matches
    	// nothing and leaves idx at -1.
    	for (int i=0; i<seqNames.length; i++)
    	{
			if (seqNames[i].equals(seqSel))
			{
				idx = i;
			}
    	}

		if (idx == -1)
		{
			((GraphView)model.getViewModel().getView()).selectWindMenu();
			model.getViewModel().getView().setCursor(null);
			return;
		}

		model.showWindRose(true,idx, seqNames[idx]);

		AbstractInstantFunc func = null;
		for (Iterator it_list=model.getViewModel().getInstantFuncList(); it_list.hasNext(); )
		{
			func = (AbstractInstantFunc)it_list.next();
			if (func instanceof MarkerFunc)
			{
				func.setEnabled(false);
			}
		}

		model.getViewModel().getView().setCursor(null);
    }
	
}
