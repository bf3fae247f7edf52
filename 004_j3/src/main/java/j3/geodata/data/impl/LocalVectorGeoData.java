package j3.geodata.data.impl;

import com.fennovik.geodata.shape.ShapeFile;
import com.fennovik.geodata.shape.ShapeFilePointReader;
import com.fennovik.geodata.shape.ShapeFilePolyLineReader;
import com.fennovik.geodata.shape.ShapeFilePolygonReader;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import j3.geodata.data.GeoDataAttributes;
import j3.geodata.data.InvalidShapeFileException;
import j3.geodata.data.NullGeoDataAttributes;
import j3.geodata.data.NullGeoDataIterator;
import j3.geodata.data.VectorGeoData;
import j3.geodata.iterators.GeoDataIterator;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implements <code>VectorGeoData</code> for local access.
 * <br> Remarks: 
 * <br> 
 * The .shp, .shx and .dbf files are derived from the base name of the given file
 * (i.e. BO.shp, BO.shx, BO.dbf)
 *
 * @see j3.geodata.data.GeoData
 */
public class LocalVectorGeoData implements VectorGeoData
{
    private File shpFile = null;

    private File shxFile = null;

    private File dbfFile = null;

    private String[] names = null;

    private Connection connection = null;

    /**
     * Constructs a new <code>LocalVectorGeoData</code> from the specified shape file.
     *
     * @param shp
     * @throws InvalidShapeFileException
     */
    public LocalVectorGeoData(File shp) throws InvalidShapeFileException
    {
        super();
        // A null file is rejected before any name handling.
        if (shp == null) throw new InvalidShapeFileException();

        String nameFile = shp.getName();

        // Strips .shp, .shx and .dbf in that order, ignoring case, so any of the three files can
        // be passed. For example, "roads.SHX" gives base "roads", and "a.shx.shp" also gives "a".
        if (nameFile.toLowerCase().endsWith(".shp")) nameFile = nameFile.substring(0,
                nameFile.length() - ".shp".length());

        if (nameFile.toLowerCase().endsWith(".shx")) nameFile = nameFile.substring(0,
                nameFile.length() - ".shx".length());

        if (nameFile.toLowerCase().endsWith(".dbf")) nameFile = nameFile.substring(0,
                nameFile.length() - ".dbf".length());

        // All three files sit in the directory of the given file. Their existence is not checked
        // here, so a missing file only shows up when it is read.
        shpFile = new File(shp.getParent(), nameFile + ".shp");
        shxFile = new File(shp.getParent(), nameFile + ".shx");
        dbfFile = new File(shp.getParent(), nameFile + ".dbf");
        names = new String[] { nameFile };
    }

    public Object clone()
    {
        return this;
    }

    private Rectangle2D bounds = null;

    /**
     * getBounds : Obtiene el rectangulo que contiene a todo los datos vectoriales,
     * a partir del indice del shape file.
     *
     * @return el rectangulo de contorno, o uno con valores NaN si no se puede leer el indice.
     */

    public synchronized Rectangle2D getBounds()
    {
        // Only a successful read is cached. After a failure, every call reads the index again and
        // returns a rectangle of NaN values.
        if (bounds != null) return bounds;

        Rectangle2D rect = null;
        try
        {
            ShapeIndexFileReader sitmp = ShapeFile.getShapeIndexFileReader(shxFile);
            try
            {
                rect = sitmp.getBounds2D();
            }
            finally
            {
                sitmp.close();
            }
        }
        catch (IOException iox)
        {
        	Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN,"error opening shape file", iox);
            return new Rectangle2D.Double(
                    Double.NaN,
                    Double.NaN,
                    Double.NaN,
                    Double.NaN);
        }
        // Cached as a new rectangle built from the values the reader returned.
        return bounds = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     *
     * @return GeoDataAttributes Array of GeoData Atributes
     */
    public GeoDataAttributes[] getGeoDataAttributes()
    {
        // A dbf that cannot be opened yields NullGeoDataAttributes instead of an exception. The
        // array always has one element.
        try
        {
            return new GeoDataAttributes[]{ new DBFGeoDataAttributes(dbfFile) };
        }
        catch (IOException ex)
        {
        	Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN,"error opening dbf file", ex);
        }
        return new GeoDataAttributes[]{ new NullGeoDataAttributes() };
    }

    /**
     *
     *
     * @param i
     * El parametro <code>i</code> indica solamente que el unico <code>GeoDataAtrributes</code> que se puede obtener
     * es el primero.<ul><li>
     * <code>getGeoDataAttributes(0)</code> retorna <code>DBFGeoDataAttributes</code>
     * </li><li>
     * <code>getGeoDataAttributes(else)</code> retorna <code>NullGeoDataAttributes NullGeoDataAttributes</code>
     * </li></ul>
     *
     */

    public GeoDataAttributes getGeoDataAttributes(int i)
    {
        // Only index 0 has real attributes. Any other index, including a negative one, gets the
        // null attributes.
        if (i != 0) return new NullGeoDataAttributes();
        try
        {
            return new DBFGeoDataAttributes(dbfFile);
        }
        catch (IOException ex)
        {
            Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN,"error opening dbf file", ex);
        }
        return new NullGeoDataAttributes();
    }

    /**
     * Obtiene un iterador <code>GeoDataIterator</code> sobre un rectángulo definido por su caja de contorno.
     *
     * @param box Caja de contorno con un arreglo de cuatro valores doubles que describen la caja en el orden
     * siguiente: xmin, ymin, xmax, ymax
     * @return geoDataIterator el iterador de objetos GeoData sobre el rectángulo box; la semántica del trabajo
     * con el <code>GeoDataIterator</code> debe ser empleada de acuerdo a descrito en esta clase interface
     *
     * @see GeoDataIterator
     *
     */

    public synchronized GeoDataIterator getGeoDataIterator(double[] box)
    {
        ShapeIndexFileReader[] shxr = null;
        try
        {
            // One-element arrays, so the iterators see a single data provider.
            shxr = new ShapeIndexFileReader[] { ShapeFile.getShapeIndexFileReader(shxFile)};

            // Codes 1, 3 and 5 are the shapefile point, polyline and polygon types. Every other
            // type, including an IOException from the reads, ends in NullGeoDataIterator.
            switch (ShapeFile.getType(shpFile))
            {
            case 1: // point
                return new IteratorDoubleGeoDataPointImpl(
                        new ShapeFilePointReader[]{ ShapeFile.getShapeFilePointReader(shpFile)}, shxr,
                        box);

            case 3: // polyline
            {
                IteratorDoubleGeoDataPolylineImpl impl = new IteratorDoubleGeoDataPolylineImpl(
                new ShapeFilePolyLineReader[]{ ShapeFile.getShapeFilePolyLineReader(shpFile)}, shxr,
                box);
                return impl;
                }

            case 5: // polygon
                return new IteratorDoubleGeoDataPolygonImpl(
                        new ShapeFilePolygonReader[]{ ShapeFile.getShapeFilePolygonReader(shpFile)}, shxr,
                        box);
            default:
                  // NULL_ITERATOR
            }
        } catch (IOException iox) {
        	Logger.getLogger("j3.geodata.data").log(Priority.WARN,"error opening shape file", iox);
        }
        if (shxr != null) closeIndexReader(shxr[0]);
        return new NullGeoDataIterator();
    }

    private static void closeIndexReader(ShapeIndexFileReader reader)
    {
        try
        {
            reader.close();
        }
        catch (Exception ex)
        {
            Logger.getLogger("j3.geodata.data").log(Priority.WARN,"error closing shape index file", ex);
        }
    }

    public int getTypeData()
    {
        return 0;
    }

    /**
     * Delegates to getGeoDataIterator, so each call opens fresh readers.
     */
    public synchronized GeoDataIterator getStaticGeoDataIterator(double[] box)
    {
        return  getGeoDataIterator(box);
    }

}
