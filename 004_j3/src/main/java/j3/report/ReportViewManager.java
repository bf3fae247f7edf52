/*
 * Owns one report window and its undo history. The constructor builds the view through the
 * subclass, registers the subclass's model as the window listener, and connects an
 * UndoableEditSupport to a local undo manager. Edits posted through the model reach that manager,
 * which enables or disables the registered undo and redo actions after each change. Content is
 * built on the first beforeShowView, and closing the window hides, disposes and unregisters the
 * report.
 */
package j3.report;

import j3.report.func.inst.AbstractInstantFunc;
import j3.system.SystemProperties;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public abstract class ReportViewManager {

    public static final String DIR_SAVE_DEFAULT = "app.dir.savedata";

    private boolean contentBuilt = false;

    private ResourceBundle resourceBundle;

    private ReportView view = null;

    private UndoableEditSupport undoSupport = null;

    private LocalUndoManager undoManager = null;

    protected J3GeoSystemManager j3System = null;

    /**
     * Calls the abstract buildView and getReportViewManagerModel during construction, so subclass
     * overrides run before the subclass's own field initializers.
     */
    public ReportViewManager(J3GeoSystemManager system) {
        j3System = system;
        view = buildView();
        contentBuilt = false;
        resourceBundle = view.getResourceBundle();
        // The model must be a WindowListener, as PublicModel is through WindowAdapter; any other
        // model type throws ClassCastException here.
        view.addWindowListener((WindowListener) getReportViewManagerModel());
        undoSupport = new UndoableEditSupport();
        undoManager = new LocalUndoManager();
        undoSupport.addUndoableEditListener(undoManager);
    }

    /**
     * Builds the view content at most once; later calls only set the flag to true again.
     */
    protected void beforeShowView() {
        if (!contentBuilt)
            view.buildContent();
        contentBuilt = true;

    }

    protected abstract ReportView buildView();

    public abstract ReportViewManagerModel getReportViewManagerModel();

    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    public abstract void showView();

    /**
     * Stores edits posted through undoSupport and keeps the undo and redo actions enabled only
     * while canUndo and canRedo hold.
     */
    private class LocalUndoManager extends UndoManager implements
            ReportUndoManager {
        private final ReportViewManager reportViewManager;

        private AbstractInstantFunc undoFunc = null;

        private AbstractInstantFunc redoFunc = null;

        private LocalUndoManager() {
            super();
            reportViewManager = ReportViewManager.this;
        }

        /**
         * With two edits and one undone, redo leaves canUndo true and canRedo false, so the undo
         * action stays enabled and the redo action turns off.
         */
        public void redo() {
            super.redo();
            if (undoFunc != null && canUndo()) {
                undoFunc.setEnabled(true);
            } else if (undoFunc != null) {
                undoFunc.setEnabled(false);
            }
            if (redoFunc != null && canRedo()) {
                redoFunc.setEnabled(true);
            } else if (redoFunc != null) {
                redoFunc.setEnabled(false);
            }
        }

        /**
         * Disables the action as soon as it is registered, whatever history already exists; a null
         * func throws NullPointerException.
         */
        public void setRedoInstantFunc(AbstractInstantFunc func) {
            redoFunc = func;
            redoFunc.setEnabled(false);
        }

        public void setUndoInstantFunc(AbstractInstantFunc func) {
            undoFunc = func;

            undoFunc.setEnabled(false);
        }

        /**
         * super.undo throws CannotUndoException when nothing can be undone, and the action states
         * are then left unchanged.
         */
        public void undo() {
            super.undo();
            if (undoFunc != null && canUndo()) {
                undoFunc.setEnabled(true);
            } else if (undoFunc != null) {
                undoFunc.setEnabled(false);
            }
            if (redoFunc != null && canRedo()) {
                redoFunc.setEnabled(true);
            } else if (redoFunc != null) {
                redoFunc.setEnabled(false);
            }
        }

        /**
         * addEdit drops any edits that could still be redone, so after a new edit canRedo is
         * normally false and redo is disabled.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            // Remember the edit and update the menus.
            addEdit(e.getEdit());
            if (undoFunc != null && canUndo()) {
                undoFunc.setEnabled(true);
            } else if (undoFunc != null) {
                undoFunc.setEnabled(false);
            }
            if (redoFunc != null && canRedo()) {
                redoFunc.setEnabled(true);
            } else if (redoFunc != null) {
                redoFunc.setEnabled(false);
            }
        }
    }

    /**
     * Base for concrete models; as a WindowAdapter it is the listener added in the constructor, so
     * windowClosing leads to closeReport.
     */
    protected abstract class PublicModel extends WindowAdapter implements
            ReportViewManagerModel {
        private final ReportViewManager reportViewManager;

        protected PublicModel() {
            reportViewManager = ReportViewManager.this;
        }

        public void beforeShowView() {
            reportViewManager.beforeShowView();
        }

        /**
         * Hides the window, releases its native resources, then removes this manager from the
         * system's open reports.
         */
        public void closeReport() {
            reportViewManager.view.setVisible(false);
            reportViewManager.view.dispose();
            reportViewManager.j3System.removeReport(reportViewManager);
        }

        /**
         * Uses app.dir.home alone when app.dir.savedata is unset; otherwise it resolves savedata
         * under home, so home /opt/app with savedata data gives /opt/app/data.
         */
        public File getDefaultSaveDirectory() {
            if (SystemProperties.getProperty(DIR_SAVE_DEFAULT) == null)
                return new File(SystemProperties
                        .getProperty("app.dir.home"));
            return new File(
                    SystemProperties.getProperty("app.dir.home"),
                    SystemProperties.getProperty(DIR_SAVE_DEFAULT));
        }

        public J3GeoSystemManager getJ3GeoSystemManager() {
            return reportViewManager.j3System;
        }

        public ReportUndoManager getReportUndoManager() {
            return reportViewManager.undoManager;
        }

        public ReportViewManager getReportViewManager() {
            return reportViewManager;
        }

        public ReportViewModel getViewModel() {
            return reportViewManager.view.getReportViewModel();
        }

        /**
         * undoSupport forwards the edit to LocalUndoManager.undoableEditHappened, which records it
         * and refreshes both actions.
         */
        public void postEdit(UndoableEdit e) {
            reportViewManager.undoSupport.postEdit(e);
        }

        public void windowClosing(WindowEvent e) {
            closeReport();
        }
    }

}
