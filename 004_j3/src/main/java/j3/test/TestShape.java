/*
 * Times a full read of a polygon shapefile through its index. The .shx index yields each record's
 * offset, and the polygon reader jumps to that offset in the .shp and reads the box, part and
 * point data. The first two arguments replace the default index and shape paths. The loop runs
 * until a reader throws, then both are closed and the record count and elapsed milliseconds are
 * printed.
 */
package j3.test;

import com.fennovik.geodata.shape.NoSuchPointsException;
import com.fennovik.geodata.shape.SIFRecordOffset;
import com.fennovik.geodata.shape.ShapeFile;
import com.fennovik.geodata.shape.ShapeFilePolygonReader;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import java.util.Date;
import java.util.NoSuchElementException;

public class TestShape {

    public TestShape() {
    }

    public static void main(String[] args)  throws Exception
    {
        String filename="E:\\Nebula_WSP\\geodata\\vector\\localhost\\lombardia\\lim_pol.shx";
        String filename1="E:\\Nebula_WSP\\geodata\\vector\\localhost\\lombardia\\lim_pol.shp";
        // file da riga di comando: <.shx> <.shp>
        if (args.length > 0) filename = args[0];
        if (args.length > 1) filename1 = args[1];

        ShapeIndexFileReader shx = null;
        ShapeFilePolygonReader shp =null;

        // Only type 5 opens the index and polygon readers; any other type ends the run
        // before timing starts.
        switch (ShapeFile.getType(filename))
        {
            case 1:
                System.out.println("Type file 1 : ");
                return;
            case 3:
                System.out.println("Type file 3 : ");
                return;
            case 5:
                System.out.println("Type file 5 : ");

                shx=ShapeFile.getShapeIndexFileReader(filename);
                shp=ShapeFile.getShapeFilePolygonReader(filename1);
                break;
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
            // The loop has no exit condition of its own: it ends when the index runs out
            // (NoSuchElementException) or points cannot be read (NoSuchPointsException).
            while (true)
            {
                obj=(SIFRecordOffset)(shx.next());

                // The offset from the index positions the reader on the record before the getters
                // below read it.
                shp.nextObjectWithoutHeader(obj.getOffset());

                double[] suc=shp.getPolygonBox();
                // These results are discarded; the calls only exercise the parsing being timed.
                shp.getPolygonNumberParts();
                shp.getPolygonNumberPoints();

                int[]parts=shp.getPolygonParts();

                double[][] points=shp.getPolygonPoints();
                // i counts only records read to the end, because an exception skips this
                // increment.
                i++;
            }
         }catch(NoSuchElementException ex)
            {System.out.println("NoSuchElementException");
            }
         catch(NoSuchPointsException ex)
            {System.out.println("NoSuchPointsException");
            }

         // Taken after the catch, so the elapsed time includes the call that threw.
         long time2 = new Date().getTime();

        shx.close();
        shp.close();

        System.out.print("Ho letto "+i+" elementi in "+(time2-time1));
    }

}
