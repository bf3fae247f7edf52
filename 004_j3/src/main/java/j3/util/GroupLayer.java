/*
 * Holds the id, label, parent id and remark of a logical group of layers. It is never drawable and
 * always reports itself as a group. For XML storage it hands out a GroupLayerPersister_v10 bound
 * to itself.
 */
package j3.util;

/**
 * This class represents a logical layers group.
 */

public class GroupLayer implements Layer {
	private String id = null;
	private String label = null;
	private String parentId;
	private String remark = null;
	public GroupLayer() {
		this.parentId = null;
	}
	/** Performs a copy
	 */
	public Object clone() {
		try {
			// This is a shallow field copy, which Object.clone allows because Layer extends
			// Cloneable.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
	public String getId() {
		return this.id;
	}
	public String getLabel() {
		return this.label;
	}
	public String getParentId() {
		return this.parentId;
	}
	public LayerPersister getPersister() {
		return new GroupLayerPersister_v10(this);
	}
	public String getRemark() {
		return this.remark;
	}
	public boolean isDrawable() {
		return false;
	}
	public boolean isGroup() {
		return true;
	}
	/**
	 * Empty on purpose, so isDrawable stays false whatever is passed.
	 */
	public void setDrawable(boolean setDraw) {
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
