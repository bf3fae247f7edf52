/*
 * Copies the points of a point shapefile into a new shapefile and times the run. The .shx index
 * yields each record's offset, the point reader reads that record's coordinates, and the writer
 * appends them. Arguments replace the default index, source and output paths, in that order. Only
 * type 1 sets up the three objects, and the other types print a label and return. Reading stops at
 * NoSuchElementException, where all three are closed, and then the count and elapsed milliseconds
 * are printed.
 */
package j3.test;

import com.fennovik.geodata.shape.SIFRecordOffset;
import com.fennovik.geodata.shape.ShapeFile;
import com.fennovik.geodata.shape.ShapeFilePointReader;
import com.fennovik.geodata.shape.ShapeFilePointWriter;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import java.util.Date;
import java.util.NoSuchElementException;

public class TestWriter {
    
    public TestWriter() {
    }
    
    public static void main(String[] args)  throws Exception
    {
        String filename="D:\\sviluppo\\devuser\\Nebula_WSP\\geodata\\vector\\Lombardia_250000_10.18.142.29\\lombardia\\stazioni.shx";
        String filename1="D:\\sviluppo\\devuser\\Nebula_WSP\\geodata\\vector\\Lombardia_250000_10.18.142.29\\lombardia\\stazioni.shp";
        String filename2="D:\\sviluppo\\devuser\\Nebula_WSP\\geodata\\vector\\Lombardia_250000_10.18.142.29\\lombardia\\prov.shp";
        // file da riga di comando: <.shx> <.shp> <out.shp>
        if (args.length > 0) filename = args[0];
        if (args.length > 1) filename1 = args[1];
        if (args.length > 2) filename2 = args[2];
        
        ShapeIndexFileReader shx = null;
        ShapeFilePointReader shp =null;
        ShapeFilePointWriter writer = null;
        
        switch (ShapeFile.getType(filename))
        {
            case 1:
                System.out.println("Type file 1 : ");
                // The type comes from the index path alone; the .shp path is opened as a point
                // file without a check of its own.
                shx=ShapeFile.getShapeIndexFileReader(filename);
                shp=ShapeFile.getShapeFilePointReader(filename1);
                writer=ShapeFile.getShapeFilePointWriter(filename2);
                break;
            case 3:
                System.out.println("Type file 3 : ");
                return;
            case 5:
                System.out.println("Type file 5 : ");
                
                return;
            case 8:
                System.out.println("Type file 8 : ");
                return;
            default:
                System.out.println("Shape non identificato");
                return;
        }

       long time1 = new Date().getTime();
        
        int i=0;
        SIFRecordOffset obj=null;
        
        try
        {
            while (true)
            {
                obj=(SIFRecordOffset)(shx.next());
                shp.nextObjectWithoutHeader(obj.getOffset());
                double[] points=shp.getPoint();
                // Only the first two entries of the returned array reach the writer, in the order
                // getPoint gives them.
                writer.addPoint(points[0],points[1]);
                i++;
            }
        }catch(NoSuchElementException ex)
        {
            // The readers and writer are closed here, once the index has no more records.
            shx.close();
            shp.close();
            writer.close();
        }
        
        // Measured after the closing calls, so the elapsed time includes them.
        long time2 = new Date().getTime();
         System.out.print("Ho letto "+i+" elementi in "+(time2-time1));
    }
}
