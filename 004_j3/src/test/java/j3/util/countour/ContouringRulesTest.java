/*
 * Each test builds a small grid and runs it through one or two stages: ranges gives the cell
 * bounds, segments runs Contouring for a single level, and filled hands those segments to
 * PolylineClosing with the same grid and bounds. The isolines from LineJoining are checked by
 * count, by whether they close and by the points they pass through. The filled result is wrapped
 * in a java.awt.geom.Area and probed with contains at cell centres and near the border.
 */
package j3.util.countour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

import org.junit.Test;

/**
 * Contouring rules on 5x5 grids of 10x10 cells (cell centres at 5, 15, 25, 35, 45), level 5 unless
 * said otherwise: segments from Contouring, polylines from LineJoining, filled polygons from
 * PolylineClosing.
 */
public class ContouringRulesTest {

    /**
     * Row 0 holds the lower bound and row 1 the upper bound of each cell, so cell i spans 10i to
     * 10(i+1); for n = 5 the lower bounds are 0..40 and the upper bounds 10..50.
     */
    private static double[][] ranges(int n) {
        double[][] r = new double[2][n];
        for (int i = 0; i < n; i++) {
            r[0][i] = i * 10;
            r[1][i] = (i + 1) * 10;
        }
        return r;
    }

    /**
     * Only one level is passed, so index 0 is that level's segment vector; row bounds come from
     * d.length and column bounds from d[0].length.
     */
    private static Vector segments(float[][] d, float level) {
        return new Contouring().doConturing(d, ranges(d.length), ranges(d[0].length), new float[] {level})[0];
    }

    private static GeneralPath filled(float[][] d, float level) {
        return new PolylineClosing(d, ranges(d.length), ranges(d[0].length))
                .getJoinedPolygonsAsGeneralPath(segments(d, level), level);
    }

    @Test
    public void peakGivesOneClosedIsolineThroughTheEdgeMidpoints() {
        float[][] peak = new float[5][5];
        // The single cell of 10 among zeros is the only value above level 5, so one ring is
        // expected.
        peak[2][2] = 10;
        Vector lines = new LineJoining().getJoinedPolylines(segments(peak, 5));
        assertEquals(1, lines.size());
        CountourPolyline p = (CountourPolyline) lines.get(0);
        // First point equal to last point means the polyline is closed.
        assertEquals(p.get(0), p.get(p.size() - 1));
        // level 5 is halfway between the peak cell centre (25,25) and its neighbours' centres
        assertTrue(p.contains(new Point2D.Double(20, 25)));
        assertTrue(p.contains(new Point2D.Double(30, 25)));
        assertTrue(p.contains(new Point2D.Double(25, 20)));
        assertTrue(p.contains(new Point2D.Double(25, 30)));
        // The fill covers the peak cell's centre but not the zero cell at (15,15).
        Area a = new Area(filled(peak, 5));
        assertTrue(a.contains(25, 25));
        assertFalse(a.contains(15, 15));
    }

    @Test
    public void rampGivesAnOpenIsolineClosedOnTheHigherSideOfTheBorder() {
        // Each value equals its first index, so level 1.5 lies halfway between the centres 15 and
        // 25, at x = 20.
        float[][] ramp = new float[5][5];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                ramp[i][j] = i;
        Vector lines = new LineJoining().getJoinedPolylines(segments(ramp, 1.5f));
        assertEquals(1, lines.size());
        CountourPolyline p = (CountourPolyline) lines.get(0);
        // The isoline runs from border to border, so its ends differ.
        assertFalse(p.get(0).equals(p.get(p.size() - 1)));
        for (int i = 0; i < p.size(); i++)
            assertEquals(20, ((Point2D) p.get(i)).getX(), 1e-4);
        // The fill is closed along the grid border on the side above 1.5, including the point (25,
        // 5.5) close to the edge.
        Area a = new Area(filled(ramp, 1.5f));
        assertTrue(a.contains(35, 25));
        assertTrue(a.contains(25, 5.5));
        assertFalse(a.contains(15, 25));
    }

    @Test
    public void lowCellInsideAHighRingIsAHole() {
        // A 3x3 block of 10 with a 0 at its centre gives an outer isoline and an inner one around
        // the low cell.
        float[][] ring = new float[5][5];
        for (int i = 1; i < 4; i++)
            for (int j = 1; j < 4; j++)
                ring[i][j] = 10;
        ring[2][2] = 0;
        assertEquals(2, new LineJoining().getJoinedPolylines(segments(ring, 5)).size());
        Area a = new Area(filled(ring, 5));
        assertTrue(a.contains(15, 15));
        assertTrue(a.contains(35, 25));
        assertFalse(a.contains(25, 25));
        assertFalse(a.contains(5, 5));
    }

    @Test
    public void levelWithOnlyHolesCoversTheGridBoundsOutsideThem() {
        // Every cell but the centre is above 5, so the only isoline surrounds the low cell.
        float[][] valley = new float[5][5];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                valley[i][j] = 10;
        valley[2][2] = 0;
        // With no outer isoline, the fill is the grid bounds minus the hole; (7,7) and (43,43) sit
        // near opposite corners.
        Area a = new Area(filled(valley, 5));
        assertTrue(a.contains(7, 7));
        assertTrue(a.contains(43, 43));
        assertFalse(a.contains(25, 25));
    }

    @Test
    public void levelOutsideTheDataGivesNoSegmentsAndNoPolygon() {
        // All zeros with level 5 give no crossing: no segments, and filled returns null.
        float[][] flat = new float[5][5];
        assertEquals(0, segments(flat, 5).size());
        assertNull(filled(flat, 5));
    }

    @Test
    public void valuesOnALevelArePushedAboveItAndNearOnesAway() {
        // 5 on the level becomes 5.01; 4.995 moves down to 4.99 and 5.005 up to 5.01; 3 is far
        // enough to stay as it is.
        float[][] m = new Contouring().filterBadValue(new float[][] {{5f, 4.995f, 5.005f, 3f}}, new float[] {5});
        assertEquals(5.01f, m[0][0], 1e-6);
        assertEquals(4.99f, m[0][1], 1e-6);
        assertEquals(5.01f, m[0][2], 1e-6);
        assertEquals(3f, m[0][3], 0);
    }
}
