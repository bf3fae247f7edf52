/*
 * Action that opens an export dialog for the graph data model's export text elements, or shows an
 * information message when there are none.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.util.UIUtils;
import j3.util.data.ExportTextElement;
import j3.util.ui.export.FieldsExportManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ExportFileFunc extends AbstractInstantFunc {

    /**
     * Static, so every instance of this action shares one export manager and its table list.
     */
    private static final FieldsExportManager exportManager = new FieldsExportManager();
    private GraphViewManagerModel model = null;

    public ExportFileFunc(GraphViewManagerModel mdl) {
        super(mdl);
        this.model = mdl;
        putValue(Action.NAME, "j3.graph.func.inst.export");
    }

    public void actionPerformed(ActionEvent e) {

        model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));

        ExportTextElement[] expElem = model.getGraphDataModel().getExportTextElements();
        // An empty array means there is nothing to export. The cursor is reset before the early
        // return because the reset at the end is skipped.
        if(expElem.length==0){
            UIUtils.showStandardInformationMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.graph.func.inst.noexportelements"));
            model.getViewModel().getView().setCursor(null);
            return;
        }
        // The current elements are handed to the shared manager before its dialog opens over the
        // view.
        exportManager.setTablesList(expElem);
        exportManager.showDialog(model.getViewModel().getView());

        model.getViewModel().getView().setCursor(null);
    }
}
