/*
 * A StationBP bean whose id and name start empty and can be replaced through the setters; its
 * labels come from the shared entity resource bundle.
 */
package it.bribelia.entity.hpm.impl;

import it.bribelia.entity.SimpleGeoEntity;
import it.bribelia.entity.hpm.StationBP;

import java.util.ResourceBundle;

/**
 * Default implementation of StationBP
 */
public class StationBPBean extends SimpleGeoEntity implements StationBP {

	public StationBPBean() {
		this("","");
	}

	public StationBPBean(String code, String name) {
		super(code, name);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle("it.bribelia.entity.resources.entity");
	}

}
