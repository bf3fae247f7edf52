package j3.util.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface Persister {
  /**
   * One key shared by every implementer; changing it alters what all of them see.
   */
  public static final String CLSN = "classname";

  /**
   * Costruisce un oggetto XML che rappresenta this.
   * 
   * @param document
   * @return
   */
  public Element buildXmlElement(Document document);

  /**
   * Costruisce un oggetto dal nodo element rappresentante il flusso XML
   * 
   * @param element
   * @return
   */
  public Object restore(Element element);
}
