// Stand-in for the JDK's internal HTTP authentication cache (not exported from java.base since Java 9; with --add-exports java.base/sun.net.www.protocol.http=ALL-UNNAMED the JDK's own class is used at run time): the cache type; only the members this project calls.
package sun.net.www.protocol.http;

public interface AuthCache {
}
