/*
 * Writes a three-field DBF table through `DBFFileWriter`, reads it back with `DBFFileReader`, then
 * reopens it to append and update records. Other tests check that the writer refuses values whose
 * Java type does not match the field type. They also read tables assembled byte by byte as another
 * program would write them. One of those checks how 'F' fields and star-filled numbers are
 * returned. The other checks that a character field longer than 255 bytes does not shift the
 * fields after it. Each test works in its own temporary folder.
 */
package com.fennovik.db.dbf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fennovik.db.dbf.DBFFile.FieldDescriptor;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L3: DBF attribute tables written, read back and updated, and the rules of the field types.
 */
public class DbfReadWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A character field 12 wide, a numeric field 6 wide with no decimals and a numeric field 12
	 * wide with 3 decimals. As the assertions show, the numeric field without decimals reads back
	 * as `Long` and the one with decimals as `Double`.
	 */
	private static FieldDescriptor[] fields() {
		return new FieldDescriptor[] {
			new FieldDescriptor('C', "NOME", 12, (byte) 0),
			new FieldDescriptor('N', "CODICE", 6, (byte) 0),
			new FieldDescriptor('N', "AREA", 12, (byte) 3) };
	}

	@Test
	public void writesReadsAndUpdatesRecords() throws Exception {
		File f = new File(tmp.getRoot(), "comuni");
		// The writer is given the path without an extension, and the reader opens it with ".dbf"
		// added, so this test relies on the writer adding the extension.
		DBFFileWriter w = DBFFile.getDBFFileWriter(f.getPath(), fields());
		w.addRecord(new Object[] { "Milano", Long.valueOf(15146), Double.valueOf(181.67) });
		w.addRecord(new Object[] { "Como", Long.valueOf(13075), Double.valueOf(37.12) });
		w.close();

		DBFFileReader r = DBFFile.getDBFFileReader(f.getPath() + ".dbf");
		assertEquals(2, r.getRecordsCount());
		FieldDescriptor[] fd = r.getFieldDescriptor();
		assertEquals(3, fd.length);
		assertEquals("AREA", fd[2].getName());
		assertEquals('N', fd[2].getDataType());
		assertEquals(12, fd[2].getLength());
		assertEquals(3, fd[2].getDecimal());
		assertArrayEquals(new Object[] { "Milano", Long.valueOf(15146), Double.valueOf(181.67) }, r.getRecord(0));
		assertEquals("Como", r.getField(1, 0));
		assertEquals(Double.valueOf(37.12), r.getField(1, 2));
		r.close();

		// Opened without descriptors, the writer works on the existing file and its fields.
		// `addRecord` appends as index 2, and `updateRecord` replaces the record at zero-based
		// index 1 in place, which leaves three records.
		DBFFileWriter u = DBFFile.getDBFFileWriter(f.getPath() + ".dbf");
		u.addRecord(new Object[] { "Lecco", Long.valueOf(97042), Double.valueOf(45.93) });
		u.updateRecord(new Object[] { "Como", Long.valueOf(13075), Double.valueOf(37.34) }, 1);
		u.close();
		r = DBFFile.getDBFFileReader(new File(f.getPath() + ".dbf"));
		assertEquals(3, r.getRecordsCount());
		assertEquals(Double.valueOf(37.34), r.getField(1, 2));
		assertArrayEquals(new Object[] { "Lecco", Long.valueOf(97042), Double.valueOf(45.93) }, r.getRecord(2));
		r.close();
	}

	@Test
	public void valuesMustMatchTheirFieldType() throws Exception {
		DBFFileWriter w = DBFFile.getDBFFileWriter(new File(tmp.getRoot(), "t.dbf"), fields());
		// Each row breaks one rule: a `Long` in the character field, a `Double` in the integer
		// field, a `Long` in the decimal field, and a null in a numeric field.
		Object[][] bad = {
			{ Long.valueOf(1), Long.valueOf(1), Double.valueOf(1) },
			{ "a", Double.valueOf(1), Double.valueOf(1) },
			{ "a", Long.valueOf(1), Long.valueOf(1) },
			{ "a", null, Double.valueOf(1) } };
		for (Object[] rec : bad) {
			try {
				w.addRecord(rec);
				fail("record accepted: " + java.util.Arrays.asList(rec));
			} catch (DBFRecordNotValidException e) {
			}
		}
		// Refused records leave the count at zero, so a failed `addRecord` writes nothing.
		assertEquals(0, w.getRecordsCount());
		// signs and exponents of the decimal field come back as written
		w.addRecord(new Object[] { "", Long.valueOf(-42), Double.valueOf(-1234.5) });
		// 0.00125 has more digits than the 3 decimals declared for AREA, yet it must read back
		// unchanged.
		w.addRecord(new Object[] { "x", Long.valueOf(0), Double.valueOf(0.00125) });
		w.addRecord(new Object[] { "y", Long.valueOf(0), Double.valueOf(-0.00125) });
		w.close();
		DBFFileReader r = DBFFile.getDBFFileReader(new File(tmp.getRoot(), "t.dbf"));
		assertArrayEquals(new Object[] { "", Long.valueOf(-42), Double.valueOf(-1234.5) }, r.getRecord(0));
		assertEquals(Double.valueOf(0.00125), r.getField(1, 2));
		assertEquals(Double.valueOf(-0.00125), r.getField(2, 2));
		r.close();
	}

	@Test
	public void floatFieldsReadAsNumbersAndStarsAsZero() throws Exception {
		// a table written by another program: one 'F' field and one 'N' field, blank-padded
		ByteBuffer b = ByteBuffer.allocate(32 + 2 * 32 + 1 + 2 * 17 + 1).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 3).put((byte) 126).put((byte) 1).put((byte) 2);
		// Little-endian header: 2 records, header length 33 + 2*32 = 97 (32-byte header, two
		// 32-byte descriptors, one terminating byte), and record length 17 = 1 deletion flag + 10
		// + 6.
		b.putInt(2).putShort((short) (33 + 2 * 32)).putShort((short) 17);
		b.position(32);
		// Each descriptor holds an 11-byte zero-padded name, the type letter, a 4-byte field
		// address left at 0, the length and the decimal count; the skip of 14 fills it out to 32
		// bytes.
		b.put("QUOTA\0\0\0\0\0\0".getBytes()).put((byte) 'F').putInt(0).put((byte) 10).put((byte) 2);
		b.position(b.position() + 14);
		b.put("NUM\0\0\0\0\0\0\0\0".getBytes()).put((byte) 'N').putInt(0).put((byte) 6).put((byte) 0);
		b.position(b.position() + 14);
		b.put((byte) 0x0d);
		// Each record starts with a space as its deletion flag; here "123.45    " fills the
		// 10-byte 'F' field and "******" the 6-byte 'N' field.
		b.put(" 123.45    ******".getBytes());
		b.put("   -0.50        7".getBytes());
		b.put((byte) 0x1a);
		File f = new File(tmp.getRoot(), "f.dbf");
		Files.write(f.toPath(), b.array());

		DBFFileReader r = DBFFile.getDBFFileReader(f);
		// The 'F' field is reported as 'N' and read as a `Double`, while the stars in the integer
		// field come back as `Long` 0.
		assertEquals('N', r.getFieldDescriptor()[0].getDataType());
		assertArrayEquals(new Object[] { Double.valueOf(123.45), Long.valueOf(0) }, r.getRecord(0));
		assertArrayEquals(new Object[] { Double.valueOf(-0.5), Long.valueOf(7) }, r.getRecord(1));
		r.close();
	}

	@Test
	public void fieldsAfterALongCharacterFieldReadRight() throws Exception {
		// a 300-byte 'C' field, its high length byte in the decimal slot, then a 'N' field
		ByteBuffer b = ByteBuffer.allocate(32 + 2 * 32 + 1 + 305 + 1).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 3).put((byte) 126).put((byte) 1).put((byte) 2);
		// Record length 305 = 1 flag byte + 300 for NOTE + 4 for NUM.
		b.putInt(1).putShort((short) (33 + 2 * 32)).putShort((short) 305);
		b.position(32);
		// The length 300 is stored as the low byte 44 plus the high byte 1 in the decimal slot:
		// 1*256 + 44 = 300.
		b.put("NOTE\0\0\0\0\0\0\0".getBytes()).put((byte) 'C').putInt(0).put((byte) 44).put((byte) 1);
		b.position(b.position() + 14);
		b.put("NUM\0\0\0\0\0\0\0\0".getBytes()).put((byte) 'N').putInt(0).put((byte) 4).put((byte) 0);
		b.position(b.position() + 14);
		// The byte closing the descriptors, then the deletion flag of the only record.
		b.put((byte) 0x0d).put((byte) ' ');
		byte[] note = new byte[300];
		java.util.Arrays.fill(note, (byte) 'a');
		b.put(note).put("  42".getBytes()).put((byte) 0x1a);
		File f = new File(tmp.getRoot(), "long.dbf");
		Files.write(f.toPath(), b.array());

		DBFFileReader r = DBFFile.getDBFFileReader(f);
		// Only if the reader joins both bytes does NUM start after 300 note bytes, so that "  42"
		// is read as 42.
		assertEquals(300, r.getFieldDescriptor()[0].getLength());
		assertEquals(Long.valueOf(42), r.getField(0, 1));
		r.close();
	}
}
