package it.bribelia.security;

/**
 * Exception generated in the case of the authentication failure
 *
 * @see User
 *
 */
public class AuthenticationException
	extends Exception
{
	/** Creates a <code>AuthenticationException</code> object */
	public AuthenticationException() {
		super();
	}

	/**
	 * Creates a <code>AuthenticationException</code> object
	 *
	 * @param msg String. Message
	 *
	 */
	public AuthenticationException( String msg ) {
		super( msg );
	}

	/**
	 * Creates a <code>AuthenticationException</code> object
	 *
	 * @param thr Throwable.
	 *
	 */
	public AuthenticationException( Throwable thr ) {
		super( thr );
	}

	/**
	 * Creates a <code>AuthenticationException</code> object
	 * @param msg String. Message
	 * @param thr Throwable.
	 *
	 */
	public AuthenticationException( String msg, Throwable thr ) {
		super( msg, thr );
	}
}
