package com.alvilin.client.ae.optimizer.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Names, ids and locations of the SLAs that the events of a dataset were evaluated against, by
 * GUID. The pre-scan loads each SLA in the root snapshot of its event; the first snapshot that
 * knows an SLA wins.
 */
public class CrossVersionSLAHelper
{
    private static final Logger logger = Logger.getLogger(CrossVersionSLAHelper.class);

    private static CrossVersionSLAHelper instance = new CrossVersionSLAHelper();

    public static CrossVersionSLAHelper getInstance()
    {
        return instance;
    }

    private VersioningContext libraryContext;
    private Set<String> loaded = CollectionsFactory.newHashSet();
    /**
     * Linked, so getSLANamesByGuid lists SLAs in the order they were first found.
     */
    private Map<String, String> namesByGuid = CollectionsFactory.newLinkedHashMap();
    private Map<String, ID<POType.SLA>> idsByGuid = CollectionsFactory.newHashMap();
    private Map<String, VersioningContext> contextsByGuid = CollectionsFactory.newHashMap();

    private CrossVersionSLAHelper()
    {
    }

    /**
     * Forgets everything loaded so far. Events without a snapshot are looked up in the given
     * library context.
     */
    public synchronized void invalidateCache(VersioningContext libraryContext)
    {
        this.libraryContext = libraryContext;
        loaded.clear();
        namesByGuid.clear();
        idsByGuid.clear();
        contextsByGuid.clear();
    }

    public synchronized void loadSLAInfo(String snapshotId, final String slaGuid)
    {
        // An SLA that already has a name is never searched again. The "snapshotId/slaGuid" key
        // also stops repeated searches that found nothing.
        if (slaGuid == null || namesByGuid.containsKey(slaGuid) || !loaded.add(snapshotId + "/" + slaGuid))
            return;
        // A null snapshot id means the library context. That context is null until invalidateCache
        // sets it, and then nothing is loaded.
        VersioningContext context = snapshotId == null ? libraryContext : VersioningContext.forSnapshot(ID.get(POType.Snapshot, snapshotId));
        if (context == null)
            return;
        // One-element arrays let the anonymous predicate hand its match back to this method.
        final TWTreeElement[] found = new TWTreeElement[1];
        final DependencyPath[] foundPath = new DependencyPath[1];
        ReferenceHelper.breadthFirstSearch(context, POType.SLA, new ReferenceHelper.ElementPredicate<POType.SLA>()
        {
            public boolean visit(DependencyPath path, TWTreeElement<POType.SLA> element)
            {
                if (slaGuid.equals(element.getGuid()))
                {
                    found[0] = element;
                    foundPath[0] = path;
                    return true;
                }
                return false;
            }
        });
        if (found[0] != null)
        {
            // The name and id are stored together, so getSLAId returns an id exactly when
            // getSLAName returns a name.
            ID<POType.SLA> id = POType.SLA.cast(found[0].getId());
            namesByGuid.put(slaGuid, found[0].getName());
            idsByGuid.put(slaGuid, id);
            // Falls back to the searched snapshot when the reference cannot be resolved, so a
            // known SLA always has a context.
            VersioningContext knownContext = context;
            try
            {
                knownContext = Reference.resolve(context, new Reference<POType.SLA>(foundPath[0], id)).getVersioningContext();
            }
            catch (Exception e)
            {
                logger.warn("Cannot resolve SLA " + slaGuid + " in " + context, e);
            }
            contextsByGuid.put(slaGuid, knownContext);
        }
    }

    /**
     * The SLA's name, or null when no scanned snapshot knows it.
     */
    public synchronized String getSLAName(String slaGuid)
    {
        return namesByGuid.get(slaGuid);
    }

    public synchronized ID<POType.SLA> getSLAId(String slaGuid)
    {
        return idsByGuid.get(slaGuid);
    }

    public synchronized VersioningContext getSLAKnownContext(String slaGuid)
    {
        return contextsByGuid.get(slaGuid);
    }

    /**
     * The names of all SLAs loaded so far, by GUID, in the order they were met.
     */
    public synchronized Map<String, String> getSLANamesByGuid()
    {
        // A copy, so callers can iterate it outside the lock without seeing later loads or
        // changing the cache.
        return new LinkedHashMap<String, String>(namesByGuid);
    }
}
