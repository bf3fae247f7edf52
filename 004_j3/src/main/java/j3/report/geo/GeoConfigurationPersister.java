/*
 * Persister that rebuilds a GeoConfiguration from a DOM Element; XMLID is its fixed identifier.
 */
package j3.report.geo;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public abstract interface GeoConfigurationPersister extends Persister {

  public static String XMLID = "geoconfiguration";

  public abstract GeoConfiguration restoreGeoConfiguration(Element config);
}
