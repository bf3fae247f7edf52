package it.bribelia.entity.hpm;

import it.bribelia.entity.GeoEntity;

/**
 * rappresents a basin of padana otturata
 * 
 * P.O. stands for padana otturata
 */
public interface BasinPO extends GeoEntity {

}
