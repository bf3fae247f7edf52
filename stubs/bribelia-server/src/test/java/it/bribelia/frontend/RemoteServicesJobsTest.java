package it.bribelia.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.bribelia.entity.GeoEntity;
import it.bribelia.entity.hpm.impl.OmogeneousAreaLombBean;
import it.bribelia.entity.hpm.impl.StationLombBean;
import it.bribelia.frontend.connection.ConnectionException;
import it.bribelia.frontend.connection.ConnectionManager;
import it.bribelia.security.AuthenticationException;
import it.bribelia.security.AuthorizationException;
import it.bribelia.service.data.DataTable;
import it.bribelia.system.SystemProperties;
import it.bribelia.wsp.BribeliaServer;

import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ThemeReportResult;
import j3.util.XmlUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Bribelia jobs that need its server (login, connect/disconnect, change password,
 * map services, echo), through the client's own classes as the client joins them, against
 * the stand-in server started here on 127.0.0.1 with a copy of its data, and with a home whose
 * services folder holds the stand-in plug-in jar.
 */
public class RemoteServicesJobsTest {

    private static BribeliaServer server;
    private static File dataDir;
    private static File home;

    @BeforeClass
    public static void startServer() throws Exception {
        dataDir = Files.createTempDirectory("bribelia-data").toFile();
        for (String f : new String[] {"users.properties", "measurements.csv", "areas.csv", "thresholds.csv"})
            Files.copy(new File("data", f).toPath(), new File(dataDir, f).toPath());
        server = new BribeliaServer(0, dataDir);
        server.start();

        home = Files.createTempDirectory("bribelia-home").toFile();
        File config = new File(home, "config");
        config.mkdirs();
        Files.copy(new File("../../home/config/bribelia.properties").toPath(), new File(config, "bribelia.properties").toPath());
        File services = new File(home, "lib/services");
        services.mkdirs();
        Files.copy(pluginJar(), new File(services, "bribelia-service.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("app.dir.home", home.getAbsolutePath());
        assertTrue(SystemProperties.loadProperties());
        SystemProperties.setProperty("ws.system.urlbase", server.getBaseURL());
    }

    /** The plug-in jar the build made (the one on this classpath, else its module's target). */
    private static Path pluginJar() throws Exception {
        File src = new File(DataTable.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (src.isFile())
            return src.toPath();
        File[] jars = new File("../bribelia-service/target").listFiles((d, n) -> n.matches("bribelia-service-.*\\.jar"));
        assertTrue("the plug-in jar is built", jars != null && jars.length > 0);
        return jars[0].toPath();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void connect() throws Exception {
        ConnectionManager.getInstance().setConnectionStatus(ConnectionManager.CONNECTION_LOCAL);
        assertTrue(ConnectionManager.getInstance().isSystemAlive());
        ConnectionManager.getInstance().setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED, "bribelia", "bribelia");
    }

    @After
    public void disconnect() throws Exception {
        ConnectionManager.getInstance().setConnectionStatus(ConnectionManager.CONNECTION_LOCAL);
    }

    /** A good login gives the server's user; a wrong password is refused. */
    @Test
    public void loginAtStart() throws Exception {
        ConnectionManager conn = ConnectionManager.getInstance();
        assertEquals(ConnectionManager.CONNECTION_DISTRIBUTED, conn.getConnectionStatus());
        assertEquals("bribelia", conn.getCurrentUser().getName());
        assertEquals("Utente Bribelia", conn.getCurrentUser().getCompleteName());
        try {
            conn.setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED, "bribelia", "wrong");
            fail("wrong password accepted");
        } catch (AuthenticationException expected) {
        }
    }

    /** With the server unreachable the system services don't bind (local mode). */
    @Test
    public void serverUnreachable() throws Exception {
        ConnectionManager conn = ConnectionManager.getInstance();
        conn.setConnectionStatus(ConnectionManager.CONNECTION_LOCAL);
        SystemProperties.setProperty("ws.system.urlbase", "http://localhost:1/bribelia_wsp/ws");
        try {
            assertFalse(conn.isSystemAlive());
            assertFalse(ServicesManager.getInstance().isSystemServicesBind());
        } finally {
            SystemProperties.setProperty("ws.system.urlbase", server.getBaseURL());
        }
    }

    /** Disconnecting releases every service; connecting binds them again. */
    @Test
    public void connectDisconnect() throws Exception {
        ServicesManager srvManager = ServicesManager.getInstance();
        assertTrue(srvManager.isSystemServicesBind());
        assertEquals(2, countBound());
        ConnectionManager.getInstance().setConnectionStatus(ConnectionManager.CONNECTION_LOCAL);
        assertFalse(srvManager.isSystemServicesBind());
        assertEquals(0, countBound());
        assertNullUser();
        try {
            ConnectionManager.getInstance().setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED);
            fail("distributed without credentials");
        } catch (ConnectionException expected) {
        }
        connect();
        assertEquals(2, countBound());
    }

    /** After a change the old password fails, the new one logs in, and the file has it. */
    @Test
    public void changePassword() throws Exception {
        ConnectionManager conn = ConnectionManager.getInstance();
        conn.setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED, "mrossi", "rossi2026");
        SecurityService sec = (SecurityService) ServicesManager.getInstance().getSecurityService();
        try {
            sec.userChangePassword("mrossi", "wrong", "nuova2026");
            fail("wrong old password accepted");
        } catch (AuthenticationException expected) {
        }
        sec.userChangePassword("mrossi", "rossi2026", "nuova2026");
        try {
            conn.setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED, "mrossi", "rossi2026");
            fail("old password still accepted");
        } catch (AuthenticationException expected) {
        }
        conn.setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED, "mrossi", "nuova2026");
        assertEquals("mrossi", conn.getCurrentUser().getName());
        String users = new String(Files.readAllBytes(new File(dataDir, "users.properties").toPath()), StandardCharsets.UTF_8);
        assertTrue(users.contains("mrossi=nuova2026;Mario Rossi;"));
    }

    /**
     * A station gives its measurements as a graph (rain: one sequence in line and bar views,
     * with the measure's thresholds; rain and snow: one sequence a measure on one value column,
     * stacked and percentage bars; wind: arrows and rose), an area every area's rain as a theme whose
     * scale J3 finds in the shipped scale database.
     */
    @Test
    public void mapServices() throws Exception {
        GraphReportResult graph = (GraphReportResult) report(new StationLombBean("ST002", "Milano Lambrate"));
        assertFalse(graph.isEmpty());
        String[][] data = graph.getData(0);
        assertEquals(graph.getColumnInfo().length, data.length);
        assertEquals(24, data[0].length);
        assertEquals("03/01/26:01", data[0][0]);
        assertEquals("Milano Lambrate", graph.getSequenceName(0));
        assertEquals(1, graph.getSequenceCount());
        assertEquals(GraphReportResult.DISPLAY_TYPE_PLOT | GraphReportResult.DISPLAY_TYPE_BAR, graph.getDisplayType());
        assertEquals(4.0f, graph.getThresholds().get("Allarme"));
        GraphReportResult stacked = (GraphReportResult) report(new StationLombBean("ST003", "Pavia Ticino"));
        assertEquals(GraphReportResult.DISPLAY_TYPE_STACKING_BAR | GraphReportResult.DISPLAY_TYPE_STACKING_PERC_BAR, stacked.getDisplayType());
        assertEquals(2, stacked.getSequenceCount());
        assertEquals("Neve", stacked.getSequenceName(1));
        assertEquals(3, stacked.getColumnInfo().length);
        assertEquals("%", stacked.getColumnInfo()[2].getMeasureUnit());
        assertEquals(java.util.Arrays.asList("4.1", "0.0"), java.util.Arrays.asList(stacked.getData(0)[1][0], stacked.getData(1)[1][0]));
        GraphReportResult wind = (GraphReportResult) report(new StationLombBean("ST005", "Rho"));
        assertEquals("Direzione", wind.getColumnInfo()[1].getName());
        assertEquals(GraphReportResult.DISPLAY_TYPE_ARROW | GraphReportResult.DISPLAY_TYPE_WIND_ROSE, wind.getDisplayType());

        ThemeReportResult theme = (ThemeReportResult) report(new OmogeneousAreaLombBean("018", "Pavia"));
        assertEquals(OmogeneousAreaLombBean.class.getName(), theme.getGeoChildClassName());
        String[][] values = theme.getData();
        assertEquals(java.util.Arrays.asList("015", "018", "097"), java.util.Arrays.asList(values[0]));
        assertEquals("18.0", values[1][1]);
        assertEquals(1, XmlUtils.openXmlFile(new File("../../home/scale/scaledatabase.xml"))
                .getElementsByTagName(theme.getReportId()).getLength());

        assertTrue(report(new StationLombBean("XX999", "Nessuna")).isEmpty());
    }

    /** Beans sent through echoObject come back as the same bean. */
    @Test
    public void echoObject() throws Exception {
        SystemService sys = (SystemService) ServicesManager.getInstance().getSystemService();
        StationLombBean back = (StationLombBean) sys.echoObject(new StationLombBean("ST001", "Milano Brera"));
        assertEquals("ST001", back.getId());
        assertEquals("Milano Brera", back.getName());
    }

    /**
     * The session rule: a service call of a session with no user fails with
     * AuthorizationException; the proxy then forgets the session ID and learns a new one from the
     * next answer, so a new login works (here after a server restart, which loses every session).
     */
    @Test
    public void sessionClearedOnAuthorizationException() throws Exception {
        int port = server.getPort();
        server.stop();
        server = new BribeliaServer(port, dataDir);
        server.start();
        ConnectionManager conn = ConnectionManager.getInstance();
        conn.setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED, "bribelia", "bribelia");
        // the login went to a new session whose ID the proxy did not take: it keeps the old one
        try {
            report(new StationLombBean("ST001", "Milano Brera"));
            fail("a call on a lost session was authorized");
        } catch (AuthorizationException expected) {
        }
        conn.setConnectionStatus(ConnectionManager.CONNECTION_DISTRIBUTED, "bribelia", "bribelia");
        assertFalse(report(new StationLombBean("ST001", "Milano Brera")).isEmpty());
    }

    private static j3.frontend.result.ReportResult report(GeoEntity entity) throws Exception {
        for (Enumeration e = ServicesManager.getInstance().getServicesList(); e.hasMoreElements();) {
            Service srv = (Service) e.nextElement();
            if (srv.isRemoteServiceBind() && srv instanceof ReportableGeoEntityService
                    && ((ReportableGeoEntityService) srv).isAvailableFor(entity)) {
                ReportableGeoEntityService one = ((ReportableGeoEntityService) srv).buildReportableGeoEntityService(entity);
                assertFalse(one.hasMoreServiceDataModel());
                return one.getReport().getReportResult();
            }
        }
        fail("no service for " + entity);
        return null;
    }

    private static int countBound() {
        int n = 0;
        for (Enumeration e = ServicesManager.getInstance().getServicesList(); e.hasMoreElements();)
            if (((Service) e.nextElement()).isRemoteServiceBind())
                n++;
        return n;
    }

    private static void assertNullUser() {
        assertEquals(null, ConnectionManager.getInstance().getCurrentUser());
    }
}
