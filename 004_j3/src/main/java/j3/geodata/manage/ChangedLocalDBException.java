package j3.geodata.manage;

/**
 * Eccezione lanciata nei seguenti casi :<br>
 * - Presenza di layer set non piu esistente.<br>
 * - Presenza di modifiche nei database locali.<br>
 */
public class ChangedLocalDBException extends Exception {
  /**
   * Crea una nuova istanza dell'eccezione con in messaggio specificato.
   * @param message La stringa che descrive l'eccezione.
   */
  public ChangedLocalDBException(String message) {
    // setOnLine throws this only after setting the online state, so the connection is already
    // enabled when a caller catches it.
    super(message);
  }

  /**
  * Crea una nuova istanza.
  */
  public ChangedLocalDBException() {
  }
}
