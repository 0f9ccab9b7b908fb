/*
 * Stores and reads in a system property the default snapshot of the governance system project, and
 * caches the visible link asset types. Both the setter and the finder build the key with
 * getDefaultSnapshotForSystemProjectKey. Before the setter overwrites a different stored value, it
 * consults the snapshot order kept by ToolkitBaseFactory, and falls back to snapshot creation
 * dates when that order is not available. getDefaultVisibleLinkAssetTypes fills a static field
 * once, and later calls return it as is.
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

public class SystemGovernance
{
   private static final String CLASS_NAME = SystemGovernance.class.getName();

   public static final ID<POType.Project> PROJECT_ID = ID.get(POType.Project, "dbecd816-afed-47b0-ba92-c13256fcb566");
   public static final String PROJECT_SHORT_NAME = "TWSYSG";
   
   public static final ID<POType.Branch> BRANCH_ID = ID.get(POType.Branch, "f757be35-ebca-4e58-a85c-6b34f3c15149");

   /**
    * Null until getDefaultVisibleLinkAssetTypes finishes once. After that every call returns this
    * same collection, even when it is empty.
    */
   private static Collection<String> defaultLinkTypes = null;

   public static String getDefaultSnapshotForSystemProjectKey(ID<POType.Project> projectId)
   {
      // For a project whose external string is P, the key is DefaultSnapshotForSystemProject_P.
      return "DefaultSnapshotForSystemProject_" + ID.toExternalString(projectId);
   }

   public static void setDefaultSnapshotForSystemProject(ID<POType.Project> projectId, ID<POType.Snapshot> snapshotId) throws AlraNoException
   {
      final String METHOD_NAME = "setDefaultSnapshotForSystemProject";
      String key = getDefaultSnapshotForSystemProjectKey(projectId);
      String value = ID.toExternalString(snapshotId);
      
      String currentValue = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
      // An unset property, or one equal to the new value, skips both comparisons and is written
      // directly.
      if (currentValue != null && !currentValue.equals(value)) {
         boolean retry = false;
         ToolkitBaseFactory toolkitBaseFactory = ToolkitBaseFactory.getInstance();
         // When the factory is initialized and the index test falls through without an exception,
         // no date check runs and the new value is written.
         if (toolkitBaseFactory.isInitialized()) {
            try {
               // The order is taken for this class's PROJECT_ID, not for the projectId argument.
               Map<String, String> snapshotToVersionMap = toolkitBaseFactory.getSnapshotToVersionMapByProjectId(ID.toExternalString(PROJECT_ID));
               ArrayList<String> aList = new ArrayList<String>(snapshotToVersionMap.keySet());
               // Positions come from the key set's iteration order, and an absent id gives -1.
               // With keys [X, Y, Z], current X and new Z give 0 and 2, so the method returns.
               // Current Z and new Y give 2 and 1, so Y is written. An unknown new id returns
               // without writing.
               int currentSnapshotLocation = aList.indexOf(currentValue);
               int newSnapshotLocation = aList.indexOf(value);
               //If our current snapshot is the top, or our new snapshot is unknown,
               //get out, otherwise, set the property
               if ((currentSnapshotLocation == 0 && currentSnapshotLocation <= newSnapshotLocation) || newSnapshotLocation < 0 ) {
                  //Nothing to do here, just return
                  return;
               }
            } catch (Exception e) {
               // Any exception from the map lookup or the index search sets this flag, so the date
               // comparison runs next; the exception is logged and not rethrown.
               retry = true;
               Manager.Ffdc.log(e, SystemGovernance.class, CLASS_NAME + "." + METHOD_NAME ,"159");
            }
         }
         //If the toolkitBaseFactory isn't initialized, or the lookup above failed,
         //fall back to comparing snapshot creation dates
         if (!toolkitBaseFactory.isInitialized() || (toolkitBaseFactory.isInitialized() && retry)) {
            //Get the currently existing snapshots and compare them
            Snapshot currentSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(currentValue)));
            // Both stored ids must resolve to snapshots. The existing value stays only when its
            // snapshot was created strictly after the new one, so equal dates lead to the write.
            Snapshot newSS = SnapshotFactory.getInstance().findByPrimaryKey(POType.Snapshot.cast(ID.fromExternalString(value)));
            //If our current one is newer, leave it in place
            if (currentSS.getOrigCreatedOn().after(newSS.getOrigCreatedOn()))
               return;
         }
      }
      CommonServicesDelegateFactory.getInstance().newInstance().setSystemProperty(key, value);   
   }

   public static ID<POType.Snapshot> findDefaultSnapshotForSystemProject(ID<POType.Project> projectId, String projectShortName)
         throws AlraNoException
   {
      String key = getDefaultSnapshotForSystemProjectKey(projectId);
      String value = CommonServicesDelegateFactory.getInstance().newInstance().getSystemProperty(key);
      // An unset property is reported as a checked error that names the short name. Otherwise the
      // stored string is parsed and cast to a snapshot id.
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
      if (defaultLinkTypes == null)
      {
         // Filled locally and cached only once loading completes.
         Collection<String> loadedLinkTypes = CollectionsFactory.newLinkedList();
         // The system snapshot is resolved through SystemToolkit's default. Its branch then gives
         // the latest snapshot context used for the metadata query.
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
               loadedLinkTypes.add(thisLink.getIdentifier());
            }
         }
         defaultLinkTypes = loadedLinkTypes;
      }
      return defaultLinkTypes;
   }
}
