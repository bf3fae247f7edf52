/*
 * Reads shapefiles built by `ShapeBytes` through the library readers. Polygons are reached by
 * jumping to the offsets listed in the `.shx` index. Points and multipoints are read one record
 * after another. A polyline record that claims more points than the file holds is refused at the
 * moment its points are read.
 */
package com.fennovik.geodata.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L1: reading shapefiles made byte by byte after the ESRI layout.
 */
public class ShapefileReadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// a square 0..10 with a square hole 4..6, then a triangle
	static final double[] SQ_X = { 0, 0, 10, 10, 0, 4, 6, 6, 4, 4 };
	/**
	 * Points 0 to 4 close the outer ring and points 5 to 9 close the hole, so the parts start at 0
	 * and 5; the triangle closes by repeating (20, 0).
	 */
	static final double[] SQ_Y = { 0, 10, 10, 0, 0, 4, 4, 6, 6, 4 };
	static final double[] TR_X = { 20, 25, 30, 20 };
	static final double[] TR_Y = { 0, 8, 0, 0 };

	@Test
	public void readsPolygonsWithHolesThroughTheIndex() throws Exception {
		File base = new File(tmp.getRoot(), "zone");
		// The file box (0, 0, 30, 10) covers both records, so `getBounds2D` must give x 0, y 0,
		// width 30 and height 10.
		ShapeBytes.write(base, 5, new double[] { 0, 0, 30, 10 }, Arrays.asList(
			ShapeBytes.poly(5, new int[] { 0, 5 }, SQ_X, SQ_Y),
			ShapeBytes.poly(5, new int[] { 0 }, TR_X, TR_Y)));

		assertEquals(ShapeFile.SHAPE_TYPE_POLYGON, ShapeFile.getType(base + ".shp"));
		ShapeIndexFileReader shx = ShapeFile.getShapeIndexFileReader(base + ".shx");
		ShapeFilePolygonReader shp = ShapeFile.getShapeFilePolygonReader(base + ".shp");
		assertEquals(new java.awt.geom.Rectangle2D.Double(0, 0, 30, 10), shp.getBounds2D());

		SIFRecordOffset rec = (SIFRecordOffset) shx.next();
		// The index stores 50 words, but the reader returns 100 bytes: the first record follows
		// the 100-byte header directly.
		assertEquals(100, rec.getOffset());
		// Positions the reader at the offset taken from the index.
		shp.nextObjectWithoutHeader(rec.getOffset());
		assertEquals(2, shp.getPolygonNumberParts());
		assertArrayEquals(new int[] { 0, 5 }, shp.getPolygonParts());
		double[][] pts = shp.getPolygonPoints();
		assertArrayEquals(SQ_X, pts[0], 0);
		assertArrayEquals(SQ_Y, pts[1], 0);

		rec = (SIFRecordOffset) shx.next();
		shp.nextObjectWithoutHeader(rec.getOffset());
		// Box order is xmin, ymin, xmax, ymax, taken from the triangle's points.
		assertArrayEquals(new double[] { 20, 0, 30, 8 }, shp.getPolygonBox(), 0);
		assertArrayEquals(TR_X, shp.getPolygonPoints()[0], 0);
		assertFalse(shx.hasNext());
		shx.close();
		shp.close();
	}

	@Test
	public void readsPointsAndMultiPointsRecordAfterRecord() throws Exception {
		File pts = new File(tmp.getRoot(), "pts");
		ShapeBytes.write(pts, 1, new double[] { 1, 2, 5, 6 }, Arrays.asList(
			ShapeBytes.point(1, 2), ShapeBytes.point(3, 4), ShapeBytes.point(5, 6)));
		ShapeFilePointReader pr = ShapeFile.getShapeFilePointReader(pts + ".shp");
		// the first record is passed over unread, the second one read
		pr.nextObject();
		pr.nextObject();
		assertArrayEquals(new double[] { 3, 4 }, pr.getPoint(), 0);
		// The third record is consumed here, so no record is left.
		pr.next();
		assertFalse(pr.hasNext());
		pr.close();

		File mp = new File(tmp.getRoot(), "mp");
		ShapeBytes.write(mp, 8, new double[] { 0, 0, 9, 9 }, Arrays.asList(
			ShapeBytes.multiPoint(new double[] { 0, 1, 2 }, new double[] { 9, 8, 7 }),
			ShapeBytes.multiPoint(new double[] { 5, 6 }, new double[] { 0, 1 })));
		ShapeFileMultiPointsReader mr = ShapeFile.getShapeFileMultiPointsReader(mp + ".shp");
		// Each `nextObject` loads the next record's count; here 3, then 2.
		mr.nextObject();
		assertEquals(3, mr.getMultiPointsNumber());
		mr.nextObject();
		assertEquals(2, mr.getMultiPointsNumber());
		double[][] xy = mr.getMultiPoints();
		assertArrayEquals(new double[] { 5, 6 }, xy[0], 0);
		assertArrayEquals(new double[] { 0, 1 }, xy[1], 0);
		mr.close();
	}

	@Test
	public void pointCountsBeyondTheFileAreRefused() throws Exception {
		byte[] rec = ShapeBytes.poly(3, new int[] { 0 }, new double[] { 0, 1 }, new double[] { 0, 1 });
		// claim 1000 points where 2 are stored
		java.nio.ByteBuffer.wrap(rec).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(40, 1000);
		File base = new File(tmp.getRoot(), "bad");
		ShapeBytes.write(base, 3, new double[] { 0, 0, 1, 1 }, Arrays.asList(rec));
		ShapeFilePolyLineReader r = ShapeFile.getShapeFilePolyLineReader(base + ".shp");
		// No record has been loaded yet, so asking for points must throw.
		try {
			r.getPolyLinePoints();
			fail("points read before any record");
		} catch (NoSuchPointsException e) {
		}
		r.nextObject();
		// The stored count is reported as it stands, but reading 1000 points of 16 bytes each
		// would pass the end of the file, so the read is refused.
		assertEquals(1000, r.getPolyLineNumberPoints());
		try {
			r.getPolyLinePoints();
			fail("points read past the end of the file");
		} catch (NoSuchPointsException e) {
		}
		r.close();
	}
}
