package it.bribelia.frontend;

import j3.frontend.result.ReportResult;

/**
 * A report from ReportableService.getReport, exposing its result data for rendering.
 */
public interface ServiceReport {
  /**
   * 
   * @return dati previsti dal servizio.
   */
  public ReportResult getReportResult();
}
