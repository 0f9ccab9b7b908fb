/*
 * Declares read operations over projects, tracks, snapshots, orphaned toolkits and servers. Single
 * lookups return info objects. Paged lookups take an offset and a page size and return
 * RepoReturnList subclasses, which carry the page parameters. Count methods return int totals.
 * Every method may throw any Exception.
 */
package com.ibm.bpm.query;

import java.util.List;

public interface RepoQueryApi {
    
    public SnapshotInfo getSnapshotInfo(String projectAcronym, String snapshotAcronym) throws Exception;
    
    public ProjectInfo getProjectInfo(String projectAcronym, List<String> filters) throws Exception;
    
    public TrackInfo getTrackInfo(String projectAcronym, String trackAcronym, List<String> filters) throws Exception ;

    public ProjectInfo getProjectInfo(String projectAcronym) throws Exception;

    public TrackInfo getTrackInfo(String projectAcronym, String trackAcronym) throws Exception;

    /**
     * offset and pageSize are boxed Integers, matching PageParams, so callers can pass null for
     * either.
     */
    public ProjectsList getProjectsList(String repository, List<String> typeFilter, Integer offset, Integer pageSize, List<String> projectFilters) throws Exception;

    public TracksList getTracksList(String projectAcronym, List<String> typeFilter, Integer offset, Integer pageSize, List<String> trackFilters) throws Exception ;
    
    /**
     * Unlike the other paged lookups, this one also takes a tipSnapshot string.
     */
    public SnapshotsList getSnapshotsList(String projectAcronym, List<String> typeFilter, String tipSnapshot, Integer offset, Integer pageSize) throws Exception;
    
    public int getProjectsCount(String typeFilter) throws Exception;

    public int getTracksCount(String projectAcronym) throws Exception;
    
    public int getSnapshotsCount(String projectAcronym, String typeFilter) throws Exception ;

    /**
     * Same as the overload below but with an extra ttkPrefix string.
     */
    public OrphanedToolkitList getOrphanedToolkits(Integer offset, Integer pageSize, Boolean withSnapshots, List<String> typeFilter, String ttkPrefix)
        throws Exception;
    
    public OrphanedToolkitList getOrphanedToolkits(Integer offset, Integer pageSize, Boolean withSnapshots, List<String> typeFilter) throws Exception ;
    
    public ServerInfo getServer(String serverName) throws Exception;

    public ServersList getServersList(String filter, Integer offset, Integer pageSize) throws Exception;

    public int getServersCount(String filter) throws Exception;


}
