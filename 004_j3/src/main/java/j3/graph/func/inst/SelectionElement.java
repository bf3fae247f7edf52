package j3.graph.func.inst;

/**
 * Tittle: SelectionElement
 * Description: Abstract interface for each element in GenericSelectionDialog
 */

public interface SelectionElement {
  /**
   * Return the object name
  */
  public String getName();

  /**
   * Return true if object is visible for presentation purposes.
  */
  public boolean isVisible();

  /**
   *Set the object's visibility.
  */
  public void setVisible(boolean b);

}
