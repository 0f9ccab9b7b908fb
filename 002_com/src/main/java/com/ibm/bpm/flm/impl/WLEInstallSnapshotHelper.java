package com.ibm.bpm.flm.impl;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.processcenter.util.BootstrapDetails;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Installation;
import com.alvilin.client.persistence.InstallationFactory;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.expimp.pack.InstallationPackageHelper;
import com.alvilin.expimp.pack.InstallationPackageReader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WLEInstallSnapshotHelper {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    
    private static Logger deploylogger = Logger.getLogger(WLELoggerConstants.DEPLOY_LOGGER, "WLEPIIMessages");

    private final static String CLASS_NAME = WLEInstallSnapshotHelper.class.getName();

    /**
     * Checks whether offline deployment is allowed. 
     * If there is an install group specified, validates that the current user is a member of that group.
     */
    public static boolean canDeployOffline() throws AlraNoException {
        ServerConfig serverConfig = TWConfiguration.getInstance().getServer();
        // With no server configuration there is nothing to restrict, so offline deployment is
        // allowed.
        if (serverConfig == null)
        {
            return true;
        }
        String[] offlineInstallGroups = serverConfig.getOfflineInstallGroup();
        // we return true if no group is specified
        if (offlineInstallGroups == null || offlineInstallGroups.length == 0)
        {
            return true;
        }
        else
        {
            boolean validInstallGroup = false;
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
            
            // Blank or null entries are ignored; the first configured group the user belongs to
            // grants permission.
            for(int i = 0 ; i < offlineInstallGroups.length; i ++){
                String groupName= offlineInstallGroups[i];
                
                if(groupName != null && groupName.trim()!= null && groupName.trim().length() >= 1){
                    validInstallGroup = true;
                    UserGroup installGroup = securityDelegate.getGroupByName(groupName.trim());
            
                    ID<POType.UserGroup> installerGroupId = null;
            
                    if (installGroup != null)
                    {
                        installerGroupId = installGroup.getGroupId();
                    }
            
                    if (installerGroupId != null && securityDelegate.isMemberOf(userId, installerGroupId))
                    {
                        return true;
                    }
                }
            }
            
            // Permission is refused only when at least one non-blank group was configured; a list
            // made only of blank names behaves like no list at all.
            if( validInstallGroup ){
                String userName = securityDelegate.getCurrentUserName(null);
            
                String message = "User " + userName + " is not authorized to install the snapshot. Ensure that the <offline-install-group> is a valid group and that " + userName + " is a member of the group.";
                logger.log(Level.SEVERE, message);
                throw new AlraNoException(message);
            } 
        
            return true;
        }
    }

    /**
     * Performs deployment of this snapshot on the server. 
     * @param snapshot_id              Snapshot id; if empty it is read from the installation package
     * @param desiredInstallationState     Installation state to be installed till. If this is null full installation would be done. 
     * @param deployOffline           if true, the offline install group and the package build version are checked
     */
    public static void deploySnapshot(File snapshotInstallationPackageFile, String snapshot_id,
            String desiredInstallationState, boolean deployOffline) throws AlraNoException {
        // Defaults skipDeployed to false, so an already installed snapshot is rejected as a
        // conflict rather than skipped.
        deploySnapshot(snapshotInstallationPackageFile, snapshot_id, desiredInstallationState, deployOffline, false);
    }

    /**
     * Performs deployment of this snapshot on the server.
     * 
     * @param snapshot_id
     *            Snapshot id; if empty it is read from the installation package
     * @param desiredInstallationState
     *            Installation state to be installed till. If this is null full
     *            installation would be done.
     * @param deployOffline
     *            if true, the offline install group and the package build
     *            version are checked
     * @param skipDeployed
     *            skipDeployed indicates that the client wants to skip deployment if this snapshot is already deployed
     */
    public static void deploySnapshot(File snapshotInstallationPackageFile, String snapshot_id, String desiredInstallationState,
            boolean deployOffline, boolean skipDeployed) throws AlraNoException
    {
        final String METHOD_NAME = "deploySnapshot";
        deploylogger.entering(CLASS_NAME, METHOD_NAME);
        if (deploylogger.isLoggable(Level.FINEST))
            deploylogger.log(Level.FINEST,
                    "SnapshotId = " + snapshot_id + ", desiredInstallationState = " + desiredInstallationState + ", deployOffline = " + deployOffline);
        //1.) read the snapshot id from the installation package file if none is given

        if (snapshot_id == null || snapshot_id.length() == 0)
        {
            snapshot_id = InstallationPackageHelper.getSnapshotId(snapshotInstallationPackageFile);
        }

        //2.) Call deploy from installation package
        //Convert to ID
        ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(snapshot_id));
        deploySnapshot(snapshotInstallationPackageFile, snapshotId, desiredInstallationState, deployOffline, skipDeployed);
        deploylogger.exiting(CLASS_NAME, METHOD_NAME);
    }

    /**
     *
     * @param snapshotId Snapshot id
     * @param desiredInstallationState Installation state to be installed till. If this is null full installation would be done.
     * @param deployOffline  if true, the offline install group and the package build version are checked
     */
    public static void deploySnapshot(File snapshotInstallationPackageFile, ID<POType.Snapshot> snapshotId, String desiredInstallationState, boolean deployOffline,
                                      boolean skipDeployed) throws AlraNoException{

        if (deployOffline){
            //If deployment is offline then the user must belong to a configured install group, if any
            canDeployOffline();
        }

        //Desired installation State
        InstallationStatus status = desiredInstallationState != null && desiredInstallationState.length() != 0 ?
                InstallationStatus.valueOf(Long.valueOf(desiredInstallationState)) : null;
        if (deploylogger.isLoggable(Level.FINEST) && status != null)
            deploylogger.log(Level.FINEST, "Desired Installation State : "+status.name());
        //Open the Installation file. Get the package data and migration data from it.
        InstallationPackageReader installReader = null;
        InstallationPackage installationPackage = new InstallationPackage(snapshotInstallationPackageFile);
        installReader = installationPackage.createReader();

        //Object Instances needed by the api
        List<MigrationInstruction> migrationInstructions = null;
        ExportImportPackage expImpArchive = null;
        // Both the archive and the migration instructions are read before the reader is closed;
        // the reader is closed even if reading fails.
        try
        {
            //Extract data from the file
            expImpArchive = installReader.getExportImportPackage();
            migrationInstructions = installReader.getMigrationInstructions();
        }
        finally
        {
            installReader.close();
        }

        if( deployOffline ){
            //Check for build version compatibility since offline installation is allowed
            String psVersion = BootstrapDetails.getInstance().getVersion();

            // If we're deploying offline, check that the build of the exp/imp package is not newer than
            // the build version of the server.
            String pcVersion = null;
            ExportImportPackageReader packageReader = null;
            try {
                packageReader = expImpArchive.createReader();
                pcVersion = packageReader.getDescriptor().getBuildVersion();
            } finally {
                packageReader.close();
            }
            // compareVersions returning 1 means the package was built by a newer build than this
            // server, which is rejected; equal or older builds are accepted.
            if (PAL.INSTANCE.getServer().compareVersions(pcVersion, psVersion) == 1 ) {
                String msg = WLELoggerUtils.getMessage(logger, "com.ibm.bpm.snapshotDeploy.incompatibleVersion", new Object[] {snapshotId, pcVersion,
                        psVersion});
                throw new AlraNoException(msg);
            }
        }
        //Call repository service for the deployment.
        performDeployment(snapshotId, migrationInstructions, expImpArchive, status, skipDeployed);
    }

    private static void performDeployment(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> migrationInstructions, ExportImportPackage archive,
                                          InstallationStatus desiredInstallationState, boolean skipDeployed) throws AlraNoException
    {
        final String METHOD_NAME = "performDeployment";
        deploylogger.entering(CLASS_NAME, METHOD_NAME);
        //Check if snapshot is already there on the server.
        Snapshot snapshot = null;
        try
        {
            // The quiet lookup yields null for a snapshot not yet on this server, which marks a
            // first installation.
            snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
            if (deploylogger.isLoggable(Level.FINEST) && snapshot != null)
            {
                deploylogger.log(Level.FINEST, "Snapshot being installed : " + snapshot);
            }
        }
        catch (AlraNoException e)
        {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[]
            { e.getMessage() }, e);
            throw new AlraNoException(UIMessages.getMessage("com.alvilin.server.exception.no.data"), e);
        }
        // Only a full installation (no desired state) of a snapshot already flagged installed is
        // checked for conflicts; a partial install request always proceeds so an interrupted
        // deployment can be driven on to a later state.
        if (desiredInstallationState == null && snapshot != null && snapshot.getIsInstalled())
        {
            //the isInstalled flag only shows the installed status of the 
            //snapshot and not the installation state. It is necessary to find the installation state
            //of the snapshot.
            if(skipDeployed)
            {
                //Snapshot is already deployed and skipDeployed is set to true.
                return;
            }
            Installation installationStatus = InstallationFactory.getInstance().findBySnapshotId(snapshotId);
            // A snapshot flagged installed but whose installation record is in any status other
            // than InstalledSuccessfully is reinstalled instead of rejected, so a deployment that
            // stopped part way can be resumed.
            if (installationStatus.getInstallationStatus().equals(InstallationStatus.InstalledSuccessfully))
            {
                // The server name appears only in the conflict message; UNKNOWN is shown when no
                // server configuration exists.
                String serverName = "UNKNOWN";
                ServerConfig serverConfig = TWConfiguration.getInstance().getServer();
                if (serverConfig != null)
                {
                    serverName = serverConfig.getServerName();
                }
                logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR", new Object[] {snapshotId});
                AlraNoException ex = new AlraNoException(UIMessages.getMessage(
                        "com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.InstallConflict", LocaleUtils.getCurrentUserLocale(),
                        new Object[]
                        { snapshot.getRealAcronym(), serverName }));
                ex.setErrorCodeString("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR");
                throw ex;
            }
        }
        //analyze migration instructions and filter out the ones whose snapshots are not found
        migrationInstructions = eliminateUninstalledSnapshots(migrationInstructions);
        //Call repository service for installation.
        RepositoryServicesDelegateFactory.getInstance().newInstance().performInstallationAndMigration(snapshotId, migrationInstructions, archive,
                desiredInstallationState);

        // The snapshot is reread after installation, because the copy loaded earlier may be null
        // for a first install or may hold a stale isInstalled flag; UCA activation and PAL
        // notification below rely on the fresh copy.
        try { //Always refresh the snapshot
            snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        } catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { e.getMessage() }, e);
            //If we can't find the snapshot that was just imported, then the import did not complete successfully. 
            throw new AlraNoException("Import did not complete successfully because of an unexpected error. Details: " + e.getMessage());
        }
        //Activate UCAs.
        //Attempt a UCA activation only if it is full installation or the installation service has been executed.
        if (desiredInstallationState == null || InstallationStatus.InstallationServiceExecuted.equals(desiredInstallationState))
        {
            try
            {
                if (deploylogger.isLoggable(Level.FINEST))
                    deploylogger.log(Level.FINEST, "Activating UCAs for snapshot: " + snapshot);
                RuntimeServicesDelegateFactory.getInstance().newInstance().activateScheduledUCAs(snapshotId,snapshot.getIsInstalled());
                
                Installation installation = InstallationFactory.getInstance().findBySnapshotId(snapshot.getId());
                
                // PAL is notified only from TrackingDefinitionsSent or InstalledWithPALError, so a
                // deployment whose PAL step failed before is retried on the next call.
                if (snapshot.getIsInstalled() && ((installation.getInstallationStatus().equals(InstallationStatus.TrackingDefinitionsSent)) ||
                					(installation.getInstallationStatus().equals(InstallationStatus.InstalledWithPALError))))	
                {
                    PAL.INSTANCE.getProcessServerActions().snapshotDeployed(new Container(snapshot.getProjectId(),
                                                                                        snapshot.getBranchId(),
                                                                                        snapshot.getSnapshotId()));
                    
                    //Installation is only reported complete for a full installation or when the
                    //desired state is TrackingDefinitionsSent
                    
                    if (desiredInstallationState == null || InstallationStatus.TrackingDefinitionsSent.equals(desiredInstallationState))
                    {
                    	if (deploylogger.isLoggable(Level.FINEST))
                            deploylogger.log(Level.FINEST, "Report installation completion for snapshot: "+snapshotId);
                        RepositoryServicesDelegateFactory.getInstance().newInstance().reportInstallationComplete(snapshotId);
                    }
                    
                }
            }
            catch (PALException e)
            {
                logger.severe("Error deploying snapshot " + snapshot.getSnapshotId() + " on the process server: " + e.getMessage());
                RepositoryServicesDelegateFactory.getInstance().newInstance().reportInstallationFailedWithPALError(snapshotId);
                throw AlraNoException.asAlraNoException(e);
            }
        }
        deploylogger.exiting(CLASS_NAME, METHOD_NAME);
    }

    /**
     * Only includes migration instructions whose referenced snapshot can be found.
     * @param migrationInstructions   - list of migration instructions to process
     * @return a new list with the instructions for missing snapshots filtered out
     */
    private static List<MigrationInstruction> eliminateUninstalledSnapshots(List<MigrationInstruction> migrationInstructions) {
        final String METHOD_NAME = "eliminateUninstalledSnapshots";
        deploylogger.entering(CLASS_NAME, METHOD_NAME);
        if (deploylogger.isLoggable(Level.FINEST) && migrationInstructions != null)
            deploylogger.log(Level.FINEST, "Original migration instructions \n"+ migrationInstructions);

        //filter out migration instructions for non existent snapshots
        List<MigrationInstruction> result = CollectionsFactory.newArrayList();
        // The input list must not be null, or this loop throws NullPointerException. A lookup
        // failure counts the same as a missing snapshot, and the instruction is dropped.
        for (MigrationInstruction mi : migrationInstructions) {
            ID<POType.Snapshot> snapshotId = mi.getSnapshotId();
            Snapshot s = null;
            try {
                s = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
            } catch (AlraNoException e) { }
            if (s != null) 
                result.add(mi);
        }
        if (deploylogger.isLoggable(Level.FINEST) && result != null)
            deploylogger.log(Level.FINEST, "New migration instructions \n"+ result);
        deploylogger.exiting(CLASS_NAME, METHOD_NAME);
        return result;
    }

}
