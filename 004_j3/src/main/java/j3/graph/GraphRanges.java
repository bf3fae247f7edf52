/*
 * Holds a chart's axis limits: the x and y bounds in a four-slot array, the x bounds again as Date
 * objects, and a y-range type code. The setters that take a JCAxis keep an x bound and its Date in
 * step, while the plain setters change only the number. getPersister passes this object to
 * GraphRangesPersister_v10 for XML storage.
 */
package j3.graph;

import com.klg.jclass.chart.JCAxis;

import java.util.Date;

/**
 Klasse zu speichern der Intervallen bei den Grafiken:
 X- und Y-Grenzen, X-Grenzen als Datum und der Typ des Y-Bereichs.
 */
public class GraphRanges {
	// Die Typen von Y-Bereichen
	public static final int YRANGE_MIN_MAX = 0;
	public static final int YRANGE_ZERO_MAX = 1;
	public static final int YRANGE_OVER_THRESHOLD_MAX = 2;
	public static final int YRANGE_CUSTOM = 3;

	
	// Die Grenzwerte: [0] xmin, [1] ymin, [2] xmax, [3] ymax
	private double[] rangeValues = null;

	/**
	 * These are package-private so the persister in this package can set them directly.
	 */
	Date xMinDate = null;
	Date xMaxDate = null;
	
	// the y range type
	private int typeYRange = 0;		
		
	/**
	 * A new instance starts with all bounds at 0.0, both dates at the time of construction, and
	 * type YRANGE_MIN_MAX.
	 */
	public GraphRanges(){
		rangeValues = new double[4];
		   xMinDate = new Date();
			xMaxDate = new Date();
        	
        	typeYRange = 0;
	}
	
	public GraphRangesPersister getPersister(){
        	return new GraphRangesPersister_v10(this);		
	}
	
	public int getTypeYRange(){
		return typeYRange;
	}

	public double getXMax(){
		return rangeValues[2];
	}

	public	Date getXMaxDate(){
		return xMaxDate;
	}

	public double getXMin(){
		return rangeValues[0];
	}

	public Date getXMinDate(){
		return xMinDate;
	}
	public double getYMax(){
		return rangeValues[3];
	}

	public double getYMin(){
		return rangeValues[1];
	}

	public void setTypeYRange(int tr){
		typeYRange = tr;
	}

	/**
	 * The axis converts the value to a Date, so xMaxDate follows the axis mapping.
	 */
	public void setXMax(double xmax, JCAxis xAxis){
		rangeValues[2] = xmax;
		xMaxDate = xAxis.valueToDate(xmax);	
	}
	
	/**
	 * xMaxDate is left unchanged here.
	 */
	public void setXMax(double xmax){
		rangeValues[2] = xmax;
	}
	
	public void setXMin(double xmin, JCAxis xAxis){
		rangeValues[0] = xmin;
		xMinDate = xAxis.valueToDate(xmin);
	}

	public void setXMin(double xmin){
		rangeValues[0] = xmin;
	}


	public void setYMax(double ymax){
		rangeValues[3] = ymax;
	}

	public void setYMin(double ymin){
		rangeValues[1] = ymin;
	}

}
