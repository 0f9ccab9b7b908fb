/*
 * Keeps a map from ids to names for one item type, gathered on the server across the given
 * projects and versioning contexts, and refreshes it in background server jobs. Each refreshModel
 * call numbers its request, records its inputs and schedules a job. The job's server step loads
 * the map, and its UI step stores the map and reports it to the callback. Two counters let a later
 * request win over earlier ones that finish after it. getModel may only be called after
 * refreshModel, and it loads the map directly if no job has stored one yet.
 */
package com.alvilin.client.ae.analyzer.scenario;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.POInfo;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class CrossProcessAppScenarioHelper<T extends POType.WithUUID<T>>
{
    private final T type;
    private final boolean supportGlobalSearch;
    private final boolean recurseToolkits;

    private Map<ID<T>,String> model;
    /**
     * requestedRefreshCount numbers each refreshModel call, and appliedRefreshCount is the number
     * of the request whose result is held in model. Example: requests 1 and 2 start and job 2
     * finishes first, so applied becomes 2; result 1 is then dropped because 1 <= 2.
     */
    private int requestedRefreshCount = 0;
    private int appliedRefreshCount = 0;

    private List<ID<POType.Project>> projects;
    private List<VersioningContext> contexts;
    private boolean refreshCalled;

    public CrossProcessAppScenarioHelper(T type, boolean supportGlobalSearch, boolean recurseToolkits)
    {
        this.type = type;
        this.supportGlobalSearch = supportGlobalSearch;
        this.recurseToolkits = recurseToolkits;
    }

    @UIThread
    public synchronized void refreshModel( final List<ID<POType.Project>> projects, final List<VersioningContext> contexts, final Callback<T> callback )
    {
        final int localRequestedRefreshCount = ++requestedRefreshCount;
        // The inputs are held in finals for this job and in fields that getModel uses when no
        // result has been stored yet.
        final List<ID<POType.Project>> localProjects = this.projects = projects == null ? null : CollectionsFactory.newArrayList( projects );
        final List<VersioningContext> localContexts = this.contexts = contexts == null ? null : CollectionsFactory.newArrayList( contexts );
        // The library context is read on the calling thread, before the job is scheduled.
        final VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

        refreshCalled = true;

        new TWServerJob<Map<ID<T>,String>>( "Refresh available items" )
        {
            protected Map<ID<T>,String> doServerOperation( IProgressMonitor monitor ) throws Exception
            {
                // Only retrieve the model from the server if there isn't a more recent request or results haven't been retrieved
                // at all and we have a callback. If we don't have a callback we want to retrieve the model so that it will be
                // ready when getModel() is called.
                if( localRequestedRefreshCount >= requestedRefreshCount || model == null && callback != null )
                {
                    return loadModel( libraryContext, localProjects, localContexts );
                }

                return null;
            }

            protected void doUpdateUI( Map<ID<T>,String> newModel )
            {
                synchronized( CrossProcessAppScenarioHelper.class )
                {
                    // A skipped load returns null and an older request's result is stale; in both
                    // cases the stored model is kept and passed on, and it may still be null if
                    // nothing has been loaded yet.
                    if( newModel == null || localRequestedRefreshCount <= appliedRefreshCount )
                    {
                        newModel = model;
                    }
                    else
                    {
                        model = newModel;
                        appliedRefreshCount = localRequestedRefreshCount;
                    }
                }

                // The callback is optional; without one the job only fills the cache for getModel.
                if( callback != null )
                {
                    callback.refreshModelComplete( newModel );
                }
            }
        }.schedule();
    }

    @UIThread
    public synchronized Map<ID<T>,String> getModel()
    {
        if( !refreshCalled )
        {
            throw new IllegalStateException( "refreshModel() must be called before getModel()" );
        }

        // Returns a read-only view of the cached map. With no cached map, the map is loaded on
        // this thread from the inputs of the last refreshModel call, and the result is not stored.
        if( model != null )
        {
            return Collections.unmodifiableMap( model );
        }
        else
        {
            VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            return Collections.unmodifiableMap( loadModel( libraryContext, projects, contexts ) );
        }
    }

    @NonUIThread
    protected Map<ID<T>,String> loadModel( VersioningContext libraryContext, List<ID<POType.Project>> projects, List<VersioningContext> contexts )
    {
        // Only tip library contexts are accepted; both getModel and the job pass the repository's
        // current library context.
        if( !libraryContext.isTip() )
        {
            throw new IllegalArgumentException( "refreshModel should only be called for tip contexts" );
        }

        // Without global search, and with neither projects nor contexts given, there is nothing to
        // query, so an empty map is returned without a server call.
        if( supportGlobalSearch || projects != null && !projects.isEmpty() || contexts != null && !contexts.isEmpty() )
        {
            try
            {
                // Null contexts mean no snapshot list is sent; otherwise the contexts are turned
                // into an ordered list of snapshot ids.
                List<ID<POType.Snapshot>> snapshots = contexts == null ? null : orderSnapshots( libraryContext, contexts );
                Map<ID<T>,String> namedIds = CollectionsFactory.newHashMap();
                // If the server returns the same id twice, the later name replaces the earlier
                // one.
                for( POInfo<T> info : ClientServicesDelegateFactory.getInstance().newInstance().getNamedIdsAcrossVersions( type, libraryContext, projects, snapshots, recurseToolkits ) )
                    namedIds.put( info.getId(), info.getName() );
                return namedIds;
            }
            catch( AlraNoException e )
            {
                // The checked server exception is rethrown as an unchecked one, so callers of
                // loadModel need not declare it.
                throw AlraNoRuntimeException.asAlraNoRuntimeException( e );
            }
        }
        else
        {
            return Collections.emptyMap();
        }
    }

    /**
     * Orders the snapshots with the library's own snapshot first, then other snapshots on the
     * library's branch, then snapshots from other branches. Example: the library is at snapshot S0
     * on branch B, and the contexts are [snapshot S1 on B, snapshot S2 on C, tip of B]; the result
     * is [S0, S1, S2].
     */
    private List<ID<POType.Snapshot>> orderSnapshots( VersioningContext libraryContext, List<VersioningContext> contexts )
    {
        List<ID<POType.Snapshot>> snapshots = CollectionsFactory.newLinkedList();
        ID<POType.Branch> libraryBranchId = libraryContext.getBranchId();
        List<ID<POType.Snapshot>> otherBranchSnapshots = CollectionsFactory.newArrayList();

        for( VersioningContext context : contexts )
        {
            if( context.getType() == VersioningContext.Type.Snapshot )
            {
                if( context.equals( libraryContext ) )
                {
                    snapshots.add( 0, libraryContext.getSnapshotId() );
                }
                else if( context.getBranchId().equals( libraryBranchId ) )
                {
                    snapshots.add( context.getSnapshotId() );
                }
                else
                {
                    otherBranchSnapshots.add( context.getSnapshotId() );
                }
            }
            else
            {
                if( context.getBranchId().equals( libraryBranchId ) )
                {
                    snapshots.add( 0, libraryContext.getSnapshotId() );
                }
                else
                {
                    // A branch context on another branch is resolved to that branch's latest
                    // snapshot, which joins the other-branch group.
                    ID<POType.Snapshot> snapshotId = VersioningContext.forLatestSnapshot( context.getBranchId() ).getSnapshotId();

                    if( context.getBranchId().equals( libraryBranchId ) )
                    {
                        snapshots.add( snapshotId );
                    }
                    else
                    {
                        otherBranchSnapshots.add( snapshotId );
                    }
                }
            }
        }

        // Add list of snapshots from other branches to the end
        snapshots.addAll( otherBranchSnapshots );

        return snapshots;
    }

    public interface Callback<T extends POType<T>>
    {
        @UIThread
        public void refreshModelComplete( Map<ID<T>,String> model );
    }
}
