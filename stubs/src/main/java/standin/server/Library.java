// Stand-in for the repository server's library versioning: library items of a branch, saved in new tip snapshots with their events.
package standin.server;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeConnectorElement;
import com.alvilin.client.delegate.common.ParticipantElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.event.ProjectDependencyInfo;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.UnderCoverAgentDef;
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
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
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
                elements.add(tagged(context, element(context, po)));
            }
        }
        return elements;
    }

    TWTreeElement element(VersioningContext context, ID<?> id) throws AlraNoException {
        AbstractPO<?> po = server.store().find(server.bucket(context), id);
        return po == null ? null : tagged(context, element(context, po));
    }

    private TWTreeElement tagged(VersioningContext context, TWTreeElement element) throws AlraNoException {
        for (String tag : server.store().tags(server.bucket(context), element.getId())) {
            element.addTag(tag);
        }
        return element;
    }

    /** Keeps the tags of each element with its item. */
    void saveTags(Collection<? extends TWTreeNode> nodes) throws AlraNoException {
        for (TWTreeNode node : nodes) {
            if (node instanceof TWTreeElement) {
                server.store().setTags(server.bucket(node.getVersioningContext()), node.getId(), ((TWTreeElement<?>) node).getTags());
            }
        }
    }

    /**
     * Saves copies of the source context's items at the tip of the target's branch, as one library
     * save. Fresh copies are new items: a new id and GUID, and the first free name of "Copy of X",
     * "Copy 2 of X", ... among the target's items of the type; other copies replace the items of
     * the same id. Returns the context of the new tip snapshot.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    VersioningContext copy(VersioningContext source, Collection<ID> ids, VersioningContext target, boolean fresh) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            String from = server.bucket(source);
            List<VersionedPO> pos = new ArrayList<VersionedPO>();
            for (ID id : ids) {
                AbstractPO po = store.find(from, id);
                if (!(po instanceof VersionedPO)) {
                    throw new AlraNoException("No library item " + id + " in " + source);
                }
                if (fresh) {
                    po.setId(null);
                    if (po instanceof POWithGUID) {
                        ((POWithGUID) po).setGuid(GUID.generateGUID());
                    }
                    if (po instanceof NamedPO) {
                        ((NamedPO) po).setName(freeName(target, po.getPOType(), ((NamedPO) po).getName()));
                    }
                }
                pos.add((VersionedPO) po);
            }
            VersionedSaveResult result = save(null, target, pos, true);
            return VersioningContext.forRuntime(result.getSnapshotCreatedEvent().getSnapshotId(), true);
        }
    }

    /** The item a reference from the context leads to, through the dependencies of its path; null when there is none. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    AbstractPO<?> resolve(VersioningContext context, Reference<?> reference) throws AlraNoException {
        VersioningContext at = contextOf(context, reference);
        return at == null ? null : server.store().find(server.bucket(at), Reference.getTargetId((Reference) reference));
    }

    /** The context that holds the target of a reference from the context; null when a dependency of its path is missing. */
    VersioningContext contextOf(VersioningContext context, Reference<?> reference) throws AlraNoException {
        VersioningContext at = context;
        for (ID<POType.ProjectDependency> id : reference.getDependencyPath()) {
            AbstractPO<?> dependency = server.store().find(server.bucket(at), id);
            if (!(dependency instanceof ProjectDependency)) {
                return null;
            }
            at = VersioningContext.forSnapshot(((ProjectDependency) dependency).getTargetSnapshotId());
        }
        return at;
    }

    /** The context's library and those of its toolkits (through their dependencies), each by its dependency path. */
    Map<DependencyPath, VersioningContext> libraries(VersioningContext context) throws AlraNoException {
        Map<DependencyPath, VersioningContext> found = new LinkedHashMap<DependencyPath, VersioningContext>();
        found.put(DependencyPath.EMPTY_PATH, context);
        List<DependencyPath> paths = new ArrayList<DependencyPath>(found.keySet());
        for (int i = 0; i < paths.size(); i++) {
            for (AbstractPO<?> po : server.store().findAll(server.bucket(found.get(paths.get(i))), POType.ProjectDependency)) {
                List<ID<POType.ProjectDependency>> ids = new ArrayList<ID<POType.ProjectDependency>>(paths.get(i).getDependencies());
                ids.add(((ProjectDependency) po).getId());
                DependencyPath path = new DependencyPath(ids);
                found.put(path, VersioningContext.forSnapshot(((ProjectDependency) po).getTargetSnapshotId()));
                paths.add(path);
            }
        }
        return found;
    }

    private String freeName(VersioningContext context, POType<?> type, String name) throws AlraNoException {
        List<String> taken = new ArrayList<String>();
        for (AbstractPO<?> po : server.store().findAll(server.bucket(context), type)) {
            taken.add(name(po));
        }
        if (!taken.contains(name)) {
            return name;
        }
        String free = "Copy of " + name;
        for (int n = 2; taken.contains(free); n++) {
            free = "Copy " + n + " of " + name;
        }
        return free;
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

    /**
     * The item's tree element: its own element class for classes, services, processes (BPDs, with their activities as "id/name" locations), connectors, layouts,
     * participant groups, undercover agents, metrics and server files, with what their users read (type, parameters, GUID, a layout's document type as its
     * resource type, a participant group's definition type, an agent's schedule and attached service, a metric's unit and item type
     * configurations, a server file's asset type), else a plain tree element.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static TWTreeElement element(VersioningContext context, AbstractPO<?> po) {
        VersionedPO versioned = po instanceof VersionedPO ? (VersionedPO) po : null;
        ModificationAwarePO modified = po instanceof ModificationAwarePO ? (ModificationAwarePO) po : null;
        Timestamp lastModified = modified == null ? null : modified.getLastModified();
        ID user = modified == null ? null : modified.getLastModifiedByUserId();
        TWUUID versionId = versioned == null ? null : versioned.getVersionId();
        TWUUID summaryId = versioned == null ? null : versioned.getVersionSummaryId();
        String description = po instanceof DescribedPO ? ((DescribedPO) po).getDescription() : null;
        String guid = po instanceof POWithGUID ? ((POWithGUID) po).getGuid() : null;
        // the errors of the model's own validation, as the server validates each item it saves; a validation that can't
        // run (the library is in a state it refuses) is the item's error
        Set<ValidationError> errors = new LinkedHashSet<ValidationError>();
        try {
            po.validate(errors);
        } catch (RuntimeException e) {
            ValidationError.addStandardError(errors, po, "", "validation.failed", String.valueOf(e.getMessage()));
        }
        if (po instanceof TWClass) {
            TWClass c = (TWClass) po;
            List<TWClassTreeElement.TWClassProperty> properties = new ArrayList<TWClassTreeElement.TWClassProperty>();
            for (com.alvilin.data.twclass.TWClassProperty property : c.getDefinition().getProperties()) {
                properties.add(new TWClassTreeElement.TWClassProperty(property.getName(), property.getClassRef(), property.isArrayProperty()));
            }
            return new TWClassTreeElement(context, c.getId(), versionId, summaryId, c.getName(), description, guid, c.getType(),
                properties, new ArrayList(), errors, lastModified, user, c.getShared());
        }
        if (po instanceof TWProcess) {
            TWProcess p = (TWProcess) po;
            List<TWTreeProcessElement.TWTreeProcessParameter> params = new ArrayList<TWTreeProcessElement.TWTreeProcessParameter>();
            for (TWProcessParameter param : p.getProcessParameters()) {
                params.add(new TWTreeProcessElement.TWTreeProcessParameter(context, param.getName(), param.getDescription(),
                    param.getParameterType(), param.getId(), param.getClassRef(), param.getHasDefault(), param.getIsArrayOf(), param.getDefaultValue()));
            }
            return new TWTreeProcessElement(context, p.getId(), versionId, summaryId, p.getName(), description, p.getProcessType(), guid,
                p.getImage(), p.getTabGroup(), p.getIsTrackingEnabled(), params, new ArrayList(), p.getParticipantRef(),
                p.getExposedType() == null ? 0 : p.getExposedType().intValue(), errors, lastModified, user, new ArrayList(), p.getItemLabel());
        }
        if (po instanceof BPDTransferDataHelper) {
            BPDTransferDataHelper b = (BPDTransferDataHelper) po;
            Map<String, List<String>> locations = b.getDiagram() == null ? new HashMap<String, List<String>>()
                : BPDTransferDataHelperFactory.getInstance().getDependencyLocations(b);
            return new TWTreeBPDElement(context, b.getId(), b.getRootBpdId(), versionId, summaryId, b.getName(), description, guid,
                new HashMap(), b.getIsTrackingEnabled(), locations, b.getParticipantRef(), b.getBusinessDataParticipantRef(),
                b.getPerfMetricParticipantRef(), null, new ArrayList(), errors, lastModified, user, null);
        }
        if (po instanceof ConnectorDef) {
            ConnectorDef c = (ConnectorDef) po;
            return new TWTreeConnectorElement(context, c.getId(), versionId, summaryId, c.getName(), description, guid, errors, lastModified,
                user, c.getConnectorType() == null ? null : c.getConnectorType().toString());
        }
        if (po instanceof Layout) {
            Layout l = (Layout) po;
            return new TWTreeResourceElement(context, l.getId(), versionId, summaryId, l.getName(), description, guid, errors, lastModified,
                user, l.getDocumentType());
        }
        if (po instanceof Participant) {
            Participant p = (Participant) po;
            return new ParticipantElement(context, p.getId(), versionId, summaryId, p.getName(), description, guid, errors, lastModified,
                user, p.getDefinitionType());
        }
        if (po instanceof UnderCoverAgentDef) {
            UnderCoverAgentDef u = (UnderCoverAgentDef) po;
            return new UCATreeElement(context, u.getId(), versionId, summaryId, u.getName(), description, guid, u.getSchedType(),
                u.getUcaEventTypeRef(), u.getProcessRef(), u.getVariableRef(), errors, lastModified, user, u.getSchedEventName(), u.getIsEnabled());
        }
        if (po instanceof Metric) {
            Metric m = (Metric) po;
            Map<Integer, MetricItemTypeConfiguration> configurations = new HashMap<Integer, MetricItemTypeConfiguration>();
            for (int bit = 0; bit < 31; bit++) {
                MetricItemTypeConfiguration configuration = m.getItemTypeConfiguration(1 << bit);
                if (configuration != null) {
                    configurations.put(1 << bit, configuration);
                }
            }
            return new TWTreeMetricElement(context, m.getId(), versionId, summaryId, m.getName(), description, guid, errors, lastModified,
                user, configurations, m.getUnit() == null ? 0 : m.getUnit().intValue());
        }
        if (po instanceof ManagedAsset) {
            ManagedAsset a = (ManagedAsset) po;
            return new AssetTreeElement(context, a.getId(), versionId, summaryId, a.getName(), description, guid, errors, lastModified,
                user, a.getAssetType());
        }
        return new TWTreeElement(context, po.getId(), versionId, summaryId, name(po), description, guid, errors, lastModified, user);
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
                items.put(po.getId(), new ItemInfo(added ? ItemInfo.Type.Add : ItemInfo.Type.Modify, tagged(newContext, element(newContext, po))));
            }
            DetailedSnapshotCreatedEvent event = commit(branch, snapshotId, items, Collections.<ID, ProjectDependencyInfo>emptyMap(), DetailedSnapshotCreatedEvent.ActionType.LibrarySave, clientId);
            return new VersionedSaveResult(event, updates);
        }
    }

    /**
     * Makes items that the server's own code saved at the tip of the context's branch one library change,
     * as a save is: the items of the map, added or modified as it says.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    void saved(VersioningContext context, Map<ID, ItemInfo.Type> changes) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            String branch = tip(context);
            ID<POType.Snapshot> snapshotId = store.newId(POType.Snapshot);
            VersioningContext newContext = VersioningContext.forRuntime(snapshotId, true);
            Map<ID, ItemInfo> items = new HashMap<ID, ItemInfo>();
            for (Map.Entry<ID, ItemInfo.Type> change : changes.entrySet()) {
                items.put(change.getKey(), new ItemInfo(change.getValue(), tagged(context, element(newContext, store.find(branch, change.getKey())))));
            }
            commit(branch, snapshotId, items, Collections.<ID, ProjectDependencyInfo>emptyMap(), DetailedSnapshotCreatedEvent.ActionType.LibrarySave, null);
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
            items.put(po.getId(), new ItemInfo(ItemInfo.Type.Modify, tagged(newContext, element(newContext, po))));
            commit(branch, snapshotId, items, Collections.<ID, ProjectDependencyInfo>emptyMap(), DetailedSnapshotCreatedEvent.ActionType.LibraryRename, null);
        }
    }

    void delete(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException {
        List<ID> ids = new ArrayList<ID>();
        for (TWTreeNode node : nodes) {
            ids.add(node.getId());
        }
        remove(context, ids);
    }

    /** Removes the items from the tip of the context's branch, as one library change. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    void remove(VersioningContext context, Collection<ID> ids) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            String branch = tip(context);
            ID<POType.Snapshot> snapshotId = store.newId(POType.Snapshot);
            VersioningContext newContext = VersioningContext.forRuntime(snapshotId, true);
            Map<ID, ItemInfo> items = new HashMap<ID, ItemInfo>();
            for (ID id : ids) {
                AbstractPO po = store.find(branch, id);
                if (po != null && store.remove(branch, po.getId())) {
                    items.put(po.getId(), new ItemInfo(ItemInfo.Type.Remove, element(newContext, po)));
                }
            }
            if (!items.isEmpty()) {
                commit(branch, snapshotId, items, Collections.<ID, ProjectDependencyInfo>emptyMap(), DetailedSnapshotCreatedEvent.ActionType.Unknown, null);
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
     * Makes the snapshot the branch's new tip (one after the last), logs the event (its changed items
     * and dependencies) with the next number and sends it to the designers.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    DetailedSnapshotCreatedEvent commit(String branch, ID<POType.Snapshot> snapshotId, Map<ID, ItemInfo> items,
            Map<ID, ProjectDependencyInfo> dependencies, DetailedSnapshotCreatedEvent.ActionType action, String clientId) throws AlraNoException {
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
        DetailedSnapshotCreatedEvent event = new DetailedSnapshotCreatedEvent(branchId, snapshotId, sequence, items, dependencies);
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
