/*
 * Lets the user switch which named data set drives the theme display. It lists the names the theme
 * data model offers in a DataSelectionDialog. On a changed choice it stores the new name,
 * recomputes the theme layers' scales, and retitles and repaints the view. A wait cursor is shown
 * meanwhile and reset on both the early-return and normal paths.
 */
package j3.theme.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.theme.ThemeViewManagerModel;
import j3.theme.geodata.LocalLayerSetManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class DataSelectionFunc extends AbstractInstantFunc
{

    private ThemeViewManagerModel themeModel;
    /**
     * Title captured before the first change, so each new title is built from it rather than from
     * an already suffixed one.
     */
    private String baseTitle;

    public DataSelectionFunc(ThemeViewManagerModel mdl)
    {
        super(mdl);
        themeModel = null;
        baseTitle = null;
        themeModel = mdl;
        putValue("Name", "j3.theme.func.inst.dataselect");
        putValue("SmallIcon", null);
        baseTitle = null;
    }

    public void actionPerformed(ActionEvent e)
    {
        themeModel.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(3));
        String datan[] = themeModel.getThemeDataModel().getAvailableNameData();
        // With fewer than two names there is nothing to switch between, so only an information
        // message (type 1) is shown.
        if(datan.length < 2)
        {
            ResourceBundle li18n = themeModel.getViewModel().getView().getResourceBundle();
            JOptionPane.showMessageDialog(themeModel.getViewModel().getView(), li18n.getString("msg.NoDataFields"), i18n.getString("j3.app.name"), 1);
            themeModel.getViewModel().getView().setCursor(null);
            return;
        }
        String currDatan = themeModel.getThemeDataModel().getCurrentNameData();
        DataSelectionDialog dialog = new DataSelectionDialog(themeModel.getViewModel().getView(), "j3.theme.func.inst.datafield");
        dialog.setListData(datan, currDatan);
        dialog.pack();
        // Packing can leave the dialog narrow, so its width is raised to at least 220 pixels and
        // its height is kept.
        if(dialog.getSize().width < 220)
            dialog.setSize(220, dialog.getSize().height);
        dialog.setVisible(true);
        // Acts only on OK (status 0) with a selection that differs from the current name.
        if(dialog.getStatus() == 0 && dialog.getSelectedData() != null && !dialog.getSelectedData().equals(currDatan))
        {
            if(baseTitle == null)
                baseTitle = themeModel.getTitles()[1];
            // This must come before the rebuild below, which reads the theme data to recompute
            // each theme layer's scale.
            themeModel.getThemeDataModel().setCurrentNameData(dialog.getSelectedData());
            ((LocalLayerSetManager)themeModel.getLocalLayerSetManager()).rebuildThemeLayers();
            // Example: base title "Map" with selection "pop" gives "Map - pop"; choosing "area"
            // later gives "Map - area", not "Map - pop - area".
            themeModel.setTitles(null, (new StringBuffer()).append(baseTitle).append(" - ").append(dialog.getSelectedData()).toString());
            themeModel.repaintLegend();
            themeModel.repaint();
            themeModel.getViewModel().getView().setCursor(null);
        } else
        {
            themeModel.getViewModel().getView().setCursor(null);
        }
    }
}
