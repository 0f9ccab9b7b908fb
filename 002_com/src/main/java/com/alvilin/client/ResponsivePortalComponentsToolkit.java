/*
 * Stores and reads the default snapshot of a system project in a system property, and caches the
 * visible link asset types. The setter and the finder both build the property key with
 * getDefaultSnapshotForSystemProjectKey, so they address the same entry. The setter replaces an
 * existing, different value only when the snapshot order from ToolkitBaseFactory allows it, or,
 * when that order cannot be read, when the creation dates allow it.
 * getDefaultVisibleLinkAssetTypes keeps its result in a static field, so after one call succeeds,
 * later calls return that same collection without querying again.
 */
package com.alvilin.client;

import com.ibm.ffdc.Manager;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ResponsivePortalComponentsToolkit
{
   private static final String CLASS_NAME = ResponsivePortalComponentsToolkit.class.getName();

   public static final ID<POType.Project> PROJECT_ID = ID.get(POType.Project, "2ddde068-f8bc-39f8-bbde-8331e7efd0e2");
   public static final String PROJECT_SHORT_NAME = "SYSRPC";
   
   public static final ID<POType.Branch> BRANCH_ID = ID.get(POType.Branch, "0798815e-0346-4ef4-8946-ab4301c9f340");

   /**
    * Null until getDefaultVisibleLinkAssetTypes completes. After that it holds the result for
    * good, which is an empty list if no descriptor was visible.
    */
   private static Collection<String> defaultLinkTypes = null;

   public static String getDefaultSnapshotForSystemProjectKey(ID<POType.Project> projectId)
   {
      // For a project whose external string is P, the key is
      // DefaultSnapshotForResponsivePortalComponentsProject_P.
      return "DefaultSnapshotForResponsivePortalComponentsProject_" + ID.toExternalString(projectId);
   }

   public static void setDefaultSnapshotForSystemProject(ID<POType.Project> projectId, ID<POType.Snapshot> snapshotId) throws AlraNoException
   {
      final String METHOD_NAME = "setDefaultSnapshotForSystemProject";
      String key = getDefaultSnapshotForSystemProjectKey(projectId);
      String value = ID.toExternalString(snapshotId);
      String currentValue = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
      // When no value is stored yet, or the stored value already equals the new one, every check
      // is skipped and the property is written at the end.
      if (currentValue != null && !currentValue.equals(value)) {
         boolean retry = false;
         ToolkitBaseFactory toolkitBaseFactory = ToolkitBaseFactory.getInstance();
         // If the factory is initialized and the index test below neither returns nor throws, the
         // date check is skipped and the new value is written.
         if (toolkitBaseFactory.isInitialized()) {
            try {
               // The order comes from this class's PROJECT_ID, whatever projectId argument was
               // passed.
               Map<String, String> snapshotToVersionMap = toolkitBaseFactory.getSnapshotToVersionMapByProjectId(ID.toExternalString(PROJECT_ID));
               ArrayList<String> aList = new ArrayList<String>(snapshotToVersionMap.keySet());
               // Positions follow the key set's iteration order, and indexOf gives -1 for an
               // absent id. With keys [S1, S2, S3], current S1 and new S2 give 0 and 1, so the
               // method returns and nothing changes. Current S2 and new S1 give 1 and 0, which
               // matches neither test, so S1 is written. A new id that is not in the keys gives -1
               // and the method returns.
               int currentSnapshotLocation = aList.indexOf(currentValue);
               int newSnapshotLocation = aList.indexOf(value);
               //If our current snapshot is the top, or our new snapshot is unknown,
               //get out, otherwise, set the property
               if ((currentSnapshotLocation == 0 && currentSnapshotLocation <= newSnapshotLocation) || newSnapshotLocation < 0 ) {
                  //Nothing to do here, just return
                  return;
               }
            } catch (Exception e) {
               retry = true;
               // The exception is logged through the FFDC manager and not rethrown, so control
               // goes on to the creation date comparison.
               Manager.Ffdc.log(e, ResponsivePortalComponentsToolkit.class, CLASS_NAME + "." + METHOD_NAME ,"164");
            }
         }
         //If the toolkitBaseFactory isn't initialized, or the lookup above failed,
         //fall back to comparing snapshot creation dates
         if (!toolkitBaseFactory.isInitialized() || (toolkitBaseFactory.isInitialized() && retry)) {
            //Get the currently existing snapshots and compare them
            Snapshot currentSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(currentValue)));
            // Both stored ids must resolve to snapshots. Only a current snapshot created strictly
            // later keeps its place; when the two dates are equal, the new value is written.
            Snapshot newSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(value)));
            //If our current one is newer, leave it in place
            if (currentSS.getOrigCreatedOn().after(newSS.getOrigCreatedOn()))
               return;
         }
      }
      //Set the system property
      CommonServicesDelegateFactory.getInstance().newInstance().setSystemProperty(key, value);   
   }

   public static ID<POType.Snapshot> findDefaultSnapshotForSystemProject(ID<POType.Project> projectId, String projectShortName)
         throws AlraNoException
   {
      String key = getDefaultSnapshotForSystemProjectKey(projectId);
      String value = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
      // An unset property becomes a checked error that names the short name. A set value is parsed
      // and cast to a snapshot id.
      if (value == null)
      {
         throw new AlraNoException("No default snapshot found for system project " + projectShortName
               + ".  Please ensure that system data has been imported.");
      }

      return POType.Snapshot.cast(ID.fromExternalString(value));
   }
   
   public static ID<POType.Snapshot> findDefaultSnapshotForSystemToolkit() throws AlraNoException{
      // Applies the lookup to this class's own project id and short name.
      return findDefaultSnapshotForSystemProject(PROJECT_ID, PROJECT_SHORT_NAME);
   }


   public static Collection<String> getDefaultVisibleLinkAssetTypes() throws AlraNoException
   {
      // The cache is written only after it is filled, so a failure part way leaves it unset and a
      // later call builds it again.
      if (defaultLinkTypes == null)
      {
         Collection<String> linkTypes = CollectionsFactory.newLinkedList();
         // The snapshot comes from SystemToolkit's default. Metadata is then read in a context for
         // the latest snapshot on that snapshot's branch.
         ID<POType.Snapshot> snapshotId = SystemToolkit.findDefaultSnapshotForSystemToolkit();
         Snapshot sysSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
         VersioningContext originalContext = VersioningContext.forLatestSnapshot(sysSnapshot.getBranchId());
         List<LinkAssetDescriptor> repoLinks = ClientServicesDelegateFactory.getInstance().newInstance().getAssetTypeMetadata(originalContext, null);
         for (LinkAssetDescriptor thisLink : repoLinks)
         {
            // Only visible descriptors add their identifier, and they keep the order of the
            // metadata list.
            if (thisLink.isVisible())
            {
               linkTypes.add(thisLink.getIdentifier());
            }
         }
         defaultLinkTypes = linkTypes;
      }
      return defaultLinkTypes;
   }
}
