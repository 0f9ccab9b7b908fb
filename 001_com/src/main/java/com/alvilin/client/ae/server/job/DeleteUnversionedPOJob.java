/*
 * Removes a given unversioned persistent object through the factory and returns that same object
 * as the job result.
 */
package com.alvilin.client.ae.server.job;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class DeleteUnversionedPOJob<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO> extends
		CrudUnversionedPOJob<T, P, P>
{

	private P po;

	protected DeleteUnversionedPOJob(String jobName, AbstractUnversionedPOFactory<T, P> factory, P po)
	{
		super(jobName, factory);
		this.po = po;
	}

	protected P doServerOperation(IProgressMonitor monitor) throws Exception
	{
		// Removal goes through getPo() while the return uses the field, so an override of getPo
		// changes only what is removed.
		getFactory().remove(getPo());
		return po;
	}

	public P getPo()
	{
		return po;
	}
}
