/*
 * WSService contract that turns a ServiceRequest into a ServiceResponse, or derives a
 * ServiceResponse from a GeoEntity.
 */
package it.bribelia.ws;

import it.bribelia.entity.GeoEntity;

public interface ElaborationService extends WSService {

    public ServiceResponse executeElaboration(ServiceRequest req) throws ElaborationExecutionException;

    public ServiceResponse getRequestData(GeoEntity context)
            throws BuildRequestDataException;
}
