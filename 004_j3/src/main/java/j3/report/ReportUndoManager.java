/*
 * Declares undo and redo plus hooks for the actions whose enabled state follows undo availability;
 * ReportViewManager's LocalUndoManager implements it.
 */
package j3.report;

import j3.report.func.inst.AbstractInstantFunc;

public interface ReportUndoManager {
    abstract public void undo();

    abstract public void redo();

    public void setUndoInstantFunc(AbstractInstantFunc func);

    public void setRedoInstantFunc(AbstractInstantFunc func);

    public void discardAllEdits();
}
