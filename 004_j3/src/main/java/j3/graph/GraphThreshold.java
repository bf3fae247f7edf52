/*
 * Holds a named threshold value with a visibility flag and an index reference, and hands out a
 * GraphThresholdPersister_v10 to save it.
 */
package j3.graph;

import j3.graph.func.inst.SelectionElement;

public class GraphThreshold implements SelectionElement {

  private String name = null;
  private double value = 0;
  private boolean visible = false;
  private int indexRef = 0;

  public GraphThreshold(String name, double value) {
    super();
    this.name = name;
    this.value = value;
    this.visible = false;
    // Starts at -1 and changes only through the package-private setIndexRef.
    this.indexRef = -1;
  }

  public int getIndexRef() {
    return this.indexRef;
  }

  public String getName() {
    return this.name;
  }

  public GraphThresholdPersister getPersister() {
    // Returns a new persister bound to this threshold on each call.
    return new GraphThresholdPersister_v10(this);
  }

  public double getValue() {
    return this.value;
  }

  public boolean isVisible() {
    return this.visible;
  }

  void setIndexRef(int idx) {
    this.indexRef = idx;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
