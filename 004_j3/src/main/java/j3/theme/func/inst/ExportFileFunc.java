/*
 * Opens the shared fields export dialog for the theme's export text elements, or shows an
 * information message when there are none. A wait cursor (Cursor 3) stays on until either
 * finishes.
 */
package j3.theme.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.theme.ThemeViewManagerModel;
import j3.util.UIUtils;
import j3.util.data.ExportTextElement;
import j3.util.ui.export.FieldsExportManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class ExportFileFunc extends AbstractInstantFunc
{

    /**
     * Static, so every instance hands its elements to the same export manager and opens it.
     */
    private static final FieldsExportManager exportManager = new FieldsExportManager();
    private ThemeViewManagerModel themeModel;

    public ExportFileFunc(ThemeViewManagerModel mdl)
    {
        super(mdl);
        themeModel = null;
        themeModel = mdl;
        putValue("Name", "j3.theme.func.inst.export");
    }

    public void actionPerformed(ActionEvent e)
    {
        themeModel.getViewModel().getView().setCursor(new Cursor(3));
        ExportTextElement expElem[] = themeModel.getThemeDataModel().getExportTextElements();
        if(expElem.length == 0)
        {
            UIUtils.showStandardInformationMessage(themeModel.getViewModel().getView(), themeModel.getViewModel().getView().getResourceBundle().getString("j3.app.name"), themeModel.getViewModel().getView().getResourceBundle().getString("j3.theme.func.inst.noexportelements"));
            themeModel.getViewModel().getView().setCursor(null);
            return;
        } else
        {
            // Replaces the manager's list with this theme's elements before the dialog is shown.
            exportManager.setTablesList(expElem);
            exportManager.showDialog(themeModel.getViewModel().getView());
            themeModel.getViewModel().getView().setCursor(null);
            return;
        }
    }

}
