package it.bribelia.entity;

import java.util.ResourceBundle;

/**
 * This is a generic geographical entity, it is used as based for all geographical entities
 */
public interface GeoEntity extends Entity  {
	
	/**
	 * return resource bundle that identify, in a applicaiton properties file, the Name of the entity, and point to the name showed in different languages
	 * 
	 * @return resourceBundle for entity
	 */
	public ResourceBundle getResourceBundle();
	
	public String getId();
	
	public String getName();
	
}
