/*
 * Singleton factory for favorite additional-info objects, which it treats as unversioned. It
 * creates blank instances and runs filter queries through the inherited delegate with no
 * versioning context.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.List;

public class FavoriteAdditionalInfoFactory extends AbstractUnversionedPOFactory<POType.FavoriteAdditionalInfo, FavoriteAdditionalInfo> {

	static FavoriteAdditionalInfoFactory factory = new FavoriteAdditionalInfoFactory();
	
	private FavoriteAdditionalInfoFactory() {};
	
	public static FavoriteAdditionalInfoFactory getInstance() {
		return factory;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.AbstractPOFactoryBase#getPOType()
	 */
	@Override
	protected POType.FavoriteAdditionalInfo getPOType()
	{
		return POType.FavoriteAdditionalInfo;
	}
	
	@Override
	public FavoriteAdditionalInfo create()
	{
		return new FavoriteAdditionalInfo();
	}

	public List<FavoriteAdditionalInfo> findByFilter(Filter filter) 
			throws AlraNoException {
		// VersioningContext.none() is passed because this factory handles unversioned objects, so
		// the filter alone decides which records come back.
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
	}
	
}
