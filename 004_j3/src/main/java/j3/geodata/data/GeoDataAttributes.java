package j3.geodata.data;

/**
 *  <code>GeoDataAttributes</code> definisce l'interfaccia per l'accesso agli attributi di un oggetto geografico.
 *  <p>
 *  Gli attributi d'un oggetto geografico sono definiti da una tabella le quali righe sono individuate dall'indice del record
 *  mentre le colonne sono individuate indice del campo.<br>
 *  Ogni campo appartiene ad uno dei tre tipi possibili: stringa, integer, double.<br>
 *  Attraverso l'indice del campo, i record vengono prelevati in una lista. Pu&ograve; accadere che, con il metodo <code>getField<code>
 *  si riceva in valore un tipo diverso da quello appartenente al campo.<br>
 *  In questo caso la conversione viene effettuata in modo automatico dal sistema e la stessa segue le regole dei
 *  cast puntuali sulle 3 variabili (primitive).<br>
 *  Nel caso in cui una stringa venga tentata di recuperare come numero, si ricever&agrave; 0.
 *
 */

public interface GeoDataAttributes extends Cloneable
{
	/**
	 * Type codes returned by getDataType. A source that cannot tell a field's type reports
	 * DATA_TYPE_UNKNOWN (0), so callers must handle it and not assume one of the three concrete
	 * types.
	 */
	public static final int DATA_TYPE_UNKNOWN = 0;
	public static final int DATA_TYPE_STRING = 1;
	public static final int DATA_TYPE_LONG = 2;
	public static final int DATA_TYPE_DOUBLE = 3;
	
	/**
	 * Redeclared public so a copy can be made through the interface; extending Cloneable alone
	 * does not expose clone. The implementations shown turn CloneNotSupportedException into
	 * InternalError, so callers need no checked handling.
	 */
	public Object clone( );
	/**
	* Invoked to release all internal resources allocated to support the attributes.
	*/
	public void dispose();
	
	/**
	 * Rende il tipo di dati del campo.
	 * In questo caso nel tipo "stringa" vengono compresi sia i caratteri singoli che le stringhe.<br>
	 * il tipo di dati può essere uno fra:
	 * <ul>
	 * <li> DATA_TYPE_STRING - indica che il campo è di tipo alfanumerico
	 * <li> DATA_TYPE_LONG - indica che il campo è numerico intero
	 * <li> DATA_TYPE_DOUBLE - indica che il campo è numerico 64 bit con virgola mobile
	 * <li> DATA_TYPE_UNKNOWN - indica che il campo è uno scrigno di ignoti tesori.
	 * </ul>
	 * <br>In fatti, non è sicuro che si possa individuare in modo stabile il tipo di dati nelle differenti sorgenti
	 * possibili almeno con la medesima efficenza.
	 *
	 * @return int
	 * @param fieldnum int
	 */

	public int getDataType(int fieldnum);

	/**
	 * Rende la struttura completa di tipo <code>double</code>
	 *
	 * @return double[]
	 * @param fieldnum int
	 */
	public double[] getDoubleColumn(int fieldnum);

	/**
	 * Ritorna il valore di tipo <code>double</code> dell'attributo. <p>
	 * In pratica effettua un cast dal tipo corrente a tipo <code>double</code>.
	 *
	 * @return double
	 * @param recnum int
	 * @param fieldnum int
	 */

	public double getDoubleField(int recnum, int fieldnum);

	/**
	 * Ritorna il nome di tutti i campi, in ordine di posizione ed indice.
	 *
	 * @return java.lang.String[]
	 */
	public String[] getFieldsName();

	/**
	 * Rende la struttura completa di tipo <code>long</code>
	 *
	 * @return long[]
	 * @param fieldnum int
	 */
	public long[] getLongColumn(int fieldnum);

	/**
	 * Ritorna il valore di tipo <code>long</code> dell'attributo. <p>
	 * In pratica effettua un cast dal tipo corrente a tipo <code>long</code>.
	 *
	 * @return long
	 * @param recnum int
	 * @param fieldnum int
	 */
	public long getLongField(int recnum, int fieldnum);

	/**
	 * Rende l'intero record
	 *
	 * @return java.lang.Object[]
	 * @param recnum int
	 */
	public Object[] getRecord(int recnum);

	/**
	 * Rende il numero di records
	 *
	 * @return int
	 */
	public int getRecordCount();

	/**
	 * Rende la struttura completa di tipo <code>String</code>
	 *
	 * @return java.lang.String[]
	 * @param fieldnum int
	 */
	public String[] getStringColumn(int fieldnum);

	/**
	 * Ritorna il valore di tipo <code>String</code> dell'attributo. <p>
	 * In pratica effettua un cast dal tipo corrente a tipo <code>String</code>.
	 *
	 * @return java.lang.String
	 * @param recnum int
	 * @param fieldnum int
	 */

	public String getStringField(int recnum, int fieldnum);

}
