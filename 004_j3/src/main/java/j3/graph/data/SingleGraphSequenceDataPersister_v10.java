/*
 * Persists SingleGraphSequenceData by reusing the parent's XML layout, naming this class in the
 * classname attribute and wrapping the restored plain sequence in a SingleGraphSequenceData.
 */
package j3.graph.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SingleGraphSequenceDataPersister_v10 extends SimpleGraphSequenceDataPersister_v10 {

    private SingleGraphSequenceData sequence = null;

    public SingleGraphSequenceDataPersister_v10(SingleGraphSequenceData seq) {

        this.sequence = seq;

    }

    public SingleGraphSequenceDataPersister_v10() {

    }

    public Element buildXmlElement(Document doc) {

        Element root = super.buildXmlElement(doc);
        // Sets the classname attribute written by the parent to this class's name.
        root.getAttributeNode("classname").setNodeValue(getClass().getName());

        return root;
        
    }

    public Object restore(Element elem) {

        // SingleGraphSequenceData.addColumnData keeps nothing, so the columns are restored into a
        // plain sequence and wrapped, as PercentageGraphDataModelPersister_v10 does.
        SimpleGraphSequenceData gsd = (SimpleGraphSequenceData) super.restore(elem);
        // A null from the parent means the element was malformed, and it is passed on unwrapped.
        if (gsd == null)
            return null;
        return new SingleGraphSequenceData(gsd);

    }
}
