package j3.frontend.result;

/**
 * Rappresenta i dati di un parametro di una griglia.
 */
public interface GridParameterData {
    /**
     * Ritorna i dati bidimensionali del parametro.
     * 
     * @return I dati (matrice di dimensione [NX][NY]).
     */
    public float[][] getValues2D();

    /**
     * Ritorna i dati tridimensionali del parametro.
     * 
     * @return I dati (matrice di dimensione [NX][NY][NZ]).
     */
    public float[][][] getValues3D();

    /**
     * Ritorna i dati bidimensionali (22D) del parametro.
     * 
     * @return I dati (matrice bidimensionale).
     */
    public float[][] getValues22D();

    /**
     * Ritorna i dati tridimensionali (23D) del parametro.
     * 
     * @return I dati (matrice tridimensionale).
     */
    public float[][][] getValues23D();

    /**
     * Ritorna i dati bidimensionali (32D) del parametro.
     * 
     * @return I dati (matrice bidimensionale).
     */
    public float[][] getValues32D();

    /**
     * Ritorna i dati tridimensionali (33D) del parametro.
     * 
     * @return I dati (matrice tridimensionale).
     */
    public float[][][] getValues33D();
}
