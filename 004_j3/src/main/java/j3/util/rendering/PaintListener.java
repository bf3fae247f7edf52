package j3.util.rendering;

/**
 * Listener interface implementato da chi rende visibile il layer geografico
 * usando l'algoritmo di rendering della geoMap che usa i thread.
 */
public interface PaintListener{

  /**
   * Notifica al listener in una modalità asincrona gli instanti in cui si inizia
   * la visualizzazione dello scenario. Il paint di geoMap async standard deve segnalare
   * una veloce uscita. Le elaborazioni successive devono essere fatte nel metodo
   * startPaint()
   */
  public void startPaint();

  /**
   * Notifica al listener in modalità bloccante agli instanti in cui si finisce
   * la visualizzazione dello scenario. Il paint della geoMap standard deve
   * segnalare la sua ripresa nel mondo asincrono di applet Swing, come segnalato
   * dal paint event ... in quanto appena prima del segnale stopPaint() è comunque
   * stato eseguito un repaint().
   */
  public void stopPaint();
}
