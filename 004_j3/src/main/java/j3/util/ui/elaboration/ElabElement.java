package j3.util.ui.elaboration;

public interface ElabElement {
	// restituisce il nome dell'elemento elaborabile
	public String getName();
	
	// restituisce il range temporale
	public String[] getTemporalRange();

	// restituisce un ElabDataIterator
	public ElabDataIterator getDataIterator(String[] temporalrange);
	
	/**
	 * Builds an empty element of the same kind. ElabManager writes each run's results into it.
	 */
	public ElabElement buildVoidElabElement();
	
	public Elaboration[] getElaborations();
}
