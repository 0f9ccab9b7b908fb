// Stand-in for the repository server's database: the stand-in server's objects in memory, saved to a file of its data folder.
package standin.server;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.AuthorAwarePO;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

/**
 * Everything the stand-in server keeps: persisted objects by bucket (NONE for the unversioned
 * ones, else the UUID of the branch whose tip holds them), key sequences, system properties and the
 * library events of each branch. It is serializable as a whole: StandinServer writes it to the data
 * folder after each change and reads it back at start. Callers copy what they hand out.
 */
final class Store implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The bucket of unversioned objects (projects, branches, snapshots, favorites, ...). */
    static final String NONE = "none";

    private final Map<String, BigDecimal> numbers = new HashMap<String, BigDecimal>();
    private final Map<String, String> systemProperties = new HashMap<String, String>();
    private final TWUUID systemGuid = TWUUID.newUUID();
    private final ID<POType.Repository> repositoryId = TWUUID.newID(POType.Repository);
    private final Map<String, Map<ID<?>, AbstractPO<?>>> buckets = new HashMap<String, Map<ID<?>, AbstractPO<?>>>();
    private final Map<String, List<DetailedSnapshotCreatedEvent>> events = new HashMap<String, List<DetailedSnapshotCreatedEvent>>();
    private final Map<ID<POType.User>, List<ID<?>>> favorites = new HashMap<ID<POType.User>, List<ID<?>>>();
    /** The tags of library items, by bucket and item id; null in a store kept before tags were. */
    private Map<String, List<String>> tags;
    /** The data of uploaded files by their UUID; null in a store kept before uploads were. */
    private Map<TWUUID, byte[]> assetData;
    /** The process instances, tasks and runtime errors of the process engine; null in a store kept before the engine was. */
    private ProcessEngine.State engine;
    private transient Runnable onChange;

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    /** What the process engine keeps (see ProcessEngine), which callers change only while they hold the store. */
    synchronized ProcessEngine.State engine() {
        if (engine == null) {
            engine = new ProcessEngine.State();
        }
        return engine;
    }

    /** The next number of a key sequence (a table), from 1. */
    synchronized BigDecimal nextNumber(String sequence) {
        BigDecimal next = advance(sequence);
        changed();
        return next;
    }

    private BigDecimal advance(String sequence) {
        BigDecimal last = numbers.get(sequence);
        BigDecimal next = last == null ? BigDecimal.ONE : last.add(BigDecimal.ONE);
        numbers.put(sequence, next);
        return next;
    }

    TWUUID systemGuid() {
        return systemGuid;
    }

    ID<POType.Repository> repositoryId() {
        return repositoryId;
    }

    Map<String, String> systemProperties() {
        return systemProperties;
    }

    /** A copy of the object, or null. */
    synchronized AbstractPO<?> find(String bucket, ID<?> id) {
        Map<ID<?>, AbstractPO<?>> objects = buckets.get(bucket);
        return objects == null || id == null ? null : (AbstractPO<?>) Beans.copy(objects.get(id));
    }

    /** Copies of the objects of the type in the bucket, in the order they were first saved. */
    @SuppressWarnings("unchecked")
    synchronized List<AbstractPO<?>> findAll(String bucket, POType<?> type) {
        List<AbstractPO<?>> found = new ArrayList<AbstractPO<?>>();
        Map<ID<?>, AbstractPO<?>> objects = buckets.get(bucket);
        if (objects != null) {
            for (AbstractPO<?> po : objects.values()) {
                if (type == null || type.equals(po.getPOType())) {
                    found.add(po);
                }
            }
        }
        return (List<AbstractPO<?>>) Beans.copy(found);
    }

    /**
     * Keeps the object (taken over, not copied) in the bucket as the latest version, as a server
     * saves a root object with its children: objects without an id get one (reported under their
     * save sync id), a versioned object gets a new version id, and the modification, creation and
     * author fields are set. Returns the updates that syncWithServer applies to the client's copy.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    synchronized Map<Object, Object> save(String bucket, VersioningContext context, AbstractPO po, ID<POType.User> user, String userName) {
        Map<Object, Object> updates = new HashMap<Object, Object>();
        for (AbstractPO part : parts(po)) {
            if (part.getId() == null) {
                ID id = unkeptId(part.getPOType());
                part.setId(id);
                if (part.getSaveSyncId() != null) {
                    updates.put(part.getSaveSyncId(), id);
                }
            }
        }
        ID id = po.getId();
        Map<ID<?>, AbstractPO<?>> objects = buckets.get(bucket);
        if (objects == null) {
            objects = new LinkedHashMap<ID<?>, AbstractPO<?>>();
            buckets.put(bucket, objects);
        }
        AbstractPO<?> previous = objects.get(id);
        long now = System.currentTimeMillis();
        Timestamp time = new Timestamp(now);
        if (po instanceof VersionedPO) {
            TWUUID version = TWUUID.newUUID();
            ((VersionedPO) po).setVersionId(version);
            ((VersionedPO) po).setVersionSummaryId(version);
            updates.put(id + ".versionId", version);
        }
        if (context != null && !context.isNone()) {
            po.setVersioningContext(context);
            updates.put(id + ".versioningContext", context);
        }
        updates.put(AbstractRootPO.TIME_SAVED_ON_SERVER, Long.valueOf(now));
        if (po instanceof ModificationAwarePO) {
            ((ModificationAwarePO) po).setLastModified(time);
            ((ModificationAwarePO) po).setLastModifiedByUserId(user);
            updates.put("ModificationAwarePO.LAST_MODIFIED_BY_USER_ID", user);
            updates.put("ModificationAwarePO.LAST_MODIFIED", time);
        }
        if (po instanceof BPDTransferDataHelper) {
            // a BPD carries its last change also as its exported lastModified and lastModifiedBy and on its diagram
            BPDTransferDataHelper bpd = (BPDTransferDataHelper) po;
            bpd.setOriginalLastModified(time);
            bpd.setOriginalLastModifiedByUser(userName);
            if (bpd.getDiagram() instanceof BPDBusinessProcessDiagramImpl) {
                ((BPDBusinessProcessDiagramImpl) bpd.getDiagram()).setAuthor(userName);
                ((BPDBusinessProcessDiagramImpl) bpd.getDiagram()).setModificationDate(time);
            }
        }
        if (po instanceof CreationAwarePO) {
            CreationAwarePO created = (CreationAwarePO) po;
            if (previous instanceof CreationAwarePO && ((CreationAwarePO) previous).getCreatedOn() != null) {
                created.setCreatedOn(((CreationAwarePO) previous).getCreatedOn());
                created.setCreatedByUserId(((CreationAwarePO) previous).getCreatedByUserId());
            } else if (created.getCreatedOn() == null) {
                created.setCreatedOn(time);
                created.setCreatedByUserId(user);
            }
            updates.put("CreationAwarePO.CREATED_BY_USER_ID", created.getCreatedByUserId());
            updates.put("CreationAwarePO.CREATED_ON", created.getCreatedOn());
        }
        if (po instanceof AuthorAwarePO && ((AuthorAwarePO) po).getAuthor() == null) {
            ((AuthorAwarePO) po).setAuthor(userName);
            updates.put("AuthorAwarePO.AUTHOR", userName);
        }
        po.setRecordStateRecursively(AbstractPO.RECORD_STATE_UP_TO_DATE);
        po.setLoaded(true);
        objects.put(id, po);
        changed();
        return updates;
    }

    /** How many library events the branch has had; the next gets this number plus one. */
    synchronized long eventCount(String branch) {
        List<DetailedSnapshotCreatedEvent> log = events.get(branch);
        return log == null ? 0 : log.size();
    }

    /** The branch's library event with the number (from 1), or null. */
    synchronized DetailedSnapshotCreatedEvent event(String branch, long number) {
        List<DetailedSnapshotCreatedEvent> log = events.get(branch);
        return log == null || number < 1 || number > log.size() ? null : log.get((int) number - 1);
    }

    synchronized void addEvent(String branch, DetailedSnapshotCreatedEvent event) {
        List<DetailedSnapshotCreatedEvent> log = events.get(branch);
        if (log == null) {
            log = new ArrayList<DetailedSnapshotCreatedEvent>();
            events.put(branch, log);
        }
        log.add(event);
        changed();
    }

    /** The item's tags in the bucket, as a copy. */
    synchronized List<String> tags(String bucket, ID<?> id) {
        List<String> found = tags == null ? null : tags.get(bucket + '/' + id);
        return found == null ? new ArrayList<String>() : new ArrayList<String>(found);
    }

    synchronized void setTags(String bucket, ID<?> id, List<String> itemTags) {
        if (tags == null) {
            tags = new HashMap<String, List<String>>();
        }
        tags.put(bucket + '/' + id, new ArrayList<String>(itemTags));
        changed();
    }

    /** Keeps the data of an uploaded file under a new UUID. */
    synchronized TWUUID keepAssetData(byte[] data) {
        if (assetData == null) {
            assetData = new HashMap<TWUUID, byte[]>();
        }
        TWUUID id = TWUUID.newUUID();
        assetData.put(id, data.clone());
        changed();
        return id;
    }

    /** The data of an uploaded file, or null. */
    synchronized byte[] assetData(TWUUID id) {
        byte[] data = assetData == null || id == null ? null : assetData.get(id);
        return data == null ? null : data.clone();
    }

    synchronized boolean hasBucket(String bucket) {
        return buckets.containsKey(bucket);
    }

    /** The bucket whose objects were saved in the snapshot's context (a tip not yet, or never, recorded), or null. */
    synchronized String bucketSavedIn(ID<?> snapshotId) {
        for (Map.Entry<String, Map<ID<?>, AbstractPO<?>>> bucket : buckets.entrySet()) {
            for (AbstractPO<?> po : bucket.getValue().values()) {
                VersioningContext context = po.getVersioningContext();
                if (context != null && snapshotId.equals(context.getSnapshotId())) {
                    return bucket.getKey();
                }
            }
        }
        return null;
    }

    /** Keeps copies of the objects of one bucket as another bucket. */
    synchronized void copyBucket(String from, String to) {
        Map<ID<?>, AbstractPO<?>> objects = buckets.get(from);
        @SuppressWarnings("unchecked")
        Map<ID<?>, AbstractPO<?>> copies = objects == null ? new LinkedHashMap<ID<?>, AbstractPO<?>>()
            : (Map<ID<?>, AbstractPO<?>>) Beans.copy(new LinkedHashMap<ID<?>, AbstractPO<?>>(objects));
        buckets.put(to, copies);
        changed();
    }

    /** The items the user marked as favorites, as a copy. */
    synchronized List<ID<?>> favorites(ID<POType.User> user) {
        List<ID<?>> ids = favorites.get(user);
        return ids == null ? new ArrayList<ID<?>>() : new ArrayList<ID<?>>(ids);
    }

    synchronized void setFavorite(ID<POType.User> user, ID<?> item, boolean favorite) {
        List<ID<?>> ids = favorites.get(user);
        if (ids == null) {
            ids = new ArrayList<ID<?>>();
            favorites.put(user, ids);
        }
        ids.remove(item);
        if (favorite) {
            ids.add(item);
        }
        changed();
    }

    synchronized boolean remove(String bucket, ID<?> id) {
        Map<ID<?>, AbstractPO<?>> objects = buckets.get(bucket);
        boolean removed = objects != null && objects.remove(id) != null;
        if (removed) {
            changed();
        }
        return removed;
    }

    /** A new id of the type; a numeric one advances its sequence, which is kept at once. */
    @SuppressWarnings("rawtypes")
    ID newId(POType type) {
        ID id = unkeptId(type);
        if (!(type instanceof POType.WithUUID)) {
            changed();
        }
        return id;
    }

    /** A new id whose sequence is kept with the next change (save keeps it once at its end). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private synchronized ID unkeptId(POType type) {
        if (type instanceof POType.WithUUID) {
            return TWUUID.newID((POType.WithUUID) type);
        }
        return ID.get((POType.WithNumericID) type, advance(type.getName()));
    }

    /** The object and the persisted objects it holds, found through its fields, collections and maps. */
    static List<AbstractPO<?>> parts(AbstractPO<?> root) {
        List<AbstractPO<?>> found = new ArrayList<AbstractPO<?>>();
        walk(root, new IdentityHashMap<Object, Boolean>(), found);
        return found;
    }

    private static void walk(Object o, IdentityHashMap<Object, Boolean> seen, List<AbstractPO<?>> found) {
        if (o == null || seen.put(o, Boolean.TRUE) != null) {
            return;
        }
        if (o instanceof Collection) {
            for (Object e : ((Collection<?>) o).toArray()) {
                walk(e, seen, found);
            }
            return;
        }
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                walk(e.getKey(), seen, found);
                walk(e.getValue(), seen, found);
            }
            return;
        }
        Class<?> c = o.getClass();
        if (c.isArray()) {
            if (!c.getComponentType().isPrimitive()) {
                for (int i = 0; i < Array.getLength(o); i++) {
                    walk(Array.get(o, i), seen, found);
                }
            }
            return;
        }
        if (!c.getName().startsWith("com.alvilin.") || c.isEnum()) {
            return;
        }
        if (o instanceof AbstractPO) {
            found.add((AbstractPO<?>) o);
        }
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    walk(f.get(o), seen, found);
                } catch (Exception e) {
                    // a field that can't be read holds no persisted object of ours
                }
            }
        }
    }
}
