/*
 * Checks every API facade delegate against recording EJB homes bound in an in-memory JNDI service.
 * Naming is installed as the initial context factory through system properties. It serves lookups
 * from the static bound map and logs each name looked up and each provider URL asked for. home()
 * builds a proxy home whose create() returns a proxy bean; the bean logs each call into calls,
 * then returns answer or throws failure. Each test calls delegate methods with arguments from
 * value() and compares the logs: one lookup, the same call reaching the bean, then remove.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.api.ProcessSearchAPIHome;
import com.alvilin.server.ejb.externalclient.ExternalClientServicesHome;
import com.alvilin.server.ejb.psapi.RoutingAPIFacadeHome;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeHome;
import com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeHome;
import com.alvilin.server.ejb.psapi.UserGroupAPIFacadeHome;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The delegates of the server's API facades: each call looks the facade's EJB home up by JNDI,
 * creates a bean, makes the same call on it and removes it, on a plain client and on WebSphere 6.1
 * (where the call runs as the current subject). The naming service here holds recording homes.
 */
public class FacadeDelegatesTest {

    /** delegate class, its interface, the facade's home, the facade's JNDI name */
    private static final Object[][] FACADES = {
        {SearchAPIFacadeDelegateDefault.class, SearchAPIFacadeDelegate.class, SearchAPIFacadeHome.class, "ejb/SearchAPIFacade"},
        {UserGroupAPIFacadeDelegateDefault.class, UserGroupAPIFacadeDelegate.class, UserGroupAPIFacadeHome.class, "ejb/UserGroupAPIFacade"},
        {RoutingAPIFacadeDelegateDefault.class, RoutingAPIFacadeDelegate.class, RoutingAPIFacadeHome.class, "ejb/RoutingAPIFacade"},
        {ServerInfoAPIFacadeDelegateDefault.class, ServerInfoAPIFacadeDelegate.class, ServerInfoAPIFacadeHome.class, "ejb/ServerInfoAPIFacade"},
        {ProcessSearchAPIDelegateDefault.class, ProcessSearchAPIDelegate.class, ProcessSearchAPIHome.class, "ejb/ProcessSearchAPI"},
        {ExternalClientServicesDelegateDefault.class, ExternalClientServicesDelegate.class, ExternalClientServicesHome.class, "ejb/ExternalClientServices"}};

    /**
     * These are set as system properties before each test. The first makes new InitialContexts
     * come from Naming; the second names the class that javax.rmi.CORBA uses to implement
     * PortableRemoteObject, as in narrowing looked-up homes.
     */
    private static final String[][] PROPERTIES = {
        {Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName()},
        {"javax.rmi.CORBA.PortableRemoteObjectClass", "standin.server.StandinRemoteObjects"}};

    /** The names bound in the naming service, the names looked up and the provider URLs asked for. */
    static final Map<String, Object> bound = new HashMap<String, Object>();
    /**
     * These are static because JNDI, not the test, creates Naming, so Naming can reach only static
     * state.
     */
    static final List<String> lookedUp = new ArrayList<String>();
    /**
     * Holds the provider URL from each context's environment, or null when JNDI passes no
     * environment.
     */
    static final List<Object> providerUrls = new ArrayList<Object>();
    /** The calls that reached a bean: "method [args]", and "remove" when the bean was removed. */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Returned by every bean call; it is set for each method before the delegate is invoked.
     */
    private Object answer;
    /**
     * When it is not null, every bean call throws it after logging, so a test must set it back to
     * null before going on.
     */
    private Exception failure;
    /**
     * Holds the system property values found before the test, with null for unset ones, so that
     * noNaming can restore them.
     */
    private final Map<String, String> before = new HashMap<String, String>();

    public static class Naming implements InitialContextFactory {
        public Context getInitialContext(Hashtable<?, ?> environment) {
            providerUrls.add(environment == null ? null : environment.get(Context.PROVIDER_URL));
            // Each context is a proxy: lookup logs the name and returns the bound object, and any
            // other Context method, such as close, returns null.
            return (Context) Proxy.newProxyInstance(Naming.class.getClassLoader(), new Class[] {Context.class}, (proxy, method, args) -> {
                if (method.getName().equals("lookup")) {
                    lookedUp.add(String.valueOf(args[0]));
                    Object found = bound.get(String.valueOf(args[0]));
                    // An unbound name fails as it would in a real naming service, which the
                    // unbound check in the second test relies on.
                    if (found == null)
                        throw new NameNotFoundException(String.valueOf(args[0]));
                    return found;
                }
                return null;
            });
        }
    }

    @Before
    public void naming() {
        // Each old value is saved before being overwritten, so the naming setup does not leak into
        // other tests in the same JVM.
        for (String[] property : PROPERTIES) {
            before.put(property[0], System.getProperty(property[0]));
            System.setProperty(property[0], property[1]);
        }
        // The static logs outlive each test instance, so they are emptied here.
        bound.clear();
        lookedUp.clear();
        providerUrls.clear();
    }

    @After
    public void noNaming() {
        // The platform property is set only inside the first test and had no saved value, so it is
        // just cleared.
        System.clearProperty("alrano.applicationServerPlatform");
        for (String[] property : PROPERTIES) {
            if (before.get(property[0]) == null)
                System.clearProperty(property[0]);
            else
                System.setProperty(property[0], before.get(property[0]));
        }
    }

    /** A home whose beans record their calls, answer with the current answer and fail with the current failure. */
    private Object home(Class<?> homeType) {
        // Any call on the home must be create; the bean it returns implements create's return
        // type, which is the facade's remote interface.
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {homeType}, (home, create, none) -> {
            assertEquals("create", create.getName());
            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {create.getReturnType()}, (bean, method, args) -> {
                // remove is logged on its own, without arguments, and never fails, so it can still
                // be asserted after a failing call.
                if (method.getName().equals("remove")) {
                    calls.add("remove");
                    return null;
                }
                // For example, findUserByName with "value0" logs "findUserByName [value0]", and a
                // call without arguments logs "getUsers []".
                calls.add(method.getName() + " " + Arrays.deepToString(args == null ? new Object[0] : args));
                // The call is logged before the failure is thrown, so the log shows it even when
                // it fails.
                if (failure != null)
                    throw failure;
                return answer;
            });
        });
    }

    /** A value of the type that tells its place in a call apart from the others. */
    private static Object value(Class<?> type, int place) throws Exception {
        // At place 2 this gives "value2", 12, 102L, true or BigDecimal 1002, so two parameters of
        // one type get different values, except booleans an even distance apart.
        if (type == String.class)
            return "value" + place;
        if (type == int.class || type == Integer.class)
            return 10 + place;
        if (type == long.class || type == Long.class)
            return 100L + place;
        if (type == boolean.class || type == Boolean.class)
            return place % 2 == 0;
        if (type == BigDecimal.class)
            return BigDecimal.valueOf(1000 + place);
        if (type == ID.class)
            return ID.get(POType.User, BigDecimal.valueOf(place));
        if (type.isArray())
            return Array.newInstance(type.getComponentType(), place);
        // An interface gets a proxy named after the type and place, equal only to itself, whose
        // other methods return null.
        if (type.isInterface()) {
            String name = type.getSimpleName() + place;
            return Proxy.newProxyInstance(FacadeDelegatesTest.class.getClassLoader(), new Class[] {type},
                    (p, m, a) -> m.getName().equals("toString") ? name : m.getName().equals("equals") ? p == a[0]
                            : m.getName().equals("hashCode") ? System.identityHashCode(p) : null);
        }
        if (type.isEnum())
            return type.getEnumConstants()[place % type.getEnumConstants().length];
        // Abstract classes cannot be instantiated, so they get null.
        if (Modifier.isAbstract(type.getModifiers()))
            return null;
        // Other classes need a no-argument constructor, which may be private because of
        // setAccessible; without one the value is null.
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Object[] arguments(Method method) throws Exception {
        // Each value's place is its parameter index, so every argument of a call can be matched in
        // the logged text.
        Object[] args = new Object[method.getParameterCount()];
        for (int i = 0; i < args.length; i++)
            args[i] = value(method.getParameterTypes()[i], i);
        return args;
    }

    /**
     * Reflection wraps what the delegate throws; rethrowing the cause lets the tests catch the
     * delegate's own exception types.
     */
    private static Object invoke(Object delegate, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Test
    public void everyCallReachesItsFacadeBeanWhichIsThenRemoved() throws Throwable {
        // Every delegate method runs once on a plain client and once with the platform property
        // set for WebSphere 6.1.
        for (String platform : new String[] {"DEFAULT", "WEBSPHERE61"}) {
            System.setProperty("alrano.applicationServerPlatform", platform);
            for (Object[] facade : FACADES) {
                bound.put((String) facade[3], home((Class<?>) facade[2]));
                // Each delegate gets only a provider URL, which the assertions below require to
                // reach the naming factory.
                Object delegate = ((Class<?>) facade[0]).getConstructor(String.class).newInstance("iiop://bpm:2809");
                for (Method method : ((Class<?>) facade[1]).getMethods()) {
                    String call = platform + " " + facade[0] + "." + method.getName();
                    // The logs are reset for each method, so each assertion sees only this call's
                    // lookup, URLs and bean calls.
                    calls.clear();
                    lookedUp.clear();
                    providerUrls.clear();
                    Object[] args = arguments(method);
                    // Place 99 keeps the answer apart from the arguments: an int answer is 109,
                    // and a String answer is "value99".
                    answer = value(method.getReturnType(), 99);
                    Object result = invoke(delegate, method, args);
                    // The bean must see the same arguments followed by remove; a delegate that
                    // skips remove or calls twice fails here.
                    assertEquals(call, Arrays.asList(method.getName() + " " + Arrays.deepToString(args), "remove"), calls);
                    // There must be exactly one JNDI lookup per call, under the facade's name, so
                    // homes are not reused across calls.
                    assertEquals(call, Arrays.asList(facade[3]), lookedUp);
                    assertTrue(call, providerUrls.contains("iiop://bpm:2809"));
                    // Reflection boxes a primitive result anew, so an identity check would fail
                    // and equality is used instead; objects, and null for void, must come back as
                    // the same reference.
                    if (method.getReturnType().isPrimitive() && method.getReturnType() != void.class)
                        assertEquals(call, answer, result);
                    else
                        assertSame(call, answer, result);
                }
            }
        }
    }

    @Test
    public void aJndiScopeComesBeforeTheProviderUrlAndFailuresReachTheCaller() throws Throwable {
        for (Object[] facade : FACADES) {
            // Only the scoped name is bound, so a delegate that ignored the scope would hit
            // NameNotFoundException.
            bound.put("cell/app/" + facade[3], home((Class<?>) facade[2]));
            // Uses whichever method getMethods lists first, since one call per facade covers these
            // paths.
            Method first = ((Class<?>) facade[1]).getMethods()[0];
            String call = facade[0] + "." + first.getName();
            // Takes a provider URL, a JNDI scope and a flag set to true; the lookup below shows
            // the scope prefixed to the JNDI name with a slash.
            Object scoped = ((Class<?>) facade[0]).getConstructor(String.class, String.class, boolean.class)
                    .newInstance("iiop://bpm:2809", "cell/app", true);
            lookedUp.clear();
            providerUrls.clear();
            invoke(scoped, first, arguments(first));
            assertEquals(call, Arrays.asList("cell/app/" + facade[3]), lookedUp);
            // the scope is looked up in the default context, not at the provider URL
            assertFalse(call, providerUrls.contains("iiop://bpm:2809"));

            // the facade fails: the bean is still removed and the failure is the cause
            failure = new AlraNoException("refused");
            calls.clear();
            try {
                invoke(scoped, first, arguments(first));
                fail(call);
            } catch (BusinessDelegateException e) {
                // The facade's exception arrives as the cause of BusinessDelegateException, and
                // remove was still the last bean call.
                assertSame(call, failure, e.getCause());
                assertEquals(call, "remove", calls.get(calls.size() - 1));
            }
            // Cleared so the next facade's beans answer normally again.
            failure = null;

            // nothing bound under the name: the lookup failure reaches the caller
            Object unbound = ((Class<?>) facade[0]).getConstructor(String.class).newInstance("iiop://elsewhere:2809");
            // The unscoped delegate's plain JNDI name was never bound in this test, so its lookup
            // must fail.
            try {
                invoke(unbound, first, arguments(first));
                fail(call);
            } catch (ServiceLocatorException e) {
                // The delegate reports lookup failures as ServiceLocatorException and keeps the
                // naming exception as the cause.
                assertTrue(call, e.getCause() instanceof NameNotFoundException);
            }
        }
    }
}
