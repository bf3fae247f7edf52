package it.bribelia.entity.hpm;

import it.bribelia.entity.GeoEntity;

/**
 * Rappresent geographical areas, that of different dimension , form the nation , the planet, to smallness istitutional element (nation) or geographical unit (city = comune) 
 */
public interface OmogeneousArea extends GeoEntity {

}
