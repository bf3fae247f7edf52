/*
 * Declares one update step applied to an UpdatableReport, returning a boolean outcome.
 */
package j3.report;

public interface ReportUpdater{
  public boolean update(UpdatableReport report);
}
