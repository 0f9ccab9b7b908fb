package com.alvilin.client;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.persistence.LinkAssetDescriptor;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.List;

/**
 * Provide constants for the IDs and short name for the TWSYS project and its
 * branch.
 */
public class SystemToolkit {

  public static final ID<POType.Project> PROJECT_ID = 
    ID.get(POType.Project, "1b351583-e5cb-43b7-baee-340a63130ea7");

  public static final String PROJECT_SHORT_NAME = "TWSYS";

  public static final ID<POType.Branch> BRANCH_ID =
    ID.get(POType.Branch, "0798815e-0346-4ef4-8946-ab4301c9f340");

  private static Collection<String> defaultLinkTypes = null;

  /**
   * Builds the system-property key under which the default snapshot of a project is stored, so the
   * setter and the lookup always agree on the name; one key per project ID.
   */
  public static String getDefaultSnapshotForSystemProjectKey(
    ID<POType.Project> projectId) {
    return "DefaultSnapshotForSystemProject_" +
        ID.toExternalString(projectId);
  }

  /**
   * Mark the specified snapshot as the default one to use for looking up data
   * in the system project.  If a specified snapshot has been set before, the
   * one with most recent orig_created_on timestamp wins.
   * @throws AlraNoException
   */
  public static void setDefaultSnapshotForSystemProject(
    ID<POType.Project> projectId, ID<POType.Snapshot> snapshotId)
    throws AlraNoException {
    String key =
      getDefaultSnapshotForSystemProjectKey(projectId);
    String value = ID.toExternalString(snapshotId);

    // Only overwrite value if new one is newer.
    String currentValue = CommonServicesDelegateFactory
      .getInstance().newInstance().getSystemProperty(key);
    // A missing property or the same snapshot ID skips the date check and writes directly. Both
    // snapshots must be found by primary key, or the date comparison below cannot run.
    if (currentValue != null && !currentValue.equals(value)) {
      Snapshot currentSS = SnapshotFactory.getInstance()
        .findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(currentValue)));
      Snapshot newSS = SnapshotFactory.getInstance()
        .findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(value)));

      // New one not newer than existing one so skip update.
      if (currentSS.getOrigCreatedOn().after(newSS.getOrigCreatedOn())) {
        return;
      }
    }

    CommonServicesDelegateFactory.getInstance().newInstance()
      .setSystemProperty(key, value);
  }

  /**
   * Returns the ID of the snapshot that is tagged as default.
   * @param projectShortName used in the error message of the exception thrown if the snapshot is not found
   * @throws AlraNoException
   *           if there is no snapshot tagged as default
   */
  public static ID<POType.Snapshot> findDefaultSnapshotForSystemProject(
    ID<POType.Project> projectId, String projectShortName)
    throws AlraNoException {
    String key =
      getDefaultSnapshotForSystemProjectKey(projectId);
    String value = CommonServicesDelegateFactory.getInstance()
      .newInstance().getSystemProperty(key);

    // A missing property means no system data has been imported yet; the short name only feeds
    // this message.
    if (value == null) {
      throw new AlraNoException("No default snapshot found for system project " + projectShortName
        + ".  Please ensure that system data has been imported.");
    }
    
    return POType.Snapshot.cast(ID.fromExternalString(value));
  }

  /**
   * Returns the ID of the snapshot of the system toolkit that is tagged as default.
   * @throws AlraNoException
   */
  public static ID<POType.Snapshot> findDefaultSnapshotForSystemToolkit()
    throws AlraNoException {
    return findDefaultSnapshotForSystemProject(
      PROJECT_ID, PROJECT_SHORT_NAME);
  }
  
  public static Collection<String> getDefaultVisibleLinkAssetTypes() throws AlraNoException {
    
    // The cache is filled once per class load and never refreshed, so a later change of the
    // default snapshot is not seen here. Two threads may both fill it; the last assignment wins.
    if (defaultLinkTypes == null) {
      // fill a local list first so a failed lookup does not leave an empty cache behind
      Collection<String> linkTypes = CollectionsFactory.newLinkedList();
      ID<POType.Snapshot> snapshotId = findDefaultSnapshotForSystemToolkit();
      Snapshot sysSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
      // Link types are read from the latest snapshot on the branch of the default snapshot, not
      // from the default snapshot itself.
      VersioningContext originalContext = VersioningContext.forLatestSnapshot(sysSnapshot.getBranchId());
      List<LinkAssetDescriptor> repoLinks = ClientServicesDelegateFactory.getInstance().newInstance().getAssetTypeMetadata(originalContext, null);
      for (LinkAssetDescriptor thisLink : repoLinks) {
        // Only visible descriptors are kept, and their identifiers are added in the order the
        // service returns them.
        if (thisLink.isVisible())
          linkTypes.add(thisLink.getIdentifier());
      }
      // Assigned only after the loop finishes, so an exception above leaves the cache null and the
      // next call retries.
      defaultLinkTypes = linkTypes;
    }
    
    return defaultLinkTypes; 
  }
}
