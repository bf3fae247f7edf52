/*
 * Factory for describer sequences: STACK yields a stack manager and any other flag a plot manager,
 * and each call to getNextGraphicDescriber hands out the next style.
 */
package j3.graph.graphic;

public abstract class GraphicDescriberManager {
	
	public static final int PLOT = 0;
	public static final int STACK = 1;

	public static GraphicDescriberManager getGraphicDescriberManager(int flag) {
		if(flag == STACK ) {
			return new StackGraphicDescriberManager();
		} 
			return new PlotGraphicDescriberManager();
	}

	public abstract GraphicDescriber getNextGraphicDescriber();

}
