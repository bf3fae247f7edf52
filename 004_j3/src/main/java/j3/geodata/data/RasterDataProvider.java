/*
 * Lists the world files under a path and loads the image for one of them; both calls may raise
 * CacheAccessException.
 */
package j3.geodata.data;

import j3.geodata.manage.CacheAccessException;

import javax.media.jai.PlanarImage;

public interface RasterDataProvider {
	public PlanarImage getImage( String path, TfwFile tfwfile ) throws CacheAccessException;

	public j3.geodata.data.TfwFile[] getTfwList(String path) throws CacheAccessException;
}
