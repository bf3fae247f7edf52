/*
 * Checks three rules of GridLayerImpl on a small two-hour layer that holds a vector W and a scalar
 * T, with values set to 10*hour + i + j. The first rule is that setGraphicDescriber and
 * setScaleProvider act on whichever describer or scale was fetched last. The second is that a
 * chosen scale survives an hour change until it is set to null. The third is that contour style
 * falls back to grid iterators when a side has fewer than two cells. Each test builds its own
 * layer, and selectHour changes hours only through a cloned describer.
 */
package j3.mathmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.ScalarGridGeoIterator;
import j3.mathmodel.data.Parameter;
import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.mathmodel.geodata.GridLayerImpl;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * Rules of GridLayerImpl that the layer tree and the persister rely on: which describer and which
 * scale a setter reaches, scales kept per parameter, and the fall-back when contours cannot be
 * drawn.
 */
public class GridLayerRulesTest {

    /**
     * Box array handed to getSimpleGeoInfo; no test reads its contents back.
     */
    private static final double[] BOX = new double[4];

    /** A scalar T and a vector W over two hours on nx x ny cells of 10. */
    private static GridLayerImpl layer(int nx, int ny) throws Exception {
        // Origin (0,0), cells 10 wide, and null z levels, so the grid is flat.
        GridConfiguration g = new GridConfiguration(0, 0, 10, 10, nx, ny, null);
        String[] hours = {"h0", "h1"};
        SimpleParameter t = new SimpleParameter("T", "Temp", "C", Parameter.TYPE_SCALAR_2D, g, hours);
        SimpleParameter w = new SimpleParameter("W", "Wind", "m/s", Parameter.TYPE_VECT_2COMP_XY_2D, g, hours);
        for (int h = 0; h < 2; h++) {
            float[][] v = new float[nx][ny];
            for (int i = 0; i < nx; i++)
                for (int j = 0; j < ny; j++)
                    v[i][j] = 10 * h + i + j;
            t.addElement(v, h);
            w.addElement(v, v, h);
        }
        // The vector comes first in the parameter array.
        return new GridLayerImpl(hours, new Parameter[] {w, t}, g);
    }

    private static void selectHour(GridLayerImpl l, int h) {
        // The hour is changed on a clone and then handed back, so the layer sees the change
        // through updateDataMathModelDescriber.
        DataMathModelDescriber d = (DataMathModelDescriber) l.getDataMathModelDescriber().clone();
        d.setHourListSelected(h);
        l.updateDataMathModelDescriber(d);
    }

    @Test
    public void setterReachesTheDescriberOfTheLastGetter() throws Exception {
        GridLayerImpl l = layer(3, 3);
        GraphicDescriber box = l.getGraphicDescriber();
        GraphicDescriber red = GraphicDescriber.getGraphicDescriberArrowPolyline(Color.red);
        // Fetching the vector describer just before the setter makes that setter replace the
        // vector describer, not the scalar one.
        l.getVectorGraphicDescriber();
        l.setGraphicDescriber(red);
        assertSame(red, l.getVectorGraphicDescriber());
        assertSame(box, l.getGraphicDescriber());
        GraphicDescriber gray = GraphicDescriber.getGraphicDescriberPolygon(Color.gray, false, Color.gray);
        // The last getter called was getGraphicDescriber, so this setter now reaches the scalar
        // describer and leaves the red vector one alone.
        l.setGraphicDescriber(gray);
        assertSame(gray, l.getGraphicDescriber());
        assertSame(red, l.getVectorGraphicDescriber());
    }

    @Test
    public void chosenScaleStaysWithItsParameterUntilCleared() throws Exception {
        GridLayerImpl l = layer(3, 3);
        ScaleDataProvider vs = l.getVectorScaleProvider();
        // A freshly built layer reports its vector scale as the current one.
        assertTrue(l.isVectorialCurrentScale());
        vs.setFractionDigits(4);
        l.setScaleProvider(vs);
        ScaleDataProvider ss = l.getScaleProvider();
        assertFalse(l.isVectorialCurrentScale());
        ss.setFractionDigits(5);
        l.setScaleProvider(ss);
        // Changing the hour must not drop either chosen scale.
        selectHour(l, 1);
        assertEquals(5, l.getScaleProvider().getFractionDigits());
        assertEquals(4, l.getVectorScaleProvider().getFractionDigits());
        l.getScaleProvider();
        // Fetching the scalar scale first makes the null clear only that scale: it returns to 2
        // fraction digits while the vector keeps 4.
        l.setScaleProvider(null);
        assertEquals(2, l.getScaleProvider().getFractionDigits());
        assertEquals(4, l.getVectorScaleProvider().getFractionDigits());
        // the scalar of hour 1 at cell (1,1)
        assertEquals(12f, Float.parseFloat(l.getSimpleGeoInfo(15, 15, 0, 0, BOX).getInfo().split(" ")[0]), 0);
    }

    @Test
    public void contoursNeedTwoCellsPerSideElseTheGridIsDrawn() throws Exception {
        // A 4 x 1 grid has one cell along y, so contours are unavailable even though x has four
        // cells.
        GridLayerImpl l = layer(4, 1);
        assertFalse(l.isContourAvailable());
        l.updateViewStyle(GridLayerImpl.CONTOUR_STYLE);
        GeoIterator[] gi = l.getGeoIterator(new Rectangle2D.Double(-100, -100, 1000, 1000));
        // Contour style was requested, yet the first iterator is still the plain scalar grid one.
        assertTrue(gi[0] instanceof ScalarGridGeoIterator);
        assertTrue(layer(2, 2).isContourAvailable());
    }
}
