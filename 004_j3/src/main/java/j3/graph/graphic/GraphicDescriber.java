/*
 * Describes how a series is drawn: its color, a symbol number and a persister that saves it.
 */
package j3.graph.graphic;

import java.awt.Color;

public	interface GraphicDescriber {

	public Color getColor();
	public int  getSymbol();
	public GraphicDescriberPersister getPersister();

}
