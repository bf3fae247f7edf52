/*
 * Action that switches the graph model's axis-zero setting to match the selected state of the
 * button that fired it, showing a wait cursor during the change.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class AxisZeroFunc extends AbstractInstantFunc {

    private GraphViewManagerModel model = null;

    public AxisZeroFunc(GraphViewManagerModel mdl) {
        super(mdl);
        this.model = mdl;
        putValue(Action.NAME, "j3.graph.func.inst.axiszero");
    }

    public void actionPerformed(ActionEvent e) {
        model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The event source must be an AbstractButton, such as a toggle button or check box item;
        // any other source throws ClassCastException.
        model.setAxisZero(((AbstractButton)e.getSource()).isSelected());
        model.getViewModel().getView().setCursor(null);
    }
}
