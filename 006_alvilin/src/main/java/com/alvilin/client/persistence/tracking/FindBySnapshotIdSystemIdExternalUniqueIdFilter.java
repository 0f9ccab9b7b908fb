/*
 * Groups a system ID, an external unique ID string and a snapshot ID as one Filter. The
 * constructor order is system, external ID, snapshot, which differs from the field order; the two
 * ID arguments have different type parameters, so the compiler rejects them if swapped. None of
 * the values is checked for null.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

public class FindBySnapshotIdSystemIdExternalUniqueIdFilter implements Filter {

  private static final long serialVersionUID = -8419935697307688534L;
  private ID<POType.Snapshot> snapshotId = null;
  private ID<POType.Perf.SystemDefinition> systemId = null;
  private String externalUniqueId;

  public FindBySnapshotIdSystemIdExternalUniqueIdFilter(ID<POType.Perf.SystemDefinition> systemId, String externalUniqueId, ID<POType.Snapshot> snapshotId) {
    this.systemId = systemId;
    this.externalUniqueId = externalUniqueId;
    this.snapshotId = snapshotId;
  }

  public ID<POType.Snapshot> getSnapshotId()
  {
    return this.snapshotId;
  }

  public ID<POType.Perf.SystemDefinition> getSystemId() {
    return this.systemId;
  }

  public String getExternalUniqueId() {
    return this.externalUniqueId;
  }
}
