/*
 * Persister contract that rebuilds a column description from a DOM element, with an XMLID
 * identifier constant.
 */
package j3.graph.data;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * interface ColumnGraphDataInformationPersister<br><br>
 */


public interface ColumnGraphDataInformationPersister extends Persister
{
	final static String XMLID = "columngraphdatainfo";

	public ColumnGraphDataInformation restoreColumnGraphDataInformation (Element elem);
}
