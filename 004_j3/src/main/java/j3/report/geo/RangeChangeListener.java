package j3.report.geo;

import java.awt.geom.Rectangle2D;

/** 
 * Listener for the changing event of the graphic reference area
 */ 
public interface RangeChangeListener {
	/**
	 *  Notify the change of the visible reference area of report
	 *  
	 * @param oldrange - the old rectangle area
	 * @param newrange - the new rectangle area
	 */
	public void notifyRangeChange(Rectangle2D oldrange, Rectangle2D newrange); 
	
}
