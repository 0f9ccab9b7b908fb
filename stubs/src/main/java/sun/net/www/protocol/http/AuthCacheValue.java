// Stand-in for the JDK's internal HTTP authentication cache (not exported from java.base since Java 9; with --add-exports java.base/sun.net.www.protocol.http=ALL-UNNAMED the JDK's own class is used at run time): holder of the process-wide cache; only the members this project calls.
package sun.net.www.protocol.http;

public abstract class AuthCacheValue {
    protected static AuthCache cache = new AuthCacheImpl();

    public static void setAuthCache(AuthCache map) {
        cache = map;
    }
}
