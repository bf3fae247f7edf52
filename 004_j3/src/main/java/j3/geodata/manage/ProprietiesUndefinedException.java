package j3.geodata.manage;

/**
 * Exception lev?e lors de l'import d'une couche et du puit de serveur de donnees n'ayant pas toutes les proprietes
 * definies.
 */

public class ProprietiesUndefinedException extends Exception {

	public ProprietiesUndefinedException(String s) {
		super(s);
	}

	public ProprietiesUndefinedException() {
		super();
	}
}
