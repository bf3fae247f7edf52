/*
 * STAND-IN: part of the stand-in service plug-in jar of the Bribelia client (stubs/bribelia-service); no
 * real plug-in is part of this project.
 */
package it.bribelia.service;

import it.bribelia.entity.GeoEntity;
import it.bribelia.frontend.BaseGeoService;
import it.bribelia.frontend.ReportableGeoEntityService;
import it.bribelia.frontend.ReportableService;
import it.bribelia.frontend.ServiceDataModel;
import it.bribelia.frontend.ServiceDataModelNotFoundException;
import it.bribelia.frontend.ServiceDataModelRenderer;
import it.bribelia.frontend.ServiceReport;
import it.bribelia.frontend.ServiceReportNotFoundException;
import it.bribelia.frontend.ServiceReportRenderer;
import it.bribelia.service.data.DataTable;
import it.bribelia.ws.WSProxy;

import j3.frontend.result.ReportResult;

import java.net.URL;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;

/**
 * Stand-in service plug-in: the common part of its two geo services. The service bound by the
 * client (ServicesManager.bindRemoteServices) is a template: buildReportableGeoEntityService
 * makes, for one entity, a service sharing its proxy, whose getReport asks the stand-in server's
 * operation for the entity's DataTable and turns it into a J3 report. No data model, no renderer:
 * the client shows the report in J3.
 */
public abstract class TableReportService extends BaseGeoService implements ReportableGeoEntityService {

    /** The entity of a service built for one entity; null in the template. */
    protected GeoEntity entity;

    protected TableReportService(String id) {
        super(id, SERVICE_TYPE_REMOTE);
    }

    /** The name of the server's operation, which takes the entity and answers a DataTable. */
    protected abstract String getOperationName();

    /** A new, unbound instance of the concrete service. */
    protected abstract TableReportService newInstance();

    /** The J3 report of the entity's table. */
    protected abstract ReportResult buildReportResult(DataTable table);

    /** The name of the icon beside the concrete class. */
    protected abstract String getIconName();

    public ReportableGeoEntityService buildReportableGeoEntityService(GeoEntity geoEntity) {
        TableReportService srv = newInstance();
        srv.entity = geoEntity;
        try {
            // the copy shares the Axis service, so the type mappings registered on bind hold for it
            srv.proxy = buildTemporaryProxy();
            srv.remoteURL = remoteURL;
        } catch (RemoteException ex) {
            return null;
        }
        return srv;
    }

    public ReportableService buildReportableService() {
        return this;
    }

    public ImageIcon getBigIcon() {
        return new ImageIcon(getClass().getResource(getIconName()));
    }

    public ServiceDataModel getDataModel(ServiceDataModel sdm) throws ServiceDataModelNotFoundException, RemoteException {
        throw new ServiceDataModelNotFoundException(getName() + ": no data model");
    }

    public ServiceDataModelRenderer getDataModelRenderer(ServiceDataModel sdm, int rendererType) {
        return null;
    }

    public ServiceReport getReport() throws ServiceReportNotFoundException, RemoteException {
        if (entity == null || proxy == null)
            throw new ServiceReportNotFoundException(getName() + ": no entity");
        proxy.setRemoteMethodName(getOperationName());
        proxy.addParameter(entity);
        DataTable table = (DataTable) proxy.executeCall();
        if (table == null)
            throw new ServiceReportNotFoundException(getName() + ": no data for " + entity.getId());
        final ReportResult result = buildReportResult(table);
        return new ServiceReport() {
            public ReportResult getReportResult() {
                return result;
            }
        };
    }

    public ServiceReport getReport(ServiceDataModel sdm) throws ServiceReportNotFoundException, RemoteException {
        return getReport();
    }

    public ServiceReportRenderer getReportRenderer(ServiceReport report, int rendererType) {
        return null;
    }

    protected WSProxy getWSProxyImpl(URL remoteURL) throws RemoteException {
        return null;
    }

    public boolean hasMoreServiceDataModel() {
        return false;
    }

    public boolean hasReportRenderer() {
        return false;
    }
}
