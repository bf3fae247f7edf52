package j3.util.ui.export;

/**
 * Classe che incapsula il nome di un campo di un recordset e un 
 * indicatore che specifica se il campo è selezionato o meno
 */
public class FieldElement {
  /**
   * Package-private: FieldsSelector reads the name directly, as there is no getter.
   */
  String fieldName;
  /**
   * The constructor always overwrites this default.
   */
  boolean selected = false;

  /**
   * Costruttore
   * @param name String nome del campo
   * @param sel boolean se true il campo è selezionato
   */
  public FieldElement(String name, boolean sel) {
    fieldName = name;
    selected = sel;
  }


  /**
   * Restituisce l'indicatore di selezione
   * @return boolean
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Imposta il nome del campo del record
   * @param name
   */
  public void setFieldName(String name) {
    fieldName = name;
  }


  /**
   * Imposta l'indicatore di selezione
   * @param sel
   */
  public void setSelected(boolean sel) {
    selected = sel;
  }

}
