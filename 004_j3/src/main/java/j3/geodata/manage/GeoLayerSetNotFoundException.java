package j3.geodata.manage;

public class GeoLayerSetNotFoundException extends RuntimeException {
  /**
   * Crea una nuova istanza dell'eccezione con in messaggio specificato.
   * @param message La stringa che descrive l'eccezione.
   */
  public GeoLayerSetNotFoundException(String message) {
      // This is an unchecked exception, so callers need not catch it, although
      // restoreLocalLayerSetManager declares it.
      super(message);
  }

  /**
  * Crea una nuova istanza.
  */
  public GeoLayerSetNotFoundException() {
  }
}
