/*
 * Tells the repository server to ignore an offered update of one project dependency to a given
 * snapshot. run schedules a DependencyJob, which captures the library versioning context when it
 * is created and makes the server call only if that context is still current when the job runs.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

public class IgnoreNewDependencyAction
{
    private final ID<POType.ProjectDependency> dependencyId;
    private final ID<POType.Snapshot> snapshotId;

    public IgnoreNewDependencyAction(ID<POType.ProjectDependency> dependencyId, ID<POType.Snapshot> snapshotId)
    {
        super();
        this.dependencyId = dependencyId;
        this.snapshotId = snapshotId;
    }

    public void run()
    {
    	// Each call schedules a separate background job and returns at once.
    	new DependencyJob("Ignore dependency update")
		{
    		@Override
			protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception
    		{
                RepositoryServicesDelegateFactory.getInstance().newInstance()
                .ignoreProjectDependencyUpdate(context, dependencyId, snapshotId);
    		}
		}.schedule();
    }
}
