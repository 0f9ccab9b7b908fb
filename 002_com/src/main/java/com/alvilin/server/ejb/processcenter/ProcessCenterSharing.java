/*
 * Declares remote calls for linking this server with other process centers and sharing projects
 * with them. Registration calls enable or disable registration, create, revoke and list
 * registrations, and a set of entry and flag methods keeps the stored PCRegistration records in
 * step with ProcessCenter data. Project calls subscribe a project through a registration, then
 * check for remote updates for one project or for all. A raw REST call and lookups of context
 * roots and endpoint URLs support calls to a remote process center, and ProcessCenterSharingHome
 * creates the proxy.
 */
package com.alvilin.server.ejb.processcenter;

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
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.ProjectSubscription;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;

public interface ProcessCenterSharing extends EJBObject
{
  /*Registration methods*/
  public void enableRegistration(String token) throws RemoteException, AlraNoException, PCRegistrationException, AlraNoException;
  /**
   * Counterpart of enableRegistration; unlike it, this takes no token.
   */
  public void disableRegistration() throws RemoteException, AlraNoException, PCRegistrationException, AlraNoException;
  public boolean isRegistrationEnabled() throws RemoteException, AlraNoException, PCRegistrationException, AlraNoException;
  /**
   * The name and version calls declare PCRegistrationException as well, like the other
   * registration calls.
   */
  public String getProcessCenterName() throws RemoteException, AlraNoException, PCRegistrationException, AlraNoException;
  public String getProcessCenterVersion() throws RemoteException, AlraNoException, PCRegistrationException, AlraNoException;

  /**
   * The one-argument form takes only the process center's URL; the other also passes a pin.
   * Both can fail with a connection error, an existing registration, a name conflict, a failed
   * precondition or a partial registration.
   */
  public PCRegistration createRegistration(String url) throws RemoteException, AlraNoException, PCConnectException, PCRegistrationExistsException, PCRegistrationPreconditionException, PCRegistrationNameConflictException, PCPartialRegistrationException, PCRegistrationException, AlraNoException;
  /**
   * Returns the stored PCRegistration and declares the same exceptions as the one-argument form.
   */
  public PCRegistration createRegistration(String name, String pin) throws RemoteException, AlraNoException, PCConnectException, PCRegistrationExistsException, PCRegistrationPreconditionException, PCRegistrationNameConflictException, PCPartialRegistrationException, PCRegistrationException, AlraNoException;
  /**
   * Revoking takes the stored registration id. Besides the common exceptions it declares only
   * partial-registration and general registration failures, with no connection error.
   */
  public void revokeRegistration(ID<POType.PCRegistration> registrationId) throws RemoteException, AlraNoException, PCPartialRegistrationException, PCRegistrationException, AlraNoException;  
  /**
   * Unfiltered counterpart of the listRegistrationsBy methods below.
   */
  public List<PCRegistration> listAllRegistrations() throws RemoteException, AlraNoException, PCRegistrationException, AlraNoException;

  /**
   * The three Entry methods work on stored PCRegistration records built from ProcessCenter data.
   * Unlike createRegistration, they declare no connection or registration exceptions.
   */
  public PCRegistration makeRegistrationEntry(ProcessCenter processCenter) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Takes the record's id and the new ProcessCenter data, and returns a PCRegistration.
   */
  public PCRegistration updateRegistrationEntry(ID<POType.PCRegistration> id, ProcessCenter newPCInfo) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Removal is keyed by a ProcessCenter rather than a registration id, yet it still returns a
   * PCRegistration.
   */
  public PCRegistration removeRegistrationEntry(ProcessCenter processCenter) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Sets, by registration id, the flag that listRegistrationsByActiveFlag selects on.
   */
  public void setRegistrationIsActiveFlag(ID<POType.PCRegistration> registrationId, boolean isActive) throws RemoteException, AlraNoException, AlraNoException;
  public List<PCRegistration> listRegistrationsByActiveFlag(boolean isActive) throws RemoteException, AlraNoException, AlraNoException;
  public List<PCRegistration> listRegistrationsByPcName(String pcName) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * pcName and pcId are plain Strings, unlike the ID-typed registration ids used elsewhere in this
   * interface.
   */
  public List<PCRegistration> listRegistrationsByPcId(String pcId) throws RemoteException, AlraNoException, AlraNoException;


  /*Project methods*/
  public ProjectSubscription subscribeProject(ID<POType.Project> projectId, ID<POType.PCRegistration> registrationId)	throws RemoteException, AlraNoException, PCConnectException, ProjectSubscriptionPreconditionException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;
  /**
   * Single-project form of the update check; it returns nothing, unlike the four-argument form
   * below.
   */
  public void checkForRemoteUpdates(ID<POType.Project> projectId) throws RemoteException, AlraNoException, PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;
  /**
   * This form takes no project and declares the same exceptions as the single-project form.
   */
  public void checkForRemoteUpdates() throws RemoteException, AlraNoException, PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;
  /**
   * Returns the snapshots found; the flags tell whether this is a check for updates, whether the
   * logs are fetched too and whether it runs as a background process.
   */
  public List<Snapshot> checkForRemoteUpdates(ID<POType.Project> projectId, boolean isCheckForUpdate, boolean fetchLogs, boolean isBackgroundProcess) throws RemoteException, AlraNoException, PCConnectException, ProjectSubscriptionUpdateException, ProjectExistsException, AlraNoException;
  public boolean isProjectBySubscription(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;
  public boolean isProjectSubscribed(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Besides its boolean result it declares ProjectExistsException, so a clash with an existing
   * project can surface as an exception.
   */
  public boolean validateSubscriptionForLocalTookit(ID<POType.Project> projectId, ID<POType.PCRegistration> registrationId) throws RemoteException, AlraNoException, ProjectExistsException, AlraNoException;  
  /**
   * Returns ProjectSubscription records, not project ids.
   */
  public List<ProjectSubscription> listAllProjectsBySubscription() throws RemoteException, AlraNoException, AlraNoException;
  
  /**
   * Sends the REST call with the given HTTP method on the resource; data is typed Object.
   */
  public ClientResponse remoteRestCall(String method, Resource resource, Object data) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Returns a String-to-String map for the given remote process center URL.
   */
  public Map<String, String> getRemoteContextRoots(String remotePCUrl) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Takes a public URL, a product id, a component id and a context root, and returns a String; the
   * context root can come from getRemoteContextRoots.
   */
  public String getRemoteEndpointUrl(String pcPublicUrl, String productId, String componentId, String contextRoot) throws RemoteException, AlraNoException, AlraNoException;
}
