/*
 * Converts column information to and from a DOM element named columnthemedatainfo. Its attributes
 * carry name, label, datatype, mu, ftemplate and ftemplateshow, plus classname holding this
 * persister's class name. The package-private constructor binds the object to write, while the
 * public no-argument constructor leaves it null, so such an instance can only restore. restore
 * reads the attributes in turn and returns null as soon as one is missing; otherwise it builds a
 * new column information object from the values.
 */
package j3.theme;

import j3.theme.data.ColumnThemeDataInformation;
import j3.theme.data.ColumnThemeDataInformationPersister;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SimpleColumnThemeDataInformationPersister_v10
    implements ColumnThemeDataInformationPersister
{
    private SimpleColumnThemeDataInformation info=null;
    
    SimpleColumnThemeDataInformationPersister_v10(SimpleColumnThemeDataInformation info)
    {
        this.info=info;
    }

    public SimpleColumnThemeDataInformationPersister_v10()
    {
    }

    public Element buildXmlElement(Document doc)
    {
        Element root=doc.createElement("columnthemedatainfo");
        Attr clsn=doc.createAttribute("classname");
        // classname records the persister's own class, not the class of the data it writes.
        clsn.setNodeValue(this.getClass().getName());
        root.setAttributeNode(clsn);

        Attr att=doc.createAttribute("name");
        att.setNodeValue(this.info.getName());
        root.setAttributeNode(att);

        att=doc.createAttribute("label");
        att.setNodeValue(this.info.getLabel());
        root.setAttributeNode(att);

        att=doc.createAttribute("datatype");
        // The type is written as decimal text, for example 3 becomes "3", which restore reads back
        // with parseInt.
        att.setNodeValue(String.valueOf(this.info.getDataType()));
        root.setAttributeNode(att);

        att=doc.createAttribute("mu");
        att.setNodeValue(this.info.getMeasureUnit());
        root.setAttributeNode(att);

        att=doc.createAttribute("ftemplate");
        att.setNodeValue(this.info.getFormatTemplate());
        root.setAttributeNode(att);

        att=doc.createAttribute("ftemplateshow");
        att.setNodeValue(this.info.getFormatTemplateShow());
        root.setAttributeNode(att);

        return root;
    }

    public Object restore(Element elem)
    {
        Attr att=elem.getAttributeNode("name");
        if (att==null) return null;
        String name=att.getNodeValue();

        att=elem.getAttributeNode("label");
        if (att==null) return null;
        String label=att.getNodeValue();

        att=elem.getAttributeNode("datatype");
        if (att==null) return null;
        // A present but non-numeric datatype throws NumberFormatException instead of giving null.
        int datatype=Integer.parseInt(att.getNodeValue());

        att=elem.getAttributeNode("mu");
        if (att==null) return null;
        String mu=att.getNodeValue();

        att=elem.getAttributeNode("ftemplate");
        if (att==null) return null;
        String ftemplate=att.getNodeValue();

        att=elem.getAttributeNode("ftemplateshow");
        if (att==null) return null;
        String ftemplateshow=att.getNodeValue();

        // The constructor compiles both patterns again, so an invalid stored pattern throws here.
        return new SimpleColumnThemeDataInformation(datatype, name, label, mu,
                                              ftemplate, ftemplateshow);
    }

    public ColumnThemeDataInformation restoreColumnThemeDataInformation(Element elem)
    {
        // The cast cannot fail, because restore returns either null or a
        // SimpleColumnThemeDataInformation.
        return (ColumnThemeDataInformation)this.restore(elem);
    }

}
