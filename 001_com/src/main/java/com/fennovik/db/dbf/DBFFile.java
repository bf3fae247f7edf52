package com.fennovik.db.dbf;

import com.fennovik.io.BELERandomAccessFile;

import java.io.File;
import java.io.IOException;

public abstract class DBFFile {

	protected BELERandomAccessFile dbf = null;
	protected File fileRef = null;
	/**
	 * The 32-byte fixed header plus the 0x0D terminator byte. Header length is 33 plus 32 per
	 * field, so 3 fields give 129.
	 */
	public static final int HEADER_SIZE = 33;
	public static final int FIELD_SIZE = 32;
	/**
	 * A descriptor is 11 name bytes, the type byte, 4 skipped bytes, length, decimal and 14
	 * skipped bytes: 32 in all.
	 */
	public static final int FIELD_TRASH_SIZE1 = 4;
	public static final int FIELD_TRASH_SIZE2 = 14;
	public static final String FILE_EXT_DBF = ".dbf";

	/**
	 * The <code>FieldDescriptor</code> class represents the database
	 * descriptor element for table.
 	 *
 	 *@see     DBFFileWriter
 	 *@see     DBFFileReader
 	 */


	public static class FieldDescriptor {
		public static char DATA_TYPE_STRING = 'C';
		public static char DATA_TYPE_NUMBER = 'N';
		private static char DATA_TYPE_FLOAT = 'F';

		protected char dataType;
		protected String fieldName;
		protected int displacement;
		protected int length;
		protected byte decimal;

		//---- CLASS METHODS

		/**
		 *In this constructor We define attributes Field Descriptor
		 */
		public FieldDescriptor(char type, String name, int length, byte decimal) {
			dataType = type;
			fieldName = name;
			displacement = 0;
			this.length = length;
			this.decimal = decimal;
		}

		/**
		 *In this constructor We define attributes Field Descriptor
		 */

		protected FieldDescriptor(char type, String name, int displacement, int length, byte decimal) {
			dataType = type;
			fieldName = name;
			this.displacement = displacement;
			this.length = length;
			this.decimal = decimal;
		}

		/**
		 *In this constructor We define an void Field Descriptor
		 */

		protected FieldDescriptor() {
			fieldName = "";
			dataType = DATA_TYPE_STRING;
			displacement = 0;
			length = 0;
			decimal = 0;
		}

		/**
		 *Get the database data type
		 *`C' 	 character
		 *`L' 	 logical
		 *`M' 	 memo
		 *`N' 	 numeric
		 *
		 *@return The database data type
		 */

		public char getDataType() {
			return dataType;
		}

		/**
		 *Get the number of digits after floating point
		 * ignored for database data type character and logical
		 *
		 *@return The number of digits after floating point
		 */

		public byte getDecimal() {
			return decimal;
		}

		/**
		 * Get the length of the field in bytes
		 *
		 * @return The length of the field
		 */

		public int getLength() {
			return length;
		}

		/**
		 * Get the field name
		 *
		 * @return The field name
		 */

		public String getName() {
			return fieldName;
		}

	}

	// CONSTRUCTOR-----------------------------

	protected DBFFile(String fileName, String rw) throws IOException {
		fileRef = new File(fileName);
		dbf = new BELERandomAccessFile(fileName, rw);
	}

	protected DBFFile(File file, String rw) throws IOException {
		this(file.getAbsolutePath(), rw);
	}

	protected DBFFile() {
	}

	public abstract void close() throws IOException;

	// Used for a writable DBFFile
	private static String addDbfExtension(String nameFile) {
		if (nameFile.toLowerCase().endsWith(FILE_EXT_DBF)) // check if there is dbf to lower case
			nameFile = nameFile.substring(0, nameFile.length() - FILE_EXT_DBF.length());
		return nameFile + FILE_EXT_DBF;
	}

	/**
	 * For a writer, closing here also rewrites the header counts; any IOException is dropped.
	 */
	public final void finalize() {
		try {
			close();
		}
		catch (IOException e) {
		}
	}

	public static DBFFileReader getDBFFileReader(File file) throws IOException {
		return new DBFFileReaderImpl(file);
	}

	public static DBFFileReader getDBFFileReader(String fileName)
			throws IOException {
		return new DBFFileReaderImpl(fileName);
	}

	public static DBFFileWriter getDBFFileWriter(
			String fileName,
			FieldDescriptor[] fields)
			throws IOException {
		return new DBFFileWriterImpl(addDbfExtension(fileName), fields);
	}

	public static DBFFileWriter getDBFFileWriter(File file, FieldDescriptor[] fields) throws IOException {
		file = new File(addDbfExtension(file.getAbsolutePath()));
		return new DBFFileWriterImpl(file, fields);
	}

	/**
	 * Update mode needs an existing file and adds no extension.
	 */
	public static DBFFileWriter getDBFFileWriter(String fileName)
			throws IOException {
		if (!new File(fileName).exists()) {
			throw new IOException("file not found for update");
		}
		else {
			return new DBFFileWriterImpl(fileName);
		}
	}

	public static DBFFileWriter getDBFFileWriter(File file)
			throws IOException {
		if (!file.exists()) {
			throw new IOException("file not found for update");
		}
		else {
			return new DBFFileWriterImpl(file);
		}
	}

	public abstract FieldDescriptor[] getFieldDescriptor();

	protected abstract int getFieldsCount();

	public File getFile() {
		return fileRef;
	}

	public abstract int getRecordsCount();

	protected FieldDescriptor[] readFieldDescriptor() throws IOException {
		// Descriptors start right after the 32-byte fixed header.
		dbf.seek(FIELD_SIZE);
		int posZero;
		byte[] fieldNameBuffer = new byte[11];
		int locn = 0;
		// The division truncates toward zero, so only header lengths 0 and 1 give a count below 1.
		if (getFieldsCount() < 1) {
			throw new IOException("invalid header length");
		}
		FieldDescriptor[] flds = new FieldDescriptor[getFieldsCount()];
		// The first field descriptor is dummy. A value
		// in the first field descriptor indicates that
		// this record was deleted.
		flds[0] = new FieldDescriptor(FieldDescriptor.DATA_TYPE_STRING, "@DELETED@", 0, 1, (byte) 0);
		// Slot 0 is the one-byte deletion flag at displacement 0, so user fields start at
		// displacement 1.
		locn++;
		for (int i = 1; i < getFieldsCount(); i++) {
			flds[i] = new FieldDescriptor();
			// field name
			dbf.read(fieldNameBuffer);
			// The name is decoded from 11 bytes with the platform default charset.
			flds[i].fieldName = new String(fieldNameBuffer);
			posZero = flds[i].fieldName.indexOf(0);
			// the name ends at the first NUL character
			if (posZero >= 0) {
				flds[i].fieldName = flds[i].fieldName.substring(0, posZero);
			}
			// data type
			flds[i].dataType = (char) dbf.read();
			// 'F' fields are parsed the same way as 'N'.
			if (flds[i].dataType == FieldDescriptor.DATA_TYPE_FLOAT) {
				flds[i].dataType = FieldDescriptor.DATA_TYPE_NUMBER;
			}
			// trash
			dbf.seek(dbf.getFilePointer() + FIELD_TRASH_SIZE1);
			// diplacement
			flds[i].displacement = locn;
			// length
			flds[i].length = dbf.read();
			if (flds[i].dataType != FieldDescriptor.DATA_TYPE_NUMBER) {
				flds[i].decimal = 0;
				// for non numeric fields the next byte holds the high byte of the length
				int len = (byte) dbf.read();
				// The signed high byte times 256 is added, so a length byte of 16 with a next byte
				// of 1 gives 272. A byte of 0x80 or more makes the length negative, and that is
				// rejected below.
				flds[i].length += (len * 256);
			}
			else
				// decimal
				flds[i].decimal = (byte) dbf.read();
			if (flds[i].length < 0) {
				throw new IOException("invalid field length");
			}
			locn += flds[i].length;
			// trash
			dbf.seek(dbf.getFilePointer() + FIELD_TRASH_SIZE2);
		}
		return flds;
	}

}
