/*
 * Checks that LocaleUtils.getCurrentUserLocale returns the signed-in user's locale preference and
 * otherwise falls back to the JVM default locale. Each test runs against a fresh Registry whose
 * Spring context holds a dynamic proxy for SecurityDelegate. The proxy answers getCurrentUserId
 * and getUserLocalePreferences from the user and preference fields, so a test steers the lookup by
 * assigning those fields between calls. Setup saves the previous registry and default locale, and
 * teardown puts both back and resets the logger level, so other tests see them unchanged.
 */
package com.alvilin.client;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.UserLocalePreferences;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The signed-in user's locale, read through the security delegate that the registry hands out (here a
 * small stand-in for the server's answers).
 */
public class LocaleUtilsTest {

    /**
     * This is the logger that LocaleUtils gets by class name. Setup turns it off and teardown sets
     * its level to null, so it inherits its parent's level again.
     */
    private static final Logger LOCALE_LOGGER = Logger.getLogger(LocaleUtils.class.getName());

    private Registry previous;
    private Locale defaultLocale;
    /**
     * The proxy returns this value from getCurrentUserId. A RuntimeException stored here is thrown
     * instead of returned, which makes the lookup fail the way a failing server call would.
     */
    private Object user;
    /**
     * The proxy returns this value from getUserLocalePreferences, and throws it instead if it is a
     * RuntimeException.
     */
    private Object preference;

    @Before
    public void registerSecurityDelegate() {
        previous = Registry.getInstance();
        defaultLocale = Locale.getDefault();
        LOCALE_LOGGER.setLevel(Level.OFF);
        // The proxy answers by method name only. Any SecurityDelegate method other than the two
        // above returns null.
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { SecurityDelegate.class },
                (proxy, method, args) -> {
                    Object answer = method.getName().equals("getCurrentUserId") ? user
                            : method.getName().equals("getUserLocalePreferences") ? preference : null;
                    // Throwing rather than returning lets a test turn either answer into a failed
                    // call by assigning an exception to the field.
                    if (answer instanceof RuntimeException)
                        throw (RuntimeException) answer;
                    return answer;
                });
        StaticApplicationContext context = new StaticApplicationContext();
        // The test expects the registry to find the security delegate under this bean name.
        context.getBeanFactory().registerSingleton("ejbDelegate.SecurityDelegate", delegate);
        // A StaticApplicationContext must be refreshed before it hands out beans.
        context.refresh();
        // Afterwards, Registry.getInstance() is expected to return this new registry, which is why
        // restore puts back the one saved in setup.
        new Registry().setApplicationContext(context);
    }

    @After
    public void restore() {
        Registry.setInstance(previous);
        Locale.setDefault(defaultLocale);
        LOCALE_LOGGER.setLevel(null);
    }

    @Test
    public void theUsersPreferenceWinsOverTheDefault() {
        Locale.setDefault(Locale.ITALY);
        user = ID.get(POType.User, BigDecimal.ONE);
        // "de_CH" is expected to split into language "de" and country "CH". The language-only
        // value "fr" must equal Locale.FRENCH, which has no country.
        preference = new UserLocalePreferences("de_CH");
        assertEquals(new Locale("de", "CH"), LocaleUtils.getCurrentUserLocale());
        preference = new UserLocalePreferences("fr");
        assertEquals(Locale.FRENCH, LocaleUtils.getCurrentUserLocale());
    }

    @Test
    public void withoutUserOrPreferenceOrWhenTheLookupFailsItIsTheDefault() {
        Locale.setDefault(Locale.ITALY);
        // With neither a user nor a preference, the lookup gives the default locale, here ITALY.
        assertEquals(Locale.ITALY, LocaleUtils.getCurrentUserLocale());
        user = ID.get(POType.User, BigDecimal.ONE);
        // A user with a null preference still falls back to the default.
        assertEquals(Locale.ITALY, LocaleUtils.getCurrentUserLocale());
        preference = new UserLocalePreferences(" ");
        // A preference of only whitespace counts as no preference.
        assertEquals(Locale.ITALY, LocaleUtils.getCurrentUserLocale());
        // The proxy now throws from getCurrentUserId. The lookup must absorb the exception and
        // answer with the default locale.
        user = new IllegalStateException("server down");
        assertEquals(Locale.ITALY, LocaleUtils.getCurrentUserLocale());
    }
}
