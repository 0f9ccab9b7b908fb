/*
 * Stores and looks up, as a system property, the default snapshot id for the system responsive
 * coaches project, with one key per project id. The setter reads the stored value first and skips
 * the write when the incoming snapshot is judged older. It judges this from the newest-first
 * snapshot order in ToolkitBaseFactory when that order is available, and from the snapshots'
 * original creation times otherwise. The finder reads the same key back and parses it into a
 * snapshot id.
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

public class SystemResponsiveCoaches
{
   private static final String CLASS_NAME = SystemResponsiveCoaches.class.getName();

   public static final ID<POType.Project> PROJECT_ID                              = ID.get(POType.Project, "aa12f1cb-4661-3bd0-a351-45649d179885");
   public static final String             PROJECT_SHORT_NAME                      = "SYSRC";
   public static final ID<POType.Branch>  BRANCH_ID                               = ID.get(POType.Branch, "7e0d6e21-f74c-3542-9f77-1472b63c22f1");

   /**
    * Builds the key by appending the project's external id string to a fixed prefix; the setter
    * and the finder both go through this method, so they always read and write the same key.
    */
   public static String getDefaultSnapshotForSystemResponsiveCoachesProjectKey(ID<POType.Project> projectId)
   {
      return "DefaultSnapshotForSystemResponsiveCoachesProject_" + ID.toExternalString(projectId);
   }

   public static void setDefaultSnapshotForSystemResponsiveCoachesProject(ID<POType.Project> projectId,
                                                                          ID<POType.Snapshot> snapshotId) throws AlraNoException
   {
      final String METHOD_NAME = "setDefaultSnapshotForSystemResponsiveCoachesProject";
      String key = getDefaultSnapshotForSystemResponsiveCoachesProjectKey(projectId);
      String value = ID.toExternalString(snapshotId);
      String currentValue = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
      // When nothing is stored yet, or the same id is already stored, no ordering check runs and
      // the value is written straight away.
      if(currentValue != null && !currentValue.equals(value))
      {
          boolean retry = false;
          // required to resolve order of incoming snapshot
          ToolkitBaseFactory tkBaseFactory = ToolkitBaseFactory.getInstance();
          if(tkBaseFactory.isInitialized())
          {
              try
              {
                  // The order is looked up for PROJECT_ID, not the projectId argument; a null map
                  // throws on keySet and drops into the creation-time fallback.
                  Map<String, String> snapshotToVersionMap = tkBaseFactory.getSnapshotToVersionMapByProjectId(ID
                          .toExternalString(PROJECT_ID));
                  ArrayList<String> aList = new ArrayList<String>(snapshotToVersionMap.keySet());
                  int currentSnapshotLocation = aList.indexOf(currentValue);
                  int newSnapshotLocation = aList.indexOf(value);

                  // Keeps the stored value when it is the newest entry (index 0) and the new id is
                  // listed, or when the new id is not listed at all (index -1). With order
                  // [A,B,C]: current A, new B gives 0 and 1, so nothing is written; current B, new
                  // A gives 1 and 0, so A is written; current B, new C gives 1 and 2, so C is
                  // written too.
                  if((currentSnapshotLocation == 0 && currentSnapshotLocation <= newSnapshotLocation)
                          || (newSnapshotLocation < 0))
                  {
                      return;
                  }
              }
              catch (Exception ex)
              {
                  // predefined ordering failed, fall back to comparing creation times
                  retry = true;
                  Manager.Ffdc.log(ex, SystemResponsiveCoaches.class, CLASS_NAME + "." + METHOD_NAME, "158");
              }
          }
          // Runs only when no order was loaded or the lookup threw; if the lookup succeeded
          // without returning, the write below happens without comparing creation times.
          if(!tkBaseFactory.isInitialized() || (tkBaseFactory.isInitialized() && retry))
          {
              // no usable predefined ordering, compare the snapshots' original creation times
              Snapshot currentSS = SnapshotFactory.getInstance().findByPrimaryKey(
                      POType.Snapshot.cast(ID.fromExternalString(currentValue)));
              Snapshot newSS = SnapshotFactory.getInstance().findByPrimaryKey(
                      POType.Snapshot.cast(ID.fromExternalString(value)));
              // Keeps the stored value only when it was created strictly later; equal creation
              // times let the new value through.
              if(currentSS.getOrigCreatedOn().after(newSS.getOrigCreatedOn()))
              {
                  return;
              }
          }
      }
      CommonServicesDelegateFactory.getInstance().newInstance().setSystemProperty(key, value);
   }

   public static ID<POType.Snapshot> findDefaultSnapshotForSystemResponsiveCoachesProject(ID<POType.Project> projectId,
                                                                                          String projectShortName) throws AlraNoException
   {
      ID<POType.Snapshot> snapshotId = null;
      String key = getDefaultSnapshotForSystemResponsiveCoachesProjectKey(projectId);
      String value = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
      // A missing property returns null rather than throwing; only a stored value that fails to
      // parse raises AlraNoException, whose message names the short name passed in.
      if(value != null)
      {
         try
         {
            snapshotId = POType.Snapshot.cast(ID.fromExternalString(value));
         }
         catch(Exception e)
         {
            throw new AlraNoException("No default snapshot found for system project " + projectShortName
            + ".  Please ensure that system responsive coaches has been imported.");
         }
      }
      return snapshotId;
   }

   public static ID<POType.Snapshot> findDefaultSnapshotForSystemResponsiveCoachesToolkit() throws AlraNoException
   {
      // Uses the built-in project constants as the id and the name for the error message.
      return findDefaultSnapshotForSystemResponsiveCoachesProject(PROJECT_ID, PROJECT_SHORT_NAME);
   }
}
