/*
 * Base for server jobs on unversioned persistent objects: it keeps only the factory that
 * subclasses use in doServerOperation, with no VersioningContext.
 */
package com.alvilin.client.ae.server.job;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

public abstract class CrudUnversionedPOJob<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO, R> extends
		TWServerJob<R>
{

	private AbstractUnversionedPOFactory<T, P> factory;

	protected CrudUnversionedPOJob(String jobName, AbstractUnversionedPOFactory<T, P> factory)
	{
		super(jobName);
		this.factory = factory;
	}

	public AbstractUnversionedPOFactory<T, P> getFactory()
	{
		return factory;
	}
}
