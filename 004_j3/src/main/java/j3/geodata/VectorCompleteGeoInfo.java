package j3.geodata;

public class VectorCompleteGeoInfo implements CompleteGeoInfo {

	private String id = null; // The identification of the information.
	private boolean haveExtra = false; // Identifies if the information is given.
	private String[] extraInfo = null; // The extra information about the object.
	private String[] extraLabel = null; // The label of the extra information.
	private String label = null; // The label of the information.


	/**
	 * extraInfo and extraLabel stay null until set, so haveExtra starts false.
	 */
	public VectorCompleteGeoInfo() {
		id = "";
		haveExtra = false;
		label = "";
	}


	public void addId(String add) {
		// Prepends to the id. Starting from "", addId("b") followed by addId("a") gives "ab".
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


	public void setExtraInfo(String[] exi) {
		extraInfo = exi;
		// haveExtra is true only once both arrays are non-null, whichever setter runs first.
		haveExtra = (extraLabel != null) && (extraInfo != null);
	}


	public void setExtraLabel(String[] exl) {
		extraLabel = exl;
		haveExtra = (extraLabel != null) && (extraInfo != null);
	}


  public void setId(String id) {
    this.id = id;
  }


  public void setLabel(String lbl) {
    label = lbl;
  }


  public String toString() {
    return getLabel();
  }

} // VectorCompleteGeoInfo
