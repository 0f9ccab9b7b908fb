/*
 * Extends the generated timing interval PO with lookups of its bounds by tracking point. The bound
 * list is split by bound type into a start map and an end map, each built on first use and then
 * reused, and findStartingBound and findEndingBound read from those maps. It also maps the strings
 * "earliest" and "latest" to the type codes 0 and 1.
 */
package com.alvilin.client.persistence.tracking;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.tracking.autogen.TimingIntervalAutoGen;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimingInterval extends TimingIntervalAutoGen {

	private Map<ID, TimingIntervalBound> startBounds;
	private Map<ID, TimingIntervalBound> endBounds;

	public final static Integer EARLIEST_TYPE = 0;
	public final static Integer LATEST_TYPE = 1;

	public final static String EARLIEST = "earliest";
	public final static String LATEST = "latest";

	/**
	 * An unknown string throws a RuntimeException; a null string throws NullPointerException from
	 * the equals call.
	 */
	public static Integer getBoundType(String type) {
		if (type.equals(EARLIEST))
			return EARLIEST_TYPE;
		else if (type.equals(LATEST))
			return LATEST_TYPE;
		else
			throw new RuntimeException("Unknown bound type " + type);
	}

	@Override
	public void setVersionNoDirtyState(BigDecimal version) {
		// Writes the inherited field directly instead of going through a setter.
		this.version = version;
	}

	public Map<ID, TimingIntervalBound> getStartBounds() {
		if (startBounds == null)
			startBounds = getBounds(TimingIntervalBound.INTERVAL_START);
		return startBounds;
	}

	public Map<ID, TimingIntervalBound> getEndBounds() {
		if (endBounds == null)
			endBounds = getBounds(TimingIntervalBound.INTERVAL_END);
		return endBounds;
	}

	/**
	 * Keys each matching bound by its tracking point id, so if two bounds of one type share a
	 * tracking point, the later one in the list wins; a bound whose type is null throws on
	 * intValue.
	 */
	private Map<ID, TimingIntervalBound> getBounds(Integer type) {
		List<TimingIntervalBound> allBounds = getTimingIntervalBounds();
		Map<ID, TimingIntervalBound> matchingBounds = CollectionsFactory.newHashMapToFit(allBounds.size());
		Iterator bounds = allBounds.iterator();
		TimingIntervalBound bound;
		int typeInt = type.intValue();
		while (bounds.hasNext()) {
			bound = (TimingIntervalBound) bounds.next();
			if (typeInt == bound.getBound().intValue()) {
				matchingBounds.put(bound.getTrackingPointId(), bound);
			}
		}
		return matchingBounds;
	}

	public TimingIntervalBound findStartingBound(ID trackingPointId) {
		Map<ID, TimingIntervalBound> startBounds = getStartBounds();
		return startBounds.get(trackingPointId);
	}

	public TimingIntervalBound findEndingBound(ID trackingPointId) {
		Map<ID, TimingIntervalBound> endBounds = getEndBounds();
		return endBounds.get(trackingPointId);
	}

}
