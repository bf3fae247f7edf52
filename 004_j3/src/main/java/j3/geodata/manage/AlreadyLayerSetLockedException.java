package j3.geodata.manage;

/**
 * This is a checked exception, so callers must catch or declare it; the message is optional.
 */
public class AlreadyLayerSetLockedException  extends Exception {

  /**
   * Crea una nuova istanza dell'eccezione con in messaggio specificato.
   * @param message La stringa che descrive l'eccezione.
   */
  public AlreadyLayerSetLockedException(String message) {
    super(message);
  }

  /**
  * Crea una nuova istanza.
  */
  public AlreadyLayerSetLockedException() {
  }

}
