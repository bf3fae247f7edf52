/*
 * Runs the shapefile command-line drivers on the stations point file and checks their effect.
 * points walks a file's index and reads each point at the offset the index gives, so a copy can be
 * compared with its source point by point.
 */
package j3.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennovik.geodata.shape.SIFRecordOffset;
import com.fennovik.geodata.shape.ShapeFile;
import com.fennovik.geodata.shape.ShapeFilePointReader;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The shapefile drivers run on files given as arguments: TestWriter copies the stations. */
public class ShapeDriversTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Relative to the working directory, pointing at the shipped stations data.
     */
    private static final String DIR = "../home/geodata/vector/lombardia/lombardia/";

    private static List<double[]> points(String base) throws Exception {
        List<double[]> l = new ArrayList<double[]>();
        ShapeIndexFileReader shx = ShapeFile.getShapeIndexFileReader(base + ".shx");
        ShapeFilePointReader shp = ShapeFile.getShapeFilePointReader(base + ".shp");
        try {
            // The loop ends only when the index reader throws NoSuchElementException, and the
            // readers are closed then; any other exception propagates.
            while (true) {
                shp.nextObjectWithoutHeader(((SIFRecordOffset) shx.next()).getOffset());
                // Cloned so each list entry is its own array.
                l.add(shp.getPoint().clone());
            }
        } catch (NoSuchElementException end) {
            shx.close();
            shp.close();
        }
        return l;
    }

    @Test
    public void writerCopiesThePointsOfTheGivenFile() throws Exception {
        // No extension: the writer is given the .shp name, and reading back uses out as the base
        // for both .shx and .shp.
        String out = new File(tmp.getRoot(), "copia").getAbsolutePath();
        TestWriter.main(new String[] { DIR + "stazioni.shx", DIR + "stazioni.shp", out + ".shp" });
        List<double[]> src = points(DIR + "stazioni");
        List<double[]> copy = points(out);
        assertEquals(5, src.size());
        assertEquals(src.size(), copy.size());
        for (int i = 0; i < src.size(); i++)
            assertArrayEquals(src.get(i), copy.get(i), 0);
    }

    /** The polygon drivers given a point file end without reading it. */
    @Test
    public void polygonDriversStopOnAPointFile() throws Exception {
        String[] args = { DIR + "stazioni.shx", DIR + "stazioni.shp" };
        TestShape.main(args);
        // Passes when both mains return without throwing.
        TestShapeNext.main(args);
    }
}
