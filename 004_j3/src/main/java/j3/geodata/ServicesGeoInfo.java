package j3.geodata;

/**
 * RasterLayer.getServicesGeoInfo always returns null instead of an instance.
 */
public interface ServicesGeoInfo {
	// The key of the information
  public String getKey();
	// The label of the information.
	public String getLabel();
//	 The information about the topic.
	public String getInfo();
	// The code of the topic
	public String getCode();
	// Identifies if the information is not empty.
  public boolean isValid();
}
