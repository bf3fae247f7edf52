package j3.geodata.filter.query;

/**
 * Filterklassen für hervorgehobene Daten die jeweils entsprechende Daten fuer
 * eine QueryAbfrage bereitstellen.
 * 
 */
abstract class InfoQueryFilterHighLighted extends InfoQueryFilter {

	/**
	 * Konstrukter der Klasse.
	 * 
	 */
	protected InfoQueryFilterHighLighted() {
		// Highlighted filters skip nothing: their index search is empty, so next only advances the
		// wrapped iterator.
		super();
	}

	/**
	 * @see j3.geodata.filter.query.InfoQueryFilter#serachIndexs()
	 */
	protected void serachIndexs() {
		// Macht nichts, da nicht gebraucht wird
	}
}
