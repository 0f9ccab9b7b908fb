/*
 * Stores and reads in a system property the default snapshot of the system BPM UI toolkit project.
 * The setter and the finder share the key built by
 * getDefaultSnapshotForSystemBPMUIToolkitProjectKey. The setter keeps an existing, different value
 * when the snapshot order from ToolkitBaseFactory says so, or, if that order cannot be read, when
 * the stored snapshot was created later. The finder gives null rather than an error when nothing
 * is stored.
 */
package com.alvilin.client;

import com.ibm.ffdc.Manager;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Map;

public class SystemBPMUIToolkit
{
   private static final String CLASS_NAME = SystemBPMUIToolkit.class.getName();

   public static final ID<POType.Project> PROJECT_ID = ID.get(POType.Project, "ec5973da-aebe-40f6-aa02-a77962288f52");
   public static final String PROJECT_SHORT_NAME = "SYSBPMUI";
   
   public static final ID<POType.Branch> BRANCH_ID = ID.get(POType.Branch, "83ee2bb2-72b4-4a4d-b8ae-37ecd983c05e");

   public static String getDefaultSnapshotForSystemBPMUIToolkitProjectKey(ID<POType.Project> projectId)
   {
      // For a project whose external string is P, the key is
      // DefaultSnapshotForSystemBPMUIToolitProject_P, spelled exactly as written here; the setter
      // and the finder must both use this method to match.
      return "DefaultSnapshotForSystemBPMUIToolitProject_" + ID.toExternalString(projectId);
   }

   public static void setDefaultSnapshotForSystemBPMUIToolkitProject(ID<POType.Project> projectId,
         ID<POType.Snapshot> snapshotId) throws AlraNoException
   {
      final String METHOD_NAME = "setDefaultSnapshotForSystemBPMUIToolkitProject";
      String key = getDefaultSnapshotForSystemBPMUIToolkitProjectKey(projectId);
      String value = ID.toExternalString(snapshotId);
      String currentValue = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
      // When the property is unset, or already equals the new value, the method goes straight to
      // the write.
      if (currentValue != null && !currentValue.equals(value)) {
         boolean retry = false;
         ToolkitBaseFactory toolkitBaseFactory = ToolkitBaseFactory.getInstance();
         if (toolkitBaseFactory.isInitialized()) {
            try {
               // The snapshot map is looked up by this class's PROJECT_ID, whatever projectId is
               // passed in.
               Map<String, String> snapshotToVersionMap = toolkitBaseFactory.getSnapshotToVersionMapByProjectId(ID.toExternalString(PROJECT_ID));
               ArrayList<String> aList = new ArrayList<String>(snapshotToVersionMap.keySet());
               // Positions follow the map's key iteration order. With keys [A, B], current A and
               // new B give 0 and 1 and the method returns. Current B and new A give 1 and 0, so A
               // is written, and with no exception the date check below is skipped.
               int currentSnapshotLocation = aList.indexOf(currentValue);
               int newSnapshotLocation = aList.indexOf(value);
               //If our current snapshot is the top, or our new snapshot is unknown,
               //get out, otherwise, set the property
               if ((currentSnapshotLocation == 0 && currentSnapshotLocation <= newSnapshotLocation) || newSnapshotLocation < 0 ) {
                  //Nothing to do here, just return
                  return;
               }
            } catch (Exception e) {
               // This flag sends control to the date comparison below in place of the index test;
               // the exception is logged and not rethrown.
               retry = true;
               Manager.Ffdc.log(e, SystemBPMUIToolkit.class, CLASS_NAME + "." + METHOD_NAME ,"158");
            }
         }
         //If the toolkitBaseFactory isn't initialized, or the lookup above failed,
         //fall back to comparing snapshot creation dates
         if (!toolkitBaseFactory.isInitialized() || (toolkitBaseFactory.isInitialized() && retry)) {
            //Get the currently existing snapshots and compare them
            Snapshot currentSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(currentValue)));
            // The current value survives only if its snapshot was created strictly after the new
            // one; equal dates let the new value through.
            Snapshot newSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(value)));
            //If our current one is newer, leave it in place
            if (currentSS.getOrigCreatedOn().after(newSS.getOrigCreatedOn()))
               return;
         }
      }
      CommonServicesDelegateFactory.getInstance().newInstance().setSystemProperty(key, value);   
   }

   public static ID<POType.Snapshot> findDefaultSnapshotForSystemBPMUIToolkitProject(ID<POType.Project> projectId,
         String projectShortName)
         throws AlraNoException
   {
      // This stays null when the property is unset, so callers receive null, not an exception, in
      // that case.
      ID<POType.Snapshot> snapshotId = null;

      String key = getDefaultSnapshotForSystemBPMUIToolkitProjectKey(projectId);
      String value = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);

      if (value != null)
      {
         try
         {
            snapshotId = POType.Snapshot.cast(ID.fromExternalString(value));
         }
         catch (Exception e)
         {
            // Only a stored value that fails to parse or cast raises this error, and the
            // underlying exception is not attached.
            throw new AlraNoException("No default snapshot found for system project " + projectShortName
               + ".  Please ensure that system bpm ui toolkit has been imported.");
         }
      }
      return snapshotId;
   }
   
   public static ID<POType.Snapshot> findDefaultSnapshotForSystemBPMUIToolkit() throws AlraNoException{
      // Applies the lookup to this class's own project id and short name.
      return findDefaultSnapshotForSystemBPMUIToolkitProject(PROJECT_ID, PROJECT_SHORT_NAME);
   }
}
