/*
 * Writes a DataMathModelDescriber to XML and reads it back. buildXmlElement writes the describer
 * given to the constructor. It writes one child element per label list (hour, scalar, vectorial,
 * x, y, z) and stores the selected indexes, layer type and XYZ component flags as attributes.
 * restore reads the same names in the same order into a new describer. It stops with null at the
 * first required list or attribute it cannot find or read.
 */
package j3.mathmodel.geodata;

import j3.mathmodel.SimpleXYZComponentStatus;
import j3.util.XmlUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataMathModelDescriberPersister_v10 implements
		DataMathModelDescriberPersister {
	/**
	 * Set by the one-argument constructor for writing, and replaced by a fresh instance on each
	 * restore call.
	 */
	private DataMathModelDescriber describer = null;

	public DataMathModelDescriberPersister_v10(
			final DataMathModelDescriber dd) {
		describer = dd;
	}

	/**
	 * Leaves describer null, so this instance can restore but must not call buildXmlElement until
	 * restore has run.
	 */
	public DataMathModelDescriberPersister_v10() {
	}

	/**
	 * Every list of the describer must be non-null, since buildStringListElement reads its length.
	 * The XYZ status must also be non-null.
	 */
	public Element buildXmlElement(final Document doc) {
		final Element root = doc.createElement(XMLID);
		Attr arg = doc.createAttribute("classname");

		// Records which persister class wrote the element.
		arg.setNodeValue(getClass().getName());
		root.setAttributeNode(arg);
		root.appendChild(buildStringListElement(doc, describer.getHourList(),
				"hourlist"));

		Attr att = doc.createAttribute("hoursel");

		att.setNodeValue(String.valueOf(describer.getHourListSelected()));
		root.setAttributeNode(att);
		root.appendChild(buildStringListElement(doc, describer.getScalarList(),
				"scalarlist"));
		att = doc.createAttribute("scalarsel");
		att.setNodeValue(String.valueOf(describer.getScalarListSelected()));
		root.setAttributeNode(att);
		root.appendChild(buildStringListElement(doc, describer.getVectorialList(),
				"vectoriallist"));
		att = doc.createAttribute("vectorialsel");
		att.setNodeValue(String.valueOf(describer.getVectorialListSelected()));
		root.setAttributeNode(att);
		root.appendChild(buildStringListElement(doc, describer.getXLayerList(),
				"xlayerlist"));
		att = doc.createAttribute("xlayersel");
		att.setNodeValue(String.valueOf(describer.getXLayerListSelected()));
		root.setAttributeNode(att);
		root.appendChild(buildStringListElement(doc, describer.getYLayerList(),
				"ylayerlist"));
		att = doc.createAttribute("ylayersel");
		att.setNodeValue(String.valueOf(describer.getYLayerListSelected()));
		root.setAttributeNode(att);
		root.appendChild(buildStringListElement(doc, describer.getZLayerList(),
				"zlayerlist"));
		att = doc.createAttribute("zlayersel");
		att.setNodeValue(String.valueOf(describer.getZLayerListSelected()));
		root.setAttributeNode(att);
		att = doc.createAttribute("layertype");
		att.setNodeValue(String.valueOf(describer.getLayerType()));
		root.setAttributeNode(att);
		// The three component flags are written as the strings "true" or "false", which restore
		// reads back with Boolean.valueOf.
		att = doc.createAttribute("xstat");
		att.setNodeValue(String.valueOf(describer.getXYZStatus()
				.isXComponentEnable()));
		root.setAttributeNode(att);
		att = doc.createAttribute("ystat");
		att.setNodeValue(String.valueOf(describer.getXYZStatus()
				.isYComponentEnable()));
		root.setAttributeNode(att);
		att = doc.createAttribute("zstat");
		att.setNodeValue(String.valueOf(describer.getXYZStatus()
				.isZComponentEnable()));
		root.setAttributeNode(att);

		return root;
	}

	/**
	 * Stores the array size in a "length" attribute and each entry as a "value" attribute on its
	 * own "data" child. For example, {"a","b"} becomes length="2" with two data children.
	 * readStringArray checks that count when reading.
	 */
	private Element buildStringListElement(
			final Document doc,
			final String[] arr,
			final String name) {
		final Element roota = doc.createElement(name);
		Attr att = doc.createAttribute("length");

		att.setNodeValue(String.valueOf(arr.length));
		roota.setAttributeNode(att);
		for (int i = 0; i < arr.length; i++) {
			final Element data = doc.createElement("data");

			att = doc.createAttribute("value");
			att.setNodeValue(arr[i]);
			data.setAttributeNode(att);
			roota.appendChild(data);
		}
		return roota;
	}

	/**
	 * Each list is looked up by scanning the direct children of elem by node name; if several
	 * share a name, the last one wins. The selection indexes and layer type go through
	 * Integer.parseInt, so a non-numeric value throws NumberFormatException instead of returning
	 * null.
	 */
	public Object restore(final Element elem) {
		// A new describer starts with empty lists and all-true component flags. Every field read
		// below overwrites those defaults.
		describer = new DataMathModelDescriber();
		Element arr = null;

		NodeList nl = elem.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if ((nl.item(i).getNodeName()).equals("hourlist")) {
				arr = (Element) nl.item(i);
			}
		}
		if (arr == null) {
			return null;
		}
		String[] arrs = readStringArray(arr);

		if (arrs == null) {
			return null;
		}
		describer.setHourList(arrs);
		Attr att = ((Element) elem).getAttributeNode("hoursel");

		if (att == null) {
			return null;
		}
		describer.setHourListSelected(Integer.parseInt(att.getNodeValue()));
		nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if ((nl.item(i).getNodeName()).equals("scalarlist")) {
				arr = (Element) nl.item(i);
			}
		}
		if (arr == null) {
			return null;
		}
		arrs = readStringArray(arr);
		if (arrs == null) {
			return null;
		}
		describer.setScalarList(arrs);
		att = ((Element) elem).getAttributeNode("scalarsel");
		if (att == null) {
			return null;
		}
		describer.setScalarListSelected(Integer.parseInt(att.getNodeValue()));
		nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if ((nl.item(i).getNodeName()).equals("vectoriallist")) {
				arr = (Element) nl.item(i);
			}
		}
		if (arr == null) {
			return null;
		}
		arrs = readStringArray(arr);
		if (arrs == null) {
			return null;
		}
		describer.setVectorialList(arrs);
		att = ((Element) elem).getAttributeNode("vectorialsel");
		if (att == null) {
			return null;
		}
		describer
				.setVectorialListSelected(Integer.parseInt(att.getNodeValue()));
		nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if ((nl.item(i).getNodeName()).equals("xlayerlist")) {
				arr = (Element) nl.item(i);
			}
		}
		if (arr == null) {
			return null;
		}
		arrs = readStringArray(arr);
		if (arrs == null) {
			return null;
		}
		describer.setXLayerList(arrs);
		att = ((Element) elem).getAttributeNode("xlayersel");
		if (att == null) {
			return null;
		}
		describer.setXLayerListSelected(Integer.parseInt(att.getNodeValue()));
		nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if ((nl.item(i).getNodeName()).equals("ylayerlist")) {
				arr = (Element) nl.item(i);
			}
		}
		if (arr == null) {
			return null;
		}
		arrs = readStringArray(arr);
		if (arrs == null) {
			return null;
		}
		describer.setYLayerList(arrs);
		att = ((Element) elem).getAttributeNode("ylayersel");
		if (att == null) {
			return null;
		}
		describer.setYLayerListSelected(Integer.parseInt(att.getNodeValue()));
		nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if ((nl.item(i).getNodeName()).equals("zlayerlist")) {
				arr = (Element) nl.item(i);
			}
		}

		if (arr == null) {
			return null;
		}
		arrs = readStringArray(arr);
		if (arrs == null) {
			return null;
		}
		describer.setZLayerList(arrs);
		att = ((Element) elem).getAttributeNode("zlayersel");
		if (att == null) {
			return null;
		}
		describer.setZLayerListSelected(Integer.parseInt(att.getNodeValue()));
		att = ((Element) elem).getAttributeNode("layertype");
		if (att == null) {
			return null;
		}
		describer.setLayerType(Integer.parseInt(att.getNodeValue()));
		att = ((Element) elem).getAttributeNode("xstat");
		if (att == null) {
			return null;
		}
		// Boolean.valueOf gives true only for "true", in any letter case. Any other text, such as
		// "yes", restores as false.
		final boolean xstat = Boolean.valueOf(att.getNodeValue()).booleanValue();

		att = ((Element) elem).getAttributeNode("ystat");
		if (att == null) {
			return null;
		}
		final boolean ystat = Boolean.valueOf(att.getNodeValue()).booleanValue();

		att = ((Element) elem).getAttributeNode("zstat");
		if (att == null) {
			return null;
		}
		final boolean zstat = Boolean.valueOf(att.getNodeValue()).booleanValue();

		// The flags are set together at the end, so a missing flag attribute returns null before
		// the status is touched.
		describer.setXYZStatus(new SimpleXYZComponentStatus(xstat, ystat,
				zstat));
		return describer;
	}

	/**
	 * Returns null under the same conditions as restore.
	 */
	public DataMathModelDescriber restoreDataMathModelDescriber(
			final Element elem) {
		return (DataMathModelDescriber) restore(elem);
	}

	/**
	 * Returns null when the length attribute is missing or any data child lacks a value attribute.
	 * It also returns null when the declared length differs from the number of data children. For
	 * example, length="3" with two data children gives null, while length="0" with none gives an
	 * empty array.
	 */
	private String[] readStringArray(final Element elem) {
		Attr att = elem.getAttributeNode("length");

		if (att == null) {
			return null;
		}
		final int length = Integer.parseInt(att.getNodeValue());
		final NodeList nldd = XmlUtils.getChildElementsByTagName(elem,
				"data");

		if (nldd.getLength() != length) {
			return null;
		}
		final String[] data = new String[length];

		for (int w = 0; w < nldd.getLength(); w++) {
			att = ((Element) nldd.item(w)).getAttributeNode("value");
			if (att == null) {
				return null;
			}
			data[w] = att.getNodeValue();
		}
		return data;
	}
}
