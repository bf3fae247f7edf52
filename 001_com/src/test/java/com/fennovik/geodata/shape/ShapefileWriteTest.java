/*
 * Writes polygons, polylines, points and multipoints with the library writers, then reads them
 * back record by record. The polygon files are also compared byte for byte with the same records
 * built by `ShapeBytes`. That comparison pins the header, the box, the record numbers and the
 * index offsets. Other tests check that a shape of the wrong type leaves no record, and that
 * reopening a file starts it again from empty.
 */
package com.fennovik.geodata.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L2: what the writer writes reads back equal, record after record, through the .shp and the .shx.
 */
public class ShapefileWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void polygonsWithHolesReadBackEqual() throws Exception {
		File base = new File(tmp.getRoot(), "zone");
		// The factories are called with a ".shp" path, a bare path or a `File`; in every case both
		// `.shp` and `.shx` appear next to the base name.
		ShapeFilePolygonWriter w = ShapeFile.getShapeFilePolygonWriter(base + ".shp");
		// Points are passed as a pair of arrays, { xs, ys }.
		w.addPolygon(new int[] { 0, 5 }, new double[][] { ShapefileReadTest.SQ_X, ShapefileReadTest.SQ_Y });
		w.addPolygon(new int[] { 0 }, new double[][] { ShapefileReadTest.TR_X, ShapefileReadTest.TR_Y });
		w.close();

		// the files are byte for byte the ESRI layout of the same records
		File ref = new File(tmp.getRoot(), "ref");
		// The writer must compute the same box (0, 0, 30, 10) from the records, and the same
		// lengths and offsets, for the bytes to match.
		ShapeBytes.write(ref, 5, new double[] { 0, 0, 30, 10 }, java.util.Arrays.asList(
			ShapeBytes.poly(5, new int[] { 0, 5 }, ShapefileReadTest.SQ_X, ShapefileReadTest.SQ_Y),
			ShapeBytes.poly(5, new int[] { 0 }, ShapefileReadTest.TR_X, ShapefileReadTest.TR_Y)));
		assertArrayEquals(Files.readAllBytes(new File(ref + ".shp").toPath()),
			Files.readAllBytes(new File(base + ".shp").toPath()));
		assertArrayEquals(Files.readAllBytes(new File(ref + ".shx").toPath()),
			Files.readAllBytes(new File(base + ".shx").toPath()));

		ShapeIndexFileReader shx = ShapeFile.getShapeIndexFileReader(base + ".shx");
		ShapeFilePolygonReader shp = ShapeFile.getShapeFilePolygonReader(base + ".shp");
		assertEquals(new Rectangle2D.Double(0, 0, 30, 10), shp.getBounds2D());
		// Skips the first index entry so the reader jumps straight to the second record.
		shx.next();
		shp.nextObjectWithoutHeader(((SIFRecordOffset) shx.next()).getOffset());
		assertArrayEquals(new int[] { 0 }, shp.getPolygonParts());
		assertArrayEquals(ShapefileReadTest.TR_Y, shp.getPolygonPoints()[1], 0);
		shx.close();
		shp.close();
	}

	@Test
	public void polylinesPointsAndMultiPointsReadBackEqual() throws Exception {
		File line = new File(tmp.getRoot(), "line");
		ShapeFilePolyLineWriter lw = ShapeFile.getShapeFilePolyLineWriter(line.getPath());
		// The first two arguments match the part count and point count of the arrays that follow:
		// 2 parts of 4 points, then 1 part of 2 points.
		lw.addPolyline(2, 4, new int[] { 0, 2 }, new double[][] { { 0, 1, 5, 6 }, { 0, 1, 5, 7 } });
		lw.addPolyline(1, 2, new int[] { 0 }, new double[][] { { -3, -2 }, { 2, 3 } });
		lw.close();
		ShapeFilePolyLineReader lr = ShapeFile.getShapeFilePolyLineReader(line + ".shp");
		lr.nextObject();
		assertEquals(2, lr.getPolyLineNumberParts());
		assertArrayEquals(new int[] { 0, 2 }, lr.getPolyLineParts());
		lr.nextObject();
		// The box of the second line: x from -3 to -2 and y from 2 to 3, in xmin, ymin, xmax, ymax
		// order.
		assertArrayEquals(new double[] { -3, 2, -2, 3 }, lr.getPolyLineBox(), 0);
		assertArrayEquals(new double[] { 2, 3 }, lr.getPolyLinePoints()[1], 0);
		lr.close();

		File pts = new File(tmp.getRoot(), "pts");
		ShapeFilePointWriter pw = ShapeFile.getShapeFilePointWriter(pts);
		pw.addPoint(1, 2);
		pw.addPoint(3, 4);
		pw.close();
		// The type is read from the `.shx`, whose header carries the same type as the `.shp`.
		assertEquals(ShapeFile.SHAPE_TYPE_POINT, ShapeFile.getType(pts + ".shx"));
		ShapeFilePointReader pr = ShapeFile.getShapeFilePointReader(pts + ".shp");
		pr.nextObject();
		pr.nextObject();
		assertArrayEquals(new double[] { 3, 4 }, pr.getPoint(), 0);
		assertFalse(pr.hasNext());
		pr.close();
		// The last 20 bytes of the `.shp` equal the content of the last point record, so nothing
		// follows it.
		assertArrayEquals(ShapeBytes.point(3, 4), tail(pts + ".shp", 20));

		File mp = new File(tmp.getRoot(), "mp");
		ShapeFileMultiPointsWriter mw = ShapeFile.getShapeFileMultiPointsWriter(mp.getPath());
		mw.addMultiPoint(3, new double[][] { { 0, 1, 2 }, { 9, 8, 7 } });
		mw.addMultiPoint(2, new double[][] { { 5, 6 }, { 0, 1 } });
		mw.close();
		ShapeFileMultiPointsReader mr = ShapeFile.getShapeFileMultiPointsReader(mp + ".shp");
		mr.nextObject();
		assertEquals(3, mr.getMultiPointsNumber());
		mr.nextObject();
		assertArrayEquals(new double[] { 5, 6 }, mr.getMultiPoints()[0], 0);
		assertFalse(mr.hasNext());
		mr.close();
	}

	@Test
	public void aShapeOfAnotherTypeIsRefusedAndNotWritten() throws Exception {
		File base = new File(tmp.getRoot(), "pts");
		ShapeFilePointWriter w = ShapeFile.getShapeFilePointWriter(base.getPath());
		// The cast must succeed, or a `ClassCastException` would fail the test. The test therefore
		// relies on the point writer also being a `ShapeFilePolygonWriter` that refuses the
		// polygon with `ShapeTypeNotValidException`.
		try {
			((ShapeFilePolygonWriter) w).addPolygon(new int[] { 0 }, new double[][] { { 0, 1, 0 }, { 0, 0, 1 } });
			fail("polygon written to a point file");
		} catch (ShapeTypeNotValidException e) {
		}
		// After the refusal only this point is in the file.
		w.addPoint(7, 8);
		w.close();
		ShapeFilePointReader r = ShapeFile.getShapeFilePointReader(base + ".shp");
		r.nextObject();
		assertArrayEquals(new double[] { 7, 8 }, r.getPoint(), 0);
		assertFalse(r.hasNext());
		r.close();
	}

	@Test
	public void aRewrittenFileKeepsNoRecordOfTheOldOne() throws Exception {
		File base = new File(tmp.getRoot(), "pts");
		ShapeFilePointWriter w = ShapeFile.getShapeFilePointWriter(base.getPath());
		w.addPoint(1, 2);
		w.addPoint(3, 4);
		w.close();
		// Reopening starts the files again, so one index entry remains and the `.shp` is 100
		// header bytes + 8 + 20 for the single point.
		w = ShapeFile.getShapeFilePointWriter(base.getPath());
		w.addPoint(5, 6);
		w.close();
		ShapeIndexFileReader shx = ShapeFile.getShapeIndexFileReader(base + ".shx");
		shx.next();
		assertFalse(shx.hasNext());
		shx.close();
		assertEquals(100 + 28, new File(base + ".shp").length());
	}

	/**
	 * Returns the last `n` bytes of the file; `n` must not exceed its length.
	 */
	private static byte[] tail(String file, int n) throws Exception {
		byte[] all = Files.readAllBytes(new File(file).toPath());
		return java.util.Arrays.copyOfRange(all, all.length - n, all.length);
	}
}
