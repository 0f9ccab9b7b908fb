/*
 * Base for server jobs that work on versioned persistent objects: it keeps the factory used for
 * the operation and a VersioningContext that a resolver supplies exactly once.
 */
package com.alvilin.client.ae.server.job;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

public abstract class CrudPOJob<T extends POType.WithUUID<T>, P extends AbstractPO<T> & VersionedPO, R> extends TWServerJob<R>
{

	private VersioningContext context;
	private AbstractVersionedPOFactory<T, P> factory;

	protected CrudPOJob(String jobName, VersioningContextResolver contextResolver, AbstractVersionedPOFactory<T, P> factory)
	{
		super(jobName);
		// resolve runs inside the constructor, so any fallback lookup happens on the thread that
		// creates the job, not when the job executes.
		context = contextResolver.resolve();
		this.factory = factory;
	}

	public VersioningContext getVersioningContext()
	{
		return context;
	}

	public AbstractVersionedPOFactory<T, P> getFactory()
	{
		return factory;
	}

	protected interface VersioningContextResolver
	{
		public abstract VersioningContext resolve();
	}
}
