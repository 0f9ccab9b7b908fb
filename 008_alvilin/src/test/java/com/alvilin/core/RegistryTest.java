/*
 * Reads registry.xml from the class path with the JDOM SAX builder and checks each bean element
 * against the Registry singleton. The bean under each id must exist, and its class must match the
 * declared class unless a factory method builds it. Each id with the delegate prefix must give a
 * fresh delegate of the named interface on every getDelegate call. A second test checks that the
 * bean names other classes look up return shared instances, and that unknown names and wrong types
 * fail.
 */
package com.alvilin.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ReferenceResolver;
import com.alvilin.client.persistence.common.SnapshotHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.InputStream;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;
import org.springframework.beans.BeansException;

/**
 * The client's registry: registry.xml on the class path, its beans looked up by the names the code uses.
 */
public class RegistryTest {

    /**
     * A bean whose id begins with this is a delegate. The rest of the id is a simple interface
     * name in com.alvilin.client.delegate; for example, ejbDelegate.FooDelegate maps to
     * com.alvilin.client.delegate.FooDelegate.
     */
    private static final String DELEGATE_PREFIX = "ejbDelegate.";

    @Test
    public void everyDeclaredBeanIsCreatedAndDelegatesAnswerToTheirInterface() throws Exception {
        Registry registry = Registry.getInstance();
        assertTrue(Registry.isReady());
        List beans;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("registry.xml")) {
            beans = XMLBuilderFactory.getSAXBuilder().build(in).getRootElement().getChildren();
        }
        // Guards against an empty or truncated file letting the loop pass without checking
        // anything.
        assertTrue(beans.size() > 40);
        for (Object o : beans) {
            Element bean = (Element) o;
            String id = bean.getAttributeValue("id");
            Object instance = registry.getObject(id, Object.class);
            // A factory method may return any type, so the exact class is compared only for beans
            // built straight from their class attribute.
            if (bean.getAttributeValue("factory-method") == null)
                assertSame(id, Class.forName(bean.getAttributeValue("class")), instance.getClass());
            if (id.startsWith(DELEGATE_PREFIX)) {
                Class<?> type = Class.forName("com.alvilin.client.delegate." + id.substring(DELEGATE_PREFIX.length()));
                Object delegate = registry.getDelegate(type);
                assertTrue(id, type.isInstance(delegate));
                // Two calls must give two distinct instances, so a delegate is never shared
                // between callers.
                assertNotSame("a new delegate for each call: " + id, delegate, registry.getDelegate(type));
            }
        }
        assertTrue(PersistenceServicesDelegateFactory.getInstance().newInstance() instanceof PersistenceServicesDelegate);
    }

    @Test
    public void theNamesTheCodeLooksUpHoldSharedBeansOfTheExpectedType() {
        Registry registry = Registry.getInstance();
        // A lookup by name and type and a lookup by a Registry.Key of the same pair return the
        // same object. The two repeated lookups that follow check that those beans are shared
        // rather than created per call.
        assertSame(registry.getObject(Reference.REFERENCE_RESOLVER_BEAN, ReferenceResolver.class),
                registry.getObject(Registry.Key.create(Reference.REFERENCE_RESOLVER_BEAN, ReferenceResolver.class)));
        assertSame(registry.getObject(VersioningContext.SNAPSHOT_HELPER_BEAN, SnapshotHelper.class),
                registry.getObject(VersioningContext.SNAPSHOT_HELPER_BEAN, SnapshotHelper.class));
        assertSame(registry.getObject(AbstractUnversionedPOFactory.EVENT_ADAPTER_BEAN, EventAdapter.class),
                registry.getObject(AbstractUnversionedPOFactory.EVENT_ADAPTER_BEAN, EventAdapter.class));

        // containsObject only reports absence, while getObject on the same name throws
        // BeansException.
        assertFalse(registry.containsObject("noSuchBean"));
        try {
            registry.getObject("noSuchBean", Object.class);
            fail("no such bean");
        } catch (BeansException expected) {
        }
        try {
            // Asking for an existing bean as a type it does not have throws ClassCastException
            // rather than BeansException.
            registry.getObject(Reference.REFERENCE_RESOLVER_BEAN, EventAdapter.class);
            fail("the resolver is no event adapter");
        } catch (ClassCastException expected) {
        }
    }
}
