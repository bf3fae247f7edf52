/*
 * Stand-in for the J3 geodata server, which is not part of this project. On 127.0.0.1 it starts:
 * - the Jini lookup service (Apache River's reggie, unicast only, no multicast);
 * - one GeoService per folder under <data>/vector and <data>/raster, registered with
 *   Name("GeoService") and a ServiceInfo whose name is the folder's and whose model is vector/raster;
 * - an FTP server (Apache FtpServer, port 21 as the client's FTP code uses) on a working copy of
 *   <data>/ftp, where each raster GeoService puts the tfw zip of a cover it hands out (the client
 *   deletes it after downloading it).
 * The lookup port and the FTP user and password come from ${app.dir.home}/config/*.properties.
 * Usage: GeoServerStandIn [dataDir] (default stubs/geoserver/data).
 */
package stub.geoserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationFile;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceRegistration;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.sun.jini.reggie.TransientRegistrarImpl;

/**
 * Starts the FTP server before the lookup, because startFtp sets ftpRoot and register hands that
 * folder to every FolderGeoService it makes. The FTP home is a fresh temporary copy of <data>/ftp
 * on each start, so the zips the services write never touch the data folder. Reggie's
 * configuration is built as text, then the registrar is reached by unicast on the same host and
 * port, and the vector folders are registered before the raster ones, each with a lease renewed
 * forever. A missing model folder registers nothing. In stop, a failure to destroy the lookup or
 * to unexport a service is printed and the remaining steps still run.
 */
public class GeoServerStandIn {

	public static final String HOST = "127.0.0.1";

	private final Properties config;
	private final File dataDir;
	private final List<Remote> services = new ArrayList<Remote>();
	private final LeaseRenewalManager leases = new LeaseRenewalManager();
	private Lookup lookup;
	private FtpServer ftp;
	private File ftpRoot;

	/** The lookup service: reggie kept in this process. */
	static class Lookup extends TransientRegistrarImpl {
		Lookup(Configuration c) throws Exception {
			super(c, null);
		}
	}

	public GeoServerStandIn(File dataDir, Properties config) {
		this.dataDir = dataDir;
		this.config = config;
	}

	public int lookupPort() {
		return Integer.parseInt(config.getProperty("server.jini.lookup.port", "4160"));
	}

	public void start() throws Exception {
		if (System.getSecurityManager() == null) System.setSecurityManager(new RMISecurityManager());
		System.setProperty("java.rmi.server.hostname", HOST);
		startFtp();
		String cfg = "com.sun.jini.reggie {\n"
				+ " initialMemberGroups = new String[] {};\n"
				+ " multicastInterfaces = new java.net.NetworkInterface[] {};\n"
				+ " unicastDiscoveryHost = \"" + HOST + "\";\n"
				+ " initialUnicastDiscoveryPort = " + lookupPort() + ";\n"
				+ " serverExporter = new stub.geoserver.RmiExporter();\n"
				+ "}\n";
		lookup = new Lookup(new ConfigurationFile(new StringReader(cfg), null, getClass().getClassLoader()));
		ServiceRegistrar registrar = new LookupLocator(HOST, lookupPort()).getRegistrar();
		register(registrar, "vector");
		register(registrar, "raster");
	}

	private void register(ServiceRegistrar registrar, String model) throws Exception {
		File[] dirs = new File(dataDir, model).listFiles(File::isDirectory);
		if (dirs == null) return;
		for (File dir : dirs) {
			FolderGeoService impl = new FolderGeoService(dir, ftpRoot);
			Remote proxy = UnicastRemoteObject.exportObject(impl, 0);
			services.add(impl);
			Entry[] attrs = { new Name("GeoService"),
					new ServiceInfo(dir.getName(), "stand-in", "stand-in", "1.0", model, "") };
			ServiceRegistration reg = registrar.register(new ServiceItem(null, proxy, attrs), Lease.FOREVER);
			leases.renewUntil(reg.getLease(), Lease.FOREVER, null);
			System.out.println("GeoService " + dir.getName() + " (" + model + ") registered");
		}
	}

	private void startFtp() throws Exception {
		ftpRoot = Files.createTempDirectory("geoserver-ftp").toFile();
		copy(new File(dataDir, "ftp").toPath(), ftpRoot.toPath());
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(HOST);
		listener.setPort(Integer.parseInt(System.getProperty("geoserver.ftp.port", "21")));
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(config.getProperty("server.ftp.uid", "anonymous"));
		user.setPassword(config.getProperty("server.ftp.pwd", ""));
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		List<Authority> auth = new ArrayList<Authority>();
		auth.add(new WritePermission());
		user.setAuthorities(auth);
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
		System.out.println("FTP on " + HOST + " serving " + ftpRoot);
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) return;
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(t);
				else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public void stop() {
		try {
			if (lookup != null) lookup.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Remote r : services) {
			try {
				UnicastRemoteObject.unexportObject(r, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ftp != null) ftp.stop();
	}

	/** Reads ${app.dir.home}/config/*.properties, as J3 does. */
	public static Properties homeConfig() throws IOException {
		Properties p = new Properties();
		File[] files = new File(System.getProperty("app.dir.home", "home"), "config")
				.listFiles((d, n) -> n.endsWith(".properties"));
		if (files != null) for (File f : files) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			}
		}
		return p;
	}

	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 0 ? args[0] : "stubs/geoserver/data");
		new GeoServerStandIn(data, homeConfig()).start();
		System.out.println("Geodata server stand-in ready on " + HOST);
	}
}
