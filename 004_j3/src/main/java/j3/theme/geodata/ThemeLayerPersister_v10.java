package j3.theme.geodata;

import j3.geodata.VectorLayer;
import j3.util.Layer;
import j3.util.XmlUtils;
import j3.util.data.ScaleDataBase;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Persiste una camada temática: id, visibilidade e descritor gráfico. A escala
 * é recalculada a partir dos dados do tema na restauração.
 */
public class ThemeLayerPersister_v10 implements ThemeLayerPersister {

  /** Camada a persistir; null quando construído para a restauração. */
  private ThemeLayer themeLayer = null;

  public ThemeLayerPersister_v10(ThemeLayer tl) {
    themeLayer = tl;
  }

  public ThemeLayerPersister_v10() {
  }

  public Element buildXmlElement(Document doc) {
    Element root = doc.createElement(XMLID);
    Attr clsn = doc.createAttribute("classname");
    clsn.setNodeValue(this.getClass().getName());
    root.setAttributeNode(clsn);
    Attr id = doc.createAttribute("id");
    id.setNodeValue(themeLayer.getId());
    root.setAttributeNode(id);
    Attr drw = doc.createAttribute("drawable");
    drw.setNodeValue(String.valueOf(((Layer) themeLayer).isDrawable()));
    root.setAttributeNode(drw);
    root.appendChild(themeLayer.getGraphicDescriber().getPersister().buildXmlElement(doc));
    return root;
  }

  /**
   * -1 quando nessuna camada ha o id guardado.
   */
  public int findLayer(Element elem, Layer[] layers) {
    Attr att = elem.getAttributeNode("id");
    if (att == null || layers == null) {
      return -1;
    }
    for (int i = 0; i < layers.length; i++) {
      if (layers[i] != null && att.getNodeValue().equals(layers[i].getId())) {
        return i;
      }
    }
    return -1;
  }

  public Object restore(Element elem) {
    return null;
  }

  /**
   * null quando falta um atributo ou o descritor gráfico não pode ser lido.
   */
  public ThemeLayer restoreThemeLayer(Element elem, ThemeLayer layer, ThemeGeoData tdata) {
    Attr att = elem.getAttributeNode("drawable");
    if (att == null) {
      return null;
    }
    GraphicDescriberPersister gdP = null;
    try {
      gdP = (GraphicDescriberPersister) Class.forName(((Element) XmlUtils.
          getChildElementsByTagName(elem, GraphicDescriberPersister.XMLID).item(0)).
          getAttributeNode("classname").getNodeValue()).newInstance();
    } catch (Throwable t) {
      return null;
    }
    GraphicDescriber gDesc = gdP.restoreGraphicDescriber((Element) XmlUtils.
        getChildElementsByTagName(elem, GraphicDescriberPersister.XMLID).item(0));
    if (gDesc == null) {
      return null;
    }
    ((Layer) layer).setDrawable(Boolean.valueOf(att.getNodeValue()).booleanValue());
    ((VectorLayer) layer).setGraphicDescriber(gDesc);
    layer.setThemeGeoData(tdata);
    // a escala vem dos dados do tema, como em LocalLayerSetManager.loadVectorLayerSet
    ((VectorLayer) layer).setScaleProvider(ScaleDataBase.getInstance().getScale(
        LocalLayerSetManager.buildScaleDataProvider(layer, tdata), tdata.getParameter()));
    return layer;
  }
}
