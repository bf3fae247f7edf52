package j3.graph.data;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * interface GraphSequenceDataPersister<br>
 *
 * <br>Persiste une sequence de donnees dans un document DOM<br>
 */


public interface GraphSequenceDataPersister extends Persister
{
	/**
	 * Tag of the sequence elements read under "sequences" when a model is restored.
	 */
	final static String XMLID = "graphsequencedata";

	public GraphSequenceData restoreGraphSequenceData(Element elem);
}
