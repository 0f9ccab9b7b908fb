/*
 * Represents a running pre-install step on the process center side for a snapshot and the server
 * that asked for it; its only replacement text is that server's name. Once the step has completed
 * in error, createRecoveryMessage returns a generic install-failed recovery below this step with
 * the snapshot and server ids. It does not check for an earlier recovery message.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AssembleArtifactsAndSendToPSStep extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3569I";

    private static Logger deploylogger = Logger.getLogger(AssembleArtifactsAndSendToPSStep.class.getName(), "WLEPIIMessages");
    static {
        LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
    }

    /**
     * Constructor that should be used in most cases.
     * 
     * @param installedSnapshotId
     *            The installed snapshot
     * @param theServerThatRequestedThis
     *            The server that requested the installation
     */
    public AssembleArtifactsAndSendToPSStep(ID<POType.Snapshot> installedSnapshotId, ID<POType.Server> theServerThatRequestedThis) {
        super(installedSnapshotId, theServerThatRequestedThis);
        installMessage.setMessageName(MESSAGE_NAME);
        // Typed as PC_PRE_INSTALL_STEP rather than STEP, and starts as RUNNING.
        installMessage.setInstallMessageType(InstallMessageType.PC_PRE_INSTALL_STEP);
        installMessage.setInstallMessageState(InstallMessageState.RUNNING);
    }

    public AssembleArtifactsAndSendToPSStep() {
    }

    @Override
    public InstallMessageAdapter createRecoveryMessage() {
        try {
            // If the state is not error then we will not recover it.
            if (installMessage.getInstallMessageState() != InstallMessageState.COMPLETED_IN_ERROR) {
                return null;
            }
            //No need to look for other recovery message types
            // A generic install failed recover is returned here
            return new GenericInstallFailedRecovery(this, installMessage.getSnapshotId(), installMessage.getServerId());
        } catch (AlraNoException e) {
            // The failure is logged at FINEST and no recovery is produced.
            deploylogger.log(Level.FINEST, "Cannot create recovery message for :" + installMessage, e);
            return null;
        }
    }

    @Override
    public void setInstallMessage(InstallMessage installMessage) {
        super.setInstallMessage(installMessage);

        String[] texts = parseReplacementTexts(installMessage.getReplacementText());
        if (texts != null && texts.length > 0) {
            // When a stored message is loaded, the server name comes back from the first
            // replacement text; with no texts it keeps its earlier value.
            this.serverName = texts[0];
        }
    }

    @Override
    public String[] createReplacementTexts() {
        // Writes the server name as text 0, the slot that setInstallMessage reads.
        return new String[]{this.getServerName()};
    }

}
