package j3.geodata.manage;

import j3.util.XmlUtils;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * VectorInitInfo.java
 * <p>
 * Reads the init part of the vector layers XML description
 * A wrapper around a XML Element
 */
public class VectorInitInfo {

// Le stockage des informations : un élément du Document XML
private Element element = null;

/** 
 * Create a new VectorInitInfo
 * @param elem XML Element 
 */
 VectorInitInfo(Element elem)
  { 
  element = elem;
  }

/**
 * Calcul l'ensemble des couches temporaires. part de "init" et 
 * va chercher les "deflayer" de tous ses sous éléments
 * @return la table des couches temporaires, indexée par nom de sous élément
 */
public Hashtable getExtraLayer()
	{
	// Keyed by the node name of each element child of init. A later child with the same name
	// replaces an earlier one.
	Hashtable ht = new Hashtable();
	NodeList nl = element.getChildNodes();
	for (int i = 0; i < nl.getLength(); i++)
		{
		if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) 
			{
			Vector child = new Vector();
			NodeList nlc = XmlUtils.getChildElementsByTagName((Element)nl.item(i), VectorGeoLayerInfo.deflayerTag);
			for (int j = 0; j < nlc.getLength(); j++)
				{
				// Searches all descendants of the deflayer and uses the first match.
				NodeList nlid = ((Element) nlc.item(j)).getElementsByTagName(VectorGeoLayerInfo.idTag);
				// A deflayer lacking any of id, fill, label or labeldim is skipped entirely. Empty
				// elements give "", false, "" and 0.
				if (nlid.getLength() == 0) continue;
				String id = "";
				if (nlid.item(0).getFirstChild() != null)
					id = nlid.item(0).getFirstChild().getNodeValue();
				nlid = ((Element) nlc.item(j)).getElementsByTagName(VectorGeoLayerInfo.fillTag);
				boolean fill = false;
				if (nlid.getLength() == 0) continue;
				if (nlid.item(0).getFirstChild() != null)
					fill = (Boolean.valueOf(nlid.item(0).getFirstChild().getNodeValue())).booleanValue();
				nlid = ((Element) nlc.item(j)).getElementsByTagName(VectorGeoLayerInfo.labelTag);
				if (nlid.getLength() == 0) continue;
				String label = "";
				if (nlid.item(0).getFirstChild() != null)
					label = nlid.item(0).getFirstChild().getNodeValue();
				nlid = ((Element) nlc.item(j)).getElementsByTagName(VectorGeoLayerInfo.labelDimTag);
				if (nlid.getLength() == 0) continue;
				int dim = 0;
				if (nlid.item(0).getFirstChild() != null)
					dim = Integer.parseInt(nlid.item(0).getFirstChild().getNodeValue());
				AlarmLayerInfo li = new AlarmLayerInfo(id, fill, label, dim); 
				child.addElement(li);
				}
			// Sub-elements with no usable deflayer are left out of the table.
			if (!child.isEmpty())
				ht.put(nl.item(i).getNodeName(), child);
			}
		}
	return ht;
	}

/*
* Returns the text of every tagName element below the first node of nlist
*/
private String[] getStringsByTag(NodeList nlist, String tagName)
	{
	// Reads only the first node of nlist, which callers ensure is non-empty. All descendants are
	// searched, and empty elements are kept as "".
	NodeList nlist1 = ((Element)nlist.item(0)).getElementsByTagName(tagName);
	if (nlist1.getLength() == 0) return new String[0];
	Vector listil = new Vector();
	for (int i = 0; i < nlist1.getLength(); i++)
		{
		if (nlist1.item(i).getFirstChild() != null)
		  listil.addElement(nlist1.item(i).getFirstChild().getNodeValue());
		else 
			listil.addElement("");
		}
	if (listil.isEmpty()) return new String[0];
	Object[] listo = listil.toArray();
	String[] lists = new String[listo.length];
	for (int i = 0; i < listo.length; i++)
		lists[i] = (String)listo[i];
	return lists;
	}

/* 
 * Returns the Fill
 */
public String[] getListFillAlarm() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.alarmTag);
	// A missing alarm element gives an empty array, not null.
	if (nlist.getLength() == 0) return new String[0];
	return getStringsByTag(nlist, VectorGeoLayerInfo.fillTag);
	}

/* 
 * Returns the Id
 */
public String[] getListIdAlarm() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.alarmTag);
	if (nlist.getLength() == 0) return new String[0];
	return getStringsByTag(nlist, VectorGeoLayerInfo.idTag);
	}

/* 
 * Returns the non empty idlayer values of the first node of nlist, or null if none
 */
private String[] getIdLayers(NodeList nlist)
	{
	// Only direct idlayer children are read. Empty ones are dropped, and none left gives null.
	NodeList nlist1 = XmlUtils.getChildElementsByTagName((Element)nlist.item(0), VectorGeoLayerInfo.idlayerTag);
	if (nlist1.getLength() == 0) return null;
	Vector listil = new Vector();
	for (int i = 0; i < nlist1.getLength(); i++)
		if (nlist1.item(i).getFirstChild() != null)
		  listil.addElement(nlist1.item(i).getFirstChild().getNodeValue());
	if (listil.isEmpty()) return null;
	Object[] listo = listil.toArray();
	String[] lists = new String[listo.length];
	for (int i = 0; i < listo.length; i++)
		lists[i] = (String)listo[i];
	return lists;
	}

/* 
 * Returns the list of IdLayer
 */
public String[] getListIdMain() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.mainTag);
	// Unlike the alarm lists, a missing main element gives null rather than an empty array.
	if (nlist.getLength() == 0) return null;
	return getIdLayers(nlist);
	}

/* 
 * Returns the Label
 */
public String[] getListLabelAlarm() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.alarmTag);
	if (nlist.getLength() == 0) return new String[0];
	return getStringsByTag(nlist, VectorGeoLayerInfo.labelTag);
	}

/* 
 * Returns the Label dimension
 */
public String[] getListLabelDimAlarm() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.alarmTag);
	if (nlist.getLength() == 0) return new String[0];
	return getStringsByTag(nlist, VectorGeoLayerInfo.labelDimTag);
	}
}
