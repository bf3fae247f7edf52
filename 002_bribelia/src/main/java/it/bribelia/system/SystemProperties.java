package it.bribelia.system;

import com.fennovik.util.SimpleResourceBundle;

import it.bribelia.util.CryptoUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Questa classe serve per rendere disponibili delle propriet&agrave; globali
 * nell'applicazione
 */
 public class SystemProperties
{
    /**
     * Name of the user-preferences node under the user root. Both this class and
     * NetworkPreferencesPanel read and write it, so renaming it leaves earlier saved proxy
     * settings unreachable.
     */
    public static final String APPLICATION_PREFERENCES = "Bribelia_WSP";

    /**
     * directory di default che deve conetere i file di configurazione
     * <code>{@link #getProperty(String)}: es. (es. properties i18n messaggi)</code>
     */
    public static final String DIR_CONFIG = "config";

    /**
     * directory di default usata per memorizzare i file di output
     * <code>{@link #getProperty(String)}: es. (es. la directory di output
     * del logging)</code>
     */
    public static final String DIR_LOG = "log";

    /**
     * chiavi usate nelle preferenze dell'utente per il proxy HTTP
     */
    public static final String PREFERENCES_PROXY = "proxy";
    /**
     * The http.* keys below are used both as preference keys and as the JVM system property names
     * that loadUserPreferences sets, so each name must match in both places.
     */
    public static final String PREFERENCES_PROXY_AUTH = "proxy.auth";
    public static final String PREFERENCES_PROXY_AUTH_PWD = "http.proxyPassword";
    public static final String PREFERENCES_PROXY_AUTH_USER = "http.proxyUser";
    public static final String PREFERENCES_PROXY_HOST = "http.proxyHost";
    public static final String PREFERENCES_PROXY_PORT = "http.proxyPort";

    public final static String PROPERTY_APP_NAME = "title.ApplicationName";
    public final static String PROPERTY_DIR_CONFIG = "app.dir.config";

    /**
     * chiave per la directory di base:
     * <code>{@link #getProperty(String)}</code>
     */
    public final static String PROPERTY_DIR_HOME = "app.dir.home";

    /**
     * When this is not given on the command line, addBaseProperties stores "true".
     */
    public final static String PROPERTY_LOG_VMERR = "app.log.vmerr";

    /**
     * carattere per indicare il files separator:
     * <code>{@link #getProperty(String)}</code>
     */
    public static final char SYMBOL_FILE_SEPARATOR = '|';


    /**
     * semplice binding per java.util.Properties. Questo oggetto fornisce un
     * interscambio transparente tra la scrittura del messaggio locale e l'uso
     * da parte del codice
     */
    private static SimpleResourceBundle i18n = null;

    /** I properties della classe */
    private static Properties properties = null;

    /**
     * The table is created when the class loads, so getProperty can be called before
     * loadProperties and returns null for any key.
     */
    static
    {
        properties = new Properties();
    }

    /**
     * aggiunge i properties generando i path al runtime. Conseguenza
     * importante, solo per i properties i path sono d tipo
     * relativo.
     * @return true solo se tutto e' andato a buon fine
     */
    private static boolean addAppProperties()
    {
        File file;
        FilenameFilter filter;

        // This relies on addBaseProperties having already stored the config directory, which is
        // why loadProperties runs that step first.
        file = new File(SystemProperties.getProperty(PROPERTY_DIR_CONFIG));
        if(!file.exists())
        {
            Logger.getLogger("it.bribelia.system").log(Priority.WARN,
                "La directory che dovrebbe contenere i file di configurazione "+
                SystemProperties.getProperty(PROPERTY_DIR_CONFIG)+
                " non esiste.");
            // Returning false makes loadProperties report failure, and no application files are
            // loaded.
            return false;
        }
        else
        {
            /**
             * carico i file presenti ed effettuo le dovute correzioni su di
             * ognuno di essi appena aggiungo le proprieta' all'oggetto
             */
            File[] files = file.listFiles(getFileNameConfigFilter());
            // listFiles gives no fixed order, so a key defined in more than one file ends up with
            // the value from whichever file is read last.
            for(int i = 0; i<files.length; i++)
            {
                // A file that cannot be read comes back as null, and addProperties ignores null,
                // so the remaining files still load.
                Properties props = loadPropertiesFile(files[i]);
                addProperties(props);
            }
            return true;
        }
    }


    /**
    * prima cosa da fare: caricare le prop. di base
     */
    private static boolean addBaseProperties()
    {
        // Only appHome can be null here. String concatenation always yields a string, so a missing
        // home turns appDirConf into "null/config" rather than null. For example, with home
        // /opt/app on Unix, appDirConf is /opt/app/config.
        String appHome = System.getProperty(PROPERTY_DIR_HOME);
        String appDirConf = System.getProperty(PROPERTY_DIR_HOME) +
            System.getProperty("file.separator") +
            DIR_CONFIG;

        if(appHome!=null && appDirConf!=null)
        {
            Properties props = new Properties();
            props.setProperty(PROPERTY_DIR_HOME,appHome);
            props.setProperty(PROPERTY_DIR_CONFIG,appDirConf);
            props.setProperty(PROPERTY_LOG_VMERR,
                              System.getProperty(PROPERTY_LOG_VMERR,
                                                 Boolean.TRUE.toString()));
            // The filter runs again inside addProperties, but no '|' remains after this first
            // pass, so the second pass changes nothing.
            addProperties(filterProperties(props));
            return true;
        }
        return false;
    }


    /**
     * aggiunge le properties fornite ed opercorregge il filesparat. Su
     * solaris il separator di default h lo '/' su win ahim&egrave; il '\'
     * cos&igrave; si dovrebbero fare modifiche in
     * <code>{@link #getProperty(String)}</code> per agganciare il virtual fs
     */
    public static void addProperties(Properties addprop)
    {
        // A null argument is a no-op.
        if(addprop==null) return;
        // The caller's object is rewritten in place, not copied.
        addprop = filterProperties(addprop);
        Enumeration e = addprop.propertyNames();
        while(e.hasMoreElements())
        {
            String key = (String) e.nextElement();
            String val = addprop.getProperty(key);
            // A later call replaces the earlier value for the same key.
            properties.setProperty(key, val);
        }
    }


    /**
     * sostituisce nei valori il simbolo SYMBOL_FILE_SEPARATOR con il
     * separatore di file del sistema
     */
    private static Properties filterProperties(Properties props)
    {
        Enumeration e = props.propertyNames();
        while(e.hasMoreElements())
        {
            String key = (String) e.nextElement();
            String val = (String) props.getProperty(key);
            // Every value is rewritten, not only paths. Only the first character of file.separator
            // is used. For example, "config|msg" becomes "config/msg" on Unix and "config\msg" on
            // Windows.
            val = val.replace(SYMBOL_FILE_SEPARATOR,
                              System.getProperty("file.separator").
                              toCharArray()[0]);
            props.setProperty(key, val);
        }
        return props;
    }


    /**
     * filtro per i file di properties dell'applicazione
     */
    public static FilenameFilter getFileNameConfigFilter()
    {
        return new FilenameFilter(){
                    public boolean accept(File dir, String name)
                    {
                        // The match ignores case, so "App.PROPERTIES" is also accepted.
                        return name.toLowerCase().endsWith(".properties");
                    }
               };
    }


    /**
     * <p><b>Nota</b></p> <blockquote> necessario per la completa gestione per
     * tutti i sistemi alla <code>java.util.Properties</code>. In pratica
     * il tutto puo' esere sviluppato per avere una gestione del filesystem
     * virtuale. </blockquote>
     * @param key String
     */
    public static String getProperty(String key, String defaultValue)
    {
        return (String) SystemProperties.properties.getProperty(key,
            defaultValue);
    }


    /**
     * <p><b>Nota</b></p> <blockquote> necessario per la completa gestione per
     * tutti i sistemi alla <code>java.util.Properties</code>. In pratica
     * il tutto puo' esere sviluppato per avere una gestione del filesystem
     * virtuale. </blockquote>
     * @param key String
     */
    public static String getProperty(String key)
    {
        return properties.getProperty(key);
    }


    /**
     * Recupera l'oggetto che si occupa di la gestione i18n fornito he ad un
     * oggetto <code>java.util.ResourceBundle</code>
     */
    public static ResourceBundle getSystemResourceBundle()
    {
        // The bundle is built on the first call and reused afterwards.
        if(i18n!=null) return i18n;

        i18n = new SimpleResourceBundle(
          "it.bribelia.resources.bribelia");
        return i18n;
    }


    /**
     * Recupera il nodo delle preferenze dell'utente per l'applicazione
     */
    public static Preferences getUserPreferences()
    {
        // Preferences.node creates the node if it does not exist. Callers that must not create it
        // check nodeExists on the root first.
        return Preferences.userRoot().node(
          APPLICATION_PREFERENCES);
    }

    /**
     * Recupero un'enumerazione di tutti i nomi di chiave
     * @return Enumeration
     */
    public static Enumeration keys()
    {
        return properties.keys();
    }


    /**
     * carica le propiriet&agrave; da utilizzare nel'applicazione
     */
    public static boolean loadProperties()
    {
        // The order is required: the base step defines the config directory that the application
        // step reads.
        if(!addBaseProperties()) return false;
        if(!addAppProperties()) return false;
        return true;
    }

    /**
     * carica le properties contenute nel file passato; null in caso di errore
     */
    private static Properties loadPropertiesFile(File propsFile)
    {
        Properties props = null;

        try
        {
            FileInputStream fis = new FileInputStream(propsFile);
            try
            {
                Properties tmp = new Properties();
                tmp.load(fis);
                // props is assigned only after load succeeds, so a read error returns null rather than
                // a partly filled table.
                props = tmp;
            }
            finally
            {
                fis.close();
            }
        }
        catch(IOException e)
        {
            Logger.getLogger("it.bribelia.system").log(Priority.WARN,
                "Si sono verificati problemi nella lettura dei files d " +
                "configurazione",e);
        }
        return props;
    }

    /**
     * imposta nelle proprieta' di sistema i parametri del proxy HTTP letti
     * dalle preferenze dell'utente
     * @todo : GERARCHIZZARE:
     *  deve essere resa messa sotto qualche bel pattern o qualche altro
     *  automatismo
     */
     public static void loadUserPreferences()
     {
         /**
          * vedi anche NetworkPreferencesPanel
          */
         Preferences pref = Preferences.userRoot();
         try
         {
          // If nothing has ever been saved, the JVM system properties are left exactly as they
          // were, including any proxy set on the command line.
          if(!pref.nodeExists(APPLICATION_PREFERENCES)) return;
         }
         catch (BackingStoreException ex)
         {
          Logger.getLogger("it.bribelia.system").log(Priority.WARN,
          "Si sono verificati problemi nell'accesso alle preferences",ex);
          return;
         }

         // This is the live system property table, so the put and remove calls below take effect
         // for the whole JVM immediately.
         Properties prop = System.getProperties();

         pref = pref.node(APPLICATION_PREFERENCES);

         /**
          * non pu essere usato il metodo getBoolean perche va in
          * InvalidPreferencesFormatException
          */
         String str = pref.get(SystemProperties.PREFERENCES_PROXY,"");
         // An empty value means false, and so does any text other than "true" in any case.
         // getBoolean is avoided for the reason noted above.
         boolean proxye = str.equals("") ? false : Boolean.valueOf(str).booleanValue();

         if(proxye)
         {
          String hostprx = pref.get(SystemProperties.PREFERENCES_PROXY_HOST,"");
          prop.put(SystemProperties.PREFERENCES_PROXY_HOST,hostprx);

          String portprx = pref.get(SystemProperties.PREFERENCES_PROXY_PORT,"");
          prop.put(SystemProperties.PREFERENCES_PROXY_PORT,portprx);

          Logger.getLogger("it.bribelia.system").log(Priority.DEBUG,
           "Proxy HTTP enabled");
         }
         else
         {
          // Removing the keys also clears any proxy that was set on the command line.
          prop.remove(SystemProperties.PREFERENCES_PROXY_HOST);
          prop.remove(SystemProperties.PREFERENCES_PROXY_PORT);
          Logger.getLogger("it.bribelia.system").log(Priority.DEBUG,
           "Proxy HTTP disabled");
         }

         /**
          * non pu essere usato il metodo getBoolean perche va in
          * InvalidPreferencesFormatException
          */
         str = pref.get(SystemProperties.PREFERENCES_PROXY_AUTH,"");
         boolean auth = str.equals("") ? false : Boolean.valueOf(str).booleanValue();


         // Credentials are published only when both the proxy and authentication are enabled.
         if(auth && proxye)
         {
          String authusr = pref.get(SystemProperties.PREFERENCES_PROXY_AUTH_USER,"");
          // The password is stored as encrypted bytes; a missing entry passes an empty array to
          // decrypt. new String uses the default charset, which must match the getBytes call in
          // NetworkPreferencesPanel.storePreferences.
          String authpwd = new String (CryptoUtilities.decrypt(pref.getByteArray(SystemProperties.
                                                  PREFERENCES_PROXY_AUTH_PWD,
                                                  new byte[0])));

          prop.put(SystemProperties.PREFERENCES_PROXY_AUTH_USER,authusr);
          prop.put(SystemProperties.PREFERENCES_PROXY_AUTH_PWD,authpwd);
          Logger.getLogger("it.bribelia.system").log(Priority.DEBUG,
           "Proxy HTTP AUTH enabled");
         }
         else
         {
          prop.remove(SystemProperties.PREFERENCES_PROXY_AUTH_USER);
          prop.remove(SystemProperties.PREFERENCES_PROXY_AUTH_PWD);
          Logger.getLogger("it.bribelia.system").log(Priority.DEBUG,
           "Proxy HTTP AUTH disabled");
         }
     }



    /**
     * imposta la propriet&agrave;. <blockquote>
     *
     * <p><b>Nota</b></p> </blockquote>
     * <blockquote>
     *
     * <p>necessario per la completa gestione per tutti i sistemi alla
     * <code>java.util.Properties</code>. In pratica il tutto puo' esere
     * sviluppato per avere una gestione del filesystem virtuale.
     * </blockquote>
     * @param key String
     */
    public static void setProperty(String key,String defaultValue)
    {
        // Unlike addProperties, this stores the value as given, with no '|' substitution.
        properties.setProperty(key,defaultValue);
    }


    /**
     * Authenticator that answers every request with the same fixed credentials.
     */
    private static final class Auth extends Authenticator
    {

      private final PasswordAuthentication _password;

      public Auth(String user, String password)
      {
          // The password must not be null here.
          _password = new PasswordAuthentication(user,password.toCharArray());
      }

      protected PasswordAuthentication getPasswordAuthentication()
      {
        return _password;
      }


    }


}
