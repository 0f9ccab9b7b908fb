/*
 * Checks that the tracking delegate, whether built from a service locator or from a server
 * address, runs each remote call as create, call and remove on a bean obtained through the JNDI
 * home. It also checks that a failure in the bean comes back as a BusinessDelegateException whose
 * cause is the bean's exception. The static block routes RMI-IIOP narrowing to a plain cast, and
 * each test installs the Naming factory as the initial context factory so that the home lookup
 * reaches dynamic proxies. Every proxy invocation is appended to the shared CALLS list, which each
 * test clears and then compares in order, and the previous factory property is put back after each
 * test.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.tracking.Trace;
import com.alvilin.server.ejb.tracking.TraceHome;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.rmi.CORBA.PortableRemoteObjectDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The tracking delegates call the server's beans: each call creates the bean through the home it
 * looks up, calls it and removes it, and hands failures back as business delegate exceptions. Here
 * the naming service holds a stand-in bean that records what is asked of it.
 */
public class TraceDelegateDefaultTest {

    /**
     * Static because JNDI creates the Naming factory from its class name, so a shared list is the
     * only place the test can read what the proxies recorded.
     */
    private static final List<String> CALLS = new ArrayList<String>();
    /**
     * The bean returns exactly this id from "received", so assertSame can prove that the delegate
     * hands back the bean's own result.
     */
    private static final ID<POType.Perf.LoadTrace> TRACE = ID.get(POType.Perf.LoadTrace, new BigDecimal(12));

    /** The naming service of the test server: "ejb/Trace" is a home of beans that fail on "bad" ids. */
    public static class Naming implements InitialContextFactory {
        /**
         * Builds a fresh bean proxy, home proxy and context on every call; the context answers
         * only lookup("ejb/Trace") and returns null for any other name or method.
         */
        public Context getInitialContext(Hashtable<?, ?> environment) {
            Trace bean = (Trace) Proxy.newProxyInstance(Trace.class.getClassLoader(), new Class[] { Trace.class },
                    (proxy, method, args) -> {
                        // Records the method name plus its last argument, so received(type,
                        // "sync-1") becomes "received sync-1" and loaded(TRACE, true) becomes
                        // "loaded true"; a call with no arguments, such as remove, records the
                        // name alone.
                        CALLS.add(method.getName() + (args == null ? "" : " " + args[args.length - 1]));
                        // Only the last argument decides failure, so
                        // received(DEFINITION_LOAD_TYPE, "bad") throws while every other call
                        // succeeds.
                        if (args != null && "bad".equals(args[args.length - 1]))
                            throw new AlraNoException("rejected");
                        // Every method except "received" returns null, which is enough for remove
                        // and loaded.
                        return method.getName().equals("received") ? TRACE : null;
                    });
            TraceHome home = (TraceHome) Proxy.newProxyInstance(TraceHome.class.getClassLoader(), new Class[] { TraceHome.class },
                    (proxy, method, args) -> {
                        // Any home method, here create, is recorded and yields the same bean.
                        CALLS.add(method.getName());
                        return bean;
                    });
            return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
                    (proxy, method, args) -> method.getName().equals("lookup") && "ejb/Trace".equals(args[0]) ? home : null);
        }
    }

    /** Remote objects of the test server are local: narrowing them is a cast. */
    public static class LocalNarrowing implements PortableRemoteObjectDelegate {
        public void exportObject(Remote obj) {
        }

        public Remote toStub(Remote obj) {
            return obj;
        }

        public void unexportObject(Remote obj) {
        }

        /**
         * A checked cast, so an object of the wrong type fails with ClassCastException instead of
         * being passed on.
         */
        public Object narrow(Object narrowFrom, Class narrowTo) {
            return narrowTo.cast(narrowFrom);
        }

        public void connect(Remote target, Remote source) {
        }
    }

    static {
        // Set once in a static initializer so it is in place before any narrowing happens in the
        // test.
        System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", LocalNarrowing.class.getName());
    }

    private String previousFactory;

    @Before
    public void useTheTestNamingService() {
        // setProperty returns the earlier value, or null when there was none; restore uses this to
        // choose between clearing and resetting the property.
        previousFactory = System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
        CALLS.clear();
    }

    @After
    public void restore() {
        if (previousFactory == null)
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        else
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, previousFactory);
    }

    @Test
    public void eachCallUsesAFreshBeanAndFailuresComeBackAsDelegateExceptions() throws Exception {
        TraceDelegate viaLocator = new TraceDelegateDefault(ServiceLocator.getInstance("tracker", "pw", "iiop://test:2809"));
        // Each delegate call should appear as create, the call, then remove, so two calls give
        // exactly these six entries in this order.
        assertSame(TRACE, viaLocator.received(LoadTrace.DATA_LOAD_TYPE, "sync-1"));
        viaLocator.loaded(TRACE, true);
        assertEquals(List.of("create", "received sync-1", "remove", "create", "loaded true", "remove"), CALLS);

        CALLS.clear();
        // Built from the address alone, this delegate still reaches the Naming factory, because
        // the factory is chosen by the system property.
        TraceDelegate viaAddress = new TraceDelegateDefault("iiop://test:2809");
        try {
            viaAddress.received(LoadTrace.DEFINITION_LOAD_TYPE, "bad");
            fail();
        } catch (BusinessDelegateException e) {
            assertEquals("rejected", e.getCause().getMessage());
        }
        assertEquals("the bean is removed even when it fails", List.of("create", "received bad", "remove"), CALLS);
    }
}
