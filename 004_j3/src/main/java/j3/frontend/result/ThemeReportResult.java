package j3.frontend.result;

/**
 * Rappresenta un risultato tematico.
 */
public interface ThemeReportResult extends ReportResult {
    /**
     * Rappresenta il valore di un dato non disponibile.
     */
    public static final String DATA_NOT_AVAILABLE = "nd";

    /**
     * Rappresenta il valore sconosciuto del nome della classe del parent.
     */
    public static final String GEO_PARENT_CLSNM_UNKNOWN = "";

    /**
     * Rappresenta il valore sconosciuto del parentId.
     */
    public static final String GEO_PARENT_ID_UNKNOWN = "";

    /**
     * Ritorna un array con le informazioni relative alla strutture dei dati.
     * 
     * @return L'array con le informazioni relative al formato dei dati.
     */
    public ColumnInfoReportResult[] getColumnInfo();

    /**
     * Ritorna l'array dei dati.<br>
     * I dati sono ritornati per riga:<br>
     * Ogni riga contiene un array specifico contenente un valore per ogni colonna.<br>
     * Se il dato non e' disponibile, la stringa ritornata e' di tipo <code>ThemeReportResult.DATA_NOT_AVAILABLE</code>.
     * 
     * @return L'array dei dati.
     */
    public String[][] getData();

    /**
     * Ritorna il primo titolo del report.
     * 
     * @return Il primo titolo del report.
     */
    public String getFirstTitle();

    /**
     * Ritorna il nome della classe figlia.
     * 
     * @return Il nome della classe figlia.
     */
    public String getGeoChildClassName();

    /**
     * Ritorna il nome della classe contenente i dati.
     * 
     * @return Il nome della classe contenente i dati.
     */
    public String getGeoParentClassName();

    /**
     * Ritorna l'id dell'oggetto contenente i dati.
     * 
     * @return L'id del parent contenente i dati.
     */
    public String getGeoParentId();

    /**
     * Ritorna l'id del report.
     * 
     * @return Il report id.
     */
    public String getReportId();

    /**
     * Ritorna il ReportSecondName.
     * 
     * @return Il ReportSecondName.
     */
    public String getSecondTitle();
}
