/*
 * Keeps a client-side cache of a branch's snapshots (a newest-first list of all snapshots, a named
 * subset, parsed change data per snapshot, and per-user sets of recently saved item IDs) and tells
 * registered listeners when it changes. The single eager instance registers itself with the
 * repository server node for snapshot-created, non-tip snapshot change and library events, then
 * starts a full reload. Each change runs a TWServerJob: doServerOperation fetches from the
 * repository and passes its result to doUpdateUI. doUpdateUI updates the cached state while
 * holding this object's monitor, and only after releasing it notifies the SnapshotModelListeners.
 */
package com.alvilin.client.ae.library.model;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.ae.server.NonLibraryTipSnapshotChangeListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.schema.snapshotchangedata.AddedItem;
import com.alvilin.schema.snapshotchangedata.ChangedItem;
import com.alvilin.schema.snapshotchangedata.SnapshotChangeDataDocument;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Model of the list of snapshots in the library.
 */
public class SnapshotModel
        implements SnapshotCreatedListener, NonLibraryTipSnapshotChangeListener, AlraNoLibraryListener
{

    private static Logger logger = Logger.getLogger(SnapshotModel.class);
    /**
     * Built when the class loads, so the constructor's listener registration and first refreshAll
     * happen once, on first use of the class.
     */
    private static SnapshotModel instance = new SnapshotModel();
    /**
     * 1 << 8 evaluates to 256.
     */
    public static final long INITIAL_SEQ_NUM = 1 << 8;

    public static SnapshotModel getInstance ()
    {
        return instance;
    }

    /** all snapshots, ordered by sequence number */
    private List<Snapshot> allSnapshots = CollectionsFactory.newArrayList();
    /** named snapshots, ordered by sequence number */
    private List<Snapshot> namedSnapshots = CollectionsFactory.newArrayList();
    /**
     * Filled from parseChangeData; an entry is dropped when its snapshot is trimmed off the end of
     * allSnapshots in newSnapshotCreated.
     */
    private Map<ID<POType.Snapshot>, SnapshotChangeDataDocument.SnapshotChangeData> changeData =
            CollectionsFactory.newHashMap();
    /**
     * Per creating user, the IDs of items added or changed in that user's snapshots, with the most
     * recently parsed ones last; cleared and rebuilt on every full reload.
     */
    private Map<ID<POType.User>, LinkedHashSet<ID>> userChanges =
            CollectionsFactory.newHashMap();

    /**
     * Iterated by each doUpdateUI after the synchronized block, so callbacks run without this
     * model's lock held.
     */
    private List<SnapshotModelListener> listeners = CollectionsFactory.newArrayList();

    /**
     * Bounds both how many snapshots refreshAll asks the server for and how long allSnapshots and
     * namedSnapshots may grow on new-snapshot events; getNextPage raises it.
     */
    public static int MAX_CACHE_SIZE = 1000;
    private static final int CACHE_SIZE_INCREMENT = 1000;

    private SnapshotModel ()
    {
        // register listeners
        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        rsn.addSnapshotCreatedListener(this);
        rsn.addNonLibraryTipSnapshotChangeListener(this);
        rsn.addLibraryListener(this);
        // let's get some data!
        refreshAll();
    }

    /**
     * Listeners are notified in registration order; adding the same listener twice makes it get
     * each event twice.
     */
    public void addSnapshotModelListener (SnapshotModelListener listener)
    {
        listeners.add(listener);
    }

    public void removeSnapshotModelListener (SnapshotModelListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * The read-only view wraps the list present at call time; refreshAll swaps in a new list, so a
     * view taken earlier keeps showing the old contents.
     */
    public synchronized List<Snapshot> getAllSnapshots ()
    {
        return Collections.unmodifiableList(allSnapshots);
    }

    public synchronized List<Snapshot> getNamedSnapshots ()
    {
        return Collections.unmodifiableList(namedSnapshots);
    }

    public synchronized Map<ID<POType.Snapshot>, SnapshotChangeDataDocument.SnapshotChangeData> getChangeData ()
    {
        return Collections.unmodifiableMap(changeData);
    }

    /**
     * Gives null for a user with no recorded changes, as the map holds entries only for users
     * whose snapshots carried change data.
     */
    public synchronized Set<ID> getRecentSaves (ID<POType.User> userId)
    {
        return userChanges.get(userId);
    }

    @UIThread
    public void newSnapshotCreated (final DetailedSnapshotCreatedEvent event)
    {
        // ignore the event if we aren't currently on the same branch as the snapshot event
        ID<POType.Branch> eventBranch = event.getBranchId();
        ID<POType.Branch> currentBranch = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
        // Events from other branches are dropped so the cache only ever holds snapshots of the
        // library's current branch.
        if (!currentBranch.equals(eventBranch)) {
            return;
        }

        TWServerJob<Snapshot> serverJob = new TWServerJob<Snapshot>("Get Newly Created Snapshot")
        {
            protected Snapshot doServerOperation (IProgressMonitor monitor) throws Exception
            {
                try {
                    // Re-reads the full snapshot from the repository by the event's ID rather than
                    // relying on the event alone.
                    return SnapshotFactory.getInstance().findByPrimaryKey(event.getSnapshotId());
                } catch (AlraNoException e) {
                    logger.error(e);
                    // The checked AlraNoException is logged and rethrown unchecked, so the job
                    // fails and doUpdateUI is not given a snapshot.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }

            protected void doUpdateUI (Snapshot snapshot)
            {
                SnapshotChangeDataDocument.SnapshotChangeData changeDataDoc;
                synchronized (SnapshotModel.this) {
                    // add to allSnapshots
                    addSnapshotOrdered(allSnapshots, snapshot);
                    // The new snapshot is inserted by sequence number first, so the one removed at
                    // index MAX_CACHE_SIZE is the lowest; e.g. with the limit 1000 and 1000
                    // cached, the insert makes 1001 and the element at index 1000 is removed along
                    // with its change data.
                    if (allSnapshots.size() > MAX_CACHE_SIZE) {
                        Snapshot removed = allSnapshots.remove(MAX_CACHE_SIZE);
                        changeData.remove(removed.getId());
                    }

                    // add to namedSnapshots (if it has a name)
                    if (snapshot.getName() != null) {
                        // Named snapshots are cached separately and trimmed to the same limit.
                        addSnapshotOrdered(namedSnapshots, snapshot);
                        if (namedSnapshots.size() > MAX_CACHE_SIZE) {
                            namedSnapshots.remove(MAX_CACHE_SIZE);
                        }
                    }

                    // get change data info
                    changeDataDoc = parseChangeData(snapshot);
                    if (changeDataDoc != null) {
                        // A null result (no change data or a parse failure) leaves the map
                        // untouched, but listeners still get the snapshot with a null change data
                        // argument.
                        changeData.put(snapshot.getId(), changeDataDoc);
                    }
                }

                // notify listeners
                for (SnapshotModelListener listener : listeners) {
                    listener.newSnapshotCreated(snapshot, changeDataDoc);
                }
            }
        };
        serverJob.schedule();
    }

    @UIThread
    public void nonLibraryTipChange (ID<POType.Branch> branchId, final ID<POType.Snapshot> snapshotId)
    {
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        // A null versioning context is checked here before comparing branches; events for other
        // branches are ignored.
        if (context == null || !context.getBranchId().equals(branchId))
            // not interested in other branches
            return;
        TWServerJob<Snapshot> serverJob = new TWServerJob<Snapshot>("Get Newly Created Snapshot")
        {
            protected Snapshot doServerOperation (IProgressMonitor monitor) throws Exception
            {
                try {
                    // Uses the two-argument lookup with false, unlike newSnapshotCreated.
                    return SnapshotFactory.getInstance().findByPrimaryKey(snapshotId, false);
                } catch (AlraNoException e) {
                    logger.error(e);
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }

            protected void doUpdateUI (Snapshot snapshot)
            {
                SnapshotChangeDataDocument.SnapshotChangeData changeDataDoc;
                synchronized (SnapshotModel.this) {
                    // update the snapshot in the allSnapshots list (if we have it)
                    int i;
                    // Only replaces an entry already cached; a snapshot outside the cached window
                    // is not added to allSnapshots.
                    for (i = 0; i < allSnapshots.size(); i++) {
                        if (allSnapshots.get(i).getId().equals(snapshot.getId())) {
                            allSnapshots.set(i, snapshot);
                            break;
                        }
                    }

                    // update/add the snapshot to to namedSnapshots list (if it has a name)
                    if (snapshot.getName() != null) {
                        for (i = 0; i < namedSnapshots.size(); i++) {
                            if (namedSnapshots.get(i).getId().equals(snapshot.getId())) {
                                namedSnapshots.set(i, snapshot);
                                break;
                            }
                        }
                        // The loop only ends with i equal to the size when no matching ID was
                        // found, since a match breaks out early.
                        if (i == namedSnapshots.size()) {
                            // snapshot was not previously marked named on the client
                            addSnapshotOrdered(namedSnapshots, snapshot);
                        }
                    }

                    // update change data info
                    changeDataDoc = parseChangeData(snapshot);
                    if (changeDataDoc != null) {
                        changeData.put(snapshot.getId(), changeDataDoc);
                    }
                }

                // notify listeners
                for (SnapshotModelListener listener : listeners) {
                    listener.snapshotModified(snapshot, changeDataDoc);
                }
            }
        };
        serverJob.schedule();
    }

    /**
     * Reloads whenever the library reports a connection, which also covers a first connect after
     * the constructor's refreshAll returned early.
     */
    public void libraryChanged (int change, TWLibraryItem item)
    {
        // Only LIBRARY_CONNECTED causes a reload; every other code is ignored.
        if (change == LIBRARY_CONNECTED) {
            refreshAll();
        }
    }

    public void getNextPage ()
    {
        // Widens the window by 1000 per call, e.g. from 1000 to 2000, and the larger static limit
        // then also applies to later trimming.
        MAX_CACHE_SIZE += CACHE_SIZE_INCREMENT;
        refreshAll();
    }

    private void refreshAll ()
    {
        final RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        // only load when the repository is connected
        if (rsn.getRepositoryStatus() != RepositoryServerNode.STATUS_CONNECTED) {
            return;
        }
        // Captured before the job starts so doUpdateUI can tell whether the branch context moved
        // while the fetch ran.
        final VersioningContext startingContext = rsn.getLibraryVersioningContext();
        TWServerJob<Pair<List<Snapshot>, List<Snapshot>>> serverJob =
                new TWServerJob<Pair<List<Snapshot>, List<Snapshot>>>("Get All Snapshots")
                {
                    protected Pair<List<Snapshot>, List<Snapshot>> doServerOperation (IProgressMonitor monitor)
                            throws Exception
                    {
                        List<Snapshot> allSnapshots;
                        List<Snapshot> namedSnapshots;
                        final ID<POType.Branch> branchID = startingContext.getBranchId();
                        try {
                            // Asks for the last MAX_CACHE_SIZE snapshots of the branch, read when
                            // the job runs; named snapshots are fetched without a count limit.
                            allSnapshots = RepositoryServicesDelegateFactory.getInstance().newInstance()
                                    .getLastNSnapshots(branchID,
                                            MAX_CACHE_SIZE);
                            namedSnapshots = SnapshotFactory.getInstance().findNamedSnapshots(branchID);
                        } catch (AlraNoException e) {
                            logger.error(e);
                            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                        }
                        Comparator<Snapshot> comparator = new Comparator<Snapshot>()
                        {
                            public int compare (Snapshot s1, Snapshot s2)
                            {
                                // Orders by descending sequence number, e.g. comparing 7 with 3
                                // gives 3 - 7 = -4, so 7 sorts first, matching the order
                                // addSnapshotOrdered keeps.
                                return (int) (s2.getSeqNum() - s1.getSeqNum());
                            }
                        };
                        Collections.sort(namedSnapshots, comparator);
                        return Pair.create(allSnapshots, namedSnapshots);
                    }

                    protected void doUpdateUI (Pair<List<Snapshot>, List<Snapshot>> pair)
                    {
                        VersioningContext context = rsn.getLibraryVersioningContext();
                        // A result fetched for an older context is thrown away and a fresh reload
                        // is started for the current one.
                        if (!context.equals(startingContext)) {
                            // context changed from time job started -- restart
                            SnapshotModel.this.refreshAll();
                            return;
                        }
                        synchronized (SnapshotModel.this) {
                            // Cleared before the new lists are parsed, since parseChangeData
                            // rebuilds the per-user sets from allSnapshots.
                            userChanges.clear();

                            // Whole lists are replaced, not merged, so anything added by events
                            // during the fetch is dropped unless the server result contains it.
                            allSnapshots = pair.getFirst();
                            namedSnapshots = pair.getSecond();

                            for (Snapshot snapshot : allSnapshots) {
                                SnapshotChangeDataDocument.SnapshotChangeData changeDataDoc = parseChangeData(snapshot);
                                if (changeDataDoc != null) {
                                    changeData.put(snapshot.getId(), changeDataDoc);
                                }
                            }
                        }

                        // notify listeners
                        for (SnapshotModelListener listener : listeners) {
                            listener.snapshotsReloaded();
                        }
                    }
                };
        serverJob.schedule();
    }

    /** insert the snapshot into the given (ordered) list of snapshots by sequence number */
    private void addSnapshotOrdered (List<Snapshot> list, Snapshot snapshot)
    {
        // Declared outside the loop because its final value is the insertion index; the list must
        // already be in descending sequence order for the result to stay ordered.
        int i;
        // Descending insertion after any equal sequence numbers. For example, inserting 5 into [7,
        // 5, 3] gives [7, 5, 5, 3].
        for (i = 0; i < list.size() && list.get(i).getSeqNum() >= snapshot.getSeqNum(); i++) {}
        list.add(i, snapshot);
    }

    /** Side effect: update userChanges */
    private SnapshotChangeDataDocument.SnapshotChangeData parseChangeData (Snapshot snapshot)
    {
        SnapshotChangeDataDocument.SnapshotChangeData changeDataDoc = null;
        try {
            // Snapshots without change data return null and touch no per-user set.
            if (snapshot.getChangeData() != null) {
                ID<POType.User> userID = snapshot.getCreatedByUserId();
                // The user's set is created before parsing, so a user entry can exist even when
                // the XML then fails to parse.
                LinkedHashSet<ID> items = userChanges.get(userID);
                if (items == null) {
                    items = new LinkedHashSet<ID>();
                    userChanges.put(userID, items);
                }
                // Parses the stored change data with XMLBeans; an XmlException jumps to the catch
                // block and the method returns null.
                changeDataDoc =
                        SnapshotChangeDataDocument.Factory.parse(snapshot.getChangeData()).getSnapshotChangeData();

                // Added and changed items are treated alike: each ID, parsed from its external
                // string form, ends up at the tail of the user's set.
                for (AddedItem addedItem : changeDataDoc.getAddedItemList()) {
                    ID id = ID.fromExternalString(addedItem.getId());
                    if (!items.add(id)) {
                        // item already there (add did nothing) -> move to the end
                        items.remove(id);
                        items.add(id);
                    }
                }

                for (ChangedItem changedItem : changeDataDoc.getChangedItemList()) {
                    ID id = ID.fromExternalString(changedItem.getId());
                    if (!items.add(id)) {
                        // item already there (add did nothing) -> move to the end
                        items.remove(id);
                        items.add(id);
                    }
                }
            }
        } catch (XmlException e) {
            // Parse failures are only logged, so one bad snapshot does not stop a reload or an
            // event update.
            logger.error("Exception parsing snapshot change data for snapshot " + snapshot.getId(), e);
        }
        return changeDataDoc;
    }

    /**
     * Callbacks arrive from doUpdateUI after the model's state is already updated; the change data
     * argument may be null.
     */
    public interface SnapshotModelListener
    {
        /**
         * Called once per snapshot from the current branch reported as newly created.
         */
        void newSnapshotCreated (Snapshot snapshot, SnapshotChangeDataDocument.SnapshotChangeData changeDataDoc);

        void snapshotModified (Snapshot snapshot, SnapshotChangeDataDocument.SnapshotChangeData changeDataDoc);

        /**
         * Called after a full reload has replaced both lists; listeners should re-read them
         * through the getters.
         */
        void snapshotsReloaded ();
    }
}
