package j3.util.ui.export;

/**
 * Interfaccia per la gestione dei risultati da parte del managerListener di  FieldsSelector 
 * @see FieldsSelector
 */
public interface ExportManagerListener {
   
   /**
    * Metodo chiamato premendo il pulsante "export"
    * @see FieldsSelector
    */
   public void export();
   
   /**
    * Metodo chiamato premendo il pulsante "exit"
    * @see FieldsSelector
    */
   public void close();


}
