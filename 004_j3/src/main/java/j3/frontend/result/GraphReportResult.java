package j3.frontend.result;

import java.util.Hashtable;

/**
 * Rappresenta un risultato grafico.
 */
public interface GraphReportResult extends ReportResult {
    /**
     * Rappresenta il valore di un dato non disponibile.
     */
    public static final String DATA_NOT_AVAILABLE = "nd";

    /**
     * Costante che identifica un tipo di visualizzazione con frecce direzionali.
     */
    public static final int DISPLAY_TYPE_ARROW = 16;

    /**
     * Costante che identifica un tipo di visualizzazione a barre.
     */
    public static final int DISPLAY_TYPE_BAR = 2;

    /**
     * Costante che identifica un tipo di visualizzazione (Plot).
     */
    public static final int DISPLAY_TYPE_PLOT = 1;

    /**
     * Costante che identifica un tipo di visualizzazione a barre sovrapposte.
     */
    public static final int DISPLAY_TYPE_STACKING_BAR = 4;

    /**
     * Costante che identifica un tipo di visualizzazione a barre percentuali sovrapposte.
     */
    public static final int DISPLAY_TYPE_STACKING_PERC_BAR = 8;

    /**
     * Costante che identifica un tipo di visualizzazione sconosciuto.
     */
    public static final int DISPLAY_TYPE_UNKNOWN = 0;

    /**
     * Costante che identifica un tipo di visualizzazione a rosa dei venti.
     */
    public static final int DISPLAY_TYPE_WIND_ROSE = 32;

    /**
     * Ritorna un array con le informazioni sui dati.
     * 
     * @return L'array con le informazioni sui dati.
     */
    public ValidityInfoReportResult[] getColumnInfo();

    /**
     * Ritorna un intero relativo al numero di colonne dei dati (che singolarmente influenzano il calcolo della validita').
     * 
     * @return L'intero relativo al numero di colonne dei dati.
     */
    public int getColumnValidity();

    /**
     * Ritorna l'array dei dati.<br>
     * I dati sono ritornati per riga:<br>
     * Ogni riga contiene un array specifico contenente un valore per ogni data avente una validita' (quindi dimensione <code>ValidityInfoReportResult.length</code>).<br>
     * 
     * @param sequence Il codice della sequenza di cui ritornare l'array dei dati.
     * 
     * @return L'array dei dati.
     */
    public String[][] getData(int sequence);

    /**
     * Ritorna il tipo di visualizzazione.
     * 
     * @return Il tipo di visualizzazione. Un valore appartenente a DISPLAY_TYPE_*.
     */
    public int getDisplayType();

    /**
     * Ritorna l'id del report.
     * 
     * @return Il report id.
     */
    public String getReportId();

    /**
     * Ritorna il numero di sequenze.<br>
     * Ad ogni sequenza corrisponde un oggetto (immagine, geomap) distinguibile dalle rispettive proprieta'.<br>
     * In realta' la visualizzazione potrebbe associare ogni sequenza a dati specifici (Es. prevsta o verificato).
     * 
     * @return Il numero di sequenze.
     */
    public int getSequenceCount();

    /**
     * Ritorna l'etichetta della sequenza.
     * 
     * @param sequence Il codice della sequenza di cui ritornare l'etichetta.
     * @return L'etichetta della sequenza.
     */
    public String getSequenceLabel(int sequence);

    /**
     * Ritorna il nome della sequenza.
     * 
     * @param sequence Il codice della sequenza di cui ritornare il nome.
     * @return Il nome della sequenza.
     */
    public String getSequenceName(int sequence);

    /**
     * Ritorna una lista di soglie.<br>
     * Ogni elemento della lista e' un oggetto con due campi: value (contenente il valore di soglia come stringa) e color (contenente il colore).
     * 
     * @return La lista delle soglie.
     */
    public Hashtable getThresholds();

    /**
     * Ritorna il titolo del report.
     * 
     * @return La prima riga del titolo.
     */
    public String getTitle();

    /**
     * Ritorna l'etichetta dell'asse X.
     * 
     * @return L'etichetta dell'asse X.
     */
    public String getTitleXAxis();
}
