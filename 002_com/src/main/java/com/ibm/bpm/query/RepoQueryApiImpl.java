/*
 * Answers repository queries: details of one project, track or snapshot, paged and filtered lists
 * of projects, tracks, snapshots, servers and orphaned toolkits, and counts of each. The public
 * queries follow a common order: check arguments, check the caller's permission, require that the
 * running server be a center or process server, then read through the persistence factories and
 * copy fields into result beans. List methods sort by name, filter, and then call the single-item
 * method for each entry on the page, so each entry repeats that item's lookup and permission
 * check. Paging fetches one entry beyond the requested page size so setNextPagination can tell
 * whether another page exists, and then drops that extra entry.
 */
package com.ibm.bpm.query;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.commands.CommandServiceImpl;
import com.ibm.bpm.pal.commands.ProjectContainer;
import com.ibm.bpm.wle.api.BadRequestBranchDoesNotExistException;
import com.ibm.bpm.wle.api.BadRequestContainerDoesNotExistException;
import com.ibm.bpm.wle.api.BadRequestInvalidIDPrefixException;
import com.ibm.bpm.wle.api.BadRequestMissingParameterException;
import com.ibm.bpm.wle.api.BadRequestServerDoesNotExistException;
import com.ibm.bpm.wle.api.BadRequestSnapshotDoesNotExistForParameterException;
import com.ibm.bpm.wle.api.ForbiddenNotAuthorizedForRequestException;
import com.ibm.bpm.wle.api.InvalidParameterValueException;
import com.ibm.bpm.wle.api.NotWorkflowCenterOrWorkflowServerException;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.security.AuthorizationUtilsForRepository;
import com.alvilin.server.ejb.security.TWPermission;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class RepoQueryApiImpl implements RepoQueryApi {
	
	/**
	 * Serves both as the logger name and as the source class passed to every entering/exiting
	 * trace call.
	 */
	private static String CLASS_NAME = RepoQueryApiImpl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);
	/**
	 * Shared command service that resolves acronyms into a ProjectContainer and produces the
	 * orphaned-toolkit JSON; getProjectInfo creates and uses its own local instance instead.
	 */
	CommandServiceImpl commandService = new CommandServiceImpl();
	
	/**
	 * Parameter names placed in InvalidParameterValueException so the error names the request
	 * parameter that held the bad value.
	 */
	private static final String PARAM_OFFSET = "offset";
	private static final String PARAM_SIZE = "size";
	private static final String PARAM_TYPE = "type";
	
	/**
	 * The four comparators order by name with String.compareTo, which is case-sensitive: "Zeta"
	 * sorts before "alpha" because uppercase letters have lower code points.
	 */
	private class ProjectComparator implements Comparator<Project> 
	{
	    public int compare(Project a, Project b) {
	       return a.getName().compareTo(b.getName());
	    }
	}
	
	private class BranchComparator implements Comparator<Branch> 
	{
	    public int compare(Branch a, Branch b) {
	       return a.getName().compareTo(b.getName());
	    }
	}
	
	private class SnapshotComparator implements Comparator<Snapshot> 
	{
	    public int compare(Snapshot a, Snapshot b) {
	       return a.getName().compareTo(b.getName());
	    }
	}
	
	private class ServerComparator implements Comparator<Server> 
	{
	    public int compare(Server a, Server b) {
	       return a.getName().compareTo(b.getName());
	    }
	}
	
	/**
	 * Builds a SnapshotInfo from a project acronym and a snapshot acronym, with creator, track,
	 * tip, default, status, capability and archive flags; getTrackInfo and getSnapshotsList call
	 * it once per snapshot they return.
	 */
	@Override
	public SnapshotInfo getSnapshotInfo(String container_acronym, String version_acronym) throws Exception {
		final String METHOD_NAME = "getSnapshotInfo";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object[]{container_acronym, version_acronym});}			
		try {
			// Null or empty acronyms are rejected before any lookup; the exception carries the
			// offending null or empty value itself.
			if (container_acronym == null || container_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{container_acronym}); }
			if (version_acronym == null || version_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{version_acronym}); }	     
			// Resolves project and snapshot in one call with no track acronym; a failed lookup
			// surfaces as an exception whose message text is matched in the catch block below.
			ProjectContainer projectContainer = commandService.validateBPMCommadArgs(container_acronym, null, version_acronym);
			Project project = projectContainer.getProject();
		    // Project-level check: passes for a system administrator or for ADMINISTRATION or READ
		    // on this project, and stops at the first check that is true.
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkProjectPermission(project.getId(), TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkProjectPermission(project.getId(), TWPermission.READ))) {
		      throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getVersion" });
		    }
			// Runs after authorization, so a caller without permission gets the forbidden error
			// even on a server of another kind.
			if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }			
			Snapshot snapshot = projectContainer.getSnapshot();			
			SnapshotInfo result = new SnapshotInfo();
			result.setName(snapshot.getName());
			result.setAcronym(snapshot.getAcronym());
			result.setId(ID.toExternalString(snapshot.getId()));
			result.setDescription(snapshot.getDescription());
			result.setActive(snapshot.getIsActive());
		    // The quoted 'T' and 'z' in the pattern are emitted as literal letters, and the time
		    // is rendered in the JVM default time zone.
		    Date date = new Date(snapshot.getCreatedOn().getTime());
		    // A new SimpleDateFormat per call, since SimpleDateFormat instances are not
		    // thread-safe and this object serves concurrent requests.
		    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'z'");
		    result.setCreationDate(outputFormat.format(date));
		    ID<com.alvilin.client.persistence.common.POType.User> creator_user_id = snapshot.getCreatedByUserId();
		    result.setCreatorUserId(ID.toExternalString(creator_user_id));
		    // The creator lookup is isolated so that any failure, such as a deleted user, yields
		    // "Not Found" instead of failing the whole query.
		    try
		    {
		    	User someUser = UserFactory.getInstance().findByPrimaryKey(creator_user_id);
		    	result.setCreatorUserName(someUser.getFullName());
		    }
		    catch (Exception e) {
		    	result.setCreatorUserName("Not Found");
		    }
		    // Track fields come from the snapshot's own branch, loaded again by primary key rather
		    // than taken from the resolved container.
		    ID<com.alvilin.client.persistence.common.POType.Branch> branch_id = snapshot.getBranchId();
		    result.setTrackId(ID.toExternalString(branch_id));
		    Branch branch = BranchFactory.getInstance().findByPrimaryKey(branch_id);
		    result.setTrackName(branch.getName());
		    String branch_acronym = branch.getAcronym();
		    result.setTrack(branch_acronym);
		    result.setProjectId(ID.toExternalString(project.getId()));
		    result.setProjectName(project.getName());
		    result.setProject(project.getShortName());
		    // The tip flag is true only when the branch's tip snapshot ID compares equal to this
		    // snapshot's ID.
		    ID<com.alvilin.client.persistence.common.POType.Snapshot> tipID = branch.getTipSnapshotId();
		    ID<com.alvilin.client.persistence.common.POType.Snapshot> snapshotID = snapshot.getId();
		    result.setTip(tipID.compareTo(snapshotID) == 0);
		    result.setDefault(snapshot.getIsDefault());
		    result.setStatus(snapshot.getStatus());
		    // Capability is asked of the server for the full project/track/snapshot triple and
		    // stored as its string form.
		    Container container = new Container(container_acronym, branch_acronym, version_acronym);
		    result.setCapability(PAL.INSTANCE.getServer().getContainerCapability(container).toString());
		    result.setArchived(snapshot.getIsArchived());
		    return result;
		}
		catch (Exception e)
		{
			// Resolution failures are recognised only by exact message text: a missing project
			// becomes a container bad request, a missing snapshot becomes a bad request naming the
			// "version" parameter, and any other exception, including the forbidden error, is
			// rethrown unchanged; if that wording changes, the mapping no longer applies.
			if (e.getMessage().equals("Could not find the project with acronym: '" + container_acronym + "'")) { 
				throw new BadRequestContainerDoesNotExistException(new Object[]{container_acronym});
			}
			else if (e.getMessage().equals("Could not find the snapshot with acronym: '" + version_acronym + "'")) {
				throw new BadRequestSnapshotDoesNotExistForParameterException(new Object[]{version_acronym, "version"});		
			}
			else throw e;
		}
		finally
		{
			// Runs on both the return and the throw paths, so every traced entry has a matching
			// exit.
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}			
	}
	
	/**
	 * Builds a ProjectInfo for a project acronym; optionalParts must be non-null because contains
	 * is called on it, and the one-argument overload passes an empty list.
	 */
	@Override
	public ProjectInfo getProjectInfo(String container_acronym, List<String> optionalParts) throws Exception {
		final String METHOD_NAME = "getProjectInfo";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object[]{container_acronym, optionalParts});}			
		try {
			// This local instance shadows the shared field for the rest of the method.
			CommandServiceImpl commandService = new CommandServiceImpl();
			if (container_acronym == null || container_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{container_acronym}); }
			// Only the project is resolved here; tracks are resolved separately, one per branch,
			// further down.
			ProjectContainer projectContainer = commandService.validateBPMCommadArgs(container_acronym, null, null);
			Project project = projectContainer.getProject();
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkProjectPermission(project.getId(), TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkProjectPermission(project.getId(), TWPermission.READ))) {
		      throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getContainer" });
		    }
			if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }			
			ProjectInfo result = new ProjectInfo();
			result.setName(project.getName());
			result.setAcronym(project.getShortName());
			result.setId(ID.toExternalString(project.getId()));
			result.setDescription(project.getDescription());
		    Date date = new Date(project.getCreatedOn().getTime());
		    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'z'");
		    result.setCreationDate(outputFormat.format(date));
		    ID<com.alvilin.client.persistence.common.POType.User> creatorId = project.getCreatedByUserId();
		    result.setCreatorUserId(ID.toExternalString(creatorId));
		    try
		    {
		    	User someUser = UserFactory.getInstance().findByPrimaryKey(creatorId);
		    	result.setCreatorUserName(someUser.getFullName());
		    }
		    catch (Exception e) {
		    		result.setCreatorUserName("Not Found");
		    }
			result.setToolkit(project.getIsToolkit());
		    result.setArchived(project.getIsArchived());
		    // Tracks are added only when "branches" or "versions" is requested and the server is a
		    // center server; on a process server no tracks are added even when asked.
		    if ((optionalParts.contains("branches") || optionalParts.contains("versions")) && PAL.INSTANCE.getServer().isProcessCenterServer()) {
				List<TrackInfo> tracks = result.getTracks();
				// Each branch goes through getTrackInfo, which repeats validation and the
				// permission check; optionalParts is passed on, so "versions" also fills each
				// track's snapshot list. Example: three branches with "versions" give three
				// getTrackInfo calls, each calling getSnapshotInfo once for the tip and once per
				// named snapshot.
				List<Branch> branchList = BranchFactory.getInstance().findByProject(project.getId());
		    	for (Branch branch : branchList) { 
		    		String track_acronym = branch.getAcronym();
		    		TrackInfo t = getTrackInfo(container_acronym, track_acronym, optionalParts);
		    		tracks.add(t);
		    	}
		    }   
			return result;
		}
		catch (Exception e)
		{
			// Only the missing-project message is mapped here; a missing track inside the nested
			// getTrackInfo has already been converted there.
			if (e.getMessage().equals("Could not find the project with acronym: '" + container_acronym + "'")) { 
				throw new BadRequestContainerDoesNotExistException(new Object[]{container_acronym});
			}
			else throw e;
		}
		finally
		{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}			
	}
	
	/**
	 * Overload with no optional parts, so the result never carries tracks.
	 */
	@Override
	public ProjectInfo getProjectInfo(String container_acronym) throws Exception {
		return getProjectInfo(container_acronym, new ArrayList<String>());
	}	
	
	/**
	 * Builds a TrackInfo for a project and track acronym, always with its tip snapshot and, when
	 * "versions" is requested, every named snapshot; optionalParts must be non-null.
	 */
	@Override
	public TrackInfo getTrackInfo( String container_acronym, String track_acronym, List<String> optionalParts ) throws Exception {
		final String METHOD_NAME = "getTrackInfo";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object[]{container_acronym, track_acronym, optionalParts});}				
		try {
			if (container_acronym == null || container_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{container_acronym}); }
			if (track_acronym == null || track_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{track_acronym}); }			
			// Resolves the project and the track within it, with no snapshot acronym.
			ProjectContainer projectContainer = commandService.validateBPMCommadArgs(container_acronym, track_acronym, null);
			Project project = projectContainer.getProject();
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkProjectPermission(project.getId(), TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkProjectPermission(project.getId(), TWPermission.READ))) {
		      throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getBranch" });
		    }
			if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }						
			Branch branch = projectContainer.getBranch();
			TrackInfo result = new TrackInfo();
			result.setName(branch.getName());
			result.setAcronym(branch.getAcronym());
			result.setId(ID.toExternalString(branch.getId()));
			result.setDefault(branch.getIsDefault());
		    // Finds the branch tip through SnapshotFactory and builds its details through
		    // getSnapshotInfo using the project's short name, so the tip goes through its own
		    // lookup and permission check and its tip flag comes out true.
		    String snapshot_acronym = SnapshotFactory.getInstance().getTipOfBranch(branch.getId()).getAcronym();
			SnapshotInfo tip = this.getSnapshotInfo(project.getShortName(), snapshot_acronym);
			result.setTip(tip);
			result.setProjectId(ID.toExternalString(project.getId()));
			result.setProjectName(project.getName());
		    result.setProject(project.getShortName());
		    if (optionalParts.contains("versions")) {
			    // Each named snapshot returned for the branch is rebuilt by acronym through
			    // getSnapshotInfo, in the order the factory returns them.
			    List<Snapshot> snapshotList = SnapshotFactory.getInstance().findNamedSnapshots(branch.getBranchId(), false, true);
			    List<SnapshotInfo> snapshotInfoList = result.getSnapshots();
			    for (Snapshot s : snapshotList) { 
		    		snapshot_acronym = s.getAcronym();
		    		SnapshotInfo snapshot = getSnapshotInfo(project.getShortName(), snapshot_acronym);
		    		snapshotInfoList.add(snapshot);
		    	}
		    }
			return result;			
		}
		catch (Exception e)
		{
			// Missing-project and missing-track messages are mapped to bad requests; everything
			// else is rethrown as is.
			if (e.getMessage().equals("Could not find the project with acronym: '" + container_acronym + "'")) { 
				throw new BadRequestContainerDoesNotExistException(new Object[]{container_acronym});
			}
			else if (e.getMessage().equals("Could not find the track with acronym: '" + track_acronym + "'")) {
				throw new BadRequestBranchDoesNotExistException(new Object[]{track_acronym});
			}
			else throw e;
		}
		finally
		{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}			
	} 
	
	/**
	 * Overload with no optional parts, so only the tip snapshot is included.
	 */
	@Override
	public TrackInfo getTrackInfo( String container_acronym, String track_acronym ) throws Exception {
		return getTrackInfo(container_acronym, track_acronym, new ArrayList<String>());
	}		

	/**
	 * Lists projects by name, filtered by type and external IDs and paged by offset and size;
	 * optionalParts is passed to getProjectInfo for each entry and must be non-null.
	 */
	@Override
	public ProjectsList getProjectsList( String type, List<String> project_ids, Integer offset, Integer size, List<String> optionalParts ) throws Exception {
		final String METHOD_NAME = "getProjectsList";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {type, project_ids, offset, size, optionalParts});}			
		try {
			// Every supplied ID must start with the required prefix; one bad ID fails the whole
			// request, and this check runs before the permission check.
			if (project_ids != null) { 
				if (!project_ids.isEmpty()) {  
					for (String id : project_ids) { 
						if (!id.startsWith("2066.")) { throw new BadRequestInvalidIDPrefixException(new Object[]{"Container", "2066."}); }
					}
				}
			}
		    // Repository-level permission, since the list spans every project.
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.READ))) {
		      throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getContainers" });
		    }
		    //'actualSize' keeps the requested page size; 'size' is raised by one to detect whether a next page exists
		    Integer actualSize = size;
		    // Zero or negative sizes are rejected before the increment, so 1 is the smallest valid
		    // size and becomes 2 internally.
		    if (size != null && size < 1) { throw new InvalidParameterValueException(new Object[]{size, PARAM_SIZE}); }
		    if (size != null) size++;
		    if (offset != null && offset < 0) { throw new InvalidParameterValueException(new Object[]{offset, PARAM_OFFSET}); }		    		    
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }			
		    ProjectsList result = new ProjectsList();
		    // Sorting happens before filtering, so the filtered list keeps name order.
		    List<Project> unfilteredProjects = ProjectFactory.getInstance().findAll();
		    Collections.sort(unfilteredProjects, new ProjectComparator());
		    List<Project> projects = new ArrayList<Project>();
		    int projectsSize = unfilteredProjects.size();
		    // Type filter: null or empty keeps every project, "TK" keeps only toolkits, "PA" keeps
		    // only non-toolkits, and any other value matches nothing and gives an empty page
		    // rather than an error.
		    for (int index = 0; index < projectsSize; index++)
		    {
                //Keeping only the projects which match the type and id filters
		    	if (type == null || type.isEmpty() || 
		    		(unfilteredProjects.get(index).getIsToolkit() ? type.equals("TK") : type.equals("PA"))) {
                    	
			    			// IDs are compared as external strings; each project is tested once,
			    			// so a repeated ID in the request does not repeat the project.
			    			if (project_ids != null && !project_ids.isEmpty()) 
			    			{
			    					if (project_ids.contains(ID.toExternalString(unfilteredProjects.get(index).getProjectId())))
			    						projects.add(unfilteredProjects.get(index));
			    			}
			    			else projects.add(unfilteredProjects.get(index));
		    	}
		    }
		    // Defaults: offset 0 and a size covering the whole filtered list; when size was
		    // absent, actualSize stays null and no next page is produced.
		    if (offset == null) offset = 0;
		    if (size == null) size = projects.size(); 
		    if (!projects.isEmpty()) 
		    {
		    	// Reads up to size entries, which is the requested size plus one, from offset and
		    	// stops at the list end. Example: 25 projects, offset 20, size 10 raised to 11
		    	// gives indices 20 to 24, five entries; an offset past the end gives an empty
		    	// page.
		    	for (int index = offset; (index < (offset + size)) && (index < projects.size()); index++)
		    	{
		    			String container_acronym = projects.get(index).getShortName();
		    			// Each entry is rebuilt through getProjectInfo, which checks project
		    			// permission again and may add tracks.
		    			ProjectInfo currentProject = this.getProjectInfo(container_acronym, optionalParts);
		    			result.getProjects().add(currentProject);
		    	}
		    }			
		   	// Previous and next pages use the requested size, not the size raised by one.
		   	result.setPrevPage(setPrevPagination(offset, actualSize, result.getPrevPage()));
		    result.setNextPage(setNextPagination(offset, actualSize, result.getProjects(), result.getNextPage()));
		    return result;			
		}
		finally
		{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}					
	}	
	
	@Override
	public TracksList getTracksList( String project_acronym, List<String> track_ids, Integer offset, Integer size, List<String> optionalParts ) throws Exception {
		final String METHOD_NAME = "getTracksList";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {project_acronym, track_ids, offset, size, optionalParts});}			
		try {
			if (project_acronym == null || project_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{project_acronym}); }						
			Project project = ProjectFactory.getInstance().findByShortName(project_acronym);
			if (project == null) { throw new BadRequestContainerDoesNotExistException(new Object[]{project_acronym}); }
			if (track_ids != null) { 
				if (!track_ids.isEmpty()) {  
					for (String id : track_ids) { 
						if (!id.startsWith("2063.")) throw new BadRequestInvalidIDPrefixException(new Object[]{"Branch", "2063."});
					}
				}
			}
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.READ))) {
		      throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getBranches" });
		    }
		    //'actualSize' keeps the requested page size; 'size' is raised by one to detect whether a next page exists
		    Integer actualSize = size;
		    if (size != null && size < 1) { throw new InvalidParameterValueException(new Object[]{size, PARAM_SIZE}); }
		    if (size != null) size++;
		    if (offset != null && offset < 0) { throw new InvalidParameterValueException(new Object[]{offset, PARAM_OFFSET}); }		    		    
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }			
		    TracksList result = new TracksList();
		    // With IDs the sorted branches are filtered by external branch ID; without them the
		    // sorted list is paged directly.
		    List<Branch> unfilteredTracks = BranchFactory.getInstance().findByProject(project.getId());
		    Collections.sort(unfilteredTracks, new BranchComparator());
		    List<Branch> tracks = new ArrayList<Branch>();
	    			if (track_ids != null && !track_ids.isEmpty()) 
	    			{
	    					for (Branch unfilTrack : unfilteredTracks) {
	    						if (track_ids.contains(ID.toExternalString(unfilTrack.getBranchId()))) {
	    							tracks.add(unfilTrack);
	    						}
	    					}
	    			}
	    			else tracks = unfilteredTracks;
		    if (offset == null) offset = 0;
		    if (size == null) size = tracks.size(); 
		    if (!tracks.isEmpty()) 
		    	{
			    	// Same paging as the project list: up to the requested size plus one entries
			    	// from offset.
			    	for (int index = offset; (index < (offset + size)) && (index < tracks.size()); index++)
			    	{
			    			String track_acronym = tracks.get(index).getAcronym();
			    			// Each entry is rebuilt through getTrackInfo with the acronym as
			    			// given, so "versions" in optionalParts also loads that track's
			    			// snapshots.
			    			TrackInfo currentTrack = this.getTrackInfo(project_acronym, track_acronym, optionalParts);
			    			result.getTracks().add(currentTrack);
			    	}
		    	}
		   	result.setPrevPage(setPrevPagination(offset, actualSize, result.getPrevPage()));
		    result.setNextPage(setNextPagination(offset, actualSize, result.getTracks(), result.getNextPage()));
		    return result;			
		}
		finally
		{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}					
	}	
	
	
	@Override
	public SnapshotsList getSnapshotsList( String project_acronym, List<String> snapshot_ids, String track_acronym, Integer offset, Integer size ) throws Exception {
		final String METHOD_NAME = "getSnapshotsList";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {project_acronym, snapshot_ids, track_acronym, offset, size});}			
		try {
			if (project_acronym == null || project_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{project_acronym}); }			
			Project project = ProjectFactory.getInstance().findByShortName(project_acronym);
			if (project == null) { throw new BadRequestContainerDoesNotExistException(new Object[]{project_acronym}); }
			if (snapshot_ids != null) { 
				if (!snapshot_ids.isEmpty()) { 
					for (String id : snapshot_ids) { 
						if (!id.startsWith("2064.")) throw new BadRequestInvalidIDPrefixException(new Object[]{"Version", "2064."});
			    	}
				}
			}	
			// The track is resolved before the permission check, so an unknown track acronym fails
			// as a bad request; whenever track_acronym is non-empty, track_filter is non-null
			// below.
			Branch track_filter = null;
			if (track_acronym != null && !track_acronym.isEmpty()) {
				track_filter = BranchFactory.getInstance().findByAcronymInProject(project_acronym, track_acronym);
				if (track_filter == null) { throw new BadRequestBranchDoesNotExistException(new Object[]{track_acronym}); }
			}
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.READ))) {
		      throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getVersions" });
		    }
		    //'actualSize' keeps the requested page size; 'size' is raised by one to detect whether a next page exists
		    Integer actualSize = size;
		    if (size != null && size < 1) { throw new InvalidParameterValueException(new Object[]{size, PARAM_SIZE}); }
		    if (size != null) size++;
		    if (offset != null && offset < 0) { throw new InvalidParameterValueException(new Object[]{offset, PARAM_OFFSET}); }		    		    
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }			
		    SnapshotsList result = new SnapshotsList();
		    List<Snapshot> unfilteredSnapshots = SnapshotFactory.getInstance().findByProject(project.getId());
		    List<Snapshot> snapshots = new ArrayList<Snapshot>();
	    			// A snapshot is dropped when its name is null, when IDs were given and its ID
	    			// is not among them, or when a track was given and its branch ID string
	    			// differs from the track's; only snapshots passing all three reach the list.
	    			for (Snapshot unfilSnap : unfilteredSnapshots) {
					    //Exclude unnamed snapshots, snapshots which are not among the 'ids' passed and snapshots not belonging to the track_acronym,
					    //when 'ids'/'track_acronym' is not null/empty
						if (unfilSnap.getName() == null || 
								((snapshot_ids != null) && (!snapshot_ids.isEmpty())) && 
									(!snapshot_ids.contains(ID.toExternalString(unfilSnap.getId()))) || 
										((track_acronym != null) && (!track_acronym.isEmpty()) && 
												(!unfilSnap.getBranchId().toString().equals(track_filter.getId().toString())))) { 
							
						} else {
								snapshots.add(unfilSnap); 
						}							
					}
		    // Sorting after filtering means snapshots with null names never reach the comparator.
		    Collections.sort(snapshots, new SnapshotComparator());
		    if (offset == null) offset = 0;
		    if (size == null) size = snapshots.size(); 
		    if (!snapshots.isEmpty()) { 
			    	for (int index = offset; (index < (offset + size)) && (index < snapshots.size()); index++) {
			    			String snapshot_acronym = snapshots.get(index).getAcronym();
			    			// Each entry is rebuilt by acronym through getSnapshotInfo, which
			    			// resolves and checks permission again.
			    			SnapshotInfo currentSnapshot = this.getSnapshotInfo(project_acronym, snapshot_acronym);
			    			result.getSnapshots().add(currentSnapshot);
			    	}
		    	}			
		   	result.setPrevPage(setPrevPagination(offset, actualSize, result.getPrevPage()));
		    result.setNextPage(setNextPagination(offset, actualSize, result.getSnapshots(), result.getNextPage()));
		    return result;			
		}
		finally	{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}			
	}				

	/**
	 * Counts projects: null type counts all, "TK" and "PA" use dedicated finders, and any other
	 * value, including an empty string, is rejected as invalid.
	 */
	@Override
	public int getProjectsCount(String type) throws Exception {
		final String METHOD_NAME = "getProjectsCount";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {type});}						
		try {
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.READ))) { 
		    	throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getContainersCount" }); }
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }
		    int count;
		    if (type == null)  count = ProjectFactory.getInstance().findAll().size();
		    else if (type.equals("TK")) count = ProjectFactory.getInstance().findAllToolkits().size();
		    else if (type.equals("PA")) count = ProjectFactory.getInstance().findAllProcessApps().size();
		    else { throw new InvalidParameterValueException(new Object[]{type, PARAM_TYPE}); }
		    return count;
		}
		finally
		{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}			
		}				
	}
	
	/**
	 * Counts every branch of the project, with no filter; the project must exist before the
	 * permission check runs.
	 */
	@Override
	public int getTracksCount(String project_acronym) throws Exception 
	{
		final String METHOD_NAME = "getTracksCount";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {project_acronym});}						
		try {
			if (project_acronym == null || project_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{project_acronym}); }			
			Project project = ProjectFactory.getInstance().findByShortName(project_acronym);
			if (project == null) { throw new BadRequestContainerDoesNotExistException(new Object[]{project_acronym}); }
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.READ))) { 
		    	throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getBranchesCount" }); }
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); } 
		    int count;
		    count = BranchFactory.getInstance().findByProject(project.getId()).size();
		    return count;
		}
		finally	{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}				
	}	

	/**
	 * Counts the snapshots of one track when a track acronym is given, otherwise of the whole
	 * project, with no name or ID filter applied to what the factory returns.
	 */
	@Override
	public int getSnapshotsCount(String project_acronym, String track_acronym) throws Exception {
		final String METHOD_NAME = "getSnapshotsCount";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {project_acronym});}						
		try {
			if (project_acronym == null || project_acronym.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{project_acronym}); }			
			Project project = ProjectFactory.getInstance().findByShortName(project_acronym);
			if (project == null) { throw new BadRequestContainerDoesNotExistException(new Object[]{project_acronym}); }
			Branch trackFilter = null;
			if (track_acronym != null && !track_acronym.isEmpty()) {
				trackFilter = BranchFactory.getInstance().findByAcronymInProject(project_acronym, track_acronym);
				if (trackFilter == null) { throw new BadRequestBranchDoesNotExistException(new Object[]{track_acronym}); }
			}			
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.READ))) { 
		    	throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getVersionsCount" }); }
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); } 
		    int count;
		    if (trackFilter != null) {
			    count = SnapshotFactory.getInstance().findByBranch(trackFilter.getId()).size();
		    } else {
		    	count = SnapshotFactory.getInstance().findByProject(project.getId()).size();
		    }
		    return count;
		}
		finally	{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}				
	}

	/**
	 * Lists orphaned toolkits from JSON produced by the command service, sorted and paged in
	 * memory, optionally for one toolkit acronym.
	 */
	@Override
	public OrphanedToolkitList getOrphanedToolkits(Integer offset, Integer size, Boolean allVersionsOrphaned, List<String> optionalParts, String orphanedToolkitAcronym) 
			throws Exception 
	{
		final String METHOD_NAME = "getOrphanedToolkits";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {offset, size, allVersionsOrphaned, orphanedToolkitAcronym});}		
		try	
		{
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.READ))) { 
		    	throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getOrphanedToolkits" }); 
		    }
		    //'actualSize' keeps the requested page size; 'size' is raised by one to detect whether a next page exists
		    Integer actualSize = size;
		    if (size != null && size < 1) { throw new InvalidParameterValueException(new Object[]{size, PARAM_SIZE}); }
		    if (size != null) size++;
		    if (offset != null && offset < 0) { throw new InvalidParameterValueException(new Object[]{offset, PARAM_OFFSET}); }		    		    		    
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); } 	
		    // A null flag is treated as false before it is passed to the command service.
		    if (allVersionsOrphaned == null) allVersionsOrphaned = false;
		    Boolean showVersionDetails = false;
		    // optionalParts must be non-null; "version_details" switches on version details in the
		    // command's output.
		    if (optionalParts.contains("version_details"))
		    		showVersionDetails = true;
		   	// A given acronym is only checked to exist; an empty acronym becomes null so the
		   	// command service receives null when there is no filter.
		   	if (orphanedToolkitAcronym != null && !orphanedToolkitAcronym.isEmpty()) {
		    		Project project = ProjectFactory.getInstance().findByShortName(orphanedToolkitAcronym);
		    		if (project == null) { throw new BadRequestContainerDoesNotExistException(new Object[]{orphanedToolkitAcronym}); }				
		   	} else {
		   			orphanedToolkitAcronym = null;
		   	}
		    // The command service returns JSON text, which is read with Jackson's tree model
		    // rather than bound to classes.
		    String jsonResult = commandService.getOrphanedToolkitsJsonFormat(showVersionDetails, allVersionsOrphaned, orphanedToolkitAcronym);
		    OrphanedToolkitList result = new OrphanedToolkitList();
		    //Get the list of unfiltered orphaned toolkits
		    List<OrphanedToolkit> unfilteredOTKs = new ArrayList<OrphanedToolkit>();
	        ObjectMapper mapper = new ObjectMapper();
	        JsonNode rootNode = mapper.readTree(jsonResult);
	        if (rootNode != null) {
	        		// Expects an "orphaned_toolkits" array under the root; a missing root or field
	        		// gives an empty list, not an error.
	        		JsonNode orphanedTKs = rootNode.get("orphaned_toolkits");
	        		if (orphanedTKs != null) {
	        			for (int i = 0; i < orphanedTKs.size(); i++) {
	        				OrphanedToolkit orphanedToolkit = mapJsonStringToOrphanedToolkit(orphanedTKs.get(i));
	        				if (orphanedToolkit != null) unfilteredOTKs.add(orphanedToolkit);
	        			}
	        		}
	        }
	        // Uses OrphanedToolkit's natural ordering, which Collections.sort requires it to
	        // implement as Comparable.
	        Collections.sort(unfilteredOTKs);
	    		//Pagination is performed here: the sorted list of OTKs is iterated thru to
	    		//retrieve the size number of OTKs starting from offset
	    		if (offset == null) offset = 0;
	    		if (size == null) size = unfilteredOTKs.size(); 
	    		if (!unfilteredOTKs.isEmpty()) { 
	    			// Entries are taken straight from the parsed list, with no per-entry lookup or
	    			// permission check.
	    			for (int index = offset; (index < (offset + size)) && (index < unfilteredOTKs.size()); index++) { 
	    				result.getOrphanedToolkits().add(unfilteredOTKs.get(index)); 
	    			}
	    		}        	
		    result.setPrevPage(setPrevPagination(offset, actualSize, result.getPrevPage()));
		    result.setNextPage(setNextPagination(offset, actualSize, result.getOrphanedToolkits(), result.getNextPage()));	
		    return result;
		}
		finally	{
			if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
		}				
	}
	
	/**
	 * Delegates with a null acronym, meaning no toolkit filter, and traces its own entry and exit
	 * around the call.
	 */
	@Override
	public OrphanedToolkitList getOrphanedToolkits(Integer offset, Integer size, Boolean allVersionsOrphaned, List<String> optionalParts) throws Exception {
		final String METHOD_NAME = "getOrphanedToolkits";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {offset, size, allVersionsOrphaned});}		
	    OrphanedToolkitList result = this.getOrphanedToolkits(offset, size, allVersionsOrphaned, optionalParts, null);
	    if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
	    return result;
	}	
	
	/**
	 * Builds a ServerInfo by server name; unlike the project queries, it needs repository WRITE or
	 * ADMINISTRATION rather than READ.
	 */
	@Override
	public ServerInfo getServer( String serverName ) throws Exception {
		final String METHOD_NAME = "getServer";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {serverName});}	    
	    try	{
	    		if (serverName == null || serverName.isEmpty()) { throw new BadRequestMissingParameterException(new Object[]{serverName}); }
		    if (!(AuthorizationUtilsForRepository.isAdministrator() || 
		    		AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
		    			AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.WRITE))) { 
		    	throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getServer" }); }
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }			    
		    ServerInfo result = new ServerInfo();		    
		    // A name with no matching server becomes a bad request.
		    Server server = ServerFactory.getInstance().findByName(serverName);
		    if (server == null) { throw new BadRequestServerDoesNotExistException(new Object[]{serverName}); }
		    result.setName(server.getName());
		    result.setId(ID.toExternalString(server.getId()));
		    result.setDescription(server.getDescription());
		    result.setProviderURL(server.getProviderUrl());
		    result.setAddress(server.getAddress());
		    result.setPort(server.getPort());
		    result.setUserName(server.getUserName());
		    // As with projects and snapshots, any failure to load the creator gives "Not Found".
		    ID<com.alvilin.client.persistence.common.POType.User> creatorId = server.getCreatedByUserId();		    
		    try
		    {
		    	User user = UserFactory.getInstance().findByPrimaryKey(creatorId);
		    	result.setCreatedBy(user.getFullName());		    	
		    }
		    catch (Exception e) {
		    	result.setCreatedBy("Not Found");
		    }	
		    // Uses the string form of the creation value directly, not the date pattern used for
		    // projects and snapshots.
		    result.setCreationDate(server.getCreatedOn().toString());
		    result.setAvailable(server.getIsAvailable());
		    return result;		    		    
	    }
	    finally {
	    	if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
	    }
	}

	/**
	 * Lists servers by name, filtered by online status and paged; needs the same WRITE-level
	 * permission as getServer.
	 */
	@Override
	public ServersList getServersList( String type, Integer offset, Integer size ) throws Exception {
		final String METHOD_NAME = "getServersList";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {type, offset, size});}	    
	    try	{
	    		if (!(AuthorizationUtilsForRepository.isAdministrator() || 
	    				AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
	    					AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.WRITE))) { 
	    			throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getServers" }); }
		    //'actualSize' keeps the requested page size; 'size' is raised by one to detect whether a next page exists
		    Integer actualSize = size;
		    if (size != null && size < 1) { throw new InvalidParameterValueException(new Object[]{size, PARAM_SIZE}); }
		    if (size != null) size++;
		    if (offset != null && offset < 0) { throw new InvalidParameterValueException(new Object[]{offset, PARAM_OFFSET}); }				    
		    if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }			
		    ServersList result = new ServersList();
		    List<Server> unfilteredServers = ServerFactory.getInstance().findAll();
		    Collections.sort(unfilteredServers, new ServerComparator());
		    List<Server> servers = new ArrayList<Server>();
		    // "offline" keeps offline servers, "online" keeps the rest, any other non-empty value
		    // keeps none, and null or empty keeps all.
		    if (type != null && !type.isEmpty()) {
	    			for (Server s : unfilteredServers) {
						if (type.equals("offline")) {
							if (s.getIsOffline()) servers.add(s);
						} else if (type.equals("online")) {
							if (!s.getIsOffline()) servers.add(s);
						}
	    			}
		    } else servers = unfilteredServers;
		    if (offset == null) offset = 0;
		    if (size == null) size = servers.size(); 
		    if (!servers.isEmpty()) { 
			    	for (int index = offset; (index < (offset + size)) && (index < servers.size()); index++) {
			    			String server_name = servers.get(index).getName();
			    			// Each entry is rebuilt by name through getServer, repeating its
			    			// permission check.
			    			ServerInfo currentServer = this.getServer(server_name);
			    			result.getServers().add(currentServer);
			    	}
		    	}			
		   	result.setPrevPage(setPrevPagination(offset, actualSize, result.getPrevPage()));
		    result.setNextPage(setNextPagination(offset, actualSize, result.getServers(), result.getNextPage()));
		    return result;			
	    }
	    finally {
	    	if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
	    }
	}
	
	/**
	 * Counts servers: null or empty counts all, "online" and "offline" use the offline-status
	 * finder, and any other value is rejected as invalid.
	 */
	@Override
	public int getServersCount( String type ) throws Exception {
		final String METHOD_NAME = "getServersCount";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {type});}	    
	    try	{
	    		if (!(AuthorizationUtilsForRepository.isAdministrator() || 
	    				AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.ADMINISTRATION) || 
	    					AuthorizationUtilsForRepository.checkRepositoryPermission(TWPermission.WRITE))) { 
	    			throw new ForbiddenNotAuthorizedForRequestException(new Object[] { "getServersCount" }); }
	    		if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) { throw new NotWorkflowCenterOrWorkflowServerException(null); }
	    		int count;
	    		if (type == null || type.isEmpty()) {
	    			count = ServerFactory.getInstance().findAll().size();
	    		} else if (type.equals("online")) {
	    			count = ServerFactory.getInstance().findServersWithOfflineStatus(false).size();
	    		} else if (type.equals("offline")) {
	    			count = ServerFactory.getInstance().findServersWithOfflineStatus(true).size();
	    		} else { throw new InvalidParameterValueException(new Object[]{type, PARAM_TYPE}); }	
	    		return count;
	    }
	    finally {
	    	if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME);}
	    }	
	}
	
	/**
	 * Maps one JSON element to an OrphanedToolkit; a missing field leaves that property unset, and
	 * null comes back only for null input.
	 */
	private OrphanedToolkit mapJsonStringToOrphanedToolkit(JsonNode orphanedTKJson) throws Exception 
	{
		final String METHOD_NAME = "mapJsonStringToOrphanedToolkit";
	    if(logger.isLoggable(Level.FINER)){logger.entering(CLASS_NAME , METHOD_NAME, new Object [] {orphanedTKJson});}
	    OrphanedToolkit orphanedTK = null;
		if (orphanedTKJson != null) {
    			orphanedTK = new OrphanedToolkit();
			Object val = orphanedTKJson.get("containerName");
			// JsonNode.toString on a text node gives JSON text with surrounding quotes, so
			// stripQuotes removes them before storing.
			if (val != null) orphanedTK.setProjectName(stripQuotes(val.toString()));
			val = orphanedTKJson.get("containerAcronym");
			if (val != null) orphanedTK.setProjectAcronym(stripQuotes(val.toString()));
			val = orphanedTKJson.get("containerSnapshotAcronym");
			if (val != null) orphanedTK.setSnapshotAcronym(stripQuotes(val.toString()));
			val = orphanedTKJson.get("containerBranchAcronym");
			if (val != null) orphanedTK.setBranchAcronym(stripQuotes(val.toString()));
		}
	    if(logger.isLoggable(Level.FINER)){logger.exiting(CLASS_NAME , METHOD_NAME, orphanedTK);}
		return orphanedTK;
	}

	/**
	 * Removes one leading and one trailing double quote: "\"TK1\"" becomes TK1, unquoted text is
	 * unchanged, and null passes through.
	 */
	private static String stripQuotes(String value)
	{
	    if(value==null) return null;
	    return value.replaceAll("^\"|\"$", "");
	}

	/**
	 * Fills the supplied previous-page bean, or returns null when offset is null or 0. With a size
	 * it steps back one page, floored at 0: offset 30 size 10 gives 20/10, offset 5 size 10 gives
	 * 0/10. Without a size it covers everything before: offset 20 gives 0/20.
	 */
	private PageParams setPrevPagination(Integer offset, Integer actualSize, PageParams prevPage) {
		if (offset != null && offset != 0) {
			if (actualSize != null) { 
				  prevPage.setOffset(((offset - actualSize)<0)?0:(offset - actualSize));
				  prevPage.setPageSize(actualSize);
			} else { 
				  prevPage.setOffset(0);
				  prevPage.setPageSize(offset);
			}
		} else prevPage = null;
		return prevPage;
	}
	
	/**
	 * A next page exists only when a size was requested and the extra entry was fetched. Example:
	 * offset 20, size 10, 11 entries gives next page 30/10 and leaves 10 entries; 10 or fewer
	 * entries give null.
	 */
	private PageParams setNextPagination(Integer offset, Integer actualSize, List<?> entries, PageParams nextPage) {
		if (actualSize != null && (entries.size() > actualSize))
		{
			if (offset != null) { 
			     nextPage.setOffset(offset + actualSize);
			     nextPage.setPageSize(actualSize);
			}
			// Drops the extra entry from the result list itself, so the caller returns exactly the
			// requested page size.
			entries.remove(entries.size() - 1);
		} else nextPage = null;
		return nextPage;
	}	
}
