package com.alvilin.client;

import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class SystemContentToolkit {
  /**
   * Fixed IDs naming the system content project and its branch. They are passed to the lookups
   * below.
   */
  public static final ID<POType.Project> PROJECT_ID = ID.get(POType.Project, "4b3882d9-e886-4f08-9d0c-078ebda719b9");
  public static final String PROJECT_SHORT_NAME = "SYSCM";
  public static final ID<POType.Branch> BRANCH_ID = ID.get(POType.Branch,  "4961c615-3524-4196-90da-93c49d237009");      
  
  // Key of the system property holding the default snapshot of the given project.
  public static String getDefaultSnapshotForSystemContentProjectKey(ID<POType.Project> projectId) {
    return "DefaultSnapshotForSystemContentProject_" + ID.toExternalString(projectId);
  }
  
  /**
   * Stores snapshotId as the project's default unless the current default was created strictly
   * later. Equal creation times let the new snapshot replace the old one.
   */
  public static void setDefaultSnapshotForSystemContentProject(ID<POType.Project> projectId, ID<POType.Snapshot> snapshotId) throws AlraNoException {
      String key = getDefaultSnapshotForSystemContentProjectKey(projectId);
      String value = ID.toExternalString(snapshotId);
      
      // We do not want to ever replace an old snapshot with an even older one.  So get the currently-set snapshot.  If there
      // is one, and it's newer than the one just set, then don't change anything.
      
      String currentValue = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);      
      // When the stored value equals the new one, the snapshot lookups are skipped and the same
      // value is written again. Otherwise both snapshots are fetched by primary key so their
      // creation times can be compared.
      if (currentValue != null && !currentValue.equals(value)) {
          Snapshot currentSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(currentValue)));
          Snapshot newSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(value)));
          // Keeps the current default when it is newer than the new snapshot.
          if (currentSS.getOrigCreatedOn().after(newSS.getOrigCreatedOn())) {
              return;
          }            
      }
      
      CommonServicesDelegateFactory.getInstance().newInstance().setSystemProperty(key, value);
  }
  
  /**
   * Reads the default snapshot from the system property. Throws AlraNoException when the
   * property is unset, which happens before any default has been stored.
   */
  public static ID<POType.Snapshot> findDefaultSnapshotForSystemContentProject(ID<POType.Project> projectId, String projectShortName) throws AlraNoException {
    String key = getDefaultSnapshotForSystemContentProjectKey(projectId);
    String value = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
    
    if (value == null) {
        throw new AlraNoException("No default snapshot found for system project " + projectShortName + ".  Please ensure that system data has been imported.");
    }
    
    return POType.Snapshot.cast(ID.fromExternalString(value));
  }    
  
  /**
   * Shortcut for this class's own project ID and short name.
   */
  public static ID<POType.Snapshot> findDefaultSnapshotForSystemContentToolkit() throws AlraNoException {
     return findDefaultSnapshotForSystemContentProject(PROJECT_ID, PROJECT_SHORT_NAME);
  }
}
