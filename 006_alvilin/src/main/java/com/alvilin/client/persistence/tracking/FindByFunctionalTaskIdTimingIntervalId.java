/*
 * Carries a functional task ID plus a set of timing interval IDs as one Filter. Both are set only
 * by the constructor and stored by reference, so getTimingIntervalIds returns the caller's own
 * Set, and any later change to that Set is visible through it.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

import java.io.Serializable;
import java.util.Set;

public class FindByFunctionalTaskIdTimingIntervalId
  implements Filter, Serializable {
  private ID<POType.Perf.Task> functionalTaskId = null;
  private Set<ID<POType.Perf.TimingInterval>> timingIntervalIds = null;

  public FindByFunctionalTaskIdTimingIntervalId(ID<POType.Perf.Task> functionalTaskId,
                                                Set<ID<POType.Perf.TimingInterval>> timingIntervalIds) {
    this.functionalTaskId = functionalTaskId;
    this.timingIntervalIds = timingIntervalIds;
  }

  public ID<POType.Perf.Task> getFunctionalTaskId() {
    return functionalTaskId;
  }

  public Set<ID<POType.Perf.TimingInterval>> getTimingIntervalIds() {
    return timingIntervalIds;
  }
}
