/*
 * Maps install message names to adapter classes and builds an empty adapter for a stored
 * InstallMessage by looking up its message name. The static block fills the shared map once,
 * during class initialization, from each adapter class's MESSAGE_NAME field. register can add or
 * replace entries later. The ConcurrentHashMap lets lookups and registrations run from different
 * threads. createAdapter is the read side: it picks the class by name and instantiates it
 * reflectively through its no-argument constructor, which is why the adapter classes here each
 * declare one.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.core.AlraNoException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstallMessageAdapterRegistry {
	
	/**
	 * Keyed by message name. ConcurrentHashMap rejects null keys and values, so a null name or
	 * class passed to register throws NullPointerException.
	 */
	private static Map<String, Class<? extends InstallMessageAdapter>> nameToClassMap = new ConcurrentHashMap<String, Class<? extends InstallMessageAdapter>>();

	static {
		
		// Each MESSAGE_NAME field is read at this point, during class initialization. Because put
		// replaces the value for a repeated key, a name registered more than once keeps only the
		// last class given for it.
		register(AssembleAndDeployAdvancedContentDeployCancelledError.MESSAGE_NAME, AssembleAndDeployAdvancedContentDeployCancelledError.class);
		register(AssembleAndDeployAdvancedContentDeployCancelledRecovery.MESSAGE_NAME, AssembleAndDeployAdvancedContentDeployCancelledRecovery.class);
		register(AssembleAndDeployAdvancedContentDeployTimeoutError.MESSAGE_NAME, AssembleAndDeployAdvancedContentDeployTimeoutError.class);
		register(AssembleAndDeployAdvancedContentDeployTimeoutError.MESSAGE_NAME, AssembleAndDeployAdvancedContentDeployTimeoutError.class);
		register(AssembleAndDeployAdvancedContentGenericError.MESSAGE_NAME, AssembleAndDeployAdvancedContentGenericError.class);
		register(AssembleAndDeployAdvancedContentStep.MESSAGE_NAME, AssembleAndDeployAdvancedContentStep.class);
		register(AssembleAndDeployAdvancedContentTimeoutErrorRecovery.MESSAGE_NAME, AssembleAndDeployAdvancedContentTimeoutErrorRecovery.class);
		register(AssembleAndDeployAdvancedContentTimeoutInfo.MESSAGE_NAME, AssembleAndDeployAdvancedContentTimeoutInfo.class);
		register(AssembleArtifactsAndSendToPSStep.MESSAGE_NAME, AssembleArtifactsAndSendToPSStep.class);
		register(AssembleAndDeployAdvancedContentTimeoutErrorRecovery.MESSAGE_NAME, AssembleAndDeployAdvancedContentTimeoutErrorRecovery.class);
		register(AttemptToDeployToolkitError.MESSAGE_NAME, AttemptToDeployToolkitError.class);
		register(BadHttpRCError.MESSAGE_NAME, BadHttpRCError.class);
		register(PSCommExceptionError.MESSAGE_NAME, PSCommExceptionError.class);
		register(CouldNotRetrieveLocalMessagesWarning.MESSAGE_NAME, CouldNotRetrieveLocalMessagesWarning.class);
		register(CouldNotRetrieveRemoteMessagesWarning.MESSAGE_NAME, CouldNotRetrieveRemoteMessagesWarning.class);
		register(CreateAndDeployBLAStep.MESSAGE_NAME, CreateAndDeployBLAStep.class);
		register(CreateOfflineDeploymentPackageStep.MESSAGE_NAME, CreateOfflineDeploymentPackageStep.class);
		register(CreationOfDeploymentPackageFailedError.MESSAGE_NAME, CreationOfDeploymentPackageFailedError.class);
		register(GenericExceptionError.MESSAGE_NAME, GenericExceptionError.class);
		register(GenericInstallFailedRecovery.MESSAGE_NAME, GenericInstallFailedRecovery.class);
		register(GovernanceProcessError.MESSAGE_NAME, GovernanceProcessError.class);
		register(GovernanceProcessRecovery.MESSAGE_NAME, GovernanceProcessRecovery.class);
		register(GovernanceBPDError.MESSAGE_NAME, GovernanceBPDError.class);
		register(GovernanceBPDRecovery.MESSAGE_NAME, GovernanceBPDRecovery.class);
		register(GovernanceProcessStep.MESSAGE_NAME, GovernanceProcessStep.class);
		register(ImportPackageStep.MESSAGE_NAME, ImportPackageStep.class);
		register(ImportProcessAppStep.MESSAGE_NAME, ImportProcessAppStep.class);
		register(ImportToolkitStep.MESSAGE_NAME, ImportToolkitStep.class);
		register(InstallFailedPCToPSCommunicationRecovery.MESSAGE_NAME, InstallFailedPCToPSCommunicationRecovery.class);
		register(InstallFromPCInitStep.MESSAGE_NAME, InstallFromPCInitStep.class);
		register(InstallSuccessfulWithWarning.MESSAGE_NAME, InstallSuccessfulWithWarning.class);
		register(InstallToPSInitStep.MESSAGE_NAME, InstallToPSInitStep.class);
		register(MigrateGlobalDataStep.MESSAGE_NAME, MigrateGlobalDataStep.class);
		register(MigrateProcessInstancesStep.MESSAGE_NAME, MigrateProcessInstancesStep.class);
		register(MismatchedSystemToolkitDependenciesError.MESSAGE_NAME, MismatchedSystemToolkitDependenciesError.class);
		register(MissingSSLCertificateError.MESSAGE_NAME, MissingSSLCertificateError.class);
		register(MissingSSLCertificateRecovery.MESSAGE_NAME, MissingSSLCertificateRecovery.class);
		register(NotAuthorizedToDeploySnapshotError.MESSAGE_NAME, NotAuthorizedToDeploySnapshotError.class);
		register(PSCommBadRCError.MESSAGE_NAME, PSCommBadRCError.class);
		register(PSCommBadRCRecovery.MESSAGE_NAME, PSCommBadRCRecovery.class);
		register(PSCommCannotConnectError.MESSAGE_NAME, PSCommCannotConnectError.class);
		register(PSCommCannotConnectRecovery.MESSAGE_NAME, PSCommCannotConnectRecovery.class);
		register(PSCommExceptionError.MESSAGE_NAME, PSCommExceptionError.class);
		register(PSCommExceptionRecovery.MESSAGE_NAME, PSCommExceptionRecovery.class);
		register(PSCommNotAuthorizedError.MESSAGE_NAME, PSCommNotAuthorizedError.class);
		register(PSCommNotAuthorizedRecovery.MESSAGE_NAME, PSCommNotAuthorizedRecovery.class);
		register(PSCommNotFoundError.MESSAGE_NAME, PSCommNotFoundError.class);
		register(PSCommNotFoundRecovery.MESSAGE_NAME, PSCommNotFoundRecovery.class);
		register(ReceivedDeploymentPackageFromPCStep.MESSAGE_NAME, ReceivedDeploymentPackageFromPCStep.class);
		register(RemoteLoginFailedError.MESSAGE_NAME, RemoteLoginFailedError.class);
		register(RemoteLoginFailedWithExceptionError.MESSAGE_NAME, RemoteLoginFailedWithExceptionError.class);
		register(RunInstallationServicesStep.MESSAGE_NAME, RunInstallationServicesStep.class);
		register(RunProcessAppInstallationServiceStep.MESSAGE_NAME, RunProcessAppInstallationServiceStep.class);
		register(RunToolkitInstallationServiceStep.MESSAGE_NAME, RunToolkitInstallationServiceStep.class);
		register(SendTrackingDefinitionsStep.MESSAGE_NAME, SendTrackingDefinitionsStep.class);
		register(ServerCommunicationStep.MESSAGE_NAME, ServerCommunicationStep.class);
		register(ServerCommunicationForDeployAddressInfo.MESSAGE_NAME, ServerCommunicationForDeployAddressInfo.class);
		register(ServerCommunicationForDeployInfo.MESSAGE_NAME, ServerCommunicationForDeployInfo.class);
		register(ServerVersionInfo.MESSAGE_NAME, ServerVersionInfo.class);
		register(SnapshotAlreadyInstalledError.MESSAGE_NAME, SnapshotAlreadyInstalledError.class);
		register(SnapshotAlreadyInstalledOnServerError.MESSAGE_NAME, SnapshotAlreadyInstalledOnServerError.class);
	}
	
  /**
   * Adds or replaces the class for messageName, so a later call with the same name overrides an
   * entry made in the static block.
   */
  public static void register(String messageName, Class<? extends InstallMessageAdapter> clazz) {
  	nameToClassMap.put(messageName, clazz);
  }

	/**
	 * Returns null rather than throwing when the message name has no registered class, so callers
	 * must check the result. installMessage itself must be non-null. The new adapter comes from
	 * the no-argument constructor and is not given installMessage here.
	 */
	public static InstallMessageAdapter createAdapter(InstallMessage installMessage) throws AlraNoException {
		Class<? extends InstallMessageAdapter> clazz = nameToClassMap.get(installMessage.getMessageName());
		InstallMessageAdapter adapter = null;
		if (clazz != null) {
			try {
				// Class.newInstance fails if the class is abstract, lacks an accessible
				// no-argument constructor, or has a constructor that throws. Any such failure is
				// wrapped in an AlraNoException that names the class.
				adapter = clazz.newInstance();
			} catch (Exception ex) {
				throw new AlraNoException("Could not create install message of type: " + clazz.getName(), ex);
			}
		}
		
		return adapter;
  }
  
}
