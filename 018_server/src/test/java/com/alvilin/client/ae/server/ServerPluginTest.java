/*
 * Signs in through ServerPlugin.authenticate against the server that StandinServerFixture names
 * through system properties, then checks what the plugin and the shared ServiceLocator record. One
 * sign-in succeeds. A wrong password and an unknown host each fail with their own message, and the
 * test reaches each root cause by walking the exception chain.
 */
package com.alvilin.client.ae.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.BuildIdentifier;

import java.math.BigDecimal;

import javax.naming.CommunicationException;
import javax.security.auth.login.FailedLoginException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Signing in to a repository server, as the login dialog does, against the stand-in server that a
 * launch starts in the designer's process (its users: stubs/server/users.properties).
 */
public class ServerPluginTest {

    /**
     * Sets the server properties once for the class; stop puts back whatever values those
     * properties had before.
     */
    @BeforeClass
    public static void standinServer() {
        StandinServerFixture.start();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    @Test
    public void aUserSignsInAndTheSessionKnowsHim() throws Exception {
        ServerPlugin plugin = new ServerPlugin();
        // same build on both sides: no version message
        assertNull(plugin.authenticate("standin://localhost", "author", "author"));
        // After a successful sign-in the plugin holds the server's build ID, the user name, and a
        // User ID numbered 1.
        assertEquals(BuildIdentifier.getBuildId(), plugin.getServerBuildId());
        assertEquals("author", plugin.getUsername());
        assertEquals(ID.get(POType.User, BigDecimal.ONE), plugin.getUserId());
        // The sign-in also reaches the process-wide default ServiceLocator.
        assertEquals("author", ServiceLocator.getDefaultInstance().getUser());
    }

    @Test
    public void aRefusedSignInOrAnUnreachableServerTellsWhichItWas() throws Exception {
        ServerPlugin plugin = new ServerPlugin();
        try {
            plugin.authenticate("standin://localhost", "author", "wrong");
            fail("wrong password");
        } catch (AlraNoException e) {
            assertEquals(Messages.authenticate_failedLogin, e.getMessage());
            // Pins the message text itself, not only the constant it comes from.
            assertEquals("The user name or password is not valid.", Messages.authenticate_failedLogin);
            assertSame(FailedLoginException.class, rootCause(e).getClass());
        }
        try {
            // A host other than localhost fails with a CommunicationException at the root instead
            // of a login failure.
            plugin.authenticate("standin://elsewhere:9080", "author", "author");
            fail("no server there");
        } catch (AlraNoException e) {
            assertEquals(Messages.authenticate_communicationsProblem, e.getMessage());
            assertSame(CommunicationException.class, rootCause(e).getClass());
        }
        // nobody signed in
        assertNull(plugin.getUsername());
        assertNull(plugin.getServerBuildId());
    }

    /**
     * Follows getCause down to the innermost throwable; the second check ends the walk when a
     * throwable names itself as its cause.
     */
    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null && t.getCause() != t)
            t = t.getCause();
        return t;
    }
}
