/*
 * Carries a single functional task ID as a Filter; the constructor is the only place it is set,
 * and getFunctionalTaskId returns that same reference, null if null was passed.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

import java.io.Serializable;

public class FindByFunctionalTaskIdFilter
  implements Filter, Serializable {
  private ID<POType.Perf.Task> functionalTaskId = null;

  public FindByFunctionalTaskIdFilter(ID<POType.Perf.Task> functionalTaskId) {
    this.functionalTaskId = functionalTaskId;
  }

  public ID<POType.Perf.Task> getFunctionalTaskId() {
    return functionalTaskId;
  }
}
