/*
 * Counts and times the records of a polygon .shp read one after another with nextObject, without
 * the index file. The first argument names the file whose type is checked, and the second names
 * the .shp to read. Only type 5 creates a reader. Other known types print their label and stop at
 * the null check, and unknown types return at once. Each record number is printed as it is read,
 * and reading stops when nextObject throws NoSuchElementException.
 */
package j3.test;

import com.fennovik.geodata.shape.SIFRecordOffset;
import com.fennovik.geodata.shape.ShapeFile;
import com.fennovik.geodata.shape.ShapeFilePolygonReader;

import java.util.Date;
import java.util.NoSuchElementException;

public class TestShapeNext {
    
    public TestShapeNext() {
    }
    
    public static void main(String[] args)  throws Exception
    {
        String filename="D:\\sviluppo\\devuser\\Nebula_WSP\\geodata\\vector\\Lombardia_250000_10.18.142.29\\lombardia\\comuni.shx";
        String filename1="D:\\sviluppo\\devuser\\Nebula_WSP\\geodata\\vector\\Lombardia_250000_10.18.142.29\\lombardia\\comuni.shp";
        // file da riga di comando: <.shx> <.shp>
        if (args.length > 0) filename = args[0];
        if (args.length > 1) filename1 = args[1];
        
        ShapeFilePolygonReader shp =null;
        
        switch (ShapeFile.getType(filename))
        {
            case 1:
                System.out.println("Type file 1 : ");
                break;
            case 3:
                System.out.println("Type file 3 : ");
                break;
            case 5:
                System.out.println("Type file 5 : ");
                
                shp=ShapeFile.getShapeFilePolygonReader(filename1);
                break;
            case 8:
                System.out.println("Type file 8 : ");
                break;
            default:
                System.out.println("Shape non identificato");
                return;
        }
        
        // Types 1, 3 and 8 break out of the switch without a reader, so this check ends the run
        // for them.
        if (shp == null) return;
        long time1 = new Date().getTime();
        
        int i=0;
        SIFRecordOffset obj=null;
        
        try
        {
            while (true)
            {
                shp.nextObject();
                
                i++;
                // Printing each count is inside the loop, so its cost is part of the measured
                // time.
                System.out.println(i);
            }
        }catch(NoSuchElementException ex)
        {
        }
        
        shp.close();
        // time2 is taken after close, so closing the file counts toward the elapsed time.
        long time2 = new Date().getTime();
        System.out.print("Ho letto "+i+" elementi in "+(time2-time1));
    }
}
