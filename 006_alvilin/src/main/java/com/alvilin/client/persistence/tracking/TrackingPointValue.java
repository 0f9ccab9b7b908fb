/*
 * Tracking point value object whose only addition is a shared function returning a value's typed
 * id, for use wherever a UnaryFunction is expected.
 */
package com.alvilin.client.persistence.tracking;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.autogen.TrackingPointValueAutoGen;

public class TrackingPointValue extends TrackingPointValueAutoGen
{
  /**
   * Declared with RuntimeException as its exception type, so callers need no checked handling.
   */
  public static final UnaryFunction<TrackingPointValue, ID<POType.Perf.TrackingPointValue>, RuntimeException> getTrackingPointValueIdFunction 
  = new UnaryFunction<TrackingPointValue, ID<POType.Perf.TrackingPointValue>, RuntimeException>()
  {
	  @Override
	  public ID<POType.Perf.TrackingPointValue> execute(TrackingPointValue tpv) throws RuntimeException 
	  {
		  return tpv.getId();
	  }
  };
}
