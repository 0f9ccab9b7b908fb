// Stand-in for the application server's naming service: the designer's stand-in repository server, in-process.
package standin.server;

import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Named by java.naming.factory.initial. The provider URL must name this machine with the scheme
 * standin (standin://localhost) or be unset; any other server is out of reach.
 */
public class StandinContextFactory implements InitialContextFactory {

    public static final String SCHEME = "standin://";

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Object url = environment == null ? null : environment.get(Context.PROVIDER_URL);
        // The application server's naming service reaches the host the URL names; this stub
        // refuses any host but this machine.
        if (url != null && !isThisMachine(url.toString())) {
            throw new CommunicationException("The stand-in server answers only at " + SCHEME + "localhost, not at " + url);
        }
        return new StandinContext(environment);
    }

    static boolean isThisMachine(String url) {
        if (!url.startsWith(SCHEME)) {
            return false;
        }
        String host = url.substring(SCHEME.length());
        int end = 0;
        while (end < host.length() && ":/".indexOf(host.charAt(end)) < 0) {
            end++;
        }
        host = host.substring(0, end);
        return host.isEmpty() || host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1");
    }
}
