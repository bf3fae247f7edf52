package j3.theme;

import j3.geodata.manage.GeoLayerSetNotFoundException;
import j3.report.ReportViewManagerModel;
import j3.report.geo.GeoReportView;
import j3.report.geo.GeoReportViewManagerModelPersister_v10;
import j3.theme.data.ThemeDataModel;
import j3.theme.data.ThemeDataModelPersister;
import j3.theme.geodata.LocalLayerSetManager;
import j3.theme.geodata.ThemeGeoData;
import j3.util.XmlUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Saves and restores a theme view model as XML, adding the theme data model and both titles to the
 * base element.
 */
public class ThemeViewManagerModelPersister_v10
      extends GeoReportViewManagerModelPersister_v10 {

  // Modello
  private ThemeViewManagerModel model = null;

  /**
   * Costruttore che inizializza la classe.
   */
  ThemeViewManagerModelPersister_v10(
      ThemeViewManagerModel mdl) {
    super(mdl);
    model = mdl;
  }
  
  /**
   * Costruttore. vuoto per la creazione dinamica
   */
  public ThemeViewManagerModelPersister_v10() {
  }  
  

  /**
   * Costruisce l'elemento XML dall'oggetto.
   */
  public Element buildXmlElement(Document doc) {

    // Needs the model passed to the one-argument constructor; the no-argument constructor leaves
    // it null. The classname attribute is overwritten with this class so that restoring
    // instantiates it.
    Element root = super.buildXmlElement(doc);
    Attr att = null;

    // il nome della classe con la quale è stato salvato
    root.getAttributeNode("classname").setNodeValue(getClass().getName());

    // salvare il modello di dati del tema
    root.appendChild(model.getThemeDataModel().getPersister().buildXmlElement(doc));

    // primo titolo
    att = doc.createAttribute("ftitle");
    att.setNodeValue(model.getTitles()[0]);
    root.setAttributeNode(att);

    // secondo titolo
    att = doc.createAttribute("stitle");
    att.setNodeValue(model.getTitles()[1]);
    root.setAttributeNode(att);

    return root;
  }

  /**
   * Costruisce l'oggetto dall'elemento XML; restituisce sempre null.
   */
  public Object restore(Element elem) {
    return null;
  }

  /**
   * Costruisce il ReportViewManagerModel dall'elemento XML.
   * @param  root l'elemento XML
   * @param  mdl il modello da settare
   * @return l'oggetto costruito
   * @throws GeoLayerSetNotFoundException se non è stato possibile trovare il LayerSet geografico
   */
  public ReportViewManagerModel restoreReportViewManagerModel(
        Element root, ReportViewManagerModel mdl) {

    // setta il modello
    model = (ThemeViewManagerModel)mdl;

    // il primo titolo
    Attr att = root.getAttributeNode("ftitle");
    // A missing title attribute makes the whole restore return null. mdl must be a
    // ThemeViewManagerModel whose layer set manager is a j3.theme.geodata.LocalLayerSetManager, or
    // a cast fails.
    if (att == null) {
      return null;
    }
    String ftitle = att.getNodeValue();

    // il secondo titolo
    att = root.getAttributeNode("stitle");
    if (att == null) {
      return null;
    }
    String stitle = att.getNodeValue();

    // ritirare dal documento xml il modello di dati del tema
    // costruirlo correttamente
    String className = null;
    ThemeDataModelPersister tdmP = null;
    try {
      // Any failure here yields null, from a missing themedatamodel child to a class without a
      // public no-argument constructor.
      className =
        ((Element)XmlUtils.
            getChildElementsByTagName(root, "themedatamodel").item(0)).
                getAttributeNode("classname").getNodeValue();
      tdmP = Class.forName(className, false, ThemeViewManagerModelPersister_v10.class.getClassLoader()).asSubclass(ThemeDataModelPersister.class).newInstance();
    } catch (Throwable t) {
      return null;
    }

    ThemeDataModel newDModel = null;
    newDModel = tdmP.restoreThemeDataModel((Element)XmlUtils.
          getChildElementsByTagName(root, "themedatamodel").item(0));
    if (newDModel == null) {
      return null;
    }

    // il modello di dati deve essere un ThemeGeoData
    if (!(newDModel instanceof ThemeGeoData)) {
      return null;
    }

    // modifica temporaneamente il modello di dati nel LocalLayerSetManager
    LocalLayerSetManager layerSetMgr =
        (LocalLayerSetManager)model.getLocalLayerSetManager();
    // salva prima il modello di dati precedente
    ThemeGeoData oldTGData = layerSetMgr.getThemeGeoData();
    // setta il nuovo
    layerSetMgr.setThemeGeoData((ThemeGeoData)newDModel);

    // Ora recupera la classe con il nuovo modello di dati impostato,
    // verificando che il geolayer sia coerente con il tema
    try {
      // The base restore runs with the new theme data in place, so the layer set check sees it. On
      // null or on the exception, the previous data is put back before leaving. On success the new
      // data stays, then the vector menu is rebuilt and the titles are set.
      if (super.restoreReportViewManagerModel(root, mdl) == null){
        // ripreistina il modello di dati, poi ritorna null
        layerSetMgr.setThemeGeoData(oldTGData);
        return null;
      }
    } catch (GeoLayerSetNotFoundException exc) {
      // ripristina il modello di dati e rilancia l'eccezione
      layerSetMgr.setThemeGeoData(oldTGData);
      throw new GeoLayerSetNotFoundException();
    }

    // cambiare ora il modello di dati del ThemeViewManager
    model.setThemeDataModel(newDModel);

    // ricostruire il menu vettoriale della vista
        ((GeoReportView)(model.getViewModel().getView())).rebuildMenuVector();

    // settarvi anche i titoli
    model.setTitles(ftitle, stitle);

    return model;
  }

}
