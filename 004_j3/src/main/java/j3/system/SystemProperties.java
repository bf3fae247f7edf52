package j3.system;

import com.fennovik.util.SimpleResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * <p>Gestione delle proprietà necessarie per l'avvio dell'applicazione.</p>
 * <p>Classe statica contenente le seguenti proprietà precaricate:</p>
 * <ul>
 *   <li>{@link #DIR_HOME} directory dell'applicazione</li>
 *   <li>{@link #DIR_CONFIG} directory di configurazione dell'applicazione</li>
 * </ul>
 * <p>La directory di configurazione contiene tutti i file che permettono di definire
 * in maniera stabile tutti i valori di configurazione dell'applicazione.</p>
 * <p>In questa classe sono anche presenti una serie di costanti che definiscono
 * i nomi delle proprietà.</p>
 */

public class SystemProperties {

   /**
    * The user preferences node name under the user root.
    */
   public static final String APPLICATION_PREFERENCES =	"J3";
    /** Chiave della proprietà della directory in cui saranno
     * archiviati i file di configurazione: {@value #DIR_CONFIG} */
    public static final String DIR_CONFIG = "app.dir.config";
	
    private static SimpleResourceBundle systemResourceBundle;

    /** Chiave della proprietà della directory di base: {@value #DIR_HOME} */
    public static final String DIR_HOME = "app.dir.home";

    /**
     * Values use '|' as the path separator, and addProperties turns it into the platform
     * separator.
     */
    public static final char FILE_SEPARATOR = '|';

    private static Properties properties;

    /** Chiave della proprietà relativa al nome dell'applicazione: {@value #PROPERTY_APP_NAME} */
    public static final String PROPERTY_APP_NAME =  "j3.app.name";

    /** Chiave della proprietà necessaria a conoscere il formato del separatore di directory:
     *  {@value #PROPERTY_FILE_SEPARATOR} */
    public static final String PROPERTY_FILE_SEPARATOR = "file.separator";

    static {
      // One store shared by the whole JVM. Every load adds to it and never clears it.
      properties = new Properties();
	}

	private static boolean loadConfigFiles() {
	  // The config directory is resolved under home, so loadHomeProperties must run first.
	  File configDir = new File(
		getProperty(DIR_HOME), getProperty(DIR_CONFIG));

	  if (configDir.exists()) {
		File[] listFiles = configDir.listFiles(getFileNameConfigFilter());
		Properties props;

		// Files are read in listFiles order, so a key in a later file overrides the same key in an
		// earlier one.
		for (int i = 0; i < listFiles.length; i++) {
			props = loadPropertiesFile(listFiles[i]);
			// A file that fails to load gives null, which addProperties ignores, so the file is
			// skipped.
			addProperties(props);
		}
	  } else {
		Logger.getLogger("j3.system").log(Priority.ERROR,
			"La directory che dovrebbe contenere i file di configurazione " +
			getProperty(DIR_CONFIG) + " non esiste.");

		return false;
	  }
	  return true;
	}

	// la directory di base viene letta dalla proprietà di sistema app.dir.home
	private static boolean loadHomeProperties() {
	  // Only the -Dapp.dir.home system property is read. Without it, loading stops here.
	  String appHome = System.getProperty(DIR_HOME);

	  if (appHome == null) return false;
	  Properties props = new Properties();

	  props.setProperty(DIR_HOME, appHome);
	  // Relative name, joined to home by new File(parent, child).
	  props.setProperty(DIR_CONFIG, "config");

	  addProperties(replaceFileSeparators(props));
	  return true;
	}

	/**
	 * Metodo principale che effettua l'aggiunta delle proprietà generali dell'applicazione.
	 *
	 * @param addprop java.util.Properties
	 */
	public static void addProperties(Properties addprop) {
	  if (addprop == null) return;

	  String key, val;
	  // Rewrites the caller's Properties in place. Running it again is harmless once no '|' is
	  // left.
	  addprop = replaceFileSeparators(addprop);

	  Enumeration e = addprop.propertyNames();

	  while (e.hasMoreElements()) 
	  {
		key = (String)e.nextElement();
		val = addprop.getProperty(key);
		// Overwrites existing keys, so the last value added wins.
		properties.setProperty(key, val);
	  }
	}

	/**
	 * Pulisce l'oggetto Properties dalla presenza del carattere {@link #FILE_SEPARATOR}
	 * e lo sostituisce con il separatore di sistema.
	 * @param props Properties
	 * @return Properties
	 */
	private static Properties replaceFileSeparators(Properties props) {
	  String key, val;
	  Enumeration e = props.propertyNames();

	  while (e.hasMoreElements()) {
		key = (String)e.nextElement();
		val = props.getProperty(key);
		// Only the first char of file.separator is used. On Windows "data|maps" becomes
		// "data\maps".
		val = val.replace(FILE_SEPARATOR,
            System.getProperty(PROPERTY_FILE_SEPARATOR).toCharArray()[0]);
		props.setProperty(key, val);
	  }
	  return props;
	}

	public static FilenameFilter getFileNameConfigFilter() {
	  return new FilenameFilter() {
		public boolean accept(File dir, String name) {
		  // Matches the suffix case-insensitively, so "A.PROPERTIES" is accepted.
		  return name.toLowerCase().endsWith(".properties");
		}
	  };
	}

	public static String getProperty(final String key, final String defaultValue) {
	  return properties.getProperty(key, defaultValue);
	}

	public static String getProperty(String key) {
	  return properties.getProperty(key);
	}
	
	/**
	 * <p>Ritorna l'oggetto contenente
	 * le informazioni relative alla lingua caricata sul sistema.</p>
	 */
	public static ResourceBundle getSystemResourceBundle() {
    // Built once and cached. The app name is read at the first call, so later changes to it are
    // not seen.
    if(systemResourceBundle != null) return systemResourceBundle;
	  systemResourceBundle = new SimpleResourceBundle("j3.system.resources.system");
    systemResourceBundle.addString(PROPERTY_APP_NAME, getProperty(PROPERTY_APP_NAME));
	  return systemResourceBundle;
	}
	
	public static Preferences getUserPreferences() {
		return Preferences.userRoot().node(APPLICATION_PREFERENCES);
	}
	
	public static boolean loadProperties() {
	  // Order matters: the config files are found through the home properties.
	  if (!loadHomeProperties()) return false;
	  if (!loadConfigFiles()) return false;
	  return true;
	}

	/**
	 * Returns null when the file cannot be read, after logging the error.
	 */
	private static Properties loadPropertiesFile(File propsFile) {
	  Properties props = null;

	  try {
		FileInputStream fis = new FileInputStream(propsFile);
		try {
		  Properties tmp = new Properties();
		  tmp.load(fis);
		  props = tmp;
		} finally {
		  fis.close();
		}
	  } catch (IOException e) {
		Logger.getLogger("j3.system").log(Priority.ERROR,
			"SystemProperties:loadPropertiesFile exception: " + e);
		e.printStackTrace();
	  }

	  return props;
	}
	
	public static void loadUserPreferences() 
	{
	}
	
	public static void setProperty(String key, String defaultValue) 
	{
	  // Stored directly, without the '|' replacement that addProperties does.
	  properties.setProperty(key, defaultValue);	
	}
}
