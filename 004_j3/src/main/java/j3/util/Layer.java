package j3.util;

/**
 * An interface that represents a generic layer.
 */

public interface Layer extends Cloneable {
	/**
	 * This method create a complete clone of the layer
	 */
	public Object clone();
	/**
	 * This method returns a uniquely identifier that identifies the layer
	 * inside the project.
	 */
	public String getId();
	/**
	 * This method returns an English label that is intended to provide a
	 * brief description of the layer.
	 */
	public String getLabel();
	/**
	 * This method returns the ID of the containing layer if present.
	 */
	public String getParentId();
	/**
	 * This method returns an object that is able to store and restore
	 * the state of the current object.
	 */
	public LayerPersister getPersister();
	/**
	 * This method returns an English remark that is intended to provide a
	 * brief description (i.e. one line) of the layer.
	 */
	public String getRemark();
	/**
	 * This method returns true if the layer is drawable.
	 */
	public boolean isDrawable();
	/**
	 * This method returns <code>true</code> if the layer is a logical group.
	 */
	public boolean isGroup();
	/**
	 * This method sets the drawable to <code>true</code> or <code>false</code>.
	 *
	 * @param setDraw The drawable boolean property.
	 */
	public void setDrawable(boolean setDraw);
	/**
	 * This method allows to set a unique identifier that identifies the layer
	 * inside the project.
	 */
	public void setId(String id);
	/**
	 * This method allows to set an English label that is intended to provide a
	 * brief description of the layer.
	 */
	public void setLabel(String label);
	/**
	 * This method allows to set the id of the parent group layer.
	 */
	public void setParentId(String parentId);
	/**
	 * This method allows to set an English remark that is intended to provide a
	 * brief description (i.e. one line) of the layer.
	 */
	public void setRemark(String remark);
}
