/*
 * Pairs a snapshot ID with a system definition ID as a Filter. The constructor takes the snapshot
 * ID first and the system ID second, the reverse of the field declarations; both values are set
 * only there.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.Filter;

public class FindBySnapshotIdAndSystemIdFilter implements Filter {

  private ID<POType.Perf.SystemDefinition> systemId = null;
  private ID<POType.Snapshot> snapshotId = null;

  public FindBySnapshotIdAndSystemIdFilter(ID<POType.Snapshot> snapshotId, ID<POType.Perf.SystemDefinition> systemId) {
    this.snapshotId = snapshotId;
    this.systemId = systemId;
  }

  public ID<POType.Snapshot> getSnapshotId()
  {
    return this.snapshotId;
  }

  public ID<POType.Perf.SystemDefinition> getSystemId()
  {
    return this.systemId;
  }
}
