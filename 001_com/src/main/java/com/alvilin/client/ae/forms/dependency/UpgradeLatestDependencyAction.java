/*
 * Moves a project dependency to a given snapshot on the repository server. run schedules a
 * DependencyJob, which takes the library versioning context when created and calls
 * updateProjectDependency with it only if that context is still current when the job runs;
 * otherwise the job does nothing.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

public class UpgradeLatestDependencyAction
{
    private ID<POType.ProjectDependency> dependencyId;
    private ID<POType.Snapshot> snapshotId;

    public UpgradeLatestDependencyAction(ID<POType.ProjectDependency> dependencyId, ID<POType.Snapshot> snapshotId)
    {
        this.dependencyId = dependencyId;
        this.snapshotId = snapshotId;
    }

    public void run()
    {
    	new DependencyJob("Upgrade dependency")
		{

    		@Override
			protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception
    		{
                // A new delegate instance is obtained from the factory each time the job runs.
                RepositoryServicesDelegate rsDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
                rsDelegate.updateProjectDependency(context, dependencyId, snapshotId);
    		}

		}.schedule();
    }
}
