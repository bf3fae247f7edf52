package it.bribelia.security;

/**
 * Exception generated in the case of the authorization failure
 *
 * @see User
 *
 */
public class AuthorizationException
	extends RuntimeException
{
	/** Creates a <code>AuthorizationException</code> object */
	public AuthorizationException() {
		super();
	}

	/**
	 * Creates a <code>AuthorizationException</code> object
	 *
	 * @param msg String. Message
	 *
	 */
	public AuthorizationException( String msg ) {
		super( msg );
	}

	/**
	 * Creates a <code>AuthorizationException</code> object
	 *
	 * @param thr Throwable.
	 *
	 */
	public AuthorizationException( Throwable thr ) {
		super( thr );
	}

	/**
	 * Creates a <code>AuthorizationException</code> object
	 * @param msg String. Message
	 * @param thr Throwable.
	 *
	 */
	public AuthorizationException( String msg, Throwable thr ) {
		super( msg, thr );
	}
}
