/*
 * Exposes the columns and records of one DBF file through GeoDataAttributes. The constructor opens
 * a reader and caches its field descriptors, and every column index passed to the getters indexes
 * that cached array. getDataType maps a DBF type code to 1 (string), 2 (long), 3 (double) or 0
 * (other), and the typed getters check that code before reading. On a type mismatch or an
 * IOException they return an empty array, 0 or null, and they log read failures at DEBUG level.
 * clone reopens the same file so each copy owns its reader, and dispose, also run from finalize,
 * closes it.
 */
package j3.geodata.data.impl;

import com.fennovik.db.dbf.DBFFile;
import com.fennovik.db.dbf.DBFFileReader;

import j3.geodata.data.GeoDataAttributes;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implementation of the GeoDataAttributes interface for DBF file format
 */
public final class DBFGeoDataAttributes implements GeoDataAttributes {

	/**
	 * Each instance owns its open reader; dispose closes it, and clone gives the copy a reader of
	 * its own.
	 */
	private DBFFileReader reader =null;
	/**
	 * Cached once at construction; position i here is column i for every getter, and getFieldsName
	 * keeps this order.
	 */
	private DBFFile.FieldDescriptor [] fieldDescriptors =null;

	
	/**
	 * Opens the file using the DBFFile class.
	 * 
	 * @param file
	 *            The DBF File to use
	 */
	DBFGeoDataAttributes(File file) throws IOException {
		// Get it
		reader = DBFFile.getDBFFileReader(file);
		this.fieldDescriptors = reader.getFieldDescriptor();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		try {
			// super.clone copies fields shallowly, so the copy would share this reader; the next
			// two lines replace both fields so that disposing one instance leaves the other's file
			// open.
			DBFGeoDataAttributes obj = (DBFGeoDataAttributes)super.clone();
			obj.reader= DBFFile.getDBFFileReader(reader.getFile());
			obj.fieldDescriptors =obj.reader.getFieldDescriptor();
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		} catch (IOException e) {
			// Wrapped unchecked so clone declares no checked exception.
			throw new RuntimeException("Exception while reopening file for clone", e);
		}	
	}

	
	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		try {
			reader.close();
		}
		catch (IOException ex) {
		  // Close failures are only logged, so dispose never throws and finalize can call it.
		  Logger.getLogger("j3.geodata.data.impl").log(Priority.WARN,"Exception while closing file",ex);
		}
	}
	
	public final void finalize() {
		// Closes the file when an instance is collected without dispose having been called.
		this.dispose();
	}

	
	/**
	 * {@inheritDoc}
	 */
	public int getDataType(int nColumn) {
       // Worked cases: 'C' gives 1; 'N' with 0 decimals gives 2; 'N' with 2 decimals gives 3; any
       // other code gives 0.
       char type = fieldDescriptors[nColumn].getDataType(); 

		// 1 = string, 2 = long, 3 = double, 0 = unknown
		if (type == 'C') {
			return 1;
		}else if (type == 'N' && fieldDescriptors[nColumn].getDecimal() ==0 ) {
			return 2;
		}else if (type == 'N' && fieldDescriptors[nColumn].getDecimal() != 0 ) {
			return 3;
		}else {
			return 0;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public double[] getDoubleColumn(int nColumn) {
		double doubleColumn[] = new double[reader.getRecordsCount()];
		try
		{
		// A column not typed 3 yields an empty array rather than one filled with zeros.
		if (this.getDataType(nColumn) != 3)
			return new double[0];
		for (int i = 0; i < doubleColumn.length; i++) {
			// The cast relies on the reader returning Double for numeric fields with decimals.
			doubleColumn[i] = ((Double)reader.getField(i,nColumn)).doubleValue();
		}
		}
		catch (IOException ex) {
		  // Values already read are discarded and an empty array is returned, the same result as a
		  // type mismatch.
		  Logger.getLogger("j3.geodata.data.impl").log(Priority.DEBUG,"Exception while reading column",ex);
		  return new double [0];
		}
		return doubleColumn;
	}

	/**
	 * {@inheritDoc}
	 */
	public double getDoubleField(int nRecord, int nColumn) {
		try
		{
		// A non-double column gives 0, which looks the same as a stored 0.
		if (this.getDataType(nColumn) != 3)
			return 0;
		return ((Double) reader.getField(nRecord,nColumn)).doubleValue();
		}
		catch (IOException ex) {
		  Logger.getLogger("j3.geodata.data.impl").log(Priority.DEBUG,"Exception while reading field",ex);
		  return 0.0;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getFieldsName() {
		String[] fieldsName = new String[fieldDescriptors.length];
		for (int i = 0; i < fieldDescriptors.length; i++) {
			fieldsName[i] = fieldDescriptors[i].getName();
		}
		return fieldsName;
	}

	/**
	 * {@inheritDoc}
	 */
	public long[] getLongColumn(int nColumn) {
		long[] longColumn = new long[reader.getRecordsCount()];
		try
		{
		if (this.getDataType(nColumn) != 2)
			return new long[0];
		for (int i = 0; i < longColumn.length; i++) {
			// The cast relies on the reader returning Long for numeric fields without decimals.
			longColumn[i] = ((Long) reader.getField(i,nColumn)).longValue();
		}
		}
		catch (IOException ex) {
			Logger.getLogger("j3.geodata.data.impl").log(Priority.DEBUG,"Exception while reading column",ex);
		  return new long [0];
		}
		return longColumn;
	}
 
	/**
	 * {@inheritDoc}
	 */
	public long getLongField(
		int nRecord,
		int nColumn)
	{
		try
		{
		 if (this.getDataType(nColumn) != 2)
			return 0;
		 return ((Long) reader.getField(nRecord,nColumn)).longValue();
		}
		catch (IOException ex) {
		  Logger.getLogger("j3.geodata.data.impl").log(Priority.DEBUG,"Exception while reading field",ex);
		  return 0;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Object[] getRecord(int nRecord){
		try 
		{
		// On an IOException the caller gets an empty array instead of an exception.
		return reader.getRecord(nRecord);
		}
		catch (IOException ex) {
		  Logger.getLogger("j3.geodata.data.impl").log(Priority.DEBUG,"Exception while reading record",ex);
		  return new Object[0];
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRecordCount() {
	   return reader.getRecordsCount();
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getStringColumn(int nColumn)
	{
	    String stringColumn[] = new String[reader.getRecordsCount()];
		try
		{
		// Character fields are cast directly; every other type goes through toString, so a long
		// column holding 42 yields "42".
		if (this.getDataType(nColumn) == 1)
		{
		  for (int i = 0; i < stringColumn.length; i++)
		    stringColumn[i] = ((String)reader.getField(i,nColumn));
		}
		else
		{
		  for (int i = 0; i < stringColumn.length; i++)
		    stringColumn[i] = reader.getField(i,nColumn).toString();
		}
		}
		catch (IOException ex) {
		  Logger.getLogger("j3.geodata.data.impl").log(Priority.DEBUG,"Exception while reading column",ex);
		  return new String [0];
		}
		
		return stringColumn;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getStringField(
		int nRecord,
		int nColumn)
	{
		 try
		 {
		 if (this.getDataType(nColumn) == 1)
			return (String) (reader.getField(nRecord,nColumn));
		 return reader.getField(nRecord,nColumn).toString(); 
		 }
		 catch (IOException ex) {
		  Logger.getLogger("j3.geodata.data.impl").log(Priority.DEBUG,"Exception while reading field",ex);
		  // The single-field read signals failure with null, while the column read returns an
		  // empty array.
		  return null;
		 }
			
	}


	
}
