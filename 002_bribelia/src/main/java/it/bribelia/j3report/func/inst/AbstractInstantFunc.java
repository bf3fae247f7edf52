/*
 * Base class for instant menu functions that adds a service identifier to the inherited j3 instant
 * function; the identifier is fixed at construction and read back through getServiceId.
 */
package it.bribelia.j3report.func.inst;

import j3.report.ReportViewManagerModel;

public abstract class AbstractInstantFunc extends j3.report.func.inst.AbstractInstantFunc {
	public static final String SERVICE_ID_DEFAULT = "";

	private ReportViewManagerModel model;
	private String serviceId;

	public AbstractInstantFunc(ReportViewManagerModel mdl, String srvId) {
		super(mdl);
		model = mdl; serviceId = srvId;
	}

	public String getServiceId() {
		return serviceId;
	}

}
