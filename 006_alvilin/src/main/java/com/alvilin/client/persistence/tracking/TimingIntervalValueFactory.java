/*
 * Shared factory for TimingIntervalValue objects. Its one query asks a fresh persistence services
 * delegate, with no versioning context, for values of this PO type that match a functional task id
 * and any of a set of timing interval ids, and casts the result to List<TimingIntervalValue>
 * unchecked.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Set;

public class TimingIntervalValueFactory extends AbstractUnversionedPOFactory<POType.Perf.TimingIntervalValue, TimingIntervalValue> {

	/**
	 * Created at class load; the private constructor keeps getInstance the only access point.
	 */
	static TimingIntervalValueFactory factory = new TimingIntervalValueFactory();

	private TimingIntervalValueFactory() {}

	public static TimingIntervalValueFactory getInstance() {
		return factory;
	}

	public TimingIntervalValue createTimingIntervalValue() {
		return create();
	}

	public TimingIntervalValue create() {
		return new TimingIntervalValue();
	}

	public List<TimingIntervalValue> findByFunctionalIdAndTimingIntervalId(ID<POType.Perf.Task> functionalTaskId, Set<ID<POType.Perf.TimingInterval>> possibleTimingIntervalIds) throws AlraNoException
	{
		return (List<TimingIntervalValue>) PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), getPOType(), 
				new FindByFunctionalTaskIdTimingIntervalId(functionalTaskId, possibleTimingIntervalIds));
	}

	protected POType.Perf.TimingIntervalValue getPOType() {
		return POType.Perf.TimingIntervalValue;
	}

}
