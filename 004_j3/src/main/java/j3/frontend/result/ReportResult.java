package j3.frontend.result;

import java.util.Hashtable;

/**
 * Rappresenta l'interfaccia generica di un risultato (mappa, grafico, testo, ecc..) ritornato ad un'applicazione client.
 */
public interface ReportResult {
    /**
     * Ritorna la lista di proprieta' associate al risultato.<br>
     * Il generico risultato quindi puo' estendere un oggetto del tipo richiesto a proprio piacimento ed aggiungere un qualsiasi parametro utile per la classe di visualizzazione.
     * 
     * @return La lista di proprieta' associate al risultato.
     */
    public Hashtable getProperties();

    /**
     * Verifica se il risultato e' vuoto.
     * 
     * @return Vero se non sono stati trovati dati, Falso altrimenti.
     */
    public boolean isEmpty();
}
