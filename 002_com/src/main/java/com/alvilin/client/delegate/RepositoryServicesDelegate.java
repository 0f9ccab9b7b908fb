/*
 * Declares the client contract for repository work over projects, branches, snapshots, servers,
 * deployments, favorites, imports, exports and managed assets, with no implementation of its own.
 * Objects are addressed either by typed ID values or by a VersioningContext. Many copy, move,
 * import and dependency methods take a VersioningContext first, and several return one that fits
 * methods taking that type. The interface extends AbstractDelegate and carries a DelegateBean
 * annotation naming a JNDI constant, a remote interface and a generic call method.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.BPMSharedToolkitUsage;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.SharedToolKitUsage;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The version API for model such as TWComps, tw objects, assets, etc.
 */
@DelegateBean(jndiConstant="EJB_REPOSITORY_SERVICES",
remoteInterfaceName="com.alvilin.server.ejb.repositoryservices.RepositoryServices",
genericCallName="genericCall")
public interface RepositoryServicesDelegate extends AbstractDelegate
{
  /**
   * Every method declares AlraNoException, so callers must handle a checked failure even for
   * plain reads such as this one.
   */
  ID<POType.Repository> getRepositoryId() throws AlraNoException;

  /**
   * Returns a java.sql.Timestamp. The paired updateProcessInstancesCleanedOn takes no argument, so
   * the caller never supplies the new time.
   */
  Timestamp getProcessInstancesCleanedOn() throws AlraNoException;

  void updateProcessInstancesCleanedOn() throws AlraNoException;

  /**
   * A deployment is described by a VersioningContext, a target Server and a String-to-String
   * parameter map. deploySnapshotWithGovernance takes exactly the same arguments, so a call site
   * chooses between them only by method name.
   */
  Deployment deploySnapshot(VersioningContext vc, Server server, Map<String, String> deploymentParameters) throws AlraNoException;

  Deployment deploySnapshotWithGovernance(VersioningContext vc, Server server, Map<String, String> deploymentParameters) throws AlraNoException;

  /**
   * compareSnapshots and getChangeLists both return DiffResult. findCommonAncestor returns a
   * Snapshot that fits the nearestCommonAncestor argument of getChangeLists.
   */
  DiffResult compareSnapshots(Snapshot leftSnapshot, Snapshot rightSnapshot) throws AlraNoException;

  Snapshot findCommonAncestor(Snapshot left, Snapshot right) throws AlraNoException;

  /**
   * Both snapshot parameters have the type Snapshot, so swapping the ancestor and the snapshot to
   * merge compiles without error. Keep the ancestor second and the snapshot to merge last.
   */
  DiffResult getChangeLists(POType filter, Snapshot nearestCommonAncestor, Snapshot snapshotToMerge) throws AlraNoException;

  /**
   * Unlike both createNewBranch overloads, this one takes a Project instead of a VersioningContext
   * besides the name.
   */
  Branch createNewBaselessBranch(String name, Project project) throws AlraNoException;

  /**
   * The two createNewBranch overloads differ only by the description String, which the longer one
   * places between name and context.
   */
  Branch createNewBranch(String name, VersioningContext vc) throws AlraNoException;

  Branch createNewBranch(String name, String description, VersioningContext vc) throws AlraNoException;

  /**
   * The parameter named ID shares its name with the ID type. Both new values are Strings, so name
   * and description must be passed in that order.
   */
  Branch updateBranch(ID<POType.Branch> ID, String newName, String newDescription) throws AlraNoException;

  /**
   * Both branch listings cap their result with an int count. The final keyword on the next
   * method's parameter places no requirement on callers.
   */
  List<Branch> getLastCreatedBranches(int maximumResults) throws AlraNoException;

  List<Branch> getLastModifiedBranches(final int maximumResults) throws AlraNoException;

  /**
   * Favorites pair a typed user ID with a raw, untyped item ID, so an ID of any kind compiles
   * here. isFavorite and the two getFavorites overloads read the same pairing back.
   */
  void setFavorite(ID<POType.User> user, ID itemID, boolean makeFavorite) throws AlraNoException;

  boolean isFavorite(ID<POType.User> userID, ID itemID) throws AlraNoException;

  /**
   * This overload adds a List of raw item IDs after the user. The next overload takes only the
   * user.
   */
  List<UserFavorite> getFavorites(ID<POType.User> user, List<ID> itemIDs) throws AlraNoException;

  List<UserFavorite> getFavorites(ID<POType.User> user) throws AlraNoException;

  /**
   * archive and unArchive take a raw ID, while canArchive takes a Branch object. A caller holding
   * only an ID must obtain the Branch before it can ask canArchive.
   */
  void archive(ID itemID) throws AlraNoException;

  void unArchive(ID itemID) throws AlraNoException;

  boolean canArchive(Branch branch) throws AlraNoException;

  /**
   * The result is a List of ProcessAppDeployment from the data package, not the persistence
   * Deployment type that deploySnapshot returns.
   */
  List<ProcessAppDeployment> getProcessAppDeployments(ID<POType.Server> serverID) throws AlraNoException;

  /**
   * enableBranching and disableBranching form a pair on a project ID and return nothing. A caller
   * learns the outcome only through a thrown AlraNoException or a later read.
   */
  void enableBranching(ID<POType.Project> projectID) throws AlraNoException;

  void disableBranching(ID<POType.Project> projectID) throws AlraNoException;

  /**
   * Returns the Project and a Branch together in one Pair. The four Strings come first in the
   * order name, shortName, description, iconUUID, and swapping any two compiles.
   */
  Pair<Project, Branch> createNewProject(String name, String shortName, String description, String iconUUID, boolean createBaseBranch)
    throws AlraNoException;

  /**
   * canDeleteProject and hasProjectDependencies are boolean reads on the same project ID type that
   * deleteProject takes.
   */
  boolean canDeleteProject(ID<POType.Project> project) throws AlraNoException;

  boolean hasProjectDependencies(ID<POType.Project> projectId) throws AlraNoException;

  void deleteProject(ID<POType.Project> project) throws AlraNoException;

  /**
   * This form takes full Snapshot objects in a List and returns nothing. snapshotCleanupWithinTX
   * takes snapshot IDs in a Collection and returns a boolean.
   */
  void snapshotCleanup(ID<POType.Branch> branchId, List<Snapshot> snapshotsToDelete, long startSeqnum,
     long endSeqnum, String outputFile) throws AlraNoException;

  /**
   * The range is passed as two snapshot sequence numbers. Keep start before end when calling.
   */
  boolean snapshotCleanupWithinTX(ID<POType.Branch> branchId, Collection<ID<POType.Snapshot>> snapshotsToDelete,
     long startSeqnum, long endSeqnum, String outputFile) throws AlraNoException;

  /**
   * The three text values keep the order name, shortName, description, as in createNewProject. All
   * are Strings, so the compiler cannot catch a swap.
   */
  Project updateProject(ID<POType.Project> projectId, String name, String shortName, String description)
    throws AlraNoException;

  /**
   * Returns an int count for one branch ID.
   */
  int getBranchServerCount(ID<POType.Branch> branchId) throws AlraNoException;

  /**
   * Both maps are keyed by snapshot ID. deploymentCounts holds Long values and installationStatus holds
   * Integer values, so a key may appear in one map and not the other.
   */
  void updateDeploymentInfo(ID<POType.Server> serverId, Map<ID<POType.Snapshot>, Long> deploymentCounts, boolean addDeploymentsIfMissing, Map<ID<POType.Snapshot>, Integer> installationStatus)
    throws AlraNoException;

  /**
   * Overloads grow by appending serverVersion. The widest form also inserts available right after
   * offline, so two booleans sit side by side there.
   */
  Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port, String providerURL, String designatedUser, String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet)
    throws AlraNoException;

  /**
   * Identical to the first overload except for the trailing serverVersion String.
   */
  Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port, String providerURL, String designatedUser, String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet, String serverVersion)
    throws AlraNoException;

 /**
  * The order is offline, then available; swapping these adjacent booleans compiles
  * without error.
  */
 Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port, String providerURL, String designatedUser, String designatedPassword, boolean offline,boolean available, String processCenterInstallGroup, String capabilitySet, String serverVersion)
    throws AlraNoException;
  /**
   * Takes only a server ID and returns a Server, the same return type as registerServer and
   * changeServerStatus.
   */
  Server shutdownServer(ID<POType.Server> serverId) throws AlraNoException;

  /**
   * Two booleans in a row: the archived flag comes first and the historical-dependencies flag second.
   */
  List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(ID<POType.Branch> branchID, boolean archived,
      boolean getHistoricalDenpendenciesAsWell) throws AlraNoException;

  /**
   * Returns an ExportImportPackage, the type importPackage accepts. importPackage returns a
   * VersioningContext, as both importUploadedFile overloads do.
   */
  ExportImportPackage exportWithDependencies(VersioningContext vc) throws AlraNoException;

  /**
   * Both overloads take an uploaded file ID as a String. The second also takes the project name
   * and short name in that order.
   */
  VersioningContext importUploadedFile(String fileId) throws AlraNoException;

  VersioningContext importUploadedFile(String fileId, String projectName, String projectShortName) throws AlraNoException;

  VersioningContext importPackage(ExportImportPackage exportImportPackage, boolean createProjectOnDemand) throws AlraNoException;

  /**
   * Takes a List of AbstractRootPO and returns nothing, so a failure shows only as a thrown
   * AlraNoException.
   */
  void commitPOListFromImport(List<AbstractRootPO> poList)
      throws AlraNoException;

  boolean checkSystemDataAccess() throws AlraNoException;

  /**
   * addProjectDependency, updateProjectDependency and ignoreProjectDependencyUpdate each take the
   * VersioningContext first and a dependency snapshot ID last, and each returns a
   * ProjectDependency. The update and ignore forms also take the dependency's own ID in between.
   */
  ProjectDependency addProjectDependency(VersioningContext vc, ID<POType.Snapshot> dependencySnapshotId)
      throws AlraNoException;

  ProjectDependency updateProjectDependency(VersioningContext vc, ID<POType.ProjectDependency> projectDependencyID,
      ID<POType.Snapshot> dependencySnapshotId) throws AlraNoException;

  ImportResult importModel(VersioningContext vc, TWImportInfo importInfo)
      throws AlraNoException;
  
  /**
   * Takes a BranchCreationDetails from the server persistence package and a zip file ID String,
   * and returns a VersioningContext.
   */
  VersioningContext import60Model(BranchCreationDetails branchCreation, String zipFileId) throws AlraNoException;
  
  /**
   * importBPMN starts from BranchCreationDetails, while importBPMNIntoBranch takes an existing
   * branch ID. Both then take the same zip file ID, top-level process ID and options, and both
   * return BPMNImportResult.
   */
  BPMNImportResult importBPMN(BranchCreationDetails branchCreation, String zipFileId, String topLevelProcessId,
      BPMNImportOptions options) throws AlraNoException;

  BPMNImportResult importBPMNIntoBranch(ID<POType.Branch> id, String zipFileId, String topLevelProcessId, BPMNImportOptions options) throws AlraNoException;

  /**
   * Takes a snapshot ID, whereas exportWithDependencies takes a VersioningContext. Both return
   * ExportImportPackage.
   */
  ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotIDToExport) throws AlraNoException;
  
  ProjectDependency ignoreProjectDependencyUpdate(VersioningContext vc,
      ID<POType.ProjectDependency> projectDependencyID, ID<POType.Snapshot> dependencySnapshotId) throws AlraNoException;
      
  /**
   * Returns nothing and takes no snapshot ID, unlike the other dependency methods around it.
   */
  void removeProjectDependency(VersioningContext vc,
      ID<POType.ProjectDependency> projectDependencyID) throws AlraNoException;

  /**
   * createSnapshot, updateSnapshot and setSnapshotStatus each return a Snapshot. The name and
   * description Strings keep that order in the first two.
   */
  Snapshot createSnapshot(ID<POType.Branch> branchId, String snapshotName, String description) throws AlraNoException;

  Snapshot updateSnapshot(ID<POType.Snapshot> snapshotId, String name, String description) throws AlraNoException;

  Snapshot setSnapshotStatus(ID<POType.Snapshot> ID, String status) throws AlraNoException;

  /**
   * The snapshot is addressed by its container's and its own acronym here. The next overload takes
   * a typed ID; both also take the output file.
   */
  boolean deleteSnapshot(String containerAcronym, String containerSnapshotAcronym, String outputFile) throws AlraNoException;

  /**
   * Both deleteSnapshot overloads return boolean and take outputFile last.
   */
  boolean deleteSnapshot(ID<POType.Snapshot> snapshotId, String outputFile) throws AlraNoException;

  /**
   * revertItems and copyItemsToTip each take one context and a Collection of raw IDs and return a
   * VersioningContext.
   */
  VersioningContext revertItems(VersioningContext vcToItems, Collection<ID> ids) throws AlraNoException;

  VersioningContext copyItemsToTip(VersioningContext vcFromItems, Collection<ID> ids) throws AlraNoException;

  /**
   * Returns the same Pair of Project and Branch that createNewProject returns.
   */
  Pair<Project, Branch> cloneProject(VersioningContext vc) throws AlraNoException;
  
  /**
   * The order is context, projectName, projectShortName, isToolkit, ids. moveItemsToNewProject
   * uses that same order.
   */
  VersioningContext copyItemsToNewProject(VersioningContext vcFromItems, String projectName, String projectShortName,
      boolean isToolkit, Collection<ID> ids) throws AlraNoException;

  /**
   * All three arguments are snapshot IDs of one type, so the compiler does not check their order:
   * source before the move, destination before the move, then the created destination.
   */
  void undoMoveItems(ID<POType.Snapshot> srcSnapshotIdBeforeMove, ID<POType.Snapshot> destSnapshotIdBeforeMove, ID<POType.Snapshot> createdDestSnapshotId)
      throws AlraNoException;

  DependencyTree getDependencyTree(VersioningContext vcFromItems, Collection<ID> ids, boolean localResultsOnly)
      throws AlraNoException;

  /**
   * This form takes the target branch ID and a trailing overwrite flag. moveItemsToExistingProject
   * takes the target branch ID and no flag.
   */
  VersioningContext copyItemsToExistingProject(VersioningContext vcFromItems, ID<POType.Branch> targetBranchId, Collection<ID> ids,
      boolean overwrite) throws AlraNoException;

  /**
   * Takes no target branch or project, only the context and the IDs.
   */
  VersioningContext duplicateItemsWithinProject(VersioningContext vc, Collection<ID> ids)
      throws AlraNoException;

  VersioningContext moveItemsToNewProject(VersioningContext vc1ItemsFromTip, String projectName, String projectShortName, boolean isToolkit, Collection<ID> ids)
      throws AlraNoException;

  VersioningContext moveItemsToExistingProject(VersioningContext vc1ItemsFromTipCommon, ID<POType.Branch> targetBranchId, Collection<ID> ids) throws AlraNoException;

  <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(VersioningContext vc, Reference<T> typeReference)
      throws AlraNoException;

  /**
   * The local modification time is a raw long here, so the compiler cannot catch a value
   * of the wrong kind.
   */
  ManagedAsset createManagedAsset(VersioningContext vc, String originalPath, ManagedAsset.AssetType managedAssetType,
      String mimeType, String localPath, long localLastMod)
      throws AlraNoException;

  /**
   * Same as the overload above, with one extra trailing flag for documentation files.
   */
  ManagedAsset createManagedAsset(VersioningContext vc, String originalPath, ManagedAsset.AssetType managedAssetType,
      String mimeType, String localPath, long localLastMod, boolean isDocumentationFile)
      throws AlraNoException;

  /**
   * setAssetData takes the raw bytes and returns a TWUUID. getAssetData finds the asset by name
   * and type, not by a ManagedAsset object.
   */
  TWUUID setAssetData(VersioningContext vc, ManagedAsset mangeAssetToSetData, byte[] data)
      throws AlraNoException;

  ManagedAsset.AssetData getAssetData(VersioningContext vc, String assetName,
      ManagedAsset.AssetType managedAssetType) throws AlraNoException;

  /**
   * setDefaultWorkspace takes a branch ID, while setDefaultSnapshot takes a snapshot ID.
   */
  void setDefaultWorkspace(ID<POType.Branch> commonBranchId) throws AlraNoException;
  
  void setDefaultSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

  List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int limit) throws AlraNoException;
  /**
   * The time is a raw long, so any long value compiles here.
   */
  Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long time) throws AlraNoException;

  /**
   * limit comes first here but last in getLastNSnapshots and getSnapshotRange, so argument order
   * differs across these listing methods.
   */
  List<Snapshot> getValidSnapshotsForDashboards(int limit, ID<POType.Branch> branchId, ID<POType.TWProcess> processId) throws AlraNoException;
  /**
   * endSnapshotId and earlieast are both raw longs, so swapping them compiles without error.
   */
  List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long endSnapshotId, long earlieast) throws AlraNoException;
  /**
   * Each getLast...CacheUpdate method returns a long: per branch here, per toolkit flag for
   * projects, with no argument for snapshot deployments, and per server.
   */
  long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws AlraNoException;

  List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws AlraNoException;
  /**
   * Takes offset, then limit, both ints.
   */
  List<Snapshot> getSnapshotRange(ID<POType.Branch> branch, int offset, int limit) throws AlraNoException;
  /**
   * All three project listings take the toolkit flag. getProjectReadableBy also takes a user ID
   * first.
   */
  List<Project> getAllProjects(boolean getToolkits) throws AlraNoException;
  List<Project> getProjectReadableBy(ID<POType.User> user, boolean getToolkits) throws AlraNoException;
  List<Project> getAllReadableProjects(boolean getToolkits) throws AlraNoException;
  long getLastProjectCacheUpdate(boolean toolkits) throws AlraNoException;

  long getLastSnapshotDeploymentCacheUpdate() throws AlraNoException;

  List<Deployment> getDeployments(ID<POType.Snapshot> snapshotId) throws AlraNoException;
  long getLastServerDeploymentCacheUpdate(ID<POType.Server> serverId) throws AlraNoException;

  /**
   * The installed snapshot is given by its ID, the same as in the two report methods that follow.
   */
  void performInstallationAndMigration(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> instructions,
      ExportImportPackage exportImportPackage, InstallationStatus status) throws AlraNoException;

  /**
   * Both report methods take only the snapshot ID and return nothing.
   */
  void reportInstallationComplete(ID<POType.Snapshot> snapshotId) throws AlraNoException;

  void reportInstallationFailedWithPALError(ID<POType.Snapshot> snapshotId) throws AlraNoException;

  /**
   * Returns an InstallationPackage, a different type from the ExportImportPackage that
   * performInstallationAndMigration takes.
   */
  InstallationPackage exportWithMigrationInstruction(VersioningContext localCopy,
      Map<String,String> deploymentParameters) throws AlraNoException;

  /**
   * Takes the installed snapshot ID, then the server ID. checkDeploymentPackageExist takes the
   * same two types in the same order.
   */
  DeploymentPackageData retrieveDeploymentPackage(ID<POType.Snapshot> installedSnapshotId, ID<POType.Server> serverId)
      throws AlraNoException;

  /**
   * makeImmutable with makeMutable, and enableSharing with disableSharing, form two pairs on a
   * project ID, and each returns nothing.
   */
  void makeImmutable(ID<POType.Project> projectId) throws AlraNoException;
  void makeMutable(ID<POType.Project> projectId) throws AlraNoException;
  void enableSharing(ID<POType.Project> projectId) throws AlraNoException;
  void disableSharing(ID<POType.Project> projectId) throws AlraNoException;
  /**
   * Takes a project name String and returns a String.
   */
  String makeShortNameFromProjectName(String name) throws AlraNoException;
  /**
   * Tags are passed as a single String for both projects and snapshots.
   */
  Project updateProjectTags(ID<POType.Project> projectId, String projectTags) throws AlraNoException;
  Snapshot updateSnapshotTags(ID<POType.Snapshot> snapshotId, String snapshotTags) throws AlraNoException;

  /**
   * destTipSeqNum is a raw long (a sequence number) while both contexts are full VersioningContext objects.
   */
  VersioningContext cloneItemsToTip(VersioningContext srcContext, VersioningContext destContext,
      Collection<ID> ids, long destTipSeqNum) throws AlraNoException;

  void mergeSharedToolkitUsages(List<SharedToolKitUsage> sharedToolKitUsages) throws AlraNoException;
  /**
   * Takes a branch name String, whereas getAllNamedSnapshots takes a typed branch ID.
   */
  List<Snapshot> getAllSnapshots(String branchName) throws AlraNoException;
  /**
   * Returns BPMSharedToolkitUsage from the client package, not the persistence SharedToolKitUsage
   * that mergeSharedToolkitUsages takes.
   */
  List<BPMSharedToolkitUsage> getWhereUsed(ID<POType.Snapshot> toolkitSnapshotId) throws AlraNoException;

  /**
   * offline and compatible are adjacent booleans; keep their order.
   */
  Server changeServerStatus(ID<POType.Server> serverID,  boolean offline, boolean compatible)  throws AlraNoException;

  /**
   * deleteSystemApp and fixExistingBPDInstances both take a branch ID, then a snapshot ID.
   */
  void deleteSystemApp(ID<POType.Branch> paBranch, ID<POType.Snapshot> paSnapshot) throws AlraNoException;

  void fixExistingBPDInstances(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId) throws AlraNoException;

  /**
   * Takes a List of Snapshot and returns a List of Snapshot.
   */
  List<Snapshot> getSnapshotsWithoutDependentPA(List<Snapshot> snapshots) throws AlraNoException;

  boolean checkDeploymentPackageExist(ID<POType.Snapshot> snapshotID, ID<POType.Server> serverId) throws AlraNoException;

  /**
   * Takes no arguments and returns nothing.
   */
  void cleanSomeUnnammedSnapshots() throws AlraNoException;
  /**
   * Takes the same context and project dependency ID pair as removeProjectDependency, and returns
   * a boolean.
   */
  boolean hasContributions(VersioningContext vc,
      ID<POType.ProjectDependency> projectDependencyID) throws AlraNoException;
  
  /**
   * Same parameters as getToolkitSnapshots, minus the trailing historical-dependencies flag.
   */
  List<SnapshotWithDependentProjectsTO> getToolkitSnapshotsWithoutDependency(ID<POType.Branch> branchID,
                                                                             boolean archived) throws AlraNoException;
  /**
   * getHistoricalDenpendenciesAsWell asks for historical dependencies too. It is a Set, so each project appears at most
   * once.
   */
  Set<Project> getToolkitSnapshotDependencies(ID<POType.Snapshot> snapshotId, boolean getHistoricalDenpendenciesAsWell)
      throws AlraNoException; 
  
  /** The number of named snapshots; archived ones only when includeArchived. */
  int getNamedSnapshotsCount(boolean includeArchived) throws AlraNoException;

  /** The number of unnamed snapshots. */
  long getUnnamedSnapshotsCount() throws AlraNoException;

}
