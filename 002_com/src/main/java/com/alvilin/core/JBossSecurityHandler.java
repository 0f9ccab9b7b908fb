package com.alvilin.core;

/**
 * Runs work against a JBoss server with the naming context factory that signs in with the
 * caller's credentials on every JNDI context it creates.
 */
public final class JBossSecurityHandler {

    private static final String INITIAL_CONTEXT_FACTORY = "java.naming.factory.initial";

    private static final String LOGIN_CONTEXT_FACTORY = "org.jboss.security.jndi.JndiLoginInitialContextFactory";

    private JBossSecurityHandler() {
    }

    /**
     * Work to run while the login context factory is in place.
     */
    public interface WorkForFactory {
        Object execute() throws Exception;
    }

    /**
     * Sets the login context factory for the JVM while the work runs, then puts the former factory
     * back. Calls are serialized because the factory is a JVM-wide setting.
     */
    public static synchronized Object useNamingContextFactory(WorkForFactory work) throws Exception {
        // Saved so that the JVM setting is restored exactly, including being absent.
        String previous = System.getProperty(INITIAL_CONTEXT_FACTORY);
        // This is JVM-wide, so every thread creating a naming context while the work runs gets the
        // login factory; synchronized serializes only the calls to this method.
        System.setProperty(INITIAL_CONTEXT_FACTORY, LOGIN_CONTEXT_FACTORY);
        try {
            return work.execute();
        } finally {
            // Cleared rather than set, since System.setProperty rejects a null value.
            if (previous == null) {
                System.clearProperty(INITIAL_CONTEXT_FACTORY);
            } else {
                System.setProperty(INITIAL_CONTEXT_FACTORY, previous);
            }
        }
    }
}
