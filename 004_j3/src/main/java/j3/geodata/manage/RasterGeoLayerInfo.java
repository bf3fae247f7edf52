package j3.geodata.manage;

import java.awt.geom.Rectangle2D;

public interface RasterGeoLayerInfo {
	public static final String widthTag = "width";
	public static final String heightTag = "height";
	public static final String wTag = "w";
	public static final String hTag = "h";
	public static final String datepatterTag = "datepatter";
	public static final String datevalidTag = "datevalid";
	public static final String datefileTag = "datefile";
	public static final String geosystemTag = "geosystem";
	public static final String boundsTag = "bounds";
	public static final String filenameTag = "filename";
	public static final String xTag = "x";
	public static final String yTag = "y";
	public static final String tfwTag = "tfw";
	public static final String tfwzippedTag = "tfwzipped";
	public static final String imageTag = "image";

	/**
	 * Retourne la boite minimale englobant.
	 * 
	 * @return <code>Rectangle2D</code> passe rectangulaire contenant les coordonnees de la couche
	 */
	public Rectangle2D getBounds();

	/**
	 * Retourne le systeme de r?f?rence g?ographique d'un objet
	 * 
	 * @return String le sr d'un objet
	 */
	public String getGeoSystem();
}
