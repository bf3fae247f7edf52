/*
 * Saves and restores a raster layer through the base persister, overwriting the element's
 * classname attribute with this subclass's name and adding a geosystem attribute taken from the
 * layer.
 */
package j3.geodata;

import j3.util.Layer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LocalRasterLayerPersister_v10 extends RasterLayerPersister_v10
{
   /**
    * Set by the one-argument constructor or by restoreLayer; buildXmlElement needs one of them to
    * have run.
    */
   private RasterLayer rasterLayer=null;

   public LocalRasterLayerPersister_v10(RasterLayer rl)
   {
      super(rl);
      this.rasterLayer=rl;
   }

   public LocalRasterLayerPersister_v10()
   {
   }

   public Element buildXmlElement(Document doc)
   {
      Element root=super.buildXmlElement(doc);
      root.getAttributeNode("classname").setNodeValue(getClass().getName());
      Attr gsys=doc.createAttribute("geosystem");
      gsys.setNodeValue(this.rasterLayer.getGeoSystem());
      root.setAttributeNode(gsys);
      return root;
   }

   public Layer restoreLayer(Element root,Layer[] llist)
   {
      this.rasterLayer=(RasterLayer)super.restoreLayer(root,llist);
      if(this.rasterLayer==null)
         return null;
      Attr att=root.getAttributeNode("geosystem");
      // A missing geosystem attribute makes the restore return null, even though the base restored
      // a layer.
      if(att==null)
         return null;
      this.rasterLayer.setGeoSystem(att.getNodeValue());
      return this.rasterLayer;
   }
}
