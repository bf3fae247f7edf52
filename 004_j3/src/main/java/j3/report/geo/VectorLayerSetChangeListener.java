/*
 * Callback interface whose single method receives a path string for a changed vector layer set.
 */
package j3.report.geo;

public interface VectorLayerSetChangeListener {
	public void changeVectorLayerSet(String path);
}
