package j3.theme.geodata;

import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.ScaleDataProvider;

import java.util.Enumeration;

/**********************************************************
 Manipula e representa dados temáticos sobrepostos a outra
 camada.
 Permite descoberta e representação e edição de informações
 integradas a dados gráficos.
 ***********************************************************/
public interface ThemeLayer
{
	/**
	 Devolve as chaves de todos os serviços associados à camada.
	 
	 @return As chaves ou <code>null</code> se não existir.
	 */
	public Enumeration getAllServicesKeys();
	
	
	/**
	 Devolve os campos de códigos da camada.
	 
	 @return Como <code>String[][]</code>.
	 */
	public String[][] getCodes();
	
	
	/**
	 Obtém o descritor gráfico de uma camada de objetos.
	 
	 @return O descritor gráfico.
	 @see j3.util.rendering
	 @see j3.util.Layer
	 */
	public GraphicDescriber getGraphicDescriber();
	
	
	/** 
	 Devolve o identificador.
	 
	 @return Identificador.
	 */
	public String getId();
	
	
	/**
	 Devolve o persistidor para a camada temática.
	 
	 @return Como <code>ThemeLayerPersister</code>.
	 */
	public ThemeLayerPersister getThemeLayerPersister();
	
	
	/** 
	 Devolve o gerenciador de escala.
	 
	 @return O <code>ScaleDataProvider</code>.
	 @see j3.util.ui.scale.ScaleDataProvider
	 */
	public ScaleDataProvider getScaleProvider();
	
	
	/** 
	 Define o tema.
	 
	 @param tdata O gerenciador dos dados temáticos.
	 */
	public void setThemeGeoData(ThemeGeoData tdata);
	
	
	/** 
	 Atualiza o gerenciador de escala.
	 
	 @param aScaleProvider O gerenciador de escala.
	 @see j3.util.ui.scale.ScaleDataProvider
	 */
	public void updateScaleDataProvider(ScaleDataProvider aScaleProvider);
}
