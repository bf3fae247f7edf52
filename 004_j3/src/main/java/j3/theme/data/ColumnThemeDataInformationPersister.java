package j3.theme.data;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * Restores a ColumnThemeDataInformation from one XML element.
 */
public interface ColumnThemeDataInformationPersister extends Persister {
    /**
     * Fixed identifier shared by every implementation.
     */
    public final static String XMLID = "columnthemedatainfo";

    /**
     * Returns an instance of ColumnThemeDataInformation created from the restored data
     */
    public ColumnThemeDataInformation restoreColumnThemeDataInformation(Element xmlNode);
}
