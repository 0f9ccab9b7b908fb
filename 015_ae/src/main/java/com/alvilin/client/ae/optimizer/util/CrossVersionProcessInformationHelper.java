/*
 * Caches, per process GUID, the name, id, reference and versioning contexts of a process, and, per
 * process and item id, the name and context of its activities and flows, all looked up across
 * snapshots as events are scanned. The load methods take each event's snapshot id; getDiagram runs
 * loadBpdInfo before it opens a diagram, so activity and flow lookups depend on the process being
 * found first. Each process search and each diagram load happens at most once per snapshot/GUID
 * pair until invalidateCache, which also sets the context used when the snapshot id is null. The
 * getters only read the maps, falling back to the GUID or id, or to null. One shared instance
 * holds all state, and every public instance method is synchronized on it.
 */
package com.alvilin.client.ae.optimizer.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Names and locations of processes, activities and flows that the events of a dataset refer to
 * by GUID and id, which may come from different snapshots. The pre-scan of a dataset loads what
 * it meets; the names are then looked up by GUID. The first snapshot that knows an item wins.
 */
public class CrossVersionProcessInformationHelper
{
    private static final Logger logger = Logger.getLogger(CrossVersionProcessInformationHelper.class);

    /**
     * Created eagerly, so all callers share this one instance and its caches; an invalidateCache
     * from any of them clears the names for all.
     */
    private static CrossVersionProcessInformationHelper instance = new CrossVersionProcessInformationHelper();

    public static CrossVersionProcessInformationHelper getInstance()
    {
        return instance;
    }

    /**
     * Null until invalidateCache sets it; while it is null, a load with a null snapshot id finds
     * nothing.
     */
    private VersioningContext libraryContext;
    /**
     * Records snapshot/GUID pairs already searched, whether found or not, so a snapshot that lacks
     * a process is not searched again.
     */
    private Set<String> loaded = CollectionsFactory.newHashSet();
    /**
     * Holds only processes that were found; once a GUID is here, loads from other snapshots skip
     * it.
     */
    private Map<String, BpdInfo> bpdInfoByGuid = CollectionsFactory.newHashMap();
    private Map<ProcessItemKey, ItemInfo> activityInfoByKey = CollectionsFactory.newHashMap();
    private Map<ProcessItemKey, ItemInfo> flowInfoByKey = CollectionsFactory.newHashMap();
    /**
     * Keyed like loaded; it may hold null for a diagram that failed to load, so that load is not
     * retried.
     */
    private Map<String, BPDBusinessProcessDiagramImpl> diagramsBySnapshotAndGuid = CollectionsFactory.newHashMap();

    private CrossVersionProcessInformationHelper()
    {
    }

    /**
     * Forgets everything loaded so far; names are then loaded again as the datasets are scanned.
     * Events without a snapshot are looked up in the given library context.
     */
    public synchronized void invalidateCache(VersioningContext libraryContext)
    {
        this.libraryContext = libraryContext;
        loaded.clear();
        bpdInfoByGuid.clear();
        activityInfoByKey.clear();
        flowInfoByKey.clear();
        diagramsBySnapshotAndGuid.clear();
    }

    public synchronized void loadBpdInfo(String snapshotId, final String processGuid)
    {
        // There are three ways out: a null GUID, a process already known from any snapshot, or a
        // pair already tried. loaded.add both tests and records the pair, so a failed search
        // counts too; snapshot S1 and GUID G give the key "S1/G", and a null snapshot gives
        // "null/G".
        if (processGuid == null || bpdInfoByGuid.containsKey(processGuid) || !loaded.add(snapshotId + "/" + processGuid))
            return;
        VersioningContext context = getContext(snapshotId);
        // This happens only with a null snapshot id and no library context; the pair stays
        // recorded in loaded.
        if (context == null)
            return;
        // One-element arrays let the anonymous predicate hand back the match, since it may only
        // capture final locals.
        final TWTreeElement[] found = new TWTreeElement[1];
        final DependencyPath[] foundPath = new DependencyPath[1];
        ReferenceHelper.breadthFirstSearch(context, POType.BPD, new ReferenceHelper.ElementPredicate<POType.BPD>()
        {
            public boolean visit(DependencyPath path, TWTreeElement<POType.BPD> element)
            {
                if (processGuid.equals(element.getGuid()))
                {
                    found[0] = element;
                    foundPath[0] = path;
                    return true;
                }
                return false;
            }
        });
        // Nothing is stored when the search misses, so another snapshot can still supply the
        // process.
        if (found[0] != null)
        {
            BpdInfo info = new BpdInfo();
            info.name = found[0].getName();
            info.id = POType.BPD.cast(found[0].getId());
            info.reference = new Reference<POType.BPD>(foundPath[0], info.id);
            info.context = context;
            // This may differ from the searched context when the path leads elsewhere; if
            // resolving throws, the searched context is kept.
            info.knownContext = knownContext(context, info.reference);
            bpdInfoByGuid.put(processGuid, info);
        }
    }

    public synchronized void loadActivityInfo(String snapshotId, String processGuid, String processItemId)
    {
        ProcessItemKey key = new ProcessItemKey(processGuid, processItemId);
        if (processItemId == null || activityInfoByKey.containsKey(key))
            return;
        // getDiagram returns null when the process is unknown, so bpdInfoByGuid.get below cannot
        // return null.
        BPDBusinessProcessDiagramImpl diagram = getDiagram(snapshotId, processGuid);
        if (diagram != null)
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) diagram.findFlowObjectById(new BPDObjectIdImpl(processItemId));
            // An item missing from this snapshot's diagram is not recorded, so a later call with
            // another snapshot looks again; the diagram itself stays cached.
            if (flowObject != null)
                activityInfoByKey.put(key, new ItemInfo(flowObject.getName(), bpdInfoByGuid.get(processGuid).knownContext));
        }
    }

    public synchronized void loadFlowInfo(String snapshotId, String processGuid, String flowId)
    {
        ProcessItemKey key = new ProcessItemKey(processGuid, flowId);
        if (flowId == null || flowInfoByKey.containsKey(key))
            return;
        BPDBusinessProcessDiagramImpl diagram = getDiagram(snapshotId, processGuid);
        if (diagram != null && diagram.getFlows() != null)
        {
            // Flows are matched on their tracking id, not their object id, and the first match
            // ends the scan.
            for (Iterator it = diagram.getFlows().iterator(); it.hasNext();)
            {
                BPDFlowImpl flow = (BPDFlowImpl) it.next();
                if (flowId.equals(flow.getTrackingId()))
                {
                    // The flow takes the known context of its process.
                    flowInfoByKey.put(key, new ItemInfo(flow.getName(), bpdInfoByGuid.get(processGuid).knownContext));
                    break;
                }
            }
        }
    }

    /**
     * The process's name, or its GUID when no scanned snapshot knows it.
     */
    public synchronized String getBpdName(String processGuid)
    {
        BpdInfo info = bpdInfoByGuid.get(processGuid);
        return info == null ? processGuid : info.name;
    }

    public synchronized ID<POType.BPD> getBpdId(String processGuid)
    {
        BpdInfo info = bpdInfoByGuid.get(processGuid);
        return info == null ? null : info.id;
    }

    /**
     * The versioning context the process was found in (the toolkit's when it comes from one).
     */
    public synchronized VersioningContext getBpdKnownContext(String processGuid)
    {
        BpdInfo info = bpdInfoByGuid.get(processGuid);
        return info == null ? null : info.knownContext;
    }

    /**
     * The activity's name, or its id when it is not known.
     */
    public synchronized String getActivityName(String processGuid, String processItemId)
    {
        ItemInfo info = activityInfoByKey.get(new ProcessItemKey(processGuid, processItemId));
        return info == null ? processItemId : info.name;
    }

    public synchronized VersioningContext getActivityKnownContext(String processGuid, String processItemId)
    {
        ItemInfo info = activityInfoByKey.get(new ProcessItemKey(processGuid, processItemId));
        // An unknown activity falls back to its process's context, which may itself be null.
        return info == null ? getBpdKnownContext(processGuid) : info.knownContext;
    }

    /**
     * The flow's name, or its id when it is not known or has no name.
     */
    public synchronized String getFlowName(String processGuid, String flowId)
    {
        ItemInfo info = flowInfoByKey.get(new ProcessItemKey(processGuid, flowId));
        return info == null || info.name == null || info.name.length() == 0 ? flowId : info.name;
    }

    private VersioningContext getContext(String snapshotId)
    {
        // A context for the snapshot is built anew on each call.
        return snapshotId == null ? libraryContext : VersioningContext.forSnapshot(ID.get(POType.Snapshot, snapshotId));
    }

    private static VersioningContext knownContext(VersioningContext context, Reference<POType.BPD> reference)
    {
        try
        {
            return Reference.resolve(context, reference).getVersioningContext();
        }
        catch (Exception e)
        {
            // The exception is logged as a warning rather than thrown, so the process is still
            // stored with the searched context.
            logger.warn("Cannot resolve " + reference + " in " + context, e);
            return context;
        }
    }

    /**
     * The diagram of the process as stored in the snapshot, loaded once per snapshot.
     */
    private BPDBusinessProcessDiagramImpl getDiagram(String snapshotId, String processGuid)
    {
        loadBpdInfo(snapshotId, processGuid);
        BpdInfo info = bpdInfoByGuid.get(processGuid);
        if (info == null)
            return null;
        String key = snapshotId + "/" + processGuid;
        if (!diagramsBySnapshotAndGuid.containsKey(key))
        {
            BPDBusinessProcessDiagramImpl diagram = null;
            try
            {
                VersioningContext context = getContext(snapshotId);
                // The stored reference is valid only in the context it was found in; for any other
                // snapshot, the process is looked up again by GUID in that snapshot.
                Reference<POType.BPD> ref = context.equals(info.context) ? info.reference
                        : ReferenceHelper.getBPDByGuid(context, processGuid);
                if (ref != null)
                    diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context, ref);
            }
            catch (AlraNoException e)
            {
                // The error is logged and null is cached below, so this snapshot's diagram is not
                // tried again.
                logger.error("Error loading process " + processGuid + " of snapshot " + snapshotId, e);
            }
            diagramsBySnapshotAndGuid.put(key, diagram);
        }
        return diagramsBySnapshotAndGuid.get(key);
    }

    private static class BpdInfo
    {
        private String name;
        private ID<POType.BPD> id;
        private Reference<POType.BPD> reference;
        /**
         * This is the context that was searched; getDiagram compares against it to decide whether
         * reference can be reused, while knownContext is where the reference resolved.
         */
        private VersioningContext context;
        private VersioningContext knownContext;
    }

    private static class ItemInfo
    {
        private final String name;
        private final VersioningContext knownContext;

        ItemInfo(String name, VersioningContext knownContext)
        {
            this.name = name;
            this.knownContext = knownContext;
        }
    }
}
