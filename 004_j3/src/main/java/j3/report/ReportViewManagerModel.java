/*
 * Declares what a report's controller exposes to its view and to the rest of the system: report
 * type, titles, image rendering, undo support, persistence, file configuration, result data and
 * the owning J3GeoSystemManager. ReportViewManager's PublicModel supplies the lifecycle, undo and
 * navigation parts.
 */
package j3.report;

import j3.frontend.result.ReportResult;

import java.awt.Image;
import java.io.File;

import javax.swing.undo.UndoableEdit;

public interface ReportViewManagerModel {
    /**
     * Codes returned by getReportType; they differ from ThesaurusReportFile's TYPE constants,
     * which start at 1 and skip 2.
     */
    public static final int REPORT_TYPE_MAIN = 0;

    public static final int REPORT_TYPE_THEME = 1;

    public static final int REPORT_TYPE_GRAPH = 2;

    public static final int REPORT_TYPE_MATHMODEL = 3;

    abstract public void beforeShowView();

    abstract public void closeReport();

    abstract public File getDefaultSaveDirectory();

    abstract public int getReportType();

    abstract public J3GeoSystemManager getJ3GeoSystemManager();

    abstract public ReportViewManagerModelPersister getPersister();

    abstract public ReportUndoManager getReportUndoManager();

    abstract public ReportViewManager getReportViewManager();

    abstract public ReportViewModel getViewModel();

    abstract public Image buildViewImage();

    abstract public String[] getTitles();

    abstract public void postEdit(UndoableEdit edit);

    abstract public ReportResult getReportResult();

    abstract public ReportFileConfiguration getReportFileConfiguration();

    abstract public Image buildImage();
}
