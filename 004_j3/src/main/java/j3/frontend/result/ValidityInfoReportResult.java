package j3.frontend.result;

/**
 * Rappresenta una colonna della tabella ritornata nella classe ReportResult.
 * Estende l'oggetto ColumnInfoReportResult aggiungendo le informazioni di validita' al dato (max, min, nome).
 * 
 * @see j3.frontend.result.ReportResult
 */
public interface ValidityInfoReportResult extends ColumnInfoReportResult {
    /**
     * Ritorna il maggiore tra i valori possibili del dato (Validita' superiore).
     * 
     * @return Il maggiore tra i valori possibili del dato.
     */
    public float getValidityMax();

    /**
     * Ritorna il minore tra i valori possibili del dato (Validita' inferiore).
     * 
     * @return Il minore tra i valori possibili del dato.
     */
    public float getValidityMin();

    /**
     * Ritorna il nome della validita'.
     * 
     * @return Il nome della validita'.
     */
    public String getValidityName();
}
