/*
 * Shared factory for TimingInterval objects with two queries. Each query asks a fresh persistence
 * services delegate for this factory's PO type with no versioning context: findAll filters on a
 * system id, and findUsingTrackingPoints filters on a list of tracking point ids. The results are
 * cast to List<TimingInterval> without a check.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class TimingIntervalFactory extends AbstractUnversionedPOFactory<POType.Perf.TimingInterval, TimingInterval> {
	
	/**
	 * Built when the class loads; the private constructor passes true to the base class, as
	 * SystemDefinitionFactory does and TaskFactory does not.
	 */
	static TimingIntervalFactory factory = new TimingIntervalFactory();

	private TimingIntervalFactory() {
		super (true);
	}

	public static TimingIntervalFactory getInstance() {
		return factory;
	}

	public TimingInterval createTimingInterval() {
		return create();
	}

	public TimingInterval create() {
		return new TimingInterval();
	}

	public List<TimingInterval> findAll(ID<POType.Perf.SystemDefinition> systemId) throws AlraNoException
	{
		return (List<TimingInterval>) PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), getPOType(), new FindBySystemIdFilter(systemId));
	}

	public List<TimingInterval> findUsingTrackingPoints(List<ID<POType.Perf.TrackingPoint>> trackingPointIds) throws AlraNoException
	{
		return (List<TimingInterval>) PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), getPOType(), new FindByTrackingPointIdListFilter(trackingPointIds));
	}

	protected POType.Perf.TimingInterval getPOType() {
		return POType.Perf.TimingInterval;
	}

}
