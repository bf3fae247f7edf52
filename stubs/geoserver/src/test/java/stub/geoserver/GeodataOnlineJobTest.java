package stub.geoserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import j3.geodata.manage.ChangedLocalDBException;
import j3.geodata.manage.GeoDataSystemInterface;
import j3.report.J3GeoSystemManager;
import j3.system.GeoSystem;
import j3.system.HostApplicationSimulator;
import j3.system.SystemProperties;

import java.awt.GraphicsEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * J3 turns the geodata server on against the stand-in (Jini lookup, GeoService, FTP on
 * 127.0.0.1), takes the server's descriptor and covers, downloads the shapefiles and the raster
 * tfw zip over FTP, and goes off line again. Each test works on its own copy of the shipped home/.
 */
public class GeodataOnlineJobTest {

	private static File home;

	@Before
	public void copyHome() throws Exception {
		home = Files.createTempDirectory("j3home").toFile();
		Path from = new File("../../home").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path t = home.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(t);
				else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		System.setProperty("app.dir.home", home.getAbsolutePath());
		assertTrue(SystemProperties.loadProperties());
	}

	private static File local(String path) {
		return new File(home, "geodata/" + path);
	}

	@Test
	public void onLineUpdatesCoversAndDownloadsFiles() throws Exception {
		File prov = local("vector/lombardia/lombardia/prov.shp");
		for (String ext : new String[] { "shp", "shx", "dbf" })
			local("vector/lombardia/lombardia/prov." + ext).delete();
		GeoServerStandIn server = new GeoServerStandIn(new File("data"), GeoServerStandIn.homeConfig());
		server.start();
		try {
			GeoDataSystemInterface sys = new GeoDataSystemInterface();
			sys.setGeoVectorService(sys.getGeoVectorServicesList()[0]);
			sys.setGeoRasterService(sys.getGeoRasterServicesList()[0]);
			try {
				sys.setOnLine(true);
			} catch (ChangedLocalDBException changed) {
				// the server's descriptors are newer than the local ones
			}
			assertTrue(sys.isConnectionEnabled());
			assertTrue(read(local("vector/lombardia/DataBaseDescriptor.xml")).contains("ftp://127.0.0.1/vector/lombardia"));

			assertEquals(3, sys.loadGeoLayerInfoVector("lombardia").length);
			assertTrue(read(local("vector/lombardia/lombardia/Cover.xml")).contains("01/06/2026"));
			File[] shp = sys.getVectorDataProvider().getShapeFile("prov", "lombardia");
			assertEquals(prov.getCanonicalFile(), shp[0].getCanonicalFile());
			assertArrayEquals(Files.readAllBytes(new File("data/ftp/vector/lombardia/prov.shp").toPath()),
					Files.readAllBytes(prov.toPath()));

			File tfw = local("raster/ortofoto/milano/milano.tfw");
			tfw.delete();
			assertNotNull(sys.loadGeoLayerInfoRaster("milano"));
			assertTrue("tfw unzipped from the downloaded zip", tfw.isFile());
			// going on line again updates the loaded cover: the tfw is deleted and downloaded anew
			sys.setOnLine(false);
			sys.setOnLine(true);
			assertTrue(sys.isConnectionEnabled());
			assertTrue("tfw unzipped from the zip downloaded again", tfw.isFile());

			assertFalse(sys.setOnLine(false));
			assertFalse(sys.isConnectionEnabled());
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverStoppedStaysOffLineWithLocalData() throws Exception {
		GeoDataSystemInterface sys = new GeoDataSystemInterface();
		sys.setGeoVectorService(sys.getGeoVectorServicesList()[0]);
		assertFalse(sys.setOnLine(true));
		assertFalse(sys.isConnectionEnabled());
		assertEquals(3, sys.loadGeoLayerInfoVector("lombardia").length);
		assertTrue(local("vector/lombardia/lombardia/stazioni.shp").isFile());
	}

	/** J3 started on its own, then the geodata server turned on: the changed geodata is reported. */
	@Test
	public void j3GoingOnLineReportsChangedGeodata() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		new HostApplicationSimulator().startup();
		J3GeoSystemManager j3 = GeoSystem.getJ3GeoSystemManager();
		assertFalse(j3.isConnected());
		GeoServerStandIn server = new GeoServerStandIn(new File("data"), GeoServerStandIn.homeConfig());
		server.start();
		try {
			try {
				j3.setConnected(true);
				fail("the newer server covers are not reported as changed geodata");
			} catch (ChangedLocalDBException changed) {
				// GeodataConnectionOnLineFunc shows j3.geo.changelocaldb1-4 for it
			}
			assertTrue(j3.isConnected());
			assertTrue(read(local("vector/lombardia/lombardia/Cover.xml")).contains("01/06/2026"));
			j3.setConnected(false);
			assertFalse(j3.isConnected());
		} finally {
			server.stop();
		}
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}
}
