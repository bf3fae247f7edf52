package j3.geodata;

/**
 * RasterLayer returns one labelled with the TFW file name, or null when no image covers the point.
 */
public interface SimpleGeoInfo {
	public String getLabel(); // The label of the information
	public String getInfo(); // The information about the topic.
	public boolean haveExtraInfo(); // Identifies if the information is given.
	public String[] getExtraLabel(); // The label of the extra information.
	public String[] getExtraInfo(); // The extra information about the topic.
}
