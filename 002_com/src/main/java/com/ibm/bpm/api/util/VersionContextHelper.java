package com.ibm.bpm.api.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpm.wle.api.InvalidParameterException;
import com.ibm.bpm.wle.api.MandatoryParameterMissingException;
import com.ibm.bpm.wle.api.ProjectDoesNotExistException;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A helper class that contains static methods used by API to resolve the branch and snapshot
 * versions to be used during model object retrievals.
 * 
 */
public class VersionContextHelper {

  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation " + "2018.\n\n";

  private static final String CLASS_NAME = VersionContextHelper.class.getName();
  private static final String PARAM_SNAPSHOT_ID = "snapshotId";
  private static final String PARAM_BRANCH_ID = "branchId";
  private static final String PARAM_PROJECT_ID = "projectId";

  static final Logger logger = Logger.getLogger(VersionContextHelper.class.getName());
  static {
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
  }

  /**
   * Determine the default versioning context from the given snapshot, branch or project. If the
   * user specified a snapshot, use the specified snapshot. If the user specified a branch, and we
   * have a repository, use the TOT on the specified branch. Otherwise use the TOT of the default
   * branch of the specified project if we have a repository, or the default snapshot of the
   * project if we do not.
   * 
   * @param strProjectId
   * @param strBranchId
   * @param strSnapshotId
   * 
   * @return VersioningContext pointing to an explicit snapshot or to the tip of the branch
   * 
   * @throws MandatoryParameterMissingException
   * @throws InvalidParameterException
   * @throws ProjectDoesNotExistException
   * @throws AlraNoException
   */
  public static VersioningContext getVersioningContext(String strProjectId, String strBranchId,
      String strSnapshotId) throws MandatoryParameterMissingException, InvalidParameterException,
      ProjectDoesNotExistException, AlraNoException {

    String parameterName = null;
    VersioningContext vc = null;

    if (logger.isLoggable(Level.FINE)) {
      logger.entering(CLASS_NAME, "getVersioningContext(String,String,String)");
      logger.fine("projectID(" + strProjectId + "), branchId(" + strBranchId + "), snapshotId("
          + strSnapshotId + ")");
    }

    try {

      boolean isProcessCenter =
          EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();

      // Order of precedence: a non-empty snapshot wins over branch, and branch wins over project.
      // A branch is only used when isRepository() is true; otherwise it is ignored and the project
      // path runs.
      if (strSnapshotId != null && !strSnapshotId.isEmpty()) {

        // Read of the specified snapshot.

        // check that the value is a valid ID
        parameterName = PARAM_SNAPSHOT_ID;
        // If the ID does not parse, the IllegalArgumentException caught below is reported against
        // parameterName. That is why parameterName is set just before each parse.
        ID<POType.Snapshot> snapshotID = ID.fromExternalString(strSnapshotId);

        vc = VersioningContext.forSnapshot(snapshotID);

      } else if (isProcessCenter && strBranchId != null && !strBranchId.isEmpty()) {

        // Read of the TOT of the specified branch.

        // check that the value is a valid ID
        parameterName = PARAM_BRANCH_ID;
        ID<POType.Branch> branchID = ID.fromExternalString(strBranchId);

        vc = VersioningContext.forTipOfBranch(branchID);

      } else if (strProjectId != null && !strProjectId.isEmpty()) {

        // check that the value is a valid ID
        parameterName = PARAM_PROJECT_ID;
        ID<POType.Project> projectId = ID.fromExternalString(strProjectId);

        // With a repository the context follows the tip of the project's default branch. Without
        // one it is pinned to the project's default snapshot.
        if (isProcessCenter) {

          // TOT of the default branch of the project.
          Branch branch = BranchFactory.getInstance().findDefaultBranchByProjectId(projectId);
          // No default branch is reported as a missing project, not as an invalid ID.
          if (branch == null) {
            throw new ProjectDoesNotExistException(new Object[] {strProjectId});
          }

          vc = VersioningContext.forTipOfBranch(branch.getBranchId());

        } else {

          // Default snapshot of the project.
          Snapshot snapshot = SnapshotFactory.getInstance().findDefaultInProject(projectId);

          if (snapshot == null) {
            throw new ProjectDoesNotExistException(new Object[] {strProjectId});
          }

          vc = VersioningContext.forSnapshot(snapshot.getId());

        }

      } else {
        // When none of the three IDs is given, only snapshotId is named in the exception, even
        // though branch or project would also have been accepted.
        throw new MandatoryParameterMissingException(new Object[] {PARAM_SNAPSHOT_ID});
      }


    }
    catch (IllegalArgumentException ex) {
      // Only IllegalArgumentException is turned into InvalidParameterException here.
      // ProjectDoesNotExistException and AlraNoException pass through unchanged.
      throw new InvalidParameterException(new Object[] {parameterName});
    }

    finally {
      if (logger.isLoggable(Level.FINE)) {
        logger.exiting(CLASS_NAME, "getVersioningContext(String,String,String)");
      }
    }
    return vc;

  }

}
