/*
 * Removes a project dependency on the repository server in a background DependencyJob. The job
 * runs the removal only if the library versioning context is unchanged from when the job was
 * created, and run just forwards to removeDependency.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

public class RemoveDependencyAction
{

	public void run(final ID<POType.ProjectDependency> dependencyId) {
        removeDependency(dependencyId);
    }

    public void removeDependency(final ID<POType.ProjectDependency> dependencyId)
    {
    	// The job is created, and so captures its context, at the moment of this call.
    	new DependencyJob("Remove dependency")
		{
    		@Override
			protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception
    		{
                RepositoryServicesDelegateFactory.getInstance().newInstance()
                .removeProjectDependency(context, dependencyId);
    		}

		}.schedule();
    }
}
