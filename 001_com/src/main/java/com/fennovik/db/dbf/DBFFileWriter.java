package com.fennovik.db.dbf;

import java.io.File;
import java.io.IOException;

/**
 * <code>DBFFileWriter</code> offers a set of procedure calls to read/write <code>DBFFile</code> databases.
 *
 * @see     DBFFile
*/

public interface DBFFileWriter {

	/**
	 *Add a record to a database.
	 *@param record it is a collection of objects (in order) containing representative data for fields of the record.
	 * The Array must be corressponding with the <code>FieldDescriptor</code>,
	 * see the <code>getFieldDescriptor()</code> method.
	 *
	 *@throws IOException if an I/O error occurs
	 *@throws DBFRecordNotValidException if the types of the objects in the Array do not match to the <code>FieldDescriptor</code>
	 */


	public abstract void addRecord(Object[] record) throws IOException, DBFRecordNotValidException;

	/**
	 * Close the database
	 *
	 * @throws IOException if an I/O error occurs
	 */

	public abstract void close() throws IOException;

	/**
	 * User fields only; their order is the order of values expected by addRecord and updateRecord.
	 */
	public DBFFile.FieldDescriptor[] getFieldDescriptor();
	/**
	 * For new files this is the name with the .dbf extension the factory methods add.
	 */
	public File getFile();


	/**
			 *Get the total number of record present in the database
	 *
	 *@return the total number of record
	 */

	public abstract int getRecordsCount();

	/**
	 *Update a record of a database.
	 *
	 *@param obj it is a collection of objects (in order) containing representative data for fields of the record.
	 * The Array must be corressponding with the <code>FieldDescriptor</code>,
	 * see the <code>getFieldDescriptor()</code> method.
	 *@param pos it is the record's position
	 *
	 *@throws IOException if an I/O error occurs
	 *@throws DBFRecordNotValidException if the types of the objects in the Array do not match the <code>FieldDescriptor</code>
	 */
	public abstract void updateRecord(Object[] obj, int pos) throws IOException, DBFRecordNotValidException;

}
