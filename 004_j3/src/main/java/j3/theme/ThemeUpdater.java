package j3.theme;

import j3.frontend.result.ThemeReportResult;
import j3.report.ReportUpdater;
import j3.report.UpdatableReport;
import j3.theme.geodata.LocalLayerSetManager;

/**
 * Aggiorna un tema aggiornabile con un nuovo risultato: nuovo modello di
 * dati, nuovi titoli, scale dei layer del tema ricalcolate e ridisegno.
 */
public class ThemeUpdater implements ReportUpdater {

  private ThemeReportResult result = null;

  public ThemeUpdater(ThemeReportResult result) {
    this.result = result;
  }

  /**
   * false se il report non e' un tema aggiornabile.
   */
  public boolean update(UpdatableReport report) {
    if (!(report instanceof UpdatableThemeViewManager)) {
      return false;
    }
    UpdatableThemeViewManager tvMgr = (UpdatableThemeViewManager) report;
    ThemeViewManagerModel model = (ThemeViewManagerModel) tvMgr.getReportViewManagerModel();

    model.setThemeDataModel(ThemeViewManager.buildDataModel(result));
    ((LocalLayerSetManager) model.getLocalLayerSetManager()).rebuildThemeLayers();
    model.setTitles(result.getFirstTitle(), result.getSecondTitle());
    model.repaintLegend();
    model.repaint();
    return true;
  }
}
