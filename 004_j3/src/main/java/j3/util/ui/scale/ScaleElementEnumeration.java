/*
 * Walks a Range array in order and wraps each range in a new ScaleElement as it is returned.
 */
package j3.util.ui.scale;

import java.util.Enumeration;

public class ScaleElementEnumeration implements Enumeration {
  Range[] ranges;
  /**
   * indice per l'enumerazione in uscita
   */
  int index = 0;

  public ScaleElementEnumeration(Range[] ranges) {
    this.ranges = ranges;
  }

  public boolean hasMoreElements() {
    if (index < ranges.length) {
      return true;
    }
    return false;
  }

  public Object nextElement() {
    return new ScaleElement(ranges[index++]);
  }
}
