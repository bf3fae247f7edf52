/*
 * Renderer subtype with no added methods, returned by ReportableService.getDataModelRenderer.
 */
package it.bribelia.frontend;

public interface ServiceDataModelRenderer extends Renderer {

}
