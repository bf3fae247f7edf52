/*
 * Shows or hides the vertical grid of the first data view to match the selection state of the
 * button that fired the action, inside one chart batch and under a wait cursor.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public class VerticalGridFunc extends AbstractInstantFunc
{
	private GraphViewManagerModel model = null;
	
	
	public VerticalGridFunc(GraphViewManagerModel mdl)
    {
        super(mdl);
        model = mdl;
        // Unlike its sibling functions, this one looks the name up through i18n instead of storing
        // the key.
        putValue(NAME, i18n.getString("j3.graph.func.inst.verticalgrid"));
        putValue(SMALL_ICON, null);
    }
	
	public void actionPerformed(ActionEvent e)
    {
		model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		model.getChart().setBatched(true);
		// The event source must be an AbstractButton, or the cast fails.
		model.getChart().getDataView(0).getXAxis().setGridVisible(((AbstractButton)e.getSource()).isSelected());
		model.getChart().setBatched(false);

		model.getViewModel().getView().setCursor(null);
    }
}
