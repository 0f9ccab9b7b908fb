/*
 * Runs the retrieve and install deployment package tools against an HTTP server on a loopback
 * port, which DeploymentPackages.serve sets up once for the whole class. Every test shares that
 * server and the port string read after it starts, and each test writes its packages into its own
 * temporary folder. The tests cover four cases. A successful retrieve is checked by the snapshot
 * id in the written file, a refused retrieve by the message logged for it, and an install with a
 * wrong password by its HTTP 401 status. The last test follows a redirect to a second server,
 * which must not receive the credentials.
 */
package com.alvilin.processinstaller.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.InstallationPackageHelper;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.server.DeploymentPackages;
import standin.server.StandinServer;

/**
 * The deployment package tools against the stand-in server's deployment package paths of a process
 * center and a process server, served on a free port of this machine.
 */
public class DeploymentPackageToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static HttpServer http;
    private static String port;

    @BeforeClass
    public static void startServer() throws Exception {
        // The users file is set before StandinServer.get() is first called below, and only when
        // the property is absent, so a value given from outside the test takes precedence.
        if (System.getProperty(StandinServer.USERS_PROPERTY) == null) {
            System.setProperty(StandinServer.USERS_PROPERTY, new File("stubs/server/users.properties").getAbsolutePath());
        }
        // Port 0 lets the system pick a free port on the loopback address; the port actually bound
        // is only known after start, so it is read there and kept as the string the tools take.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        DeploymentPackages.serve(http, StandinServer.get());
        http.start();
        port = String.valueOf(http.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Stops with no delay once all tests of the class have run, releasing the shared port.
        http.stop(0);
    }

    /** Retrieve writes the package of the named snapshot, the seeded System Data toolkit's 1.0. */
    @Test
    public void retrieveWritesThePackageOfTheSnapshot() throws Exception {
        File file = new File(tmp.getRoot(), "twsys.zip");
        new RetrieveDeploymentPackageTool("localhost", port, "author", "author").execute("TWSYS", null, "1.0", "offline", file.getPath());
        // The written file is checked only by the prefix of the snapshot id that
        // InstallationPackageHelper reads from it.
        assertTrue(InstallationPackageHelper.getSnapshotId(file).startsWith("2064."));
    }

    /** A process app the process center does not have is refused; the tool logs that as a sentence naming it. */
    @Test
    public void aFailedRetrieveIsLoggedAsASentenceNamingTheApp() throws Exception {
        try {
            new RetrieveDeploymentPackageTool("localhost", port, "author", "author").execute("NOPE", null, "1.0", "offline", new File(tmp.getRoot(), "nope.zip").getPath());
            fail("retrieved a package of no process app");
        } catch (AlraNoException e) {
            // as RetrieveDeploymentPackageTool.main logs it
            String logged = WLELoggerUtils.getMessage(Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"),
                    "PROCESS_SERVER_SRC_CLNT_FAILURE_TO_RETRIEVE_PKG", e.getMessage());
            // The message key is formatted with the exception message as its argument. The result
            // must begin with the fixed sentence and name the app as processApp=NOPE somewhere
            // within it.
            assertTrue(logged, logged.startsWith("Cannot retrieve the deployment package: ") && logged.contains("processApp=NOPE"));
        }
    }

    /** Install sends the package to the process server, which refuses a wrong password. */
    @Test
    public void installRefusesAWrongPassword() throws Exception {
        File file = new File(tmp.getRoot(), "twsys.zip");
        // Install reads the package from this file, so it is retrieved first with valid
        // credentials.
        new RetrieveDeploymentPackageTool("localhost", port, "author", "author").execute("TWSYS", null, "1.0", "offline", file.getPath());
        try {
            // The wrong password must end in an AlraNoException whose message carries HTTP 401.
            // The later install with the right password must then succeed, which shows the refusal
            // came from the password and not from the package.
            new InstallProcessAppPackageTool("localhost", port, "author", "wrong").execute(file.getPath(), "PackageInstalled");
            fail("installed with a wrong password");
        } catch (AlraNoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("HTTP 401"));
        }
        new InstallProcessAppPackageTool("localhost", port, "author", "author").execute(file.getPath(), "PackageInstalled");
    }

    /** A process center that sends the retrieve on to another server does not hand that server the password. */
    @Test
    public void theSignInGoesToTheNamedServerAlone() throws Exception {
        final List<String> signIns = new ArrayList<String>();
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The second server records the Authorization header of each request it receives and
        // answers 401 with a Basic challenge, so a client that resends credentials on a challenge
        // would get the chance to.
        other.createContext("/", exchange -> {
            signIns.add(exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"other\"");
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        HttpServer center = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The first server answers every request with a 302 whose Location points at the second
        // server's port.
        center.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://localhost:" + other.getAddress().getPort() + "/package");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        other.start();
        center.start();
        try {
            new RetrieveDeploymentPackageTool("localhost", String.valueOf(center.getAddress().getPort()), "author", "author")
                    .execute("TWSYS", null, "1.0", "offline", new File(tmp.getRoot(), "moved.zip").getPath());
            fail("retrieved a package from a server that refuses everyone");
        } catch (AlraNoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("HTTP 401"));
        } finally {
            // Both servers are stopped in finally so that a failed assertion does not leave them
            // bound.
            center.stop(0);
            other.stop(0);
        }
        // Exactly one request reached the second server, and it had no Authorization header, so
        // the credentials were sent neither with the redirect nor after the 401 challenge.
        assertEquals(Arrays.asList((String) null), signIns);
    }
}
