package it.bribelia.frontend;

import it.bribelia.system.SystemProperties;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Questa classe si occupa di instanziare i servizi all'interno del livello Frontend
 * I servizi vengono ricercati e caricati all'interno della directory <code>app.dir.lib.services</code>
 *
 * @see it.bribelia.frontend.ServicesManager
 */
public class ServicesLocator {

    /** Estenzione per i file di tipo JAR */
    public static final String FILE_EXT_JAR = ".jar";
    /** Indica il nome della proprietà che specifica la directory contenente le librerie */
    public static final String PROPERTY_DIR_LIBSERVICES = "app.dir.lib.services";
    /** Protocollo JAR */
    public static final String PROTOCOL_JAR = "jar";
    /** Prefisso del protocollo JAR */
    public static final String PROTOCOL_PREFIX_JAR = "!/";




    /**
     * Costruttore
     */
    private ServicesLocator() {
        super();
    }

    /**
     * Carica le classi indicate nelle voci del manifest dei file JAR
     * a partire dai percorsi contenuti negli URL analizzati
     *
     * @param listResources Lista degli URL di tipo file dove ricercare le classi
     *
     * @return Un array delle classi caricate
     */
    private static Class[] extractServicesClass(URL[] listResources) {
        // The array keeps the input order, so each jar: URL sits at the same index as the file URL
        // it wraps.
        URL[] listJARResources = new URL[listResources.length];
        try {
            for (int i=0; i < listJARResources.length; i++) {
                // Wrapping the file URL as a jar: URL whose entry part is empty makes
                // openConnection return a JarURLConnection on the archive root. That connection is
                // how the manifest gets read. For example, file:/app/lib/a.jar becomes
                // jar:file:/app/lib/a.jar!/.
                listJARResources[i] = new URL(PROTOCOL_JAR, "", listResources[i].toExternalForm() + PROTOCOL_PREFIX_JAR);
            }
        } catch(MalformedURLException exc) {
            Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
            frontLogger.log(Priority.WARN, "Error while loading services library", exc);
            // One malformed URL drops every archive, so the result is empty rather than partial.
            return new Class[0];
        }
        
        Vector classList = new Vector();
        // A single loader searches all archives, so a class in one JAR can resolve classes found
        // in another.
        URLClassLoader clsLoader = new URLClassLoader(listJARResources);
        for (int i=0; i < listJARResources.length; i++) {
            try {
                JarURLConnection conn = (JarURLConnection)listJARResources[i].openConnection();
                Manifest mf = conn.getManifest();
                if (mf != null) {
                    // The names of the manifest's per-entry sections are loaded as class names,
                    // and the main attributes are ignored. A name that is not a binary class name,
                    // such as a.b.Foo, ends in ClassNotFoundException and is only logged.
                    Object[] classNames = mf.getEntries().keySet().toArray();
                    for (int j=0; j < classNames.length; j++) {
                        try {
                            classList.addElement( (Class)clsLoader.loadClass((String)classNames[j]) );
                        } catch(ClassNotFoundException exc) {
                            Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
                            frontLogger.log(Priority.WARN, "Error while loading services library", exc);
                        }
                    }
                }
            } catch(IOException exc) {
                Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
                frontLogger.log(Priority.WARN, "Error while loading services library", exc);
            }
        }

        Class[] classes = new Class[classList.size()];
        for (int i=0; i < classList.size(); i++) {
            classes[i] = (Class)classList.elementAt(i);
        }
        return classes;
    }

    /**
     * Ritorna la lista di classi dei servizi caricate dai file JAR presenti
     * nella directory <code>app.dir.lib.services</code> relativa a <code>app.dir.home</code>
     *
     * @return La lista delle classi dei servizi
     */
    public static Class[] getListServicesClass() {
        URL[] listResources = getListServicesResource();
        if (listResources.length == 0) {
            return new Class[0];
        }
        return extractServicesClass(listResources);
    }

    /**
     * Ritorna gli URL di tipo FILE delle risorse contenute in formato
     * file JAR nella directory <code>app.dir.lib.services</code> relativa a <code>app.dir.home</code>
     * Se la proprietà <code>app.dir.home</code> non esiste la ricerca
     * sarebbe fatta all'interno del path relativo <code>app.dir.lib.services</code>
     *
     * @return Una lista di oggetti di tipo <code>URL</code>
     */
    private static URL[] getListServicesResource() {
        // If app.dir.home is unset, the parent is null and the services path resolves against the
        // working directory.
        File servicesDir = new File(SystemProperties.getProperty("app.dir.home"), SystemProperties.getProperty(PROPERTY_DIR_LIBSERVICES, ""));
        File[] listFile = servicesDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The comparison ignores case, so both .jar and .JAR files are accepted.
                if (name.toLowerCase().endsWith(FILE_EXT_JAR)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // listFiles returns null when the directory is missing or cannot be read. That case is
        // treated like an empty directory.
        if (listFile == null || listFile.length == 0) {
            Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
            frontLogger.log(Priority.INFO, "Nothing services library are found");
            return new URL[0];
        }

        try {
            // listFiles gives no ordering guarantee, so the order in which services are loaded may
            // differ between platforms.
            URL[] listURL = new URL[listFile.length];
            for (int i=0; i < listURL.length; i++) {
                listURL[i] = listFile[i].toURL();
            }
            return listURL;
        } catch(MalformedURLException exc) {
            Logger frontLogger = Logger.getLogger("it.bribelia.frontend");
            frontLogger.log(Priority.WARN, "Error while loading services library", exc);
            return new URL[0];
        }
    }
}
