/*
 * Exercises the tracking factories for groups, tasks, points and load traces, plus a per-type
 * cache delegate, against a dynamic proxy of PersistenceServicesDelegate. The proxy is registered
 * in a Spring context under "ejbDelegate.PersistenceServicesDelegate". Because the factories are
 * singletons that may keep the delegate they fetched first, the proxy is static and forwards every
 * call to whichever test instance becomeCurrent set last. Each instance records method names in
 * calls and filters in filters, answers finds from matches and stored, reports ids in stale as out
 * of date, and numbers new objects from nextId. The registry in place before the class is restored
 * afterwards.
 */
package com.alvilin.client.persistence.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckRequest;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.Filter;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The tracking factories against a small in-memory stand-in for the persistence services, handed out
 * by the registry as the factories ask for it (the singletons keep the one they got first, so it
 * forwards to the current test).
 */
public class TrackingFactoriesTest {

    /**
     * Set before each test; the static proxy reads it on every call, so the state of one test
     * instance never answers another's calls.
     */
    private static TrackingFactoriesTest current;
    /**
     * Passes the method name and raw argument array to answer, which picks arguments by position
     * (args[1], args[2]) in the delegate's parameter order.
     */
    private static final PersistenceServicesDelegate SERVER = (PersistenceServicesDelegate) Proxy.newProxyInstance(
            TrackingFactoriesTest.class.getClassLoader(), new Class[] { PersistenceServicesDelegate.class },
            (proxy, method, args) -> current.answer(method.getName(), args));
    private static Registry previous;

    private final ID<POType.Perf.SystemDefinition> system = ID.get(POType.Perf.SystemDefinition, new BigDecimal(7));
    private final List<String> calls = new ArrayList<String>();
    private final List<Filter> filters = new ArrayList<Filter>();
    private final Map<ID, AbstractPO> stored = new HashMap<ID, AbstractPO>();
    private final Set<ID> stale = new HashSet<ID>();
    /**
     * Each findByFilter returns a copy of this list, so the factories cannot alter the list a test
     * set.
     */
    private List<? extends AbstractPO> matches = new ArrayList<AbstractPO>();
    /**
     * Counts up across every save in one test: a new group saved first gets 1, and its fields get
     * 2 and 3.
     */
    private int nextId = 1;

    @BeforeClass
    public static void registerServer() {
        previous = Registry.getInstance();
        StaticApplicationContext context = new StaticApplicationContext();
        context.getBeanFactory().registerSingleton("ejbDelegate.PersistenceServicesDelegate", SERVER);
        // A StaticApplicationContext has to be refreshed before its beans can be fetched.
        context.refresh();
        new Registry().setApplicationContext(context);
    }

    @AfterClass
    public static void restoreRegistry() {
        Registry.setInstance(previous);
    }

    @Before
    public void becomeCurrent() {
        current = this;
    }

    @SuppressWarnings("unchecked")
    private Object answer(String method, Object[] args) {
        // Every call is logged before it is dispatched, so a test can assert which server round
        // trips a cache hit avoided.
        calls.add(method);
        switch (method) {
            case "findByFilter":
                // args[2] is the filter; filters keep the order in which the finds happened, so
                // tests can check the keys each lookup sent by index.
                filters.add((Filter) args[2]);
                return new ArrayList<AbstractPO>(matches);
            case "findQuietlyByPrimaryKey":
                return stored.get(args[1]);
            case "isLatestVersion":
                // Current unless the id is in stale, and it echoes back the version that was asked
                // about.
                return new UpToDateCheckResult(!stale.contains(args[1]), (BigDecimal) args[2], 0L);
            case "isLatestVersions":
                // One result per requested id; a duplicate id in the requests collapses into one
                // map entry.
                Map<ID, UpToDateCheckResult> results = new HashMap<ID, UpToDateCheckResult>();
                for (UpToDateCheckRequest request : (List<UpToDateCheckRequest>) args[1])
                    results.put(request.getId(), new UpToDateCheckResult(!stale.contains(request.getId()), request.getVersion(), 0L));
                return results;
            case "save":
                return save((AbstractPO) args[1]);
            default:
                // Any other server call fails at once, so an unexpected round trip cannot pass
                // silently.
                throw new UnsupportedOperationException(method);
        }
    }

    /** Gives new objects (a group's fields too) the next numeric id, keyed by their save sync id. */
    private Map<Object, Object> save(AbstractPO po) {
        // The map returned mirrors what the server reports: each new object's save sync id mapped
        // to its new id, plus the save time.
        Map<Object, Object> updates = new HashMap<Object, Object>();
        List<AbstractPO> all = new ArrayList<AbstractPO>();
        all.add(po);
        // A group's fields are saved with it, so they need their ids in the same updates map.
        if (po instanceof TrackingGroup)
            all.addAll(((TrackingGroup) po).getTrackedFields());
        for (AbstractPO each : all) {
            // Objects that already have an id keep it, so saving an already saved group adds no id
            // entries.
            if (each.getId() == null)
                updates.put(each.getSaveSyncId(), ID.get((POType.WithNumericID) each.getPOType(), new BigDecimal(nextId++)));
        }
        // Every save reports the time 42, which the first test reads back as the group's time
        // loaded from the server.
        updates.put("AbstractRootPO.TIME_SAVED_ON_SERVER", 42L);
        // A first save stores the object under its new id, so a later findQuietlyByPrimaryKey for
        // that id finds it.
        stored.put(po.getId() == null ? (ID) updates.get(po.getSaveSyncId()) : po.getId(), po);
        return updates;
    }

    /**
     * Returns a group that already has an id and version 1, as if it had been read from the
     * server, so finds can return it without saving it first.
     */
    private TrackingGroup group(String euid, int id) throws Exception {
        TrackingGroup group = TrackingGroupFactory.getInstance().createDummyTrackingGroup(system, euid);
        group.setId(ID.get(POType.Perf.TrackingGroup, new BigDecimal(id)));
        group.setVersion(BigDecimal.ONE);
        return group;
    }

    @Test
    public void aTrackingGroupIsSavedWithItsFieldsAndRemovedFieldsEndDeleted() throws Exception {
        TrackingGroupFactory groups = TrackingGroupFactory.getInstance();
        TrackingGroup group = groups.createDummyTrackingGroup(system, "Order");
        TrackedField amount = group.addTrackedField();
        TrackedField region = group.addTrackedField();
        TrackedField draft = group.addTrackedField();
        // A field removed before any save is dropped from the list rather than kept for deletion,
        // so the removed list stays null.
        draft.remove(); // never saved: just dropped
        assertEquals(Arrays.asList(amount, region), group.getTrackedFields());
        assertNull(group.getRemovedTrackedFields());

        groups.save(group);
        // The group is first in the save order and takes 1; amount, added first, takes 2, and
        // region takes 3.
        ID<POType.Perf.TrackingGroup> id = ID.get(POType.Perf.TrackingGroup, new BigDecimal(1));
        assertEquals(id, group.getId());
        assertEquals(ID.get(POType.Perf.TrackedField, new BigDecimal(2)), amount.getId());
        assertEquals("the fields take the id the group got", id, region.getTrackingGroupId());
        assertEquals(42L, group.getTimeLoadedFromServer());
        assertFalse(group.isLocallyModified());

        // Region now has an id, so removing it puts it on the removed list, and the next save
        // marks it removed and empties that list.
        group.removeTrackedField(region);
        assertEquals(Arrays.asList(region), group.getRemovedTrackedFields());
        groups.save(group);
        assertEquals(AbstractPO.RECORD_STATE_REMOVED, region.getRecordState());
        assertNull(group.getRemovedTrackedFields());
        assertEquals(AbstractPO.RECORD_STATE_UP_TO_DATE, amount.getRecordState());

        // the saved group is served from the cache while the server holds its version
        calls.clear();
        // The version asked about is echoed back and no id is stale, so the lookup is a cache hit
        // that costs exactly one isLatestVersion call.
        group.setVersion(BigDecimal.ONE);
        assertSame(group, groups.findByPrimaryKey(id));
        assertEquals(Arrays.asList("isLatestVersion"), calls);
    }

    @Test
    public void dummyTasksAreInstancesByTheirIdsAndTakeTheirOwnIdAsFunctionalOne() throws Exception {
        TaskFactory tasks = TaskFactory.getInstance();
        // Only "T1" made with a single id counts as an instance here; "X1", "T1a" and a dummy
        // given a second id do not.
        assertTrue(tasks.createDummyTask(system, "T1").getIsInstance());
        assertFalse("a step, not an instance", tasks.createDummyTask(system, "X1").getIsInstance());
        assertFalse(tasks.createDummyTask(system, "T1a").getIsInstance());
        assertFalse(tasks.createDummyTask(system, "T1", "T2").getIsInstance());

        Task dummy = tasks.createDummyTask(system, "T7");
        tasks.save(dummy);
        assertEquals(ID.get(POType.Perf.Task, new BigDecimal(1)), dummy.getTaskId());
        // A dummy saved without a functional task id takes its own new task id as its functional
        // one.
        assertEquals(dummy.getTaskId(), dummy.getFunctionalTaskId());

        Task step = tasks.createDummyTask(system, "T7", "T7:2");
        ID<POType.Perf.Task> functional = dummy.getTaskId();
        // A functional id set explicitly is kept through the save.
        step.setFunctionalTaskId(functional);
        tasks.save(step);
        assertEquals(functional, step.getFunctionalTaskId());
    }

    @Test
    public void lookupsByExternalIdAskWithTheirKeysAndTakeTheFirstMatch() throws Exception {
        ID<POType.Snapshot> snapshot = ID.get(POType.Snapshot, TWUUID.newUUID());
        TrackingPointFactory points = TrackingPointFactory.getInstance();
        // With matches empty the lookup returns null, but it still sends a filter, which becomes
        // the first entry in filters.
        assertNull(points.findByExternalId(system, snapshot, "P1"));
        FindBySnapshotIdSystemIdExternalUniqueIdFilter filter = (FindBySnapshotIdSystemIdExternalUniqueIdFilter) filters.get(0);
        assertEquals(system, filter.getSystemId());
        assertEquals(snapshot, filter.getSnapshotId());
        assertEquals("P1", filter.getExternalUniqueId());

        TrackingPoint first = points.createDummyTrackingPoint(system, null, "P1");
        matches = Arrays.asList(first, points.createDummyTrackingPoint(system, null, "P1"));
        // With two matches, the first one is returned.
        assertSame(first, points.findByExternalId(system, snapshot, "P1"));

        LoadTrace trace = LoadTraceFactory.getInstance().createLoadTrace();
        matches = Arrays.asList(trace);
        assertSame(trace, LoadTraceFactory.getInstance().findBySynchronizationId("sync-1"));
        // Index 2 because the two point lookups before this sent filters 0 and 1.
        assertEquals("sync-1", ((FindBySynchronizationIdFilter) filters.get(2)).getSynchronizationId());

        // the groups of a system are cached as they are read
        TrackingGroup group = group("G", 40);
        matches = Arrays.asList(group);
        assertEquals(matches, TrackingGroupFactory.getInstance().findAll(system));
        assertEquals(system, ((FindBySystemIdFilter) filters.get(3)).getSystemId());
        assertSame(group, TrackingGroupFactory.getInstance().findByPrimaryKey(group.getId()));
        // findAll filled the cache, so findByPrimaryKey answers without a findQuietlyByPrimaryKey
        // call.
        assertFalse(calls.contains("findQuietlyByPrimaryKey"));
    }

    @Test
    public void theExternalIdCacheAnswersWhileTheServerHoldsTheVersion() throws Exception {
        // A new delegate with its own cache, so lookups made earlier through the singletons do not
        // change the counts here.
        TrackingFactoryDelegate<POType.Perf.TrackingGroup, TrackingGroup> cache =
                new TrackingFactoryDelegate<POType.Perf.TrackingGroup, TrackingGroup>(POType.Perf.TrackingGroup);
        TrackingGroup a = group("a", 1);
        TrackingGroup b = group("b", 2);
        matches = Arrays.asList(a);
        assertSame(a, cache.findByExternalId(system, "a"));
        assertSame(a, cache.findByExternalId(system, "a"));
        // The second lookup was answered from the cache after the version check, so only one
        // filter was sent.
        assertEquals(1, filters.size());
        stale.add(a.getId());
        assertSame(a, cache.findByExternalId(system, "a"));
        assertEquals("a stale copy is read again", 2, filters.size());
        stale.clear();

        // only the ids not cached (each once) go to the server
        matches = Arrays.asList(b);
        // "a" is cached and current, so only "b" is asked for, once despite being listed twice,
        // and the result holds one entry for each distinct id.
        assertEquals(Arrays.asList(a, b), cache.findByExternalIds(system, Arrays.asList("a", "b", "b")));
        FindBySystemIdExternalUniqueIdsFilter asked = (FindBySystemIdExternalUniqueIdsFilter) filters.get(2);
        assertEquals(new HashSet<String>(Arrays.asList("b")), new HashSet<String>(asked.getEuids()));
        assertEquals(system, asked.getSystemId());

        stale.add(b.getId());
        // "b" is cached but now stale, so only "b" is asked for again while "a" is still served
        // from the cache; this is the fourth filter.
        cache.findByExternalIds(system, Arrays.asList("a", "b"));
        assertEquals(new HashSet<String>(Arrays.asList("b")), new HashSet<String>(((FindBySystemIdExternalUniqueIdsFilter) filters.get(3)).getEuids()));

        // After the reset nothing is cached, so "a" goes to the server as the fifth filter and
        // comes back null because matches is empty.
        cache.resetPoCache();
        matches = new ArrayList<TrackingGroup>();
        assertNull(cache.findByExternalId(system, "a"));
        assertEquals(5, filters.size());
    }
}
