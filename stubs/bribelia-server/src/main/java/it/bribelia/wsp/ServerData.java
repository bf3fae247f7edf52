/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in Bribelia server: the users and data the services answer from, loaded from the data
 * folder when the server starts. Axis builds the service objects itself, so they reach the data
 * here.
 */
public class ServerData {
    private static UserStore users;
    private static DataStore data;

    private ServerData() {
    }

    static synchronized void init(File dataDir) throws IOException {
        users = new UserStore(new File(dataDir, "users.properties"));
        data = new DataStore(new File(dataDir, "measurements.csv"), new File(dataDir, "areas.csv"),
                new File(dataDir, "thresholds.csv"));
    }

    static synchronized UserStore getUsers() {
        return users;
    }

    static synchronized DataStore getData() {
        return data;
    }
}
