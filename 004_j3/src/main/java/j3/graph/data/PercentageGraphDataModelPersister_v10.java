package j3.graph.data;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PercentageGraphDataModelPersister_v10 extends DefaultGraphDataModelPersister_v10{
    private PercentageGraphDataModelImpl model = null;

    public PercentageGraphDataModelPersister_v10(PercentageGraphDataModelImpl dmdl){
        super(dmdl);
        model = dmdl;
    }


  /**
   * Leaves model null, so this instance can restore but buildXmlElement would fail on
   * model.typeData.
   */
  public PercentageGraphDataModelPersister_v10(){}

    /**
     * Builds the element of the base model and adds the "typedata" attribute,
     * which stores the model's data type.
     */
    public Element buildXmlElement(Document doc){
        Element root = super.buildXmlElement(doc);
        // The base element must already carry a classname attribute, which is overwritten here
        // with this persister's class name.
        root.getAttributeNode("classname").setNodeValue(getClass().getName());

        Attr att = doc.createAttribute("typedata");
        att.setNodeValue( String.valueOf(model.typeData));
        root.setAttributeNode(att);

        return root;
    }

    public Object restore(Element elem){
        PercentageGraphDataModelImpl dmdl = new PercentageGraphDataModelImpl();
        return restoreGraphDataModel(elem,dmdl);
    }

    protected GraphDataModel restoreGraphDataModel(Element elem,PercentageGraphDataModelImpl dmdl){
        // Returns null when base restoration fails or typedata is absent. A non-integer typedata
        // throws NumberFormatException.
        if( super.restoreGraphDataModel(elem,dmdl) == null)
            return null;

        Attr att = elem.getAttributeNode("typedata");

        if(att == null)
            return null;

        dmdl.typeData = Integer.parseInt(att.getNodeValue());
        // The sequences are saved as plain ones; the model reads them as single-column
        // sequences, as buildGraphSequenceData makes them, so they are wrapped again.
        for(int i = 0; i < dmdl.sequenceData.size(); i++){
            SimpleGraphSequenceData gsd = (SimpleGraphSequenceData) dmdl.sequenceData.elementAt(i);
            dmdl.sequenceData.setElementAt(new SingleGraphSequenceData(gsd), i);
        }

        return dmdl;
    }
}
