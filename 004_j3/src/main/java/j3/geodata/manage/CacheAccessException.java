package j3.geodata.manage;

/**
 * Eccezione lanciata nei seguenti casi :<br>
 * Accesso alla cache in corso.<br>
 */
public class CacheAccessException extends Exception {
  /**
   * Crea una nuova istanza dell'eccezione con in messaggio specificato.
   * @param message La stringa che descrive l'eccezione.
   */
  public CacheAccessException(String message) {
    // The no-argument constructor leaves getMessage returning null, so handlers should not rely on
    // a message.
    super(message);
  }

  /**
  * Crea una nuova istanza.
  */
  public CacheAccessException() {
  }
}
