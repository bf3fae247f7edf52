/*
 * Builds a two-class linear scale over 100, 100 and 200 and writes it to a .scale file through
 * ScaleDataBase. A ScaleDBFConnection provider holds that scale for the write. The file is read
 * back into a clone of the provider, and each range's minimum, maximum, label and fill colour are
 * compared with the saved ones.
 */
package j3.util.ui.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import j3.geodata.ScaleDBFConnection;
import j3.geodata.data.GeoDataAttributes;
import j3.util.data.ScaleDataBase;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolygon;

import java.awt.Color;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A classification scale saved to a .scale file and opened again, as ScalePanel's save and
 * open buttons do it (ScaleDataBase with the layer's ScaleDataProvider).
 */
public class ScaleFileJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedScaleOpensWithTheSameClassesAndColours() throws Exception {
        GraphicDescriber type = GraphicDescriber.getGraphicDescriberPolygon(Color.black, true, Color.white);
        RepresentationScale rs = new RepresentationScale(new float[] {100, 100, 200}, type, null);
        rs.setScaleType(0);
        // With type 0, a number range of 1 gives two classes, as the length check below confirms.
        rs.setNumberRange(1);
        rs.renderingRanges();
        InnerScale scale = rs.getScale();

        // An empty attribute array is enough here, since the provider only carries the current
        // scale and the describer type.
        ScaleDBFConnection provider = new ScaleDBFConnection(new GeoDataAttributes[0], type);
        provider.setCurrentScale(scale);
        File file = new File(tmp.getRoot(), "prov.scale");
        ScaleDataBase db = ScaleDataBase.getInstance();
        assertTrue(db.writeScale(provider, file.getAbsolutePath()));

        // Reading into a clone means the ranges come from the file. assertNotSame confirms a new
        // array rather than the saved one.
        ScaleDataProvider loaded = db.readScale((ScaleDataProvider) provider.clone(), file.getAbsolutePath());
        Range[] saved = scale.getRanges();
        Range[] read = ((InnerScale) loaded.getCurrentScale()).getRanges();
        assertNotSame(saved, read);
        assertEquals(2, read.length);
        for (int i = 0; i < saved.length; i++) {
            assertEquals(saved[i].getScaleValueField().getMin(), read[i].getScaleValueField().getMin(), 1e-6);
            // Maximums are compared with 1e-3 and minimums with 1e-6.
            assertEquals(saved[i].getScaleValueField().getMax(), read[i].getScaleValueField().getMax(), 1e-3);
            assertEquals(saved[i].getLabel().getLabel(), read[i].getLabel().getLabel());
            assertEquals(((GraphicDescriberPolygon) saved[i].getGraphicDescriber()).getFillPaint(),
                    ((GraphicDescriberPolygon) read[i].getGraphicDescriber()).getFillPaint());
        }
    }
}
