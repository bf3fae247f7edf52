package j3.geodata;

/**
 * Information about one geographic object: an id, a label and optional extra values, where
 * getExtraLabel() labels each getExtraInfo() entry by position.
 */
public interface CompleteGeoInfo {
	
	/**
	 * Aggiunge l'id.
	 */
	public void addId(String id);
	
	/**
	 * 
	 * @return L'array con le informazioni extra associate all'oggetto.
	 */
	public String[] getExtraInfo();

	/**
	 * 
	 * @return L'array con le etichette di ogni oggetto dell'array ritornato dal
	 *         metodo getExtraInfo()
	 */
	public String[] getExtraLabel();

	/**
	 * 
	 * @return l'id dell'oggetto
	 */
	public java.lang.String getId();

	/**
	 * 
	 * @return l'etichetta dell'oggetto
	 */
	public String getLabel();

	/**
	 * 
	 * @return se esistono informazioni aggiuntive associate all'oggetto.
	 */
	public boolean haveExtraInfo();
}
