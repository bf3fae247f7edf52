/*
 * Mutable commune bean whose ISTAT code is stored as its id, with setters for id and name.
 */
package it.bribelia.entity.geographical.impl;

import it.bribelia.entity.SimpleGeoEntity;
import it.bribelia.entity.geographical.CommuneLomb;

import java.util.ResourceBundle;

public class CommuneLombBean extends SimpleGeoEntity
		implements CommuneLomb {
	
	public CommuneLombBean(){
		// Starts with an empty id and name so the setters can fill them in later.
		this("","");
	}
	
	public CommuneLombBean (String istatCode, String name){
		super(istatCode,name);
	}
	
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
