package j3.util.rendering;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * Defines a persistent for <code>GraphicDescriber</code> objects.
 *
 */
public interface GraphicDescriberPersister extends Persister {
	/**
	 * As an interface constant, every implementing persister sees the same element name.
	 */
	String XMLID = "graphicdescriber";
	
	GraphicDescriber restoreGraphicDescriber(Element elem);
}
