/*
 * Reads a dBASE-style table opened read-only. The constructor parses the header and field
 * descriptors once; getField and getRecord then seek straight to a field's bytes at headerLength +
 * record * recordSize + displacement and parse them by type. Index 0 of the descriptor, buffer and
 * value arrays is the one-byte deletion flag that readFieldDescriptor puts first. Callers' field
 * indexes are shifted past it, and returned arrays leave it out.
 */
package com.fennovik.db.dbf;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class DBFFileReaderImpl extends DBFFile implements DBFFileReader {
	private int version;
	private byte year;
	private byte month;
	private byte day;
	private int recordsCount;
	private int headerLength;
	private int recordSize;
	private int fieldsCount;
	private byte[][] fieldBuffers;
	private FieldDescriptor[] fieldDescriptors;
	private Object[] valuesBuffer;

	// data buffer
	private Object[] record;

	DBFFileReaderImpl(String fileName) throws IOException {
		super(fileName, "r");
		month = 0;
		day = 0;
		recordsCount = 0;
		headerLength = 0;
		recordSize = 0;
		fieldsCount = 0;
		// status database
		version = dbf.readUnsignedByte();
		year = (byte) dbf.read();
		month = (byte) dbf.read();
		day = (byte) dbf.read();
		recordsCount = dbf.leReadInt();
		// length header
		headerLength = dbf.leReadUnsignedShort();
		recordSize = dbf.leReadUnsignedShort();
		// The header is 33 bytes plus 32 per field descriptor, and one slot is added for the
		// deletion flag. A headerLength of 97 gives (97 - 33) / 32 + 1 = 3, that is two user
		// fields.
		fieldsCount = (headerLength - HEADER_SIZE) / FIELD_SIZE + 1;
		fieldDescriptors = readFieldDescriptor();
		// buffer fields
		fieldBuffers = new byte[fieldsCount][];
		for (int i = 0; i < fieldsCount; i++) {
			fieldBuffers[i] = new byte[fieldDescriptors[i].getLength()];
		}
		valuesBuffer = new Object[fieldsCount];
		// data buffer (nimberOfField - del)
		record = new Object[fieldsCount - 1];

	}

	DBFFileReaderImpl(File file) throws IOException {
		this(file.getAbsolutePath());
	}
	public void close() throws IOException {
		dbf.close();
	}

	// Here I parse the stringField value using the decimal value and the DataType
	private final Object parseValue(String value, char type, int decimal) {
		if (type == FieldDescriptor.DATA_TYPE_NUMBER) {
			if (decimal == 0) {
				// A value beginning with '*' reads as zero. Any other text that is blank or not a
				// number after trimming makes the Long or Double constructor throw
				// NumberFormatException.
				if (value.startsWith("*"))
					return new Long(0);
				else
					return new Long(value.trim());
			}
			else {
				if (value.startsWith("*"))
					return new Double(0.0);
				else
					return new Double(value.trim());
			}
		}
		else if (type == FieldDescriptor.DATA_TYPE_STRING) {
			// trim also strips NUL bytes, which is how the zero padding DBFFileWriterImpl puts
			// before right-aligned text is removed.
			return value.trim();
		}
		return value;
	}

	/**
	 * Synchronized with getRecord because both move the shared file pointer and reuse
	 * fieldBuffers. numberOfField is zero-based over user fields. With headerLength 97, recordSize
	 * 16, record 2 and the first user field at displacement 1, the read starts at 97 + 32 + 1 =
	 * 130.
	 */
	public synchronized Object getField(int numberOfRecord, int numberOfField) throws IOException {
		long offset = headerLength + numberOfRecord * recordSize + fieldDescriptors[numberOfField + 1].displacement;
		dbf.seek(offset);
		dbf.read(fieldBuffers[numberOfField + 1]);
		return parseValue(new String(fieldBuffers[numberOfField + 1]), fieldDescriptors[numberOfField + 1].dataType, fieldDescriptors[numberOfField + 1].decimal);
	}

	public FieldDescriptor[] getFieldDescriptor() {
		FieldDescriptor[] userFields = new FieldDescriptor[fieldsCount - 1];
		System.arraycopy(fieldDescriptors, 1, userFields, 0, fieldsCount - 1);
		return userFields;
	}

	protected int getFieldsCount() {
		return fieldsCount;
	}

	public synchronized Object[] getRecord(int numberOfRecord) throws IOException {
		long offset = headerLength + numberOfRecord * recordSize;
		String valore;
		for (int i = 0; i < fieldsCount; i++) {
			dbf.seek(offset + fieldDescriptors[i].displacement);
			dbf.read(fieldBuffers[i]);
			valore = new String(fieldBuffers[i]);
			valuesBuffer[i] = parseValue(valore, fieldDescriptors[i].dataType, fieldDescriptors[i].decimal);
		}
		// transfer a general buffer to strip off the "deleted" fields value
		Arrays.fill(record,null);
		System.arraycopy(valuesBuffer, 1, record, 0, fieldsCount - 1);
		// This same array is returned by every call and overwritten by the next, so a caller that
		// keeps a record must copy it.
		return record;
	}

	public int getRecordsCount() {
		return recordsCount;
	}

}
