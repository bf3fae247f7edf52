/*
 * Builds shapefile record contents (point, multipoint, polyline or polygon) as little-endian byte
 * arrays, without their record headers. `write` then frames those contents in a `.shp` file with
 * big-endian record headers. It also writes a `.shx` file holding one offset/length pair per
 * record. Both files start with the same 100-byte header. Tests compare these files with what the
 * library writes and feed them to its readers.
 */
package com.fennovik.geodata.shape;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

/**
 * Test fixture: writes .shp/.shx pairs byte by byte after the ESRI layout (big-endian file code,
 * lengths and record headers, little-endian everything else), independently of the writer.
 */
final class ShapeBytes {

	private ShapeBytes() {
	}

	/**
	 * 20 bytes: the shape type 1 as an int, then x and y as doubles.
	 */
	static byte[] point(double x, double y) {
		ByteBuffer b = le(20);
		b.putInt(1).putDouble(x).putDouble(y);
		return b.array();
	}

	static byte[] multiPoint(double[] xs, double[] ys) {
		// 40 = type (4) + bounding box (32) + point count (4), plus 16 bytes per x,y pair.
		ByteBuffer b = le(40 + 16 * xs.length);
		b.putInt(8);
		box(b, xs, ys);
		b.putInt(xs.length);
		for (int i = 0; i < xs.length; i++)
			b.putDouble(xs[i]).putDouble(ys[i]);
		return b.array();
	}

	/** type 3 (polyline) or 5 (polygon) */
	static byte[] poly(int type, int[] parts, double[] xs, double[] ys) {
		// 44 = type + box + part count + point count; each part value is the index of the first
		// point of that part.
		ByteBuffer b = le(44 + 4 * parts.length + 16 * xs.length);
		b.putInt(type);
		box(b, xs, ys);
		b.putInt(parts.length).putInt(xs.length);
		for (int p : parts)
			b.putInt(p);
		for (int i = 0; i < xs.length; i++)
			b.putDouble(xs[i]).putDouble(ys[i]);
		return b.array();
	}

	/** Writes base.shp and base.shx holding the records, with the given file box. */
	static void write(File base, int type, double[] box, List<byte[]> records) throws IOException {
		// Each record costs an 8-byte header plus its content; three points give 100 + 3*(8 + 20)
		// = 184 bytes.
		int shpLen = 100;
		for (byte[] r : records)
			shpLen += 8 + r.length;
		int shxLen = 100 + 8 * records.size();
		ByteBuffer shp = header(shpLen, type, box);
		ByteBuffer shx = header(shxLen, type, box);
		int n = 1;
		for (byte[] r : records) {
			// Offsets and lengths are in 16-bit words, and the offset is taken before the record
			// header is written, so the first record lies at 100/2 = 50.
			shx.order(ByteOrder.BIG_ENDIAN).putInt(shp.position() / 2).putInt(r.length / 2);
			// Record numbers start at 1.
			shp.order(ByteOrder.BIG_ENDIAN).putInt(n++).putInt(r.length / 2);
			shp.put(r);
		}
		Files.write(new File(base.getPath() + ".shp").toPath(), shp.array());
		Files.write(new File(base.getPath() + ".shx").toPath(), shx.array());
	}

	private static ByteBuffer header(int length, int type, double[] box) {
		ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN);
		// File code 9994, five zero ints, then the file length in 16-bit words, all big-endian.
		b.putInt(9994).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(length / 2);
		// Version 1000 and the shape type are little-endian. They are followed by the box as xmin,
		// ymin, xmax, ymax, then four zero doubles, which brings the header to 28 + 8 + 32 + 32 =
		// 100 bytes.
		b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type);
		for (double d : box)
			b.putDouble(d);
		b.putDouble(0).putDouble(0).putDouble(0).putDouble(0);
		return b;
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void box(ByteBuffer b, double[] xs, double[] ys) {
		// The box starts at the opposite extremes so that any point narrows it; with no points,
		// the extremes are written as they are.
		double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
		for (int i = 0; i < xs.length; i++) {
			x0 = Math.min(x0, xs[i]);
			y0 = Math.min(y0, ys[i]);
			x1 = Math.max(x1, xs[i]);
			y1 = Math.max(y1, ys[i]);
		}
		b.putDouble(x0).putDouble(y0).putDouble(x1).putDouble(y1);
	}
}
