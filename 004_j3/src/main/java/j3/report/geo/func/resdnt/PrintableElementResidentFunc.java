package j3.report.geo.func.resdnt;

import j3.report.geo.GeoConfiguration;
import j3.util.rendering.GeoPaintListener;

import java.awt.Graphics;

/**
 * Interface for printable resident functions.
 *
 * @see GeoReportViewManagerModel
 * @see AbstractResidentFuncPersister
 */
public interface PrintableElementResidentFunc extends GeoPaintListener {
	
	/**
	 * Draw the function.
	 * @param g the graphical context.
	 * @param gConf the geography configuration of the context.
	 */
	public void paint(Graphics g, GeoConfiguration gConf);
	
	/**
	 * Print the function onto graphics context.
	 * @param g the graphical context.
	 * @param gConf the geography configuration of the context.
	 */
	public void print(Graphics g, GeoConfiguration gConf);
}
