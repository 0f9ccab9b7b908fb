package com.alvilin.client.ae.server;

import com.alvilin.client.delegate.common.ServiceLocator;

import java.io.File;
import java.util.Properties;

import javax.security.auth.login.Configuration;

/**
 * Names the stand-in repository server for the tests, as launch/run.sh does for a launch: its naming
 * context, sign-in (users of stubs/server/users.properties) and remote-object delegate.
 */
public final class StandinServerFixture {

    /**
     * Property name and value pairs. The files resolve against the working directory when the
     * class loads, so tests must run where stubs/server exists.
     */
    private static final String[][] SERVER = {
        {"java.naming.factory.initial", "standin.server.StandinContextFactory"},
        {"java.security.auth.login.config", new File("stubs/server/jaas.config").getAbsolutePath()},
        {"standin.server.users", new File("stubs/server/users.properties").getAbsolutePath()},
        {"javax.rmi.CORBA.PortableRemoteObjectClass", "standin.server.StandinRemoteObjects"}};
    /**
     * The values these properties held before start; stop restores them and clears any property
     * that was unset.
     */
    private static final Properties before = new Properties();

    private StandinServerFixture() {
    }

    public static void start() {
        // Calling start twice without stop records this fixture's own values as the earlier ones,
        // and stop then leaves them set.
        for (String[] property : SERVER) {
            if (System.getProperty(property[0]) != null)
                before.setProperty(property[0], System.getProperty(property[0]));
            System.setProperty(property[0], property[1]);
        }
        // JAAS keeps its configuration loaded; refresh makes it read the file just named in
        // java.security.auth.login.config.
        Configuration.getConfiguration().refresh();
    }

    /** Starts the stand-in and signs in as author, as the designer's login does. */
    public static void signIn() throws Exception {
        start();
        // Drops any locator from an earlier sign-in so the session is opened against this server.
        ServiceLocator.resetServiceLocator(null, null, null);
        // A version message returned here is ignored; a failed sign-in throws and fails the class
        // setup.
        new ServerPlugin().authenticate("standin://localhost", "author", "author");
    }

    public static void stop() {
        // The cached locator is dropped and credential binding turned off before the naming
        // properties go back.
        ServiceLocator.resetServiceLocator(null, null, null);
        ServiceLocator.setBindCredentials(false);
        for (String[] property : SERVER) {
            if (before.getProperty(property[0]) != null)
                System.setProperty(property[0], before.getProperty(property[0]));
            else
                System.clearProperty(property[0]);
        }
        // Emptied so the next start records fresh earlier values.
        before.clear();
    }
}
