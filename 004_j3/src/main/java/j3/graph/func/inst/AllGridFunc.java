/*
 * Action that toggles the grid on both axes of the chart's first data view and mirrors the new
 * state in the view's grid menu item, showing a wait cursor meanwhile.
 */
package j3.graph.func.inst;

import j3.graph.GraphView;
import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class AllGridFunc extends AbstractInstantFunc {

    private GraphViewManagerModel model = null;

    public AllGridFunc(GraphViewManagerModel mdl) {
        super(mdl);
        this.model = mdl;
        putValue(Action.NAME, "j3.graph.func.inst.allgrid");
        putValue(Action.SHORT_DESCRIPTION, "j3.graph.func.inst.ttallgrid");
        putValue("AIF_BIG_ICON", new ImageIcon(PrintFunc.class.getResource("resources/Grid24.gif")));
    }

    public void actionPerformed(ActionEvent e) {

        model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // If either axis grid is hidden, both are turned on; otherwise both are turned off. For
        // example, x shown and y hidden gives both shown, so the axes end up in step.
        boolean active = false;
        if(!model.getChart().getDataView(0).getXAxis().isGridVisible() || !model.getChart().getDataView(0).getYAxis().isGridVisible()){
            active = true;
        }
        model.getChart().getDataView(0).getXAxis().setGridVisible(active);
        model.getChart().getDataView(0).getYAxis().setGridVisible(active);
        ((GraphView)model.getViewModel().getView()).selectGridVHMenu(active);

        // A null cursor makes the view use its parent's cursor again.
        model.getViewModel().getView().setCursor(null);
    }
}
