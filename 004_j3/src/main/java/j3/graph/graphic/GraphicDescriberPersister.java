package j3.graph.graphic;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * Writes a describer to XML and rebuilds one from an element named XMLID.
 */
public	interface GraphicDescriberPersister extends Persister {

	/** XMLID used for XML Internal Format, Attribute xmlid=XMLID */
	public String XMLID = "graphicdescriber";
	
	/**
	 * restoreGraphicDescriber(Element) rebuilds a GraphicDescriber from
	 * the given XML Element.
	 * @return GraphicDescriber the restored describer, or null.
	 */
	public GraphicDescriber restoreGraphicDescriber( Element elem );

}
