/*
 * Checks SimpleUserProfile's role set: granting the same role twice keeps one entry, revoking a
 * role that was never granted leaves the set unchanged, and after the last revoke both hasRole and
 * the roles enumeration report no roles.
 */
package it.bribelia.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.bribelia.security.Role;

import org.junit.Test;

/**
 * SimpleUserProfile grant/revoke/hasRole, with roles equal by id whatever the case.
 */
public class UserProfileRolesTest {

    @Test
    public void grantHasRoleRevoke() {
        // A new profile starts with no roles, so hasRole is false before any grant.
        SimpleUserProfile profile = new SimpleUserProfile("p1");
        assertFalse(profile.hasRole(Role.ROLE_ADMIN));

        profile.grant(new SimpleRole("admin"));
        profile.grant(Role.ROLE_ADMIN); // same role: granted once
        assertTrue(profile.hasRole(Role.ROLE_ADMIN));
        assertEquals(1, profile.getRolesList().size());
        // Only the granted role matches; an id that was never granted does not.
        assertFalse(profile.hasRole(new SimpleRole("USER")));

        profile.revoke(new SimpleRole("USER")); // not granted: nothing changes
        assertEquals(1, profile.getRolesList().size());
        profile.revoke(Role.ROLE_ADMIN);
        assertFalse(profile.hasRole(new SimpleRole("admin")));
        // The enumeration is checked too, so roles() and getRolesList() must agree once the set is
        // empty.
        assertFalse(profile.roles().hasMoreElements());
    }
}
