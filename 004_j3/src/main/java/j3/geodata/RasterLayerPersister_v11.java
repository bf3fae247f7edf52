package j3.geodata;

import j3.util.Layer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RasterLayerPersister_v11 extends RasterLayerPersister_v10 {

  /**
   * Kept beside the parent's private field. restoreLayer replaces both with the restored layer,
   * which later buildXmlElement calls then write.
   */
  private RasterLayer rasterLayer = null;

  /**
   * This is the default constructor object.
   */
  public RasterLayerPersister_v11() {
	  super();
  }
  
  /**
   * This is the constructor object. Associates the RasterLayer instance
   * to this RasterLayerPersister.
   * 
   * @param rasterLayer
   *          the raster layer instace associated to this persister.
   */
  public RasterLayerPersister_v11(RasterLayer rasterLayer) {
    super(rasterLayer);
    this.rasterLayer = rasterLayer;
  }

  
  /**
   * Returns the document element builded from the info of
   * the layer.
   * 
   * @param doc
   *      Document of the new elements.
   *        
   * @return
   *      Returns the xml representation of the layer.
   */
  public Element buildXmlElement(Document doc) {

    Element root = super.buildXmlElement(doc);

    // Add deffinition info.
    root.getAttributeNode("classname").setNodeValue(this.getClass().getName());

    // Add layer transparency setting.
    Attr bord = doc.createAttribute("transparency");
    bord.setNodeValue(String.valueOf(rasterLayer.isTransparent()));
    root.setAttributeNode(bord);

    return root;
  }
  
  
  /**
   * Tries to restore the layer that the root element belongs to among a list of layers.
   * 
   * @param root
   *          The root element of the layer description in the xml file.
   * @param llist
   *       		The list of layers where we should look for the our original layer.
   *        
   * @return
   *      Returns the restored layer, or null if it could not be restored.
   */
  public Layer restoreLayer(Element root, Layer llist[]) {
    
    // The parent applies drawable and bordered. If "transparency" is missing, the method returns
    // null after those flags have already been changed.
    rasterLayer = (RasterLayer)super.restoreLayer(root, llist);
    
    // if not found, return null.
    if(rasterLayer == null)
    	return null;
    
    // Gets the attribute.
    Attr att = root.getAttributeNode("transparency");
    
    // if not found, return null
    if (att == null)
    	return null;
    
    // Gets the value.
    rasterLayer.setTransparent(Boolean.valueOf(att.getNodeValue()).booleanValue());

    return rasterLayer;
  }
  
} // RasterLayerPersister_v11
