package j3.util.ui.layertree;

import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.LayerChooser;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.scale.ScaleDataProvider;

/**
 * Contiene listener che, se implementato, consente di ricevere informazioni
 * sulla gestione degli eventi del mouse, e della tastiera per l'interfaccia grafica
 * dell'albero dei layer.
 */
public interface LayerTreeEventsListener
{
   /**
    * Indica se un layer &egrave; stato creato.
    *
    * @param lnode LayerNode
    * @param el ElabElement
    * @param level String
   */
   public void createLayerFromElaboration(LayerNode lnode, ElabElement el, String level);

   /**
    * Aggiunge un layer esterno al sistema.
    *
    * @param lfile LayerFile[]
    */
   public void addExternalLayers(LayerChooser.LayerFile[] lfile);

   /**
    * Aggiorna il glifo associato ad un layer.
    *
    * @param lnode LayerNode
    * @param desc GraphicDescriber
    */
   public void updateGraphicDescriber(LayerNode lnode, GraphicDescriber desc);

   /**
    * Aggiorna un layer considerato come di query.
    *
    * @param lnode LayerNode
    * @param idxRange int[][]
    * @param min int
    * @param max int
    */
   public void updateQueryLayer(LayerNode lnode, int[][] idxRange, int min, int max);

   /**
    * Rimuove una query dal sistema.
    *
    * @param lnode LayerNode
    */
   public void removeQuery(LayerNode lnode);

   /**
    * Aggiorna un layer di tipo griglia.
    *
    * @param lnode LayerNode
    * @param descr DataMathModelDescriber
    */
   public void updateGridLayer(LayerNode lnode, DataMathModelDescriber descr);

   /**
    * Abilita o disabilita l'interpolazione sul layer griglia.
    *
    * @param lnode LayerNode
    * @param indx int
    */
   public void updateGridLayer(LayerNode lnode, int indx);

   /**
    * Indica se un layer deve essere disegnato senza bordo.
    *
    * @param lNode LayerNode
    * @param valor boolean
    */
   public void updateBorderedLayer(LayerNode lNode, boolean valor);

   /**
    * Indica se un layer &egrave; abilitato o meno all'interpolazione.
    *
    * @param lNode LayerNode
    * @param value boolean
    */
   public void updateGridLayer(LayerNode lNode, boolean value);

   /**
    * Indica se l'etichetta di un layer deve essere visualizzata o meno.
    *
    * @param lNode LayerNode
    */
   public void updateLabelLayer(LayerNode lNode);

   /**
    * Aggiorna il provider delle informazioni sul layer da utilizzare per la scala.
    *
    * @param lNode LayerNode
    * @param dataProvider ScaleDataProvider
    */
   public void updateScaleDataProvider(LayerNode lNode, ScaleDataProvider dataProvider);

   /**
    * Aggiorna la trasparenza di un layer.
    *
    * @param lNode LayerNode
    * @param value boolean
    */
   public void updateTransparentLayer(LayerNode lNode, boolean value);

   /**
    * Ripristina i valori originali associati ai layer <code>lNodes</code> che sono stati
    * modificati.
    *
    * @param lNodes LayerNode[]
    */
   public void restoreModified(LayerNode[] lNodes);

   /**
    * Notifica l'inserimento della catena di Listener.
    */
   public void listenerChanging();

   /**
    * Aggiorna la lista dei layer selezionati.
    *
    * @param sLayers LayerNode[]
    * @param uLayers LayerNode[]
    */
   public void updateSelected(LayerNode[] sLayers, LayerNode[] uLayers);

}
