package j3.geodata.util;

import com.sun.glf.goodies.TransformExt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Poor technical class to provide the current transformation classes.
 * The defined transformations and util will be read from the properties file.
 * 	
 */

public class TransformManager {

	/**
	 * The single instance is created in the static initializer, and every public static method
	 * delegates to it.
	 */
	private static TransformManager instance = null;
	/**
	 * This Class is cached lazily by loadProperties and used to find both property files next to
	 * this class.
	 */
	static Class transformManagerClass;

	//The current transfomation name
	private String currentTransformName = null;
	//Les propriétés chargées des définition des transformation
	private Properties geoProperties = null;
	//Contiendre tous les objects de transformation.
	//La clé est le nom de transformation. P.ex : SYSTEM->GK
	private Hashtable transforms = null;
	//Contiendre tous les objects d'utilisation pour transformer les données.
	//La clé est le nom de transformation.
	private Hashtable transformUtils = null;
	//Contiendre tous les facteurs pour transformer les coordonnées.
	//La clé est le nom de transformation.
	private Hashtable xFactors = null;
	private Hashtable yFactors = null;
	//Contiendre les noms de tous les transfomation en listes
	private String[] transformNames = null;
	//Tous les listeners pour le changement de la transformation.
	private Vector transformChangeListeners = null;

	static {
		// Order matters: loadProperties fills the names, utils and factors and sets
		// currentTransformName first, then its class mapping is instantiated.
		instance = new TransformManager();
		instance.loadTransformClasses(instance.loadProperties());
	}

	/**
	 * Only empty tables are created here; all content comes from the static initializer.
	 */
	private TransformManager() {
		geoProperties = new Properties();
		transforms = new Hashtable();
		transformUtils = new Hashtable();
		xFactors = new Hashtable();
		yFactors = new Hashtable();
		transformChangeListeners = new Vector();
	}

	/**
	 * Add a TransformChangeListener
	 * @param tcl The listener
	 */
	private void addListener(TransformChangeListener tcl) {
		// The Vector allows duplicates, so adding the same listener twice stores it twice;
		// removeElement drops only the first occurrence.
		transformChangeListeners.addElement(tcl);
	}

	public static void addTransformChangeListener(TransformChangeListener tcl) {
		instance.addListener(tcl);
	}

	// Class.forName() that reports a missing class as NoClassDefFoundError
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception is turned into an Error, so a missing class escapes the
			// IOException and NumberFormatException handlers in loadProperties.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * get all properties names.
	 * @return The enumeration of the property names.
	 */
	private Enumeration getPropertyNames() {
		// The keys are the transform names listed in defgeodata.properties, not the "from->to"
		// keys of geodata.properties.
		return geoProperties.keys();
	}

	/**
	 * Sucht nach der Property der <i>key</i> Name.
	 * @param key The property name to look for.
	 * @return the value of the key name's property.
	 */
	private String getGeoSystemProperty(String key) {
		return geoProperties.getProperty(key);
	}

	/**
	 * find the TransformExt class registered under the key "aktsys->tarsys".
	 * @param aktsys The first projection system name of the key.
	 * @param tarsys The second projection system name of the key.
	 * @return the TransformExt class
	 */
	private TransformExt findTransform(
		String aktsys,
		String tarsys) {
		TransformExt ext = null;
		// Null is returned unless a current transformation was loaded, even though the key does
		// not use it. For example, " SYSTEM " and "GK" give "SYSTEM->GK".
		if (aktsys != null && tarsys != null && currentTransformName != null) {
			String key = aktsys.trim().concat("->").concat(tarsys.trim());
			ext = (TransformExt) transforms.get(key);
		}
		return ext;
	}

	/**
	 * find the TransformExt class from the given projection system
	 * to the current transformation.
	 * @param tarsys The projection system name to transform from.
	 * @return the TransformExt class
	 */
	private TransformExt findTransform(String tarsys) {
		TransformExt ext = null;
		if (tarsys != null && currentTransformName != null) {
			// For example, tarsys "SYSTEM" with current "GK" gives "SYSTEM->GK". The current name
			// is already trimmed when it is read.
			String key =
				tarsys.trim().concat("->").concat(currentTransformName);
			ext = (TransformExt) transforms.get(key);
		}
		return ext;
	}

	/**
	 * static method to call getPropertyNames().
	 */
	public static Enumeration getAvailableTransformName() {
		return instance.getPropertyNames();
	}

	/**
	 * static method to call getCurrentTransformName().
	 */
	public static String getCurrentTransform() {
		return instance.getCurrentTransformName();
	}

	/**
	 * static method to call getCurrentUtil().
	 */
	public static TransformUtil getCurrentTransformUtil() {
		return instance.getCurrentUtil();
	}

	/**
	 * static method to call getCurrentXFactorValue().
	 */
	public static double getCurrentXFactor() {
		return instance.getCurrentXFactorValue();
	}

	/**
	 * static method to call getCurrentYFactorValue().
	 */
	public static double getCurrentYFactor() {
		return instance.getCurrentYFactorValue();
	}

	/**
	 * static method to call getGeoSystemProperty(String).
	 */
	public static String getGeoSystem(String key) {
		return instance.getGeoSystemProperty(key);
	}

	/**
	 * static method to call findTransform(String,String).
	 */
	public static TransformExt getTransform(
		String aktsys,
		String tarsys) {
		return instance.findTransform(aktsys, tarsys);
	}

	/**
	 * static method to call findTransform(String).
	 */
	public static TransformExt getTransform(String tarsys) {
		return instance.findTransform(tarsys);
	}

	/**
	 * get the name of the current transformation.
	 */
	private String getCurrentTransformName() {
		if (currentTransformName == null) {
			// An empty string is returned instead of null when no current transformation was read.
			return "";
		}
		return currentTransformName;
	}

	/**
	 * get the util object of the current transformation.
	 */
	private TransformUtil getCurrentUtil() {
		if (currentTransformName == null) {
			return null;
		}
		// The utils and factors are keyed by the setting names from the second block of the file,
		// so a lookup succeeds only when the current name equals one of them. The result is null
		// if that util class failed to load.
		return (TransformUtil) transformUtils.get(currentTransformName);
	}

	/**
	 * get the x factor of the current transformation.
	 */
	private double getCurrentXFactorValue() {
		if (currentTransformName == null) {
			// The factor defaults to 1.0 when there is no current transformation or no factor was
			// stored.
			return 1.0;
		}
		Double xfact = (Double) xFactors.get(currentTransformName);
		if (xfact == null) {
			return 1.0;
		}
		return xfact.doubleValue();
	}

	/**
	 * get the y factor of the current transformation.
	 */
	private double getCurrentYFactorValue() {
		if (currentTransformName == null) {
			return 1.0;
		}
		Double yfact = (Double) yFactors.get(currentTransformName);
		if (yfact == null) {
			return 1.0;
		}
		return yfact.doubleValue();
	}

	/**
	 * load all classes of the TransformExt of all defined transformations in the properties file.
	 */
	private void loadTransformClasses(Properties transClasses) {
		Enumeration cnames;
		String key = null;
		String cname = null;
		try {
			// Each key "from->to" maps to a class name that is built with its no-arg constructor.
			// A failure skips only that entry, and the remaining entries are still loaded.
			cnames = transClasses.keys();
			while (cnames.hasMoreElements()) {
				key = (String) cnames.nextElement();
				cname = transClasses.getProperty(key);

				if (cname != null) {
					try {
						transforms.put(key, Class.forName(cname).newInstance());
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (Error er) {
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error er) {

		}

	}

	/**
	 * load the transformation classes from geodata.properties and the
	 * transformation settings from the defgeodata.properties file.
	 */
	private Properties loadProperties() {
		// Layout of defgeodata.properties: a count n, the current name, then blocks of n lines
		// each for names, setting names, util class names, x factors and y factors. With n = 2
		// that is 2 + 5*2 = 12 lines.
		int collen = 0;
		String val = null;
		BufferedReader in = null;
		//Die Properties für die Klassenzuordnung.
		Properties transClasses = new Properties();
		try {

			// Both names are relative, so they resolve in the package directory of this class.
			InputStream classStream =
				(transformManagerClass == null
					? (transformManagerClass =
						classForName("j3.geodata.util.TransformManager"))
					: transformManagerClass)
					.getResourceAsStream(
					"geodata.properties");
			try {
				transClasses.load(classStream);
			} finally {
				if (classStream != null) {
					classStream.close();
				}
			}
			//Die DefaultWerte der Transformation (der Inhalt der Properties-Datei)
			in = new BufferedReader(
				new InputStreamReader(
					(transformManagerClass == null
						? (transformManagerClass =
							classForName(
								"j3.geodata.util.TransformManager"))
						: transformManagerClass)
						.getResourceAsStream(
						"defgeodata.properties")));
			//Anzahl der Settings lesen
			val = in.readLine();
			if (val == null) {
				// An empty file leaves no current transformation, but the class mapping is still
				// returned.
				return transClasses;
			}
			collen = Integer.parseInt(val.trim());
			//Der Letzte aktuelle Eintrag
			val = in.readLine();
			currentTransformName = val.trim();

			//Die NamensListe
			transformNames = new String[collen];
			for (int ind = 0; ind < collen; ind++) {
				val = in.readLine();
				transformNames[ind] = val.trim();
			}

			//Der Name eines Settings
			for (int ind = 0; ind < collen; ind++) {
				val = in.readLine();
				// The setting name is stored under the listed name; every later table is keyed by
				// this setting name.
				geoProperties.setProperty(transformNames[ind], val.trim());
			}

			//Util des Settings
			for (int ind = 0; ind < collen; ind++) {
				// The try is per line, so a bad util class leaves only that entry out while the
				// reading of later lines continues.
				try {
					val = in.readLine();
					transformUtils.put(
						geoProperties.getProperty(transformNames[ind]),
						Class.forName(val.trim()).newInstance());
				} catch (Exception ex) {
				} catch (Error er) {
				}
			}

			//Die X-Faktoren
			for (int ind = 0; ind < collen; ind++) {
				val = in.readLine();
				// A malformed factor ends all further reading through the NumberFormatException
				// handler. Entries already stored are kept, and the missing factors read as 1.0.
				xFactors.put(
					geoProperties.getProperty(transformNames[ind]),
					new Double(val.trim()));
			}

			//Die Y-Faktoren
			for (int ind = 0; ind < collen; ind++) {
				val = in.readLine();
				yFactors.put(
					geoProperties.getProperty(transformNames[ind]),
					new Double(val.trim()));
			}
		} catch (IOException ioe) {
			
		} catch (NumberFormatException nfe) {
			
		} finally {
			try {
				// The reader is closed on every path, and the class mapping is returned even after
				// a partial read.
				if (in != null) {
					in.close();
				}
			} catch (IOException ioe) {
				
			}
		}
		return transClasses;
	}

	/**
	 * Remove a TransformChangeListener
	 * @param tcl The listener
	 */
	private void removeListener(TransformChangeListener tcl) {
		transformChangeListeners.removeElement(tcl);
	}

	public static void removeTransformChangeListener(TransformChangeListener tcl) {
		instance.removeListener(tcl);
	}

}
