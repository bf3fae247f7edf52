package j3.util.ui.layertree;

/**
 Questa interfaccia è usata per gestire le attività da assumere
 durante la scelta dei layer da caricare, disegnare e aggiungere
 al treelayer.
 <br>
 */
public interface SelectableLayerTreeDialogListener {

    /**
     Chiude la finestra e dispone di tutte le risorse occupate
     */
    void exitFormDialog();

    /**
     Aggiunge dei layer al treelayer. Sfrutterà metodi interni diversi a seconda
     della modalità prescelta.
     @param isAdded true, se si devono aggiungere i layer al nodo selezionato,
     false se si devono aggiungere al nodo root.
     */
    void addLayers(boolean isAdded);
}
