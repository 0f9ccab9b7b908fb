/*
 * Tracking group object that adds shared static helpers: a comparator ordering groups by
 * last-modified value, and functions reading a group's external unique id or its id as a
 * BigDecimal, for code that takes such callbacks.
 */
package com.alvilin.client.persistence.tracking;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.tracking.autogen.TrackingGroupAutoGen;

import java.math.BigDecimal;
import java.util.Comparator;

public class TrackingGroup extends TrackingGroupAutoGen implements ExternallyUniquePO {

  public static final Comparator<TrackingGroup> lastModifiedComparator = new Comparator<TrackingGroup>() {
    public int compare(TrackingGroup o1, TrackingGroup o2) {
      return o1.getLastModified().compareTo(o2.getLastModified());
    }
  };

  public static final UnaryFunction<TrackingGroup, String, RuntimeException> getTrackingGroupEuidFunction = new UnaryFunction<TrackingGroup, String, RuntimeException>() {
	@Override
	public String execute(TrackingGroup tg) {
	  return tg.getExternalUniqueId();
	}
  };

  public static final UnaryFunction<TrackingGroup, BigDecimal, RuntimeException> getTrackingGroupIdFunction = new UnaryFunction<TrackingGroup, BigDecimal, RuntimeException>() {
 	@Override
    public BigDecimal execute(TrackingGroup tg) { return ID.getBigDecimal(tg.getId());  }
  };

  /**
   * Assigns the inherited version field directly instead of going through a setter.
   */
  @Override
  public void setVersionNoDirtyState(java.math.BigDecimal version) {
    this.version = version;
  }
}
