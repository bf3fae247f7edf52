package j3.util.ui.scale;

/**
 * Called by ScaleManager's apply and ok with the current provider.
 */
public interface ScaleEventsListener {
	/**
   * Riceve il nuovo scaleDataProvider
   */
  public void updateScaleDataProvider(ScaleDataProvider sdp);
}
