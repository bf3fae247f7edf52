/*
 * Creates or updates a dBASE-style table. The constructor taking field descriptors writes the
 * version byte, date and descriptor block of a new file, but leaves the record count, header
 * length and record size for close, which must run for the header to be complete. The constructor
 * taking only a name reads an existing header, so records can be updated or appended after the
 * ones already there. addRecord and updateRecord check value types in checkRecordFields, then
 * writeRecord writes fixed-width, right-aligned field bytes through one reusable buffer per field.
 */
package com.fennovik.db.dbf;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

final class DBFFileWriterImpl extends DBFFile implements DBFFileWriter {
	private int version;
	private byte year;
	private byte month;
	private byte day;
	private int recordsCount;
	private int headerLength;
	private int recordSize;
	private int fieldsCount;
	byte[][] dataBuffer;
	DecimalFormat[] decForm;
	FieldDescriptor[] fields;

	DBFFileWriterImpl(File file, FieldDescriptor[] fields) throws IOException {
		this(file.getAbsolutePath(), fields);
	}

	DBFFileWriterImpl (String fileName, FieldDescriptor[] inFields) throws IOException {
		super(fileName, "rw");
		month = 0;
		day = 0;
		recordsCount = 0;
		headerLength = 0;
		recordSize = 0;
		fieldsCount = 0;
		recordsCount = 0;
		// One extra slot holds the deletion flag as field 0, so inFields[k] becomes fields[k + 1].
		fieldsCount = (inFields.length + 1);
		dataBuffer = new byte[fieldsCount][];
		decForm = new DecimalFormat[fieldsCount];
		fields = new FieldDescriptor[fieldsCount];
		fields[0] = new FieldDescriptor(FieldDescriptor.DATA_TYPE_STRING, "@DELETED@", 0, 1, (byte) 0);
		System.arraycopy(inFields, 0, fields, 1, fieldsCount - 1);
		Date date = new Date();
		for (int i = 1; i < fieldsCount; i++) {
			recordSize += fields[i].length;
		}
		// The extra byte is the deletion flag, so fields of length 10 and 5 give a record size of
		// 16.
		recordSize++;
		// Format of file .dbf(0x03)
		dbf.writeByte(3);
		SimpleDateFormat dateFormat = new SimpleDateFormat("y");
		// The year byte holds the years since 1900.
		dbf.writeByte(Integer.parseInt(dateFormat.format(date)) - 1900);
		dateFormat.applyPattern("MM");
		dbf.writeByte(Integer.parseInt(dateFormat.format(date)));
		dateFormat.applyPattern("d");
		dbf.writeByte(Integer.parseInt(dateFormat.format(date)));
		// Field descriptors start at offset 32 and take 32 bytes each: 11 name bytes, the type, 4
		// skipped, the length, the decimals and 14 skipped.
		dbf.seek(32);
		byte[] buffer;
		dataBuffer[0] = new byte[fields[0].getLength()];
		decForm = new DecimalFormat[fieldsCount];
		for (int i = 1; i < fieldsCount; i++) {
			buffer = new byte[11];
			// write field name
			System.arraycopy(fields[i].fieldName.getBytes(), 0, buffer, 0, fields[i].fieldName.length());
			dbf.write(buffer);
			// write data type
			dbf.writeByte(fields[i].getDataType());
			// transit
			dbf.seek(dbf.getFilePointer() + FIELD_TRASH_SIZE1);
			// write field's length
			dbf.writeByte(fields[i].getLength());
			// allocate the field's data buffer
			dataBuffer[i] = new byte[fields[i].getLength()];
			// write decimals
			dbf.writeByte(fields[i].getDecimal());
			// transit
			dbf.seek(dbf.getFilePointer() + FIELD_TRASH_SIZE2);
			// create the field's decimal format
			if ((fields[i].dataType == 'N') && (fields[i].getDecimal() != 0)) {
				// Only numeric fields with decimals get a format. It uses US symbols so the
				// decimal point is always '.', whatever the default locale.
				decForm[i] = (DecimalFormat) java.text.NumberFormat.getNumberInstance(java.util.Locale.US);
				decForm[i].applyPattern(getPattern(fields[i].getLength()));
			}
		}
		// 0x0d ends the descriptor block at offset 32 + 32 * user fields, the last byte within the
		// header length that close records.
		dbf.writeByte(0x0d);
	}

	DBFFileWriterImpl(File file) throws IOException {
		this(file.getAbsolutePath());
	}

	// the file has been written and you want update them

	DBFFileWriterImpl(String fileName) throws IOException {
		super(fileName, "rw");
		month = 0;
		day = 0;
		recordsCount = 0;
		headerLength = 0;
		recordSize = 0;
		fieldsCount = 0;
		// The header is parsed as in DBFFileReaderImpl. Taking recordsCount from the file makes
		// addRecord append after the existing records.
		version = dbf.readUnsignedByte();
		year = (byte) dbf.read();
		month = (byte) dbf.read();
		day = (byte) dbf.read();
		recordsCount = dbf.leReadInt();
		headerLength = dbf.leReadUnsignedShort();
		recordSize = dbf.leReadUnsignedShort();
		fieldsCount = (headerLength - HEADER_SIZE) / FIELD_SIZE + 1;
		this.fields = readFieldDescriptor();
		// buffer fields
		dataBuffer = new byte[fieldsCount][];
		decForm = new DecimalFormat[fieldsCount];
		for (int i = 0; i < fieldsCount; i++) {
			dataBuffer[i] = new byte[fields[i].getLength()];
			if ((fields[i].dataType == FieldDescriptor.DATA_TYPE_NUMBER) && (fields[i].decimal != 0)) {
				decForm[i] = (DecimalFormat) NumberFormat.getNumberInstance(java.util.Locale.US);
				decForm[i].applyPattern(getPattern(fields[i].length));
			}
		}
	}

	DBFFileWriterImpl() {
		month = 0;
		day = 0;
		recordsCount = 0;
		headerLength = 0;
		recordSize = 0;
		fieldsCount = 0;
	}

	public void addRecord(Object[] record) throws IOException, DBFRecordNotValidException {
		checkRecordFields(record);
		// Header length plus record offset, then the deletion-flag byte. With 2 user
		// fields, the data of record 0 starts at 98.
		dbf.seek(HEADER_SIZE + FIELD_SIZE * (fieldsCount - 1) + recordsCount * recordSize);
		dbf.writeByte(' ');
		writeRecord(record);
		// The count rises only after the record is written, and it reaches the file header only in
		// close.
		recordsCount++;
	}

	protected void checkRecordFields(Object[] obj) throws DBFRecordNotValidException {
		for (int i = 0; i < obj.length; i++) {
			// obj[i] is matched with fields[i + 1]. Only as many fields as obj holds are checked,
			// and fields of other types accept any value.
			if (fields[i + 1].getDataType() == FieldDescriptor.DATA_TYPE_STRING) {
				if (!(obj[i] instanceof String)) {
					throw new DBFRecordNotValidException("Record data not compatible with field definition");
				}
			}
			else if (fields[i + 1].getDataType() == FieldDescriptor.DATA_TYPE_NUMBER) {
				if (fields[i + 1].getDecimal() == 0) {
					if (!(obj[i] instanceof Long)) {
						throw new DBFRecordNotValidException("Record data not compatible with field definition");
					}
				}
				else if (!(obj[i] instanceof Double)) {
					throw new DBFRecordNotValidException("Record data not compatible with field definition");
				}
			}
		}
	}

	public void close() throws IOException {
		boolean except = false;
		try {
			// Offsets 4, 8 and 10 take the little-endian record count, header length and record
			// size. For two user fields the header length is 33 + 64 = 97.
			dbf.seek(4);
			dbf.leWriteInt(recordsCount);
			int lengthHeader = HEADER_SIZE + (FIELD_SIZE * (fieldsCount - 1));
			dbf.leWriteShort((short) (lengthHeader));
			int recordDimension = 1;
			for (int i = 1; i < fields.length; i++) {
				recordDimension += fields[i].length;
			}
			dbf.leWriteShort((short) recordDimension);
			// After reading the last byte the pointer sits at the end, so a missing 0x1a
			// end-of-file marker is appended rather than overwriting that byte.
			dbf.seek(dbf.length() - 1);
			if (dbf.read() != (byte) 0x1a) {
				dbf.write((int) 0x1a);
			}
		}
		catch (IOException exc) {
			// Errors are only noted here so that the file is still closed below; they are then
			// reported as one IOException.
			except = true;
		}
		dbf.close();
		if (except)
			throw new IOException("exception in tile writing");
	}

	public FieldDescriptor[] getFieldDescriptor() {
		FieldDescriptor[] userFields = new FieldDescriptor[fieldsCount - 1];
		System.arraycopy(fields, 1, userFields, 0, fieldsCount - 1);
		return userFields;
	}

	protected int getFieldsCount() {
		return fieldsCount;
	}

	/**
	 * Beyond length 7, each extra unit of length adds one fraction digit to both parts. Length 10
	 * gives "+0.0000E00;-0.0000E00", whose positive form "+1.2345E03" is exactly 10 characters
	 * before writeRecord drops the '+'.
	 */
	protected String getPattern(int length) {
		String pattern = "+0.0";
		if (length > 7) {
			for (int i = 0; i < length - 7; i++) {
				pattern += "0";
			}
		}
		pattern += "E00;-0.0";
		if (length > 7) {
			for (int i = 0; i < length - 7; i++) {
				pattern += "0";
			}
		}
		pattern += "E00";
		return pattern;
	}

	public int getRecordsCount() {
		return recordsCount;
	}

	public void updateRecord(Object[] record, int position) throws IOException, DBFRecordNotValidException {
		if ((position < 0) || (position >= recordsCount)) {
			throw new IOException("not valid record number");
		}
		checkRecordFields(record);
		// The trailing + 1 skips the record's deletion-flag byte, which keeps its old value.
		dbf.seek(HEADER_SIZE + FIELD_SIZE * (fieldsCount - 1) + position * recordSize + 1);
		writeRecord(record);
	}

	private final void writeRecord(Object[] record) throws IOException {
		byte[] singleValue = null;
		for (int i = 0; i < record.length; i++) {
			// Each field buffer is zeroed first, so bytes from an earlier, longer value never
			// remain to the left of a new one.
			Arrays.fill(dataBuffer[i + 1],(byte)0);
			if (fields[i + 1].dataType == DBFFile.FieldDescriptor.DATA_TYPE_STRING) {
				// Text is right-aligned with NUL padding on the left: "ab" in a 5-byte field is
				// written as 0, 0, 0, 'a', 'b'. Text with more bytes than the field gives a
				// negative copy offset and an exception.
				singleValue = ((String) record[i]).getBytes();
				System.arraycopy(
						singleValue,
						0,
						dataBuffer[i + 1],
						fields[i + 1].length - (singleValue.length),
						singleValue.length);
				dbf.write(dataBuffer[i + 1]);
			}
			else if (fields[i + 1].dataType == FieldDescriptor.DATA_TYPE_NUMBER) {
				if (fields[i + 1].decimal == 0) {
					// Whole numbers are written the same right-aligned way, from their decimal
					// text.
					singleValue = ((Long) record[i]).toString().getBytes();
					System.arraycopy(
							singleValue,
							0,
							dataBuffer[i + 1],
							fields[i + 1].length - singleValue.length,
							((Long) record[i]).toString().getBytes().length);
					dbf.write(dataBuffer[i + 1]);
				}
				else {
					// A leading '+' of the formatted text is skipped, a '-' is kept. 1234.5 in a
					// length-10 field formats as "+1.2345E03", and "1.2345E03" lands at offset 1.
					singleValue = decForm[i + 1].format((Double) record[i]).toString().trim().getBytes();
					int skip = (singleValue[0] == '+') ? 1 : 0;
					if (singleValue.length - skip > fields[i + 1].length) {
						// A negative value below one in magnitude has a '-' in its exponent too, one
						// character more than the field: it is written with one fraction digit less.
						DecimalFormat shorter = (DecimalFormat) decForm[i + 1].clone();
						shorter.setMinimumFractionDigits(shorter.getMinimumFractionDigits() - 1);
						shorter.setMaximumFractionDigits(shorter.getMinimumFractionDigits());
						singleValue = shorter.format((Double) record[i]).getBytes();
					}
					System.arraycopy(
							singleValue,
							skip,
							dataBuffer[i + 1],
							fields[i + 1].length - (singleValue.length - skip),
							singleValue.length - skip);
					dbf.write(dataBuffer[i + 1]);
				}
			}
			else {
				// Types other than 'C' and 'N' are written as their field length in zero bytes, so
				// the record keeps its fixed size.
				dbf.write(dataBuffer[i + 1]);
			}
		}
	}

}
