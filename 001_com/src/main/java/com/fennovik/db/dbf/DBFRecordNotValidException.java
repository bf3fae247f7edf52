package com.fennovik.db.dbf;

/**
 * Thrown by the writer when a value's type does not match its field: String for 'C', Long for 'N'
 * with no decimals, and Double for 'N' with decimals.
 */
public class DBFRecordNotValidException extends Exception {

	/**
	 * Creates a new <code>DBFRecordNotValidException</code> instance with the specified cause
	 *
	 * @param cause Error cause
	 */
	public DBFRecordNotValidException(Throwable cause) {
		super(cause);
	}

	/** Creates a new instance of the <code>DBFRecordNotValidException</code> with the given
	 * detail message and cause.
	 * @param message a message describing the particular Db error that occured
	 * @param cause the root cause
	 */
	public DBFRecordNotValidException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates a new instance of <code>DBFRecordNotValidException</code>
	 *
	 * @param message the detail message
	 */
	public DBFRecordNotValidException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance of <code>DBFRecordNotValidException</code>
	 */
	public DBFRecordNotValidException() {
		super();
	}

}
