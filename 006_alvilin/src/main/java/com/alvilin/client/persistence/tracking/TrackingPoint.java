/*
 * Tracking point object with two shared helpers: a comparator ordering points by last-modified
 * value, and a function reading a point's external unique id.
 */
package com.alvilin.client.persistence.tracking;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.tracking.autogen.TrackingPointAutoGen;

import java.math.BigDecimal;
import java.util.Comparator;

public class TrackingPoint extends TrackingPointAutoGen implements ExternallyUniquePO {

  public static final Comparator<TrackingPoint> lastModifiedComparator = new Comparator<TrackingPoint>() {
    public int compare(TrackingPoint o1, TrackingPoint o2) {
      return o1.getLastModified().compareTo(o2.getLastModified());
    }
  };

  public static final UnaryFunction<TrackingPoint, String, RuntimeException> getTrackingPointEuidFunction = new UnaryFunction<TrackingPoint, String, RuntimeException>() {
	@Override
      public String execute(TrackingPoint tp)
      {
		  return tp.getExternalUniqueId();
	  }
  };


  /**
   * Writes the inherited version field directly rather than through a setter.
   */
  @Override
  public void setVersionNoDirtyState(BigDecimal version) {
    this.version = version;
  }
}
