/*
 * Saves and restores a vector layer through the base persister, overwriting the element's
 * classname attribute with this subclass's name and adding a geosystem attribute taken from the
 * layer. restoreLayer lets the base rebuild the layer and then applies that attribute.
 * buildLayerFiles turns saved elements into file entries for a layer chooser.
 */
package j3.geodata;

import j3.util.Layer;
import j3.util.ui.LayerChooser;

import java.io.File;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LocalVectorLayerPersister_v11 extends VectorLayerPersister_v11
{
   /**
    * Set by the one-argument constructor or by restoreLayer; buildXmlElement needs one of them to
    * have run.
    */
   private VectorLayer vectorLayer=null;

   public LocalVectorLayerPersister_v11(VectorLayer vl)
   {
      super(vl);
      this.vectorLayer=vl;
   }

   public LocalVectorLayerPersister_v11()
   {
   }

   /**
    * Builds one file entry per node, and every node must be an Element. If any node lacks an id or
    * a geosystem attribute, the whole result is an empty array, not a partial list.
    */
   public static LayerChooser.LayerFile[] buildLayerFiles(NodeList nl)
   {
      String                    id=null;
      String                    geosys=null;
      Attr                      att=null;
      Element                   root=null;
      boolean                   isVector=false;
      boolean                   isRaster=false;
      LayerChooser.LayerFile[]  lflist=new LayerChooser.LayerFile[nl.getLength()];
      for(int i=0;i<nl.getLength();i++)
      {
         root=(Element)nl.item(i);
         att=root.getAttributeNode("id");
         if(att==null)
            return new LayerChooser.LayerFile[0];
         id=att.getNodeValue();
         att=root.getAttributeNode("geosystem");
         if(att==null)
            return new LayerChooser.LayerFile[0];
         geosys=att.getNodeValue();
         isVector=false;
         isRaster=false;
         // Case-insensitive extension check: "Roads.SHP" counts as vector and "x.tfw" as raster,
         // while any other name is neither.
         if(id.toLowerCase().endsWith(".shp"))
            isVector=true;
         if(id.toLowerCase().endsWith(".tfw"))
            isRaster=true;
         lflist[i]=new LayerChooser.LayerFile(new File(id),isRaster,isVector,geosys);
      }
      return lflist;
   }

   public Element buildXmlElement(Document doc)
   {
      Element root=super.buildXmlElement(doc);
      root.getAttributeNode("classname").setNodeValue(getClass().getName());
      Attr gsys=doc.createAttribute("geosystem");
      gsys.setNodeValue(this.vectorLayer.getGeoSystem());
      root.setAttributeNode(gsys);
      return root;
   }

   public Layer restoreLayer(Element root,Layer[] llist)
   {
      this.vectorLayer=(VectorLayer)super.restoreLayer(root,llist);
      if(this.vectorLayer==null)
         return null;
      Attr att=root.getAttributeNode("geosystem");
      // A missing geosystem attribute makes the restore return null, even though the base restored
      // a layer.
      if(att==null)
         return null;
      this.vectorLayer.setGeoSystem(att.getNodeValue());
      return this.vectorLayer;
   }
}
