/*
 * Immutable pair of symbol number and color; each getPersister call returns a new persister bound
 * to this describer.
 */
package j3.graph.graphic;

import java.awt.Color;

class SimpleGraphicDescriber	implements GraphicDescriber {
	
	private int 	symbol = 0;
	private Color color = null;
	
	SimpleGraphicDescriber(int sym, Color col) {
		symbol = sym;
		color = col;
	}
	
	public Color getColor() {
		return color;
	} 
	
	public GraphicDescriberPersister getPersister() {
		return 	new SimpleGraphicDescriberPersister_v10(this);
	}
	
	public int getSymbol() {
		return symbol;
	}
	
}
