/*
 * Keeps a local copy of a map data service's layer sets: a database descriptor XML that lists
 * groups, a Cover.xml per group that lists layers, and the .shp/.shx/.dbf files of each layer,
 * fetched over FTP. setGeoService or updateGeoService must run first;
 * SystemUtils.buildDataBaseTree then loads or refreshes the descriptor and registers each group's
 * cover in layerSetPath, keyed by group id. loadVectorGeoLayerInfo or loadVectorInitInfo then
 * reads a group's cover through extractXMLCover and caches its root in cacheDesc. VectorDataAccess
 * needs that cached root to find a layer's file names, downloads any missing files into the
 * cover's directory and returns them. releaseAllResources empties every shared table except
 * cacheDesc, so cached covers outlive a rebuild.
 */
package j3.geodata.manage;

import j3.geodata.data.VectorDataProvider;
import j3.geodata.manage.net.FtpConnection;
import j3.service.GeoServiceInterface;
import j3.service.RemoteServiceUnavailableException;
import j3.service.Service;
import j3.system.SystemProperties;
import j3.util.FileSystemUtils;
import j3.util.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class VectorSystemInterface {
	/**
	 * Each layer "filename" value stands for three files, made by appending these extensions.
	 */
	public static final String DBF_EXT = "dbf";
	public static final String SHP_EXT = "shp";
	public static final String SHX_EXT = "shx";
	
	/**
	 * Maps group id to the root Element of its parsed Cover.xml; VectorDataAccess throws
	 * CacheAccessException for a group missing here.
	 */
	Hashtable cacheDesc = null;
	/**
	 * Maps parentId concatenated with layer id to that layer's base file names; an entry is added
	 * only after the layer was found and all its files are present locally.
	 */
	private Hashtable fileNamesCache = null; 
	
	private VectorDataAccess dataAccess = null;
	
	Service geoService = null;
	/**
	 * Root of the parsed database descriptor; null until buildDataBaseTree reads one, and reset by
	 * releaseAllResources.
	 */
	private Element dbDescriptor = null;
	/**
	 * Values are java.sql.Connection objects; releaseAllResources closes each one and then empties
	 * the table.
	 */
	private Hashtable connections = null; 
	/**
	 * Maps group id to a CoverStatus; filled by registerCovers from the descriptor's group
	 * elements.
	 */
	Hashtable layerSetPath = null;
	SystemUtils sysUtils = null;
	
	VectorSystemInterface( ){
		super( );
		
		cacheDesc = new Hashtable();
		fileNamesCache = new Hashtable();
		layerSetPath = new Hashtable();
		connections = new Hashtable();
		sysUtils = new SystemUtils();
		dataAccess = new VectorDataAccess(); 
	}
	
	 /**
	  * Returns null for a group that registerCovers never saw. The remote refresh runs at most
	  * once per CoverStatus; with no remote interface the flag stays false, so a later call tries
	  * again. Remote failures are only logged, and the local file is read anyway.
	  */
	 Element extractXMLCover( String pid ){
		CoverStatus cstat = (CoverStatus)layerSetPath.get( pid );
		if( cstat == null ) return null;
		
		try{
			if( !cstat.isUpdated() ){
				if( geoService != null && geoService.getRemoteInterface() != null ){
					Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, "Aggiorno il cover.xml di:" + pid + " da remoto..." );
					sysUtils.updateCover( cstat.getCoverFile(), geoService.getRemoteInterface().getXmlCover( cstat.getPath() ) );
					cstat.setUpdated( true );
				}
			}
		}
		catch( RemoteException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
		catch( Throwable t ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, t ); }
		
		// Can still return null if the local cover is missing or does not parse.
		return XmlUtils.openXmlFile( cstat.getCoverFile() );
	}
 	
	VectorDataProvider getVectorDataProvider( ){ return dataAccess; }
	
	/**
	 * One SimpleGeoLayerSetInfo per direct "group" child of the descriptor, in document order;
	 * null when no service is set or no descriptor was loaded.
	 */
	GeoLayerSetInfo[] loadGeoLayerSetInfo( ){
		if( geoService == null || dbDescriptor == null ) return null;
		
		NodeList nl = XmlUtils.getChildElementsByTagName( dbDescriptor, "group" );
		GeoLayerSetInfo[] glist = new GeoLayerSetInfo[ nl.getLength() ];
		
		for( int i = 0; i < nl.getLength(); i ++ )
			glist[i] = new SimpleGeoLayerSetInfo( (Element)nl.item(i) );
		
		return glist;
	}
	
	 /**
	  * Reads the first "list" element of the cover and puts its groups first, then its layers:
	  * with 2 groups and 3 layers the array has 5 entries, groups at 0 and 1, layers at 2 to 4.
	  */
	 VectorGeoLayerInfo[] loadVectorGeoLayerInfo( String pid ){
		Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, "Carico il VectorGeoLayerInfo di:" + pid + "..." );
		
		boolean store = false;
		Element rootCC = (Element)cacheDesc.get( pid );
		if( rootCC == null ){
			rootCC = extractXMLCover( pid );
			store = true;
		}
		
		if( rootCC == null )  return new VectorGeoLayerInfo[0];

		NodeList nl = XmlUtils.getChildElementsByTagName( rootCC, "list" );
		// This early return skips the caching below, so a cover without a list is read again on
		// every call.
		if( nl.getLength() == 0 ) return new VectorGeoLayerInfo[0];
		
		NodeList nlg = XmlUtils.getChildElementsByTagName( (Element)nl.item(0), "group" );
		NodeList nll = XmlUtils.getChildElementsByTagName( (Element)nl.item(0), "layer" );
		VectorGeoLayerInfo[] vglInfo = new VectorGeoLayerInfo[ nlg.getLength() + nll.getLength() ];
		
		for( int i = 0, j = 0; j < nlg.getLength(); i ++, j ++ )
			vglInfo[i] = new SimpleVectorGeoLayerInfo( (Element)nlg.item(j) );
		
		for( int i = nlg.getLength(), j = 0; j < nll.getLength(); i ++, j ++ )
			vglInfo[i] = new SimpleVectorGeoLayerInfo( (Element)nll.item(j) );
		
		// The cover is cached only when it was freshly read and held a list; a cached root is
		// never put back.
		if( store ) cacheDesc.put( pid, rootCC );
		
		return vglInfo;
	}
	
	/**
	 * Returns null when the cover cannot be read or has no "init" child; only in the latter
	 * success path is a freshly read cover cached.
	 */
	VectorInitInfo loadVectorInitInfo( String pid ){
		Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, "Carico il VectorInitInfo di:" + pid + "..." );
		
		boolean store = false;
		Element rootCC = (Element)cacheDesc.get( pid );
		if( rootCC == null ){
			rootCC = extractXMLCover( pid );
			store = true;
		}
		
		if( rootCC == null ) return null;
			
		NodeList nl = XmlUtils.getChildElementsByTagName( rootCC, "init" );
		if( nl.getLength() == 0 ) return null;
		
		if( store ) cacheDesc.put( pid, rootCC );
		
		return new VectorInitInfo( (Element)nl.item(0) );
	}
	
	/**
	 * cacheDesc is left alone so updateGeoService can still tell which covers are in use. The
	 * first SQLException ends the closing loop, but the table is cleared either way.
	 */
	void releaseAllResources( ){
		dbDescriptor = null;
		layerSetPath.clear();
		fileNamesCache.clear();
		
		try {
			for( Enumeration enumeration = connections.keys(); enumeration.hasMoreElements(); )
				((Connection)connections.get( enumeration.nextElement() )).close();
		}
		catch( SQLException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
		
		connections.clear();
	}
	
	/**
	 * The path string is the raw descriptor value, used both to locate the file and as the key for
	 * the remote getXmlCover call.
	 */
	final class CoverStatus {
		private File coverFile = null;
		private boolean updated = false;
		private String path = null;
		
		CoverStatus( File cfile, String ph ){
			super();
			
			coverFile = cfile;
			updated = false;
			path = ph;
		}
		
		File getCoverFile( ){ return coverFile; }
		String getPath( ){ return path; }
		
		boolean isUpdated( ){ return updated; }
		void setUpdated( boolean upd ){ updated = upd; }
	}
	
	/**
	 * A null service is ignored. Otherwise the service is replaced and all state cleared before
	 * the rebuild, so an exception from buildDataBaseTree leaves the new service set.
	 */
	void setGeoService( Service gserv ) throws ChangedLocalDBException, RemoteServiceUnavailableException {
		if( gserv == null ) return;
		
		geoService = gserv;
		
		releaseAllResources( );
		sysUtils.buildDataBaseTree( gserv );
	}
	
	void unloadVectorGeoLayerInfo( String pid ){
		cacheDesc.remove( pid );
	}
	
	/**
	 * With a different service name, state is rebuilt and ChangedLocalDBException is always
	 * thrown. With the same name, each cached cover is refreshed from remote first, then the tree
	 * is rebuilt.
	 */
	void updateGeoService( Service gserv ) throws ChangedLocalDBException, RemoteServiceUnavailableException {
		if( gserv == null ) return;
		
		boolean change = false;
		// On the first call geoService is null, so change stays false and the service is handled
		// as the same one.
		if( geoService != null ) change = !geoService.getName().equals( gserv.getName() );
		
		geoService = gserv;
		
		if( change ){
			releaseAllResources();
			sysUtils.buildDataBaseTree( gserv );
			throw new ChangedLocalDBException( "E' stato selezionato un nuovo servizio cartografico." );
		}
		
		String key = null;
		Element rootCC = null;
		CoverStatus cstat = null;
		boolean update = false;
		
		for( Enumeration enumeration = cacheDesc.keys(); enumeration.hasMoreElements(); ){
			key = (String)enumeration.nextElement();
					
			// A key with no CoverStatus yields null here; the resulting exception is caught by the
			// Throwable handler below and logged, and the loop moves on.
			cstat = (CoverStatus)layerSetPath.get( key );
			
			try {
				// updateCover is true when the new cover is strictly newer, or when either version
				// or a date could not be parsed.
				if( gserv.getRemoteInterface() != null && sysUtils.updateCover( 
						cstat.getCoverFile(), gserv.getRemoteInterface().getXmlCover( cstat.getPath() ) ) ){
					update = true;
					rootCC = XmlUtils.openXmlFile( cstat.getCoverFile() );
					// A refreshed cover that no longer parses is dropped from the cache, so the
					// next load reads it from disk again.
					if( rootCC == null ){ cacheDesc.remove( key ); continue; }
						
					cacheDesc.put( key, rootCC );
				}
			}
			catch( RemoteException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
			catch( Throwable t ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, t ); }
		}
		
		// The rebuild replaces every CoverStatus with a new one whose flag is false, hence the
		// marking loop below.
		releaseAllResources( );
		sysUtils.buildDataBaseTree( gserv );
		
		key = null;
		cstat = null;
		// Only groups with a cached cover are marked, since only those were just refreshed; the
		// others still get one remote refresh on first load.
		for( Enumeration enumeration = cacheDesc.keys(); enumeration.hasMoreElements(); ){
			key = (String)enumeration.nextElement();
			cstat = (CoverStatus)layerSetPath.get( key );
			if( cstat != null ) cstat.setUpdated( true );
		}
		
		// Thrown after all state is rebuilt, so callers can react to changed covers.
		if( update ) throw new ChangedLocalDBException( "Sono stati aggiornati dei cover in uso." );
	}
	
	class SystemUtils {
		
		/**
		 * There are three cases. With no remote interface, the local descriptor is read and an
		 * unreadable one is silently ignored. If the remote fetch fails, the local one is used and
		 * RemoteServiceUnavailableException is always thrown. Otherwise the local file is
		 * rewritten and re-read.
		 */
		protected void buildDataBaseTree( Service srv ) throws ChangedLocalDBException, RemoteServiceUnavailableException {
			GeoServiceInterface geosrv = srv.getRemoteInterface();
			if( geosrv == null ){
				File localDD = new File( srv.getLocalDBDescriptorPath() );
				
				dbDescriptor = XmlUtils.openXmlFile( localDD );
				if( dbDescriptor == null ) return;
				
				registerCovers( localDD, dbDescriptor );
				return;
			}
		
			String[] arrDD = null;
			try {
				arrDD = srv.getRemoteInterface().getXmlDatabaseDescriptor();
			}
			catch( RemoteException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
			catch( Throwable t ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, t ); }
		
			if( arrDD == null ){
				File localDD = new File( srv.getLocalDBDescriptorPath( ) );
				
				dbDescriptor = XmlUtils.openXmlFile( localDD );
				if( dbDescriptor == null )
					throw new RemoteServiceUnavailableException( "Non e' stato possibile ottenere dal servizio remoto il databasedescriptor." ); 
	
				// Covers are registered before throwing so the local data stays usable while the
				// remote is down.
				registerCovers( localDD, dbDescriptor );
				throw new RemoteServiceUnavailableException( "Non e' stato possibile ottenere dal servizio remoto il databasedescriptor.");
			}
			
			File localDD = new File( srv.getLocalDBDescriptorPath() );
			
			// True only when the rewrite went through and the new descriptor is newer or could not
			// be compared; in that case obsolete group directories were also deleted.
			boolean upd = updateDBDescriptor( localDD, arrDD );
			
			dbDescriptor = XmlUtils.openXmlFile( localDD );
			if( dbDescriptor == null ){
				if( upd ) throw new ChangedLocalDBException( "E' avvenuto un cambiamento strutturade del databasedescriptor." );
				return;
			}
			
			registerCovers( localDD, dbDescriptor );
			// Thrown after registration, so the tree is complete even though the caller is told it
			// changed.
			if( upd ) throw new ChangedLocalDBException( "E' avvenuto un cambiamento strutturade del databasedescriptor." );
		}
		
		/**
		 * Old and new layers are matched by the text of their first "id" element. Matched pairs go
		 * on to a per-sublayer comparison; an old layer without a match loses all three files of
		 * every filename it lists.
		 */
		private void deleteObsoleteLayerFiles( String path, String dtPattern, String odtPattern, NodeList nl, NodeList onl ){
			String id = null, oid = null;
			boolean delete = true;
			
			for( int i = 0; i < onl.getLength(); i ++ ){
				delete = true;
				oid = ((Element)onl.item(i)).getElementsByTagName( "id" ).item(0).getLastChild().getNodeValue();
				
				for( int j = 0; j < nl.getLength(); j ++ ){
					id = ((Element)nl.item(j)).getElementsByTagName( "id" ).item(0).getLastChild().getNodeValue();
					if( id.equals( oid ) ){
						deleteObsoleteSublayerFiles( path, dtPattern, odtPattern,
								((Element)nl.item(j)).getElementsByTagName("sublayer"), 
								((Element)onl.item(i)).getElementsByTagName("sublayer") );
						delete = false;
						break;
					}
				}
				
				// layer no longer present in the new cover: remove its local files
				if( delete ){
					NodeList fnnl = ((Element)onl.item(i)).getElementsByTagName( "filename" );
					
					for( int z = 0; z < fnnl.getLength(); z ++ ){
						File shpFile = new File( path, fnnl.item(z).getLastChild().getNodeValue( )
								+ "." + SHP_EXT ); 
						// The containment check keeps a filename such as one holding ".." from
						// deleting files outside the cover directory.
						if( shpFile.exists() && isInsideDir( path, shpFile ) ) shpFile.delete();
						
						shpFile = new File( path, fnnl.item(z).getLastChild().getNodeValue( )
								+ "." + SHX_EXT ); 
						if( shpFile.exists() && isInsideDir( path, shpFile ) ) shpFile.delete();
						
						shpFile = new File( path, fnnl.item(z).getLastChild().getNodeValue( )
								+ "." + DBF_EXT ); 
						if( shpFile.exists() && isInsideDir( path, shpFile ) ) shpFile.delete();
					}
				}
			}
		}
		
		/**
		 * For each old sublayer, the first new sublayer with the same filename decides. Old
		 * sublayers with no match, or whose dates fail to parse, keep delete set to true, so their
		 * files are removed.
		 */
		private void deleteObsoleteSublayerFiles( String path, String dtPattern,
				String odtPattern, NodeList nl, NodeList onl ){
			String fnameVal = null; Date validd = null;
			String oldFnameVal = null; Date oldValidd = null;
			SimpleDateFormat sdform = new SimpleDateFormat();
			boolean delete = true;
			
			for( int i = 0; i < onl.getLength(); i ++ ){
				delete = true;
				oldFnameVal = XmlUtils.getElementValue( (Element)onl.item(i), "filename" );
				
				for( int j = 0; j < nl.getLength(); j ++ ){
					fnameVal = XmlUtils.getElementValue( (Element)nl.item(j), "filename" );
					if( !fnameVal.equals( oldFnameVal ) ) continue;
					
					// the local file is kept only if the new one is not more recent
					try {
						sdform.applyPattern( dtPattern );
						validd = sdform.parse( XmlUtils.getElementValue( (Element)nl.item(j), "datefile" ) );
						sdform.applyPattern( odtPattern );
						oldValidd = sdform.parse(XmlUtils.getElementValue( (Element)onl.item(i), "datefile" ));
						
						// When the dates are equal the files are kept; a strictly later new date
						// removes them, so they are downloaded again on next use.
						if( validd.compareTo( oldValidd ) <= 0 ) delete = false;
					}
					catch( ParseException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
					break;
				}
				
				if( delete ){
					File shpFile = new File( path, oldFnameVal + "." + SHP_EXT ); 
					if( shpFile.exists() && isInsideDir( path, shpFile ) ) shpFile.delete();
							
					shpFile = new File( path, oldFnameVal + "." + SHX_EXT ); 
					if( shpFile.exists() && isInsideDir( path, shpFile ) ) shpFile.delete();
							
					shpFile = new File( path, oldFnameVal + "." + DBF_EXT ); 
					if( shpFile.exists() && isInsideDir( path, shpFile ) ) shpFile.delete();
				}
			}
		}
		
		/**
		 * Both paths are canonicalised, and the base gets a trailing separator so that base
		 * "/data/map" rejects "/data/map2/x". The base directory itself also fails the check, and
		 * an IOException returns false, so nothing is deleted.
		 */
		private boolean isInsideDir( String base, File file ){
			try {
				String basePath = new File( base == null ? "" : base ).getCanonicalPath();
				if( !basePath.endsWith( File.separator ) ) basePath = basePath + File.separator;
				return file.getCanonicalPath().startsWith( basePath );
			}
			catch( IOException e ){
				Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e );
				return false;
			}
		}
		
		/**
		 * Uses every "group" element at any depth. A group is skipped unless it has both a "path"
		 * and an "id" child. For example, a descriptor in /d with path "a/b" gives
		 * /d/a/b/Cover.xml. A later group with the same id replaces the earlier entry.
		 */
		private void registerCovers( File localDD, Element root ){
			NodeList nll = null;
			NodeList nl = root.getElementsByTagName( "group" );
			String path = null;
			CoverStatus cstat = null;
			
			for( int i = 0; i < nl.getLength(); i ++ ){
				nll = XmlUtils.getChildElementsByTagName( (Element)nl.item(i), "path" );
				if( nll.getLength() == 0 ) continue;
				
				path = nll.item(0).getLastChild().getNodeValue();
				File coverPath = new File( localDD.getParent(), FileSystemUtils.replaceFileSeparator( path ) );
				File coverFile = new File( coverPath, "Cover.xml" );
				
				nll = XmlUtils.getChildElementsByTagName( (Element)nl.item(i), "id" );
				if( nll.getLength() == 0 ) continue;
			
				cstat = new CoverStatus( coverFile, path );
				layerSetPath.put( nll.item(0).getLastChild( ).getNodeValue( ), cstat );
			}
		}
		
		/**
		 * Returns false when there is no remote content or the text file update fails. It returns
		 * true when either version cannot be parsed. Otherwise the result is whether the new
		 * "datevalid" is strictly later, each date read with its own file's "datepatter".
		 */
		boolean updateCover( File localCC, String[] arrCC ){
			if( arrCC == null ) return false;
			
			// Read below as the previous cover, to compare dates and find files that no longer
			// belong.
			File oldLocalCC = new File( localCC.getParent(), "Cover.xml.old" );
			if( !FileSystemUtils.updateTextFile( localCC, oldLocalCC, arrCC ) ) return false;
			
			Element root = XmlUtils.openXmlFile( localCC );
			Element oldRoot = XmlUtils.openXmlFile( oldLocalCC );
			if( root == null || oldRoot == null ) return true;
			
			boolean update = true;
			SimpleDateFormat sdform = new SimpleDateFormat();
			String dtPatt = XmlUtils.getElementValue( root, "datepatter" ); 
			String odtPatt = XmlUtils.getElementValue( oldRoot, "datepatter" ); 
			
			try {
				sdform.applyPattern( dtPatt );
				Date validd = sdform.parse( XmlUtils.getElementValue( root, "datevalid" ) );
				sdform.applyPattern( odtPatt );
				Date oldValidd = sdform.parse(XmlUtils.getElementValue( oldRoot, "datevalid" ));
						
				if( validd.compareTo(oldValidd ) <= 0 ) update = false; 
			}
			catch( ParseException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
			
			 Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, "Eseguo l'update del cover.xml..." );
			 //Eseguo l'update
			 NodeList lst = XmlUtils.getChildElementsByTagName( root, "list" );
			 NodeList olst = XmlUtils.getChildElementsByTagName( oldRoot, "list" );
			 
			 deleteObsoleteLayerFiles( localCC.getParent(), dtPatt, odtPatt, 
					 ((Element)lst.item(0)).getElementsByTagName("layer"), 
					 ((Element)olst.item(0)).getElementsByTagName("layer"));
									 
			 return update;
		}
		
		/**
		 * Returns false when the file update fails or the new descriptor is not strictly newer.
		 * Otherwise it removes the local directory of every old "path" value missing from the new
		 * descriptor and returns true, also when dates fail to parse.
		 */
		boolean updateDBDescriptor( File localDD, String[] arrDD ){
			File oldLocalDD = new File( localDD.getParent(), "DataBaseDescriptor.xml.old" );
			if( !FileSystemUtils.updateTextFile( localDD, oldLocalDD, arrDD ) ) return false;
					
			Element root = XmlUtils.openXmlFile( localDD );
			Element oldRoot = XmlUtils.openXmlFile( oldLocalDD );
			if( root == null || oldRoot == null ) return true;
					
			SimpleDateFormat sdform = new SimpleDateFormat();
			
			try {
				sdform.applyPattern( XmlUtils.getElementValue( root, "datepatter" ) );
				Date validd = sdform.parse(XmlUtils.getElementValue( root, "datevalid" ));
					 
				sdform.applyPattern( XmlUtils.getElementValue( oldRoot, "datepatter" ) );
				Date oldValidd = sdform.parse(XmlUtils.getElementValue( oldRoot, "datevalid" ));
					      
				if( validd.compareTo(oldValidd ) <= 0 ) return false;
			}
			catch( ParseException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
			
			Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, "Eseguo l'update del databasedescriptor.xml..." );
			//Eseguo l'update
			String path = null, oldPath = null;
			boolean delete = true;
			
			NodeList nl = root.getElementsByTagName("path");
			NodeList onl = oldRoot.getElementsByTagName("path");
			
			for( int j, i = 0; i < onl.getLength(); i ++ ){
			   delete = true;
			   oldPath = onl.item(i).getLastChild().getNodeValue();
			   
			   for( j = 0; j < nl.getLength(); j ++ ){
				  path = nl.item(j).getLastChild().getNodeValue();
				  // Paths are compared as exact strings, so a path merely respelled (other
				  // separators, for example) counts as removed.
				  if( path.equals( oldPath ) ){ delete = false; break; }
			   }
			   
			   if( delete ){
			      File oldDir = new File( oldLocalDD.getParent(), FileSystemUtils.replaceFileSeparator( oldPath ) );
			      if( isInsideDir( oldLocalDD.getParent(), oldDir ) )
					FileSystemUtils.deleteDir( oldDir.getAbsolutePath() );
			   }
			}
					
			return true;
		}
	}
	
	/**
	 * Its synchronized methods share two vectors: remoteFiles holds the files of the requested
	 * layer still to download, and lastRemoteFiles holds all three files per filename of the last
	 * layer requested.
	 */
	class VectorDataAccess implements VectorDataProvider {
		public static final String FTP_SERVER_PWD = "server.ftp.pwd";
		public static final String FTP_SERVER_UID = "server.ftp.uid";
		
		protected URL lastFtpURL = null;
		protected FtpConnection ftpConn = null;
		
		/**
		 * Read once at construction, defaulting to empty strings when the properties are unset.
		 */
		protected String FTP_UID = null, FTP_PWD = null;
		
		protected Vector remoteFiles = null, lastRemoteFiles = null;
		
		VectorDataAccess( ){
			super( );
			
			ftpConn = new FtpConnection( );
			FTP_UID = SystemProperties.getProperty( FTP_SERVER_UID, "" );
			FTP_PWD = SystemProperties.getProperty( FTP_SERVER_PWD, "" );
			
			remoteFiles = new Vector();
			lastRemoteFiles = new Vector();
			resetLastFtpURL();
		}
	
		private final int downloadFromDir( String lpath, URL ftpURL, Vector flist ){
			if( !ftpConn.lcd( lpath ) ) return 0;
			
			String home = ftpConn.pwd();
			ftpConn.cd( ftpURL.getFile().substring( 1 ) );
			
			int down = ftpConn.get( flist );
			ftpConn.cd( home );
			
			return down;
		}
			
		/**
		 * Counts are added up across URLs, and the total is returned as soon as it equals the list
		 * size, for example 4 from the first URL and 2 from the second for 6 files. Otherwise 0 is
		 * returned, also after a malformed URL ends the loop.
		 */
		protected final int downloadFiles( String lpath, String[] ftpPath, Vector flist ){
			int down = 0;
			URL currFtpURL = null;
			
			try {
				for( int i = 0; i < ftpPath.length; i ++ ){
					currFtpURL = new URL( ftpPath[i] );
					
					// A new connection is made only when the host changes; a failed connection
					// skips that URL and leaves lastFtpURL unchanged.
					if( !currFtpURL.getHost( ).equals( lastFtpURL.getHost( ) ) ){
						ftpConn.close();
						if( !ftpConn.createConnection( currFtpURL.getHost( ), FTP_UID, FTP_PWD ) ) continue;
						lastFtpURL = currFtpURL;
					}
					
					down += downloadFromDir( lpath, currFtpURL, flist );
					if( down == flist.size() ) return down;
				}
			}
			catch( MalformedURLException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
			
			return 0;
		}
		
		/**
		 * On a cache hit, lastRemoteFiles is rebuilt from the cached names and nothing is
		 * downloaded. On a miss, the layer with a matching id in the first list is found, both
		 * vectors are filled and missing files are fetched. An unknown layer id returns false.
		 */
		private final synchronized boolean checkRemoteFiles( String id, String parentId ) throws CacheAccessException {	
			String[] fnames = (String[])fileNamesCache.get( parentId + id );
			if( fnames != null ){
				remoteFiles.removeAllElements();
				lastRemoteFiles.removeAllElements();
				
				for( int i = 0; i < fnames.length; i ++ ){
					lastRemoteFiles.addElement( fnames[i] + "." + SHP_EXT );
					lastRemoteFiles.addElement( fnames[i] + "." + SHX_EXT );
					lastRemoteFiles.addElement( fnames[i] + "." + DBF_EXT );
				}
				
				return true;
			}
						
			Element rootCC = (Element)cacheDesc.get( parentId );
			if( rootCC == null )
				throw new CacheAccessException( "La chiave " + parentId + " non \u00e8 presente nalla cacheDesc." );
					
			NodeList nl = XmlUtils.getChildElementsByTagName( rootCC, "list" );
			if( nl.getLength( ) == 0 ) return false;
			
			remoteFiles.removeAllElements();
			lastRemoteFiles.removeAllElements();
						
			fnames = null;
			String iid = null; String fname = null; NodeList nlfn = null;
			
			NodeList nll = ((Element)nl.item(0)).getElementsByTagName("layer");
			for( int i = 0; i < nll.getLength(); i ++ ){
				iid = XmlUtils.getElementValue((Element)nll.item(i), "id");
						
				if( iid.equals( id ) ){
					nlfn = ((Element)nll.item(i)).getElementsByTagName("filename");
					fnames = new String[ nlfn.getLength() ]; 
					
					for( int j = 0; j < nlfn.getLength(); j ++ ){
						fname = nlfn.item(j).getLastChild().getNodeValue();
						fnames[j] = fname;
						
						remoteFiles.addElement( fname + "." + SHP_EXT );
						lastRemoteFiles.addElement( fname + "." + SHP_EXT );
						remoteFiles.addElement( fname + "." + SHX_EXT );
						lastRemoteFiles.addElement( fname + "." + SHX_EXT ); 
						remoteFiles.addElement( fname + "." + DBF_EXT );
						lastRemoteFiles.addElement( fname + "." + DBF_EXT );
					}
					break;
				}
			}
			
			if( getRemoteFiles( parentId ) && fnames != null ){
				fileNamesCache.put( parentId + id, fnames );
				return true;
			}		
			return false;
		}

		/**
		 * lastRemoteFiles holds three entries per filename, so size/3 counts layers' files: 2
		 * filenames give 6 entries and an array of 2 .dbf files in the cover directory. Returns
		 * null when the check fails or the layer lists no filenames.
		 */
		public final synchronized File[] getDBFFile( String id, String parentId ) throws CacheAccessException {
			if( !checkRemoteFiles( id, parentId ) || ( lastRemoteFiles.size() / 3 ) == 0 ) return null; 
			
			CoverStatus cstat = (CoverStatus)layerSetPath.get( parentId );
			if( cstat == null ) throw new CacheAccessException( "La chiave " + parentId + " non \u00e8 presente nalla layerSetPath." ); 
				
			int count = 0;
			String fname = null;
			File[] dbf = new File[ lastRemoteFiles.size() / 3 ];
			
			for( Enumeration enumeration = lastRemoteFiles.elements(); enumeration.hasMoreElements(); ){
				fname = (String)enumeration.nextElement();
				if( !fname.toLowerCase( ).endsWith( "dbf" ) ) continue;
				
				dbf[count] = new File( cstat.getCoverFile().getParent(), fname );
				count ++;
			}
			
			return dbf;
		}
		
		/**
		 * Files already present in the cover directory are dropped first. The rest are fetched
		 * from the "ftppath" entries of the group in the descriptor. The result is false when no
		 * service, descriptor or matching group exists, or when an ftppath is empty.
		 */
		protected boolean getRemoteFiles( String parentId ) throws CacheAccessException {
			if( remoteFiles.isEmpty() ) return true;
			
			CoverStatus cstat = (CoverStatus)layerSetPath.get( parentId );
			if( cstat == null )
				throw new CacheAccessException( "La chiave " + parentId + " non \u00e8 presente nalla layerSetPath.");
			
			File exsFile = null;
			// Iterating over an array copy lets entries be removed from the vector without
			// skipping the element after each removal.
			Object[] obj = remoteFiles.toArray(); 
			
			for( int i = 0; i < obj.length; i ++ ){
				exsFile = new File( cstat.getCoverFile( ).getParent( ), (String)obj[i] );
				if( exsFile.exists() ) remoteFiles.removeElement( obj[i] );
			}	
			
			if( remoteFiles.isEmpty() ) return true;
			if( dbDescriptor == null ) return false;
			
			if( geoService == null || geoService.getRemoteInterface() == null ) return false;
			
			Element id = null; NodeList nlp = null;
			boolean find = false;
			
			NodeList nlg = dbDescriptor.getElementsByTagName( "group" );
			for( int i = 0; i < nlg.getLength(); i ++ ){
				id = (Element)nlg.item(i);				
				if( XmlUtils.getElementValue( id, "id" ).equals( parentId ) ){
					nlp = id.getElementsByTagName( "ftppath" );
					find = true;
				}
				
				if( find ) break;
			}
			
			// A matched group with no ftppath gives an empty array, so downloadFiles returns 0 and
			// the check below fails while files remain.
			if( nlp == null ) return false;
			
			String[] ftpPath = new String[ nlp.getLength() ];
			for( int i = 0; i < ftpPath.length; i ++ ){
				if( nlp.item(i).getLastChild( ) == null ) return false;
				ftpPath[i] = nlp.item(i).getLastChild().getNodeValue();
			}
			
			if( downloadFiles( cstat.getCoverFile( ).getParent( ), ftpPath,
					remoteFiles ) == remoteFiles.size() ) return true;
			
			// Resetting gives the retry an empty last host, so every URL reconnects rather than
			// reusing a possibly broken connection.
			resetLastFtpURL();
			if( downloadFiles( cstat.getCoverFile( ).getParent( ), ftpPath,
					remoteFiles ) == remoteFiles.size() ) return true;
			
			return false;
		}

		/**
		 * Same steps as getDBFFile, picking the .shp entries, one per filename.
		 */
		public final synchronized File[] getShapeFile( String id, String parentId ) throws CacheAccessException {
			if( !checkRemoteFiles( id, parentId ) || ( lastRemoteFiles.size() / 3 ) == 0 ) return null;
			
			CoverStatus cstat = (CoverStatus)layerSetPath.get( parentId );
			if( cstat == null )
				throw new CacheAccessException( "La chiave " + parentId + " non \u00e8 presente nalla layerSetPath." );
					
			int count = 0;
			String fname = null;
			File[] shf = new File[ lastRemoteFiles.size() / 3 ];
			
			for( Enumeration enumeration = lastRemoteFiles.elements(); enumeration.hasMoreElements(); ){
				fname = (String)enumeration.nextElement();
				if( !fname.toLowerCase( ).endsWith( "shp" ) ) continue;
					
				shf[ count ] = new File( cstat.getCoverFile().getParent(), fname );
				count ++;
			}
			
			return shf;
		}

		/**
		 * Same steps as getDBFFile, picking the .shx entries, one per filename.
		 */
		public final synchronized File[] getShapeIndexFile( String id, String parentId ) throws CacheAccessException { 
			if( !checkRemoteFiles( id, parentId ) || ( lastRemoteFiles.size() / 3 ) == 0 ) return null;
			 
			CoverStatus cstat = (CoverStatus)layerSetPath.get( parentId );
			if( cstat == null )
				throw new CacheAccessException( "La chiave " + parentId + " non \u00e8 presente nalla layerSetPath." );
					
			int count = 0;
			String fname = null;
			File[] shi = new File[ lastRemoteFiles.size() / 3 ];
			
			for( Enumeration enumeration = lastRemoteFiles.elements(); enumeration.hasMoreElements(); ){
				fname = (String)enumeration.nextElement();
				if( !fname.toLowerCase( ).endsWith( "shx" ) ) continue;
					
				shi[ count ] = new File( cstat.getCoverFile().getParent(), fname );
				count ++;
			}
			
			return shi;
		}
		
		/**
		 * "ftp:" parses to a URL whose host is empty, so the next real host always differs and
		 * forces a connection.
		 */
		protected void resetLastFtpURL( ){
			try {
				lastFtpURL = null;
				lastFtpURL = new URL( "ftp:" );
			}
			catch( MalformedURLException e ){ Logger.getLogger( "j3.geodata.data" ).log( Priority.WARN, e ); }
		}
	}
}
