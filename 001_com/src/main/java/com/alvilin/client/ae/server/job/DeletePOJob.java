/*
 * Removes one versioned persistent object by ID through the factory. A null context is replaced by
 * the repository server node's library context. The job returns the object given to the PO
 * constructor, or null when built from an ID alone.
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

public abstract class DeletePOJob<T extends POType.WithUUID<T>, P extends AbstractPO<T> & VersionedPO> extends
		CrudPOJob<T, P, P>
{

	private ID<T> id;
	private P po;

	protected DeletePOJob(String jobName, VersioningContext context, AbstractVersionedPOFactory<T, P> factory,
			P po)
	{
		// Delegates to the ID constructor first, then keeps the object so doServerOperation can
		// return it.
		this(jobName, context, factory, po.getId());
		this.po = po;
	}

	protected DeletePOJob(String jobName, final VersioningContext context, AbstractVersionedPOFactory<T, P> factory,
			ID<T> id)
	{
		super(jobName, new VersioningContextResolver()
		{
			public VersioningContext resolve()
			{
				// The captured constructor argument is read, not a field, because this runs from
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
		getFactory().remove(getVersioningContext(), getId());
		return po;
	}

	public ID<T> getId()
	{
		return id;
	}
}
