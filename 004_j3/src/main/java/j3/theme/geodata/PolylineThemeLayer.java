package j3.theme.geodata;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.CompleteGeoInfo;
import j3.geodata.PolylineLayer;
import j3.geodata.ServicesGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.geodata.VectorCompleteGeoInfo;
import j3.geodata.VectorSimpleInfo;
import j3.geodata.data.GeoDataAttributes;
import j3.geodata.iterators.GeoIterator;
import j3.theme.data.ThemeElementInfo;
import j3.util.LayerPersister;
import j3.util.LegendItem;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

/**********************************************************
 ThemeLayer para camadas de polilinhas.
 ***********************************************************/
public class PolylineThemeLayer extends PolylineLayer implements ThemeLayer
{
	/**
	 * The raw polyline layer this object wraps. Almost every method forwards to it, so the
	 * inherited PolylineLayer state is not what forwarded calls use. Only the scale provider and
	 * the theme data live here.
	 */
	private PolylineLayer layer;
	/**
	 * Null until setScaleProvider accepts a provider with a current scale, or until
	 * updateScaleDataProvider sets one. While null, isScaleable is false and the legend iterator
	 * is null.
	 */
	private ScaleDataProvider scaleProvider;
	/**
	 * Gives the thematic row for a service key and code. It is used without a null check by both
	 * info queries.
	 */
	private ThemeGeoData themeGeoData;
	
	/**
	 Cria uma camada para dados geo-referenciados.
	 
	 @param layer A camada de polilinhas crua.
	 @param tdata O objeto gerenciador dos dados temáticos.
	 */
	public PolylineThemeLayer(PolylineLayer layer, ThemeGeoData tdata)
	{
		super();
		
		this.layer = null;
		this.scaleProvider = null;
		this.themeGeoData = null;
		
		// No argument is checked. A null layer makes each forwarding call throw
		// NullPointerException.
		this.layer = layer;
		this.themeGeoData = tdata;
	}
	
	// PolylineLayer
	
	/**
	 Desativa a seleção de objetos desta camada.
	 
	 @return <code>true</code> se a seleção foi desativada, <code>false</code> caso contrário, como quando o objeto já não estava selecionado.
	 */
	public boolean cleanActiveQuery()
	{
		return layer.cleanActiveQuery();
	}
	
	
	/**
	 Reinicia a coleção de rótulos construídos.
	 */
	public void cleanLabel()
	{
		layer.cleanLabel();
	}

	
	/**
	 Cria uma cópia desta camada.
	 
	 @return O objeto cópia desta camada.
	 */
	public Object clone()
	{
		PolylineThemeLayer obj = (PolylineThemeLayer)(super.clone());
		// The copy gets its own clone of the wrapped layer, so edits through it stay off the
		// original. The scale provider and theme data are kept as super.clone left them.
		obj.layer = (PolylineLayer)layer.clone();
		
		return obj;
	}
	
	
	/**
	 Verifica se a chave do serviço se encontra na camada.
	 
	 @param key A chave do serviço.
	 @return <code>true</code> se a chave é encontrada, <code>false</code> caso contrário.
	 */
	public boolean containsServiceKey(String key)
	{
		return layer.containsServiceKey(key);
	}
	
	
	/**
	 Devolve as chaves de todos os serviços associados à camada.
	 
	 @return As chaves ou <code>null</code> se não existir.
	 */
	public Enumeration getAllServicesKeys()
	{
		return layer.getAllServicesKeys();
	}
	
	
	/**
	 Devolve o limite da camada.
	 
	 @return O retângulo delimitador da camada.
	 */
	public Rectangle2D getBounds()
	{
		return layer.getBounds();
	}
	
	
	/**
	 Devolve o campo que possui os códigos para associação aos dados temáticos.
	 
	 @return Como <code>String</code>.
	 */
	public String getCodField()
	{
		return layer.getCodField();
	}
	
	
	/**
	 Devolve os campos de códigos da camada.
	 
	 @return Como <code>String[][]</code>.
	 */
	public String[][] getCodes()
	{
		return layer.getCodes();
	}
	
	
	/**
	 Devolve a cor da camada.
	 
	 @return Como <code>Color</code>.
	 */
	public Color getColor()
	{
		return layer.getColor();
	}
	
	
	/**
	 Devolve um <code>CompleteGeoInfo</code> com todas as informações do escopo de latitude e longitude.
	 
	 @param lat	Latitude relativa ao centro de localização.
	 @param lon	Longitude relativa ao centro de localização.
	 @param radiuslat Amplitude do escopo no eixo da latitude.
	 @param radiuslon Amplitude do escopo no eixo da longitude.
	 @param ref Ponto de referência.
	 @return Uma descrição completa do conteúdo do escopo do ponto fornecido.
	 */
	public CompleteGeoInfo getCompleteGeoInfo(double lat, double lon, double radiuslat, double radiuslon, double[] ref)
	{
		// Two queries for the same point. This one gives id, label and extras, and the services
		// query gives the key and code for the thematic lookup.
		CompleteGeoInfo info = layer.getCompleteGeoInfo(lat, lon, radiuslat, radiuslon, ref);
		
		if (info == null)
			return null;
		
		ServicesGeoInfo srvinfo = layer.getServicesGeoInfo(lat, lon, radiuslat, radiuslon, ref);

		// Without a services answer the element cannot be matched to thematic data, so null is
		// returned even though info was found.
		if (srvinfo == null)
			return null;
		
		ThemeElementInfo teinfo = themeGeoData.getElementInfo(srvinfo.getKey(), srvinfo.getCode());
		
		// No thematic row exists for this key and code, so the layer's answer is returned as is.
		if (teinfo == null)
			return info;
		
		// The result is a new object, and the layer's answer is not modified.
		VectorCompleteGeoInfo vcinfo = new VectorCompleteGeoInfo();
		vcinfo.setId(info.getId());
		vcinfo.setLabel(info.getLabel());
		
		// Layer extras are placed before thematic entries. For example, 1 layer label plus 2
		// thematic labels give 3 labels, with the thematic ones at indices 1 and 2. If the layer
		// has no extras, the thematic array is used directly, not copied.
		String[] exlabel = null;
		if (info.haveExtraInfo() == true)
		{
			exlabel = new String[info.getExtraLabel().length + teinfo.getLabel().length];
			System.arraycopy(info.getExtraLabel(), 0, exlabel, 0, info.getExtraLabel().length);
			System.arraycopy(teinfo.getLabel(), 0, exlabel, info.getExtraLabel().length, teinfo.getLabel().length);
		}
		else
			exlabel = teinfo.getLabel();
		
		// Built in the same order as the labels, so each value keeps the index of its label.
		String[] exinfo = null;
		if (info.haveExtraInfo() == true)
		{
			exinfo = new String[info.getExtraInfo().length + teinfo.getInfo().length];
			System.arraycopy(info.getExtraInfo(), 0, exinfo, 0, info.getExtraInfo().length);
			System.arraycopy(teinfo.getInfo(), 0, exinfo, info.getExtraInfo().length, teinfo.getInfo().length);
		}
		else
			exinfo = teinfo.getInfo();
		
		vcinfo.setExtraLabel(exlabel);
		vcinfo.setExtraInfo(exinfo);
		
		return vcinfo;
	}
	
	
	/**
	 Devolve a tipo de fonte da camada.
	 
	 @return Como <code>Font</code>.
	 */
	public Font getFont()
	{
		return layer.getFont();
	}
	

	/**
	 Devolve os campos de dados da camada.
	 
	 @return Os nomes dos campos.
	 */
	public GeoDataAttributes[] getGeoDataAttributes()
	{
		return layer.getGeoDataAttributes();
	}
	
	
	/**
	 Devolve iteradores que darão acesso aos elementos geo-referenciados da camada.
	 
	 @param bound Retângulo de limite.
	 @return Coleção de iteradores.
	 */
	public GeoIterator[] getGeoIterator(Rectangle2D bound)
	{
		return layer.getGeoIterator(bound);
	}
	

	/**
	 Devolve o descritor gráfico.
	 
	 @return O descritor.
	 */
	public GraphicDescriber getGraphicDescriber()
	{
		return layer.getGraphicDescriber();
	}
	
	
	/**
	 Devolve o identificador.
	 
	 @return Identificador.
	 */
	public String getId()
	{
		return layer.getId();
	}
	
	
	/**
	 Devolve o rótulo da camada.
	 */
	public String getLabel()
	{
		return layer.getLabel();
	}
	
	
	/**
	 Devolve o campo que possui o texto para labelar em cada elemento.
	 
	 @return Como <code>String</code>.
	 */
	public String getLabelField()
	{
		return layer.getLabelField();
	}
	

	/**
	 Devolve o <code>LegendItem</code> associado a este item das camadas para a visualizacao na legenda.	
		
	 @return O item de visualizacao da legenda.
	 */
	public LegendItem[] getLegendItem()
	{
		// Returns a fresh legend item per call. The item looks at this layer's current state
		// whenever it is asked.
		return new LegendItem[] {new ThemeLegendLayer()};
	}
	
	
	/**
	 Devolve o identificador no qual este item está contido.
	 */
	public String getParentId()
	{
		return layer.getParentId();
	}

	
	/**
	 Devolve o persistidor para a camada.
	 
	 @return Como <code>LayerPersister</code>.
	 */
	public LayerPersister getPersister()
	{
		return layer.getPersister();
	}

	
	/**
	 Devolve os comentários da camada.
	 
	 @return Como <code>String</code>.
	 */
	public String getRemark()
	{
		return layer.getRemark();
	}
	
	
	/**
	 Devolve o gerenciador de escala.
	 
	 @return O <code>ScaleDataProvider</code>.
	 @see j3.util.ui.scale.ScaleDataProvider
	 */	
	public ScaleDataProvider getScaleProvider()
	{
		return scaleProvider;
	}
	
	
	/**
	 Devolve um <code>ServicesGeoInfo</code> com todas as informações do escopo de latitude e longitude.
	 
	 @param lat	Latitude relativa ao centro de localização.
	 @param lon	Longitude relativa ao centro de localização.
	 @param radiuslat Amplitude do escopo no eixo da latitude.
	 @param radiuslon Amplitude do escopo no eixo da longitude.
	 @param ref Ponto de referência.
	 @return Uma descrição completa do conteúdo do escopo do ponto fornecido.
	 */
	public ServicesGeoInfo getServicesGeoInfo(double lat, double lon, double radiuslat, double radiuslon, double[] ref)
	{
		return layer.getServicesGeoInfo(lat, lon, radiuslat, radiuslon, ref);
	}
	
	
	/**
	 Devolve a chave.
	 
	 @param index Índice para recuperar a chave.
	 @return A chave.
	 */
	public String getServicesKeys(int index)
	{
		return layer.getServicesKeys(index);
	}
	
	
	/**
	 Devolve um <code>SimpleGeoInfo</code> com todas as informações do escopo de latitude e longitude.
	 
	 @param lat	Latitude relativa ao centro de localização.
	 @param lon	Longitude relativa ao centro de localização.
	 @param radiuslat Amplitude do escopo no eixo da latitude.
	 @param radiuslon Amplitude do escopo no eixo da longitude.
	 @param ref Ponto de referência.
	 @return Uma descrição completa do conteúdo do escopo do ponto fornecido.
	 */
	public SimpleGeoInfo getSimpleGeoInfo(double lat, double lon, double radiuslat, double radiuslon, double[] ref)
	{
		// Only the services query is made. Its label and info are the base of the answer.
		ServicesGeoInfo info = layer.getServicesGeoInfo(lat, lon, radiuslat, radiuslon, ref);
		
		if (info == null)
			return null;
		
		// An answer that is not valid gets no thematic lookup and is returned with label and info
		// only.
		if (info.isValid() == false)
		{
			VectorSimpleInfo vsinfo = new VectorSimpleInfo();
			vsinfo.setLabel(info.getLabel());
			vsinfo.setInfo(info.getInfo());

			return vsinfo;
		}
			
		ThemeElementInfo teinfo = themeGeoData.getElementInfo(info.getKey(), info.getCode());
		
		VectorSimpleInfo vsinfo = new VectorSimpleInfo();
		vsinfo.setLabel(info.getLabel());
		vsinfo.setInfo(info.getInfo());

		// Without a thematic row, the base answer is returned with no extra fields.
		if (teinfo == null)
			return vsinfo;
		
		// The extras contain only the thematic row, since the base answer carries none.
		vsinfo.setExtraLabel(teinfo.getLabel());
		vsinfo.setExtraInfo(teinfo.getInfo());
		
		return vsinfo;
	}
	
	
	/**
	 Devolve o persistidor para a camada temática.
	 
	 @return Como <code>ThemeLayerPersister</code>.
	 */
	public ThemeLayerPersister getThemeLayerPersister()
	{
		// Returns a new persister tied to this layer on each call.
		return new ThemeLayerPersister_v10(this);
	}
	
	
	/**
	 Devolve o campo que possui o texto para labelar em cada elemento.
	 
	 @return Como <code>String</code>.
	 */
	public String getTipField()
	{
		return layer.getTipField();
	}
	
	
	/**
	 Devolve a transformação usada para mostrar a camada no <code>Screen</code>.
	 
	 @return A transformação.
	 @see com.sun.glf.goodies.TransformExt
	 */
	public TransformExt getTransform()
	{
		return layer.getTransform();
	}
	
	
	/**
	 Devolve o campo usado para mostrar a camada no <code>QueryViewer</code>.
	 */
	public String getViewField()
	{
		return layer.getViewField();
	}
	
	
	/**
	 Devolve o rótulo para a coluna de tipo de exibição do objeto.
	 
	 @return O rótulo.
	 */
	public String getViewLabel()
	{
		return layer.getViewLabel();
	}
	
	
	/**
	 Verifica se o elemento é selecionável e tem algum item selecionado.
	 
	 @return <code>true</code> se os itens da camada estão ativos, <code>false</code> se não possui nenhum item
	 selecionado.
	 */
	public boolean isActiveQuery()
	{
		return layer.isActiveQuery();
	}
	
	
	/**
	 Verifica se a camada está no modo auto-dimensionável.
	 
	 @return <code>true</code> se a camada está no modo auto-dimensionável, <code>false</code> caso contrário.
	 @see #setAutoDimension(boolean)
	 @see #setAutoDimension(boolean, double)
	 */
	public boolean isAutoDimension()
	{
		return layer.isAutoDimension();
	}
	
	
	/**
	 Verifica se a camada está habilitada para desenho no <code>Screen</code>.
	 
	 @return <code>true</code> se a camada pode ser desenhada, <code>false</code> caso contrário.
	 */
	public boolean isDrawable()
	{
		return layer.isDrawable();
	}
	
	
	/**
	 Verifica se a camada está flagada para ser excluída.
	 
	 @return <code>true</code> se está flagada, <code>false</code> caso contrário.
	 */
	public boolean isDuplicated()
	{
		return layer.isDuplicated();
	}
	
	
	/**
	 Verifica se o editor do descritor gráfico pode ser aberto.
	 
	 @return <code>true</code> se pode, <code>false</code> caso contrário.
	 */
	public boolean isGraphicDescriberEditable()
	{
		return layer.isGraphicDescriberEditable();
	}
	
	
	/**
	 Identifica se é um grupo ou não.
	 
	 @return <code>true</code> se é grupo.
	 */
	public boolean isGroup()
	{
		return layer.isGroup();
	}
	
	
	/**
	 Verifica se a camada possui algum texto para ser mostrado junto ao objeto na janela de desenho.
	 
	 @return <code>true</code> se a camada possui rótulos ativos, <code>false</code> caso contrário.
	 */
	public boolean isLabelable()
	{
		return layer.isLabelable();
	}
	
	
	/**
	 Verifica se a camada pode ser sobreposta.
	 
	 @return <code>true</code> se a camada pode ser sobreposta, <code>false</code> caso contrário.
	 */
	public boolean isOverlapping()
	{
		return layer.isOverlapping();
	}
	
	
	/**
	 Verifica se a camada pode ser consultada.
	 
	 @return <code>true</code> se a camada pode ser consultada, <code>false</code> caso contrário.
	 */
	public boolean isQueryable()
	{
		return layer.isQueryable();
	}
	
	
	/**
	 Verifica se a camada é do tamanho da escala atual.
	 
	 @return <code>true</code> se a camada está no tamanho de escala.
	 */
	public boolean isScaleable()
	{
		// Reads only this object's field, not the wrapped layer.
		return (scaleProvider != null);
	}
	

	/**
	 Fornece rebuid das labels.
	 */
	public boolean rebuildLabel()
	{
		return layer.rebuildLabel();
	}
	
	
	/**
	 Seleciona o objeto cujo campo <code>fname</code> possui o valor igual a <code>value</code>
	 
	 @param fname Nome do campo.
	 @param value String que deve ser igual ao valor do campo.
	 @return <code>true</code> se encontrou, <code>false</code> caso contrário.
	 @see #setDrawable
	 @see #isDrawable
	 */
	public boolean selectObject(String fname, String value)
	{
		return layer.selectObject(fname, value);
	}
	
	
	/**
	 Altera o modo de dimensionamento da janela de escala da camada.
	 
	 @param autdimension Indicador de auto-dimensionamento.
	 @param kdimension Coeficiente de correção dos valores.
	 @see #isAutoDimension
	 @see #setAutoDimension
	 */
	public void setAutoDimension(boolean autdimension, double kdimension)
	{
		layer.setAutoDimension(autdimension, kdimension);
	}
	

	/**
	 Altera o modo de dimensionamento da janela de escala da camada.
	 
	 @param autdimension Indicador de auto-dimensionamento.
	 @see #isAutoDimension
	 @see #setAutoDimension
	 */
	public void setAutoDimension(boolean autdimension)
	{
		layer.setAutoDimension(autdimension);
	}

	
	/**
	 Altera o campo que possui os códigos para associação aos dados temáticos.
	 
	 @param cd O código.
	 */
	public void setCodField(String cd)
	{
		layer.setCodField(cd);
	}
	
	
	/**
	 Altera a cor da camada.
	 
	 @param c Como <code>Color</code>.
	 */
	public void setColor(Color c)
	{
		layer.setColor(c);
	}
	
	
	/**
	 Altera a camada para desenhar ou não no <code>Screen</code>.
	 
	 @param draw <code>true</code> para mostrar a camada, <code>false</code> para não mostrar.
	 */
	public void setDrawable(boolean draw)
	{
		layer.setDrawable(draw);
	}
	
	
	/**
	 Flaga se a camada deve ser excluída ou não.
	 
	 @param dupli <code>true</code> flaga para excluir, <code>false</code> não flaga para excluir.
	 */
	public void setDuplicated(boolean dupli)
	{
		layer.setDuplicated(dupli);
	}
	
	
	/**
	 Altera a tipo de fonte da camada.
	 
	 @param f Como <code>Font</code>.
	 */
	public void setFont(Font f)
	{
		layer.setFont(f);
	}
	
	
	/**
	 Altera o sistema de coordenadas da camada.
	 
	 @param geosys O novo sistema.
	 */
	public void setGeoSystem(String geosys)
	{
		layer.setGeoSystem(geosys);
	}
	

	/**
	 Altera o descritor gráfico.
	 
	 @param gd O novo descritor.
	 */
	public void setGraphicDescriber(GraphicDescriber gd)
	{
		layer.setGraphicDescriber(gd);
	}
	
	
	/**
	 Altera o identificador.
	 
	 @param id Identificador.
	 */
	public void setId(String id)
	{
		layer.setId(id);
	}
	
	
	/**
	 Atualiza o rótulo da camada.
	 */
	public void setLabel(String label)
	{
		layer.setLabel(label);
	}
	
	
	/**
	 Altera o campo que possui o nome para ser mostrado junto ao objeto.
	 
	 @param field O campo.
	 */
	public void setLabelField(String field)
	{
		layer.setLabelField(field);
	}
	
	
	/**
	 Altera se a camada pode ser sobreposta ou não.
	 
	 @param over <code>true</code> se a camada pode ser sobreposta, caso contrário <code>false</code>.
	 */
	public void setOverlapping(boolean over)
	{
		layer.setOverlapping(over);
	}

	
	/**
	 Altera o identificador no qual este item está contido.
	 
	 @param parentId O identificador.
	 */
	public void setParentId(String parentId)
	{
		layer.setParentId(parentId);
	}
	

	/**
	 Altera os comentários da camada.
	 
	 @param remark Como <code>String</code>.
	 */
	public void setRemark(String remark)
	{
		layer.setRemark(remark);
	}
	
	
	/**
	 Altera o gerenciador de escala.
	 
	 @param provider  O <code>ScaleDataProvider</code>.
	 @return <code>true</code> se houve sucesso na operação, <code>false</code> caso contrário.
	 @see j3.util.ui.scale.ScaleDataProvider
	 */
	public boolean setScaleProvider(ScaleDataProvider provider)
	{
		if (provider == null)
		{
			// When clearing, the current scale of the previously held provider is reset. The field
			// itself keeps its reference.
			if (scaleProvider != null)
				scaleProvider.setCurrentScale(null);
			layer.setScaleProvider(null);
			return true;
		}

		// sem escala corrente => sem gerenciador de escala
		if (provider.getCurrentScale() == null)
		{
			// A provider lacking a current scale is not kept. The wrapped layer is detached, and
			// success is still reported.
			layer.setScaleProvider(null);
			return true;
		}
		
		// Reached only with a current scale. The same provider is kept here and given to the
		// wrapped layer.
		scaleProvider = provider;
		layer.setScaleProvider(scaleProvider);
		
		// All paths report success.
		return true;
	}

	
	/**
	 Altera o nome do serviço na camada.
	 */
	public void setServicesKeys(Vector nameVector)
	{
		layer.setServicesKeys(nameVector);
	}
	
	
	/**
	 Altera o tema.
	 
	 @param tdata O gerenciador dos dados temáticos.
	 */
	public void setThemeGeoData(ThemeGeoData tdata)
	{
		// Only later lookups see the new theme data.
		this.themeGeoData = tdata;
	}
	
	
	/**
	 Altera o campo que possui o texto para labelar em cada elemento.
	 
	 @param field O campo.
	 */
	public void setTipField(String field)
	{
		layer.setTipField(field);
	}
	
	
	/**
	 Altera o campo usado para mostrar a camada no <code>QueryViewer</code>.
	 
	 @param vf Como <code>String</code>.
	 */
	public void setViewField(String vf)
	{
		layer.setViewField(vf);
	}

	
	/**
	 Altera o rótulo para a coluna de tipo de exibição do objeto.
	 
	 @param name O rótulo.
	 */
	public void setViewLabel(String name)
	{
		layer.setViewLabel(name);
	}
	
	
	/**
	 Refaz as transformações necessárias caso seja alterada.
	 */
	public void transformChange()
	{
		layer.transformChange();
	}
	
	
	/** 
	 Atualiza a lista de elementos selecionados.
	 
	 @param geoIndex Coordenadas dos elementos dos grupos que abrem a seleção.
	 @param type tipo
	 @param layer layer
	 @return retorno.
	 */
	public boolean updateQuery(int[][] geoIndex, int type, int layer)
	{
		// The layer parameter shadows the field, so this.layer is needed to reach the wrapped
		// layer.
		return this.layer.updateQuery(geoIndex, type, layer);
	}

	
	/**
	 Altera o gerenciador de escala.
	 
	 @param provider  O <code>ScaleDataProvider</code>.
	 @see j3.util.ui.scale.ScaleDataProvider
	 */
	public void updateScaleDataProvider(ScaleDataProvider provider)
	{
		// Stored without the current-scale check of setScaleProvider. Passing null leaves
		// isScaleable false.
		scaleProvider = provider;
		layer.setScaleProvider(scaleProvider);
	}
	
	
	/**
	 Permite que este objeto possa ter seu icone dentro da legenda.
	 */
	private class ThemeLegendLayer implements LegendItem
	{
		/**
		 * The enclosing layer this item describes.
		 */
		private final PolylineThemeLayer owner = PolylineThemeLayer.this;
		
		
		// LegendItem
		
		/**
		 Obtém o descritor de gráfico default.
		 
		 @see j3.util.rendering.GraphicDescriber
		 */
		public GraphicDescriber getDefaultGraphicDescriber()
		{
			return owner.getGraphicDescriber();
		}
		
		
		/**
		 Calcula um iterador para obter os elementos do descritor gráfico.
		 
		 @see j3.util.rendering.GraphicDescriber
		 */
		public Enumeration getGraphicDescriberElementIterator()
		{
			// Returns null when there is no provider or no current scale, rather than an empty
			// enumeration.
			if (PolylineThemeLayer.this.scaleProvider == null)
				return null;

			if (PolylineThemeLayer.this.scaleProvider.getCurrentScale() == null)
				return null;

			// Looked up on each call, so later provider changes are reflected.
			return PolylineThemeLayer.this.scaleProvider.getCurrentScale().getScaleElementIterator();
		}
		
		
		/** 
		 Identificação do item.
		 
		 @return A identificação.
		 */
		public String getItemId()
		{
			return owner.getId();
		}
		
		
		/**
		 Obtém o nome da camada.
		 
		 @see j3.util.Layer
		 */
		public String getLayerName()
		{
			return owner.getLabel();
		}
		
		
		/**
		 Obtém se o item deve ser desenhado como algo a ser mostrado.
		 
		 @return <code>true</code> se deve ser desenhado, <code>false</code> caso contrário.
		 */
		public boolean isDrawable()
		{
			return owner.isDrawable();
		}
	}
}
