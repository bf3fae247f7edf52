/*
 * Manages a geographic report view for gridded math-model results: static factories build a
 * manager, optionally from a GridReportResult turned into a GridLayerImpl by buildGridLayer, and
 * each manager creates one model (PublicModel) and one view (MathModelView) on first use. Every
 * factory stores the system's layer set manager in a static field, which an anonymous subclass
 * returns from getLocalLayerSetManager; the constructors call that method. The model is the view's
 * link back to the manager: it reads and writes the two-part title in reportTitle, exposes the
 * grid result, switches pan/zoom/undo functions for vertical mode, and supplies the v1.0 persister
 * and report file configuration.
 */
package j3.mathmodel;

import j3.frontend.result.GridParameter;
import j3.frontend.result.GridParameterData;
import j3.frontend.result.GridReportResult;
import j3.frontend.result.ReportResult;
import j3.geodata.manage.LocalLayerSetManager;
import j3.mathmodel.data.InvalidFormatDataException;
import j3.mathmodel.geodata.GridLayerImpl;
import j3.report.J3GeoSystemManager;
import j3.report.ReportFileConfiguration;
import j3.report.ReportView;
import j3.report.ReportViewManagerModel;
import j3.report.ReportViewManagerModelPersister;
import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManager;
import j3.report.geo.func.inst.PanFunc;
import j3.report.geo.func.inst.RedoFunc;
import j3.report.geo.func.inst.UndoFunc;
import j3.report.geo.func.inst.UnzoomFunc;
import j3.report.geo.func.inst.ZoomFunc;

import java.io.File;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Gestore delle viste mathmodel
 *
 *
 */
public abstract class MathModelViewManager extends GeoReportViewManager {

    /**
     * nome del file del prodotto associato al view
     */
    File referFile = null;

    /**
     * nome del prodotto: data, modello, parametro
     */
    String reportTitle[] = null;

    /**
     * tabella inviata al gestore
     */
    private GridReportResult gridResult = null;

    /**
     * Set by every factory just before construction and read by their anonymous subclasses; being
     * static, the latest factory call decides what every manager built this way returns from
     * getLocalLayerSetManager.
     */
    private static LocalLayerSetManager sharedLayerSetManager = null;

    private LocalLayerSetManager layerSetManager = null;

    /**
     * Created on the first call to getReportViewManagerModel and reused afterwards.
     */
    private MathModelViewManager.PublicModel model = null;

    /**
     * Created once by buildView; showView and the model's setTitles use it directly.
     */
    MathModelView view;
    /**
     * Window title: the bundle title, followed by " - " and the main title when one is given.
     */
    String title = null;
    
  protected MathModelViewManager(J3GeoSystemManager system) {
      super(system);
      // reportTitle always has two entries: index 0 is the main title, index 1 the secondary one;
      // both start empty here.
      reportTitle = new String[2];
      reportTitle[0] = "";
      reportTitle[1] = "";
      title = view.getResourceBundle().getString("j3.mathmodel.title");
      // getLocalLayerSetManager dispatches to the factory's override, so sharedLayerSetManager
      // must be set before this constructor runs.
      layerSetManager = getLocalLayerSetManager();
      ((MathModelViewManagerModel) getReportViewManagerModel())
          .setLayerSetInterface(new LayerSetInterface());
  }

  /**
   * Costruisce il view manager a partire da un geolayer
   */
  protected MathModelViewManager(J3GeoSystemManager system, GridLayerImpl glayer,
                              String ftitle) {
      // The layer is added as a system layer only after the layer set interface has been put on
      // the model.
      super(system);
      reportTitle = new String[2];
      reportTitle[0] = ftitle;
      reportTitle[1] = "";
      title = view.getResourceBundle().getString("j3.mathmodel.title")
              + " - " + ftitle;
      layerSetManager = getLocalLayerSetManager();
      ((MathModelViewManagerModel) getReportViewManagerModel()).
              setLayerSetInterface(new LayerSetInterface());
      ((MathModelViewManagerModel) getReportViewManagerModel()).getLayerSetInterface().
              addSystemLayer(glayer, true);
  }

  /**
   * Costruisce un layer griglia a partire dai dati
   * @param result GridReportResult
   */
  static GridLayerImpl buildGridLayer(GridReportResult result) {

    // The same grid geometry is shared by the layer and by every parameter built below.
    GridConfiguration gconf = new GridConfiguration(result.getXOrig(),
        result.
        getYOrig(),
        result.getXStep(),
        result.getYStep(), result.getNumXStep(),
        result.getNumYStep(),
        result.getNumZStep());

    gconf.setGeoSystem(result.getGeoSystem());
    String[] hours = result.getHourList();
    GridParameter[] paramc = result.getParameterList();
    Vector lstparam = new Vector();
    int type;
    // Each parameter lists its own hours; its data for an hour are stored at that hour's index in
    // the result's full hour list.
    for (int i = 0; i < paramc.length; i++) {
      type = paramTypeOf(paramc[i].getType());
      String[] phours = paramc[i].getHours();
      GridParameterData[] datac = paramc[i].getHourList();
      SimpleParameter params =
          new SimpleParameter(paramc[i].getId(),
                              paramc[i].getName(),
                              paramc[i].getUm(),
                              type,
                              gconf, phours);
      params.setElaborations(paramc[i].getElaborationClassName());

      try {
        for (int j = 0; j < phours.length; j++) { // inserisce i dati di tutte le ore
          // If the hour is not in the list idx stays -1; with duplicate hours the last match wins,
          // e.g. hours {"00","06","06"} give idx 2 for "06".
          int idx = -1;
          for (int w = 0; w < hours.length; w++) {
            if (phours[j].equals(hours[w])) {
              idx = w;
            }
          }
          // Even types carry 2D values and odd types 3D; types 0 and 1 use one array, 2 to 5 two,
          // 6 to 9 three, e.g. type 8 passes getValues2D, getValues22D and getValues32D.
          if (type == 0) {
            params.addElement(datac[j].getValues2D(), idx);
          }
          else if (type == 1) {
            params.addElement(datac[j].getValues3D(), idx);
          }
          else if (type == 4
                   || type == 2) {
            params.addElement(datac[j].getValues2D(), datac[j].
                              getValues22D(), idx);
          }
          else if (type == 5
                   || type == 3) {
            params.addElement(datac[j].getValues3D(), datac[j].
                              getValues23D(), idx);
          }
          else if (type == 8
                   || type == 6) {
            params.addElement(datac[j].getValues2D(),
                              datac[j].getValues22D(),
                              datac[j].getValues32D(), idx);
          }
          else if (type == 9
                   || type == 7) {
            params.addElement(datac[j].getValues3D(),
                              datac[j].getValues23D(),
                              datac[j].getValues33D(), idx);
          }
          else {
            throw new InvalidFormatDataException();
          }
        }
        // The parameter is added only after all its hours have been stored.
        lstparam.addElement(params);
      }
      catch (InvalidFormatDataException e) {
        // A parameter whose data fail is left out of the layer and only logged; the loop goes on
        // with the next parameter.
        Logger.getLogger("j3.mathmodel").
            log(Priority.WARN,
                "MathModelViewManager:buildGridLayer: formato dei dati sconosciuto");
      }
    }
    // Copies the Vector into the SimpleParameter[] that GridLayerImpl takes.
    Object lstobj[] = lstparam.toArray();
    SimpleParameter lstparams[] = new SimpleParameter[lstobj.length];
    for (int i = 0; i < lstparams.length; i++) {
      lstparams[i] = (SimpleParameter) lstobj[i];
    }

    GridLayerImpl layer = new GridLayerImpl(hours, lstparams,
                                            gconf);
    layer.setLabel(ResourceBundle.getBundle("j3.mathmodel.resources.mathmodel").getString("j3.mathmodel.grid"));

    return layer;
  }

  protected ReportView buildView() {
    // Returns the same view on every call, so each manager builds at most one view.
    if(view != null) {
        return view;
    }
    view = new MathModelView((MathModelViewManagerModel)this.getReportViewManagerModel());
    return view;
  }

  /**
   * Synchronized on the class so that setting the static field and constructing the manager happen
   * as one step with respect to the other factories.
   */
  public static synchronized MathModelViewManager getMathModelViewManager(
      J3GeoSystemManager system) {
    sharedLayerSetManager = system.getLocalLayerSetManager();
    MathModelViewManager tvMgr = new MathModelViewManager(system) {
      protected LocalLayerSetManager getLocalLayerSetManager() {
        return MathModelViewManager.sharedLayerSetManager;
      }
    };
    return tvMgr;
  }

  public static synchronized MathModelViewManager getMathModelViewManager(
      J3GeoSystemManager system,
                                                           GridLayerImpl glayer,
                                                           String ftitle) {
    sharedLayerSetManager = system.getLocalLayerSetManager();
    MathModelViewManager tvMgr = new MathModelViewManager(system,
            glayer, ftitle) {
      protected LocalLayerSetManager getLocalLayerSetManager() {
        return MathModelViewManager.sharedLayerSetManager;
      }
    };
    return tvMgr;
  }

  public static synchronized MathModelViewManager getMathModelViewManager(
      J3GeoSystemManager system,
      GridReportResult result) {

    sharedLayerSetManager = system.getLocalLayerSetManager();
    MathModelViewManager tvMgr = new MathModelViewManager(system,
        MathModelViewManager.buildGridLayer(
        result), result.getTitle()) {
      protected LocalLayerSetManager getLocalLayerSetManager() {
        return MathModelViewManager.sharedLayerSetManager;
      }
    };
    // Set after construction, so getReportResult returns null for managers made by the other two
    // factories.
    tvMgr.gridResult = result;
    return tvMgr;
  }

  // tipi non riconosciuti ricadono sul tipo 0
  private static int paramTypeOf(int typein) {
    // Values 0 to 9 map to themselves, e.g. 7 stays 7, while 12 becomes 0.
    int type = 0;
    if (typein == 0) {
      type = 0;
    }
    else if (typein == 1) {
      type = 1;
    }
    else if (typein == 4) {
      type = 4;
    }
    else if (typein == 5) {
      type = 5;
    }
    else if (typein == 2) {
      type = 2;
    }
    else if (typein == 3) {
      type = 3;
    }
    else if (typein == 8) {
      type = 8;
    }
    else if (typein == 9) {
      type = 9;
    }
    else if (typein == 6) {
      type = 6;
    }
    else if (typein == 7) {
      type = 7;
    }
    return type;
  }

  public ReportViewManagerModel getReportViewManagerModel() {
    // Lazy creation: the first call builds the model and later calls return the same instance.
    if(model != null)
        return model;
    model = new MathModelViewManager.PublicModel();
    return model;
  }

  public void showView() {
    // The title and default function are set before the view becomes visible, and the default
    // layer is selected after; setCursor(null) lets the view take its parent's cursor.
    beforeShowView();
    view.setTitle(title, false);
    view.activeDefaultFunction();
    view.setVisible(true);
    view.selectDefaultLayer();
    view.setCursor(null);
  }

//-----------------------------------------------------------------------
// PUBLIC INTERFACES
//-----------------------------------------------------------------------

  protected class PublicModel extends GeoReportViewManager.PublicModel implements MathModelViewManagerModel{
      /**
       * The enclosing manager, whose fields this model reads and writes directly.
       */
      private final MathModelViewManager owner;
      protected PublicModel() {
          owner = MathModelViewManager.this;
      }
      
      /**
       * Attiva parte delle funzioni associate al mathmodel 3D.
       * @param enab boolean
       */
      @Override
      public void enableVerticalInstantFunc(boolean enab) {
          // activate ScrollBar
          super.getGeoPaintManager().enableScrollBar(enab);

          AbstractInstantFunc func = null;
          // Only pan, unzoom, zoom, undo and redo are switched; any other instant function keeps
          // its state.
          for (Iterator iter = owner.model.getViewModel().getInstantFuncList();
               iter.hasNext(); ) {
              func = (AbstractInstantFunc) iter.next();
              if (func instanceof PanFunc) {
                  func.setEnabled(enab);
              }
              if (func instanceof UnzoomFunc) {
                  func.setEnabled(enab);

              }
              if (func instanceof ZoomFunc) {
                  func.setEnabled(enab);
              }
              if (func instanceof UndoFunc) {
                  func.setEnabled(enab);
              }
              if (func instanceof RedoFunc) {
                  func.setEnabled(enab);
              }
          }
      }

      @Override
      public ReportViewManagerModelPersister getPersister() {
          return new MathModelViewManagerModelPersister_v10(this);
      }

      @Override
      public ReportFileConfiguration getReportFileConfiguration() {
          return new MathModelReportFile_v10(MathModelViewManager.this);
      }

      @Override
      public ReportResult getReportResult() {
          // Null unless the manager was built from a GridReportResult.
          return owner.gridResult;
      }

      @Override
      public int getReportType() {
          return 3;
      }

      @Override
      public String[] getTitles() {
          // Returns the manager's own array, not a copy, so changes made by the caller alter the
          // stored titles.
          return owner.reportTitle;
      }

      @Override
      public boolean isVerticalActive() {
          // Vertical mode is recognised from the class of the current geo configuration.
          return super.getGeoConfiguration() instanceof VerticalGeoConfiguration;
      }

      @Override
      public void setTitles(String ftitle, String stitle) {
          // A null argument leaves that title unchanged; a new main title also rebuilds the window
          // title, e.g. "Run A" gives "<bundle title> - Run A".
          if (ftitle != null) {
              owner.reportTitle[0] = ftitle;
              owner.title = owner.view.getResourceBundle().getString(
                      "j3.mathmodel.title") + " - " + ftitle;
              owner.view.setTitle(owner.title, false);
          }
          if (stitle != null) {
              owner.reportTitle[1] = stitle;
          }

          // The title strip is refilled and repainted even when both arguments are null.
          owner.view.fillTitle(owner.reportTitle[0], owner.reportTitle[1]);
          owner.view.repaintTitle();
      }   
      
  }
}
