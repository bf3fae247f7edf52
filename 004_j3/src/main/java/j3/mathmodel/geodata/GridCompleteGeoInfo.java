/*
 * Holds the identifier, display label and optional extra label and value arrays for one grid item,
 * as a CompleteGeoInfo. The extra data counts as present only once both arrays have been set
 * non-null.
 */
package j3.mathmodel.geodata;

import j3.geodata.CompleteGeoInfo;

class GridCompleteGeoInfo implements CompleteGeoInfo {
	private String id = null;
	private boolean haveExtra = false;
	private String[] extraInfo = null;
	private String[] extraLabel = null;
	private String label = "";


	GridCompleteGeoInfo(final String id) {
		this.id = id;
		haveExtra = false;
	}

	public void addId(final String add) {
		// Prepends rather than appends: an id of "7" after addId("L") becomes "L7".
		id = add + id;
	}

	public String[] getExtraInfo() {
		return extraInfo;
	}

	public String[] getExtraLabel() {
		return extraLabel;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public boolean haveExtraInfo() {
		return haveExtra;
	}

	void setExtraInfo(final String[] exi) {
		extraInfo = exi;
		// The == binds tighter than &&, so this is true only when both arrays are non-null. The
		// same test runs in setExtraLabel, so the order in which the two are set does not matter.
		haveExtra = ((extraLabel != null)) && (extraInfo!=null) == true;		
	}

	void setExtraLabel(final String[] exl) {
		extraLabel = exl;
		haveExtra = ((extraLabel != null)) && (extraInfo!=null) == true;		
	}

	void setLabel(final String lbl) {
		label = lbl;
	}

	/**
	 * Shows the label, which stays the empty string until setLabel is called.
	 */
	public String toString() {
		return getLabel();
	}
}
