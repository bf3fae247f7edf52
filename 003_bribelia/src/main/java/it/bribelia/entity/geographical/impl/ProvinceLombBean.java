/*
 * Mutable province bean whose ISTAT code is held in the id field, so setId also changes what
 * getIstatCode returns.
 */
package it.bribelia.entity.geographical.impl;

import it.bribelia.entity.SimpleGeoEntity;
import it.bribelia.entity.geographical.ProvinceLomb;

import java.util.ResourceBundle;

/**
 * Default implementation of ProvinceLomb
 */
public class ProvinceLombBean extends SimpleGeoEntity implements ProvinceLomb {

	public ProvinceLombBean() {
		this("","");
	}
	
	public ProvinceLombBean (String istatCode, String name) {
		super(istatCode,name);
	}
	
	public String getIstatCode() {
		return getId();
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ResourceBundle getResourceBundle() {
		// Loads the bundle by base name on each call; getBundle throws MissingResourceException if
		// it cannot be found.
		return ResourceBundle.getBundle("it.bribelia.entity.resources.entity");
	}

}
