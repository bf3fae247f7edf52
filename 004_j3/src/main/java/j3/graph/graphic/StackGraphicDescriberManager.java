/*
 * Hands out describers that all use symbol 2 and cycle through ten fixed colors.
 */
package j3.graph.graphic;

import java.awt.Color;

public class StackGraphicDescriberManager extends GraphicDescriberManager {
	
	private Color[]	colors = null;
	private int				index = 0;	
	
	public StackGraphicDescriberManager() {
		super();
		colors = new Color[10];
		colors[0] = new Color(0, 0, 255);
		colors[1] = new Color(70, 70, 200);
		colors[2] = new Color(155, 155, 155);
		colors[3] = new Color(200, 200, 70);
		colors[4] = new Color(255, 255, 0);
		colors[5] = new Color(255, 255, 150);
		colors[6] = new Color(196, 196, 196);
		colors[7] = new Color(128, 128, 255);
		colors[8] = new Color(0, 255, 0);
		colors[9] = new Color(255, 0, 255);
	}
	
	public GraphicDescriber getNextGraphicDescriber() {
		
		// After the tenth color the index returns to 0, so the eleventh call repeats the first
		// color.
		if(index > 9) index = 0;
		
		return new SimpleGraphicDescriber(2, colors[index++]);
	}

}
