/*
 * Runs the geo system standalone, with no real host application behind it. main builds the
 * simulator and calls startup, which configures log4j from a classpath resource, tries to install
 * the JGoodies Plastic look and feel, then obtains a J3GeoSystem through reflection on
 * j3.system.GeoSystem, passing itself as host. It then takes the offered services, forces offline
 * mode, selects index 0 for both vector and raster, and starts the system with a Msg launcher that
 * logs messages. Most host callbacks do nothing, and a shutdown request exits the JVM.
 */
package j3.system;

import com.jgoodies.plaf.FontSizeHints;
import com.jgoodies.plaf.Options;

import j3.report.ReportViewManagerModel;
import j3.util.MessageLauncher;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Vector;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

public class HostApplicationSimulator implements J3HostApplication
{
	/**
	 * Cached Class objects, filled on first use by createGeoSystem.
	 */
	static Class j3HostApplicationClass;
	static Class stringClass;

    private J3GeoSystem createGeoSystem()
    {
        try
        {
			Class geoSystemClass = Class.forName("j3.system.GeoSystem");

			// Looks up getJ3GeoSystem(J3HostApplication, String, boolean) by that exact parameter
			// list.
			Method getter = geoSystemClass.getMethod("getJ3GeoSystem", new Class[] {j3HostApplicationClass == null ? (j3HostApplicationClass = classForName("j3.system.J3HostApplication")) : j3HostApplicationClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, boolean.class});
			return (J3GeoSystem)getter.invoke(geoSystemClass, new Object[] {this, "Pippo", Boolean.FALSE});

        }catch (Exception exc)
        {
            // Any failure to load or call GeoSystem ends the process with status 1, so startup
            // never receives null.
            Logger.getLogger("j3.system").log(Priority.ERROR, "Non è stato possibile inizializzare il sistema J3.", exc);
            System.exit(1);
            return null;
        }
    }
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it escapes
	 * createGeoSystem's catch of Exception instead of being logged there.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void executeService(Frame parent, Object obj)
	{
	}
	
	public void executeService(Frame parent, int type)
	{
	}
	
	public Image getAboutImage()
	{
		// A blank 300x200 RGB image stands in for the about screen.
		return new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
	}
	
	public Collection getPreferencesPanels()
	{
		Vector prefs = new Vector();
		
		return prefs;
	}
	
    public static void main(String[] args)
    {
        HostApplicationSimulator simulator = new HostApplicationSimulator();
        simulator.startup();
    }
    
    public void requestSystemShutdown() 
    {
    	System.exit(0);
    }
	
	public void setupReportBeforeShow(ReportViewManagerModel model)
	{
	}
	
	public void startup()
	{
        // The resource path is relative to the class's package, i.e.
        // j3/system/resources/log4j.properties.
        PropertyConfigurator.configure(this.getClass().getResource("resources/log4j.properties"));

        try
        {
            // If the look and feel fails, only a warning is logged and startup continues with the
            // default one.
            UIManager.setLookAndFeel("com.jgoodies.plaf.plastic.Plastic3DLookAndFeel");
            UIManager.put("Application.useSystemFontSettings", Boolean.TRUE);
            Options.setGlobalFontSizeHints(FontSizeHints.MIXED);
            Options.setPopupDropShadowEnabled(true);
        }catch(Exception ex)
        {
            Logger.getLogger("j3.system").log(Priority.WARN, "Non è stato trovato il look&feel di sistema");
        }


        J3GeoSystem geoSystem = createGeoSystem();

        ServicesInfo inf = geoSystem.getGeoServicesAvailable();
        // Offline mode with the first vector and raster entries selected.
        inf.setOnline(false);
        inf.setVectorSelected(0);
        inf.setRasterSelected(0);

        // The boolean result of startUp is ignored.
        geoSystem.startUp(inf, new Msg());
	}
	
    /**
     * Message sink with no parent frame that writes each message to the log at INFO level.
     */
    class Msg implements MessageLauncher
    {
        public Frame getRootParent()
        {
            return null;
        }

        public void showMessage(String message)
        {
            Logger.getLogger("j3.system").log(Priority.INFO, "Messaggio::" + message);
        }
    }
}
