package j3.util.rendering;

import j3.geodata.GeoLayer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.swing.SwingUtilities;

/**
 * Logica sorgente di renderizzazione dei livelli geografici visualizzati. Tale
 * meccanismo sfrutta la cache di immagini interna di JAI quando necessario.
 * Questa classe opera anche da simil-thread, ovvero ha un metodo run() da
 * eseguire all'interno di un thread a parte.
 */
public class PaintGeoEngine implements Runnable {

  /**
   * Paint engine wrapped
   */
  private GraphicGeoEngine geoEngine = null;
  /**
   * Backing store image for double bufferring
   */
  private transient Image backingStore = null;
  /**
   * Listener informato di quando inizia e smette di repaintare.
   */
  private transient PaintListener paintListener;
  /**
   * add and remove lock this Vector; the notify loops do not, and they run on the paint thread,
   * the Swing thread and callers of paint().
   */
  private transient Vector geoPaintListeners;
  /**
   * Set by stopPaint() without the engine lock. The paint loop checks it every 300 ms, and the
   * Swing runnables check it before drawing.
   */
  private transient volatile boolean stopped=false;
  private Graphics2D targetGraphics = null;
  private SynchronizedClosePaint syncClosePaint = null;
  private AsynchronizedPainter asyncPainter = null;
  private AsynchronizedLastPainter asyncLastPainter = null;
  private boolean multiThreaded;

  /**
   * GeoLayer Rendering MultiThreaded.
   * @param multi permette di decidere se usare la modalità multiThreaded oppure no
   * per la disegnatura.
   */
  public PaintGeoEngine(boolean multi) {
    geoPaintListeners = new Vector();
    painting = false;
    // The static block has already set jai before any instance is built.
    geoEngine = new GraphicGeoEngine(this,jai,multi);
    syncClosePaint = new SynchronizedClosePaint();
    asyncPainter = new AsynchronizedPainter();
    asyncLastPainter = new AsynchronizedLastPainter();
    painting = false;
    stopped = false;
    multiThreaded=multi;
    // Single-threaded: no paint thread is started, run() returns at once and startPaint() does
    // nothing, so callers must use paint().
    if(!multi) return;


    // Thread di rendering
    paintThread = new Thread(this,"PaintGeoEngine");
    // Priority 9 is above Thread.NORM_PRIORITY (5) and just below MAX_PRIORITY (10).
    paintThread.setPriority(9);

    // Start del thread.
    paintThread.start();
  }

  /**
   * GeoLayer Rendering MultiThreaded.
   */
  public PaintGeoEngine() {
    geoPaintListeners = new Vector();
    geoEngine = new GraphicGeoEngine(this,jai);
    syncClosePaint = new SynchronizedClosePaint();
    asyncPainter = new AsynchronizedPainter();
    asyncLastPainter = new AsynchronizedLastPainter();
    painting = false;
    stopped = false;
    multiThreaded=true;

    // Thread di rendering
    paintThread = new Thread(this,"PaintGeoEngine");
    paintThread.setPriority(9);

    // Start del thread.
    paintThread.start();
  }

  public void addGeoPaintListener(GeoPaintListener l){
    synchronized (geoPaintListeners){
      geoPaintListeners.addElement(l);
    }
  }
  /**
   * Riduce l'uso della cache di immagini di JAI, in modo da conservare memoria.
   */
  public static synchronized void disableImageCache(){
    // Asks the JAI tile cache to trim itself to its memory limit; the cache stays installed.
    jai.getTileCache().memoryControl();
    System.gc();
  }

  /**
   * Abilita la gestione della cache di immagini di JAI.
   */
  public static synchronized void enableImageCache(){
    // Installs a cache of 5*1024*1024 = 5,242,880 bytes only when no cache hint is set; repeated
    // calls keep the existing cache.
    if(jai.getRenderingHint(JAI.KEY_TILE_CACHE) == null)
      jai.setRenderingHint(JAI.KEY_TILE_CACHE, JAI.createTileCache(5*1024*1024));
  }

  /**
   * Wrapper interno sincronizzato all'accesso della funzione <code>paint</code> del
   * <code>GraphicGeoEngine</code>, eseguito al di fuori del thread di paint
   * del componente Swing.
   */
  public synchronized void paint() {

    /**
     * Preliminari. Blocco inizio cambiamenti preliminari allo stesso paint dello
     * scenario geolayer.
     */
    if(!this.geoPaintListeners.isEmpty()){
        // A listener that throws is printed and skips the listeners after it, but the paint still
        // runs.
        try {
            Enumeration el = geoPaintListeners.elements();
            while(el.hasMoreElements()){
              ((GeoPaintListener)el.nextElement()).beforeGeoPaint();
            }
        }catch(Throwable ex){
          ex.printStackTrace();
        }
      }

    // Esegue il paint del GraphicGeoEngine.
    painting = true;
    stopped=false;
    // Runs on the calling thread while holding the engine lock, so the paint thread cannot start a
    // cycle until this returns.
    geoEngine.paint();

      if(!geoPaintListeners.isEmpty()){
        // A failing afterGeoPaint is printed only; the flag reset and the graphics disposal below
        // still happen.
        try{
            Enumeration el = geoPaintListeners.elements();
            while(el.hasMoreElements()){
              ((GeoPaintListener)el.nextElement()).afterGeoPaint();
            }
        }catch(Throwable e){
          e.printStackTrace();
        }
      }
    painting = false;
    // The target graphics is spent after each paint; setTargetGraphics must be called again before
    // the next one.
    if(targetGraphics!=null)targetGraphics.dispose();
    targetGraphics = null;
  }

  /**
   * Permette di rimuovere un GeoPaintListener.
   * @param l il listener da rimuovere
   * @return true se il listener era registrato
   */
  public boolean removeGeoPaintListener(GeoPaintListener l){
    synchronized (geoPaintListeners){
      return geoPaintListeners.removeElement(l);
    }
  }

  /**
   * Reset dei valori testuali di scala dello stato grafico.
   */
  public void resetScaleText() {
    geoEngine.resetScaleText();
  }

  /**
   * Thread wrapper che consente al componente geoMap di non dover eseguire
   * interamente la fase di rendering lato swing.
   */
  public void run(){

    // In single-threaded mode the thread is never started, so this only guards a direct call.
    if(!multiThreaded)return;

    while(true){
      boolean closePaint = false;
      try{
        // Sincronizzo l'accesso a questo oggetto
        // in quanto altri thread si appoggiano a questi stessi metodi.
        synchronized(this){

          // Se non sto paintando, mi devo mettere in
          // attesa del paint.
          if(painting == false){
            // wait() releases the monitor so startPaint() can enter and notify(). If painting is
            // already true, the wait is skipped.
            this.wait();
          }

          // Se sono riuscito ad avviare il paint dell'engine ...
          if(geoEngine.startPaint()){
            // Segnalo al listener l'inizio del paint.
            if(paintListener != null){
                // stopPaint() comes first so the listener is reset even if an earlier cycle ended
                // without it.
                paintListener.stopPaint();
                paintListener.startPaint();
            }

            // Il ciclo di attesa attiva ... e di visualizzazione.
            // E' punteggiato da una sleep di 300 millisecondi in modo da
            // non saturare il processore.
            while(painting){
              // Pausa di qualche millesimo di secondo.
              try{
                // Sleeps while holding the engine monitor. setTargetGraphics, startPaint,
                // setBackingStore and onStopPaint all block until this loop ends.
                Thread.sleep(300);
              }catch(Exception e){
              e.printStackTrace();
              }

              // E visualizziamo il buffer di disegno sul device.
              if(stopped){
                // A stop was requested; the loop ends without queueing another frame.
                painting=false;
                continue;
              }

              // The backing store is copied to screen on the Swing thread only while the engine is
              // still painting.
              if (!geoEngine.isPainting()){
                painting = false;
                continue;
              }
              else SwingUtilities.invokeLater(asyncPainter);
            }
            // task di pulizia del buffer e segnalazione al listener della
            // paint area di aver terminato il suo lavoro.
            asyncLastPainter.setTargetGraphics(this.targetGraphics);
            // The last painter now owns this graphics and disposes it, so the field is
            // cleared for the next cycle.
            this.targetGraphics = null;
            SwingUtilities.invokeLater(asyncLastPainter);

            // geoMap ora in modalità non disabilitata.
            if(paintListener != null){
              paintListener.stopPaint();
            }
          }
          else{
          // Se lo startPaint del geoEngine è fallito
          // allora pulisco e riporto tutto come prima,
            painting = false;

            // Pulisce il buffer di disegno, fuori dal lock: il thread Swing puo'
            // essere fermo in stopPaint() in attesa dello stesso lock.
            closePaint = true;
          }
        }
        // Sincronizzazione sull'oggetto chiusa.
        if(closePaint)
          SwingUtilities.invokeAndWait(syncClosePaint);

      }
      catch(Throwable e){
        // Any error, including one from invokeAndWait, resets the listener. The loop goes on, so
        // the thread never ends.
        if(paintListener != null)
          paintListener.stopPaint();
        e.printStackTrace();
      }
    }
  }

  /**
   * Aggiunta del frame buffer di rendering in RAM. Su questo andremo a
   * disegnare parallelamente (nel caso multiThread) per avvalerci della
   * ottimizzazione di disegnare su memoria e non direttamente su un device grafico
   * hardware più lento.
   *
   * @param  img              Un nuovo valore
   */
  public synchronized void setBackingStore(Image img) {
    // startPaint() wakes the thread only when this is non-null.
    backingStore = img;
  }

  /**
   * Permette di settare i limiti di renderizzazione del paint engine.
   * Specificati in un Rectangle2D con dimensioni grandi almeno quanto il
   * rettangolo di rendering di destinazione.
   *
   * @param rect Il nuovo bounds value
   */
  public void setBounds(Rectangle2D rect) {
    geoEngine.setBounds(rect);
  }

  /**
   * Reference al contesto grafico di rendering.
   *
   * @param graphicIn L'oggetto grafico su cui rendere. Non deve essere
   * personalizzato rispetto a tipicità del rendering.
   */
  public void setBufferGraphics(Graphics2D graphicIn) {
    geoEngine.setGraphics(graphicIn);
  }

  /**
   * Permette l'impostazione della lista dei layer geografici nel rendering
   * dell'engine.
   *
   * @param glArray L'array di layer geografici.
   */
  public void setListGeoLayer(GeoLayer[] glArray) {
    geoEngine.setListGeoLayer(glArray);
  }

  /**
   * Registra un PaintListener per ricevere segnali di rendering dal paint engine.
   *
   * @param pl Il nuovo paintListener value
   */
  public void setPaintListener(PaintListener pl) {
    paintListener = pl;
  }

  /**
   * Permette di settare le dimensioni effettive dell'area di rendering di
   * destinazione delle geolayers.
   *
   * @param screenrect Il nuovo position value
   */
  public void setPosition(Rectangle screenrect) {
    geoEngine.setPosition(screenrect);
  }

  /**
   * In generale consente di scalare geometricamente gli elementi sullo schermo che
   * sarebbero scalati di fatto solo nelle dimensioni e proprietà di disegno lineare.
   *
   * @param stValue Il nuovo scaleText value
   */
  public void setScaleText(float stValue) {
    geoEngine.setScaleText(stValue);
  }

  /**
   * Reference al graphics layer/panel su cui stiamo disegnando.
   *
   * @param tGraphic Il nuovo targetGraphics value
   */
  public synchronized void setTargetGraphics(Graphics2D tGraphic) {
    targetGraphics = tGraphic;
  }

  /**
   * Permette di impostare la variabile che wrappa lo stato della
   * trasformazione geometrica.
   *
   * @param geoCoord Il nuovo transform value
   */
  public void setTransform(AffineTransform geoCoord) {
    geoEngine.setTransform(geoCoord);
  }

  /**
   * Esegue il paint del layer.
   */
  public synchronized void startPaint() {

    // Inizio il disegno solo quando sono multithread e dispongo di un buffer
    // di disegno valido !
    if(multiThreaded && backingStore != null && targetGraphics != null){
   /**
    * Preliminari. Blocco inizio cambiamenti preliminari allo stesso paint dello
    * scenario geolayer.
    */
      if(!this.geoPaintListeners.isEmpty()){
        try{
          Enumeration el = geoPaintListeners.elements();
          while(el.hasMoreElements()){
            ((GeoPaintListener)el.nextElement()).beforeGeoPaint();
          }

        }catch(Throwable e){
          e.printStackTrace();
        }
      }

      // Sveglio il thread in attesa.
      painting = true;
      stopped=false;
      // painting is set before notify() so the woken thread, or one that has not waited yet, sees
      // a pending paint.
      this.notify();
      }
    }

  /**
   * Esegue lo stop del paint, corrente.
   */
  public void stopPaint(){
    // Not synchronized, so the flag can be raised while the paint thread holds the lock.
    stopped=true;
    geoEngine.stopPaint();
    // Blocks until the paint loop releases the monitor, so on return the current cycle has left
    // its loop.
    onStopPaint();
  }

  /**
   * Attende il rilascio del lock dell'engine; non esegue altro.
   */
  private synchronized void onStopPaint(){

  }
  /** Indica se siamo in painting. */
  private volatile boolean painting = false;

  /** Il thread che cura i paints. */
  private Thread paintThread = null;
  private static JAI jai = null;


  static{
    // No tile cache from class load; enableImageCache() installs one on demand.
    JAI.disableDefaultTileCache();
    jai = JAI.getDefaultInstance();
  }


   /**
    * Classe sincronizzatrice dell'operazione di pulizia del
    * buffer grafico e di cambiamento di stato per
    * conto della paintArea di geoMap rispetto al paint concluso.
    */
   private class SynchronizedClosePaint implements Runnable{
    public void run(){
      // Runs on the Swing thread through invokeAndWait while the paint thread waits.
      if(targetGraphics!=null)targetGraphics.dispose();
      targetGraphics = null;
      if(!geoPaintListeners.isEmpty()){
        Enumeration el = geoPaintListeners.elements();
        while(el.hasMoreElements()){
          ((GeoPaintListener)el.nextElement()).afterGeoPaint();
        }
      }
      System.gc();
    }
  }


  /**
   * Classe asincronizzatrice dell'operazione di copia del buffer
   * (RAM) di rendering sul contesto grafico di destinazione.
   */
  private class AsynchronizedPainter implements Runnable {
    public void run(){
      // Frames queued before a stop, or after the graphics was released, are dropped.
      if(stopped)return;
      else if(targetGraphics==null)return;
      targetGraphics.drawImage(backingStore,0,0,null);
      if(!geoPaintListeners.isEmpty()){
        Enumeration el = geoPaintListeners.elements();
        while(el.hasMoreElements()){
          ((GeoPaintListener)el.nextElement()).whileGeoPaint();
        }
        return;
      }
    }
  }

  /**
   * Classe asincronizzatrice dell'operazione di pulizia finale
   * del buffer grafico e di notifica di fine paint ai listener.
   */
  private class AsynchronizedLastPainter implements Runnable {
    /**
     * Shadows the outer field, so a new setTargetGraphics cannot change the graphics this final
     * copy uses.
     */
    private Graphics2D targetGraphics = null;
    public void run(){
      // After a stop, only dispose: no final copy and no afterGeoPaint.
      if(stopped){
        if(targetGraphics!=null)targetGraphics.dispose();
        targetGraphics = null;
        System.gc();
        return;
      }

      // A new cycle has already begun; its own last painter will do the final copy and the
      // notification.
      if(painting){
        if(targetGraphics!=null)targetGraphics.dispose();
        targetGraphics = null;
        System.gc();
        return;
      }
      // Holds the engine lock so the backing store and the listeners cannot change during the
      // final copy.
      synchronized(PaintGeoEngine.this){
        // Without a graphics to draw on, listeners still get afterGeoPaint.
        if(targetGraphics==null){
          if(!geoPaintListeners.isEmpty()){
            Enumeration el = geoPaintListeners.elements();
            while(el.hasMoreElements()){
              ((GeoPaintListener)el.nextElement()).afterGeoPaint();
            }
          }
          System.gc();
          return;
        }
        targetGraphics.drawImage(backingStore,0,0,null);
        targetGraphics.dispose();
        targetGraphics = null;
        if(!geoPaintListeners.isEmpty()){
          Enumeration el = geoPaintListeners.elements();
          while(el.hasMoreElements()){
              ((GeoPaintListener)el.nextElement()).afterGeoPaint();
          }
        }
        System.gc();
      }
    }
    void setTargetGraphics(Graphics2D tg){
      targetGraphics = tg;
    }

  }


}
