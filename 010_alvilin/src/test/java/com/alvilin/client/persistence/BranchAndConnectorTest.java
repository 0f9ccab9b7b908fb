/*
 * Exercises branch saving and removal, and connector definitions, against a Spring context set up
 * for each test. registerServices first makes the shared factories while the earlier registry is
 * in place. It then hands a new registry a static context whose event adapter records every event.
 * That context's client services delegate records each connector class name it is asked about and
 * answers true for names ending in "2". restore puts the earlier registry back after each test.
 * The server helper builds a proxy persistence delegate that assigns a new branch id on the first
 * save and throws while serverDown is set.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.server.eai.core.InternalAlraNoReflectionConnector;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * Branches saved and removed through their factory, which tells the other clients of each change, and
 * the connector definitions that tell which kind of connector a connector is.
 */
public class BranchAndConnectorTest {

    /** A connector class of the product's own, for the reflection connector definitions. */
    public static class OwnConnector implements InternalAlraNoReflectionConnector {
    }

    /**
     * The registry in place before the test, put back by restore so later tests keep it.
     */
    private Registry previous;
    /**
     * Events received by the registered event adapter, in arrival order.
     */
    private final List<POEvent> events = new ArrayList<POEvent>();
    /**
     * Connector class names the client services delegate was asked about, in order; a repeated
     * name would show up twice.
     */
    private final List<String> askedTypes = new ArrayList<String>();
    /**
     * While set, every call to the server proxy throws AlraNoException.
     */
    private boolean serverDown;

    @Before
    public void registerServices() {
        previous = Registry.getInstance();
        // the shared factories are made with the program's own registry, as they would be
        BranchFactory.getInstance();
        ConnectorDefFactory.getInstance();
        StaticApplicationContext context = new StaticApplicationContext();
        // The lambda is cast to EventAdapter and records each event, cast to POEvent, for the
        // assertions.
        context.getBeanFactory().registerSingleton("eventAdapter", (EventAdapter) event -> events.add((POEvent) event));
        context.getBeanFactory().registerSingleton("ejbDelegate.ClientServicesDelegate", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { ClientServicesDelegate.class }, (proxy, method, args) -> {
                    askedTypes.add((String) args[0]);
                    // The answer depends only on the name: "test.SoapConnector2" gives true,
                    // "test.SoapConnector" gives false.
                    return ((String) args[0]).endsWith("2");
                }));
        context.refresh();
        // The context is refreshed before it is handed to a new Registry, so its singletons are
        // ready when the registry reads them.
        new Registry().setApplicationContext(context);
    }

    @After
    public void restore() {
        Registry.setInstance(previous);
    }

    private PersistenceServicesDelegate server() {
        return (PersistenceServicesDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { PersistenceServicesDelegate.class }, (proxy, method, args) -> {
                    if (serverDown)
                        throw new AlraNoException("server down");
                    Map<Object, Object> updates = new HashMap<Object, Object>();
                    // Only a save of an object that has no id yet gets an update, mapping its save
                    // sync id to a new branch id; after the first save the branch has an id, as
                    // the test checks.
                    if (method.getName().equals("save") && ((AbstractPO) args[1]).getId() == null)
                        updates.put(((AbstractPO) args[1]).getSaveSyncId(), TWUUID.newID(POType.Branch));
                    // A save returns the update map, which is empty once the branch has an id;
                    // every other call returns null.
                    return method.getName().equals("save") ? updates : null;
                });
    }

    @Test
    public void everySavedOrRemovedBranchIsAnnouncedOnceStored() throws Exception {
        // The factory is built on the proxy server, not taken from the shared instance made in
        // registerServices.
        BranchFactory branches = new BranchFactory(server());
        Branch branch = branches.createBranch();
        branch.setName("Main");
        branches.save(branch);
        ID<POType.Branch> id = branch.getId();
        assertTrue(id != null);
        branch.setName("Main line");
        branches.save(branch);
        branches.remove(branch);
        // Add, change and remove each raise exactly one event, and every one carries the id that
        // the first save assigned.
        int[] types = { POEvent.PO_ADDED, POEvent.PO_CHANGED, POEvent.PO_REMOVED };
        assertEquals(types.length, events.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], events.get(i).getType());
            assertEquals(id, events.get(i).getId());
        }

        // From here the proxy throws, and the save passes the exception on to the caller.
        serverDown = true;
        try {
            branches.save(branches.createBranch());
            fail();
        } catch (AlraNoException expected) {
        }
        // The count stays at three, so no event is raised for a save the server rejected.
        assertEquals("a failed save is not announced", types.length, events.size());
    }

    @Test
    public void aConnectorIsOfTheKindItsDefinitionNames() throws Exception {
        BPDTestModel.configure(); // the class loader helper reads the configuration
        ConnectorDef own = ConnectorDefFactory.getInstance().createConnector();
        own.setDefinition("<connector type=\"alrano.connector.ReflectionConnector\"><javaClassName>"
                + OwnConnector.class.getName() + "</javaClassName><methodName>check</methodName></connector>");
        // The named class implements the internal reflection connector interface, so the connector
        // counts as internal and reports the internal class name.
        assertTrue(own.isInternalReflectionConnector());
        assertEquals("alrano.connector.InternalReflectionConnector", own.getConnector2ClassName());
        assertEquals("check", own.getInternalReflectionMethod());
        // An internal reflection connector has no configuration, yet isConnector2 is still true
        // for it.
        assertNull(own.getConnectorConfiguration());
        assertTrue(own.isConnector2());

        // another definition is read anew; a class of the user's, or none that loads, is not internal
        own.setDefinition("<connector type=\"alrano.connector.ReflectionConnector2\"><javaClassName>java.lang.String</javaClassName></connector>");
        assertFalse(own.isInternalReflectionConnector());
        assertEquals("alrano.connector.ReflectionConnector2", own.getConnector2ClassName());
        own.setDefinition("<connector type=\"alrano.connector.ReflectionConnector\"><javaClassName>no.such.Connector</javaClassName></connector>");
        assertFalse(own.isInternalReflectionConnector());
        // No reflection definition led to a question to the server; these kinds are decided from
        // the definition and the class alone.
        assertTrue(askedTypes.isEmpty());

        // other kinds are asked of the server once per connector class
        ConnectorDef soap = ConnectorDefFactory.getInstance().createConnector();
        soap.setDefinition("<connector type=\"test.SoapConnector2\"/>");
        assertTrue(soap.isConnector2());
        ConnectorDef again = ConnectorDefFactory.getInstance().createConnector();
        again.setDefinition("<connector type=\"test.SoapConnector2\"/>");
        // The second connector with the same class name adds no entry to askedTypes, as the final
        // list shows, so the answer is kept per class name.
        assertTrue(again.isConnector2());
        ConnectorDef old = ConnectorDefFactory.getInstance().createConnector();
        old.setDefinition("<connector type=\"test.SoapConnector\"/>");
        assertFalse(old.isConnector2());
        // Two questions in all, one per distinct class name, in the order the names were first
        // seen.
        assertEquals(List.of("test.SoapConnector2", "test.SoapConnector"), askedTypes);
        try {
            // test.SoapConnector was answered false, so asking it for a configuration throws a
            // RuntimeException.
            old.getConnectorConfiguration();
            fail("only connectors of the second kind have a configuration");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void anotherDefinitionIsAskedAgainWhichKindItIs() throws Exception {
        ConnectorDef connector = ConnectorDefFactory.getInstance().createConnector();
        connector.setDefinition("<connector type=\"test.MailConnector2\"/>");
        // MailConnector2 is answered true. Once the definition changes to MailConnector, the kind
        // is asked again and answered false, so the earlier answer is not reused.
        assertTrue(connector.isConnector2());
        connector.setDefinition("<connector type=\"test.MailConnector\"/>");
        assertFalse(connector.isConnector2());
    }
}
