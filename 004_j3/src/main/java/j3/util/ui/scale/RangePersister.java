/*
 * Restores a Range from an XML element named by XMLID.
 */
package j3.util.ui.scale;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface RangePersister extends Persister{
	public Range restoreRange(Element el);
	
	public static final String XMLID = "range";
}
