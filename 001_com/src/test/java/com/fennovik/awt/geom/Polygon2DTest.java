/*
 * Unit tests of the hit tests and bounds of Polygon2D and Polyline2D. Each case builds a shape
 * from parts (an outer ring with a hole or a second piece, or several polylines), sometimes with
 * one ScaleTransform, then checks contains, intersects and getBounds2D against hand-worked
 * coordinates.
 */
package com.fennovik.awt.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * The hit-test rules of Polygon2D and Polyline2D: holes take area away, related parts add it,
 * and each part is tested through its own transform, as GraphicGeoEngine builds them.
 */
public class Polygon2DTest {

	private static Polygon2D.Double square(double x0, double y0, double x1, double y1) {
		// The four corners are listed in order around the square, starting at (x0, y0).
		return new Polygon2D.Double(new double[] { x0, x0, x1, x1 }, new double[] { y0, y1, y1, y0 }, 4, true);
	}

	@Test
	public void holesRemoveAndRelatedPartsAddArea() {
		Polygon2D.Double outer = square(0, 0, 10, 10);
		// A square lying inside the outer one is expected to act as a hole; the square added next
		// lies apart and adds area.
		outer.addPolygon2D(square(4, 4, 6, 6));
		outer.addPolygon2D(square(20, 0, 30, 10));

		assertTrue(outer.contains(2, 2));
		assertFalse(outer.contains(5, 5));
		assertTrue(outer.contains(25, 5));
		assertFalse(outer.contains(15, 5));

		assertTrue(outer.contains(1, 1, 2, 2));
		assertFalse(outer.contains(4.5, 4.5, 1, 1));
		// This rectangle spans x 8 to 12, past the outer edge at 10, so it is not contained but
		// still intersects (1180).
		assertFalse(outer.contains(8, 8, 4, 1));
		assertTrue(outer.intersects(4.5, 4.5, 1, 1));
		assertTrue(outer.intersects(8, 8, 4, 1));
		assertFalse(outer.intersects(12, 2, 2, 2));
		assertEquals(new Rectangle2D.Double(0, 0, 30, 10), outer.getBounds2D());
	}

	@Test
	public void partsAreTestedAndDrawnThroughTheirTransform() {
		// Judging by the expected bounds (100, 0, 20, 20) for the 0..10 square, this maps x to 2x
		// + 100 and y to 2y.
		ScaleTransform t = new ScaleTransform(2, 100, 0);
		Polygon2D.Double outer = new Polygon2D.Double(new double[] { 0, 0, 10, 10 }, new double[] { 0, 10, 10, 0 }, 4, true);
		outer.setTransform(t);
		Polygon2D.Double hole = new Polygon2D.Double(new double[] { 4, 4, 6, 6 }, new double[] { 4, 6, 6, 4 }, 4, true);
		hole.setTransform(t);
		outer.addPolygon2D(hole);

		assertTrue(outer.contains(104, 4));
		// (110, 10) maps back to (5, 5), inside the hole; (2, 2) lies outside the transformed
		// square.
		assertFalse(outer.contains(110, 10));
		assertFalse(outer.contains(2, 2));
		assertTrue(outer.intersects(118, 18, 5, 5));
		assertFalse(outer.contains(118, 18, 5, 5));
		assertEquals(new Rectangle2D.Double(100, 0, 20, 20), outer.getBounds2D());

		// the outline with its hole, as Graphics2D.fill receives it
		Path2D path = new Path2D.Double(outer);
		// The Path2D copy must keep the hole, so the path iterator also emits every part through
		// its transform.
		assertTrue(path.contains(104, 4));
		assertFalse(path.contains(110, 10));
		assertFalse(path.contains(2, 2));
	}

	@Test
	public void polylinesHitOnlyAlongTheirSegments() {
		// The expected hits imply a factor of 10 on both axes: the first line runs
		// (0,0)-(100,0)-(100,100) and the second (200,200)-(300,300).
		ScaleTransform t = new ScaleTransform(10, 0, 0);
		Polyline2D.Double line = new Polyline2D.Double(new double[] { 0, 10, 10 }, new double[] { 0, 0, 10 }, 3, true);
		line.setTransform(t);
		Polyline2D.Double other = new Polyline2D.Double(new double[] { 20, 30 }, new double[] { 20, 30 }, 2, true);
		other.setTransform(t);
		line.addPolyline2D(other);

		assertTrue(line.intersects(45, -5, 10, 10));
		// This box lies inside the L's corner but touches no segment.
		assertFalse(line.intersects(20, 20, 10, 10));
		assertTrue(line.intersects(245, 245, 10, 10));
		assertFalse(line.intersects(245, 200, 10, 10));
		// A polyline encloses no area, so contains is false even on a segment.
		assertFalse(line.contains(50, 0));
	}

	@Test
	public void partsWidenTheBoundsOnceThroughTheTransform() {
		// as GraphicGeoEngine builds a multi-part line: box given, every part with the same transform
		ScaleTransform t = new ScaleTransform(10, 0, 0);
		Polyline2D.Double given = new Polyline2D.Double(new double[] { 0, 10 }, new double[] { 0, 10 }, 2, true,
			new Rectangle2D.Double(0, 0, 10, 10));
		Polyline2D.Double computed = new Polyline2D.Double(new double[] { 0, 10 }, new double[] { 0, 10 }, 2, true);
		for (Polyline2D.Double line : new Polyline2D.Double[] { given, computed }) {
			line.setTransform(t);
			Polyline2D.Double part = new Polyline2D.Double(new double[] { 20, 30 }, new double[] { 20, 30 }, 2, true);
			part.setTransform(t);
			line.addPolyline2D(part);
			// The given box must be transformed only once, like the computed one: 0..30 scaled
			// gives 0..300.
			assertEquals(new Rectangle2D.Double(0, 0, 300, 300), line.getBounds2D());
		}
	}
}
