/*
 * Holds one page of SnapshotInfo results with inherited page parameters. getSnapshots creates its
 * list on first call and returns the live list.
 */
package com.ibm.bpm.query;

import java.util.ArrayList;
import java.util.List;

public class SnapshotsList extends RepoReturnList {
    
    protected List<SnapshotInfo> snapshots;
    
    public SnapshotsList(){
        super();
    }

    public List<SnapshotInfo> getSnapshots() {
        if (this.snapshots==null){
            this.snapshots = new ArrayList<SnapshotInfo>();
        }
        return this.snapshots;
    }

}
