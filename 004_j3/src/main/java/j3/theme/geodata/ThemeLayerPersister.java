package j3.theme.geodata;

import j3.util.Layer;
import j3.util.data.Persister;

import org.w3c.dom.Element;

/** 
 Persiste as camadas temáticas dentro de um grupo.
*/
public interface ThemeLayerPersister extends Persister
{
	/** Identificação da camada para a persistência. */
	public static final String XMLID = "themelayer";
	
	
	/**  
	 Pesquisa dentro de uma lista por uma camada com a persistência mais próxima.
	 
	 @param elem O nó que possui as informações para a camada.
	 @param layers As camadas que serão analisadas em busca da camada.
	 @return O índice da camada na lista.
	 */
	public int findLayer(Element elem, Layer[] layers);
	
	
	/**  
	 Restaura as informações para a camada mais próxima a ser persistida.
	 
	 @param elem O nó que possui as informações da camada.
	 @param layer Camada original sem modificações de persistência.
	 @param tdata Os dados do tema.
	 @return A camada temática restaurada.
	 */
	public ThemeLayer restoreThemeLayer(Element elem, ThemeLayer layer, ThemeGeoData tdata);
}
