package j3.util.data;

import j3.system.SystemProperties;
import j3.util.XmlUtils;
import j3.util.ui.scale.InnerScale;
import j3.util.ui.scale.InvalidDataIndexException;
import j3.util.ui.scale.RepresentationScale;
import j3.util.ui.scale.ScaleDataProvider;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gestione della base dati del sistema contenete le scale
 *
 */
public class ScaleDataBase {

  /**
   * Stays null when any of the three location properties is missing at construction.
   */
  File scaleDB;

  XmlDataCreator xmlDataCreator;

  XmlDataReader xmlDataReader;

  CastingGraphicDescriber casting;

  static ScaleDataBase scaleDataBase;

  private ScaleDataBase() {
    casting = new CastingGraphicDescriber();
    xmlDataCreator = new XmlDataCreator();
    xmlDataReader = new XmlDataReader();
    // The home directory comes from the JVM system properties, the other two from
    // SystemProperties.
    String appHome = System.getProperty("app.dir.home");
    String scaleDBdir = SystemProperties.getProperty("app.dir.scale");
    String scaleDBname = SystemProperties.getProperty("app.file.scaledatabase");
    if ((appHome == null) || (scaleDBdir == null) || (scaleDBname == null)) {
      return;
    }
    scaleDB = new File(new File(appHome, scaleDBdir), scaleDBname);
    Logger.getLogger("j3.util.data").log(Priority.WARN, scaleDB);
  }

  /**
   * Application of the system configuration in a scale obtained from the scale
   * database
   *
   * @param scale innerscale
   * @param scaleDataProvider
   * @return new scale projected on the configuration system
   */
  public InnerScale castGraphicDescriber(InnerScale scale, ScaleDataProvider scaleDataProvider) {
    // Delegates to the single shared CastingGraphicDescriber. Its per-call state makes concurrent
    // calls unsafe to overlap.
    Logger.getLogger("j3.util.data").log(Priority.DEBUG, new StringBuffer().append("casting ").append(this.casting).toString());
    return this.casting.castGraphicDescriber(scale, scaleDataProvider);
  }

  /**
   * Calculates a scale from data
   *
   * @param scaleDataProvider
   * @return scaleDataProvider
   */
  private ScaleDataProvider computeScale(ScaleDataProvider scaleDataProvider) {
    InnerScale scale = null;
    try {
      // With no data the provider's current scale is set to null. On InvalidDataIndexException it
      // is left as it was, and the provider is still returned.
      float[] dati = scaleDataProvider.getData(scaleDataProvider.getListDataSelected());
      if (dati != null) {
        RepresentationScale viewScale = new RepresentationScale(dati,
            scaleDataProvider.getGraphicDescriberType(), null);
        viewScale.setPatternLabelIndex(scaleDataProvider.getFractionDigits());
        viewScale.setExponentEnabled(scaleDataProvider.isExponentialEnabled());
        viewScale.setScaleType(scaleDataProvider.getScaleType());
        viewScale.renderingRanges();
        scale = viewScale.getScale();
      }
      scaleDataProvider.setCurrentScale(scale);
    } catch (InvalidDataIndexException ex) {
      ex.printStackTrace();
    }
    return scaleDataProvider;
  }

  /**
   * Created lazily on the first call and kept for the life of the class. No locking.
   */
  public static ScaleDataBase getInstance() {
    if (scaleDataBase == null) {
      scaleDataBase = new ScaleDataBase();
    }
    return ScaleDataBase.scaleDataBase;
  }

  /**
   * Get a scale from the XML scale database; if none is found for the key,
   * the scale is computed from the provider's data
   *
   * @param scaleDataProvider
   * @param key the string used to identify a scale
   * @return ScaleDataProvider the scale with various parameter
   */
  public ScaleDataProvider getScale(ScaleDataProvider scaleDataProvider, String key) {
    // A scale found in the database is recast to the provider's describer type; otherwise one is
    // built from the provider's data.
    InnerScale scale = findScaleInDb(key);
    if (scale == null) {
      return computeScale(scaleDataProvider);
    }
    InnerScale filtredScale = castGraphicDescriber(scale, scaleDataProvider);
    scaleDataProvider.setCurrentScale(filtredScale);
    return scaleDataProvider;
  }

  /**
   * @return the directory containing the scale database
   */
  public File getScaleDirectory() {
    // Requires scaleDB to be set, meaning all three location properties were present.
    return this.scaleDB.getParentFile();
  }

  /**
   * Find the scale depending on the string key
   *
   * @param key identifier string of the scale
   * @return the innerscale found
   */
  private InnerScale findScaleInDb(String key) {
    Logger.getLogger("j3.util.data").log(Priority.DEBUG, new StringBuffer().append("Ricerco nel DB la chiave ").append(key).toString());
    if (this.scaleDB == null) {
      return null;
    }
    if (!this.scaleDB.exists()) {
      return null;
    }
    // The whole database file is parsed again on each lookup.
    Element dbElement = XmlUtils.openXmlFile(this.scaleDB);
    if (dbElement == null) {
      return null;
    }
    // The key is used as an element tag name anywhere in the database, and only the first match
    // counts. Inside it, the text of the first "scale" element is a file name relative to the
    // database directory.
    NodeList nodes = dbElement.getElementsByTagName(key);
    if (nodes == null) {
      return null;
    }
    Element child = (Element) nodes.item(0);
    if (child == null) {
      return null;
    }
    NodeList childnodes = child.getElementsByTagName("scale");
    Node scale = childnodes.item(0);
    String fileName = scale.getFirstChild().getNodeValue();
    File scaleFile = new File(this.scaleDB.getParentFile(), fileName);
    InnerScale innerScale = this.xmlDataReader.getScaleFromXmlFile(scaleFile.getAbsolutePath());
    return innerScale;
  }

  /**
   * Extract information from a xml file
   *
   * @param scaleDataProvider
   * @param xmlScale
   *            XML file name
   * @return Object that are casted with the scaleDataProvider parameter
   */
  public ScaleDataProvider readScale(ScaleDataProvider scaleDataProvider, String xmlScale) {
    new StringBuffer().append(this.getClass().getName()).append(":readScale: ").toString();
    InnerScale innerScale = this.xmlDataReader.getScaleFromXmlFile(xmlScale);
    // An unreadable file gives null rather than the provider.
    if (innerScale == null) {
      return null;
    }
    InnerScale filtredScale = castGraphicDescriber(innerScale, scaleDataProvider);
    scaleDataProvider.setCurrentScale(filtredScale);
    return scaleDataProvider;
  }

  /**
   * Write a xml file
   *
   * @param scaleDataProvider
   *            object form write
   * @param xmlScale
   *            XML file name
   * @return true if all right false otherwise
   */
  public boolean writeScale(ScaleDataProvider scaleDataProvider, String xmlScale) {

    InnerScale innerScale = (InnerScale) scaleDataProvider.getCurrentScale();
    // With no current scale nothing is written and the result is still true.
    if (innerScale != null) {
      this.xmlDataCreator.createXmlScaleElement(innerScale);
      if (!this.xmlDataCreator.writeDoc(xmlScale)) {
        return false;
      }
    }
    return true;
  }
}
