/*
 * Writes a GridLayerImpl to a DOM "layer" element and rebuilds one from such an element.
 * buildXmlElement stores the layer's own settings as XML attributes and hands each part to that
 * part's own persister: the parameters, the grid configuration, the data model describer, the two
 * graphic describers and the cached scale providers. restore reverses this by reading each child's
 * classname attribute, loading that persister class by reflection and asking it to rebuild the
 * part. The describer, grid configuration and parameter lists must be restored before the layer
 * can be constructed. Only then are the describers, attributes and cached scales set on it, and
 * initSlices is called last.
 */
package j3.mathmodel.geodata;

import j3.mathmodel.GridConfiguration;
import j3.mathmodel.GridConfigurationPersister;
import j3.mathmodel.data.Parameter;
import j3.mathmodel.data.ParameterPersister;
import j3.mathmodel.data.ScaleDataMathModel;
import j3.util.Layer;
import j3.util.LayerPersister;
import j3.util.XmlUtils;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.ScalePersister;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GridLayerImplPersister_v10 implements LayerPersister {
    /**
     * Layer that buildXmlElement reads; restore replaces it with the layer it builds, so after a
     * restore this instance holds that new layer.
     */
    private GridLayerImpl gridLayer=null;
    
    /**
     * Used for saving: buildXmlElement reads every value from this layer.
     */
    public GridLayerImplPersister_v10(GridLayerImpl gl) {
        super();
        this.gridLayer=gl;
    }
    
    /**
     * Used for restoring: gridLayer stays null until restore builds one, so restore must run
     * before buildXmlElement on an instance made this way, or getId is called on null.
     */
    public GridLayerImplPersister_v10() {
        super();
    }
    
    /**
     * Writes one cached scale provider as a scale element with its type, fraction digits and
     * exponential flag, plus the element from its graphic describer type. The provider's current
     * scale is added too, but only when a list entry is selected (not -1) and a current scale
     * exists. Returns null for a null provider so the caller writes no key for it.
     */
    private Element buildScaleElement(Document doc,ScaleDataProvider scaleDP){
        if (scaleDP==null) return null;
        Element scaleElem=doc.createElement("scale");
        Attr typeAttr=doc.createAttribute("type");
        typeAttr.setNodeValue(String.valueOf(scaleDP.getScaleType()));
        scaleElem.setAttributeNode(typeAttr);
        Attr fdAttr=doc.createAttribute("fractiondigits");
        fdAttr.setNodeValue(String.valueOf(scaleDP.getFractionDigits()));
        scaleElem.setAttributeNode(fdAttr);
        Attr expAttr=doc.createAttribute("exponential");
        expAttr.setNodeValue(String.valueOf(scaleDP.isExponentialEnabled()));
        scaleElem.setAttributeNode(expAttr);
        scaleElem.appendChild(scaleDP.getGraphicDescriberType().getPersister().buildXmlElement(doc));
        if (scaleDP.getListDataSelected()!=-1 && scaleDP.getCurrentScale()!=null){
            scaleElem.appendChild(scaleDP.getCurrentScale().getPersister().buildXmlElement(doc));            
        }       
        return scaleElem;
    }
    
    /**
     * The classname attribute names this persister so a reader can choose it by reflection.
     * Children are appended in the order scalarlist, vectorlist, grid configuration, data model
     * describer, box describer, vector describer, cachescale. restore reads the box describer as
     * the first graphicdescriber child and the vector describer as the second, so the order of
     * those two matters.
     */
    public Element buildXmlElement(Document doc){
        Element root=doc.createElement("layer");
        Attr classAttr=doc.createAttribute("classname");
        classAttr.setNodeValue(this.getClass().getName());
        root.setAttributeNode(classAttr);
        Attr att=doc.createAttribute("id");
        att.setNodeValue(this.gridLayer.getId());
        root.setAttributeNode(att);
        att=doc.createAttribute("label");
        att.setNodeValue(this.gridLayer.getLabel());
        root.setAttributeNode(att);
        att=doc.createAttribute("remark");
        att.setNodeValue(this.gridLayer.getRemark());
        root.setAttributeNode(att);
        att=doc.createAttribute("parentId");
        att.setNodeValue(this.gridLayer.getParentId());
        root.setAttributeNode(att);
        att=doc.createAttribute("drawable");
        att.setNodeValue(String.valueOf(this.gridLayer.isDrawable()));
        root.setAttributeNode(att);
        att=doc.createAttribute("viewstyle");
        att.setNodeValue(String.valueOf(gridLayer.getViewStyle()));
        root.setAttributeNode(att);
        att=doc.createAttribute("showgridbounds");
        att.setNodeValue(String.valueOf(gridLayer.isShowGridBounds()));
        root.setAttributeNode(att);
        // scalar list
        Element scalarListElem=doc.createElement("scalarlist");
        Parameter param=null;
        // Each parameter writes its own element through its own persister; restore later picks the
        // matching persister from that element's classname attribute.
        Enumeration scalarEnum=gridLayer.scalarList.elements();
        while(scalarEnum.hasMoreElements()){
            param=(Parameter)scalarEnum.nextElement();
            scalarListElem.appendChild(param.getPersister().buildXmlElement(doc));
        }
        root.appendChild(scalarListElem);
        // vector list
        Element vectorListElem=doc.createElement("vectorlist");
        param=null;
        Enumeration vectorEnum=gridLayer.vectorList.elements();
        while(vectorEnum.hasMoreElements()){
            param=(Parameter)vectorEnum.nextElement();
            vectorListElem.appendChild(param.getPersister().buildXmlElement(doc));
        }
        root.appendChild(vectorListElem);
        // grid configuration
        root.appendChild( this.gridLayer.getGridConfiguration().getPersister().buildXmlElement(doc) );
        // data mathmodel describer
        root.appendChild(  this.gridLayer.getDataMathModelDescriber().getPersister().buildXmlElement(doc) );
        // box graphic describer
        root.appendChild(  this.gridLayer.getGraphicDescriber().getPersister().buildXmlElement(doc) );
        // vector graphic describer
        root.appendChild(  this.gridLayer.getVectorGraphicDescriber().getPersister().buildXmlElement(doc) );
        // element for last scale used
        Element cacheScaleElem=doc.createElement("cachescale");
        String key=null;
        Attr keyValueAttr=null;
        Element keyElem=null;
        // Each key with a non-null provider becomes a key element followed by its scale element,
        // both as siblings under cachescale, and restore pairs them by position. For example, keys
        // a and b give key a, scale, key b, scale, and restore maps a to the first scale and b to
        // the second.
        Enumeration keyEnum=this.gridLayer.lastScaleUsed.keys();
        while(keyEnum.hasMoreElements()){
            key=(String)keyEnum.nextElement();
            // Skipping null providers here keeps the number of key elements equal to the number of
            // scale elements, which restore requires.
            Element  scaleElem=this.buildScaleElement(doc, (ScaleDataProvider)this.gridLayer.lastScaleUsed.get(key) );
            if (scaleElem!=null){
                keyElem=doc.createElement("key");
                keyValueAttr=doc.createAttribute("value");
                keyValueAttr.setNodeValue(key);
                keyElem.setAttributeNode(keyValueAttr);
                cacheScaleElem.appendChild(keyElem);
                cacheScaleElem.appendChild(scaleElem);
            }       
        }
        root.appendChild(cacheScaleElem);
        return root;
    }

    public Layer findLayer(Element elem, Layer[] llist) {
        return null;
    }

    public boolean isFullStored() {
        return true;
    }

    /**
     * Returns null on the first failure. That includes a missing child element or attribute, a
     * class that cannot be loaded, cast or instantiated (any Throwable inside a reflection block),
     * or a part persister returning null. A malformed number in viewstyle is parsed outside any
     * try, so it throws NumberFormatException instead of returning null.
     */
    public Object restore(Element elem){
        // 1. Restore the Data MathModel Describer
        DataMathModelDescriberPersister dmmP=null;
        try{
            // Loads the class named in the child's classname attribute through this class's loader
            // without initializing it, and asSubclass rejects a class of the wrong type. A missing
            // child makes item(0) null, so the chain throws inside the try and the method returns
            // null.
            dmmP=Class.forName(
                ((Element)XmlUtils.getChildElementsByTagName(elem,"datamathmodeldescriber").item(0))
                .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(DataMathModelDescriberPersister.class).newInstance();             
        }catch(Throwable t){
            return null;
        }
        // The hour list of this describer feeds the layer constructor, and the describer itself is
        // passed to initSlices at the end.
        DataMathModelDescriber dDesc=dmmP.restoreDataMathModelDescriber((Element)XmlUtils.getChildElementsByTagName(elem,"datamathmodeldescriber").item(0));
        if (dDesc==null) return null;
        // 2. Restore the GridConfiguration
        GridConfigurationPersister gcP=null;
        try{
            gcP=Class.forName(
                ((Element)XmlUtils.getChildElementsByTagName(elem,"gridconfiguration").item(0))
                .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(GridConfigurationPersister.class).newInstance();             
        }catch(Throwable t){
            return null;
        }
        GridConfiguration gConf=gcP.restoreGridConfiguration( (Element)XmlUtils.getChildElementsByTagName(elem,"gridconfiguration").item(0));
        if (gConf==null) return null;
        // 3. Restore the Scalar List
        Vector paramv=new Vector();
        Element scllist=null;
        NodeList nl=elem.getChildNodes();
        // Only direct children are scanned. If scalarlist appears more than once the last one
        // wins; if it is absent the restore is aborted.
        for (int i=0;i<nl.getLength();i++){
            if (nl.item(i).getNodeName().equals("scalarlist")){
                scllist=(Element)nl.item(i);
            }        
        }
        if (scllist==null) return null;
        ParameterPersister prmP=null;
        nl=XmlUtils.getChildElementsByTagName(scllist,"parameter");
        // Every parameter must restore; one failure discards the whole layer rather than skipping
        // that parameter.
        for (int i=0;i<nl.getLength();i++){
            try{
                prmP=Class.forName(
                ((Element)nl.item(i))
                .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(ParameterPersister.class).newInstance();             
            }catch(Throwable t){
                return null;
            }
            Parameter par=prmP.restoreParameter( (Element)nl.item(i));
            if (par==null) return null;
            paramv.addElement(par);
        }
        // 4. Restore the Vector List
        Element veclist=null;
        nl=elem.getChildNodes();
        for (int i=0;i<nl.getLength();i++){
            if (nl.item(i).getNodeName().equals("vectorlist")){
                veclist=(Element)nl.item(i);
            }        
        }
        if (veclist==null) return null;
        prmP=null;
        nl=XmlUtils.getChildElementsByTagName(veclist,"parameter");
        for (int i=0;i<nl.getLength();i++){
            try{
                prmP=Class.forName(
                ((Element)nl.item(i))
                .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(ParameterPersister.class).newInstance();             
            }catch(Throwable t){
                return null;
            }
            Parameter par=prmP.restoreParameter( (Element)nl.item(i));
            if (par==null) return null;
            paramv.addElement(par);
        }
        // Scalars come first, then vectors, each in document order: two scalars and one vector
        // give {s0, s1, v0}. The layer constructor needs this array together with the hour list
        // and grid configuration, which is why steps 1 to 3 come before it.
        Parameter[] lstpar=new Parameter[paramv.size()];
        for (int i=0;i<paramv.size();i++){
            lstpar[i]=(Parameter)paramv.elementAt(i);
        }
        // 4. Building the layer object
        this.gridLayer=new GridLayerImpl( dDesc.getHourList(), lstpar, gConf);
        // 5. Restore the Box GraphicDescription
        GraphicDescriberPersister gdP=null;
        try{
                gdP=Class.forName(
                ((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0))
                .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(GraphicDescriberPersister.class).newInstance();             
        }catch(Throwable t){
                return null;
        }
        // The first graphicdescriber child holds the box describer, matching the order
        // buildXmlElement writes.
        GraphicDescriber gDesc=gdP.restoreGraphicDescriber((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0));
        if (gDesc==null) return null;
        this.gridLayer.getGraphicDescriber();
        this.gridLayer.setGraphicDescriber(gDesc);
        // 6. Restore the Vector GraphicDescription
        gdP=null;
        try{
                gdP=Class.forName(
                ((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(1))
                .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(GraphicDescriberPersister.class).newInstance();             
        }catch(Throwable t){
                return null;
        }
        // item(1) is the second graphicdescriber child, the one written for the vector describer.
        gDesc=gdP.restoreGraphicDescriber((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(1));
        if (gDesc==null) return null;
        this.gridLayer.getVectorGraphicDescriber();
        this.gridLayer.setGraphicDescriber(gDesc);
        // 7. layer attributes
        Attr att=elem.getAttributeNode("id");
        if (att==null) return null;
        this.gridLayer.setId(att.getNodeValue());
        att=elem.getAttributeNode("label");
        if (att==null) return null;
        this.gridLayer.setLabel(att.getNodeValue());
        att=elem.getAttributeNode("remark");
        if (att==null) return null;
        this.gridLayer.setRemark(att.getNodeValue());
        att=elem.getAttributeNode("parentId");
        if (att==null) return null;
        this.gridLayer.setParentId(att.getNodeValue());
        att=elem.getAttributeNode("drawable");
        if (att==null) return null;
        // Boolean.valueOf gives true only for the text "true" (ignoring case); any other value
        // reads as false.
        this.gridLayer.setDrawable(Boolean.valueOf(att.getNodeValue()).booleanValue());
        att=elem.getAttributeNode("viewstyle");
        if (att==null) return null;
        this.gridLayer.updateViewStyle(Integer.parseInt(att.getNodeValue()));
        att=elem.getAttributeNode("showgridbounds");
        if (att==null) return null;
        this.gridLayer.showGridBounds(Boolean.valueOf(att.getNodeValue()).booleanValue());
        // 8. last scale used
        Element chscl=null;
        nl=elem.getChildNodes();
        for (int i=0;i<nl.getLength();i++){
            if (nl.item(i).getNodeName().equals("cachescale")){
                chscl=(Element)nl.item(i);
            }        
        }
        if (chscl==null) return null;
        // keys
        nl=XmlUtils.getChildElementsByTagName(chscl,"key");
        String[] keyarr=new String[nl.getLength()];
        for (int i=0;i<nl.getLength();i++){
            // A key element without a value attribute throws NullPointerException here, outside
            // any try.
            keyarr[i]=((Element)nl.item(i)).getAttributeNode("value").getNodeValue();
        }
        // Scales
        nl=XmlUtils.getChildElementsByTagName(chscl,"scale");
        // Keys and scales pair by index, so differing counts mean the cache cannot be matched and
        // the restore fails.
        if (nl.getLength()!=keyarr.length) return null;
        ScaleDataProvider[] sdprov=new ScaleDataProvider[nl.getLength()];
        for (int i=0;i<nl.getLength();i++){
            ScaleDataProvider sclpro=this.restoreScaleProvider((Element)nl.item(i));
            if (sclpro==null) return null;
            // The provider at position i is stored under key i.
            this.gridLayer.lastScaleUsed.put(keyarr[i],sclpro);
        }
        // 9. RE-BUILD THE LAYER
        this.gridLayer.initSlices(dDesc);
        return this.gridLayer;
    }

    public Layer restoreLayer(Element root, Layer[] llist) {
        return null;
    }

    /**
     * Casts restore's result, so a failed restore yields null.
     */
    public Layer restoreLayer(Element root) {
        return (Layer)restore(root);
    }

    /**
     * Reads back what buildScaleElement writes: type, fraction digits and exponential flag, then
     * the graphic describer from the first graphicdescriber child. It wraps these in a
     * ScaleDataMathModel whose first argument is null. A missing attribute or a failed part
     * returns null, and non-numeric type or fractiondigits text throws NumberFormatException.
     */
    private ScaleDataProvider restoreScaleProvider(Element elem){
         Attr att=elem.getAttributeNode("type");
         if (att==null) return null;
         int type=Integer.parseInt(att.getNodeValue());
         att=elem.getAttributeNode("fractiondigits");
         if (att==null) return null;
         int fractiondigits=Integer.parseInt(att.getNodeValue());
         att=elem.getAttributeNode("exponential");
         if (att==null) return null;
         boolean exponential=Boolean.valueOf(att.getNodeValue()).booleanValue();
         // Graphic describer
         GraphicDescriberPersister gdP=null;
            try{
                gdP=Class.forName(
                ((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0))
                .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(GraphicDescriberPersister.class).newInstance();             
            }catch(Throwable t){
                return null;
            }
            GraphicDescriber gDesc=gdP.restoreGraphicDescriber((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0));
            if (gDesc==null) return null;
            // create the object
            ScaleDataProvider provider=new ScaleDataMathModel(null,gDesc);
            provider.setExponentialEnabled(exponential);
            provider.setFractionDigits(fractiondigits);
            provider.setScaleType(type);
            // Matches buildScaleElement, which writes a nested scale only when a list entry was
            // selected; without one the provider keeps no current scale.
            if (XmlUtils.getChildElementsByTagName(elem,"scale").getLength()>0) {
                ScalePersister sclP=null;
                try{ 
                    sclP=Class.forName(
                    ((Element)XmlUtils.getChildElementsByTagName(elem,"scale").item(0))
                    .getAttributeNode("classname").getNodeValue(), false, GridLayerImplPersister_v10.class.getClassLoader()).asSubclass(ScalePersister.class).newInstance();             
                }catch(Throwable t){
                    return null;
                }
                Scale scl=sclP.restoreScale((Element)XmlUtils.getChildElementsByTagName(elem,"scale").item(0));
                if (scl==null) return null;
                provider.setCurrentScale(scl);
            }

            return provider;
    }

}
