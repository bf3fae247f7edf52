package com.fennovik.db.dbf;

import java.io.File;
import java.io.IOException;

/**
 * <code>DBFFileReader</code> offers a set of procedure calls to read <code>DBFFile</code> databases.
 *
 * @see     DBFFile
*/

public interface DBFFileReader {

	/**
	 * Releases the file that getField and getRecord read from.
	 */
	public abstract void close() throws IOException;

	/**
	 *Read the data of a database field.
	 *
	 *@param numberOfField the field's number
	 *@param numberOfRecord the record's number
			 *@return An Object which represents the value of the field


	 *@throws IOException if an I/O error occurs
	 */

	public abstract Object getField(int numberOfRecord, int numberOfField) throws IOException;
	/**
	 * Implementations return the user fields only, without the deletion-flag slot.
	 */
	public DBFFile.FieldDescriptor[] getFieldDescriptor();
	public File getFile();

	/**
	 *Read a database record.
	 *
	 *@param numberOfRecord the record number you want to read
	 *@return Array of Objects which represent values for the record.
	 *@throws IOException if an I/O error occurs
	 */

	public abstract Object[] getRecord(int numberOfRecord) throws IOException;

	/**
	 * Get the total number of record present in the database
	 *
	 * @return the total number of record
		*/

	public abstract int getRecordsCount();

}
