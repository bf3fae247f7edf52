/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import it.bribelia.security.AuthenticationException;
import it.bribelia.security.AuthorizationException;
import it.bribelia.security.User;
import it.bribelia.security.impl.SimpleUser;

import org.apache.axis.MessageContext;
import org.apache.axis.session.Session;

/**
 * Stand-in Bribelia server: WSSecurityService. A login keeps the user in the Axis session
 * (SimpleSessionHandler's sessionID header), which the other services check. Failures reach the
 * client as faults "fully.qualified.ExceptionClass: message" (AuthenticationException for a bad
 * user or password, AuthorizationException for a call without a logged-in session).
 */
public class WSSecurityServiceImpl {
    static final String SESSION_USER = "bribelia.user";

    public boolean isAlive() {
        return true;
    }

    public String getID() {
        return "SECURITY_SERVICE";
    }

    public User userLogin(String username, String password) throws AuthenticationException {
        SimpleUser user = ServerData.getUsers().authenticate(username, password);
        session().set(SESSION_USER, user);
        return user;
    }

    public void userChangePassword(String username, String oldPassword, String newPassword) throws AuthenticationException {
        currentUser();
        ServerData.getUsers().changePassword(username, oldPassword, newPassword);
    }

    public void userLogout() {
        session().remove(SESSION_USER);
    }

    /** The user logged in on this call's session; AuthorizationException when none. */
    static User currentUser() {
        Session session = session();
        User user = session == null ? null : (User) session.get(SESSION_USER);
        if (user == null)
            throw new AuthorizationException("No valid session: login required");
        return user;
    }

    private static Session session() {
        return MessageContext.getCurrentContext().getSession();
    }
}
