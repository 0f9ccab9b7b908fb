package com.alvilin.client.delegate;

import com.ibm.bpm.processcenter.client.PCConnectException;
import com.ibm.bpm.processcenter.registration.PCPartialRegistrationException;
import com.ibm.bpm.processcenter.registration.PCRegistrationException;
import com.ibm.bpm.processcenter.registration.PCRegistrationExistsException;
import com.ibm.bpm.processcenter.registration.PCRegistrationNameConflictException;
import com.ibm.bpm.processcenter.registration.PCRegistrationPreconditionException;
import com.ibm.bpm.processcenter.registration.ProcessCenter;
import com.ibm.bpm.processcenter.subscription.ProjectExistsException;
import com.ibm.bpm.processcenter.subscription.ProjectSubscriptionPreconditionException;
import com.ibm.bpm.processcenter.subscription.ProjectSubscriptionUpdateException;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.ProjectSubscription;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;

/**
 * Remote facade for sharing between a toolkit server and process centers. The annotation names the
 * JNDI constant and remote EJB interface the delegate registry binds to, so both strings must keep
 * matching the server-side bean. The interface declares behaviour only; every implementation must
 * honour the documented exception lists, which let callers tell apart a failed connection, an
 * existing registration, a name clash, an unmet precondition and a partial registration.
 */
@DelegateBean(
			jndiConstant="EJB_PROCESSCENTER_SHARING", 
			remoteInterfaceName="com.alvilin.server.ejb.processcenter.ProcessCenterSharing"
	)
public interface ProcessCenterSharingDelegate extends AbstractDelegate
{
	/**
	 * Enables this toolkit server
	 * to be registered with other
	 * environments as a process center.  
	 * By default, a toolkit server
	 * is unregistered, so this 
	 * method must be called to
	 * explicitly enable registration.  
	 * 
	 * @param description describes the toolkit server
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public void enableRegistration(String description) throws PCRegistrationException, AlraNoException;


	/**
	 * Disables this toolkit server
	 * from being registered by other
	 * environments as a process center.  
	 * By default, a toolkit server is
	 * unregistered, so this method should
	 * be called only if registration has
	 * been explicitly enabled in the past,
	 * using the <code>enableRegistration</code>
	 * method.
	 * 
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public void disableRegistration() throws PCRegistrationException, AlraNoException;


	/**
	 * Returns true if this toolkit server
	 * is enabled to be registered with
	 * other environments as a process center.      
	 * 
	 * @return true if this toolkit server is enabled to be registered with other environments as a process center
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public boolean isRegistrationEnabled() throws PCRegistrationException, AlraNoException;


	/**
	 * Returns the name of this toolkit server.  
	 * By default, the name of a toolkit server 
	 * is derived from its URL, with the root
	 * context removed.  For instance, if the
	 * URL of a toolkit server is
	 * http://myserver.example:9080/alrano-toolkit-1/,
	 * then its name is
	 * http://myserver.example:9080/.  
	 * Note that the root context of a toolkit
	 * server can be any legal URI, not just 
	 * <code>alrano-toolkit-*</code>.
	 * 
	 * @return the name of this toolkit server  
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public String getProcessCenterName() throws PCRegistrationException, AlraNoException;


	/**
	 * Returns the version of this toolkit 
	 * server.  The version  is the major
	 * release and maintenance levels
	 * of the run-time code.
	 * 
	 * @return the version of this toolkit server
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public String getProcessCenterVersion() throws PCRegistrationException, AlraNoException;


	/**
	 * Asks a remote process center to grant this
	 * toolkit server access to its repository.  
	 * 	 
	 * @param urlOfProcessCenter the URL of the process center
	 * @return the registration of that process center
	 * @throws PCConnectException
	 * @throws PCRegistrationExistsException
	 * @throws PCRegistrationPreconditionException
	 * @throws PCRegistrationNameConflictException
	 * @throws PCPartialRegistrationException
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public PCRegistration createRegistration(String urlOfProcessCenter) throws PCConnectException, PCRegistrationExistsException, PCRegistrationPreconditionException, PCRegistrationNameConflictException, PCPartialRegistrationException, PCRegistrationException, AlraNoException;


	/**
	 * Asks a remote process center to grant this
	 * toolkit server access to its repository.  
	 * 	 
	 * @param urlOfProcessCenter the URL of the process center
	 * @param description describes the toolkit server being registered
	 * @return the registration of that process center
	 * @throws PCConnectException
	 * @throws PCRegistrationExistsException
	 * @throws PCRegistrationPreconditionException
	 * @throws PCRegistrationNameConflictException
	 * @throws PCPartialRegistrationException
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public PCRegistration createRegistration(String urlOfProcessCenter, String description) throws PCConnectException, PCRegistrationExistsException, PCRegistrationPreconditionException, PCRegistrationNameConflictException, PCPartialRegistrationException, PCRegistrationException, AlraNoException;


	/**
	 * Removes this toolkit server from
	 * the specified process center's list
	 * of authenticated toolkit servers.  
	 * This registration no longer is valid
	 * and cannot be undone.  To resume
	 * an exchange, <code>createRegistration</code>
	 * must be called with that process center.
	 * 
	 * @param processCenterId the registration ID of the process center to revoke
	 * @throws PCPartialRegistrationException
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public void revokeRegistration(ID<POType.PCRegistration> processCenterId) throws PCPartialRegistrationException, PCRegistrationException, AlraNoException;


	/**
	 * Returns a list of registration information about
	 * every process center that this toolkit server
	 * is registered with and every toolkit server that
	 * is registered with this toolkit server.
	 * 
	 * @return a list of registration information about every process center that this toolkit server is registered with and every toolkit server that is registered with this toolkit server
	 * @throws PCRegistrationException
	 * @throws AlraNoException
	 */
	public List<PCRegistration> listAllRegistrations() throws PCRegistrationException, AlraNoException;

	/**
	 * Make a new entry in the registration table for a new process center
	 * @param remotePC
	 * @throws AlraNoException 
	 */
	public PCRegistration makeRegistrationEntry(ProcessCenter remotePC) throws AlraNoException;


	/**
	 * Update an entry in the registration table for a process center
	 * @param registrationId
	 * @param updatedPC
	 * @throws AlraNoException
	 */
	public PCRegistration updateRegistrationEntry(ID<POType.PCRegistration> registrationId,
			ProcessCenter updatedPC) throws AlraNoException;
	
	/**
	 * Remove an entry from the registration table for a process center
	 * @throws AlraNoException
	 */
	public PCRegistration removeRegistrationEntry(ProcessCenter remotePC) throws AlraNoException;

	/**
	 * Set the registration's isActive flag for the given process center. Entry in registration table must exist
	 *
	 */
	public void setRegistrationIsActiveFlag (ID<POType.PCRegistration> processCenterId, boolean flag)throws AlraNoException;

	/**
	 * Gets the PCRegistration's for all registrations whose isActive flag is set to flag
	 * @param flag 
	 */
	public List<PCRegistration> listRegistrationsByActiveFlag(boolean flag)throws AlraNoException;

	/**
	 * Gets the PCRegistration's for all registrations with a pcName equal to pcName
	 * @param pcName
	 */
	public List<PCRegistration> listRegistrationsByPcName(String pcName)throws AlraNoException;
	/**
	 * Gets the PCRegistration's for all registrations with a pcId equal to pcId
	 * @param pcId
	 */
	public List<PCRegistration> listRegistrationsByPcId(String pcId)throws AlraNoException;

	/**
	 * Subscribes the specified local project to a project of a registered process center.
	 * 
	 * @param localProjectId the ID of the local project
	 * @param registrationId the registration of the process center
	 * @return the resulting project subscription
	 * @throws PCConnectException
	 * @throws ProjectSubscriptionPreconditionException
	 * @throws ProjectSubscriptionUpdateException
	 * @throws ProjectExistsException
	 * @throws AlraNoException
	 */
	public ProjectSubscription subscribeProject(ID<POType.Project> localProjectId, ID<POType.PCRegistration> registrationId)
			throws PCConnectException, ProjectSubscriptionPreconditionException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;

	/**
	 * Determines whether the specified project, in the current toolkit,
	 * corresponds to a project subscription in another environment.
	 * <p>
	 * @param localProjectId the ID of the local project to query
	 * @return  true if the localProjectId corresponds to a subscription in another
	 * 			environment
	 * @throws AlraNoException
	 */
	public boolean isProjectBySubscription(ID<POType.Project> localProjectId)
					throws AlraNoException;


	/**
	 * Returns true if the specified local project is a subscribed project, otherwise false. 
	 * @param localProjectId project ID
	 * @return  true if the localProjectId corresponds to a subscription in another environment
	 * @throws AlraNoException
	 */
	public boolean isProjectSubscribed(ID<POType.Project> localProjectId) throws AlraNoException;

	/**
	 * Updates all subscriptions (from all PCs) for the current
	 * local toolkit.  That is, checks for any updates which were made to
	 * any subscribed process application in this toolkit in all other
	 * toolkits or process centers from which they were subscribed.  
	 * On any failure, the current update is rolled back and an exception is thrown.
	 * 
	 * @throws AlraNoException
	 */
	public void checkForRemoteUpdates() throws PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;



	/**
	 * Updates the subscriptions of the specified local project.  That is, checks for
	 * any updates which were made to it in the toolkits or process centers
	 * from which it was subscribed.  
	 * On any failure, the current update is rolled back and an exception is thrown.
	 * 
	 * @param localProjectId the local ID of the project to query
	 * @throws AlraNoException
	 */
	public void checkForRemoteUpdates(ID<POType.Project> localProjectId) throws PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;

	/**
	 * Updates the subscriptions of the current local toolkit.  That is, checks for 
	 * any updates which were made to any subscribed process application in a remote
	 * toolkit or process center from which they were subscribed.  Either all or none
	 * of the subscription updates we be applied.  On any failure, the current update
	 * is rolled back and an exception is thrown.
	 * 
	 * @param localProjectId the local ID of the project to query
	 * @param isCheckForUpdate true when the call is a check for updates
	 * @param fetchLogs true to fetch the logs as well
	 * @param isBackgroundProcess true when the call runs as a background process
	 * @return list contains disconnected, deleted, renamed, or updated Snapshot or dependency Snapshot
	 * @throws PCConnectException
	 * @throws ProjectSubscriptionUpdateException
	 * @throws ProjectExistsException
	 * @throws AlraNoException
	 *  
	 */
	public List<Snapshot> checkForRemoteUpdates(ID<POType.Project> localProjectId, boolean isCheckForUpdate, boolean fetchLogs, boolean isBackgroundProcess)
	throws PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;


	/**
	 * Checks the integrity of the assets that make up a subscribed project. This method 
	 * calculates checksums on the local representations (caches) of the assets and compares
	 * them to the checksums recorded at the last check-in.
	 * <li/>On Failure, an exception is generated, listing all assets on the current toolkit
	 *      that failed the check (for example, assets that have been tampered with on
	 *      the local file system.)
	 * 
	 * @param subscriptionProjectId the project ID to query.
	 * @param registrationId the registration of the process center
	 * @return the result of the check
	 * @throws AlraNoException
	 */
	public boolean validateSubscriptionForLocalTookit(ID<POType.Project> subscriptionProjectId, ID<POType.PCRegistration> registrationId) throws ProjectExistsException, AlraNoException;


	/**
	 * Returns a list of all projects subscribed from any process center.
	 * If a given project has multiple subscriptions, all subscriptions
	 * are returned.  If no project exists that has been subscribed from
	 * any process center, the list exists, but is empty.
	 * 
	 * @return list of ProjectSubscription objects
	 * @throws AlraNoException
	 */
	public List<ProjectSubscription> listAllProjectsBySubscription() throws AlraNoException;
	
	
	/**
	 * Invoke a REST call on the specified remoteUrl.  The response is a client response
	 * and must be closed by the caller to prevent resource leakage.
	 * 
	 * @param remoteUrl url to invoke
	 * @param resource resource to use for the request
	 * @param postData data to use for a post
	 * @return the client response for the call. The caller is responsible for
	 *         closing the response by invoking the close() method on the ClientResponse to free up any resources.
	 * @throws AlraNoException
	 */
	public ClientResponse remoteRestCall(String remoteUrl, Resource resource, Object postData)
			throws AlraNoException;


	/**
	 * Fetch the context root map on the specified remoteUrl.  The root context of the URI will be appended to the
	 * <code>remoteUrl</code> so that the correct root context will be queried.  If the map is null or empty, then
	 * no context roots are registered on the remote host.
	 * 
	 * @param remoteUrl url to invoke
	 * @return the Map of context roots registered on the server.
	 * @throws AlraNoException
	 */
	public Map<String, String> getRemoteContextRoots(String remoteUrl)
			throws AlraNoException;

	/**
	 * Fetch the endpoint URL for the given host, context root, and endpoint name
	 *
	 * @param host the hostname to use in the Url
	 * @param port the port to use in the URL. null for no port
	 * @param contextRoot the context root
	 * @param endpoint the endpoint name.
	 * @throws AlraNoException 
	 */
	public String getRemoteEndpointUrl(String host, String port, String contextRoot,
			String endpoint)throws AlraNoException;
}
