/*
 * Checks how SimpleParameter and GridConfiguration turn stored fields into slices: x and z ranges,
 * planes cut along each axis of a 3D scalar, and lookup by hour. It also checks which slice class
 * each scalar style code picks, and which vector components a direction/intensity field gives.
 * Most tests use a 3 x 2 grid of cells 10 wide with z layers [0,5] and [5,15]. A cube whose value
 * encodes its indices as 100x + 10y + z lets each read name the cell it hit.
 */
package j3.mathmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import j3.mathmodel.data.Parameter;
import j3.mathmodel.data.Slice;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * How a parameter's stored fields become slices: grid ranges, the plane picked on each axis, the
 * time lookup, the scalar styles and the vector components.
 */
public class SliceArithmeticTest {

    /**
     * Box array handed to getInfo; no test reads its contents back.
     */
    private static final double[] BOX = new double[4];

    /** 3 x 2 cells of 10, z layers [0,5] and [5,15]. */
    private static GridConfiguration grid() {
        return new GridConfiguration(0, 0, 10, 10, 3, 2, new double[] {5, 15});
    }

    /** value = 100x + 10y + z */
    private static float[][][] cube() {
        // Each value spells out its own indices, so 211 means x 2, y 1, z layer 1.
        float[][][] d = new float[3][2][2];
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 2; y++)
                for (int z = 0; z < 2; z++)
                    d[x][y][z] = 100 * x + 10 * y + z;
        return d;
    }

    @Test
    public void gridRangesFollowOriginStepAndLevels() {
        GridConfiguration g = new GridConfiguration(100, 0, 20, 10, 3, 2, new double[] {5, 15});
        // Origin 100 and step 20 put the starts at 100, 120, 140 and the ends 20 further on.
        assertArrayEquals(new double[] {100, 120, 140}, g.getXRanges()[0], 0);
        assertArrayEquals(new double[] {120, 140, 160}, g.getXRanges()[1], 0);
        // The first z layer starts at 0 and ends at the first level.
        assertArrayEquals(new double[] {0, 5}, g.getZRanges()[0], 0);
        assertArrayEquals(new double[] {5, 15}, g.getZRanges()[1], 0);
        GridConfiguration flat = new GridConfiguration(0, 0, 1, 1, 1, 1, null);
        // With null levels the grid still has one z layer, and that layer ends at 0.
        assertArrayEquals(new double[] {0}, flat.getZRanges()[1], 0);
    }

    @Test
    public void eachAxisCutsItsPlaneOutOfA3DScalar() throws Exception {
        SimpleParameter p = new SimpleParameter("c", "C", "u", Parameter.TYPE_SCALAR_3D, grid(), new String[] {"h"});
        p.addElement(cube(), 0);
        // z level 1 over x and y: cell (1,0)
        assertEquals(101f, p.getZSlice(1, 0, 0).getInfo(15, 5, BOX)[0], 0);
        // x cell 2 over y and z: y cell 1, z layer 1
        Slice xs = p.getXSlice(2, 0, 0);
        // An x slice spans y (2 cells of 10) and z (up to 15).
        assertEquals(new Rectangle2D.Double(0, 0, 20, 15), xs.getBounds());
        // Point (15,10) falls in y cell 1 and z layer 1, since 10 lies in [5,15]: 200 + 10 + 1 =
        // 211.
        assertEquals(211f, xs.getInfo(15, 10, BOX)[0], 0);
        // y cell 1 over x and z: x cell 0, z layer 0
        Slice ys = p.getYSlice(1, 0, 0);
        assertEquals(new Rectangle2D.Double(0, 0, 30, 15), ys.getBounds());
        // Point (5,2) falls in x cell 0 and z layer 0: 0 + 10 + 0 = 10.
        assertEquals(10f, ys.getInfo(5, 2, BOX)[0], 0);
    }

    @Test
    public void timeIsLookedUpExactlyUnlessTheDataHasNone() throws Exception {
        SimpleParameter p = new SimpleParameter("t", "T", "u", Parameter.TYPE_SCALAR_2D, grid(), new String[] {"h0", "h1"});
        p.addElement(new float[][] {{1, 1}, {1, 1}, {1, 1}}, 0);
        p.addElement(new float[][] {{2, 2}, {2, 2}, {2, 2}}, 1);
        assertEquals(2f, p.getZSlice(0, 1, 0).getInfo(5, 5, BOX)[0], 0);
        // No field was added for hour 7, so no slice is returned.
        assertNull(p.getZSlice(0, 7, 0));
        SimpleParameter timeless = new SimpleParameter("s", "S", "u", Parameter.TYPE_SCALAR_2D, grid(), new String[] {""});
        timeless.addElement(new float[][] {{3, 3}, {3, 3}, {3, 3}}, -1);
        // The field was added at index -1, so it is returned for any hour, even 7.
        assertEquals(3f, timeless.getZSlice(0, 7, 0).getInfo(5, 5, BOX)[0], 0);
    }

    @Test
    public void scalarStyleCodesPickTheSliceKind() throws Exception {
        SimpleParameter p = new SimpleParameter("t", "T", "u", Parameter.TYPE_SCALAR_2D, grid(), new String[] {"h"});
        p.addElement(new float[][] {{1, 2}, {3, 4}, {5, 6}}, 0);
        assertEquals(ScalarSlice.class, p.getZSlice(0, 0, Parameter.SCALAR_GRID_STYLE).getClass());
        assertEquals(ContourPolylineSlice.class, p.getZSlice(0, 0, Parameter.SCALAR_CONTOUR_POLYLINE_STYLE).getClass());
        assertEquals(ContourPolygonSlice.class, p.getZSlice(0, 0, Parameter.SCALAR_CONTOUR_POLYGON_STYLE).getClass());
        // Style code 5 matches no slice kind, so the result is null.
        assertNull(p.getZSlice(0, 0, 5));
    }

    @Test
    public void directionAndIntensityGiveTheEnabledComponents() throws Exception {
        SimpleParameter p = new SimpleParameter("w", "W", "m/s", Parameter.TYPE_VECT_2COMP_DIRINT_2D, grid(), new String[] {"h"});
        float[][] dir = new float[3][2];
        float[][] ints = new float[3][2];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 2; j++) {
                dir[i][j] = 90;
                ints[i][j] = 2;
            }
        p.addElement(dir, ints, 0);
        // With every component enabled, the reading is intensity 2.
        assertEquals(2f, p.getZSlice(0, 0, 0, new SimpleXYZComponentStatus(true, true, true)).getInfo(5, 5, BOX)[0], 1e-5);
        assertEquals(2f, p.getZSlice(0, 0, 0, new SimpleXYZComponentStatus(false, true, false)).getInfo(5, 5, BOX)[0], 1e-5);
        // Direction 90 puts all of intensity 2 on the second component, so the first one alone
        // reads 0.
        assertEquals(0f, p.getZSlice(0, 0, 0, new SimpleXYZComponentStatus(true, false, false)).getInfo(5, 5, BOX)[0], 1e-5);
        // Without a component status the call still returns a vectorial slice.
        assertTrue(p.getZSlice(0, 0, 0) instanceof VectorialSlice);
    }
}
