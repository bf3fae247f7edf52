/*
 * Writes a theme layer to XML and restores one into an existing layer. The element holds the class
 * name, the layer id, the drawable flag, the graphic describer's element and an optional scale
 * element with type, fraction digits, exponential flag and current scale. findLayer picks the
 * target layer by the stored id before restoreThemeLayer fills it. Every failure during
 * restoration returns null rather than throwing.
 */
package j3.theme.geodata;

import j3.geodata.VectorLayer;
import j3.util.Layer;
import j3.util.XmlUtils;
import j3.util.data.ScaleDataBase;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.ScalePersister;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Persiste una camada temática: id, visibilidade, descritor gráfico e escala
 * corrente (tipo, dígitos, exponencial e faixas). Na restauração os dados da
 * escala vêm do tema; sem escala guardada ela é recalculada como em
 * LocalLayerSetManager.loadVectorLayerSet.
 */
public class ThemeLayerPersister_v10 implements ThemeLayerPersister {

  /** Camada a persistir; null quando construído para a restauração. */
  private ThemeLayer themeLayer = null;

  /**
   * Used for writing; buildXmlElement needs this layer.
   */
  public ThemeLayerPersister_v10(ThemeLayer tl) {
    themeLayer = tl;
  }

  /**
   * Used for restoring, where the target layer is passed to restoreThemeLayer.
   */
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
    // The drawable flag comes from the Layer side of the theme layer.
    drw.setNodeValue(String.valueOf(((Layer) themeLayer).isDrawable()));
    root.setAttributeNode(drw);
    root.appendChild(themeLayer.getGraphicDescriber().getPersister().buildXmlElement(doc));
    ScaleDataProvider sdp = themeLayer.getScaleProvider();
    // No scale element at all without a provider; the current scale child is written only when one
    // is set.
    if (sdp != null) {
      Element scale = doc.createElement("scale");
      scale.setAttribute("type", String.valueOf(sdp.getScaleType()));
      scale.setAttribute("fractiondigits", String.valueOf(sdp.getFractionDigits()));
      scale.setAttribute("exponential", String.valueOf(sdp.isExponentialEnabled()));
      if (sdp.getCurrentScale() != null) {
        scale.appendChild(sdp.getCurrentScale().getPersister().buildXmlElement(doc));
      }
      root.appendChild(scale);
    }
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
      // Returns the first match, skipping null entries; a missing id attribute or null array gives
      // -1.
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
      // The class named by the first graphic describer child is loaded uninitialized and must be a
      // GraphicDescriberPersister; a missing child, missing attribute or wrong type all end as
      // null.
      gdP = Class.forName(((Element) XmlUtils.
          getChildElementsByTagName(elem, GraphicDescriberPersister.XMLID).item(0)).
          getAttributeNode("classname").getNodeValue(), false, ThemeLayerPersister_v10.class.getClassLoader()).asSubclass(GraphicDescriberPersister.class).newInstance();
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
    // os dados da escala vêm do tema; tipo, dígitos e faixas do elemento "scale"
    ScaleDataProvider sdp = LocalLayerSetManager.buildScaleDataProvider(layer, tdata);
    Element scale = null;
    // Only direct children are scanned, and if several are named "scale" the last one wins.
    for (int i = 0; i < elem.getChildNodes().getLength(); i++) {
      if (elem.getChildNodes().item(i).getNodeName().equals("scale")) {
        scale = (Element) elem.getChildNodes().item(i);
      }
    }
    if (scale != null) {
      try {
        // An absent attribute reads as an empty string, which fails parseInt and returns null.
        sdp.setScaleType(Integer.parseInt(scale.getAttribute("type")));
        sdp.setFractionDigits(Integer.parseInt(scale.getAttribute("fractiondigits")));
      } catch (NumberFormatException e) {
        return null;
      }
      // Any value other than "true", ignoring case, turns exponential off.
      sdp.setExponentialEnabled(Boolean.valueOf(scale.getAttribute("exponential")).booleanValue());
      // The current scale child is optional; without it the provider keeps no current scale and
      // falls to the lookup below.
      if (XmlUtils.getChildElementsByTagName(scale, ScalePersister.XMLID).getLength() != 0) {
        Element scl = (Element) XmlUtils.getChildElementsByTagName(scale, ScalePersister.XMLID).item(0);
        ScalePersister sclP = null;
        try {
          sclP = Class.forName(scl.getAttributeNode("classname").getNodeValue(), false, ThemeLayerPersister_v10.class.getClassLoader()).asSubclass(ScalePersister.class).newInstance();
        } catch (Throwable t) {
          return null;
        }
        Scale current = sclP.restoreScale(scl);
        if (current == null) {
          return null;
        }
        sdp.setCurrentScale(current);
      }
    }
    // senza scala salvata: dal database delle scale o dai dati, come in LocalLayerSetManager.loadVectorLayerSet
    if (sdp.getCurrentScale() == null) {
      // The provider is replaced with the result of ScaleDataBase for the theme's parameter, which
      // happens both without a scale element and with one that lacks a current scale.
      sdp = ScaleDataBase.getInstance().getScale(sdp, tdata.getParameter());
    }
    ((VectorLayer) layer).setScaleProvider(sdp);
    return layer;
  }
}
