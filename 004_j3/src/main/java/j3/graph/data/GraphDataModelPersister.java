package j3.graph.data;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * interface GraphDataModelPersister<br>
 *
 * <br>Stocke les donnees qui seront dessinees<br>
 */


public interface GraphDataModelPersister extends Persister
{
	/**
	 * Name of the root element that DefaultGraphDataModelPersister_v10 writes.
	 */
	final static String XMLID = "graphdatamodel";

	public GraphDataModel restoreGraphDataModel(Element elem);

}
