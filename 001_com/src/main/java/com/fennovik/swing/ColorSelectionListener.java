/*
 * Receives the colour each time a ColorComboBox selection is made or set.
 */
package com.fennovik.swing;

import java.awt.Color;
import java.util.EventListener;

public interface ColorSelectionListener extends EventListener{
  public void colorSelected(Color color);
}
