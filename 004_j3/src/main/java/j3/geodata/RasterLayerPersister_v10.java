package j3.geodata;

import j3.util.Layer;
import j3.util.LayerPersister;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RasterLayerPersister_v10 implements LayerPersister {

  private RasterLayer rasterLayer = null;

  /**
   * This is the default constructor object.
   */
  public RasterLayerPersister_v10() {
	  super();
  }
  
  /**
   * This is the constructor object. Associates the RasterLayer instance
   * to this RasterLayerPersister.
   * 
   * @param rasterLayer
   *          the raster layer instace associated to this persister.
   */
  public RasterLayerPersister_v10(RasterLayer rasterLayer) {
    super();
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
    // Writes a "layer" element with classname, id, drawable and bordered attributes. Because
    // classname uses the runtime class, a subclass that calls this method records its own name.
    Element root = doc.createElement("layer");
    

    // Add deffinition info.
    Attr clsn = doc.createAttribute("classname");
    clsn.setNodeValue(this.getClass().getName());
    root.setAttributeNode(clsn);

	// Add layer id.
	Attr id = doc.createAttribute("id");
	id.setNodeValue(rasterLayer.getId());
	root.setAttributeNode(id);

	// Add layer drawable setting.
	Attr drw = doc.createAttribute("drawable");
	drw.setNodeValue(String.valueOf(rasterLayer.isDrawable()));
	root.setAttributeNode(drw);
	
    // Add layer border setting.
    Attr bord = doc.createAttribute("bordered");
    bord.setNodeValue(String.valueOf(rasterLayer.isBordered()));
    root.setAttributeNode(bord);

    return root;
  }
  
  /**
   * Tries to find the layer that the root element belongs to among a list of layers.
   * 
   * @param root
   *          The root element of the layer description in the xml file.
   * @param llist
   *       		The list of layers where we should look for the our original layer.
   *        
   * @return
   *      Returns the layer with the same id, or null if not found.
   */
  public Layer findLayer(Element root, Layer llist[]) {
    // Returns null when the id attribute is missing or no layer matches. When several layers
    // match, the first one is returned.
    int i=0;
    
    // Gets the attribute.
    Attr att=root.getAttributeNode("id");
    
    // if not found, return null
    if(att==null)
    	return null;
    
    // Gets the id
    String id=att.getNodeValue();
    
    // Tries to find a layer with the same id.
    for(i=0;i<llist.length;i++) {
	    if(llist[i].getId().equals(id))
	    	return llist[i];
    }
    
    // If not found, return null
    return null;
  }
  
  
  /**
   * The layer is not fully stored. Restoring only updates a layer that already exists in the given
   * list, and the single-argument restore methods return null.
   */
  public boolean isFullStored() {
    return false;
  }

  
  public Object restore(Element root) {
	  return null;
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
    
    RasterLayer rlayer=null;
      
    // Gets the attribute.
    Attr att=root.getAttributeNode("id");
    
    // if not found, return null
    if(att==null)
    	return null;
    
    // Gets the id
    String id=att.getNodeValue();
    
    // Tries to find a layer with the same id.
    for(int i=0;i<llist.length;i++) {
	    // There is no break here, so when ids repeat the last match is kept. A match that is not a
	    // RasterLayer throws ClassCastException.
	    if(llist[i].getId().equals(id))
	    	rlayer=(RasterLayer)llist[i];
    }
    
    // if not found, return null.
    if(rlayer==null)
    	return null;
    
    // Gets the attribute.
    att=root.getAttributeNode("drawable");

    // if not found, return null
    if(att==null)
    	return null;
    
    // Sets the drawable flag
    rlayer.setDrawable(Boolean.valueOf(att.getNodeValue()).booleanValue());
    
    // Gets the attribute.
    att=root.getAttributeNode("bordered");
    
    // if not found, return null
    if(att==null)
    	return null;
    
    // Sets the bordered flag
    rlayer.setBordered(Boolean.valueOf(att.getNodeValue()).booleanValue());
    
    // The drawable flag is applied before "bordered" is checked. When "bordered" is missing, the
    // method returns null with drawable already changed. Boolean.valueOf treats any value other
    // than "true" (in any case) as false. The restored layer is the one a later buildXmlElement
    // writes.
    return rasterLayer=rlayer;
  }
  

  public Layer restoreLayer(Element root) {
	  return null;
  }
}
