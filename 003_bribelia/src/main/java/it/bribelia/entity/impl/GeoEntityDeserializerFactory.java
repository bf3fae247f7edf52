/*
 * Axis bean deserializer factory for geo entities; it only forwards the Java class and XML type to
 * its parent.
 */
package it.bribelia.entity.impl;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanDeserializerFactory;

/**
 * Provide deserilaizier for GeoEntity class.
 * 
 */

public class GeoEntityDeserializerFactory extends BeanDeserializerFactory {
	/**
	 * Constructor
	 */
	public GeoEntityDeserializerFactory(Class javaType, QName xmlType){
		super (javaType, xmlType);
	} 

}
