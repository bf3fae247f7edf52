package j3.frontend.result;

/**
 * Rappresenta un risultato di un report di tipo Griglia.<br>
 * Il risultato date giorno rappresenta una struttura dati odraria: ogni ora contiene un elenco di parametri, ognuno dei quali fornisce una serie di dati.
 */
public interface GridReportResult extends ReportResult {
    /**
     * Ritorna la data di riferimento del report.
     * 
     * @return La data di riferimento del report.
     */
    public String getDate();

    /**
     * Ritorna il sistema di riferimento.
     * 
     * @return Il sistema di riferimento.
     */
    public String getGeoSystem();

    /**
     * Ritorna la lista delle ore di cui eseguire il report.<br>
     * NOTA: il formato deve essere stabilito tra client e server.
     * 
     * @return La lista delle ore di cui eseguire il report.
     */
    public String[] getHourList();

    /**
     * Ritorna il numero di campi in X.
     * 
     * @return Il numero di campi in X.
     */
    public int getNumXStep();

    /**
     * Ritorna il numero di campi in Y.
     * 
     * @return Il numero di campi in Y.
     */
    public int getNumYStep();

    /**
     * Ritorna l'array dei livelli.
     * 
     * @return L'array dei livelli.
     */
    public double[] getNumZStep();

    /**
     * Ritorna l'elenco dei parametri con contenuti i dati.
     * 
     * @return L'elenco dei parametri con contenuti i dati.
     */
    public GridParameter[] getParameterList();

    /**
     * Ritorna il titolo del report.
     * 
     * @return Il titolo del report.
     */
    public String getTitle();

    /**
     * Ritorna l'origine in X del report.
     * 
     * @return L'origine in X del report.
     */
    public double getXOrig();

    /**
     * Ritorna l'incremento in X del report.
     * 
     * @return L'incremento in X del report.
     */
    public double getXStep();

    /**
     * Ritorna l'origine in Y del report.
     * 
     * @return L'origine in Y del report.
     */
    public double getYOrig();

    /**
     * Ritorna l'incremento in Y del report.
     * 
     * @return L'incremento in Y del report.
     */
    public double getYStep();
}
