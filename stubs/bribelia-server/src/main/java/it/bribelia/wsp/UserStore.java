/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import it.bribelia.security.AuthenticationException;
import it.bribelia.security.impl.SimpleUser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in Bribelia server: the users and their passwords, from a file of lines
 * "user=password;complete name;email" ('#' starts a comment). A password change rewrites the
 * user's line in the file.
 */
public class UserStore {
    private final File file;

    public UserStore(File file) throws IOException {
        this.file = file;
        if (!file.isFile())
            throw new IOException("users file not found: " + file.getAbsolutePath());
    }

    /** The user, when the password is the user's; AuthenticationException otherwise. */
    public synchronized SimpleUser authenticate(String username, String password) throws AuthenticationException {
        String[] entry = find(username);
        if (entry == null || password == null || !entry[1].equals(password))
            throw new AuthenticationException("Invalid user or password");
        SimpleUser user = new SimpleUser(username, username);
        user.setCompleteName(entry.length > 2 ? entry[2] : username);
        user.setEmail(entry.length > 3 ? entry[3] : "");
        user.setDescription("Utente " + username);
        return user;
    }

    /** Checks the old password, then writes the new one back to the file. */
    public synchronized void changePassword(String username, String oldPassword, String newPassword) throws AuthenticationException {
        authenticate(username, oldPassword);
        if (newPassword == null || newPassword.length() == 0 || newPassword.indexOf(';') != -1)
            throw new AuthenticationException("Invalid new password");
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                String[] entry = parse(lines.get(i));
                if (entry != null && entry[0].equals(username)) {
                    StringBuilder sb = new StringBuilder(username).append('=').append(newPassword);
                    for (int j = 2; j < entry.length; j++)
                        sb.append(';').append(entry[j]);
                    lines.set(i, sb.toString());
                }
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new IllegalStateException("users file not written: " + ex.getMessage());
        }
    }

    /** {user, password, complete name, email} of the user's line, or null. */
    private String[] find(String username) {
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] entry = parse(line);
                if (entry != null && entry[0].equals(username))
                    return entry;
            }
            return null;
        } catch (IOException ex) {
            throw new IllegalStateException("users file not read: " + ex.getMessage());
        }
    }

    private static String[] parse(String line) {
        line = line.trim();
        int eq = line.indexOf('=');
        if (line.startsWith("#") || eq <= 0)
            return null;
        String[] rest = line.substring(eq + 1).split(";", -1);
        String[] entry = new String[rest.length + 1];
        entry[0] = line.substring(0, eq).trim();
        System.arraycopy(rest, 0, entry, 1, rest.length);
        return entry;
    }
}
