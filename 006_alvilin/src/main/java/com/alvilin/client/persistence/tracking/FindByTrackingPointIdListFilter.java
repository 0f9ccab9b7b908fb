/*
 * Carries a list of tracking point IDs as a Filter. The list is stored by reference with no copy
 * or check, so its order, its duplicates and later changes made by the caller all show through
 * getTrackingPointIds.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

import java.io.Serializable;
import java.util.List;

public class FindByTrackingPointIdListFilter
  implements Filter, Serializable {

  private List<ID<POType.Perf.TrackingPoint>> trackingPointIds = null;

  public FindByTrackingPointIdListFilter(List<ID<POType.Perf.TrackingPoint>> trackingPointIds) {
    this.trackingPointIds = trackingPointIds;
  }

  public List<ID<POType.Perf.TrackingPoint>> getTrackingPointIds() {
    return trackingPointIds;
  }
}
