package it.bribelia.entity.impl;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provide serializer for GeoEntity class, skipping the resourceBundle property.
 * 
 */
public class GeoEntitySerializerFactory extends BeanSerializerFactory {
	/** Cached class reference used by class$ lookup */
	static Class class$it$bribelia$entity$impl$GeoEntitySerializerFactory;

	/** Field log          */
	protected static Log log =
		LogFactory.getLog(class$it$bribelia$entity$impl$GeoEntitySerializerFactory == null
						? (class$it$bribelia$entity$impl$GeoEntitySerializerFactory =
							class$("it.bribelia.entity.impl.GeoEntitySerializerFactory"))
						: class$it$bribelia$entity$impl$GeoEntitySerializerFactory);
	
	/**
	 * Constructor
	 */
	public GeoEntitySerializerFactory(Class javaType, QName xmlType){
		super (javaType, xmlType);
	} 

	/**
	 * getGeneralPurpose
	 * @param mechanismType String
	 * @return Serializer
	 */
	protected Serializer getGeneralPurpose(String mechanismType)

	{

		super.getGeneralPurpose(mechanismType);  // Prime the caches.

		ArrayList tempPD = new ArrayList();

		// PDs are fully set now, so remove the resourceBundle property.
		for (int i = 0; i < propertyDescriptor.length; i++)
		{
			log.debug(propertyDescriptor[i].getName());
			if (propertyDescriptor[i].getName().equals("resourceBundle") == false)
				tempPD.add(propertyDescriptor[i]);
		}

		propertyDescriptor =
			new BeanPropertyDescriptor[tempPD.size()];

		propertyDescriptor =
			(BeanPropertyDescriptor[]) tempPD.toArray(propertyDescriptor);

		return (Serializer) new BeanSerializer(javaType,
							   xmlType, typeDesc,
							   propertyDescriptor);
	}

	/**
	 * class$
	 * @param className String
	 * @return Class
	 */
	/* helper to load a class by name */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
