/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import org.apache.axis.handlers.SimpleSessionHandler;

/**
 * Stand-in Bribelia server: Axis's SimpleSessionHandler (header
 * {http://xml.apache.org/axis/session}sessionID, xsd:long) with sessions kept for an hour of
 * inactivity instead of a minute.
 */
public class SessionHandler extends SimpleSessionHandler {
    public SessionHandler() {
        setDefaultSessionTimeout(3600);
    }
}
