/*
 * Represents a running step install message for a snapshot; once the step has completed in error,
 * it can produce one generic install-failed recovery message below itself. Before creating one,
 * createRecoveryMessage loads every install message of the snapshot, arranges them as a
 * parent-child tree and checks whether this step already has a recovery message below it, so
 * repeated calls do not add a second one.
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

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssembleAndDeployAdvancedContentStep extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3593I";

    /**
     * Uses the WLEPIIMessages resource bundle and is added to the deploy logger group once, when
     * the class loads.
     */
    private static Logger deploylogger = Logger.getLogger(AssembleAndDeployAdvancedContentStep.class.getName(), "WLEPIIMessages");
    static {
        LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
    }

    public AssembleAndDeployAdvancedContentStep(ID<POType.Snapshot> installedSnapshotId) {
        super(installedSnapshotId);
        installMessage.setMessageName(MESSAGE_NAME);
        installMessage.setInstallMessageType(InstallMessageType.STEP);
        // New steps start as RUNNING, and only a later state of COMPLETED_IN_ERROR lets them
        // produce a recovery.
        installMessage.setInstallMessageState(InstallMessageState.RUNNING);

    }

    public AssembleAndDeployAdvancedContentStep() {
    }

    @Override
    public InstallMessageAdapter createRecoveryMessage() {
        try {
            // If the state is not error then we will not recover it.
            if (installMessage.getInstallMessageState() != InstallMessageState.COMPLETED_IN_ERROR) {
                return null;
            }
            // First we look for an existing recovery message

            InstallMessageHelper.TreeNode<InstallMessage> recoveryMessage = null;

            try {
                List<InstallMessage> messages = InstallMessageHelper.getInstallMessages(getInstallMessage().getSnapshotId());
                InstallMessageHelper.TreeNode<InstallMessage> tree = InstallMessageHelper.asParentChildTree(messages);
                InstallMessageHelper.TreeNode<InstallMessage> thisMessage = InstallMessageHelper.findInTree(getInstallMessage().getId(), tree);
                recoveryMessage = InstallMessageHelper.findMessageTypeInTree(InstallMessageType.RECOVERY_MESSAGE, thisMessage);
            } catch (Exception e) {
                deploylogger.log(Level.FINEST, "Failure looking for previous recovery messages.  Assuming none.  Error is :" + installMessage, e);
            }

            if (recoveryMessage != null) {
                return null;
            }

            // The new recovery's parent is this step itself.
            return new GenericInstallFailedRecovery(this, installMessage.getSnapshotId());

        } catch (AlraNoException e) {
            deploylogger.log(Level.FINEST, "Cannot create recovery message for :" + installMessage, e);
            return null;
        }
    }

    @Override
    public String[] createReplacementTexts() {
        return new String[]{};

    }
}
