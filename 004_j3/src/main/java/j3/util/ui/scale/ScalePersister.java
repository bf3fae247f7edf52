package j3.util.ui.scale;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface ScalePersister extends Persister {

	/**
	 * Identifier shared by scale persisters for scale XML data.
	 */
	public final static String XMLID = "scale";
	
	/**
	 * Ricostruisce una scala a partire dal nodo XML passato come argomento.
	 */
	public Scale restoreScale(Element scaleRoot);

}
