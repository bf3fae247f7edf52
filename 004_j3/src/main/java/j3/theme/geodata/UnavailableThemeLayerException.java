package j3.theme.geodata;

/**
 * Lanciata quando il layer del tema non ha i codici per associare i dati
 * tematici (nessun campo codice). Non controllata.
 */
public class UnavailableThemeLayerException extends RuntimeException {

    public UnavailableThemeLayerException() {
        super();
    }
}
