package j3.geodata.manage;

/**
 * Exception lev?e lorsque on ouvre une couche raster distante et que son service n'est pas disponible.
 */

public class RasterRemoteServiceUnavailableException extends Exception {

	public RasterRemoteServiceUnavailableException(String s) {
		super(s);
	}

	public RasterRemoteServiceUnavailableException() {
		super();
	}
}
