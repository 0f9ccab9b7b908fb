/*
 * Keeps a cache, behind one shared instance, of participant group names and the versioning
 * contexts they resolve in. loadParticipantInfo fills it one id and snapshot at a time, and the
 * two getters read it. invalidateCache sets the library context used for events without a
 * snapshot, and clears everything when called again. Every method synchronizes on the instance, so
 * the three collections change together.
 */
package com.alvilin.client.ae.optimizer.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Names and locations of the participant groups that the events of a dataset refer to, which may
 * live in different snapshots. The pre-scan loads each group in the snapshot of its event; the
 * first snapshot that knows a group wins.
 */
public class CrossVersionParticipantHelper
{
    private static final Logger logger = Logger.getLogger(CrossVersionParticipantHelper.class);

    private static CrossVersionParticipantHelper instance = new CrossVersionParticipantHelper();

    public static CrossVersionParticipantHelper getInstance()
    {
        return instance;
    }

    private VersioningContext libraryContext;
    /**
     * Holds "snapshotId/participantId" keys for pairs already searched, found or not, so each pair
     * is searched at most once between invalidations.
     */
    private Set<String> loaded = CollectionsFactory.newHashSet();
    private Map<ID<POType.Participant>, String> namesById = CollectionsFactory.newHashMap();
    private Map<ID<POType.Participant>, VersioningContext> contextsById = CollectionsFactory.newHashMap();

    private CrossVersionParticipantHelper()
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
        namesById.clear();
        contextsById.clear();
    }

    public synchronized void loadParticipantInfo(String snapshotId, final ID<POType.Participant> participantId)
    {
        // An id that already has a name is skipped whatever the snapshot, so the first snapshot
        // that finds it keeps it. loaded.add runs last, so null or already-known ids are never
        // recorded.
        if (participantId == null || namesById.containsKey(participantId) || !loaded.add(snapshotId + "/" + participantId))
            return;
        VersioningContext context = snapshotId == null ? libraryContext : VersioningContext.forSnapshot(ID.get(POType.Snapshot, snapshotId));
        // Reached when snapshotId is null and no invalidateCache has set a library context. The
        // pair is already marked loaded, so it is not retried until the cache is invalidated.
        if (context == null)
            return;
        // One-element arrays let the anonymous visitor hand back its match, since it can only
        // reach final locals.
        final TWTreeElement[] found = new TWTreeElement[1];
        final DependencyPath[] foundPath = new DependencyPath[1];
        ReferenceHelper.breadthFirstSearch(context, POType.Participant, new ReferenceHelper.ElementPredicate<POType.Participant>()
        {
            public boolean visit(DependencyPath path, TWTreeElement<POType.Participant> element)
            {
                if (participantId.equals(element.getId()))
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
            namesById.put(participantId, found[0].getName());
            VersioningContext knownContext = context;
            try
            {
                // Resolving the reference through the found path gives the context the group
                // actually lives in. If that throws, the searched context is kept and a warning is
                // logged.
                knownContext = Reference.resolve(context, new Reference<POType.Participant>(foundPath[0], participantId)).getVersioningContext();
            }
            catch (Exception e)
            {
                logger.warn("Cannot resolve participant " + participantId + " in " + context, e);
            }
            contextsById.put(participantId, knownContext);
        }
    }

    /**
     * The group's name, or null when no scanned snapshot knows it.
     */
    public synchronized String getParticipantName(ID<POType.Participant> participantId)
    {
        return namesById.get(participantId);
    }

    public synchronized VersioningContext getParticipantKnownContext(ID<POType.Participant> participantId)
    {
        return contextsById.get(participantId);
    }
}
