/*
 * Persister that can also rebuild a Figure from an XML element.
 */
package j3.report.geo.func.resdnt.edit;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface FigurePersister extends Persister {
  public final String XMLID="figure";
  public Figure restoreFigure(Element element);
}
