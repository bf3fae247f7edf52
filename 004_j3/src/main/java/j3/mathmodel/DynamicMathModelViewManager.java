/*
 * Creates view managers for a grid report result, each bound to a LocalLayerSetManager made for
 * that call, and opens the manager's view at given screen bounds.
 */
package j3.mathmodel;

import j3.frontend.result.GridReportResult;
import j3.mathmodel.geodata.GridLayerImpl;
import j3.mathmodel.geodata.LocalLayerSetManager;
import j3.report.J3GeoSystemManager;
import j3.report.PosizionableReportViewManager;

import java.awt.Rectangle;

public abstract class DynamicMathModelViewManager extends MathModelViewManager
implements PosizionableReportViewManager {
    private static LocalLayerSetManager layerSetManager = null;
    
    public DynamicMathModelViewManager(J3GeoSystemManager system, GridLayerImpl glayer,  String ftitle) {
        super(system, glayer, ftitle);
    }
    
    /**
     * Every call replaces the static layerSetManager, and each manager built here keeps the one
     * stored by its own call. So each of them returns its own layer set manager.
     */
    public synchronized static MathModelViewManager getMathModelViewManager(J3GeoSystemManager system, GridReportResult result, String type) {
        layerSetManager = new LocalLayerSetManager(system.getLocalLayerSetManager(), type);
        final LocalLayerSetManager ownLayerSetManager = layerSetManager;
        DynamicMathModelViewManager tvMgr = new DynamicMathModelViewManager(system, buildGridLayer(result), result.getTitle()) {
            protected j3.geodata.manage.LocalLayerSetManager getLocalLayerSetManager() {
                return ownLayerSetManager;
            }
        };
        return tvMgr;
    }
    
    /**
     * Content is built before the title and default function are applied, and the view is packed
     * before setBounds so the given bounds replace the packed size. The default layer is selected
     * only after the view is visible, and a null cursor makes the view use its parent's cursor.
     */
    public synchronized void showView(Rectangle bounds) {
        view.buildContent();
        view.setTitle(title, false);
        view.activeDefaultFunction();
        view.pack();
        view.setBounds(bounds);
        view.setVisible(true);
        view.selectDefaultLayer();
        view.setCursor(null);
    }
}
