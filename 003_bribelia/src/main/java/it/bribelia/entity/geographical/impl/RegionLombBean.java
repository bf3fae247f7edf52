/*
 * Mutable region bean that passes its ISTAT code and name to the base class as id and name.
 */
package it.bribelia.entity.geographical.impl;

import it.bribelia.entity.SimpleGeoEntity;
import it.bribelia.entity.geographical.RegionLomb;

import java.util.ResourceBundle;

public class RegionLombBean extends SimpleGeoEntity
		implements RegionLomb {
	
	public RegionLombBean(){
		this("","");
	}
	public RegionLombBean(String istatCode, String name) {
		super(istatCode, name);
	}
	
	/**
	 * There is no separate field: the ISTAT code is whatever id holds.
	 */
	public String getIstatCode() {
		return getId();
	}

	public void setId(String id){
		this.id = id;
	}
	
	public void setName(String name){
		this.name = name;
	}

	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle("it.bribelia.entity.resources.entity");
	}
}
