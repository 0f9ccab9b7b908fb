package com.alvilin.client.persistence.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.RepositoryLog;
import com.alvilin.client.persistence.RepositoryLogFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The factory of an unversioned, cached type against a small in-memory stand-in for the persistence
 * services: the server assigns numeric ids on save and hands them back keyed by the save sync id.
 */
public class UnversionedPOFactoryTest {

    private final Map<ID, AbstractPO> stored = new LinkedHashMap<ID, AbstractPO>();
    private final List<String> calls = new ArrayList<String>();
    private int nextId = 100;
    private RepositoryLogFactory factory;

    @Before
    public void setUp() {
        PersistenceServicesDelegate server = (PersistenceServicesDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { PersistenceServicesDelegate.class }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    assertEquals(VersioningContext.none(), args[0]);
                    switch (method.getName()) {
                        case "save":
                            if (args.length == 2)
                                return saveOne((AbstractPO) args[1]);
                            List<Map> all = new ArrayList<Map>();
                            for (Object po : (List) args[2])
                                all.add(saveOne((AbstractPO) po));
                            return all;
                        case "findQuietlyByPrimaryKey":
                            return stored.get(args[1]);
                        case "findAll":
                            return new ArrayList<AbstractPO>(stored.values());
                        case "removePO":
                            stored.remove(args[1]);
                            return null;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        factory = new RepositoryLogFactory(server);
    }

    private Map saveOne(AbstractPO po) {
        Map<Object, Object> updates = new HashMap<Object, Object>();
        ID id = po.getId();
        if (id == null) {
            id = ID.get(POType.RepositoryLog, new BigDecimal(nextId++));
            updates.put(po.getSaveSyncId(), id);
        }
        stored.put(id, po);
        return updates;
    }

    @Test
    public void savingTakesOverTheIdTheServerAssigned() throws Exception {
        RepositoryLog log = factory.create();
        log.setTargetItemName("Order process");
        assertNull(log.getId());
        assertTrue(log.isNew());

        factory.save(log);
        assertEquals(ID.get(POType.RepositoryLog, new BigDecimal(100)), log.getId());
        assertEquals(AbstractPO.RECORD_STATE_UP_TO_DATE, log.getRecordState());

        RepositoryLog first = factory.create();
        RepositoryLog second = factory.create();
        factory.save(Arrays.asList(first, second));
        assertEquals(ID.get(POType.RepositoryLog, new BigDecimal(101)), first.getId());
        assertEquals(ID.get(POType.RepositoryLog, new BigDecimal(102)), second.getId());
        assertEquals(3, factory.findAll().size());
    }

    @Test
    public void savedObjectsAreServedFromTheCacheUntilRemoved() throws Exception {
        RepositoryLog log = factory.create();
        factory.save(log);
        calls.clear();

        assertSame(log, factory.findByPrimaryKey(log.getId()));
        assertTrue("a cached copy needs no server call", calls.isEmpty());
        assertSame(log, factory.findByPrimaryKey(log.getId(), false));
        assertEquals(Arrays.asList("findQuietlyByPrimaryKey"), calls);
        assertNull(factory.findQuietlyByPrimaryKey(null));

        factory.remove(log);
        assertEquals(AbstractPO.RECORD_STATE_REMOVED, log.getRecordState());
        assertNull(factory.findQuietlyByPrimaryKey(log.getId()));
        try {
            factory.findByPrimaryKey(log.getId());
            fail("the log was removed");
        } catch (ObjectNotFoundException expected) {
            assertEquals(log.getId(), expected.getId());
        }
    }
}
