/*
 * Writes one column description to a "columngraphdatainfo" element of string attributes and reads
 * it back into a new SimpleColumnGraphDataInformation. Only the patterns are stored, not the
 * format objects; restore rebuilds the formats by replaying the setters.
 */
package j3.graph;

import j3.graph.data.ColumnGraphDataInformation;
import j3.graph.data.ColumnGraphDataInformationPersister;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  Class SimpleColumnGraphDataInformationPersister_v10.
 *  Manage persistence (Load \ Store) of SimpleColumnGraphDataInformation's objects.
 *
 */
public class SimpleColumnGraphDataInformationPersister_v10 implements ColumnGraphDataInformationPersister
{
	private SimpleColumnGraphDataInformation info = null;
	public SimpleColumnGraphDataInformationPersister_v10(SimpleColumnGraphDataInformation inf)
	{
		info = inf;
	}
	/**
	 * With no info set, this instance can only restore; the classname attribute written below
	 * names this class, so a reader can create it through this constructor.
	 */
	public SimpleColumnGraphDataInformationPersister_v10() 
	{
	}


	/**
	 * Every string getter of the column description returns a non-null value, because its
	 * constructor and setters turn null into an empty string, so each attribute always gets a
	 * value. Validity bounds still at NaN are written as "NaN", which Float.parseFloat reads back
	 * as NaN.
	 */
	public Element buildXmlElement(Document doc)
	{
		Element     root = doc.createElement("columngraphdatainfo");
        Attr         att = null;

		Attr clsn = doc.createAttribute("classname");
        clsn.setNodeValue(getClass().getName());
        root.setAttributeNode(clsn);

		att = doc.createAttribute("name");
        att.setNodeValue(info.getName());
        root.setAttributeNode(att);

		att = doc.createAttribute("label");
        att.setNodeValue(info.getLabel());
        root.setAttributeNode(att);

		att = doc.createAttribute("datatype");
        att.setNodeValue(String.valueOf(info.getDataType()));
        root.setAttributeNode(att);

		att = doc.createAttribute("mu");
        att.setNodeValue(info.getMeasureUnit());
        root.setAttributeNode(att);

		att = doc.createAttribute("ftemplate");
        att.setNodeValue(info.getFormatTemplate());
        root.setAttributeNode(att);

		att = doc.createAttribute("ftemplateshow");
        att.setNodeValue(info.getFormatTemplateShow());
        root.setAttributeNode(att);

		att = doc.createAttribute("valname");
        att.setNodeValue(info.getValidityName());
        root.setAttributeNode(att);

		att = doc.createAttribute("valmin");
        att.setNodeValue(String.valueOf(info.getValidityMin()));
        root.setAttributeNode(att);

		att = doc.createAttribute("valmax");
        att.setNodeValue(String.valueOf(info.getValidityMax()));
        root.setAttributeNode(att);

		return root;
	}

	/**
	 * Every attribute is required: the first missing one makes restore return null, while a
	 * non-numeric datatype, valmin or valmax throws NumberFormatException.
	 */
	public Object restore(Element elem) 
	{
		Attr att = elem.getAttributeNode("name");
		if(att==null) return null;
		String name = att.getNodeValue();

		att = elem.getAttributeNode("label");
		if(att==null) return null;
		String label = att.getNodeValue();

		att = elem.getAttributeNode("datatype");
		if(att==null) return null;
		int datatype = Integer.parseInt(att.getNodeValue());

		att = elem.getAttributeNode("mu");
		if(att==null) return null;
		String mu = att.getNodeValue();

		att = elem.getAttributeNode("ftemplate");
		if(att==null) return null;
		String ftemplate = att.getNodeValue();

		att = elem.getAttributeNode("ftemplateshow");
		if(att==null) return null;
		String ftemplateshow = att.getNodeValue();

		att = elem.getAttributeNode("valname");
		if(att==null) return null;
		String valname = att.getNodeValue();

		att = elem.getAttributeNode("valmin");
		if(att==null) return null;
		float valmin = Float.parseFloat(att.getNodeValue());

		att = elem.getAttributeNode("valmax");
		if(att==null) return null;
		float valmax = Float.parseFloat(att.getNodeValue());

		info = new SimpleColumnGraphDataInformation(name, label, datatype);

		info.setMeasureUnit(mu);
		// setFormatTemplate must come first because it also resets the display template; the saved
		// display template is then applied on top of it.
		info.setFormatTemplate(ftemplate);
		info.setFormatTemplateShow(ftemplateshow);
		info.setValidityName(valname);
		info.setValidityMin(valmin);
		info.setValidityMax(valmax);

		return info;
	}
	public ColumnGraphDataInformation restoreColumnGraphDataInformation(Element elem)
	{
		return (ColumnGraphDataInformation)restore(elem);
	}

}
