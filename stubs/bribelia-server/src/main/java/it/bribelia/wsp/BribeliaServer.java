/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.axis.transport.http.AxisServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in for the Bribelia web-service server: Axis 1.4's AxisServlet in an embedded Jetty
 * listening on 127.0.0.1, under /bribelia_wsp/ws/, so that the client's ws.system.urlbase
 * (http://localhost:8080/bribelia_wsp/ws) and CommTest's URLs reach it. The services
 * (WSSystemService, WSSecurityService, WSStationService, WSAreaService) are deployed by the
 * server-config.wsdd beside this class, copied at start into a temporary WEB-INF where
 * AxisServlet looks for it. Users and data are read from a data folder (users.properties,
 * measurements.csv, areas.csv, thresholds.csv).
 *
 * Usage: BribeliaServer [port [dataDir]], by default 8080 and stubs/bribelia-server/data.
 */
public class BribeliaServer {
    public static final String CONTEXT_PATH = "/bribelia_wsp";
    public static final String SERVLET_PATH = "/ws/*";
    public static final String DEFAULT_DATA_DIR = "stubs/bribelia-server/data";

    private final int port;
    private final File dataDir;
    private Server jetty;
    private File webDir;

    public BribeliaServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        BribeliaServer server = new BribeliaServer(port, dataDir);
        server.start();
        System.out.println("Bribelia stand-in server at " + server.getBaseURL() + "/WSSystemService (data: "
                + dataDir.getAbsolutePath() + ")");
        server.jetty.join();
    }

    /** Loads the data, then serves; port 0 takes a free port. */
    public void start() throws Exception {
        ServerData.init(dataDir);
        webDir = Files.createTempDirectory("bribelia-wsp").toFile();
        File webInf = new File(webDir, "WEB-INF");
        webInf.mkdirs();
        copy(getClass().getResourceAsStream("server-config.wsdd"), new File(webInf, "server-config.wsdd"));

        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath(CONTEXT_PATH);
        context.setResourceBase(webDir.getAbsolutePath());
        context.addServlet(new ServletHolder("axis", new AxisServlet()), SERVLET_PATH);
        jetty.setHandler(context);
        jetty.start();
    }

    public void stop() throws Exception {
        if (jetty != null)
            jetty.stop();
        if (webDir != null) {
            new File(webDir, "WEB-INF/server-config.wsdd").delete();
            new File(webDir, "WEB-INF").delete();
            webDir.delete();
        }
    }

    /** The port the server listens on (the one taken when started with 0). */
    public int getPort() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    /** The client's ws.system.urlbase for this server. */
    public String getBaseURL() {
        return "http://localhost:" + getPort() + CONTEXT_PATH + "/ws";
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (InputStream is = in; OutputStream os = new FileOutputStream(to)) {
            is.transferTo(os);
        }
    }
}
