/*
 * Manages a theme map report that accepts updates. A static factory first checks that a vector
 * layer set exists for the report's geographic classes. It then hands that layer set manager to
 * the new instance through a static field, which is read while the instance is being constructed.
 * The model asks the user before closing. getUpdater wraps a new theme result, and
 * showView(Rectangle) opens the window at given bounds and aligns the vector menu with the loaded
 * layer set.
 */
package j3.theme;

import j3.frontend.result.ReportResult;
import j3.frontend.result.ThemeReportResult;
import j3.geodata.manage.LocalLayerSetManager;
import j3.report.J3GeoSystemManager;
import j3.report.PosizionableReportViewManager;
import j3.report.ReportUpdater;
import j3.report.ReportViewManagerModel;
import j3.report.UpdatableReport;
import j3.theme.data.DefaultThemeDataModel;
import j3.theme.data.ThemeDataModel;
import j3.theme.geodata.UnavailableThemeLayerException;
import j3.theme.geodata.UpdatableLocalLayerSetManager;
import j3.util.UIUtils;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;

public abstract class UpdatableThemeViewManager extends ThemeViewManager
  implements UpdatableReport, PosizionableReportViewManager {

  /**
   * Read by the factory's anonymous getLocalLayerSetManager override, so it must be assigned
   * before construction starts.
   */
  private static UpdatableLocalLayerSetManager sharedLayerSetMgr = null;
  /**
   * The shared manager, cast to the updatable type; showView(Rectangle) queries it for the loaded
   * vector layer set.
   */
  protected UpdatableLocalLayerSetManager layerSetMgr = null;

  protected UpdatableThemeViewManager(
      J3GeoSystemManager system,
      ThemeDataModel     dmodel,
      String             ftitle,
      String             stitle) {

    super(system, dmodel, ftitle, stitle);
      // This call dispatches to the anonymous override, which returns the static field.
      layerSetMgr = (UpdatableLocalLayerSetManager)getLocalLayerSetManager();
  }

  public ReportViewManagerModel getReportViewManagerModel() {
    // Builds a new model on every call instead of reusing one.
    return new UpdatableThemeViewManager.PublicModel();
  }

  protected class PublicModel
    extends ThemeViewManager.PublicModel
    implements UpdatableThemeViewManagerModel {

    protected PublicModel() {
      super();
    }

    /**
     * With flag false the report closes without asking. Otherwise it closes only when the
     * confirmation returns 0 or 1, and any other return leaves it open.
     */
    public void closeReport(boolean flag) {
      if (!flag) {
        super.closeReport();
        return;
      }

      ResourceBundle i18n = view.getResourceBundle();
      int result = UIUtils.showStandardConfirmMessage(
        view,
        i18n.getString("j3.app.name"),
        i18n.getString("j3.theme.closecurrentalarm"),
        1
      );

      if (result == 1) {
        // super.closeReport() reaches the inherited close, not the overriding closeReport() below,
        // so the user is asked only once.
        super.closeReport();
      }
      if (result == 0) {
        super.closeReport();
      }
    }

    /**
     * Always asks first, with the same 0-or-1 rule as closeReport(boolean).
     */
    public void closeReport() {
      ResourceBundle i18n = view.getResourceBundle();
      int result = UIUtils.showStandardConfirmMessage(
        view,
        i18n.getString("j3.app.name"),
        i18n.getString("j3.theme.closecurrentalarm"),
        1
      );

      if (result == 1) {
        super.closeReport();
      }
      if (result == 0) {
        super.closeReport();
      }
    }
  }

  /**
   * Returns null when no vector layer set matches the result's child class within its parent
   * class. It is synchronized so that no other call can replace the static manager between its
   * assignment and the construction that reads it.
   */
  public static synchronized UpdatableThemeViewManager getUpdatableThemeViewManager(
      J3GeoSystemManager  system,
      ThemeReportResult   result) {

    String[] contentKey = new String[] {
      result.getGeoChildClassName()};
    String containerKey = result.getGeoParentClassName();

    DefaultThemeDataModel dataModel = ThemeViewManager.buildDataModel(result);
    UpdatableLocalLayerSetManager llsMgr =
      new UpdatableLocalLayerSetManager(
        system.getLocalLayerSetManager(), dataModel);

    if (!llsMgr.verifyLayerSetVector(contentKey, containerKey)) {
      return null;
    }

    sharedLayerSetMgr = llsMgr;
    UpdatableThemeViewManager tvMgr = new UpdatableThemeViewManager
        (system,
         dataModel,
         result.getFirstTitle(),
         result.getSecondTitle()) {

      protected LocalLayerSetManager getLocalLayerSetManager() {
        return UpdatableThemeViewManager.sharedLayerSetMgr;
      }
    };

    tvMgr.view.fillTitle(result.getFirstTitle(), result.getSecondTitle());
    return tvMgr;
  }


  public ReportUpdater getUpdater(ReportResult result) {

    // Any other result type, and null, yields no updater.
    if (!(result instanceof ThemeReportResult)) {
      return null;
    }

    return new ThemeUpdater((ThemeReportResult)result);

  }

  public void showView(Rectangle bounds) {

    // The content is built and the bounds are set before the window becomes visible, so it opens
    // already in place.
    view.buildContent();
    view.setTitle(title, false);
    view.activeDefaultFunction();
    view.setBounds(bounds);

    view.setVisible(true);


  // Se il layerset vettoriale è già caricato si allinea il menu
  // vettoriale, altrimenti si seleziona il livello predefinito.

  ResourceBundle i18n = view.getResourceBundle();
  // Selects the menu item whose action command equals the current vector layer set key, or the
  // VECTOR_NOTHING item when that key is empty.
  if (layerSetMgr.isVectorLayerSetLoaded()) {

    // Predispondo il men vettoriale la sola funzione corretta
    AbstractButton menu = null;
    Enumeration allVectorMenu = view.getAllVectorMenu();
    while (allVectorMenu.hasMoreElements()) {
      menu = (AbstractButton)allVectorMenu.nextElement();
      if (layerSetMgr.getCurrentVectorLayerSetKey().equals("")) {
        // Nothing da attivare
        if (menu.getActionCommand().equals("VECTOR_NOTHING")) {
          menu.setSelected(true);
        }
      }
      else {
        //  Solo quella attiva da attivare
        if (menu.getActionCommand().equals(
            layerSetMgr.getCurrentVectorLayerSetKey())) {
          menu.setSelected(true);
        }
      }
    } // termina il ciclo per il menu

  }
  else {
    // seleziona il livello predefinito
    try {
      view.selectDefaultLayer();
    } catch (UnavailableThemeLayerException e) {
      UIUtils.showStandardErrorMessage(
                  view, i18n.getString("j3.app.name"),
                  i18n.getString("j3.theme.unavailablelayer"));

      //abilita il cursore a funzioni normali (freccia)
      view.setCursor(null);
    }
  }
  // an update's setTitles repaints the title from now on
  viewShown = true;
  }
}
