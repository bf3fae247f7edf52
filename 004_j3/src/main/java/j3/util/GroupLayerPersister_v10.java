/*
 * Writes a group layer to XML as an element named by XMLID with classname and id attributes. On
 * reading, it matches the id attribute against layers already built and returns that existing
 * object instead of creating one. isFullStored returns false and the single-argument restore
 * methods return null.
 */
package j3.util;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GroupLayerPersister_v10 implements LayerPersister {
	private GroupLayer groupLayer = null;
	public GroupLayerPersister_v10(GroupLayer gl) {
		this.groupLayer = gl;
	}
	public GroupLayerPersister_v10() {
	}
	/**
	 * Needs the one-argument constructor, because with the no-argument one groupLayer is null and
	 * reading its id throws.
	 */
	public Element buildXmlElement(Document doc) {
		Element root = doc.createElement(XMLID);
		//classname attribute
		Attr clsn = doc.createAttribute("classname");
		clsn.setNodeValue(this.getClass().getName());
		root.setAttributeNode(clsn);
		//id attribute
		Attr id = doc.createAttribute("id");
		id.setNodeValue(this.groupLayer.getId());
		root.setAttributeNode(id);
		return root;
	}
	public Layer findLayer(Element root,Layer[] llist) {
		Attr att = root.getAttributeNode("id");
		if (att == null) return null;
		String id = att.getNodeValue();
		for (int i = 0; i < llist.length; i++) {
			// Every layer in llist needs a non-null id, since equals is called on it; the first
			// match wins.
			if (llist[i].getId().equals(id)) {
				return llist[i];
			}
		}
		return null;
	}
	public boolean isFullStored() {
		return false;
	}
	public Object restore(Element root) {
		return null;
	}
	public Layer restoreLayer(Element root,Layer[] llist) {
		Attr att = root.getAttributeNode("id");
		if (att == null) return null;
		String id = att.getNodeValue();
		for (int i = 0; i < llist.length; i++) {
			if (llist[i].getId().equals(id)) {
				return llist[i];
			}
		}
		return null;
	}
	public Layer restoreLayer(Element root) {
		return null;
	}
}
