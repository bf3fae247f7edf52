package j3.util;

import j3.util.rendering.GraphicDescriber;

/**
 * An <code>interface</code> implemented by any layers that provide graphic 
 * featrures. It supports a set of methods that allow to determine the presence 
 * of a <code>GraphicDescriber</code> and to get it.
 */
public interface GraphicLayer {
	/**
	 * This method returns the <code>GraphicDescriber</code> used to render this 
	 * <code>Layer</code>. 
	 */
	
	public GraphicDescriber getGraphicDescriber();
	
	/**
	 * This method returns the title name that must be shown into the 
	 * <code>JLayerPanel</code>. The returned value, typically is the same 
	 * of the remark but this is not mandatory.
	 * 
	 * @return A <code>String</code> that represents the name assigned to the 
	 * layer.
	 * 
	 * @see SpatialLayer#getRemark()
	 */
	public String getTitleName();

	/**
	 * This method allows you to know if the <code>Layer</code> provides a 
	 * <code>GraphicDescriber</code> that is or not editable. 
	 * 
	 * @return <code>true</code> if the layer provides a GraphicDescriber that 
	 * is editable, <code>false</code> otherwise.
	 */
	public boolean isGraphicDescriberEditable();
	
	/**
	 * This method assigns a <code>GraphicDescriber</code> to the <code>Layer</code>. 
	 *
	 *@param graphicDescriber The <code>GraphicDescriber</code> that must be 
	 * assigned to the <code>Layer</code>
	 */
	public void setGraphicDescriber(GraphicDescriber graphicDescriber);
	
}
