// Stand-in for the repository server's library versioning: library items of a branch, saved in new tip snapshots with their events.
package standin.server;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.event.ProjectDependencyInfo;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.Pair;

/**
 * The library of a branch is the library items in the branch's bucket. Each change of the library
 * (save, rename, delete) makes a new unnamed snapshot the branch's tip and a library event
 * numbered in the branch's sequence, which goes to the designers over the client topic. The
 * stand-in keeps only the latest version of each item: every snapshot of a branch shows the
 * branch's latest library. A changed item is in the new snapshot's context with the tip mark, as it
 * stays writable at the tip.
 */
final class Library {

    private final StandinServer server;

    Library(StandinServer server) {
        this.server = server;
    }

    /** The tree elements of the library items of the context's branch. */
    Collection<TWTreeElement> elements(VersioningContext context, POType<?> type) throws AlraNoException {
        List<TWTreeElement> elements = new ArrayList<TWTreeElement>();
        for (AbstractPO<?> po : server.store().findAll(server.bucket(context), type)) {
            if (po.getPOType().isLibraryItem()) {
                elements.add(element(context, po));
            }
        }
        return elements;
    }

    TWTreeElement element(VersioningContext context, ID<?> id) throws AlraNoException {
        AbstractPO<?> po = server.store().find(server.bucket(context), id);
        return po == null ? null : element(context, po);
    }

    /**
     * The references to the item from the library items of the context's library, each with the
     * path of the library that holds it (the stand-in's process apps depend on no toolkits).
     */
    Collection<Pair<DependencyPath, PODependency>> dependencies(VersioningContext context, Reference<?> reference) throws AlraNoException {
        List<Pair<DependencyPath, PODependency>> found = new ArrayList<Pair<DependencyPath, PODependency>>();
        for (AbstractPO<?> po : server.store().findAll(server.bucket(context), null)) {
            if (po.getPOType().isLibraryItem() && po instanceof AbstractRootPO) {
                for (PODependency dependency : ((AbstractRootPO<?>) po).getExternalDependencies()) {
                    if (reference.equals(dependency.getTargetReference())) {
                        found.add(Pair.create(DependencyPath.EMPTY_PATH, dependency));
                    }
                }
            }
        }
        return found;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static TWTreeElement element(VersioningContext context, AbstractPO<?> po) {
        VersionedPO versioned = po instanceof VersionedPO ? (VersionedPO) po : null;
        ModificationAwarePO modified = po instanceof ModificationAwarePO ? (ModificationAwarePO) po : null;
        Timestamp lastModified = modified == null ? null : modified.getLastModified();
        return new TWTreeElement(context, po.getId(), versioned == null ? null : versioned.getVersionId(),
            versioned == null ? null : versioned.getVersionSummaryId(), name(po),
            po instanceof DescribedPO ? ((DescribedPO) po).getDescription() : null, null,
            Collections.<ValidationError>emptySet(), lastModified, modified == null ? null : modified.getLastModifiedByUserId());
    }

    private static String name(AbstractPO<?> po) {
        return po instanceof AbstractRootPO ? ((AbstractRootPO<?>) po).getName() : null;
    }

    /** The number of the branch's latest library event, in the branch's stream. */
    EventSequence sequence(VersioningContext context) throws AlraNoException {
        String branch = server.bucket(context);
        return new EventSequence(stream(branch), server.store().eventCount(branch));
    }

    DetailedSnapshotCreatedEvent event(ID<POType.Branch> branchId, long number) {
        return server.store().event(ID.getUUID(branchId), number);
    }

    /**
     * Saves the items at the tip of the context's branch. Unless overwrite is set, an item saved
     * since the version the designer holds is out of date, and nothing is saved.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    VersionedSaveResult save(String clientId, VersioningContext context, Collection<VersionedPO> pos, boolean overwrite) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            String branch = tip(context);
            if (!overwrite) {
                List<TWTreeElement> outOfDate = new ArrayList<TWTreeElement>();
                for (VersionedPO po : pos) {
                    AbstractPO<?> stored = store.find(branch, ((AbstractPO<?>) po).getId());
                    if (stored != null && po.getVersionId() != null && !po.getVersionId().equals(((VersionedPO) stored).getVersionId())) {
                        outOfDate.add(element(context, stored));
                    }
                }
                if (!outOfDate.isEmpty()) {
                    throw new ObjectsOutOfDateException((Collection) outOfDate);
                }
            }
            ID<POType.Snapshot> snapshotId = store.newId(POType.Snapshot);
            VersioningContext newContext = VersioningContext.forRuntime(snapshotId, true);
            Map<ID, ItemInfo> items = new HashMap<ID, ItemInfo>();
            Map<ID, Map> updates = new HashMap<ID, Map>();
            for (VersionedPO versioned : pos) {
                AbstractPO po = (AbstractPO) versioned;
                boolean added = po.getId() == null || store.find(branch, po.getId()) == null;
                Map update = server.save(branch, newContext, po);
                updates.put(po.getId(), update);
                items.put(po.getId(), new ItemInfo(added ? ItemInfo.Type.Add : ItemInfo.Type.Modify, element(newContext, po)));
            }
            DetailedSnapshotCreatedEvent event = commit(branch, snapshotId, items, DetailedSnapshotCreatedEvent.ActionType.LibrarySave, clientId);
            return new VersionedSaveResult(event, updates);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void rename(TWTreeNode node, String newName) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            String branch = tip(node.getVersioningContext());
            AbstractPO po = store.find(branch, node.getId());
            if (!(po instanceof AbstractRootPO)) {
                throw new AlraNoException("No library item " + node.getId() + " to rename");
            }
            ((AbstractRootPO) po).setName(newName);
            ID<POType.Snapshot> snapshotId = store.newId(POType.Snapshot);
            VersioningContext newContext = VersioningContext.forRuntime(snapshotId, true);
            server.save(branch, newContext, po);
            Map<ID, ItemInfo> items = new HashMap<ID, ItemInfo>();
            items.put(po.getId(), new ItemInfo(ItemInfo.Type.Modify, element(newContext, po)));
            commit(branch, snapshotId, items, DetailedSnapshotCreatedEvent.ActionType.LibraryRename, null);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void delete(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            String branch = tip(context);
            ID<POType.Snapshot> snapshotId = store.newId(POType.Snapshot);
            VersioningContext newContext = VersioningContext.forRuntime(snapshotId, true);
            Map<ID, ItemInfo> items = new HashMap<ID, ItemInfo>();
            for (TWTreeNode node : nodes) {
                AbstractPO po = store.find(branch, node.getId());
                if (po != null && store.remove(branch, po.getId())) {
                    items.put(po.getId(), new ItemInfo(ItemInfo.Type.Remove, element(newContext, po)));
                }
            }
            if (!items.isEmpty()) {
                commit(branch, snapshotId, items, DetailedSnapshotCreatedEvent.ActionType.Unknown, null);
            }
        }
    }

    /** The branch of a context at the tip of its branch; other contexts are read-only. */
    private String tip(VersioningContext context) throws AlraNoException {
        if (context == null || context.isNone() || !context.isTip()) {
            throw new AlraNoException("Only the tip of a branch can be changed, not " + context);
        }
        return server.bucket(context);
    }

    /**
     * Makes the snapshot the branch's new tip (one after the last), logs the event with the next
     * number and sends it to the designers.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private DetailedSnapshotCreatedEvent commit(String branch, ID<POType.Snapshot> snapshotId, Map<ID, ItemInfo> items,
            DetailedSnapshotCreatedEvent.ActionType action, String clientId) throws AlraNoException {
        Store store = server.store();
        ID<POType.Branch> branchId = ID.get(POType.Branch, branch);
        Branch b = (Branch) store.find(Store.NONE, branchId);
        long seq = b.getTipSeqNum() + 1;
        Snapshot snapshot = new Snapshot();
        snapshot.setId(snapshotId);
        snapshot.setBranchId(branchId);
        snapshot.setProjectId(b.getProjectId());
        snapshot.setSeqNum(seq);
        server.save(VersioningContext.none(), snapshot);
        b.setTipSnapshotId(snapshotId);
        b.setTipSeqNum(seq);
        server.save(VersioningContext.none(), b);
        EventSequence sequence = new EventSequence(stream(branch), store.eventCount(branch) + 1);
        DetailedSnapshotCreatedEvent event = new DetailedSnapshotCreatedEvent(branchId, snapshotId, sequence, items,
            Collections.<ID, ProjectDependencyInfo>emptyMap());
        event.setActionType(action);
        event.setClientId(clientId);
        store.addEvent(branch, event);
        Messaging.publish(event);
        return event;
    }

    private String stream(String branch) {
        return server.store().systemGuid() + "/" + branch;
    }
}
