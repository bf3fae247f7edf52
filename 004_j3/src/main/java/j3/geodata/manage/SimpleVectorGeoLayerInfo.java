/*
 * Exposes the settings of one vector layer or layer group as read from a single DOM element of the
 * layer description. Each getter looks up a tagged child element and returns its text, its
 * attributes or a default when the element or its text is missing. No value is cached: the wrapped
 * element is the only state, so each call reads the DOM again and sees any change made to it.
 * getVectorGeoLayerInfo wraps child layer and group elements in new instances, so callers walk the
 * layer tree one level per call.
 */
package j3.geodata.manage;

import j3.util.XmlUtils;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SimpleVectorGeoLayerInfo.java
 * <p>
 * Simple implementation for VectorGeoLayerInfo interface
 * A wrapper around a XML Element
 */
public class SimpleVectorGeoLayerInfo implements VectorGeoLayerInfo {

// Le stockage des informations : un élément du Document XML
private Element element = null;

/**
 *  Create a new SimpleVectorGeoLayerInfo
 * @param elem Element element
 */
 SimpleVectorGeoLayerInfo(Element elem) {
  // The element is stored as given; every getter dereferences it, so a null element makes every
  // later call throw NullPointerException.
  element = elem;
  }

/* 
 * Returns the BorderColor for this layer 
 * @see j3.geodata.manage.VectorGeoLayerInfo#getBorderColor()
 */
public Color getBorderColor() 
	{
	// Only the first matching element is used; any further bordercolor elements are ignored.
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.bordercolorTag);
	// With no bordercolor element the colour defaults to black.
	if (nlist.getLength() == 0) return new Color(0, 0, 0);
	
	int r = 0, g = 0, b = 0;
	String attr = null;
	// A parse failure ends the block early, so channels read before it keep their value and the
	// rest stay 0; for example r="200" g="x" b="50" gives (200, 0, 0).
	try 
		{
		// getAttribute returns the empty string for a missing attribute, so the length test leaves
		// that channel at 0.
		attr =  ((Element) nlist.item(0)).getAttribute(VectorGeoLayerInfo.rcolorAttr);
		if (attr != null && attr.length() > 0) r = Integer.parseInt(attr);
		attr =  ((Element) nlist.item(0)).getAttribute(VectorGeoLayerInfo.gcolorAttr);
		if (attr != null && attr.length() > 0) g = Integer.parseInt(attr);
		attr =  ((Element) nlist.item(0)).getAttribute(VectorGeoLayerInfo.bcolorAttr);
		if (attr != null && attr.length() > 0) b = Integer.parseInt(attr);
		}
	catch (NumberFormatException nfe) 
		{
		}
	
	// Color requires each channel in 0..255 and throws IllegalArgumentException otherwise, for
	// example r="300".
	return new Color(r, g, b);
	}

/* 
 * Returns the Rectangle2D for the bounds of this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getBounds()
 */
public Rectangle2D getBounds() 
	{
	NodeList nl = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.boundsTag);
	// A missing bounds element gives null, not a NaN rectangle, so callers must check for null.
	if (nl.getLength() == 0) return null;
	
	Element eb = (Element)nl.item(0);
	Attr ax = eb.getAttributeNode(VectorGeoLayerInfo.xTag);
	Attr ay = eb.getAttributeNode(VectorGeoLayerInfo.yTag);
	Attr aw = eb.getAttributeNode(VectorGeoLayerInfo.wTag);
	Attr ah = eb.getAttributeNode(VectorGeoLayerInfo.hTag);
	
	double x, y, w, h;
	// Each coordinate must be present and not "nan" in any letter case; for example x="10" with
	// y="NaN" returns null. Any other non-numeric text makes parseDouble throw
	// NumberFormatException, which is not caught here.
	if (ax == null || ax.getNodeValue().equalsIgnoreCase("nan"))
		return null;
	x = Double.parseDouble(ax.getNodeValue());
	if (ay == null || ay.getNodeValue().equalsIgnoreCase("nan"))
		return null;
	y = Double.parseDouble(ay.getNodeValue());
	if (aw == null || aw.getNodeValue().equalsIgnoreCase("nan"))
		return null;
	w = Double.parseDouble(aw.getNodeValue());
	if (ah == null || ah.getNodeValue().equalsIgnoreCase("nan"))
		return null;
	h = Double.parseDouble(ah.getNodeValue());
	return new Rectangle2D.Double(x, y, w, h);
	}

/* 
 * Returns the CodField for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getCodField()
 */
public String getCodField() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.codfieldTag);
	// Unlike getGeoSystem, getId and getLabel, which return null, a missing code field yields the
	// empty string.
	if (nlist.getLength() == 0) return "";
	if (nlist.item(0).getFirstChild() == null) return "";
	// Only the first child node is read, so text split across several child nodes comes back
	// partly.
	return nlist.item(0).getFirstChild().getNodeValue();
	}

/* 
 * Returns the FillColor for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getFillColor()
 */
public Color getFillColor() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.fillcolorTag);
	if (nlist.getLength() == 0) return new Color(0, 0, 0);
	
	int r = 0, g = 0, b = 0;
	String attr = null;
	try 
		{
		attr =  ((Element) nlist.item(0)).getAttribute(VectorGeoLayerInfo.rcolorAttr);
		if (attr != null && attr.length() > 0) r = Integer.parseInt(attr);
		attr =  ((Element) nlist.item(0)).getAttribute(VectorGeoLayerInfo.gcolorAttr);
		if (attr != null && attr.length() > 0) g = Integer.parseInt(attr);
		attr =  ((Element) nlist.item(0)).getAttribute(VectorGeoLayerInfo.bcolorAttr);
		if (attr != null && attr.length() > 0) b = Integer.parseInt(attr);
		}
	catch (NumberFormatException nfe) 
		{
		}

	return new Color(r, g, b);
	}

/* 
 * Returns the GeoSystem for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getGeoSystem()
 */
public String getGeoSystem() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.geosystemTag);
	if (nlist.getLength() == 0) return null;
	if (nlist.item(0).getFirstChild() == null) return null;
	return nlist.item(0).getFirstChild().getNodeValue();
		}

/* 
 * Returns the ID for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getId()
 */
public String getId() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.idTag);
	if (nlist.getLength() == 0) return null;
	if (nlist.item(0).getFirstChild() == null) return null;
	return nlist.item(0).getFirstChild().getNodeValue();
	}

/* 
 * Returns the Label for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getLabel()
 */
public String getLabel() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.labelTag);
	if (nlist.getLength() == 0) return null;
	if (nlist.item(0).getFirstChild() == null) return null;
	return nlist.item(0).getFirstChild().getNodeValue();
	}

/* 
 * Returns the Remark for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getRemark()
 */
public String getRemark() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.remarkTag);
	if (nlist.getLength() == 0) return "";
	if (nlist.item(0).getFirstChild() == null) return "";
	return nlist.item(0).getFirstChild().getNodeValue();
		}

/* 
 * Returns the ServicesKey for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getServicesKeys()
 */
public Vector getServicesKeys()
  {
  // Groups never report service keys, even when their descendant layers hold some.
  if (isGroup()) return null;
  // DOM getElementsByTagName matches every descendant in document order, not only direct children.
  NodeList nlist = element.getElementsByTagName (VectorGeoLayerInfo.serviceskeyTag);
  if (nlist.getLength() == 0) return null;
	Vector listsk = new Vector();
	for(int i = 0; i < nlist.getLength(); i++)
		{
		// An empty serviceskey element still takes a slot as "", so list positions match element
		// positions.
		if (nlist.item(i).getFirstChild() == null) 
		  listsk.addElement("");
		else listsk.addElement(nlist.item(i).getFirstChild().getNodeValue());
		}
  return listsk;
  }

/* 
 * Returns the Type for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getType()
 */
public String getType() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.typeTag);
	// A layer without a type, or with an empty type element, is treated as NULLSHAPE.
	if (nlist.getLength() == 0) return VectorGeoLayerInfo.nullshapeTypeTagValue;
	if (nlist.item(0).getFirstChild() == null) return VectorGeoLayerInfo.nullshapeTypeTagValue;
	return nlist.item(0).getFirstChild().getNodeValue();
	}

/* 
 * Returns the VectorGeoLayerInfo[] for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getVectorGeoLayerInfo()
 */
public VectorGeoLayerInfo[] getVectorGeoLayerInfo()
  {
  NodeList nlistg = XmlUtils.getChildElementsByTagName (element, VectorGeoLayerInfo.groupTag);
  NodeList nlistl = XmlUtils.getChildElementsByTagName (element, VectorGeoLayerInfo.layerTag);
  // null, not an empty array, signals that there are no sublayers or subgroups.
  if (nlistg.getLength() == 0 && nlistl.getLength() == 0) return null;
  // Layers fill the array first and groups follow, whatever their order in the document; for
  // example two layers and one group give layers at 0 and 1 and the group at 2.
  VectorGeoLayerInfo[] lgli = new VectorGeoLayerInfo[nlistg.getLength() + nlistl.getLength()] ;
  int j = 0;
  for (int i = 0; i < nlistl.getLength(); i++)
		{
		lgli[j++] = new SimpleVectorGeoLayerInfo((Element) nlistl.item(i));
		}
  for (int i = 0; i < nlistg.getLength(); i++)
		{
		lgli[j++] = new SimpleVectorGeoLayerInfo((Element) nlistg.item(i));
		}
  return lgli;
  }
	
/* 
 * Returns the ViewField for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getViewField()
 */
public String getViewField() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.viewfieldTag);
	if (nlist.getLength() == 0) return "";
	if (nlist.item(0).getFirstChild() == null) return "";
	return nlist.item(0).getFirstChild().getNodeValue();
	}

/* 
 * Returns the ViewLabel for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#getViewLabel()
 */
public String getViewLabel() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.viewlabelTag);
	if (nlist.getLength() == 0) return "";
	if (nlist.item(0).getFirstChild() == null) return "";
	return nlist.item(0).getFirstChild().getNodeValue();
	}
	
/* 
 * Returns the Fill for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#isFill()
 */
public boolean isFill() 
	{
	NodeList nlist = XmlUtils.getChildElementsByTagName(element, VectorGeoLayerInfo.fillTag);
	if (nlist.getLength() == 0) return false;
	if (nlist.item(0).getFirstChild() == null) return false;
	// The Boolean string constructor yields true only for "true" in any letter case, so "yes" or
	// "1" give false.
	Boolean fill = new Boolean(nlist.item(0).getFirstChild().getNodeValue());
	return fill.booleanValue();
	}

/* 
 * Returns the Group for this layer
 * @see j3.geodata.manage.VectorGeoLayerInfo#isGroup()
 */
public boolean isGroup()
  {
  // The tag name comparison is case-sensitive, so an element named "Group" counts as a layer.
  if (element.getTagName().equals(VectorGeoLayerInfo.groupTag)) return true;
  else return false;
  }

}
