package com.alvilin.client.delegate.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Finds the server's resources (EJB homes, JMS and JDBC factories) through JNDI, for one user on
 * one server. The default instance serves the server the client signed on to; other servers get
 * their own instance from getInstance. Lookups are cached until clearCache or cleanup. When
 * credentials are bound, the context is opened with the user's credentials, the user is logged in
 * through JAAS and the homes handed out by proxyEJBHome run their calls as that user.
 */
public class ServiceLocator {

    private static final Logger logger = Logger.getLogger(ServiceLocator.class.getName());

    /** JAAS configuration used to log the user in when credentials are bound. */
    private static final String LOGIN_CONFIGURATION = "WSLogin";

    private static String defaultUser;
    private static String defaultPassword;
    private static String defaultProviderUrl;
    /**
     * Read whenever a locator connects, logs in or proxies a home. Changing it affects only later
     * calls, including those on existing locators.
     */
    private static boolean bindCredentials;
    /**
     * Built lazily under the class lock. Null again after resetServiceLocator.
     */
    private static ServiceLocator defaultInstance;
    /**
     * Keyed by user, provider URL and repo service URL; guarded by the class lock.
     */
    private static final Map<String, ServiceLocator> instances = new HashMap<String, ServiceLocator>();

    private final String user;
    private final String password;
    private final String providerUrl;
    private final String repoServiceUrl;
    private InitialContext context;
    private Subject subject;
    /**
     * Guarded by its own lock, since clearCache does not take the instance lock.
     */
    private final Map<String, Object> cache = new HashMap<String, Object>();

    private ServiceLocator(String user, String password, String providerUrl, String repoServiceUrl) {
        this.user = user;
        this.password = password;
        this.providerUrl = providerUrl;
        this.repoServiceUrl = repoServiceUrl;
    }

    /**
     * The locator for the default server and user. Built on first use; when credentials are bound
     * the user is authenticated then, so bad credentials fail here.
     */
    public static synchronized ServiceLocator getDefaultInstance() throws ServiceLocatorException {
        if (defaultInstance == null) {
            // The default instance has no repo service URL.
            ServiceLocator locator = new ServiceLocator(defaultUser, defaultPassword, defaultProviderUrl, null);
            // Connected before being stored, so a failed connect leaves no instance and the next
            // call tries again.
            locator.connect();
            defaultInstance = locator;
        }
        return defaultInstance;
    }

    public static ServiceLocator getInstance(String user, String password, String providerUrl) throws ServiceLocatorException {
        return getInstance(user, password, providerUrl, null);
    }

    /**
     * One locator per user, server and repository service URL; the same arguments give the same
     * instance.
     */
    public static synchronized ServiceLocator getInstance(String user, String password, String providerUrl, String repoServiceUrl)
            throws ServiceLocatorException {
        // The password is left out of the key and checked below. Null parts appear as the text
        // "null".
        String key = user + '\n' + providerUrl + '\n' + repoServiceUrl;
        ServiceLocator locator = instances.get(key);
        // A changed password gets a new locator that takes the old one's place in the map.
        if (locator == null || !equal(locator.password, password)) {
            locator = new ServiceLocator(user, password, providerUrl, repoServiceUrl);
            // Stored only after a successful connect.
            locator.connect();
            instances.put(key, locator);
        }
        return locator;
    }

    /**
     * Sets the default user and server; the default instance is built anew on its next use.
     */
    public static synchronized void resetServiceLocator(String user, String password, String providerUrl) {
        defaultUser = user;
        defaultPassword = password;
        defaultProviderUrl = providerUrl;
        // Closing failures are only logged; the default instance is dropped either way.
        if (defaultInstance != null) {
            try {
                defaultInstance.cleanup();
            } catch (NamingException e) {
                logger.log(Level.FINE, "Closing the naming context failed", e);
            }
            defaultInstance = null;
        }
    }

    public static String getDefaultUser() {
        return defaultUser;
    }

    public static String getDefaultPassword() {
        return defaultPassword;
    }

    public static String getDefaultProviderUrl() {
        return defaultProviderUrl;
    }

    public static boolean isBindCredentials() {
        return bindCredentials;
    }

    public static void setBindCredentials(boolean bind) {
        bindCredentials = bind;
    }

    public static Subject getDefaultSubject() throws ServiceLocatorException {
        return getDefaultInstance().getSubject();
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    /** URL of the server's HTTP services, or null when not known. */
    public String getRepoServiceUrl() {
        return repoServiceUrl;
    }

    /**
     * The subject this locator works as: the logged in user when credentials are bound, else the
     * subject of the current access control context (may be null).
     */
    public synchronized Subject getSubject() throws ServiceLocatorException {
        // Only the JAAS login result is cached. The other branch reads the access control context
        // on every call.
        if (subject == null) {
            if (bindCredentials && user != null) {
                try {
                    LoginContext login = new LoginContext(LOGIN_CONFIGURATION, new CallbackHandler() {
                        public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
                            for (Callback callback : callbacks) {
                                if (callback instanceof NameCallback) {
                                    ((NameCallback) callback).setName(user);
                                } else if (callback instanceof PasswordCallback) {
                                    ((PasswordCallback) callback).setPassword(password == null ? new char[0] : password.toCharArray());
                                } else {
                                    // The login configuration may ask only for name and password;
                                    // any other callback fails the login.
                                    throw new UnsupportedCallbackException(callback);
                                }
                            }
                        }
                    });
                    login.login();
                    subject = login.getSubject();
                } catch (LoginException e) {
                    throw new ServiceLocatorException(e);
                }
            } else {
                // Not stored in subject, so a later call may see a different caller's subject.
                return Subject.getSubject(java.security.AccessController.getContext());
            }
        }
        return subject;
    }

    public synchronized Object lookup(String name) throws NamingException {
        synchronized (cache) {
            Object found = cache.get(name);
            // A null result is not remembered: cache.get gives null again, so the name is looked
            // up anew each time.
            if (found == null) {
                found = getContext().lookup(name);
                cache.put(name, found);
            }
            return found;
        }
    }

    /** Looks the name up and narrows the result to the given type. */
    @SuppressWarnings("unchecked")
    public <T> T lookup(String name, Class<T> type) throws NamingException {
        // Narrowing is needed for RMI-IIOP stubs, where a plain cast can fail. A mismatching type
        // throws ClassCastException.
        return (T) PortableRemoteObject.narrow(lookup(name), type);
    }

    /**
     * Returns the home as is, or, when credentials are bound, a proxy of it whose calls (and the
     * calls on the beans it creates) run as this locator's subject.
     */
    @SuppressWarnings("unchecked")
    public <T> T proxyEJBHome(T home) throws ServiceLocatorException {
        if (!bindCredentials || home == null) {
            return home;
        }
        return (T) asSubject(home, getSubject());
    }

    private static Object asSubject(final Object target, final Subject subject) {
        // Only the interfaces the class itself declares are proxied, not those of its
        // superclasses.
        Class<?>[] interfaces = target.getClass().getInterfaces();
        // With no subject or no interface the target is returned as is, and its calls run as the
        // caller.
        if (subject == null || interfaces.length == 0) {
            return target;
        }
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, new InvocationHandler() {
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                try {
                    Object result = Subject.doAs(subject, new PrivilegedExceptionAction<Object>() {
                        public Object run() throws Exception {
                            try {
                                return method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                // Hands the bean's own exception to the caller instead of the
                                // reflection wrapper; Errors stay wrapped.
                                if (e.getCause() instanceof Exception) {
                                    throw (Exception) e.getCause();
                                }
                                throw e;
                            }
                        }
                    });
                    // Remote results, such as beans created by the home, are wrapped as well, so
                    // their calls also run as the subject.
                    return result instanceof Remote ? asSubject(result, subject) : result;
                } catch (PrivilegedActionException e) {
                    // doAs wraps checked exceptions; this unwraps them so the proxy throws what
                    // the method threw.
                    throw e.getException();
                }
            }
        });
    }

    /** Forgets the cached lookups, e.g. after the server was restarted. */
    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /** Forgets the cached lookups and closes the naming context. */
    public synchronized void cleanup() throws NamingException {
        clearCache();
        if (context != null) {
            try {
                context.close();
            } finally {
                // Cleared even when close fails, so the next lookup opens a new context.
                context = null;
            }
        }
    }

    private void connect() throws ServiceLocatorException {
        try {
            getContext();
            // Logging in here makes bad credentials fail when the locator is built, not on first
            // use.
            if (bindCredentials) {
                getSubject();
            }
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    private synchronized InitialContext getContext() throws NamingException {
        if (context == null) {
            Hashtable<String, Object> env = new Hashtable<String, Object>();
            // Without a URL the naming provider's defaults (system properties, jndi.properties)
            // apply.
            if (providerUrl != null) {
                env.put(Context.PROVIDER_URL, providerUrl);
            }
            if (bindCredentials && user != null) {
                env.put(Context.SECURITY_PRINCIPAL, user);
                // A null password is sent as an empty string.
                env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
            }
            context = env.isEmpty() ? new InitialContext() : new InitialContext(env);
        }
        return context;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
