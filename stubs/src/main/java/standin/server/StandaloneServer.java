// Stand-in for the repository server run on its own: starts the stand-in server in a process of its own, serving HTTP on this machine.
package standin.server;

import java.io.File;

/**
 * Starts the stand-in server (StandinServer) outside the designer, over the store of the folder
 * standin.server.data (target/launch/server when not set) and the users of the file
 * standin.server.users (stubs/server/users.properties when not set), both relative to the current
 * folder. It serves its web application (StandinHttp) at the port of the repository prefix of the
 * settings until the process is stopped. Run it while no designer runs over the same store.
 */
public final class StandaloneServer {

    private StandaloneServer() {
    }

    public static void main(String[] args) {
        if (System.getProperty(StandinServer.DATA_PROPERTY) == null) {
            System.setProperty(StandinServer.DATA_PROPERTY, new File("target/launch/server").getAbsolutePath());
        }
        if (System.getProperty(StandinServer.USERS_PROPERTY) == null) {
            System.setProperty(StandinServer.USERS_PROPERTY, new File("stubs/server/users.properties").getAbsolutePath());
        }
        StandinServer.get();
        System.out.println("The stand-in server runs over " + System.getProperty(StandinServer.DATA_PROPERTY) + " (stop it with Ctrl+C)");
    }
}
