package j3.frontend.result;

/**
 * Rappresenta un colonna della tabella ritornata nella classe ReportResult.
 * 
 * @see j3.frontend.result.ReportResult
 */
public interface ColumnInfoReportResult {
    /**
     * Costante relativa ad una data.
     */
    public static final int DATA_TYPE_DATE = 1;

    /**
     * Costante relativa ad un numero.
     */
    public static final int DATA_TYPE_NUMBER = 3;

    /**
     * Costante relativa ad una stringa.
     */
    public static final int DATA_TYPE_STRING = 2;

    /**
     * Costante relativa ad un tipo sconosciuto.
     */
    public static final int DATA_TYPE_UNKNOWN = 0;

    /**
     * Ritorna il tipo di dati.
     * 
     * @return Il tipo di dati.
     */
    public int getDataType();

    /**
     * Ritorna l'etichetta della colonna.
     * 
     * @return L'etichetta della colonna.
     */
    public String getLabel();

    /**
     * Ritorna l'unita' di misura.
     * 
     * @return L'unita' di misura.
     */
    public String getMeasureUnit();

    /**
     * Ritorna il nome della colonna.
     * 
     * @return Il nome della colonna.
     */
    public String getName();

    /**
     * Ritorna il formato della colonna.
     * 
     * @return Il formato della colonna.
     */
    public String getTemplateFormat();

    /**
     * Ritorna il formato della colonna da utilizzare per la presentazione.
     * 
     * @return Il formato della colonna.
     */
    public String getTemplateFormatShow();
}
