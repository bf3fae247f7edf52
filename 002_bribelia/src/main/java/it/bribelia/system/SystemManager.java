/*
 * Links the generic J3 geographic engine to this station-services application. startUp sets up
 * log4j from the config directory, then the look and feel and user preferences, builds the J3
 * engine by reflection, asks the user which vector and raster services to use, starts the engine
 * and syncs the menus with the connection state. J3 then calls back through executeService,
 * setupReportBeforeShow, getAboutImage, getPreferencesPanels and requestSystemShutdown. Most of
 * these hand off to the inner SystemUtils, which shares the geoSystem field and reads the
 * ConnectionManager singleton, where status 2 means no connection. geoSystem is assigned only in
 * startUp, so callbacks that use it need startUp to have run first.
 */
package it.bribelia.system;

import com.jgoodies.plaf.FontSizeHints;
import com.jgoodies.plaf.Options;

import it.bribelia.entity.GeoEntity;
import it.bribelia.frontend.ReportableGeoEntityService;
import it.bribelia.frontend.ServiceDataModel;
import it.bribelia.frontend.ServiceDataModelNotFoundException;
import it.bribelia.frontend.ServiceReport;
import it.bribelia.frontend.ServiceReportNotFoundException;
import it.bribelia.frontend.connection.ConnectionException;
import it.bribelia.frontend.connection.ConnectionManager;
import it.bribelia.frontend.connection.ConnectionViewManager;
import it.bribelia.frontend.ui.GeoServiceDialogManager;
import it.bribelia.frontend.ui.ServiceView;
import it.bribelia.j3report.func.inst.AbstractInstantFunc;
import it.bribelia.j3report.func.inst.ChangePasswordFunc;
import it.bribelia.j3report.func.inst.ServicesConnectionOnLineFunc;
import it.bribelia.j3report.func.inst.ServicesFunc;
import it.bribelia.j3report.func.inst.StationViewFilterFunc;
import it.bribelia.security.AuthorizationException;
import it.bribelia.security.SecurityEntity;
import it.bribelia.util.ui.NetworkPreferencesPanel;
import it.bribelia.ws.SecurityService;

import j3.frontend.result.ReportResult;
import j3.main.MainViewManagerModel;
import j3.report.ReportViewManager;
import j3.report.ReportViewManagerModel;
import j3.report.geo.GeoReportViewManagerModel;
import j3.system.J3GeoSystem;
import j3.system.J3HostApplication;
import j3.system.ServicesInfo;
import j3.util.MessageLauncher;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

/**
 * Implementazione del legame tra il sistema generico J3 e l'applicazione
 * per la gestione dei servizi Stazioni.
 */
public class SystemManager implements J3HostApplication {
	/** File di configurazione LOG4J */
	public static final String FILE_CONFIG_LOG4J = "log4j.properties";
	/** Property di configurazione del log nel file di configurazione */
	private static String LOG_FILE_PROPERTY = "log4j.appender.file.File";
	/** Property di configurazione per il look&feel di sistema */
	public static final String LOOK_AND_FEEL_PROPERTY = "system.look&feel";
	/** Costante per la property che contiene l'identificativo del servizio carto raster utilizzato */
	public static final String PROPERTY_SERVICE_RASTER = "carto.service.raster";
	/** Costante per la property che contiene l'identificativo del servizio carto vector utilizzato */
	public static final String PROPERTY_SERVICE_VECTOR = "carto.service.vector";
	/** Costante utilizzata dal metodo executeService per indicare l'esecuzione del servizio di accesso al sistema */
	public static final int SYSTEM_SERVICE_CONNECTION = 0;
	/**
	 * Costante utilizzata dal metodo executeService per indicare l'esecuzione del servizio di
	 * cambio password
	 */
	public static final int SYSTEM_SERVICE_PASSWORD_CHANGE = 1;
	/**
	 * Costante utilizzata dal metodo executeService per indicare l'esecuzione del servizio di
	 * login al sistema
	 */
	public static final int SYSTEM_SERVICE_LOGIN = 2;
	
	/**
	 * Cached Class objects, null until first needed and then filled lazily through classForName by
	 * the expressions that read them.
	 */
	static Class launcherClass;
	static Class hostApplicationClass;
	static Class stringClass;
	
	/** Motore grafico del sistema J3 */
	private J3GeoSystem geoSystem;
	/**
	 * A non-static inner instance, so its methods can reach geoSystem once startUp has assigned
	 * it.
	 */
	private SystemUtils utils = new SystemUtils();
    
    /**
     * Costruisce il motore grafico del sistema.
     * Questo metodo istanzia l&#39;oggetto tramite reflection sulla classe
     * j3.system.GeoSystem.
     * @return Il riferimento al motore grafico del sistema J3
     */
    private J3GeoSystem buildJ3GeoSystem() {
    	// Looks up GeoSystem.getJ3GeoSystem(J3HostApplication, String, boolean) at runtime.
    	// Because the Class object itself is passed as the invoke target, this works only if that
    	// factory method is static; for an instance method invoke would reject the target.
    	try {
    		J3GeoSystem tempJ3GeoSystem;
			Class geoClass = Class.forName("j3.system.GeoSystem");
			Method factoryMethod = geoClass.getMethod("getJ3GeoSystem",
					new Class[] {hostApplicationClass == null ? (hostApplicationClass = classForName("j3.system.J3HostApplication")) : hostApplicationClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, boolean.class});
    		// Passes this object as the host application, the localized application name from the
    		// system resource bundle, and false as the boolean argument.
    		tempJ3GeoSystem = (J3GeoSystem) factoryMethod.invoke(geoClass, new Object[] {this,SystemProperties.getSystemResourceBundle().getString("title.ApplicationName"), Boolean.FALSE});
    		return tempJ3GeoSystem;
    	} catch (Throwable exc) {
    		// Any failure, from a missing class to an exception thrown inside the factory, is
    		// logged as fatal and ends the process with status 1; the return after System.exit is
    		// never reached in normal flow.
    		Logger.getLogger("it.bribelia.system").log(Priority.FATAL, "Error while init J3 system.", exc);
    		System.exit(1);
    		return null;
    	}
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy
     * class-cache expressions can call it inline without a try block.
     */
    static Class classForName(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException ex) {
    		throw new NoClassDefFoundError(ex.getMessage());
    	}
	}
    
    /**
     * Azioni da eseguire in seguito ad un evento su un'entità geografica.
     *
     * @param parent Riferimento al Frame da utilizzare per la gerarchica delle
     *        finestre di dialogo.
     * @param obj Entità sulla quale eseguire il servizio
     */
    public void executeService(Frame parent, Object obj) {
    	Logger.getLogger("it.bribelia.system").log(Priority.DEBUG, "executeService on: "+obj);
    	// Only GeoEntity objects are handled; anything else is just logged at debug level and
    	// ignored.
    	if (obj instanceof GeoEntity) {
    		utils.executeGeoEntityService(parent, (GeoEntity)obj);
    		return;
    	}
    }
    
    /**
     * Checks each known code in turn: connection toggles login/logout and password change opens
     * that dialog. SYSTEM_SERVICE_LOGIN and any other value do nothing here.
     */
    public void executeService(Frame parent, int type) {
    	if (type == SYSTEM_SERVICE_CONNECTION) {
    		utils.executeConnectionService(parent);
    	}
    	if (type == SYSTEM_SERVICE_PASSWORD_CHANGE) {
    		utils.executeChangePasswordService(parent);
    	}
    }
    
    public Image getAboutImage() {
		// The image path is resolved relative to the package of it.bribelia.Launcher, which is
		// loaded and cached on first use.
		return Toolkit.getDefaultToolkit().createImage((launcherClass == null ? (launcherClass = classForName("it.bribelia.Launcher")) : launcherClass).getResource("resources/bribelia_image.png"));
    }
    
    public Collection getPreferencesPanels() {
    	// Builds a new list on each call, holding a single network preferences panel.
    	ArrayList pnls = new ArrayList();
    	pnls.add(new NetworkPreferencesPanel());
    	return pnls;
    }	

    /**
     * Azioni da intraprendere all&#39;arresto del sistema.
     */
    public void requestSystemShutdown() {
    	// Ends the JVM at once with status 0; this method does no other shutdown work.
    	System.exit(0);
    }
    
    /**
     * Tentativo di connessione all&#39;avvio del sistema.
     */
    private ServicesInfo setupConnection(Frame parent) {
    	// Both results are discarded, so only the side effects of these first calls matter before
    	// the connection dialog opens.
    	SystemProperties.getSystemResourceBundle();
		ConnectionManager.getInstance();
		
		String vectorName = (String) SystemProperties.getProperty(PROPERTY_SERVICE_VECTOR);
		String rasterName = (String) SystemProperties.getProperty(PROPERTY_SERVICE_RASTER);
		
		// Both indexes default to 0, so the first service is preselected when the property is
		// missing or no name matches.
		int vecidx = 0;
		int rasidx = 0;
		ServicesInfo sinfo = geoSystem.getGeoServicesAvailable();
		String[] vecNames = sinfo.getVectorServicesName();
		String[] rasNames = sinfo.getRasterServicesName();
		// Matching is a case-insensitive substring test, and the last match wins. For example,
		// with vectorName "osm" and names ["Base", "OSM Roads", "OSM Lite"], vecidx ends at 2.
		for (int i=0;i<vecNames.length;i++) {
			if (vectorName != null) {
				if (vecNames[i].toLowerCase().indexOf(vectorName.toLowerCase()) != -1)
					vecidx = i;
			}
		}
		for (int i=0;i<rasNames.length;i++) {
			if (rasterName != null) {
				if (rasNames[i].toLowerCase().indexOf(rasterName.toLowerCase()) != -1)
					rasidx = i;
			}
		}
		
		ConnectionViewManager connView = new ConnectionViewManager();
		connView.setGeoServiceVectorSelected(vecNames, vecidx, rasNames, rasidx, sinfo.isOnline());
		// If the user cancels the connection dialog, the application ends with status 0 before the
		// engine is started.
		if (!connView.showConnectionDialog(parent))
			System.exit(0);
		
		// The user's choices are written back into the same ServicesInfo, which startUp then
		// passes to geoSystem.startUp.
		sinfo.setOnline(connView.isGeoServiceConnect());
		sinfo.setVectorSelected(connView.getGeoServiceVectorSelected());
		sinfo.setRasterSelected(connView.getGeoServiceRasterSelected());
		
		return sinfo;
    }
        
    private void setupLookAndFeel() {
		try {
			// Any failure here is caught and logged as a warning, including a missing property or
			// an unknown look-and-feel class, and the default look stays.
			UIManager.setLookAndFeel (((String)SystemProperties.getProperty(LOOK_AND_FEEL_PROPERTY)));
			// The JGoodies font and shadow options are inside the same try, so they are applied
			// only if setting the look and feel succeeded.
			UIManager.put("Application.useSystemFontSettings", Boolean.TRUE);
			Options.setGlobalFontSizeHints(FontSizeHints.MIXED);
			Options.setPopupDropShadowEnabled(true);
		} catch (Exception ex) {
			Logger.getLogger("it.bribelia").log(Priority.WARN, "Non è stato trovato il look&feel di sistema");
		}
    }

    /**
     * Azioni da intraprendere prima di far visualizzare un report o una vista dati.
     *
     * @param model Modello del report che verrà visualizzato.
     */
    public void setupReportBeforeShow(ReportViewManagerModel model) {
    	utils.setupReportBeforeShow(model);
    }
    
    private void setupSystemLog() {
		File configDir = new File((String)SystemProperties.getProperty("app.dir.config"));
		// Compares names case-insensitively against log4j.properties, so a file named
		// "LOG4J.properties" also matches. listFiles returns null when the directory does not
		// exist, and that case is handled just below.
		File[] listFile = configDir.listFiles(new FilenameFilter() {
			public boolean accept (File dir,String name) {
				if (name.toLowerCase().equals(FILE_CONFIG_LOG4J))
					return true;
				else
					return false;
			}
		});
		if (listFile == null || listFile.length == 0) {
			// Without the file, log4j is left unconfigured and only this message goes to standard
			// error.
			System.err.println("Non è stato trovato il file di configurazione del servizio LOG4J");
		} else {
			Properties log4jprops = new Properties();
			FileInputStream log4jin = null;
			try {
				// When the filter finds several files, only the first one returned is loaded.
				log4jin = new FileInputStream(listFile[0]);
				log4jprops.load(log4jin);
			} catch (IOException ex) {
				System.err.println("Si sono verificati degli errori nel caricamento del file di properties del servizio LOG4J");
				ex.printStackTrace();
				// On a read failure the method returns at once, so log4j stays unconfigured and
				// System.err is not redirected.
				return;
			} finally {
				if (log4jin != null) {
					try {
						log4jin.close();
					} catch (IOException ex) {
					}
				}
			}
			// The file value in the properties is treated as a name inside <app.dir.home>/log and
			// replaced with an absolute path. For example, "bribelia.log" with home "/opt/app"
			// becomes "/opt/app/log/bribelia.log".
			File logdir = new File(SystemProperties.getProperty("app.dir.home"),"log");
			File logfile = new File(logdir,(String) log4jprops.getProperty(LOG_FILE_PROPERTY));
			log4jprops.setProperty(LOG_FILE_PROPERTY,logfile.getAbsolutePath());
			PropertyConfigurator.configure(log4jprops);
			Logger.getLogger("it.bribelia.system").log(Priority.INFO,"Il servizio di log è attivo");
			// Boolean.valueOf gives true only for "true" in any case; a missing property gives
			// false.
			boolean redirectVME = Boolean.valueOf((String)SystemProperties.getProperty("app.log.vmerr")).booleanValue();
			if (redirectVME) {
				File vmerrfile = new File(logdir,"vmerr.log");
				try {
					// Opens vmerr.log in append mode with auto-flush, so earlier runs' output is
					// kept and each write reaches the file at once.
					System.setErr(new PrintStream(new FileOutputStream(vmerrfile,true), true));
				} catch (FileNotFoundException ex) {
					Logger.getLogger("it.bribelia.system").log(Priority.WARN,"Errore nella configurazione del System.err",ex);
				}
			}
		}
    }
    
    /**
     * Esegue una operazione di startUp del sistema.
     *
     * @param msgLauncher Riferimento all&#39;oggetto che può visualizzare i messaggi di start per l&#39;applicazione.
     */
    public void startUp(MessageLauncher msgLauncher) {
		// The order matters: logging comes first so later steps can log, and the look and feel is
		// set before any dialog appears. The engine must exist before setupConnection, which asks
		// it for the available services.
		setupSystemLog();
    	setupLookAndFeel();
		SystemProperties.loadUserPreferences();
		
		geoSystem = buildJ3GeoSystem();
		
		ServicesInfo sinfo = setupConnection(msgLauncher.getRootParent());
				
		// The menu sync runs after the engine has started, because it walks the engine's list of
		// report views.
		geoSystem.startUp(sinfo,msgLauncher);
		
		//setup dello stato delle login
		utils.notifyConnectionStatus();
    }
    
    /**
     * Holds the work behind the host callbacks. Its methods share the outer geoSystem and the
     * ConnectionManager singleton.
     */
    private class SystemUtils {
    	
		SystemUtils() {
		}
		
		void executeChangePasswordService(java.awt.Frame parent) {
			ConnectionManager connManager = ConnectionManager.getInstance();
			ResourceBundle i18n = SystemProperties.getSystemResourceBundle();
			// With no connection (status 2), an information message is shown and the password
			// dialog is not opened.
			if (connManager.getConnectionStatus() == 2) {
				JOptionPane.showMessageDialog(parent, i18n.getString("msg.NoConnectionAvailable"),
						i18n.getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			ConnectionViewManager connView = new ConnectionViewManager();
			connView.showChangePasswordDialog(parent);
		}
		
		void executeConnectionService(Frame parent) {
			ConnectionManager connManager = ConnectionManager.getInstance();
			
			//se connesso esegue la disconnessione, altrimenti richiede la login
			try {
    			// When connected (any status other than 2), this forces a disconnect, refreshes
    			// the menus and returns. If setting the status throws, the error is logged and the
    			// code falls through to the check below.
    			if (connManager.getConnectionStatus() != 2) {
    				connManager.setConnectionStatus(2);
                    notifyConnectionStatus();
    				return;
    			}
    		} catch (ConnectionException ex) {
    			Logger.getLogger("it.bribelia.system").log(Priority.INFO,"Error to set connection", ex);
    		}				
				
    		// The status is read again here. So after a failed disconnect the login dialog opens
    		// only if the status nevertheless became 2; otherwise nothing more happens.
    		if (connManager.getConnectionStatus() == 2) {
    			ConnectionViewManager connView = new ConnectionViewManager();
    			connView.showLoginDialog(parent);
	            
    			//sempre lo stato delle connessioni quindi anche se la login non è
    			//andata a buon fine
                notifyConnectionStatus();
    			return;
            }
		}
		
		void executeGeoEntityService(java.awt.Frame parent, GeoEntity gentity) {
			//codice indipendente dal metodo per la gestione delle
			//informazioni principali dell'istanza GeoEntity passata
            ConnectionManager connManager = ConnectionManager.getInstance();
            ResourceBundle i18n = SystemProperties.getSystemResourceBundle();
            // Without a connection, no service is offered for the entity.
            if (connManager.getConnectionStatus() == 2) {
                JOptionPane.showMessageDialog(parent, i18n.getString("msg.NoConnectionAvailable"),
                                              i18n.getString("title.ApplicationName"),
                                              JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            ServiceReport report = null;
            ReportableGeoEntityService srv = null;
            try {
				GeoServiceDialogManager dialogManager = new GeoServiceDialogManager();
				// A null result means the user closed the service-selection dialog without
				// choosing.
				srv = dialogManager.showDialog(parent, gentity);
				if (srv == null)
					return;
				try {
					// Both branches end in getReport; the first branch first walks the data
					// models.
					if (srv.hasMoreServiceDataModel()) {
						ServiceDataModel model = null;
						ServiceView view = null;
						// Each call passes the previous model, null the first time, so the service
						// can step through its models. Each model is shown with renderer 0 before
						// the next is fetched, and a null model aborts the whole flow.
						while (srv.hasMoreServiceDataModel()) {
							model = srv.getDataModel(model);
							if (model == null)
								return;
							view = srv.getDataModelRenderer(model,0).buildView(parent);
							view.pack();
							view.setVisible(true);
						}
						report = srv.getReport();
					} else {
						report = srv.getReport();
					}
					// A null report ends the flow silently, with no message.
					if (report == null)
						return;
				} catch (ServiceReportNotFoundException exc) {
					JOptionPane.showMessageDialog(parent, exc.getLocalizedMessage(), i18n.getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
					return;
				} catch (ServiceDataModelNotFoundException exc) {
					JOptionPane.showMessageDialog(parent, exc.getLocalizedMessage(), i18n.getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
					return;
				} catch (RemoteException exc) {
					Logger.getLogger("it.bribelia.system").log(Priority.WARN,
					"Error while service executing",
					exc);
					JOptionPane.showMessageDialog(parent, i18n.getString("msg.ErrorServiceExecution"),
					i18n.getString("title.ApplicationName"),
					JOptionPane.WARNING_MESSAGE);
					return;
				}
			} catch (AuthorizationException ex) {
				Logger.getLogger("it.bribelia.system").log(Priority.WARN,"Try to execute service without authorization!!!",ex);
				try {
					connManager.setConnectionStatus(2);
                    notifyConnectionStatus();
				} catch (ConnectionException exc) {
                    Logger.getLogger("it.bribelia.system").log(Priority.INFO,"Error to set connection", exc);
                }
				int res = JOptionPane.showConfirmDialog(parent,
						i18n.getString("msg.UnauthorizedAccess"),
						i18n.getString("title.ApplicationName"),
						JOptionPane.YES_NO_OPTION);
				// Only an explicit No stops here; closing the dialog gives CLOSED_OPTION and still
				// leads to the login request.
				if (res == javax.swing.JOptionPane.NO_OPTION)
					return;
				//Nuova richiesta di login
				this.executeConnectionService(parent);
                return;
			}
			// Reached only after a report was obtained. A service with its own renderer shows it
			// through renderer 0; otherwise a non-empty result goes to the engine's generic report
			// view, and an empty one gets a message.
			if (srv.hasReportRenderer()) {
				ServiceView view = srv.getReportRenderer(report,0).buildView(parent);
				view.pack();
				view.setVisible(true);
			} else {
				ReportResult rresult = report.getReportResult();
				if (!rresult.isEmpty()) {
					geoSystem.showReport(rresult);
				} else {
					JOptionPane.showMessageDialog(parent, i18n.getString("msg.EmptyResult"),
					i18n.getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);		
				}
			}
		}
		
		/**
		 * Walks every menu item of every report view the engine knows. Items whose action is not
		 * an AbstractInstantFunc are skipped.
		 */
		void notifyConnectionStatus() {
			ReportViewManager report = null;
			JMenuItem menuItem = null;
			AbstractInstantFunc func = null;
			
			ConnectionManager connManager = ConnectionManager.getInstance();
			Iterator iterr = geoSystem.getReportList();
			while (iterr.hasNext()) {
                report = (ReportViewManager) iterr.next();
                Iterator iterf = report.getReportViewManagerModel().getViewModel().getMenuItemList();
                while (iterf.hasNext()) {
                	menuItem = (JMenuItem) iterf.next();
                	
                	if (menuItem.getAction() instanceof AbstractInstantFunc) {
                        func = (AbstractInstantFunc) menuItem.getAction();
                        // Actions of the security service are enabled only while connected (status
                        // other than 2).
                        if (func.getServiceId().equals(((SecurityEntity) SecurityService.SERVICE_ID).getId())) {
                        	if (connManager.getConnectionStatus() == 2) {
                        		((AbstractAction)func).setEnabled(false);
                        	} else {
                        		((AbstractAction)func).setEnabled(true);
                        	}
                        } else if (func.getServiceId().equals("CONNECTION_SERVICE")) {
                        	// The CONNECTION_SERVICE item is a check item that is shown selected
                        	// exactly when connected.
                        	if (connManager.getConnectionStatus() == 2) {
                        		menuItem.setSelected(false);
                        	} else {
                        		menuItem.setSelected(true);
                        	}
                        }        
                	}
        		}
        	}
		}
		
		/**
		 * Adds the application-specific entries to a view's menus. A model can enter both branches
		 * if it is both a main view model and a geo report model.
		 */
		void setupReportBeforeShow(ReportViewManagerModel model) {
			//codice indipendente dal metodo per la gestione delle
			//informazioni principali del GeoReportViewMAnager
			if (model instanceof MainViewManagerModel) {
            		model.beforeShowView();
            		JMenu menu = null;
            		JCheckBoxMenuItem itemconn = null;
            		Iterator iter = model.getViewModel().getMenuList();
            		while (iter.hasNext()) {
            			menu = (JMenu) iter.next();
            			// In the utility menu, the connection toggle goes at position 0, then a
            			// separator and the password change item at the end.
            			if (menu.getActionCommand().equals("UTILITY_MENU")) {
            				itemconn = new JCheckBoxMenuItem(new ServicesConnectionOnLineFunc(model));
            				menu.add(itemconn,0);
            				menu.addSeparator();
            				JMenuItem itemcng = new JMenuItem(new ChangePasswordFunc(model));
            				menu.add(itemcng);
            			}
            		}
			}
            if (model instanceof GeoReportViewManagerModel) {
            	SystemProperties.getSystemResourceBundle();
            	model.beforeShowView();
            	JMenu menu = null;
            	Iterator iter = model.getViewModel().getMenuList();
            	while (iter.hasNext()) {
            		menu = (JMenu) iter.next();
            		// The services item is added at menu position 0, and the function button group
            		// is rebuilt so that this item comes first.
            		if (menu.getActionCommand().equals("FUNCTIONS_MENU")) {
            			JRadioButtonMenuItem item = new JRadioButtonMenuItem(new ServicesFunc((GeoReportViewManagerModel)model));
                		//Posizione di default (utilizzata anche per la selezione)
                		menu.add(item,0);
                    	//Spostamento in coda di tutti gli altri
                    	ArrayList btList = new ArrayList();
                    	// The elements are copied into a list before removal, so the group is not
                    	// changed while its enumeration is still being read. Re-adding gives the
                    	// order: new item, then the old buttons in their original order.
                    	Enumeration elements = model.getViewModel().getFunctionGroup().getElements();
                    	while (elements.hasMoreElements())
                        	btList.add(elements.nextElement());
                    	Iterator btIter = btList.iterator();
                    	while (btIter.hasNext())
                        	model.getViewModel().getFunctionGroup().remove((AbstractButton)btIter.next());
                    	model.getViewModel().getFunctionGroup().add(item);
                    	btIter = btList.iterator();
                    	while (btIter.hasNext())
                        	model.getViewModel().getFunctionGroup().add((AbstractButton)btIter.next());
                	}
                	// Builds a station-filter submenu whose radio items share one ButtonGroup, so
                	// only one filter is selected at a time; "all" starts selected.
                	if (menu.getActionCommand().equals("VIEW_MENU")) {
                		ButtonGroup bgrp = new ButtonGroup();
                		//FILTRO PER LE STAZIONI ABILITATE
                		JMenu menuItem = new JMenu(new StationViewFilterFunc((GeoReportViewManagerModel)model, "ALL", "station.filter.field"));
                		menu.add(menuItem);
                		JRadioButtonMenuItem rmenuItem = new JRadioButtonMenuItem(new StationViewFilterFunc((GeoReportViewManagerModel)model, "ALL", "station.filter.field.all"));
                		rmenuItem.setSelected(true);
                		menuItem.add(rmenuItem);
                		menu.add(menuItem);
                		bgrp.add(rmenuItem);
                		String prop;
                		// Each system property whose key starts with "station.filter.field" adds
                		// one radio item, using the key as its label key and the property value as
                		// the filter. The items follow the enumeration order of the keys, with no
                		// sorting.
                		for (Enumeration enumeration = SystemProperties.keys(); enumeration.hasMoreElements();) {
                			prop = (String) enumeration.nextElement();
                			if (prop.startsWith("station.filter.field")) {
                				rmenuItem = new JRadioButtonMenuItem(new StationViewFilterFunc((GeoReportViewManagerModel)model, (String) SystemProperties.getProperty(prop), prop));
                				menuItem.add(rmenuItem);
                				bgrp.add(rmenuItem);
                			}
                		}
                	}
            	}
            }
		}
	}
	
}
