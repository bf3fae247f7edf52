package j3.geodata.data;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StreamTokenizer;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * <code>TfwFile</code> è una classe che racchiude le informazioni accluse ad un immagine georeferenziata.
 * Fornisce i parametri di passaggio dallo spazio logico al sistema pixel di riferimento(riga/colonna).
 *
 */

public final class TfwFile
{
	/**
	 * Concatenating literals gives a compile-time constant whose value is just ".tfw".
	 */
	public static final String FILE_EXT_TFW = "" + ".tfw";

	// Il tfwFile è un file ASCII contenente 6 numeri in formato punto mobile, uno per riga.
	//Dimensione del pixel (x) secondo indirizzi logici del riferimento spaziale.
	double ldx = Double.NaN;
	/**
	 * Rotazione affine.
	 */
	double ex = Double.NaN;

	/**
	 * Rotazione affine.
	 */
	double ey = Double.NaN;

	/**
	 * Dimensione del pixel (y) secondo indirizzi logici del riferimento spaziale.
	 */
	double ldy = Double.NaN;

	/**
	 * X coordinata del centro del primo pixel.
	 */
	double sx = Double.NaN;

	/**
	 * Y coordinata del centro del primo pixel.
	 */
	double sy = Double.NaN;

	/**
	 * Dimensione dell'immagine in pixel.
	 */
	Dimension imageDimension;

	Rectangle2D bounds;

	/**
	 * Set after the first read attempt whether or not parsing succeeded, so the file is read at
	 * most once per instance.
	 */
	boolean isFileReaded = false;

	/**
	 * Il location rappresenta l'angolo di coordinate minime (X,Y) del bounds,
	 * espresso in coordinate reali.
	 */
	Point2D location;

	/**
	 * Altezza dell'immagine in pixel.
	 */
	int imageHeight;

	/**
	 * Larghezza dell'immagine in pixel.
	 */
	int imageWidth;

	/**
	 * Identifica il file tfw.
	 */
	File fileTfw;

	/**
	 * Only stores the arguments. The file is read lazily, on the first call that needs bounds,
	 * location or a pixel conversion.
	 */
	public TfwFile(File fileTfw, int imageWidth, int imageHeight)
	{
		super( );

		String logId = this.getClass( ).getName( ) + ": ";

		this.fileTfw = fileTfw;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;

		imageDimension = new Dimension(imageWidth, imageHeight);
	};

	/**
	 * The getBounds method is used to recuperate the area rectangle.
	 *
	 * @return java.awt.geom.Rectangle2D
	 */
	public Rectangle2D getBounds( )
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		return bounds;
	};

	/**
	 * The getImageSize method is used to recuperate the image dimension.
	 *
	 * @return java.awt.Dimension
	 */
	public Dimension getImageSize( )
	{

		// Built from the constructor arguments, so no file read is needed.
		return imageDimension;
	};

	/**
	 * The getLocation method is used to recuperate the location of the dataset.
	 *
	 * @return java.awt.geom.Point2D
	 */
	public Point2D getLocation( )
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		return location;
	};

	/**
	 * The  getHeight method is used to recuperate the image height.
	 *
	 * @return double
	 */
	public double getHeight( )
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		return bounds.getHeight( );
	};

	/**
	 * The getTfwFile method returns the file.
	 *
	 * @return java.io.File
	 */
	public File getTfwFile()
	{
		return fileTfw;
	};

	/**
	 * The getWidth method is used to recuperate the image width.
	 *
	 * @return double
	 */
	public double getWidth( )
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		return bounds.getWidth( );
	};

	/**
	 * @return double
	 */
	public double getX( )
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		return bounds.getMinX( );
	};

	/**
	 * Converte una coordinata logica x nella colonna di pixel corrispondente;
	 * rende -1 se la coordinata cade fuori dall'immagine.
	 *
	 * @return int
	 */
	public int getXPixelFromLogial(double xLogicalCoordinate)
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		double xDelta;
		// A negative pixel size flips the x axis, so columns count from the max X edge instead of
		// min X.
		if (ldx < 0)
			xDelta = - (xLogicalCoordinate - bounds.getMaxX( ));
		else
			xDelta = xLogicalCoordinate - bounds.getMinX( );

		// Example: width 100, imageWidth 200, x at minX + 25 gives fact 0.25 and column 50.
		double fact = xDelta / bounds.getWidth( );
		// Values within 1E-11 outside [0, 1] are clamped so edge points still map. A point on the
		// far edge gives imageWidth itself.
		if(fact > 1. && (fact - 1.) < 1E-11)
			fact = 1d;
		if(fact < 0 && (fact > -1E-11))
			fact = 0;

		if( (fact < 0) || (fact > 1) )
		{
			return -1;
		}

		double dist = fact * (double)imageWidth;
		// fact is non-negative here, so the cast truncates down to the column index.
		return (int)dist;
	};

	/**
	 * The getY method is used to recuperate the minimum Y of the bounds.
	 *
	 * @return double
	 */
	public double getY( )
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		return bounds.getMinY( );
	};

	/**
	 * Converte una coordinata logica y nella riga di pixel corrispondente;
	 * rende -1 se la coordinata cade fuori dall'immagine.
	 *
	 * @return int
	 */
	public int getYPixelFromLogial(double yLogicalCoordinate)
	{
		if(!isFileReaded)
		{
			readTfwFile( );
		}

		double yDelta;
		// A negative ldy counts rows from the max Y edge, so row 0 is the top of the bounds.
		if (ldy < 0)
			yDelta = (-(yLogicalCoordinate - bounds.getMaxY( )));
		else
			yDelta = yLogicalCoordinate - bounds.getMinY( );

		double fact = yDelta / bounds.getHeight( );
		if(fact > 1. && (fact - 1.) < 1E-11)
			fact = 1d;
		if(fact < 0 && (fact > -1E-11))
			fact = 0;

		if( (fact < 0) || (fact > 1) )
		{
			return -1;
		}

		// Same range rule as x: the result runs from 0 to imageHeight inclusive.
		double dist = (fact * (double)imageHeight);
		return (int)dist;
	};

	private void readTfwFile( )
	{
		String methodid = this.getClass( ).getName( ) + ":readTfwFile: ";
		Reader r = null;
		try
		{
			// Expects six numbers in this order: x pixel size, two rotation terms, y pixel size,
			// then x and y of the first pixel's centre.
			r = new BufferedReader(new FileReader(fileTfw));
			StreamTokenizer st = new  StreamTokenizer(r);
			st.parseNumbers ();

			st.nextToken();
			ldx = st.nval;
			st.nextToken();
			ex = st.nval;
			st.nextToken();
			ey = st.nval;
			st.nextToken();
			ldy = st.nval;
			st.nextToken();
			sx = st.nval;
			st.nextToken();
			sy = st.nval;
		}
		catch( Exception excp )
		{
			// A failure is only logged. Values read before it are kept and the rest stay NaN.
			Logger.getLogger( "j3.geodata.data" ).log( Priority.ERROR, methodid
				+ "Ho dei problemi di accesso al file " + fileTfw );
		}
		finally
		{
			if( r != null )
			{
				try
				{
					r.close( );
				}
				catch( Exception excpClose )
				{
				}
			}
		}
		;

		// Runs even after a failure, so bounds and location are non-null after the first access.
		computeBounds( ldx, ex, ey, ldy, sx, sy, imageWidth, imageHeight );
		isFileReaded = true;
	};

	private void computeBounds( double ldx, double ex, double ey, double ldy, double sx, double sy, int imageWidth, int imageHeight )
	{

		// la posizione x,y specificata nel tfw è la posizione approssimativa del pixel[0][0] preso
		// il suo centro.
		// serve quindi desumere il bounds del dataset.

		sx = sx - (ldx / 2);
		// This moves the origin from the first pixel's centre to its corner. Example: ldx 0.5 and
		// sx 100.25 give an edge at 100.0. With a negative size the origin moves toward the max
		// edge instead.
		sy = sy - (ldy / 2);

		// Every branch gives a positive width and height. A negative size means the origin is the
		// max edge, so min = origin + size × pixels. Example: sy 1000, ldy -2, height 100 give
		// minY 800 and height 200.
		if (ldx > 0)
		{
			if (ldy < 0)
				bounds = new Rectangle2D.Double(sx, sy + (ldy*imageHeight), ldx*imageWidth, -ldy*imageHeight);
			else
				bounds = new Rectangle2D.Double(sx, sy, ldx*imageWidth, ldy*imageHeight);
		}
		else
		{
			if (ldy < 0)
				bounds = new Rectangle2D.Double(sx + (ldx*imageWidth), sy + (ldy*imageHeight), -ldx*imageWidth, -ldy*imageHeight);
			else
				bounds = new Rectangle2D.Double(sx + (ldx*imageWidth), sy, -ldx*imageWidth, ldy*imageHeight);
		}

		// Always the minimum corner, whatever the signs of the pixel sizes.
		location = new Point2D.Double(bounds.getMinX(), bounds.getMinY());

		return;
	};

	public String toString()
	{
		return fileTfw.toString( );
	}
}
