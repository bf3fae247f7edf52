package j3.util.ui.scale;

/**
 * Implemented by layers that can be rendered in scale through a ScaleDataProvider.
 */
public interface ScaleLayer {
		
		/**
		   * @return Restituisce l'oggetto associato al layer preposto al rendimento in scala.
		   */
		  public ScaleDataProvider getScaleProvider() ;
		  /**
		   * restituisce il Nome del titolo del ScaleManager
		   */
		  public String getTitleName();
		  /**
		   * est i layer correntermente renderizati son scaleabili
		   * @return boolean True se ne esistono di scaleabili altrimenti False.
		   */
		  public boolean isScaleable() ;

		  /**
		   * setta lo scaleprovider al layer
		   * @return boolean True se si setta correttamente altrimenti False
		   */
		  public boolean setScaleProvider(ScaleDataProvider sdp);
  
}
