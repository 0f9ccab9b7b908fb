/*
 * Calls a remote process center's REST services to subscribe to a project, check subscription
 * preconditions, fetch a project's dependency tree and released snapshots, and download snapshot
 * exports. Each request method looks up the PCRegistration for the given id, takes its URL, builds
 * a Wink Resource through getResource, sends one request (or one per branch, for released
 * snapshots) and maps the status. A 200 yields the decoded entity, a 412 becomes
 * ProjectSubscriptionPreconditionException where it is handled, and anything else becomes an
 * AlraNoException carrying the response message. A Wink ClientRuntimeException is logged to FFDC
 * and rethrown as a PCConnectException that holds the URL, and each request method ends by
 * resetting the thread's run-as subject.
 */
package com.ibm.bpm.processcenter.subscription;

import com.ibm.bpm.processcenter.client.PCConnectException;
import com.ibm.bpm.processcenter.client.PCRestClient;
import com.ibm.bpm.processcenter.internal.PCInternalClient;
import com.ibm.bpm.processcenter.util.BootstrapDetails;
import com.ibm.bpm.processcenter.util.JsonUtil;
import com.ibm.bpm.processcenter.util.URLUtil;
import com.ibm.ffdc.Manager;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.auth.WSSubject;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.PCRegistrationFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.io.File;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.ClientRuntimeException;
import org.apache.wink.client.Resource;
import org.apache.wink.common.internal.utils.MediaTypeUtils;

public class ProjectSubscriptionRestClient {
	public final static String COPYRIGHT = "Copyright IBM Corporation 2011."; 
	
	/**
	 * The logger is named for the sharing feature rather than for this class, so CLASSNAME
	 * supplies the source class in each logp call; ProjectSubscriptionUpdateWork logs to the same
	 * logger.
	 */
	private static String CLASSNAME = ProjectSubscriptionRestClient.class.getName();
	private static Logger logger = Logger.getLogger("ProcessCenterSharing");
	
	/**
	 * Web app names passed to getResource; the repo-services name also selects the /bpm/repo
	 * fallback context root there.
	 */
	public static final String BPM_WARNAME_BPMREST = "bpmrest.war"; 
	public static final String BPM_WARNAME_REPOSERVICES = "bpmrepo-services.war"; 
	
	private ProjectSubscriptionRestClient() {
	}
	
	/**
	 * Returns a new object on each call; the class keeps no instance state, so any instance
	 * behaves the same.
	 */
	public static ProjectSubscriptionRestClient getInstance() {
		return new ProjectSubscriptionRestClient();
	}
	
	public ProjectSubscriptionResponse subscribe(ProjectSubscriptionRequest request, ID<POType.PCRegistration> regId) throws AlraNoException {  
		String sourceMethod = "subscribe"; //$NON-NLS-1$
		// Declared outside the try so the catch block can put it into the PCConnectException.
		String url = null;
		// Only ClientRuntimeException is wrapped as PCConnectException; AlraNoException and its
		// subclasses from this block propagate unchanged.
		try {
			// The FINEST guard avoids serializing the request to JSON when tracing is off.
			if (logger.isLoggable(Level.FINEST)) {    			
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "request="+JsonUtil.toJson(request, true));
	        } 			
			PCRegistration registration = PCRegistrationFactory.getInstance().findByPrimaryKey(regId);

			url = registration.getPcUrl();
			String resourcePath = "/v1/internal/projects/subscription";
			// No scenarios are passed, so the endpoint comes from the remote's lookup for the
			// bpmrest app or from getResource's fallbacks.
			Resource restResource = getResource(url,BPM_WARNAME_BPMREST,null,null,resourcePath);			
			restResource.contentType(MediaType.APPLICATION_JSON_TYPE); 
			// The request object is sent as the body; Wink chooses the writer from the JSON
			// content type set above.
			ClientResponse response = restResource.post(request);
			
			if (Response.Status.OK.getStatusCode() == response.getStatusCode()) { 
				ProjectSubscriptionResponse presponse 
					= response.getEntity(ProjectSubscriptionResponse.class);
				
				if (logger.isLoggable(Level.FINEST)) {    			
					logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "presponse="+JsonUtil.toJson(presponse, true));
		        } 			
				return presponse;
			} else if (Response.Status.PRECONDITION_FAILED.getStatusCode() == response.getStatusCode()){
				// On 412 the body is read as plain text and becomes the exception message, so the
				// remote's explanation reaches the caller.
				String err = response.getEntity(String.class);
				throw new ProjectSubscriptionPreconditionException(err);
			} else {
				throw new AlraNoException (response.getMessage());
			}
		} catch (ClientRuntimeException e) {
			// Each method logs with its own probe id ("11" here), so FFDC entries show which call
			// failed.
			Manager.Ffdc.log(e, this, sourceMethod, "11");
			PCConnectException ce = new PCConnectException("Connection error for process center url "+url, e);
        	ce.setUrl(url);
        	throw ce;
        } finally {
			// Runs on success and on every exception path, including the precondition and status
			// exceptions thrown above.
			restoreCurrentSubject();
		}
	}
	
	public void checkPreconditions (ID<POType.Project> projectId, ID<POType.PCRegistration> regId, String thisPcId) throws AlraNoException {  
		String sourceMethod = "checkPreconditions"; //$NON-NLS-1$
		String url = null;
		try {
			String projectIdStr = ID.toExternalString(projectId);
			if (logger.isLoggable(Level.FINEST)) {    			
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, 
						"projectIdStr="+projectIdStr);
				
	        } 			
			PCRegistration registration = PCRegistrationFactory.getInstance().findByPrimaryKey(regId);

			url = registration.getPcUrl();
			String resourcePath = "/v1/internal/projects/subscription/precondition";
			Resource restResource = getResource(url,BPM_WARNAME_BPMREST,null,null,resourcePath);
			// Sends the project's external id, this center's id and this installation's version so
			// the remote can judge compatibility.
			restResource.queryParam("projectId", projectIdStr);  //$NON-NLS-1$
			restResource.queryParam("pcId", thisPcId);  //$NON-NLS-1$
			restResource.queryParam("pcVersion", BootstrapDetails.getInstance().getVersion());  //$NON-NLS-1$
			ClientResponse response = restResource.get();
			
			if (Response.Status.OK.getStatusCode() == response.getStatusCode()) { 
				ProjectCompatibility presponse 
					= response.getEntity(ProjectCompatibility.class);
				
				if (logger.isLoggable(Level.FINEST)) {    			
					logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "presponse="+JsonUtil.toJson(presponse, true));
		        } 
				
				// The stored version of the remote is refreshed and saved whenever it differs,
				// before the compatibility check, so the new value is kept even when the method
				// then throws.
				if (!registration.getPcVer().equals(presponse.getSharingPCverion())) {
					registration.setPcVer(presponse.getSharingPCverion());
					PCRegistrationFactory.getInstance().save(registration);				
				}
				
				if (!presponse.isCompatible()) {
					// The message names the registration and the remote's version, localized to
					// the current user's locale.
					String cause = UIMessages.getMessage(
							"errorTkSubscribeVersionMismatch", LocaleUtils.getCurrentUserLocale(), //$NON-NLS-1$
							new Object[]{registration.getPcName(),  presponse.getSharingPCverion()});  
					throw new ProjectSubscriptionPreconditionException(cause);				
				}
			} else if (Response.Status.PRECONDITION_FAILED.getStatusCode() == response.getStatusCode()){
				String err = response.getEntity(String.class);
				throw new ProjectSubscriptionPreconditionException(err);
			} else {
				throw new AlraNoException (response.getMessage());
			}
		} catch (ClientRuntimeException e) {
			Manager.Ffdc.log(e, this, sourceMethod, "14");
			PCConnectException ce = new PCConnectException("Connection error for process center url "+url, e);
        	ce.setUrl(url);
        	throw ce;
        } finally {
			restoreCurrentSubject();
		}
	}
	
	public SubscribedProject getSubscribedProject(ID<POType.Project> projectId, ID<POType.PCRegistration> regId, String snapshotStatus) throws AlraNoException {
		String sourceMethod = "getSubscribedProject"; //$NON-NLS-1$
		String url = null;
		try {
			String projectIdStr = ID.toExternalString(projectId);
			if (logger.isLoggable(Level.FINEST)) {    			
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, 
						"projectIdStr="+projectIdStr);
	        } 			
			PCRegistration registration = PCRegistrationFactory.getInstance().findByPrimaryKey(regId);

			url = registration.getPcUrl();
			String resourcePath = "/v1/internal/projects/subscription/dependencyTree";
			Resource restResource = getResource(url,BPM_WARNAME_BPMREST,null,null,resourcePath);
			restResource.queryParam("projectId", projectIdStr);  //$NON-NLS-1$
			// A null snapshotStatus leaves the filter out; unlike subscribe and
			// checkPreconditions, a 412 is not singled out here and ends in the generic
			// AlraNoException branch.
			if (snapshotStatus != null)
				restResource.queryParam("snapshotStatus", snapshotStatus);  //$NON-NLS-1$
			
			ClientResponse response = restResource.get();
			
			if (Response.Status.OK.getStatusCode() == response.getStatusCode()) { 
				SubscribedProject presponse 
					= response.getEntity(SubscribedProject.class);
				
				if (logger.isLoggable(Level.FINEST)) {    			
					logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "presponse="+JsonUtil.toJson(presponse, true));
		        } 			
				return presponse;
			} else {
				throw new AlraNoException (response.getMessage());
			}
		} catch (ClientRuntimeException e) {
			Manager.Ffdc.log(e, this, sourceMethod, "14");
			PCConnectException ce = new PCConnectException("Connection error for process center url "+url, e);
        	ce.setUrl(url);
        	throw ce;
        } finally {
			restoreCurrentSubject();
		}		
	}
	
	/**
	 * Downloads a snapshot as a ZIP from the bpmrest internal export endpoint and returns the
	 * entity read as a File; the three-argument overload below uses the repo-services export
	 * instead.
	 */
	public File exportSnapshot(ID<POType.Snapshot> ssId, 
			ID<POType.PCRegistration> regId) throws AlraNoException {
		String sourceMethod = "exportSnapshot"; //$NON-NLS-1$
		String url = null;
		try {
			String resourcePath = "/v1/internal/projects/subscription/export"; //$NON-NLS-1$
			PCRegistration registration = PCRegistrationFactory.getInstance().findByPrimaryKey(regId);
			url = registration.getPcUrl();
			
			Resource restResource = getResource(url,BPM_WARNAME_BPMREST,null,null,resourcePath);			
			restResource.queryParam("snapshotId", ID.toExternalString(ssId));  //$NON-NLS-1$
			// Asks only for ZIP content, which the File entity is then read from.
			restResource.accept(new MediaType[]{MediaTypeUtils.ZIP_TYPE}); 
			
			ClientResponse response = restResource.get();
			
			if (Response.Status.OK.getStatusCode() == response.getStatusCode()) { 
				File exportFile = response.getEntity(File.class);				
				if (logger.isLoggable(Level.FINEST)) {    			
					logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "downloaded "+exportFile.getAbsoluteFile()); //$NON-NLS-1$
		        } 			
				return exportFile;
			} else {
				throw new AlraNoException (response.getMessage());
			}
		} catch (ClientRuntimeException e) {
			Manager.Ffdc.log(e, this, sourceMethod, "13");
			PCConnectException ce = new PCConnectException("Connection error for process center url "+url, e);
        	ce.setUrl(url);
        	throw ce;
        } finally {
			restoreCurrentSubject();
		}
	}
	
	
	public ReleasedSnapshotWrapper getReleasesSnapshots(ID<POType.Project> projectId, ID<POType.PCRegistration> regId) throws AlraNoException {  
		String sourceMethod = "getReleasesSnapshots"; //$NON-NLS-1$
		String url = null;
		try {
			PCRegistration registration = PCRegistrationFactory.getInstance().findByPrimaryKey(regId);
			url = registration.getPcUrl();
			// For a project whose external id is X, branches are listed at /projects/X/branches on
			// the repo-services app; invokeProjectResource has already turned any non-200 reply
			// into an exception.
			String branchPath = "/projects/" + ID.toExternalString(projectId) + "/branches";

			ClientResponse branchResponse = invokeProjectResource(url, BPM_WARNAME_REPOSERVICES, null, null, branchPath);
			
			ProjectBranchWrapper bwrapper = branchResponse.getEntity(ProjectBranchWrapper.class);
			Set<ProjectBranch> branches = bwrapper.getBranches();
			if (logger.isLoggable(Level.FINEST)) {    			
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "branches.size()= "+branches.size());
			}
						
			// Stays null when the project has no branches, and null is then returned.
			ReleasedSnapshotWrapper wrapper = null;
			for (ProjectBranch branch : branches) {
				
				// For example, branch id B gives /projects/X/branches/B/snapshots?status=Released,
				// with one GET per branch.
				String ssPath = "/projects/" + ID.toExternalString(projectId) + "/branches/" 
						+ branch.getId() + "/snapshots?status=" + "Released";
				ClientResponse ssResponse = invokeProjectResource(url, BPM_WARNAME_REPOSERVICES, null, null, ssPath);
				ReleasedSnapshotWrapper sswrapper = ssResponse.getEntity(ReleasedSnapshotWrapper.class);
				if (logger.isLoggable(Level.FINEST)) {    			
					logger.logp(Level.FINEST, CLASSNAME, sourceMethod, 
						"Found "+ sswrapper.getSnapshots().size() 
							+ " released snappshots in branch " + branch.getAcronym());
				}
				
				// The first branch's wrapper becomes the result and later branches' sets are added
				// into its set, so that set must be non-null and mutable.
				if (wrapper == null) {
					wrapper = sswrapper;
				} else {
					wrapper.addSnapshots(sswrapper.getSnapshots());					
				}
			}			
			return wrapper; 
		} catch (ClientRuntimeException e) {
			Manager.Ffdc.log(e, this, sourceMethod, "12");
			PCConnectException ce = new PCConnectException("Connection error for process center url "+url, e);
        	ce.setUrl(url);
        	throw ce;
        } finally {
			restoreCurrentSubject();
		}
	}
	
	/**
	 * GET against the given web app; any non-200 status becomes a AlraNoException, so callers
	 * only see successful responses.
	 */
	private ClientResponse invokeProjectResource(String url, String webAppName, String specificScenario, 
			String defaultScenario, String resourcePath) 
			throws AlraNoException {
		
		Resource restResource = getResource(url,webAppName,specificScenario,defaultScenario,resourcePath);
		restResource.contentType(MediaType.APPLICATION_JSON_TYPE); 
		
		ClientResponse response = restResource.get();
		if (Response.Status.OK.getStatusCode() == response.getStatusCode()) { 
			return response;
		} else {
			throw new AlraNoException (response.getMessage());
		}
	}
	
	/**
	 * Same download as the two-argument exportSnapshot but through repo-services, with the project
	 * in the path and the snapshot as a query: project X and snapshot S give
	 * /projects/X/export/?snapshot=S.
	 */
	public File exportSnapshot(ID<POType.Project> projectId, ID<POType.Snapshot> ssId, ID<POType.PCRegistration> regId) throws AlraNoException {
		String sourceMethod = "exportSnapshot"; //$NON-NLS-1$
		String url = null;
		try {
			String resourcePath = "/projects/" + ID.toExternalString(projectId) + "/export/" 
										+ "?snapshot=" + ID.toExternalString(ssId); //$NON-NLS-1$
			
			PCRegistration registration = PCRegistrationFactory.getInstance().findByPrimaryKey(regId);
			url = registration.getPcUrl();
			Resource restResource = getResource(url,BPM_WARNAME_REPOSERVICES,null,null,resourcePath);
			restResource.contentType(MediaType.APPLICATION_JSON_TYPE); 
			restResource.accept(new MediaType[]{MediaTypeUtils.ZIP_TYPE}); 
			
			ClientResponse response = restResource.get();
			
			if (Response.Status.OK.getStatusCode() == response.getStatusCode()) { 
				File exportFile = response.getEntity(File.class);				
				if (logger.isLoggable(Level.FINEST)) {    			
					logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "downloaded "+exportFile.getAbsoluteFile()); //$NON-NLS-1$
		        } 			
				return exportFile;
			} else {
				throw new AlraNoException (response.getMessage());
			}
		} catch (ClientRuntimeException e) {
			Manager.Ffdc.log(e, this, sourceMethod, "18");
			PCConnectException ce = new PCConnectException("Connection error for process center url "+url, e);
        	ce.setUrl(url);
        	throw ce;
        } finally {
			restoreCurrentSubject();
		}
	}
	
	/**
	 * Reads the caller subject and installs it as the run-as subject, so the thread leaves each
	 * request method running as its caller. A WSSecurityException is only logged, so it never
	 * hides the calling method's own result or exception.
	 */
	private void restoreCurrentSubject() {
		String sourceMethod = "restoreCurrentSubject"; //$NON-NLS-1$
		try {
			Subject callerSubject = WSSubject.getCallerSubject();
			if (logger.isLoggable(Level.FINEST)) {    			
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "callerSubject="+callerSubject);
	        } 			
			WSSubject.setRunAsSubject(callerSubject);
		} catch (WSSecurityException e) {
			Manager.Ffdc.log(e, this, sourceMethod, "200");
	   	 }		
	}
	
	/**
	 * Builds the Resource in one of three ways. With a non-empty endpoint URL from
	 * PCInternalClient, the path is appended to it directly. With an empty one, the web app's
	 * remote context root goes between the base URL and the path. If the lookup throws
	 * AlraNoException, repo-services falls back to base URL plus /bpm/repo, and any other app to
	 * base URL plus path alone.
	 */
	private Resource getResource(
			String remotePCUrl,
			String webAppName,
			String specificScenario,
			String defaultScenario,
			String resourcePath){

		Resource restResource = null;

		try{
			PCInternalClient client = PCInternalClient.getInstance(remotePCUrl);
			String endPointURL = client.getEndPointURL(webAppName, specificScenario, defaultScenario);
			if(endPointURL.equals("")){
				// fall back to the remote context root if no end point URL is returned
				String contextRoot = client.getRemoteContextRoot(webAppName);
				restResource = PCRestClient.getResource(
						URLUtil.getBaseURL(remotePCUrl), contextRoot, resourcePath);
			} else {
				restResource = PCRestClient.getResource(endPointURL, "", resourcePath);
			}
		} catch (AlraNoException e) {
			if (BPM_WARNAME_REPOSERVICES.equals(webAppName)){
				restResource = PCRestClient.getResource(
						URLUtil.getBaseURL(remotePCUrl), "/bpm/repo", resourcePath);
			}else{
				restResource = PCRestClient.getResource(
						URLUtil.getBaseURL(remotePCUrl), resourcePath);
			}
		}

		return restResource;
	}
}
