package j3.util.ui.layertree;

/**
 * Consente di implementare un listener per la notifica degli eventi relativi al pannello
 * <code>LayerTreePanel</code>.
 */
public interface LayerTreeFrameListener
{

   /**
    * Notifica l'aggiunta di uno o pi&ugrave; layer al sistema.
    */
   public void selectLayersToAdd();

   /**
    * Notifica la rimozione di uno o pi&ugrave; layer dal sistema.
    */
   public void removeLayer();

   /**
    * Notifica la disegnabilit&agrave; su schermo di un layer.
    */
   public void draw();

   /**
    * Notifica l'uscita dal sistema.
    */
   public void exit();

   /**
    * Notifica la restituzione di un layer che "ripartisce" tematismi.
    */
   public void restore();


}
