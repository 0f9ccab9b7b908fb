package com.ibm.bpm.processcenter.subscription;

import com.ibm.bpm.processcenter.util.BootstrapDetails;
import com.ibm.ffdc.Manager;
import com.ibm.websphere.asynchbeans.Work;
import com.ibm.websphere.asynchbeans.WorkManager;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.PCRegistrationFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.ProjectSubscribed;
import com.alvilin.client.persistence.ProjectSubscribedFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

/**
 * Handler used for starting Project subscription.
 * 
 * Calling strategy:
 * 
 * 1) check preconditions via checkPreconditions. For preconditions definition
 * see the method documentation. 
 * 2) subscribe() - responsible for the minimal work to associate the project
 * and the subscriber resulting effectively in a subscription. 
 * 3) submitWork() - starts the given work asynchronously.
 */
public class ProjectSubscriptionHandler
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2011.";

    /**
     * Used as the source class name in every entering, exiting and logp call.
     */
    private static String CLASSNAME = ProjectSubscriptionHandler.class.getName();

    private static Logger logger = Logger.getLogger("ProcessCenterSharing");

    /**
     * Set by checkPreconditions and read by subscribe, so a handler holds state for one request;
     * getInstance returns a fresh handler each time for that reason.
     */
    private Project project = null;

    private ID<POType.PCRegistration> regId = null;
    
    /**
     * Shared by all handlers and looked up lazily on the first submitWork; the null check and
     * assignment are not synchronized, so two threads may both do the lookup.
     */
    private static WorkManager wm;

    private static final ContextDependenciesLookup contextDependenciesLookup = (ContextDependenciesLookup)
        Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);


    /**
     * Private constructor.
     */
    private ProjectSubscriptionHandler()
    {
    }

    public static ProjectSubscriptionHandler getInstance()
    {
        return new ProjectSubscriptionHandler();
    }

    /**Check the preconditions for a subscription to be possible. 
     * @param psrq The ProjectSubscriptionRequest.
     * 
     * @return The ProjectCompatibility that present the compatibility between PC where the project is shared and the PC where we want to subscribe for.
     * @throws AlraNoException
     */
    public ProjectCompatibility checkPreconditions(ProjectSubscriptionRequest psrq) throws AlraNoException
    {
    	// The public entry always includes the version check; subscribe uses the private overload
    	// to skip it.
    	return checkPreconditions(psrq,true);
    }
    
    /**Check the preconditions for a subscription to be possible. 
     * @param psrq The ProjectSubscriptionRequest.
     * @param checkCompatibility whether the version compatibility is checked as well
     * @return The ProjectCompatibility that present the compatibility between PC where the project is shared and the PC where we want to subscribe for.
     * @throws AlraNoException
     */
    private ProjectCompatibility checkPreconditions(ProjectSubscriptionRequest psrq,boolean checkCompatibility) throws AlraNoException
    {
        String sourceMethod = "checkPreconditions";
        
        logger.entering(CLASSNAME, sourceMethod, new Object[] {psrq.getPcId(), psrq.getProjectId(), psrq.getUser()});

        // Only the first registration for the repository UUID is used; an empty list means the
        // requesting center is unknown.
        List<PCRegistration> regs = PCRegistrationFactory.getInstance().findByRepositoryUUID(psrq.getPcId());
        if (regs.isEmpty())
        {
            throw new ProjectSubscriptionPreconditionException("Process center " + psrq.getPcId() + " not registered.");
        }

        // Remember the registration id of the requesting process center.
        regId = regs.get(0).getRegId();

        // Ensure project exists
        project = ProjectFactory.getInstance().findQuietlyByPrimaryKey(POType.Project.cast(ID.fromExternalString(psrq.getProjectId())));
        if (project == null)
        {
            throw new ProjectSubscriptionPreconditionException("Project " + psrq.getProjectId() + " not found.");
        }

        // Ensure project is shared
        if (!project.getIsShared()) 
        {
            throw new ProjectSubscriptionPreconditionException("Project " + project.getName() + " is not shared.");
        }

        ProjectCompatibility pc = new ProjectCompatibility();
        
        if(checkCompatibility)
        {
        	// Check versions of Process Center
        	String localVRMF;
        	
        	localVRMF= BootstrapDetails.getInstance().getVersion();
        	
        	// A request without a version is treated as coming from a center older than this one
        	// and is rejected outright.
        	if(psrq.getPcVersion()==null)
        	{
            	throw new ProjectSubscriptionPreconditionException("The toolkit is incompatible for subscription because" +
            			" the process center sharing it is at higher version.");
        	}
        	else
        	{
        		// Saving in the PC registration the current version of the requesting PC.
        		PCRegistration reg = regs.get(0);
        		
        		// Stores the subscriber's reported version only when it changed, avoiding a save
        		// on every check; this assumes the stored version is not null.
        		if(!reg.getPcVer().equals(psrq.getPcVersion()))
        		{
        			reg.setPcVer(psrq.getPcVersion());
        			PCRegistrationFactory.getInstance().save(reg);
        		}
        		
        		pc.setSubscriberPCversion(psrq.getPcVersion());
        		pc.setSharingPCverion(localVRMF);
            	// The order is local first, remote second: the subscriber must be at the same or a
            	// higher version than the sharing center.
            	pc.setCompatible(checkProjectCompatibility(localVRMF,psrq.getPcVersion()));            	
        	}
        }

        logger.exiting(CLASSNAME, sourceMethod);

        return pc;
    }

    /**
     * @param localVRMF current version of toolkit prefixed to check compatibility.
     * @param remoteVRMF version which is to be compatible for the calling version of the toolkit. 
     * @return true if the remote version is at least the local version
     * @throws ProjectSubscriptionPreconditionException
     */
	private boolean checkProjectCompatibility(String localVRMF, String remoteVRMF) throws ProjectSubscriptionPreconditionException
	{
		// Uses only the first five characters, the "V.R.M" part, so the fix-pack digits are
		// ignored; a version string shorter than five characters throws
		// StringIndexOutOfBoundsException.
		String localVRM = localVRMF.substring(0, 5); 
		String remoteVRM = remoteVRMF.substring(0, 5);
		
		// Dropping the dots turns "8.0.1" into 801, so versions compare as integers; this holds
		// only while each part is a single digit.
		int localV= Integer.parseInt(localVRM.replace(".",""));
		int remoteV= Integer.parseInt(remoteVRM.replace(".",""));	
		
		if(remoteV>=localV)
		{
			return true;
		}
		
		return false;
	}

	/**
     * Prepare the subscription given the passed in engine request.
     */
    public ProjectSubscriptionResponse subscribe(ProjectSubscriptionRequest psrq) throws AlraNoException
    {
        String sourceMethod = "subscribe";
        
        logger.entering(CLASSNAME, sourceMethod, new Object[] {psrq.getPcId(), psrq.getProjectId(), psrq.getUser()});
        
        // Note: we check only the preconditions, but not the compatibility.
        checkPreconditions(psrq, false);

        // Set user.
        User user = project.getSharedByUserId() != null ? UserFactory.getInstance().findQuietlyByPrimaryKey(project.getSharedByUserId()) : null;
        String sharedBy = user != null ? user.getUserName() : null;
        // Sent as epoch milliseconds in text form, or null when the sharing date is unknown.
        String sharedOn = project.getSharedOn() != null ? Long.toString(project.getSharedOn().getTime()) : null;
        
        // Verify if this project has already been subscribed by the target PC.
        ProjectSubscribedFactory factory = ProjectSubscribedFactory.getInstance();
        boolean createNewEntry = true;
        List<ProjectSubscribed> subscribedList = factory.findByProjectId(project.getProjectId());
        for (ProjectSubscribed s : subscribedList)
        {
            // A matching registration means this center already subscribed, so the call is
            // idempotent and no duplicate row is created; the loop keeps going after a match.
            if (s.getRegistrationId().compareTo(regId) == 0)
            {
                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE, CLASSNAME, "subscribe", "project already subscribed by the pc");
                }             
                // Already subscribed.
                createNewEntry = false;
            }
        }
        if (createNewEntry)
        {
            // Create subscription entry.
            ProjectSubscribed subscribed = factory.create();
            subscribed.setProjectId(project.getProjectId());
            subscribed.setRegistrationId(regId); 
            subscribed.setSubscribedBy(psrq.getUser());
            // Both timestamps come from one reading, so a new entry has equal subscribed and
            // last-modified times.
            Timestamp ts = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
            subscribed.setSubscribedOn(ts);
            subscribed.setLastModification(ts);
            factory.save(subscribed);
        }

        ProjectSubscriptionResponse response = new ProjectSubscriptionResponse();
        response.setSharedBy(sharedBy);
        response.setSharedOn(sharedOn);
        response.setShortName(project.getShortName());
        
        logger.exiting(CLASSNAME, sourceMethod, new Object[] { response.getSharedBy(), response.getSharedOn() });
        
        return response;
    }

    public void submitWork(Work work) throws ProjectSubscriptionUpdateException
    {
        String sourceMethod = "submitWork";
        
        logger.entering(CLASSNAME, sourceMethod);
        
        try
        {
            if (wm == null)
            {
                InitialContext ic = new InitialContext();
                // The work manager is found by JNDI name; any lookup or start failure is logged to
                // FFDC and wrapped, so the caller sees only ProjectSubscriptionUpdateException.
                wm = (WorkManager) ic.lookup("wm/default");
            }
            
            wm.startWork(work);
        }
        catch (Exception e)
        {
            Manager.Ffdc.log(e, this, sourceMethod, "1");
            throw new ProjectSubscriptionUpdateException(e);
        }
        
        logger.exiting(CLASSNAME, sourceMethod);
    }

    /**
     * Creates a subscribed project data bean, containing all needed information for the original project and its dependencies.
     * 
     * @param projectId the project to describe
     * @param filterByStatus snapshot status to filter by, or null for all named snapshots
     * @return the subscribed project
     * @throws AlraNoException
     */
    public SubscribedProject buildSubscribedProject(ID<POType.Project> projectId, String filterByStatus) throws AlraNoException
    {
        String sourceMethod = "buildSubscribedProject";
        
        logger.entering(CLASSNAME, sourceMethod);
        
        // Fetch Project
        Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);

        // Prepare/fill SubscribedProject data bean from Project
        SubscribedProject sproject = new SubscribedProject();
        sproject.setId(ID.toExternalString(project.getId()));
        sproject.setName(project.getName());
        sproject.setShortName(project.getShortName());
        sproject.setDescription(project.getDescription());
        sproject.setToolkit(project.getIsToolkit());
        sproject.setBranchingEnabled(project.getIsBranchingEnabled());
        sproject.setArchived(project.getIsArchived());
        sproject.setIsImmutable(project.getIsImmutable());

        // Walk each branch
        List<Snapshot> snapshots = findAllNamedSnapshots(projectId, filterByStatus);

        // Each snapshot
        Set<String> processedProjects = new HashSet<String>();
        for (Iterator<Snapshot> eitss = snapshots.iterator(); eitss.hasNext();)
        {
            Snapshot snapshot = eitss.next();

            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASSNAME, sourceMethod, "processing snapshot "+snapshot.getAcronym());           
            }
            
            sproject.addSnapshot(buildSubscribedSnapshot(snapshot));

            // Dependencies for snapshot
            VersioningContext vc = VersioningContext.forSnapshot(snapshot.getSnapshotId()); 
            @SuppressWarnings("unchecked")
            List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(vc);

            for (ProjectDependency dependency : dependencies)
            {
                // Ignore system dependencies
                if (dependency.getIsSystem())
                {
                    continue;
                }

                ID<POType.Snapshot> targetSSId = dependency.getTargetSnapshotId();
                Snapshot ss = SnapshotFactory.getInstance().findByPrimaryKey(targetSSId);
                String key = ID.toExternalString(ss.getProjectId());
                if (!processedProjects.contains(key))
                {
                    processedProjects.add(key);
                    
                    // Recursively create subscribed dependency project
                    SubscribedProject sp = buildSubscribedProject(ss.getProjectId(), filterByStatus);

                    // Add to parent SubscribedProject
                    sproject.addDependency(sp);
                    
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASSNAME, sourceMethod, sproject.getShortName()+"->"+sp.getShortName());           
                    }
                }
                else
                {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASSNAME, sourceMethod, "dependency "+dependency.getName()+" already processed.");           
                    }
                }
            }
        }

        logger.exiting(CLASSNAME, sourceMethod);
        
        return sproject;
    }

    private SubscribedSnapshot buildSubscribedSnapshot(Snapshot ss) throws AlraNoException
    {
        SubscribedSnapshot snapshot = new SubscribedSnapshot();

        snapshot.setId(ID.toExternalString(ss.getId()));
        snapshot.setName(ss.getName());
        snapshot.setAcronym(ss.getAcronym());
        snapshot.setStatus(ss.getStatus());
        snapshot.setDescription(ss.getDescription());
        snapshot.setArchived(ss.getIsArchived());
        // The branch is fetched only for its name and description; the id is written from the
        // snapshot itself.
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(ss.getBranchId());
        snapshot.setBranchId(ID.toExternalString(ss.getBranchId()));
        snapshot.setBranchName(branch.getName());
        snapshot.setBranchDescription(branch.getDescription());
        
        return snapshot;
    }

    public List<Snapshot> findAllNamedSnapshots(ID<POType.Project> projectId, String filterByStatus) throws AlraNoException
    {
        // Returns null when the project has no branches, and callers that iterate the result would
        // then fail; otherwise the list from the first branch is reused and grows with the later
        // branches.
        List<Snapshot> snapshots = null;

        // Fetch Project/branches
        List<Branch> branches = BranchFactory.getInstance().findByProject(projectId);

        // Each branch
        for (Iterator<Branch> eitb = branches.iterator(); eitb.hasNext();)
        {
            Branch b = eitb.next();

            List<Snapshot> bSnapshots = filterSnapshotsByStatus(SnapshotFactory.getInstance().findNamedSnapshots(b.getBranchId()), filterByStatus);
            if (snapshots != null)
            {
                snapshots.addAll(bSnapshots);
            }
            else
            {
                // Takes the first branch's list without a copy, and later addAll calls modify it;
                // with no filter, this is the list the factory returned.
                snapshots = bSnapshots;
            }
        }

        return snapshots;
    }

    private List<Snapshot> filterSnapshotsByStatus(List<Snapshot> snapshots, String filterByStatus)
    {
        // A null filter returns the input list itself rather than a copy.
        if (filterByStatus == null)
        {
            return snapshots;
        }

        List<Snapshot> result = new ArrayList<Snapshot>(snapshots.size());
        for (Iterator<Snapshot> eit = snapshots.iterator(); eit.hasNext();)
        {
            Snapshot s = eit.next();
            // Compared as filter.equals(status), so a snapshot with a null status is simply
            // skipped.
            if (filterByStatus.equals(s.getStatus()))
            {
                result.add(s);
            }
        }

        return result;
    }

    /**
     * Export given snapshot with its dependencies and return the exported file.
     * 
     * @param snapshotId
     * @return file
     * @throws AlraNoException
     */
    public File exportSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        String sourceMethod = "exportSnapshot";

        logger.entering(CLASSNAME, sourceMethod, snapshotId);
        
        // The false flag is passed to VersioningContext.forSnapshot; buildSubscribedProject uses
        // the one-argument form.
        VersioningContext vc = VersioningContext.forSnapshot(snapshotId, false);
        ExportImportPackage result = RepositoryServicesDelegateFactory.getInstance().newInstance().exportWithDependencies(vc);

        File file = result.getFile();
        
        logger.exiting(CLASSNAME, sourceMethod);
        
        return file;
    }
}
