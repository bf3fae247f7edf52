/*
 * Renderer subtype with no added methods, returned by ReportableService.getReportRenderer.
 */
package it.bribelia.frontend;

public interface ServiceReportRenderer extends Renderer {

}
