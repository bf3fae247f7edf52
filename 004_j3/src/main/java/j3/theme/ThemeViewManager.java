package j3.theme;

import j3.frontend.result.ColumnInfoReportResult;
import j3.frontend.result.ReportResult;
import j3.frontend.result.ThemeReportResult;
import j3.report.J3GeoSystemManager;
import j3.report.ReportFileConfiguration;
import j3.report.ReportView;
import j3.report.ReportViewManagerModel;
import j3.report.ReportViewManagerModelPersister;
import j3.report.geo.GeoReportViewManager;
import j3.theme.data.DefaultThemeDataModel;
import j3.theme.data.ThemeDataModel;
import j3.theme.geodata.LocalLayerSetManager;
import j3.theme.geodata.ThemeGeoData;
import j3.theme.geodata.UnavailableThemeLayerException;
import j3.util.UIUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * Base for theme views. Instances come from the static factories, which subclass it anonymously so
 * that getLocalLayerSetManager returns the static sharedLayerSetMgr.
 */
public abstract class ThemeViewManager extends GeoReportViewManager {
  // layer set manager condiviso con l'istanza in costruzione
  private static LocalLayerSetManager sharedLayerSetMgr = null;
  // theme view title
  String title = null;
  // view
  ThemeView view;
  // reference file
  File referFile = null;
  // theme data model
  ThemeDataModel dataModel = null;
  // report titles
  String[] reportTitle = null;
  // result of an executed report
  private ThemeReportResult reportResult = null;
  // layer set manager
  private LocalLayerSetManager layerSetMgr = null;
  // public model
  private ThemeViewManager.PublicModel publicModel = null;
  // flag if view is shown
  boolean viewShown = false;


  /**
   * The factory must set sharedLayerSetMgr first. Line 65 reads it through the overridden
   * getLocalLayerSetManager before the subclass body runs, so the override may use only static
   * state, not instance fields.
   */
  protected ThemeViewManager(J3GeoSystemManager    system,
      ThemeDataModel dmodel,
      String         ftitle,
      String         stitle
      ) {

    super(system);

    // Index 0 holds the first title and index 1 the second. getTitles, setTitles and the persister
    // rely on this order.
    reportTitle = new String[2];
    reportTitle[0] = ftitle;
    reportTitle[1] = stitle;

    title = view.getResourceBundle().getString
        ("j3.theme.title") + " - " + ftitle;

    dataModel = dmodel;
    layerSetMgr = (LocalLayerSetManager)getLocalLayerSetManager();

    viewShown  = false;
  }


  /**
   * data[0] holds the child geo codes and data[i + 1] holds the values of column i, so data needs
   * column.length + 1 rows. With 3 columns, rows 0 to 3 are read.
   */
  protected static DefaultThemeDataModel buildDataModel(ThemeReportResult result) {

    String[][] data = result.getData();
    ColumnInfoReportResult[] column = result.getColumnInfo();

    DefaultThemeDataModel dataModel = new DefaultThemeDataModel();

    dataModel.setParameter(result.getReportId());
    dataModel.setContainer(result.getGeoParentClassName(),
                           result.getGeoParentId());
    dataModel.addCodes(result.getGeoChildClassName(), data[0]);

    int cdataType;                          // Codice Tipo di Dato
    ColumnInfoReportResult infoCF = null;   // Column Info
    SimpleColumnThemeDataInformation info = null;
    for (int i = 0; i < column.length; i++) {
      infoCF = (ColumnInfoReportResult) column[i];
      // Data type 3 maps to column kind 1; every other type maps to 0.
      if ((int) infoCF.getDataType() == 3) {
        cdataType = 1;
      }
      else {
        cdataType = 0;
      }
      // Costruire l'oggetto che contiene le informazioni della colonna
      info = new SimpleColumnThemeDataInformation
             (cdataType    ,             // tipo di colonna: misura o attributo
              infoCF.getName ()     ,    // il nome
              infoCF.getLabel()     ,    // l'etichetta
              infoCF.getMeasureUnit() ,  // unità di misura
              infoCF.getTemplateFormat(),
              infoCF.getTemplateFormatShow());
      // Aggiungere l'informazione di colonna
      dataModel.addColumnData(
          result.getGeoChildClassName(), info, data[i + 1]);
    }

    return dataModel;
  }

  /**
   * Builds the view once and returns the same instance afterwards.
   */
  protected ReportView buildView() {

    if (view != null) {
      return view;
    }
    view = new ThemeView((ThemeViewManagerModel)getReportViewManagerModel());
    return view;
  }

  /**
   * Creates one PublicModel on first use and reuses it, so every caller shares a single model.
   */
  public ReportViewManagerModel getReportViewManagerModel() {

    if (publicModel != null) {
      return publicModel;
    }
    publicModel = new ThemeViewManager.PublicModel();
    return publicModel;
  }


  /**
   * Returns null when the vector layer set cannot be verified for the child and parent classes.
   * Synchronized because sharedLayerSetMgr is written here and read by the constructor, and a
   * concurrent call could swap it in between.
   */
  public static synchronized ThemeViewManager
      getThemeViewManager(J3GeoSystemManager system, ThemeReportResult result) {

    String[] contentKey = new String[] {
      result.getGeoChildClassName()};
    String containerKey = result.getGeoParentClassName();

    DefaultThemeDataModel dataModel = buildDataModel(result);
    LocalLayerSetManager llsMgr = new LocalLayerSetManager(
        system.getLocalLayerSetManager(), dataModel);

    if (!llsMgr.verifyLayerSetVector(contentKey, containerKey)) {
      return null;
    }

    // Must be set before construction, which reads it through the override.
    sharedLayerSetMgr = llsMgr;
    ThemeViewManager tvMgr = new ThemeViewManager
        (system,
         dataModel,
         result.getFirstTitle(),
         result.getSecondTitle()) {

      protected j3.geodata.manage.LocalLayerSetManager getLocalLayerSetManager() {
        return ThemeViewManager.sharedLayerSetMgr;
      }
    };

    tvMgr.view.fillTitle(result.getFirstTitle(), result.getSecondTitle());

    // Only this factory stores a result; the no-result factory leaves it null.
    tvMgr.reportResult = result;
    return tvMgr;
  }

  /**
   * Builds a manager with no data model, empty titles and a layer set manager without theme data.
   */
  static synchronized ThemeViewManager
      getThemeViewManager(J3GeoSystemManager system) {

    // oggetto predefinito.  Setto null come parametro locale
    sharedLayerSetMgr = new LocalLayerSetManager(
        system.getLocalLayerSetManager(), null);

    ThemeViewManager tvMgr = new ThemeViewManager
        (system,
         null,
         "",
         "") {
      protected j3.geodata.manage.LocalLayerSetManager getLocalLayerSetManager() {
        return ThemeViewManager.sharedLayerSetMgr;
      }
    };

    return tvMgr;
  }

  /**
   * The view is prepared, titled, given its default function and made visible. Only then is the
   * vector menu synced with the layer set state.
   */
  public void showView() {

    // prepara la vista e ne imposta il titolo
    beforeShowView();
    view.setTitle(title, false);

    // attiva la funzione di default
    view.activeDefaultFunction();

    view.setVisible(true);

    // Se il layerset vettoriale è già caricato si allinea il menu
    // vettoriale, altrimenti si seleziona il livello predefinito.

    ResourceBundle i18n = view.getResourceBundle();
    if (layerSetMgr.isVectorLayerSetLoaded()) {

      // Predispondo il men vettoriale la sola funzione corretta
      AbstractButton menu = null;
      Enumeration allVectorMenu = view.getAllVectorMenu();
      while (allVectorMenu.hasMoreElements()) {
        menu = (AbstractButton)allVectorMenu.nextElement();
        // An empty key means no vector layer set is active, so only the VECTOR_NOTHING entry is
        // selected.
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
        // On an unavailable layer the user gets a message and the cursor is reset, but the view
        // stays open.
        view.selectDefaultLayer();
      } catch (UnavailableThemeLayerException e) {
        UIUtils.showStandardErrorMessage(
            view, i18n.getString("j3.app.name"),
            i18n.getString("j3.theme.unavailablelayer"));

        //abilita il cursore a funzioni normali (freccia)
        view.setCursor(null);

      }
    }
    // Set last, so setTitles repaints the title only after the view has been shown.
    viewShown  = true;
  }

  protected class PublicModel
      extends GeoReportViewManager.PublicModel
      implements ThemeViewManagerModel {

    protected PublicModel() {
      super();
    }

    public ReportViewManagerModelPersister getPersister() {
      return new ThemeViewManagerModelPersister_v10(this);
    }

    /**
     * Restituisce la configurazione del file di report.
     * @return la ReportFileConfiguration del report.
     */
    public ReportFileConfiguration getReportFileConfiguration() {
      return new ThemeReportFile_v10(ThemeViewManager.this);
    }

    public ReportResult getReportResult() {
      return reportResult;
    }

    public int getReportType() {
      return 1;
    }

    /**
     * Restituisce il modello di dati di un tema.
     * @return il ThemeDataModel di questo tema.
     */
    public ThemeDataModel getThemeDataModel() {
      return dataModel;
    }

    public String[] getTitles() {
      return reportTitle;
    }

    /**
     * Setta il modello di dati.
     * @param dModel il nuovo modello di dati
     */
    public void setThemeDataModel(ThemeDataModel dModel) {
      // The field is replaced for any value; the layer set manager follows only when the value is
      // a ThemeGeoData.
      dataModel = dModel;

      // se il modello di dati non è un ThemeGeoData il layer set manager
      // non viene aggiornato

      if (!(dModel instanceof ThemeGeoData)) {
        return;
      }

      // aggiorna il modello di dati nel layer set manager
      layerSetMgr.setThemeGeoData((ThemeGeoData)dModel);
    }

    /**
     * Setta i titoli del tema.
     * @param ftitle il primo titolo (se null non considerarlo)
     * @param stitle il secondo titolo (se null non considerarlo)
     */
    public void setTitles(String ftitle, String stitle) {

      // Se le stringhe sono <null> non effettuare l'aggiornamneto
      reportTitle[0] = (ftitle == null ? reportTitle[0] : ftitle);
      reportTitle[1] = (stitle == null ? reportTitle[1] : stitle);

      // The window title uses only the first title.
      title = view.getResourceBundle().getString
          ("j3.theme.title") + " - " + reportTitle[0];
      view.setTitle(title, false);
      view.fillTitle(reportTitle[0], reportTitle[1]);

      // Effettua il repaint del titolo se la schermata è già stata attivata
      if (viewShown) {
        view.repaintTitle();
      }

      return;
    }

  }

}
