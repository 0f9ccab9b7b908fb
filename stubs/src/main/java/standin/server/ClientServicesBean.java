// Stand-in for the repository server's ClientServices bean: sign-in check, build id, the library of a branch and what its item editors ask of it.
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.POInfo;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.utility.SerializationDetector;
import com.gartaro.langutil.collections.Pair;

/** The ClientServices methods the designer calls; the others are not available. */
public class ClientServicesBean {

    private final StandinServer server;
    private final Library library;

    ClientServicesBean(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
    }

    public void loginCheck() throws AlraNoException {
        if (server.currentUser() == null) {
            throw new AlraNoException("Nobody is signed in to the stand-in server");
        }
    }

    /** The server is built with the designer, so it reports the designer's build. */
    public String getBuildId() {
        return BuildIdentifier.getBuildId();
    }

    /** The stand-in has no performance servers. */
    public List getPerformanceServerNames() {
        return new ArrayList<String>();
    }

    public Date getServerTime() {
        return new Date();
    }

    public Collection<TWTreeElement> getLibrary(VersioningContext context) throws AlraNoException {
        return library.elements(context, null);
    }

    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(VersioningContext context, T type) throws AlraNoException {
        @SuppressWarnings({"rawtypes", "unchecked"})
        Collection<TWTreeElement<T>> elements = (Collection) library.elements(context, type);
        return elements;
    }

    @SuppressWarnings("unchecked")
    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(VersioningContext context, ID<T> id) throws AlraNoException {
        return library.element(context, id);
    }

    public <T extends POType<T>> Collection<Pair<DependencyPath, PODependency>> libraryGetDependencies(VersioningContext context, Reference<T> reference)
            throws AlraNoException {
        return library.dependencies(context, reference);
    }

    public EventSequence getLibrarySequence(VersioningContext context) throws AlraNoException {
        return library.sequence(context);
    }

    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long sequence) throws AlraNoException {
        SnapshotCreatedEvent event = library.event(branchId, sequence);
        if (event == null) {
            throw new AlraNoException("Branch " + branchId + " has no library event " + sequence);
        }
        return event;
    }

    public VersionedSaveResult saveLibraryObjects(String clientId, VersioningContext context, Collection<VersionedPO> objects,
            boolean overwrite, SerializationDetector detector) throws AlraNoException {
        return library.save(clientId, context, objects, overwrite);
    }

    public Collection libraryDelete(VersioningContext context, List<TWTreeNode> nodes, boolean removeDependencies) throws AlraNoException {
        library.delete(context, nodes);
        return new ArrayList<Object>();
    }

    public void libraryRename(TWTreeNode node, String newName) throws AlraNoException {
        library.rename(node, newName);
    }

    public <T extends Collection<? extends TWTreeNode>> void librarySaveTags(T nodes) throws AlraNoException {
        library.saveTags(nodes);
    }

    /** Pastes copies of the items as new items at the tip of the context's branch; no messages. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Collection libraryCopy(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException {
        for (TWTreeNode node : nodes) {
            library.copy(node.getVersioningContext(), Collections.<ID>singletonList(node.getId()), context, true);
        }
        return new ArrayList<Object>();
    }

    /** A new integration definition of the connector, to be named and saved by the designer. */
    public IC createIC(VersioningContext context, Reference<POType.Connector> connectorRef) throws AlraNoException {
        if (!(library.resolve(context, connectorRef) instanceof ConnectorDef)) {
            throw new AlraNoException("No connector " + connectorRef + " in " + context);
        }
        IC ic = ICFactory.getInstance().createIC(true);
        ic.setConnectorRef(connectorRef);
        return ic;
    }

    /**
     * Each bound with the names of the service or process its reference leads to and of its tracking point and group there;
     * a bound that has no reference yet (just added by its tracking point) gets the reference of the BPD or service of the
     * context's library or of its toolkits that holds its tracking point.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public TimingIntervalBound fillInTimingIntervalBoundData(VersioningContext context, TimingIntervalBound bound) throws AlraNoException {
        if (bound.getProcessRef() == null && bound.getBpdRef() == null) {
            for (Map.Entry<DependencyPath, VersioningContext> library : libraries(context).entrySet()) {
                for (AbstractPO<?> po : server.store().findAll(server.bucket(library.getValue()), null)) {
                    if (trackingPoint(po, bound.getTrackingPointEuid()) != null) {
                        Reference ref = new Reference(library.getKey(), po.getId());
                        if (po instanceof BPDTransferDataHelper) {
                            bound.setBpdRef(ref);
                        } else {
                            bound.setProcessRef(ref);
                        }
                    }
                }
            }
        }
        Reference<?> ref = bound.getProcessRef() != null ? bound.getProcessRef() : bound.getBpdRef();
        AbstractPO<?> target = ref == null ? null : library.resolve(context, ref);
        bound.setServiceName(target instanceof NamedPO ? ((NamedPO) target).getName() : null);
        // the tracking point of the bound's id in that service or process: its name and its group's name
        Pair<String, Reference<POType.TrackingGroup>> point = target == null ? null : trackingPoint(target, bound.getTrackingPointEuid());
        if (point != null) {
            bound.setTrackingPointName(point.getFirst());
            AbstractPO<?> group = point.getSecond() == null ? null : library.resolve(library.contextOf(context, ref), point.getSecond());
            bound.setTrackingGroupName(group instanceof NamedPO ? ((NamedPO) group).getName() : null);
        }
        return bound;
    }

    /**
     * The BPDs and services of the context's library and of its toolkits that have tracking points, each by its
     * library's context and id, with the id and name of each of its tracking points.
     */
    public Map<ResolvedID, List<TrackingPointDescriptor>> getTrackingPoints(VersioningContext context) throws AlraNoException {
        Map<ResolvedID, List<TrackingPointDescriptor>> found = new LinkedHashMap<ResolvedID, List<TrackingPointDescriptor>>();
        for (VersioningContext library : libraries(context).values()) {
            for (AbstractPO<?> po : server.store().findAll(server.bucket(library), null)) {
                List<TrackingPointDescriptor> points = new ArrayList<TrackingPointDescriptor>();
                for (Map.Entry<String, Pair<String, Reference<POType.TrackingGroup>>> point : trackingPoints(po).entrySet()) {
                    points.add(new TrackingPointDescriptor(point.getKey(), point.getValue().getFirst()));
                }
                if (!points.isEmpty()) {
                    @SuppressWarnings({"rawtypes", "unchecked"})
                    ResolvedID id = new ResolvedID(library, po.getId());
                    found.put(id, points);
                }
            }
        }
        return found;
    }

    /** The context's library and those of its toolkits (through their dependencies), each by its dependency path. */
    private Map<DependencyPath, VersioningContext> libraries(VersioningContext context) throws AlraNoException {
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

    /** The tracking point of the id in the BPD or service: its name and tracking group; null when it has none of the id. */
    private static Pair<String, Reference<POType.TrackingGroup>> trackingPoint(AbstractPO<?> po, String euid) {
        return euid == null ? null : trackingPoints(po).get(euid);
    }

    /**
     * The tracking points of a BPD (its tracking events, named after their event) or of a service (its tracking point
     * items), by their external ids, each with its name and tracking group.
     */
    private static Map<String, Pair<String, Reference<POType.TrackingGroup>>> trackingPoints(AbstractPO<?> po) {
        Map<String, Pair<String, Reference<POType.TrackingGroup>>> points = new LinkedHashMap<String, Pair<String, Reference<POType.TrackingGroup>>>();
        if (po instanceof BPDTransferDataHelper && ((BPDTransferDataHelper) po).getDiagram() instanceof BPDBusinessProcessDiagramImpl) {
            for (Object o : ((BPDBusinessProcessDiagramImpl) ((BPDTransferDataHelper) po).getDiagram()).getAllFlowObjects()) {
                BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) o;
                if (flowObject.getComponent() instanceof BPDEventImpl) {
                    for (Object action : ((BPDEventImpl) flowObject.getComponent()).getEventActions()) {
                        Object implementation = ((BPDEventActionImpl) action).getImplementation();
                        if (implementation instanceof BPDTrackingEventActionImpl
                                && ((BPDTrackingEventActionImpl) implementation).getExternalUniqueId() != null) {
                            BPDTrackingEventActionImpl tracking = (BPDTrackingEventActionImpl) implementation;
                            points.put(tracking.getExternalUniqueId(), Pair.create(flowObject.getName(), tracking.getTrackingGroupId()));
                        }
                    }
                }
            }
        } else if (po instanceof TWProcess) {
            for (AbstractPO<?> part : Store.parts(po)) {
                if (part instanceof TWProcessItem && ((TWProcessItem) part).getTWComponentPO() instanceof TrackingPoint) {
                    TrackingPoint point = (TrackingPoint) ((TWProcessItem) part).getTWComponentPO();
                    if (point.getExternalUniqueId() != null) {
                        points.put(point.getExternalUniqueId(), Pair.create(((TWProcessItem) part).getName(), point.getTrackingGroupRef()));
                    }
                }
            }
        }
        return points;
    }

    public List<TimingIntervalBound> fillInTimingIntervalBoundData(VersioningContext context, List<TimingIntervalBound> bounds) throws AlraNoException {
        for (TimingIntervalBound bound : bounds) {
            fillInTimingIntervalBoundData(context, bound);
        }
        return bounds;
    }

    /**
     * Records the context's tracking groups as the definitions sent under the synchronization id
     * (the stand-in's performance data is this record).
     */
    public LoadResult sendTrackingDefinitions(VersioningContext context, String synchronizationId) throws AlraNoException {
        StringBuilder sent = new StringBuilder();
        for (AbstractPO<?> po : server.store().findAll(server.bucket(context), POType.TrackingGroup)) {
            sent.append(sent.length() == 0 ? "" : ",").append(po.getId());
        }
        Map<String, String> properties = server.store().systemProperties();
        synchronized (properties) {
            properties.put("trackingDefinitions/" + synchronizationId, sent.toString());
        }
        server.store().changed();
        return new LoadResult(true);
    }

    /**
     * The items of the type in the snapshots and in the unarchived branches of the process apps, and with
     * includeDependencies (the designer's recurseToolkits) in the toolkits they depend on, each once,
     * named as in the preferred context when it holds the item.
     */
    public <T extends POType.WithUUID<T>> Set<POInfo<T>> getNamedIdsAcrossVersions(T type, VersioningContext context,
            List<ID<POType.Project>> projectIds, List<ID<POType.Snapshot>> snapshotIds, boolean includeDependencies) throws AlraNoException {
        List<VersioningContext> contexts = new ArrayList<VersioningContext>();
        if (snapshotIds != null) {
            for (ID<POType.Snapshot> id : snapshotIds) {
                contexts.add(VersioningContext.forSnapshot(id));
            }
        }
        if (projectIds != null) {
            for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Branch)) {
                Branch branch = (Branch) po;
                if (projectIds.contains(branch.getProjectId()) && !branch.getIsArchived()) {
                    contexts.add(VersioningContext.forTipOfBranch(branch.getId()));
                }
            }
        }
        List<String> buckets = new ArrayList<String>();
        for (VersioningContext at : contexts) {
            for (VersioningContext library : includeDependencies ? libraries(at).values() : Collections.singletonList(at)) {
                buckets.add(server.bucket(library));
            }
        }
        Map<ID<T>, String> names = new LinkedHashMap<ID<T>, String>();
        for (String bucket : buckets) {
            for (AbstractPO<?> po : server.store().findAll(bucket, type)) {
                @SuppressWarnings("unchecked")
                ID<T> id = (ID<T>) po.getId();
                if (!names.containsKey(id)) {
                    names.put(id, po instanceof NamedPO ? ((NamedPO) po).getName() : null);
                }
            }
        }
        Set<POInfo<T>> found = new LinkedHashSet<POInfo<T>>();
        for (Map.Entry<ID<T>, String> e : names.entrySet()) {
            AbstractPO<?> preferred = context == null ? null : server.store().find(server.bucket(context), e.getKey());
            found.add(new POInfo<T>(e.getKey(), preferred instanceof NamedPO ? ((NamedPO) preferred).getName() : e.getValue()));
        }
        return found;
    }
}
