package j3.theme.geodata;

import j3.theme.data.ThemeElementInfo;

import java.util.Enumeration;

/**********************************************************
 Implementar esta interface para os dados temáticos.
 ***********************************************************/
public interface ThemeGeoData
{
	/** 
	 Constrói o container com as informações sobre os dados.
	 
	 @param aKey Chave do container de dados temáticos.
	 @param aCode Código de identificação do elemento.
	 @return Informações a ser mostrada.
	 */
	public ThemeElementInfo getElementInfo(String aKey, String aCode);
	
	
	/** 
	 Enumeração das chaves para dados deste container.
	 
	 @return Enumeração das chaves disponíveis.
	 */
	public Enumeration getContentKeys();
	
	
	/** 
	 Chave do container no qual pertence.
	 
	 @return Como <code>String</code>.
	 */
	public String getContainerKey();
	
	
	/**
	 Código de identificação do container no qual pertence.
	 
	 @return Como <code>String</code>.
	 */
	public String getContainerCode();
	
	
	/**
	 Devolve o tema do objeto no ponto dado.
	 
	 @param data Dados do tema.
	 @return Os valores do tema para cada código.
	 */
	public float[] getCurrentData(String data);
	
	
	/**
	 Informações para identificar a representação temática.
	 
	 @return Como <code>String</code>.
	 */
	public String getParameter();
	

	/**
	 Códigos possíveis para associação aos dados temáticos.
	 
	 @param key Chave do serviço.
	 @return Como <code>String[]</code>.
	 */
	public String[] getCodes(String key);
}
