/*
 * Looks up one versioned persistent object by ID in a VersioningContext and returns it as the job
 * result. A null context passed to the constructor becomes the repository server node's library
 * context when the resolver runs during construction.
 */
package com.alvilin.client.ae.server.job;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class LoadPOJob<T extends POType.WithUUID<T>, P extends AbstractPO<T> & VersionedPO> extends
		CrudPOJob<T, P, P>
{

	private ID<T> id;

	protected LoadPOJob(String jobName, final VersioningContext context, ID<T> id,
			AbstractVersionedPOFactory<T, P> factory)
	{
		super(jobName, new VersioningContextResolver()
		{
			public VersioningContext resolve()
			{
				// The captured argument is checked, not a field, because the resolver runs from
				// the superclass constructor before id is assigned.
				VersioningContext resolvedContext = context;
				if (resolvedContext == null)
				{
					resolvedContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
				}
				return resolvedContext;
			};
		}, factory);
		this.id = id;
	}

	protected P doServerOperation(IProgressMonitor monitor) throws Exception
	{
		return getFactory().findQuietlyByPrimaryKey(getVersioningContext(), getId());
	}

	public ID<T> getId()
	{
		return id;
	}
}
