/*
 * Persister contract for grid configurations, keyed by the XML tag name in XMLID.
 */
package j3.mathmodel;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface GridConfigurationPersister extends Persister {
    public static final String XMLID = "gridconfiguration";
    GridConfiguration restoreGridConfiguration(Element tag);
}
