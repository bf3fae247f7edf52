/*
 * Looks up the DBF, shape and shape index files by path and name, each as an array; every lookup
 * may raise CacheAccessException.
 */
package j3.geodata.data;

import j3.geodata.manage.CacheAccessException;

import java.io.File;

public interface VectorDataProvider {
	public File[] getDBFFile( String path, String name ) throws CacheAccessException;

	public File[] getShapeFile( String path, String name ) throws CacheAccessException;

	public File[] getShapeIndexFile( String path, String name ) throws CacheAccessException;
}
