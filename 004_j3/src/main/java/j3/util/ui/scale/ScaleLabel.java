package j3.util.ui.scale;

/**
 * 
 * costruisce una etichetta di una barra dei colori di un layer
 */
public class ScaleLabel implements Cloneable{

	/**
   * boolean for autosetted valued
   */
  boolean autoSetted = true;
  
  /**
   * label settata attraverso un ValueField
   *
   */
  ScaleValueField formatLabel;
  
  /**
   * label da visualizzare sulla barra dei colori del layer
   */
  String label;
  
  /**
   * 
   * costruisce una label secondo un pattern specificato
   * @param label
   * @param pattern
   */
  public ScaleLabel(String label, String pattern) {

    // formatLabel must exist before setLabel, which formats through it when autoSetted.
    formatLabel = new ScaleValueField();
    autoSetted = true;
    // The pattern is stored in the static RepresentationScale.exponentPattern, so every ScaleLabel
    // shares it. It is set before setLabel so the label is formatted with it.
    setCurrentPattern(pattern);
    setLabel(label);
  }

  /**
   * 
   * costruisce una label con pattern di visualizzare default
   * @see RepresentationScale#exponentPattern
   * @param label
   * @param autoSetted
   */
  public ScaleLabel(String label, boolean autoSetted) {

    formatLabel = new ScaleValueField();
    this.autoSetted = autoSetted;
    setLabel(label);
  }

/**
 * 
   * 
   * @see java.lang.Object#clone()
   */
  public Object clone() {

    try {
      // Shallow copy: the clone shares formatLabel with the original.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError();
    }
  }

  /**
   * 
   * @return String ritorna il patern Label attuale
   */
  public String getCurrentPattern() {

    // Returns the shared static pattern, whichever label set it last.
    return RepresentationScale.exponentPattern;
  }

  /**
   * 
   * ritorna la label del layer
   * @return String
   */
  public String getLabel() {

    return toString();
  }

  /**
   * 
   * @return boolean ritorna true se si setta la label con giusto pattern altrimenti false
   */
  public boolean isAutoSetted() {

    return autoSetted;
  }

  /**
   * 
   * setta la label come autoSetted
   * @param set
   */
  public void setAutoSetted(boolean set) {

    autoSetted = set;
  }

  /**
   * 
   * settta il pattern corrente per la label
   * @param pattern
   */
  public void setCurrentPattern(String pattern) {

    RepresentationScale.exponentPattern = pattern;
  }

  /**
   * 
   * setta a una stringa la label del layer
   * @param label
   */
  public void setLabel(String label) {

    // When autoSetted, the text is parsed as a scale value and rewritten with the shared pattern.
    // Otherwise it is stored verbatim. Text that cannot be parsed leaves formatLabel's previous
    // value, and that value is what gets formatted.
    if (autoSetted) {
      formatLabel.setValue(label);
      this.label = formatLabel.getFormattedValue(RepresentationScale.exponentPattern);
    } else
      this.label = label;
  }

  /**
   * 
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {

    return label;
  }
}
