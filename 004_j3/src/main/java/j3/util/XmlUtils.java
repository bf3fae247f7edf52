package j3.util;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* ---------------------------------------------------------------- *\
 *  XmlUtils
/* ---------------------------------------------------------------- *
/* <p>
/**
/* Static class specific to work with the XML directives.
/* </p>
**/
/* ---------------------------------------------------------------- */

public class XmlUtils {

/**
 * Method to return the Array of Element Node with the specified tagname.
 * @param  node  Element
 * @param  tagName  String
 * @return  org.w3c.dom.NodeList
 * @see  org.w3c.dom.NodeList
 */
public static NodeList getChildElementsByTagName(Element node,String tagName) {
	// Only direct children are examined, unlike Element.getElementsByTagName, which searches all
	// descendants.
	NodeList childs=node.getChildNodes();
	// The result is never null; no match gives an empty list.
	if (childs.getLength()==0) return new SimpleNodeList();
	SimpleNodeList nlist=new SimpleNodeList();
	for (int i=0; i<childs.getLength(); i++) {
		if (childs.item(i).getNodeType()==Node.ELEMENT_NODE
		&&((Element)childs.item(i)).getTagName().equals(tagName)) {
			nlist.addNode(childs.item(i));
		}
	}
	return nlist;
}

/**
 * Method to return NodeValue of a Tag.
 * @param  nodo  Element
 * @param  tagname  String
 * @return  String
 */
public static String getElementValue(Element nodo,String tagname) {
	String methodid="XmlUtils:getElementValue: ";
	// A null node, missing tag or childless element all yield the empty string.
	if (nodo==null) return "";
	// Searches all descendants and uses the first match in document order.
	NodeList n=nodo.getElementsByTagName(tagname);
	if (n==null) return "";;
	Element f=(Element)n.item(0);
	if (f==null) {
		( Logger.getLogger
				( "j3.util" ) ).log
				( Priority.ERROR,methodid+"Errore: Non posso estrarre dal nodo "+nodo+" il tag '"+tagname+"' perch\u00e8 non esiste.");
		return "";
	}
	// The last child is taken, so for a text-only element this is its text; if it is an element,
	// getNodeValue returns null.
	Node fc=f.getLastChild();
	if (fc==null) {
		( Logger.getLogger
				( "j3.util" ) ).log
				( Priority.ERROR,methodid+"Errore: Non posso estrarre dal nodo il tag '"+tagname+"' perch\u00e8 non ha un valore.");
		return "";
	}
	return fc.getNodeValue();
}

/**
 * Method used to parse a selected file.
 * @param  xmlFile  File
 * @return  org.w3c.dom.Element
 * @see  org.w3c.dom.Element
 */
public static org.w3c.dom.Element openXmlFile(File xmlFile) { 
	String methodid="XmlUtils:openXmlFile";
	// Any failure is logged or printed and ends in a null return, so callers must check for null.
	try {
		javax.xml.parsers.DocumentBuilderFactory docBuilderFactory = org.apache.xerces.jaxp.DocumentBuilderFactoryImpl.newInstance();
		// external entities and DTDs are not resolved
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		javax.xml.parsers.DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		// The path becomes a file: URI, e.g. /data/a.xml gives file:/data/a.xml.
		String uri = "file:" + xmlFile.getAbsolutePath();
		org.w3c.dom.Document doc = docBuilder.parse(uri);
		return doc.getDocumentElement();
	}catch (org.xml.sax.SAXParseException err) {
		Logger.getLogger("j3.util")
		.log(Priority.ERROR,
				"** Parsing error" + ", line " + err.getLineNumber () + ", uri " + err.getSystemId ());
		Logger.getLogger("j3.util")
		.log(Priority.WARN,
				"   " + err.getMessage ());
	}catch (org.xml.sax.SAXException e) {
		Exception x = e.getException ();
		((x == null) ? e : x).printStackTrace ();
	}catch (Throwable t) {
		t.printStackTrace ();
	}
	return null;
}

/**
 * Minimal NodeList backed by a Vector, used to return filtered children.
 */
private static class SimpleNodeList implements NodeList {
	private java.util.Vector nodes=null;
	private SimpleNodeList() {
		nodes=new java.util.Vector();
	}

	private void addNode(Node elem) {
		nodes.add(elem);
	}

	public int getLength() {
		return nodes.size();
	}

	public Node item(int index) {
		return (Node)nodes.elementAt(index);
	}
}

}
