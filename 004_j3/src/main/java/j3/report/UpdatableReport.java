/*
 * Declares a report that supplies a ReportUpdater for a given ReportResult.
 */
package j3.report;

import j3.frontend.result.ReportResult;

public interface UpdatableReport {
    abstract public ReportUpdater getUpdater(ReportResult result);
}
