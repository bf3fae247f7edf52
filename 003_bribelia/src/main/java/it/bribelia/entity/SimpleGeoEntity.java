package it.bribelia.entity;

/**
 * Base implementation of GeoEntity: an entity identified by its id (code) and its name.
 * Subclasses add setters and the resource bundle.
 */
public abstract class SimpleGeoEntity implements GeoEntity {

	protected String id;

	protected String name;

	public SimpleGeoEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return getClass().getName() + "[id=" + id + ", name=" + name + "]";
	}
}
