package j3.geodata.manage;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * VectorGeoLayerInfo.java
 * <p>
 * Interface for GeoLayer XML descriptor.
 */
public interface VectorGeoLayerInfo {

/* Les tags pour le manage des GeoLayer (xml) */
/**
 * Alarm layer init part of file
 */
public static final String alarmTag = "alarm";
/**
 * Type value string for arc layer
 */
public static final String arcTypeTagValue = "ARC";
/**
 * Attribute of bordercolor and fillcolor holding the blue channel. It is read with
 * Integer.parseInt and defaults to 0.
 */
public static final String bcolorAttr = "b";
/**
 * Border color
 */
public static final String bordercolorTag = "bordercolor";
/**
 * Bounds of the layer
 */
public static final String boundsTag = "bounds";
/**
 * Data field
 */
public static final String codfieldTag = "codfield";
public static final String datefileTag = "datefile";
public static final String datepatterTag = "datepatter";
public static final String datevalidTag = "datevalid";
/**
 * Each child of an init sub-element becomes an AlarmLayerInfo only if it has id, fill, label and
 * labeldim elements.
 */
public static final String deflayerTag = "deflayer";
public static final String filenameTag = "filename";
/**
 * Fill property of the layer
 */
public static final String fillTag = "fill";
/**
 * Fill color
 */
public static final String fillcolorTag = "fillcolor";
/**
 * Attribute of bordercolor and fillcolor holding the green channel. It is read with
 * Integer.parseInt and defaults to 0.
 */
public static final String gcolorAttr = "g";
/**
 * Geosystem of layer
 */
public static final String geosystemTag = "geosystem";
/**
 * Group Tag
 */
public static final String groupTag = "group";
/**
 * Height Dimmension of rectangle
 * @see #boundsTag
 */
public static final String hTag = "h";
/**
 * Id of the layer
 */
public static final String idTag = "id";
/**
 * Id of the map layer
 */
public static final String idlayerTag = "idlayer";
/**
 * Init part of the file
 */
public static final String initTag = "init";
/**
 * VectorInitInfo.getExtraLayer parses its text as an int, where non-numeric text throws.
 * getListLabelDimAlarm returns it as raw strings.
 */
public static final String labelDimTag = "labeldim";
/**
 * Label of the layer
 */
public static final String labelTag = "label";
/**
 * Layer Tag
 */
public static final String layerTag = "layer";
/**
 * list Alarm of the map
 */
public static final String listTag = "list";
/**
 * List of the map layer
 */
public static final String mainTag = "main";
/**
 * Type value string for multipoint layer
 */
public static final String multipointTypeTagValue = "MULTIPOINT";
/**
 * Type value string for nullshape layer
 */
public static final String nullshapeTypeTagValue = "NULLSHAPE";
/**
 * Type value string for point layer
 */
public static final String pointTypeTagValue = "POINT";
/**
 * Type value string for polygon layer
 */
public static final String polygonTypeTagValue = "POLYGON";
/**
 * Attribute of bordercolor and fillcolor holding the red channel. It is read with Integer.parseInt
 * and defaults to 0.
 */
public static final String rcolorAttr = "r";
/**
 * Remark of the layer
 */
public static final String remarkTag = "remark";
/**
 * Services keys
 */
public static final String serviceskeyTag = "serviceskey";
/**
 * SubLayer Tag
 */
public static final String sublayerTag = "sublayer";

/**
 * Type of the layer
 */
public static final String typeTag = "type";
/**
 * Field of the data to display in DataPanel
 */
public static final String viewfieldTag = "viewfield";
/**
 * Field of the data to display over the vector
 */
public static final String viewlabelTag = "viewlabel";
/**
 * Width Dimension of rectangle
 * @see #boundsTag
 */
public static final String wTag = "w";
/**
 * X Dimension of rectangle
 * @see #boundsTag
 */
public static final String xTag = "x";
/**
 * Y dimension of rectangle
 * @see #boundsTag
 */
public static final String yTag = "y";

/**
 * Returns the border's color of the vector files
 */
public abstract Color getBorderColor();
/**
 * Returns the GeoLayer Bounds
 */
public abstract Rectangle2D getBounds();
/**
 * Returns the key code of the vector files
 */
public abstract String getCodField();
/**
 * Returns the fill color of the vector files
 */
public abstract Color getFillColor();
/**
 * Defines the geosystem
 * @return String the geosystem
 */
public abstract String getGeoSystem();
/**
 * Returns the GeoLayer ID
 */
public abstract String getId();
/**
 * Returns the translated GeoLayer label
 */
public abstract String getLabel();
/**
 * Returns the remark of the GeoLayer
 */
public abstract String getRemark();

/**
* Return a Vector which contains the urls keys to the layer services
*/ 
public abstract Vector getServicesKeys();
/**
 * Returns the GeoLayer type
 */
public abstract String getType();
/**
 * Returns the VectorGeoLayerInfo array for the sub layers/groups
 * If there are none it returns null
 */
public abstract VectorGeoLayerInfo[] getVectorGeoLayerInfo();
/**
 * Returns the name of the viewfield data in DataPanel window
 */
public abstract String getViewField();
/**
 * Returns the name of the viewlabel to display over the vector
 */
public abstract String getViewLabel();
/**
 *  Returns true if the GeoLayer is fill
 */
public abstract boolean isFill();
/**
 *  Returns true if this is a group or any singular group
 */
public abstract boolean isGroup();

}
