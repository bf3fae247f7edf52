/*
 * Saves and restores a math-model view model as XML on top of the geo v1.0 persister, adding the
 * main title as the attribute ftitle. On restore, after the base class rebuilds the model, each
 * system layer backed by a GridLayerImpl is updated with its data describer, and then the saved
 * title is applied through setTitles.
 */
package j3.mathmodel;

import j3.mathmodel.geodata.GridLayerImpl;
import j3.report.ReportViewManagerModel;
import j3.report.geo.GeoReportViewManagerModelPersister_v10;
import j3.util.ui.layertree.LayerNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementazione del persister per la vista mathmodel nella versione 1.0
 *
 *
 */
public class MathModelViewManagerModelPersister_v10 extends GeoReportViewManagerModelPersister_v10{

    private MathModelViewManagerModel model = null;
    
    public MathModelViewManagerModelPersister_v10(MathModelViewManagerModel mdl){
        super(mdl);
        model = mdl;
    }

    /**
     * Leaves model null until restoreReportViewManagerModel sets it; buildXmlElement reads model.
     */
    public MathModelViewManagerModelPersister_v10() {
        super();
    }
    
    public Element buildXmlElement(Document doc) {
        Element root = super.buildXmlElement(doc);
        // Replaces the class name written by the base class with this subclass's name.
        root.getAttributeNode("classname").setNodeValue(getClass().getName());
        
        Attr att = doc.createAttribute("ftitle");
        att.setNodeValue(model.getTitles()[0]);
        root.setAttributeNode(att);
        return root;
    }    
    
    public ReportViewManagerModel restoreReportViewManagerModel(Element root,
            ReportViewManagerModel mdl) {
        model = (MathModelViewManagerModel) super.restoreReportViewManagerModel(
                root, mdl);
        if (model == null)return null;

        LayerNode[] ln = model.getLocalLayerSetManager().getSystemLayerNodes();
        for(int i = 0; i < ln.length; i++) {
            if(ln[i].getRefLayer() instanceof GridLayerImpl) {
                // recupero il descrittore del parametro
               model.getLayerSetInterface().updateGridLayer(ln[i],
                       ((GridLayerImpl) ln[i].getRefLayer()).getDataMathModelDescriber());
            }
        }
        
        Attr att = root.getAttributeNode("ftitle");
        // A missing ftitle attribute makes the whole restore return null, even though the model
        // was already rebuilt.
        if(att == null) return null;
        // A null second title keeps the secondary title as restored.
        model.setTitles(att.getNodeValue(), null);
        return model;
    }
    
}
