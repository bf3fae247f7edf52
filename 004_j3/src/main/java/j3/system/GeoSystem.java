/*
 * Single coordinator of the geographic application, reached through two synchronized static
 * factories that create at most one instance. Its constructor loads system properties, user
 * preferences and the resource bundle, then connects the geographic database. startUp must run
 * before anything that needs mainViewManager, because only initialize assigns it. initialize
 * selects the vector and raster services and opens the main window. Reports are shown on separate
 * threads by ReportLauncher, which places each window in a cascade and adds it to the shared
 * reportList; removeReport takes it out again. setConnected switches the database online and
 * configures on first connection whichever services are still unset.
 */
package j3.system;

import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ReportResult;
import j3.frontend.result.ThemeReportResult;
import j3.geodata.manage.ChangedLocalDBException;
import j3.geodata.manage.GeoDataBase;
import j3.geodata.manage.LocalLayerSetManager;
import j3.geodata.manage.ProprietiesUndefinedException;
import j3.geodata.manage.RasterRemoteServiceUnavailableException;
import j3.graph.GraphSystemManager;
import j3.graph.GraphViewManager;
import j3.main.MainViewManager;
import j3.report.J3GeoSystemManager;
import j3.report.ReportUpdater;
import j3.report.ReportViewManager;
import j3.report.UpdatableReport;
import j3.report.geo.GeoReportViewManager;
import j3.report.geo.GeoReportViewManagerModel;
import j3.service.RemoteServiceUnavailableException;
import j3.service.Service;
import j3.theme.ThemeViewManager;
import j3.util.MessageLauncher;
import j3.util.UIUtils;
import j3.util.ui.geodb.DBManager;

import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class GeoSystem implements J3GeoSystem, J3GeoSystemManager
{
    private boolean enabled;
    private GeoDataBase geoDataBase = null;	
    /**
     * Number of results in lastGraphReport: set to 1 when a new graph window opens and raised by 1
     * on each successful merge. Merging is offered only while it is below 6.
     */
    private int graphReportCount;
    private GraphSystemManager graphSystemManager;
    private J3HostApplication hostApplication;
    private ResourceBundle resources;
    /**
     * Graph window opened most recently by the single-result showReport; compatible results can be
     * merged into it. It is not cleared when the window is removed.
     */
    private GraphViewManager lastGraphReport ;
    private MainViewManager	mainViewManager =  null;
    /**
     * Set once a raster service has been handed to geoDataBase; setConnected uses this flag and
     * vectorConfigured to skip configuration that is already done.
     */
    private boolean rasterConfigured ;
    /**
     * Open report windows, including the main view; each access in this class synchronizes on the
     * Vector itself.
     */
    private Vector reportList = null;
    /**
     * Shared by both factories, so whichever factory runs first fixes the constructor arguments
     * for the whole process.
     */
    private static GeoSystem instance = null;
    private boolean vectorConfigured;	
	
    /**
     * Next cascade position for report windows. It is static and shared by all launcher threads,
     * and every write happens under windowOffsetLock.
     */
    private static int windowOffsetX = 0;
	
    private static int windowOffsetY = 0;
	
    private static final Object windowOffsetLock = new Object();
	
    /**
     * @param app j3.system.J3HostApplication
     */
    private GeoSystem(J3HostApplication app, String appName, boolean online)
    {
        // Fields are reset before loading, so their values are defined even while the steps below
        // run or end the process.
        hostApplication = null;
        graphSystemManager = null;
        lastGraphReport = null;
        graphReportCount = 0;
        vectorConfigured = false;
        rasterConfigured = false;
        enabled = true; 
        resources = null;

        // If the system properties cannot be loaded the program cannot continue, so it logs an
        // error naming DIR_HOME and ends the JVM with status 1.
        if (SystemProperties.loadProperties() == false)
        {
            org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.ERROR,"Non è stata definite la proprietà di sistema DIR_HOME!!!!");
            System.exit(1);
        }


        // The application name is stored as a system property before user preferences and the
        // resource bundle are loaded.
        SystemProperties.setProperty("j3.app.name",appName);
        SystemProperties.loadUserPreferences();

        // carico la risorsa di sistema relativa al local       
        resources = SystemProperties.getSystemResourceBundle();  
 
        //carica descrittore DBGeografico
        connectGeoDataBase(online);

        // Created only after connectGeoDataBase returns; that method ends the process if the
        // database object cannot be built.
        reportList = new Vector();

		// hostApplication is null when the instance was created through getJ3GeoSystemManager.
		hostApplication = app;	
		graphSystemManager = GraphSystemManager.getDefaultGraphSystemManager();

		vectorConfigured = false;
		rasterConfigured = false;

		graphReportCount = 0;
	
    }
	
    /**
     * @param report j3.report.ReportViewManager
     */
    public void addReport(ReportViewManager report, boolean show) 
    {
        // The report is shown and registered on a new thread, so it may not yet be in reportList
        // when this method returns.
        Thread proc = new Thread(new ReportLauncher(report,show));
        proc.start();
    }
	
    /**
     * @param report j3.report.ReportViewManager
     */
    public void addReport(ReportViewManager report) 
    {
        // Defaults to showing the window as well as registering it.
        addReport(report, true);
    }

    
    /**
     * Builds the GeoDataBase, then asks for the requested online state. Any failure while building
     * it ends the process with status 1, since every other method uses geoDataBase. Failures of
     * the online switch are only logged, and the database keeps whatever state it reached.
     */
    private void connectGeoDataBase(boolean onl) 
    {
        try 
        {
            geoDataBase = new GeoDataBase();
	} 
        catch(ProprietiesUndefinedException e) 
        {
            Logger.getLogger("j3.system").log(Priority.WARN,"Proprietà del DB geografico non definite",e);
            System.exit(1);
        } 
        catch(Throwable t) 
        {
            Logger.getLogger("j3.system").log(Priority.ERROR,"Errore generico",t);
            System.exit(1);
        }

        // forza il set on line
        try 
        {
            // setOnLine returns the state actually reached, so a request for true can still leave
            // the system offline; only the log message reflects this.
            boolean online = geoDataBase.setOnLine(onl);

            if (!online)
            {
                Logger.getLogger("j3.system").log(Priority.INFO,"Info : Siamo OffLine");
            }
            else
            {
                Logger.getLogger("j3.system").log(Priority.INFO,"Info : Siamo OnLine");
            }   
				
        } 
        catch (ChangedLocalDBException e)
        {
            // possibili errori nel DBVettorialeLocale
            Logger.getLogger("j3.system").log(Priority.INFO,"E' avvenuto un cambiamento strutturale nel DB Vettoriale oppure nel DB Raster");
        } 
        catch (RemoteServiceUnavailableException re)
        {
            // The system continues after an unreachable remote service; a later setConnected or
            // startUp can try the connection again.
            Logger.getLogger("j3.system").log(Priority.INFO,"Servizio remoto non disponibile",re);
        }
    }
	
    /**
     * <b>Descrizione : Vedi interfaccia {@link j3.report.J3GeoSystemManager j3.report.J3GeoSystemManager}</b>  
     */
    public ServicesInfo getGeoServicesAvailable()  
    {
	// With no vector service the application cannot work, so it shows an error and exits with
	// status 0. An empty raster list is allowed.
	Service[] servicesVector = geoDataBase.getGeoVectorServicesList();

	if (servicesVector.length == 0)
        {
            UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
                                             resources.getString("j3.system.noservicesavailable1")+"\n"+
                                             resources.getString("j3.system.noservicesavailable2"));

            System.exit(0);
        }

	Service[] servicesRaster = geoDataBase.getGeoRasterServicesList();

	// The current connection flag goes with the lists so the caller can show or change the online
	// choice before startUp.
	return new ServicesInfo(servicesVector, servicesRaster, geoDataBase.isConnectionEnabled());		
    }	
	
    /**
     * returns the j3.system.J3HostApplication associated to this j3.system.J3GeoSystem
     * @see J3GeoSystem#getHostApplication()
     */
    public J3HostApplication getHostApplication() 
    { 
        return hostApplication; 
    }
	
    public static synchronized J3GeoSystem getJ3GeoSystem(J3HostApplication app, String appName, boolean online)
    { 
        // Once an instance exists, the arguments of later calls are ignored.
        if (instance != null) return instance;
	return instance = new GeoSystem(app, appName, online);
    }	
		
    public static synchronized J3GeoSystemManager getJ3GeoSystemManager()
    { 
        if (instance != null) return instance;
        // This path builds the system with no host application, an empty application name and an
        // offline request.
        return (instance = new GeoSystem(null, "", false));
    }
	
    /**
     * <b>Descrizione : Vedi interfaccia {@link j3.report.J3GeoSystemManager j3.report.J3GeoSystemManager}</b>  
     */
    public LocalLayerSetManager getLocalLayerSetManager()
    {
        return geoDataBase.getLocalLayerSetManager();
    }
	
    /**
     * @return j3.report.ReportViewManager
     */
    public ReportViewManager getMainViewManager() 
    {
        return mainViewManager;
    }


    /**
     * <b>Descrizione : Vedi interfaccia {@link j3.report.J3GeoSystemManager j3.report.J3GeoSystemManager}</b>  
     */
    public Iterator getReportList() 
    {
	    // The lock covers only the creation of the iterator; iteration happens after it is
	    // released, while ReportLauncher threads may still add elements.
	    synchronized (reportList) 
        {
            return reportList.iterator();
	    }
    }
	
	public boolean isConnected()
	{
		return geoDataBase.isConnectionEnabled();	
	}

	/**
	 * @param report j3.report.ReportViewManager
	 */
	public void removeReport(ReportViewManager report) 
	{
		// A null report is ignored.
		if (report == null) return;
		synchronized (reportList)
		{
			reportList.removeElement( report );
                
			// Removing the current merge target clears graphSystemManager's remembered result,
			// which the single-result showReport checks with isCompatibleLastResult before
			// offering a merge.
			if (report == lastGraphReport)
				graphSystemManager.cleanLastResult();
		}
	}
	
	
	/**
	 * Notify the current j3.system.J3HostApplication that user requested the system to shutdown
	 * @see J3GeoSystem#requestSystemShutdown()
	 */
	public void requestSystemShutdown() {
		// Delegates to the host application, which is null when the instance came from
		// getJ3GeoSystemManager.
		hostApplication.requestSystemShutdown();
	}
    
	public void setConnected(boolean conn) throws ChangedLocalDBException,RemoteServiceUnavailableException,RasterRemoteServiceUnavailableException
	{                
		// Records a ChangedLocalDBException so it can be thrown after configuration has been
		// attempted. It is thrown only on the connect path.
		boolean change = false;
                boolean online = false;
		
		try
                {
                    // A RemoteServiceUnavailableException from this call is not caught and reaches
                    // the caller. A ChangedLocalDBException is caught, and the real state is read
                    // back instead.
                    online = geoDataBase.setOnLine(conn);
                }    
		catch (ChangedLocalDBException e)
		{
   			change = true;
   			online = geoDataBase.isConnectionEnabled();
   			e.printStackTrace();
		}
		
		// Work is done only when connecting succeeds. Disconnecting, or a connect attempt that
		// leaves the system offline, returns without any exception, even if a structural change
		// was recorded.
		if(conn && online)	//Mi Connetto
		{       
			// Nothing is left to configure when both services are already set and nothing changed.
			if(vectorConfigured && rasterConfigured && !change)
		    	return;
		
			Service[] servicesVector = geoDataBase.getGeoVectorServicesList();
			Service[] servicesRaster = geoDataBase.getGeoRasterServicesList(); 
			// vect and rast stay 0 unless the dialog runs, so the first service in each list is
			// used. For example, if raster is already configured but vector is not,
			// servicesVector[0] is chosen.
			int vect = 0;
			int rast = 0;

			// The selection dialog appears only when a raster service still needs choosing; it
			// returns the chosen vector and raster indexes.
			if(!rasterConfigured && servicesRaster.length > 0)
			{		
		    	ServicesInfo info = new ServicesInfo(servicesVector, 
		                 					 servicesRaster, 
		                 					 geoDataBase.getGeoVectorService(),
		                 					 null, 
		                 					 false, 
                                             true, 
                                             online, 
                                             false);		

		    	// Needs mainViewManager, so setConnected may only be called after startUp has run
		    	// initialize.
		    	DBManager dbm = new DBManager(mainViewManager.getReportViewManagerModel().getViewModel().getView());
		    	dbm.setServicesInfo(info);
		    	dbm.showDialog();

		    	// If the user closes the dialog, the database goes back offline and nothing is
		    	// configured.
		    	if(dbm.isCloseSelected())
		    	{
		        	geoDataBase.setOnLine(false);
		        	return;
		    	}

		    	info = dbm.getServicesInfo();
		    
		    	vect = info.getVectorSelected();
		    	rast = info.getRasterSelected();      	  
		    }
		    
		    try 
		    {

		    	// The flag is set before setGeoVectorService. If that call throws
		    	// ChangedLocalDBException the flag is still true, so a later call will not try
		    	// again.
		    	if(!vectorConfigured && servicesVector.length > 0)
			    {
					vectorConfigured = true;
					geoDataBase.setGeoVectorService(servicesVector[vect]);
			    }
			 
		    }
		    catch (ChangedLocalDBException e)
		    {
		    	change = true;	
		    	Logger.getLogger("j3.system").log(Priority.INFO,"E' avvenuto un cambiamento strutturale nel DB Vettoriale");	
		    }

		    try 
		    {

		    	if(!rasterConfigured && servicesRaster.length > 0)
			    {
			    	// The flag is set before the call but reset to false on
			    	// RemoteServiceUnavailableException, so the next connect offers the raster
			    	// choice again.
			    	rasterConfigured = true;
			    	// After a new raster service is set, the raster menu is rebuilt on the main
			    	// view and on every open geo report so each one lists the new layers.
			    	geoDataBase.setGeoRasterService(servicesRaster[rast]);
			    	((GeoReportViewManagerModel)mainViewManager.getReportViewManagerModel()).rebuildMenuRaster();
			    
			    	ReportViewManager viewMgr = null;
				    // Holding the list lock stops ReportLauncher threads from adding windows while
				    // the enumeration runs.
				    synchronized (reportList)
				    {
				    	for(Enumeration enumeration = reportList.elements();
		       		      enumeration.hasMoreElements();)
				        {
				     		viewMgr = (ReportViewManager)enumeration.nextElement();
				     	
				     		if(viewMgr instanceof GeoReportViewManager)
				     			((GeoReportViewManagerModel)((GeoReportViewManager)viewMgr).getReportViewManagerModel()).rebuildMenuRaster();
		        		}	      
			        }      	  
			    }	  		
			}	  
		    catch (ChangedLocalDBException e)
		    {
		    	change = true;
		    	Logger.getLogger("j3.system").log(Priority.INFO,"E' avvenuto un cambiamento strutturale nel DB Raster");		
		    }
		    catch (RemoteServiceUnavailableException re)
		    {
		    	// A recorded structural change takes priority: it is thrown instead of the
		    	// raster-unavailable exception.
		    	rasterConfigured = false;
		    	if(change)
		    		throw new ChangedLocalDBException();
		    	else
		    		throw new RasterRemoteServiceUnavailableException();
		    }

	  	    // The structural change is reported only after both services have been attempted, so
	  	    // the caller sees it after configuration has finished.
	  	    if(change)
		        throw new ChangedLocalDBException();
		    else	
		        return;
			}
	 }
	 
	 public void setGraphSystemManager(GraphSystemManager graphMgr) {
		 graphSystemManager = graphMgr;
	 }
	
    /**
     * @param result j3.frontend.result.GraphReportResult[]
     */
    public void showReport(GraphReportResult[] result )
    {
        // Builds a single graph window for all results. It does no merging and leaves
        // lastGraphReport and graphReportCount unchanged.
        GraphViewManager report = null;

        try 
        {
            report = GraphViewManager.getGraphViewManager(this, result);

	    	// A null window is reported to the user and logged, and no thread is started.
	    	if (report == null) 
            {
                UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
                resources.getString("j3.graph.createerror"));
                org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.ERROR,"Report di tipo GraphResultIF[0] NULL");
                return;
	      	}
	    }
            catch (Throwable t)
            {
                t.printStackTrace();
                UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
                resources.getString("j3.graph.createerror"));
                return;
            }

        Thread proc = new Thread(new ReportLauncher(report));
        // The launcher runs at MIN_PRIORITY + 1, which is 2.
        proc.setPriority(Thread.MIN_PRIORITY + 1);
        proc.start();
    }
	
    /**
     * @param result j3.frontend.result.GraphReportResult
     * @see j3.system.J3GeoSystem#showReport
     */
    public void showReport(GraphReportResult result )
    {
        // Merging into the previous graph window is offered only below six results and only when
        // the graph manager finds the result compatible. For example, a new window starts at 1 and
        // five merges reach 6; the next compatible result then opens a new window, which resets
        // the count to 1.
        if ( (graphReportCount<6) && (graphSystemManager.isCompatibleLastResult(result))) 
        {
            int res = UIUtils.showStandardConfirmMessage(lastGraphReport.getReportViewManagerModel().getViewModel().getView(), 
                                                         resources.getString("j3.app.name"), 
                                                         resources.getString("j3.system.graphoverlap") ,
                                                         0);
            // Only a return value of 0 from the confirmation merges. Any other answer falls
            // through to opening a new window.
            if (res == 0) 
            {
                try 
                {
                    // A refused merge shows an error and leaves the count unchanged. Either way
                    // the method returns without opening a window.
                    if (!lastGraphReport.addResult(result)) 
                    {
                        UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
                        resources.getString("j3.graph.createerror"));
                    } 
		            else 
                    {
                        graphReportCount++;
                    }
                } 
                catch (Throwable t)
                {
                    t.printStackTrace();
                    UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
                    resources.getString("j3.graph.createerror"));
                }

                return;
            }
        }
		
        ReportViewManager report = null;

        try 
        {
            report = GraphViewManager.getGraphViewManager(this, result);
			
	    	if (report == null) 
            {
                // Clears the remembered result so that no later result is matched against a window
                // that was never shown.
                graphSystemManager.cleanLastResult();
                
                UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
                resources.getString("j3.graph.createerror"));

                org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.ERROR,"Report di tipo GraphResultIF NULL");
                return;
            }
        } 
        catch (Throwable t)
        {
            // After an exception report is still null, so the check below clears the remembered
            // result and returns.
            t.printStackTrace();
            UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
            resources.getString("j3.graph.createerror"));
        }
		
        if (report == null) 
        {
            graphSystemManager.cleanLastResult();
            return;
        }
		
        // The new window becomes the merge target with one result in it.
        graphReportCount = 1;
        lastGraphReport = (GraphViewManager) report;

        Thread proc = new Thread(new ReportLauncher(report));
        proc.setPriority(Thread.MIN_PRIORITY + 1);
        proc.start();
    }
	
    /**
     * <b>Descrizione : Vedi classe {@link ThemeReportResult ThemeReportResult} e interfaccia {@link J3GeoSystem J3GeoSystem}</b>
     */
    public void showReport(ThemeReportResult result )
    {
        org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.DEBUG,"Report di tipo ThemeReportResult");
		
        ReportViewManager report = null;

        try 
        {
            // Unlike graph reports, a failed theme report leaves graphSystemManager's remembered
            // result untouched.
            report = ThemeViewManager.getThemeViewManager(this, result);
			
	    	// A null window is reported with the cover-not-found message, while an exception uses
	    	// the creation-error message.
	    	if (report == null) 
            {
                UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
                resources.getString("j3.theme.covernotfound"));
                org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.ERROR,"Report di tipo ThemeReportResult NULL");
                return;
            }
        }
        catch (Throwable t) 
        {
            t.printStackTrace();
            UIUtils.showStandardErrorMessage(resources.getString("j3.app.name"),
            resources.getString("j3.theme.createerror"));
        }	
		
        if (report == null) return;

        Thread proc = new Thread(new ReportLauncher(report));
        proc.setPriority(Thread.MIN_PRIORITY + 1);
        proc.start();
    }

    /**
     * <b>Descrizione : Vedi classe {@link ReportResult ReportResult} e interfaccia {@link J3GeoSystem J3GeoSystem}</b>
     */
    public void showReport(ReportResult[]  result)
    {
        // instanceof checks the array's runtime component type, so only arrays created as
        // GraphReportResult[] are handled; any other array is ignored without a message.
        if(result instanceof GraphReportResult[])
            showReport((GraphReportResult[])result);
    }

    
    /**
     * <b>Descrizione : Vedi classe {@link ReportResult ReportResult} e interfaccia {@link J3GeoSystem J3GeoSystem}</b>
     */
    public void showReport(ReportResult  result)
    {
        // An empty result only produces an information message over the main window, so
        // mainViewManager must already exist.
        if (result.isEmpty())
        {
            UIUtils.showStandardInformationMessage(mainViewManager.getReportViewManagerModel().getViewModel().getView(),
                                                   resources.getString("j3.app.name"),
                                                   resources.getString("j3.generic.reportempty"));
            return;                                                       
        }      
        // Result types other than theme and graph produce nothing.
        if(result instanceof ThemeReportResult) 
            showReport((ThemeReportResult)result);

        if(result instanceof GraphReportResult) 
            showReport((GraphReportResult)result);
    }
	

    public boolean startUp(ServicesInfo info, MessageLauncher wl)
    {
        try
        {
            // Returns true once initialize returns. An Exception or Error that escapes it is
            // printed and shown to the user, and false is returned.
            initialize(info, wl);
            return true;	
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            UIUtils.showStandardErrorMessage(wl.getRootParent(),
                                             resources.getString("j3.app.name"),
					     resources.getString("j3.generic.exception1")+ "\n" +
	                             resources.getString("j3.generic.exception2"));
        }
        catch (Error  er)
        {
	    er.printStackTrace();
	    UIUtils.showStandardErrorMessage(wl.getRootParent(),
                                             resources.getString("j3.app.name"),
					     resources.getString("j3.generic.error1")+ "\n" +
	                             resources.getString("j3.generic.error2"));
	}
		
        return false;
    }
    
    private void  initialize(ServicesInfo info, MessageLauncher wl)
    {
        try
        {
            // The current state is compared with the user's choice in info; the database is
            // switched only when the two differ.
            boolean online = geoDataBase.isConnectionEnabled();
            Service[] servicesVector = info.getVectorServices();
            Service[] servicesRaster = info.getRasterServices();
            int vect = info.getVectorSelected();
            int rast = info.getRasterSelected();
            
            // After a switch the service lists are read again, because the online and offline
            // lists can differ; the user's selection is then found by name.
            boolean newonline = info.isOnline();
 	    
            Service[] newServicesVector = null;
            Service[] newServicesRaster = null;

            // controllare se il set online/offline ha provocato variazioni
            if (newonline != online)
            {
                try 
                {
	    			online = geoDataBase.setOnLine(newonline);
	    
		    		if (online == false)
		    		{
	                    org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.ERROR,"Info : Siamo OffLine");
	        		}
		    		else
		    		{
		    			org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.ERROR,"Info : Siamo OnLine");
		    		}
	    	  
	    	  			// recupero la nuova lista dei servizi
                    	newServicesVector = geoDataBase.getGeoVectorServicesList();
            			// Both new lists stay null if setOnLine throws, and the lists from info
            			// are then used with their original indexes.
            			newServicesRaster = geoDataBase.getGeoRasterServicesList();
		   			
				} 
                catch (ChangedLocalDBException e)
                {
             	//possibili errori nel DBVettorialeLocale
                org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.WARN,"E' avvenuto un cambiamento strutturale nel DB Vettoriale oppure nel DB Raster");
                }
                catch (RemoteServiceUnavailableException re)
                {
                org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.WARN,"Servizio remoto non disponibile",re);
                } 
            }   

            // startup delle modalità Vettoriali
            wl.showMessage(resources.getString("j3.messages.loadingvectorservice"));
            Service currSrv = null;
            // Becomes false when the vector service turns out to be unreachable; the raster step
            // then also removes its remote stub.
            boolean onlineexc  = true;
            
             // configurazione dei servizi relativi alla modalità Vettoriale
            try 
            {
	        	if(servicesVector.length > 0)
	    		{
                    if (newServicesVector != null)
                    {
                      	String name = servicesVector[vect].getName();
                      
	        	      	// Example: the user chose "A" at index 2 of the old list, and "A" is at
	        	      	// index 0 in the new one; the loop finds it by name. If no name matches,
	        	      	// vector stays unconfigured.
	        	      	for(int i = 0; i < newServicesVector.length; i++) 
	        	       	{
	        	       		if(newServicesVector[i].getName().equals(name))
	        	       		{
	        	       			vectorConfigured = true;
	        	       			currSrv = newServicesVector[i];
	        	       		
	        	      			geoDataBase.setGeoVectorService(currSrv);
	        	      			break;
	        	      		}
	        	    	}
                    }
                    else
                    {
          			vectorConfigured = true;
          			currSrv = servicesVector[vect];
          			
          			geoDataBase.setGeoVectorService(currSrv);
                    }
				}
			}
            catch (ChangedLocalDBException e)
            {
	        	//possibili errori nel DBVettorialeLocale
	            org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.WARN,"E' avvenuto un cambiamento strutturale nel DB Vettoriale");
            } 
            catch (RemoteServiceUnavailableException re)
            {
        		// An unreachable vector service switches the system offline, removes the service's
        		// stub and sets the service again for local use. currSrv is set whenever this
        		// exception comes from setGeoVectorService.
        		onlineexc = false;
        		geoDataBase.setOnLine(false);
        		
        		currSrv.setRemoteInterface(null);
        		geoDataBase.setGeoVectorService(currSrv);
        		
                //avvisare che siamo offline
        		UIUtils.showStandardErrorMessage(wl.getRootParent(), 
        		                                 resources.getString("j3.app.name"),
                                                 resources.getString("j3.system.vectoroffline1")+"\n"+resources.getString("j3.system.vectoroffline2"));
            }
 	    
            // startup delle modalità Raster
            wl.showMessage(resources.getString("j3.messages.loadingrasterservice"));
            currSrv = null;
 	    
            try 
            {
        		if(servicesRaster.length > 0)
        		{
	        		if (newServicesRaster != null)
	        		{
	        			String name = servicesRaster[rast].getName();
	           
	         	      	// Same name matching as for vector; a raster service absent from the new
	         	      	// list leaves raster unconfigured.
	         	      	for(int i = 0; i < newServicesRaster.length; i++) 
	         	       	{
		        	       	if(newServicesRaster[i].getName().equals(name))
		        	       	{
		        	       		rasterConfigured = true;
		        	       		currSrv = newServicesRaster[i];
		        	       		// Se il servizio vettoriale è andato offline ha rimosso
		        	       		// il riferimento remoto: va rimosso anche dal servizio Raster
		        	       		if(!onlineexc)	        	       		
		        	       			currSrv.setRemoteInterface(null);
		      	       		
		        	       		geoDataBase.setGeoRasterService(currSrv);
		        	       		break;
		        	      	}
		        	   	}
	        		}
	        	    else
	        	    {
	        	      	rasterConfigured = true;
	        	    	currSrv = servicesRaster[rast];
	        		
	        	    	if(!onlineexc)
	        	    		currSrv.setRemoteInterface(null);
	        			
	        	      	geoDataBase.setGeoRasterService(currSrv);
	        	    }
        		}
			}
            catch (ChangedLocalDBException e)
            {
        		//possibili errori nel DBRasterLocale
        		org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.WARN,"E' avvenuto un cambiamento strutturale nel DB Raster");
            }
            catch (RemoteServiceUnavailableException re)
            {
        		// A raster failure removes the stub and keeps the raster service local, but does
        		// not switch the whole system offline as the vector failure does.
        		currSrv.setRemoteInterface(null);
        		geoDataBase.setGeoRasterService(currSrv);
            }

            //creazione e visualizzazione MainViewManager
            wl.showMessage(resources.getString("j3.messages.loadingmainwindow"));
            // The main window is built only after the services are set, and any failure ends the
            // process through the catch below.
            mainViewManager = new MainViewManager(this);
 	    
            wl.showMessage(resources.getString("j3.messages.showmainwindow"));
            hostApplication.setupReportBeforeShow(mainViewManager.getReportViewManagerModel());
            mainViewManager.showView();
            // The main view is shown and registered directly on this thread, not through
            // ReportLauncher, so it takes no cascade position.
            reportList.add(mainViewManager);
        }
        catch (Throwable t)
        {
            // A failure anywhere during startup is logged, shown to the user and ends the process
            // with status 1.
            org.apache.log4j.Logger.getLogger("j3.system").log(org.apache.log4j.Priority.ERROR,"E' avvenuto un errore in fase di startup di J3",t);
            UIUtils.showStandardErrorMessage(wl.getRootParent(),
                                             resources.getString("j3.app.name"), 
                                             resources.getString("j3.generic.exception1")+ "\n" +
                                             resources.getString("j3.generic.exception2"));
            System.exit(1);	
        }
    }	
	
	
    /**
     * @see GeoSystem j3.system.GeoSystem
     */
    private class ReportLauncher implements Runnable 
    {
    	
    	/**
    	 * Window shown and registered by run; with show false it is only added to reportList.
    	 */
    	private ReportViewManager report = null;
    	// mostra il report
    	private boolean show = true;
    	
        public ReportLauncher( ReportViewManager rep, boolean show ) 
        {
            super();
            report = rep;
            this.show = show;
        }
	
        public ReportLauncher( ReportViewManager rep  ) 
        {
            super();
            report = rep;
            this.show = true;
        }
    	
        public void run()  
        {
            if( show ) 
            {
		    	// The offsets are static and shared by every launcher thread, so this lock
		    	// serializes the place-then-advance step. The method's own synchronized keyword
		    	// locks only this launcher object.
		    	synchronized (windowOffsetLock)
		    	{
		    		positionReport();
		    	}
                // The host application prepares the report model before the window becomes
                // visible.
                hostApplication.setupReportBeforeShow(report.getReportViewManagerModel());
                report.showView();
		    }
		    
            // Registration happens after showing, so a window appears briefly before getReportList
            // includes it.
            synchronized (reportList) 
            {
                reportList.addElement(report);
            }
    	}
    	
        // posiziona le finestre a cascata, ripartendo dall'origine oltre metà schermo
        private synchronized void positionReport() 
        {
	    	// Each window is placed at the current offsets, which then move by 20 and 30. On a
	    	// 1280x1024 screen, windows go to (0,0), (20,30) and so on up to (340,510). After that
	    	// Y becomes 540, which is over 512, so both offsets return to 0 for the next window.
	    	report.getReportViewManagerModel().getViewModel().getView().setLocation(windowOffsetX, windowOffsetY);

		    windowOffsetX += 20;
		    windowOffsetY += 30;
		    if (( windowOffsetX > (int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2) ) || (windowOffsetY > (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2) )) 
            {
			    windowOffsetX = 0;
			    windowOffsetY = 0;
		    }
        }
    }

    /**
     * Runnable that hands the report to its updater when executed on a thread.
     */
    private class Updater implements Runnable 
    {
        UpdatableReport report    = null;
        ReportUpdater   updater   = null;

        public Updater(UpdatableReport rep,ReportUpdater upd) 
        {
            super();
            report    = rep;
            updater   = upd;
        }

        public void run() 
        {
            // The update work runs on whichever thread executes this Runnable.
            updater.update(report);
        }
    }		
	
	
}
