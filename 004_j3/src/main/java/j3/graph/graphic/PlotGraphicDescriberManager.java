/*
 * Hands out describers cycling through six fixed symbol and color pairs kept in parallel arrays,
 * with the same index choosing both.
 */
package j3.graph.graphic;

import java.awt.Color;

class PlotGraphicDescriberManager extends GraphicDescriberManager {
	
  private Color[] colors = null;
  private int[] symbols = null;
  private int index = 0;

  PlotGraphicDescriberManager() {

    super();
    symbols= new int[6];
    symbols[0] = 2;
    symbols[1] = 9;
    symbols[2] = 10;
    symbols[3] = 4;
    symbols[4] = 5;
    symbols[5] = 3;

    colors = new Color[6];
    colors[0] = Color.blue;
    colors[1] = Color.green;
    colors[2] = Color.orange;
    colors[3] = Color.yellow;
    colors[4] = Color.cyan;
    colors[5] = Color.magenta;
  }
  
  
  public GraphicDescriber getNextGraphicDescriber() {

    // The index wraps after the sixth pair, so the seventh call returns the first pair again; the
    // post-increment advances it for the next call.
    if (index > 5) {
      index = 0;
    }

    return new SimpleGraphicDescriber(
        symbols[index], colors[index++]);
  }
}
