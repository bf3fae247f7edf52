/*
 * Empty marker type passed to and returned from ReportableService's data model methods.
 */
package it.bribelia.frontend;

public interface ServiceDataModel {
}
