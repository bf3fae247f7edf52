package j3.frontend.result;

/**
 * Rappresenta un parametro di una griglia.<br>
 * Il parametro contiene informazioni relative al parametro, l'elenco delle ore associate, le funzioni di calcolo ed i dati.
 */
public interface GridParameter {
    /**
     * Costante che indica un tipo di parametro scalare in 2 dimensioni.
     */
    public static final int TYPE_SCALAR_2D = 0;

    /**
     * Costante che indica un tipo di parametro scalare in 3 dimensioni.
     */
    public static final int TYPE_SCALAR_3D = 1;

    /**
     * Costante che indica la non presenza di tempi nei dati.
     */
    public static final int TYPE_TIME_NOTPRESENT = 0;

    /**
     * Costante che indica la presenza di tempi nei dati.
     */
    public static final int TYPE_TIME_PRESENT = 1;

    /**
     * Costante che indica un tipo di parametro vettoriale in 2 componenti (Direzione ed Intensita') in 2 dimensioni.
     */
    public static final int TYPE_VECT_2COMP_DIRINT_2D = 4;

    /**
     * Costante che indica un tipo di parametro vettoriale in 2 componenti (Direzione ed Intensita') in 3 dimensioni.
     */
    public static final int TYPE_VECT_2COMP_DIRINT_3D = 5;

    /**
     * Costante che indica un tipo di parametro vettoriale in 2 componenti (X e Y) in 2 dimensioni.
     */
    public static final int TYPE_VECT_2COMP_XY_2D = 2;

    /**
     * Costante che indica un tipo di parametro vettoriale in 2 componenti (X e Y) in 3 dimensioni.
     */
    public static final int TYPE_VECT_2COMP_XY_3D = 3;

    /**
     * Costante che indica un tipo di parametro vettoriale in 3 componenti (Direzione, Incl. ed Intensita') in 2 dimensioni.
     */
    public static final int TYPE_VECT_3COMP_DIRINT_2D = 8;

    /**
     * Costante che indica un tipo di parametro vettoriale in 3 componenti (Direzione, Incl. ed Intensita') in 3 dimensioni.
     */
    public static final int TYPE_VECT_3COMP_DIRINT_3D = 9;

    /**
     * Costante che indica un tipo di parametro vettoriale in 3 componenti (X, Y e Z) in 2 dimensioni.
     */
    public static final int TYPE_VECT_3COMP_XY_2D = 6;

    /**
     * Costante che indica un tipo di parametro vettoriale in 3 componenti (X, Y e Z) in 3 dimensioni.
     */
    public static final int TYPE_VECT_3COMP_XY_3D = 7;

    /**
     * Ritorna l'elenco dei nomi delle classi degli elaboratori.
     * 
     * @return L'elenco dei nomi delle classi degli elaboratori.
     */
    public String[] getElaborationClassName();

    /**
     * Ritorna la lista dei dati.
     * 
     * @return La lista dei dati.
     */
    public GridParameterData[] getHourList();

    /**
     * Ritorna la lista delle ore.
     * 
     * @return La lista delle ore.
     */
    public String[] getHours();

    /**
     * Ritorna l'id del parametro.
     * 
     * @return L'id del parametro.
     */
    public String getId();

    /**
     * Ritorna il nome del parametro.
     * 
     * @return Il nome del parametro.
     */
    public String getName();

    /**
     * Ritorna il codice della dimensione spaziale (2D, 3D).
     * 
     * @return Il codice della dimensione spaziale.
     */
    public int getSpatialTypeCode();

    /**
     * Ritorna il codice del tipo di tempo.
     * 
     * @return Il codice del tipo di tempo.
     */
    public int getTimeTypeCode();

    /**
     * Ritorna il tipo del parametro.
     * 
     * @return Il tipo del parametro.
     */
    public int getType();

    /**
     * Ritorna l'unita' di misura.
     * 
     * @return L'unita' di misura.
     */
    public String getUm();
}
