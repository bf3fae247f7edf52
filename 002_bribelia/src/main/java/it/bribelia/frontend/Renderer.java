package it.bribelia.frontend;

import it.bribelia.frontend.ui.ServiceView;

import java.awt.Frame;

/**
 * Questa interfaccia definisce i comportamenti comuni per tutti i tipi di renderer 
 * dei servizi
 */
public interface Renderer {
  /** Il renderer è di tipo Swing component */
  public static final int RENDERER_TYPE_SWING = 0;
  
  /**
   * @param frame da cui richiedere la costruzione della vista
   * @return oggetto che implementa la logica di interfacciamento con la vista
   * @see ServiceView
   */
  public ServiceView buildView(Frame frame);
}
