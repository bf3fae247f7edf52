package j3.theme;

import j3.report.geo.GeoReportViewManagerModel;
import j3.theme.data.ThemeDataModel;

/**
 * Interfaccia di ThemeViewManager.
 *
 * @see ThemeViewManager
 */
public interface ThemeViewManagerModel extends GeoReportViewManagerModel {

	/**
	 * Restituisce il modello di dati di un tema.
	 * @return il ThemeDataModel di questo tema.
	 */
	public ThemeDataModel getThemeDataModel();	
	
	/**
	 * Setta il modello di dati.
	 * @param dModel il nuovo modello di dati
	 */
	void setThemeDataModel(ThemeDataModel dModel);	
	
	/**
	 * Setta i titoli del tema.
	 * @param ftitle il primo titolo (se null non considerarlo)
	 * @param stitle il secondo titolo (se null non considerarlo)
	 */
	void setTitles(String ftitle,String stitle);	
	
}
