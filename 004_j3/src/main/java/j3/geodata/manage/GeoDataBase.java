package j3.geodata.manage;

import com.fennovik.geodata.shape.ShapeFile;

import j3.geodata.MultiPointsLayer;
import j3.geodata.PointLayer;
import j3.geodata.PolygonLayer;
import j3.geodata.PolylineLayer;
import j3.geodata.RasterLayer;
import j3.geodata.VectorLayer;
import j3.geodata.data.InvalidImageFileException;
import j3.geodata.data.InvalidShapeFileException;
import j3.geodata.data.RasterGeoDataProxy;
import j3.geodata.data.RealGeoData;
import j3.geodata.data.VectorGeoDataProxy;
import j3.geodata.data.impl.LocalRasterGeoData;
import j3.geodata.data.impl.LocalVectorGeoData;
import j3.geodata.data.impl.RealRasterGeoData;
import j3.geodata.data.impl.RealVectorGeoData;
import j3.service.RemoteServiceUnavailableException;
import j3.service.Service;
import j3.util.GroupLayer;
import j3.util.Layer;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.LayerChooser;

import java.awt.Color;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class GeoDataBase {
	private BuilderLayerUtilities builderLayerUtilities;
	
	// associa l'id di ogni layer set al layer set 
	private Hashtable rasterLayerSets;
	private Hashtable vectorLayerSets;
	
	// associa l'id di ogni layer set al vettore di lock presenti
	private Hashtable rasterLayerSetLocks;
	private Hashtable vectorLayerSetLocks;

	// associa l'id di ogni layer set al vettore dei RealGeoData caricati
	private Hashtable rasterRealData;
	private Hashtable vectorRealData;
	
	private DBUtilities dbUtilities;

	private boolean initialized;
	private Hashtable layerCache;
	
	private GeoDataSystemInterface systemInterface = null;
	
	// contructor init; it sets all variables to null/false and
	//initializes layerSets and locks.
	public GeoDataBase()  throws ProprietiesUndefinedException {
		rasterLayerSets=null;
		vectorLayerSets=null;
		rasterLayerSetLocks=null;
		vectorLayerSetLocks=null;
		rasterRealData=null;
		vectorRealData=null;
		dbUtilities=null;
		builderLayerUtilities=null;
		initialized=false;
		
		// All tables start empty. The system interface is created before the two helper classes
		// that use it.
		systemInterface = new GeoDataSystemInterface();

		vectorLayerSets=new Hashtable();
		rasterLayerSets=new Hashtable();
		rasterLayerSetLocks=new Hashtable();
		vectorLayerSetLocks=new Hashtable();
		rasterRealData=new Hashtable();    	
		vectorRealData=new Hashtable(); 		
		layerCache=new Hashtable();
		dbUtilities=new DBUtilities(); 
		builderLayerUtilities=new BuilderLayerUtilities();         
	}

	// this function creates the vector of layers
	// taking in account the file name and it construct a layer of its own kind
	Vector buildLayer(LayerChooser.LayerFile[] layerInfo) {
		// A null array gives an empty vector, never null.
		Vector llist=new Vector();
		if (layerInfo==null) return llist;
		builderLayerUtilities.addFileLayers(layerInfo,llist);
		return llist;
	}
	
	// return the geo raster service
	public Service getGeoRasterService() {
		return systemInterface.getGeoRasterService();
	}

	// return the list of all Geo raster services
	public Service[] getGeoRasterServicesList() {
		return systemInterface.getGeoRasterServicesList();
	}

	// return the geo vector service
	public Service getGeoVectorService() {
		return systemInterface.getGeoVectorService();
	}

	// return the list of all Geo vector services
	public Service[] getGeoVectorServicesList() {
		return systemInterface.getGeoVectorServicesList();
	}

	// return the object LocalLayerSetManager
	public LocalLayerSetManager getLocalLayerSetManager() {
		// A new manager is built on every call, all sharing this database.
		return new LocalLayerSetManager(this);
	}

	// this function returns a GeoLayerSet from the Database
	// used for RasterLayerSet:
	// - throws AlreadyLayerSetLockedException if it's already locked;
	// - if the LayerSet isn't loaded, it tries to load and build the layer set;
	// if it fails in any operation it returns null.
	synchronized GeoLayerSet getRasterLayerSet(String key,LockLayerSet lock) throws AlreadyLayerSetLockedException {
		//		se è già in lock da parte di questo LockLayerSet solleva eccezione
		if (dbUtilities.isRasterLockedBy(key,lock))
			throw new AlreadyLayerSetLockedException();
		
		
		if (!dbUtilities.isRasterLoaded(key)) {
			
			if (dbUtilities.addRasterLayerSet(builderLayerUtilities.createRasterLayerSet(systemInterface.loadGeoLayerInfoRaster(key),key)))
				
				// locks the layer set and returns a clone of it
				return dbUtilities.lockRasterLayerSet(key,lock);
			else {
				systemInterface.unloadGeoLayerInfoRaster(key);
				return null;
			}
		}
			
		return dbUtilities.lockRasterLayerSet(key, lock);
	}

	// this function returns a GeoLayerSet from the Database
	// used for VectorLayerSet:
	// - throws AlreadyLayerSetLockedException if it's already locked;
	// - if the LayerSet isn't loaded, it tries to load and build the layer set;
	// if it fails in any operation it returns null.
	synchronized GeoLayerSet getVectorLayerSet(String key,LockLayerSet lock ) throws AlreadyLayerSetLockedException {
		//		se è già in lock da parte di questo LockLayerSet solleva eccezione
		if (dbUtilities.isVectorLockedBy(key,lock))
			throw new AlreadyLayerSetLockedException();
		
		if (!(dbUtilities.isVectorLoaded(key))) { 
		
			if (dbUtilities.addVectorLayerSet(builderLayerUtilities.createVectorLayerSet(systemInterface.loadGeoLayerInfoVector(key),systemInterface.loadInitInfoVector(key),key))) 
			
				// locks the layer set and returns a clone of it
				return dbUtilities.lockVectorLayerSet(key,lock);
			else {
				systemInterface.unloadGeoLayerInfoVector(key);
				return null;
			}
		}
		
		return dbUtilities.lockVectorLayerSet(key,lock);

	}

	// this function communicates whether the systemInter face is enable or not
	// return true if is enable
	public boolean isConnectionEnabled() {
		return systemInterface.isConnectionEnabled();
	}

	// return the list fo GeoLayerSetInfo from the GeoRasterSystem
	GeoLayerSetInfo[] loadGeoLayerSetInfoRaster() {
		return systemInterface.loadGeoLayerSetInfoRaster();
	}

	// return the list fo GeoLayerSetInfo from the GeoVectorSystem
	GeoLayerSetInfo[] loadGeoLayerSetInfoVector() {
		return systemInterface.loadGeoLayerSetInfoVector();
	}

	/**
	 * A lock that does not hold this set is ignored. The provider is asked to unload only when the
	 * last lock goes away.
	 */
	synchronized void releaseRasterLayerSet(String key,LockLayerSet lock) {
		//		se non è in lock da parte di questo LockLayerSet esce
		if (!dbUtilities.isRasterLockedBy(key,lock)) return;
//		 rimuove il Lock di LockLayerSet per str identificativa
		if (dbUtilities.unlockRasterLayerSet(key,lock))               
			// possiamo rilasciare a systemInterface l'unload dei dati al provider
			systemInterface.unloadGeoLayerInfoRaster(key);  
	}
	
	synchronized void releaseVectorLayerSet(String key,LockLayerSet lock) {
		//		se non è in lock da parte di questo LockLayerSet esce
		if (!dbUtilities.isVectorLockedBy(key,lock)) return;
		// rimuove il Lock di LockLayerSet per str identificativa
		if (dbUtilities.unlockVectorLayerSet(key,lock))
			// possiamo rilasciare a systemInterface l'unload dei dati al provider
			systemInterface.unloadGeoLayerInfoVector(key);          
	}

	// this function working on the raseter set setting the service
	// it can throw two types of exception: ChangedLocalDBException and 
	// RemoteServiceUnavailableException
	public void setGeoRasterService(Service service) throws ChangedLocalDBException,RemoteServiceUnavailableException {
       systemInterface.setGeoRasterService(service);
	}

	// this function working on the vector set setting the service
	// it can throw two types of exception: ChangedLocalDBException and 
	// RemoteServiceUnavailableException

	public void setGeoVectorService(Service service) throws ChangedLocalDBException,RemoteServiceUnavailableException {
        systemInterface.setGeoVectorService(service);

	}

	// this function select if is to set offline or online. false for offline otherwise for online it throws
	// ChangedLocalDBException and RemoteServiceUnavailableException
	public boolean setOnLine(boolean online) throws ChangedLocalDBException,RemoteServiceUnavailableException {
		// Going offline is logged as a warning. The result is whatever systemInterface.setOnLine
		// reports, not the requested flag.
		String methodid=getClass().getName()+":setOnLine ";
		if (!online)
			Logger.getLogger("j3.geodata.data").log(Priority.WARN,methodid +"E' stato richiesto un funzionamento offline.");
		boolean weareonline=true;
		weareonline=systemInterface.setOnLine(online);
		return weareonline;

	}

	// Private class
	private class BuilderLayerUtilities {

		private GeoLayerSet createRasterLayerSet(RasterGeoLayerInfo layerInfo,String key) {
			
			if (layerInfo == null) return null;
			
			Vector realData=new Vector();
			RasterGeoLayerSet rgls=new RasterGeoLayerSet();
			rgls.setId(key);
			// A raster set always holds exactly one layer whose id is the set key. Its single
			// RealRasterGeoData is the only entry in realData.
			RealRasterGeoData rrgd=new RealRasterGeoData(systemInterface.getRasterDataProvider(),key,layerInfo.getBounds());
			realData.addElement(rrgd);
			RasterLayer rlayer=new RasterLayer(new RasterGeoDataProxy(rrgd));
			rlayer.setId(key); //id identifica layer
			rlayer.setDrawable(false);
			rlayer.setParentId("");
			rlayer.setGeoSystem(layerInfo.getGeoSystem());
			// Label and remark are set only when the set appears in the service's set list.
			// Otherwise they stay unset.
			GeoLayerSetInfo glsi=findLayerSetInfo(loadGeoLayerSetInfoRaster(),key);
			if (glsi!=null) {
				rlayer.setLabel(glsi.getLabel());
				rlayer.setRemark(glsi.getRemark());
				rgls.setLabel(glsi.getLabel());
				rgls.setRemark(glsi.getRemark());
			}
			rgls.addToAvailableLayer(rlayer);
			try {
				// Hashtable rejects a null key or value with NullPointerException. realData is
				// never null here, so only the key can trigger the catch.
				rasterRealData.put(key,realData);  
			}catch (NullPointerException e) {
				rasterRealData.remove(key);       
			}
			return rgls;
		}

		private GeoLayerSet createVectorLayerSet(VectorGeoLayerInfo[] layerInfo, VectorInitInfo initInfo,String key) {
			int i;
			if (layerInfo==null || initInfo==null) return null; 
			Vector realData=new Vector(); // vector di RealGeoData
			Vector llist=new Vector();              
			VectorGeoLayerSet vgls=new VectorGeoLayerSet();
			vgls.setId(key);
			GeoLayerSetInfo glsi=findLayerSetInfo(loadGeoLayerSetInfoVector(),key);
			if (glsi!=null) {
				vgls.setLabel(glsi.getLabel());
				vgls.setRemark(glsi.getRemark());
			}
			
			for (i=0; i <layerInfo.length;i++)
				addVectorLayer(layerInfo[i],realData, llist,key,"");
			// Layers are added in the order addVectorLayer produced them, parents first.
			if (!llist.isEmpty()) {                 
				Enumeration enumeration = llist.elements();
				while (enumeration.hasMoreElements())
					vgls.addToAvailableLayer((Layer)enumeration.nextElement());        
			} 
			
			vgls.addToInitLayer(initInfo.getListIdMain());
			
			// Only the "alarm" entry is read here, as a Vector of AlarmLayerInfo. The whole table
			// is then passed on as extra layers.
			Hashtable extl = initInfo.getExtraLayer();
			Vector alarm=(Vector)extl.get("alarm"); 	
			if (alarm!=null){
				AlarmLayerInfo[] alarmli=new AlarmLayerInfo[alarm.size()];
				for (int j=0;j<alarm.size();j++){
					alarmli[j]=(AlarmLayerInfo)alarm.elementAt(j);
				}
				vgls.addToAlarmLayer(alarmli); 
			}			
			
			vgls.addToExtraLayer(extl);
			
			try {
				vectorRealData.put(key,realData);
			}catch (NullPointerException e) {
				vectorRealData.remove(key);
			}
			return vgls;
		}

		/**
		 * A group is added before its children, so a parent always precedes its descendants in
		 * llist. An invalid group drops its whole subtree. An invalid layer, or a type
		 * createVectorLayer does not handle, is skipped on its own.
		 */
		private void addVectorLayer(VectorGeoLayerInfo layerInfo,Vector realData,Vector llist,String key,String parentId) {
			int i;
//			se è un gruppo
			if (layerInfo.isGroup()) {
//				se la validazione fallisce esce
				if (!isGroupValid(layerInfo)) return;
//				crea un GroupLayer che caratterizza un gruppo di layer
				Layer bgl=new GroupLayer();
				bgl.setLabel(layerInfo.getLabel());
				bgl.setId(layerInfo.getId());
				bgl.setDrawable(false);
				bgl.setRemark(layerInfo.getRemark());
				bgl.setParentId(parentId);
				llist.addElement(bgl);
//				ricostruisce ricorsivamente i suoi figli
				VectorGeoLayerInfo[] childs=layerInfo.getVectorGeoLayerInfo();
				if (childs!=null) 
				for (i=0; i <childs.length;i++)
					addVectorLayer(childs[i],realData, llist,key,bgl.getId());
			}
			else {
				if (!isLayerValid(layerInfo)) return;
				
				// The layer-set key is passed as the third argument and reaches RealVectorGeoData
				// with the layer id and bounds.
				VectorLayer vlayer=createVectorLayer(layerInfo,realData,key);
				if (vlayer==null) return;
				vlayer.setLabel(layerInfo.getLabel());
				vlayer.setId(layerInfo.getId());
				vlayer.setDrawable(false);
				vlayer.setRemark(layerInfo.getRemark());
				vlayer.setParentId(parentId);
				vlayer.setGeoSystem(layerInfo.getGeoSystem());
				vlayer.setServicesKeys(layerInfo.getServicesKeys());
				vlayer.setViewLabel(layerInfo.getViewLabel());
				vlayer.setViewField(layerInfo.getViewField());
				vlayer.setCodField(layerInfo.getCodField());
				vlayer.setGraphicDescriber(createGraphicDescriber(layerInfo));
				llist.addElement(vlayer);               
			}
		}

		private void addFileLayers(LayerChooser.LayerFile[] layerInfo,Vector llist) {
			int i;
			String id=null;
			Object obj=null;
			VectorLayer vlayer=null;
			RasterLayer rlayer=null;
			
			// Cache key is the absolute path. The first load stores the built layer and later
			// loads reuse it. Every caller receives a clone, so changes to a returned layer never
			// reach the cached one.
			for (i=0; i <layerInfo.length;i++) {
				id=layerInfo[i].getFile().getAbsolutePath();
				obj=layerCache.get(id);
				if (layerInfo[i].isShapefile()) {
					if (obj==null) {
						vlayer=createVectorLayerFromFile(layerInfo[i].getFile());
						// A file that cannot be read is skipped and not cached, so a later call
						// tries it again.
						if (vlayer==null) continue;
						vlayer.setLabel(layerInfo[i].getFile().getName());
						vlayer.setId(id);
						vlayer.setDrawable(false);
						vlayer.setRemark(layerInfo[i].getFile().getAbsolutePath());
						vlayer.setParentId("");
						vlayer.setGeoSystem(layerInfo[i].getGeoSystem());
						vlayer.setGraphicDescriber(createRandomGraphicDescriber(vlayer));
						layerCache.put(id,vlayer);
						
						// in ogni caso ritorna un clone
						vlayer=(VectorLayer)vlayer.clone();
					} else 
						vlayer=(VectorLayer)((VectorLayer)obj).clone();
						
					llist.addElement(vlayer);
				}       
				if (layerInfo[i].isRaster()) {
					if (obj==null) {
						rlayer=createRasterLayerFromFile(layerInfo[i].getFile());
						if (rlayer==null) continue;
						rlayer.setId(id);
						rlayer.setDrawable(false);
						rlayer.setParentId("");
						rlayer.setGeoSystem(layerInfo[i].getGeoSystem());
						rlayer.setLabel(layerInfo[i].getFile().getName());
						rlayer.setRemark(layerInfo[i].getFile().getAbsolutePath());
						layerCache.put(id,rlayer);
						// in ogni caso ritorna un clone
						rlayer=(RasterLayer)rlayer.clone();
					} else 
						rlayer=(RasterLayer)((RasterLayer)obj).clone();
					 								
					llist.addElement(rlayer);
				}               
			}       
		}

		private RasterLayer createRasterLayerFromFile(File tfwfile) {
//			crea un RasterLayer dal file indicato
			try {
			return new RasterLayer(new LocalRasterGeoData(tfwfile));
			}catch (InvalidImageFileException e){
				return null;
				}
		}
		
		/**
		 * MULTIPOINT and POINT share the point describer. Other types get null, but addVectorLayer
		 * never reaches here for them.
		 */
		private GraphicDescriber createGraphicDescriber(VectorGeoLayerInfo layerInfo ) {
			if (layerInfo.getType().equals("ARC")) return GraphicDescriber.getGraphicDescriberPolyline(layerInfo.getBorderColor());
			if (layerInfo.getType().equals("MULTIPOINT")) return GraphicDescriber.getGraphicDescriberPoint(layerInfo.getBorderColor(),layerInfo.isFill(),layerInfo.getFillColor());
			if (layerInfo.getType().equals("POINT")) return GraphicDescriber.getGraphicDescriberPoint(layerInfo.getBorderColor(),layerInfo.isFill(),layerInfo.getFillColor());
			if (layerInfo.getType().equals("POLYGON"))return GraphicDescriber.getGraphicDescriberPolygon(layerInfo.getBorderColor(),layerInfo.isFill(),layerInfo.getFillColor());
			return null;
		}
		
		private GraphicDescriber createRandomGraphicDescriber(VectorLayer vlayer ) {
			// Each channel is (int)(Math.random()*255), so it falls in 0..254. For example, 0.999
			// gives 254. Fill is off for every kind.
			if (vlayer instanceof PolylineLayer) return GraphicDescriber.getGraphicDescriberPolyline(new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)));
			if (vlayer instanceof MultiPointsLayer) return GraphicDescriber.getGraphicDescriberPoint(new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)),false,new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)));
			if (vlayer instanceof PointLayer) return GraphicDescriber.getGraphicDescriberPoint(new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)),false,new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)));
			if (vlayer instanceof PolygonLayer) return GraphicDescriber.getGraphicDescriberPolygon(new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)),false,new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)));
			return null;
		}

		/**
		 * Only ARC, MULTIPOINT, POINT and POLYGON produce a layer. Any other type returns null and
		 * leaves realData unchanged.
		 */
		private VectorLayer createVectorLayer(VectorGeoLayerInfo layerInfo,Vector realData,String parentId) {
//			crea un VectorLayer secondo il tipo segnalato dal VectorGeoLayerInfo
			if (layerInfo.getType().equals("ARC")) {
				RealVectorGeoData rvgd=new RealVectorGeoData(systemInterface.getVectorDataProvider(),layerInfo.getId(),parentId,layerInfo.getBounds());
				realData.addElement(rvgd);
				return new PolylineLayer(new VectorGeoDataProxy(rvgd));
			}
			else if (layerInfo.getType().equals("MULTIPOINT")) {
				RealVectorGeoData rvgd=new RealVectorGeoData(systemInterface.getVectorDataProvider(),layerInfo.getId(),parentId,layerInfo.getBounds());
				realData.addElement(rvgd);
				return new MultiPointsLayer(new VectorGeoDataProxy(rvgd));
			}
			else if (layerInfo.getType().equals("POINT")) {
				RealVectorGeoData rvgd=new RealVectorGeoData(systemInterface.getVectorDataProvider(),layerInfo.getId(),parentId,layerInfo.getBounds());
				realData.addElement(rvgd);
				return new PointLayer(new VectorGeoDataProxy(rvgd));
			}
			else if (layerInfo.getType().equals("POLYGON")) {
				RealVectorGeoData rvgd=new RealVectorGeoData(systemInterface.getVectorDataProvider(),layerInfo.getId(),parentId,layerInfo.getBounds());
				realData.addElement(rvgd);
				return new PolygonLayer(new VectorGeoDataProxy(rvgd));
			}
			return null;
		}
		
		private VectorLayer createVectorLayerFromFile(File shpfile) {
//			crea un VectorLayer secondo il tipo di shape segnalato dal file
			VectorLayer vlayer=null;
			// The type is read again for each comparison. Type 0 returns null. 3, 8, 1 and 5 map
			// to polyline, multipoint, point and polygon layers. Any other type, or an invalid
			// shapefile, also yields null.
			if (ShapeFile.getType(shpfile)==0)
				return null;
			try {
				if (ShapeFile.getType(shpfile)==3)
					vlayer=(new PolylineLayer(new LocalVectorGeoData(shpfile)));
				else
					if (ShapeFile.getType(shpfile)==8)
						vlayer=(new MultiPointsLayer(new LocalVectorGeoData(shpfile)));
				else
						if (ShapeFile.getType(shpfile)==1)
						vlayer=(new PointLayer(new LocalVectorGeoData(shpfile)));
					else
						if (ShapeFile.getType(shpfile)==5)
							vlayer=(new PolygonLayer(new LocalVectorGeoData(shpfile)));
			} catch (InvalidShapeFileException e) {}
			return vlayer;
		}

		/**
		 * Depth first. An entry with children is only searched through its children, and its own
		 * id is never compared. The first match wins. inlglsi must not be null.
		 */
		private GeoLayerSetInfo findLayerSetInfo(GeoLayerSetInfo[] inlglsi,String id) {
			GeoLayerSetInfo[] lglsi=null;
			GeoLayerSetInfo glsi=null;

			for (int i=0;i<inlglsi.length;i++) {
				lglsi=inlglsi[i].getGeoLayerSetInfo();
				if (lglsi!=null){
					glsi=findLayerSetInfo(lglsi,id);
					if (glsi!=null) return glsi;
				}
				else
					if (inlglsi[i].getId().equals(id)) return inlglsi[i];
			}

			return null;
		}

		/**
		 * A layer needs label, id and geo system. A group needs only label and id, since it is
		 * never drawn.
		 */
		private boolean isLayerValid(VectorGeoLayerInfo layerInfo) {
			// il layer è valido se ha label,id e geo system non nulli
			if (layerInfo.getLabel()==null) return false;
			if (layerInfo.getId()==null) return false;
			if (layerInfo.getGeoSystem()==null) return false;
			return true;
		}
		
		private boolean isGroupValid(VectorGeoLayerInfo layerInfo) {
			// il gruppo di layer è valido se ha label e id non nulli
			if (layerInfo.getLabel()==null) return false;
			if (layerInfo.getId()==null) return false;
			return true;
		}
	}
	
	// Private class
	private class DBUtilities {

		/**
		 * Registers the set and an empty lock vector under the same id, so lockLayerSet always
		 * finds both.
		 */
		private boolean addLayerSet(Hashtable layerSet,Hashtable lockLS,GeoLayerSet glSet) {
			String methodid=getClass().getName()+":addGeoLayerSet";
			try {
				layerSet.put(glSet.getId(),glSet);                 
				lockLS.put(glSet.getId(),new Vector());       
				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+glSet.getId()+"' layer set added");
				return true;    
			}catch (NullPointerException e) {
				layerSet.remove(glSet.getId());                      
				lockLS.remove(glSet.getId());
				return false;
			}       
		}

		private boolean addRasterLayerSet(GeoLayerSet glSet) { 
			if (glSet==null) return false;
			return addLayerSet(rasterLayerSets,rasterLayerSetLocks,glSet); 
		}

		private boolean addVectorLayerSet(GeoLayerSet glSet) {
			if (glSet==null) return false;
			return addLayerSet(vectorLayerSets,vectorLayerSetLocks,glSet); 
		}

		private boolean isLoaded(Hashtable layerSet,String key) {
			String methodid=getClass().getName()+":isAlreadyLoaded";
			if (layerSet.containsKey(key)) 
				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+key+"' layer set loaded");
			else
				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+key+"' layer set non loaded");
			
			return layerSet.containsKey(key);
             
		}

		private boolean isRasterLoaded(String key) { 
			return isLoaded(rasterLayerSets,key);
		}

		private boolean isVectorLoaded(String key) { 
			return isLoaded(vectorLayerSets,key);
		}

		/**
		 * Uses Vector.contains, so equality follows LockLayerSet.equals. A key with no lock vector
		 * counts as unlocked.
		 */
		private boolean isLockedBy(Hashtable lockLS,String key,LockLayerSet lock) {
			String methodid=getClass().getName()+":isAlreadyLocked";
			Object obj=lockLS.get(key);
			if (obj==null) {
				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+key+"' layer set non locked1");
				return false;
			}       
				
			if (!((Vector)obj).contains(lock))
				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+key+"' layer set non locked2");
			else
				Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+key+"' layer set ok locked");
				
			return ((Vector)obj).contains(lock);
		}

		private boolean isRasterLockedBy(String key,LockLayerSet lock) {
			return isLockedBy(rasterLayerSetLocks,key,lock);
		}

		private boolean isVectorLockedBy(String key,LockLayerSet lock) {
			return isLockedBy(vectorLayerSetLocks,key,lock);
		}

		/**
		 * The key must already be in both tables. Callers load it first inside the same
		 * synchronized method. The caller gets a clone, never the stored set.
		 */
		private GeoLayerSet lockLayerSet(Hashtable layerSet,Hashtable lockLS,String key,LockLayerSet lock) {
			String methodid=getClass().getName()+":lockGeoLayerSet";
			GeoLayerSet gls=(GeoLayerSet)layerSet.get(key);
			Vector lls=(Vector)lockLS.get(key);
			lls.addElement(lock); 
			Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+key+"' layer set locked");
			return (GeoLayerSet)gls.clone();
		}       

		private GeoLayerSet lockRasterLayerSet(String key,LockLayerSet lock) {
			return lockLayerSet(rasterLayerSets,rasterLayerSetLocks,key,lock);
		}

		private GeoLayerSet lockVectorLayerSet(String key,LockLayerSet lock) {
			return lockLayerSet(vectorLayerSets,vectorLayerSetLocks,key,lock);
		}

		/**
		 * Locks are counted per key: this returns true only when the last lock is removed, and
		 * only then are the layer set, its lock vector and its RealGeoData entries dropped.
		 * Callers unload provider data only on true, so the set stays loaded while any other lock
		 * holds it.
		 */
		private boolean unlockLayerSet(Hashtable layerSet,Hashtable lockLS,Hashtable dataLS,String key,LockLayerSet lock) {
			String methodid=getClass().getName()+":unlockGeoLayerSet";
			Vector lls=(Vector)lockLS.get(key);
			if (lls==null) return false;
			if (!lls.removeElement(lock)) return false;
			if (!lls.isEmpty()) return false;
				
			lockLS.remove(key);
			layerSet.remove(key);

			// Every loaded key has an entry in dataLS, because createRasterLayerSet and
			// createVectorLayerSet store realData before the set is added. Each RealGeoData
			// releases its cache before the entry is removed.
			Enumeration enumeration = ((Vector)dataLS.get(key)).elements();
			while (enumeration.hasMoreElements())
				((RealGeoData)enumeration.nextElement()).releaseCacheData();
			dataLS.remove(key);
			Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid +" '"+key+"' remove all");
				
			return true;
		}

		private boolean unlockRasterLayerSet(String key,LockLayerSet lock) {
			return unlockLayerSet(rasterLayerSets,rasterLayerSetLocks,rasterRealData,key,lock);
		}

		private boolean unlockVectorLayerSet(String key,LockLayerSet lock) {
			return unlockLayerSet(vectorLayerSets,vectorLayerSetLocks,vectorRealData,key,lock);
		}
	}   
}
