/*
 * Generated timing interval value PO with an id extractor for generic collection code, and a test
 * that treats two values as equivalent when they share both start and end tracking point value
 * ids.
 */
package com.alvilin.client.persistence.tracking;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.autogen.TimingIntervalValueAutoGen;

public class TimingIntervalValue extends TimingIntervalValueAutoGen {

	public static final UnaryFunction<TimingIntervalValue, ID<POType.Perf.TimingIntervalValue>, RuntimeException> getTimingIntervalValueIdFunction = new UnaryFunction<TimingIntervalValue, ID<POType.Perf.TimingIntervalValue>, RuntimeException>() {
		public ID<POType.Perf.TimingIntervalValue> execute(TimingIntervalValue o) {
			return o.getId();
		}
	};

	public boolean equivalentTo(TimingIntervalValue otherTimingIntervalValue) {
		// The ids of the two values themselves are not compared; a null start or end id on this
		// value throws NullPointerException.
		if (getStartTrackingPointValueId().equals(otherTimingIntervalValue.getStartTrackingPointValueId())
				&& getEndTrackingPointValueId().equals(otherTimingIntervalValue.getEndTrackingPointValueId()))
			return true;
		else
			return false;
	}
	
}
