/*
 * Holds one page of TrackInfo results with inherited page parameters. getTracks creates the list
 * lazily and returns it live.
 */
package com.ibm.bpm.query;

import java.util.ArrayList;
import java.util.List;

public class TracksList extends RepoReturnList {
    
    protected List<TrackInfo> tracks;
    
    public TracksList() {
        super();
    }

    public List<TrackInfo> getTracks() {
        if (this.tracks == null) {
            this.tracks = new ArrayList<TrackInfo>();
        }
        return tracks;
    }

}
