/*
 * Persister contract for graph thresholds; XMLID is the element tag GraphThresholdPersister_v10
 * writes.
 */
package j3.graph;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface GraphThresholdPersister extends Persister {

  public static final String XMLID = "graphthreshold";

  public GraphThreshold restoreGraphThreshold(Element elem);
}
