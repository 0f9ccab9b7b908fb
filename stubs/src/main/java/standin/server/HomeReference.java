// Stand-in for a remote EJB home reference of the application server: the name of a bean of the stand-in server.
package standin.server;

import java.io.Serializable;

/** What the naming context binds under "ejb/NAME"; narrowing it gives the home. */
final class HomeReference implements Serializable {

    private static final long serialVersionUID = 1L;

    final String beanName;

    HomeReference(String beanName) {
        this.beanName = beanName;
    }

    public String toString() {
        return "ejb/" + beanName + " (stand-in server)";
    }
}
