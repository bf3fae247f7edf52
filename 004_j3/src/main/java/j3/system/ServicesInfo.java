/*
 * Holds the vector and raster service arrays together with an online flag, the current selections
 * and flags that allow or block selection. Selections are kept as array indices, with -1 meaning
 * none; the full constructor maps the given selected services to indices. The name lists add a
 * localized online or offline suffix depending on whether each service has a remote interface.
 * Hosts can change the online flag and the selections after construction through the setters.
 */
package j3.system;

import j3.service.Service;

import java.util.ResourceBundle;

/**
 * Incapsula le seguenti informazioni:
 * <ul>
 *	<li>Flag che indica se l'applicazione è online.</li>
 *	<li>L'elenco dei servizi vettoriali da utilizzare.</li>
 *	<li>L'elenco dei servizi raster da utilizzare.</li>
 *	<li>I servizi selezionati</li>
 * </ul> 
 */

public class ServicesInfo {

	/**
	 * These three flags are only stored and returned here.
	 */
	private boolean rasterSelectable;
	private boolean vectorSelectable;
	private boolean disabledOnLine;
    private ResourceBundle resources;
    private boolean online;
	private Service[] rasterServices;
	private int rasterSelected;
	private Service[] vectorServices;
	private int vectorSelected;
	/**
	 * Nothing selected, both lists selectable, not disabled online.
	 */
	public ServicesInfo(Service[] vec, Service[] ras, boolean ol) {
		this( vec, ras, null, null, true, true, ol, false );
	}
    
    public ServicesInfo(Service[] vec, Service[] ras, Service vecSel, Service rasSel, boolean cvs, boolean crs, boolean ol, boolean dol ) {
        // A missing bundle makes ResourceBundle.getBundle throw MissingResourceException.
        resources = ResourceBundle.getBundle("j3.system.resources.system");
    	vectorServices = vec;
    	rasterServices = ras;
    	online = ol;
    	vectorSelected = -1;
    	rasterSelected = -1;
		vectorSelectable = cvs;
		rasterSelectable = crs;
		disabledOnLine = dol;
		// Matching is by identity (==); if the same object appears twice the last index wins, and
		// no match leaves -1.
		if( vecSel != null ) {
			for( int i = 0; i < vectorServices.length; i++ ) {
				if( vectorServices[i] == vecSel ) {
					vectorSelected = i;
				}
			}
		}
		if( rasSel != null ) {
			for( int i = 0; i < rasterServices.length; i++ ) {
				if( rasterServices[i] == rasSel ) {
					rasterSelected = i;
				}
			}
		}
	}
	
	public boolean canRasterSelect() {
		return rasterSelectable;
	}
	
	public boolean canVectorSelect() {
		return vectorSelectable;
	}
	
	public int getRasterSelected() {
		return rasterSelected;
	}
	
	public Service[] getRasterServices() {
		return rasterServices;
	}
	
	/**
	 * Null array gives an empty array; e.g. a service named A with no remote interface becomes A
	 * followed by the j3.system.offline text in parentheses.
	 */
	public String[] getRasterServicesName() {
		if (rasterServices==null) return new String[0];
		String[] ret = new String[rasterServices.length];
		for(int i=0;i<rasterServices.length;i++)
		{
			ret[i] = rasterServices[i].getName();
			if( rasterServices[i].getRemoteInterface() == null ) {
				ret[i] += " (" + resources.getString("j3.system.offline") + ")";
			} else {
				ret[i] += " (" + resources.getString("j3.system.online") + ")";
			}
		}
		return ret;
	}
	
	public int getVectorSelected() {
		return vectorSelected;
	}
	
	public Service[] getVectorServices() {
		return vectorServices;
	}
	
	public String[] getVectorServicesName() {
		if (vectorServices==null) return new String[0];
		String[] ret = new String[vectorServices.length];
		for(int i=0;i<vectorServices.length;i++)
		{
			ret[i] = vectorServices[i].getName();
			if( vectorServices[i].getRemoteInterface() == null ) {
				ret[i] += " (" + resources.getString("j3.system.offline") + ")";
			} else {
				ret[i] += " (" + resources.getString("j3.system.online") + ")";
			}
		}
		return ret;
	}
	
	public boolean isDisabledOnLine() {
		return disabledOnLine;
	}
	
	public boolean isOnline() {
		return online;
	}
	
	public void setOnline(boolean ol) {
		this.online = ol;
	}
	
	/**
	 * The index is stored as given, without checking it against the array length.
	 */
	public void setRasterSelected(int sel) {
		rasterSelected = sel;
	}
	
	public void setVectorSelected(int sel) {
		vectorSelected = sel;
	}

}
