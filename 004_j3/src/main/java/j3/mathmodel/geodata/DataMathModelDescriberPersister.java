/*
 * Contract for saving and restoring a DataMathModelDescriber under the "datamathmodeldescriber"
 * element name.
 */
package j3.mathmodel.geodata;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface DataMathModelDescriberPersister extends Persister {
	public static final String XMLID = "datamathmodeldescriber";

	public DataMathModelDescriber restoreDataMathModelDescriber(
			final Element elem);
}
