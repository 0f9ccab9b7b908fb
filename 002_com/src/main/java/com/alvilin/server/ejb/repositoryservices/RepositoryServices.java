/*
 * Declares, without implementing, the remote contract for a repository bean: project, branch and
 * snapshot lifecycle, item copy and move, import and export, deployment tracking and server
 * registration. Most calls identify objects by ID values typed with a POType marker, so passing a
 * branch ID where a snapshot ID is expected fails to compile, but parameters declared as raw ID
 * accept any kind. Many item operations take a VersioningContext and return a new one, which the
 * caller uses for its next call. Arguments and results cross an RMI boundary, so they must be
 * serializable or remote types, and every call can fail with RemoteException.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.BPMSharedToolkitUsage;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.SharedToolKitUsage;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface for repository-wide operations on projects, branches, snapshots, servers,
 * imports and exports. Because it extends EJBObject, every method can throw RemoteException in
 * addition to AlraNoException, which appears twice in each throws clause; the repeat has no
 * effect in Java.
 */
public interface RepositoryServices extends EJBObject
{
   /**
    * Takes no arguments, so which repository is meant is decided by the bean.
    */
   public ID<POType.Repository> getRepositoryId() throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns a java.sql.Timestamp rather than a java.util.Date.
    */
   public java.sql.Timestamp getProcessInstancesCleanedOn() throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes no value, so the stored time is chosen by the bean, not the caller.
    */
   public void updateProcessInstancesCleanedOn() throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The map carries free-form String pairs, so the compiler does not check its keys or values.
    */
   public com.alvilin.client.persistence.Deployment deploySnapshot(
           final com.alvilin.client.persistence.common.versioning.VersioningContext vc,
           final com.alvilin.client.persistence.Server server,
           final java.util.Map<String, java.lang.String> parameters) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Has the same parameter shapes as deploySnapshot, but with imported rather than fully
    * qualified type names.
    */
   public Deployment deploySnapshotWithGovernance(
           VersioningContext context,
           Server server,
           Map<String, String> parameters) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Both arguments have the same type, so swapping them compiles; a swap may change how the
    * DiffResult reads.
    */
   public com.alvilin.client.persistence.common.diff.DiffResult compareSnapshots(
           com.alvilin.client.persistence.Snapshot firstSnapshot,
           com.alvilin.client.persistence.Snapshot secondSnapshot) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns a Snapshot rather than an ID, so the caller gets the full object in one remote call.
    */
   public com.alvilin.client.persistence.Snapshot findCommonAncestor(
           com.alvilin.client.persistence.Snapshot firstSnapshot,
           com.alvilin.client.persistence.Snapshot secondSnapshot) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns the same DiffResult type as compareSnapshots but adds a POType argument, which
    * narrows the comparison to one kind of object.
    */
   public com.alvilin.client.persistence.common.diff.DiffResult getChangeLists(
           com.alvilin.client.persistence.common.POType poType,
           com.alvilin.client.persistence.Snapshot leftSnapshot,
           com.alvilin.client.persistence.Snapshot rightSnapshot) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * Takes a Project, not a VersioningContext, so no source snapshot or branch is passed for the
    * new branch to start from.
    */
   public com.alvilin.client.persistence.Branch createNewBaselessBranch(final java.lang.String branchName,
                                                                                 final com.alvilin.client.persistence.Project project) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Two overloads that differ only in whether a description is passed.
    */
   public com.alvilin.client.persistence.Branch createNewBranch(
           final java.lang.String branchName,
           final com.alvilin.client.persistence.common.versioning.VersioningContext vc) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The name and the description are adjacent Strings, so passing them in the wrong order
    * compiles.
    */
   public com.alvilin.client.persistence.Branch createNewBranch(final java.lang.String branchName,
                                                                         final String description,
                                                                         final com.alvilin.client.persistence.common.versioning.VersioningContext vc) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Both Strings are adjacent after the typed ID; keep the name before the description.
    */
   public Branch updateBranch(ID<POType.Branch> id, String branchName, String description) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * The suppression keys are inspection names, not javac warnings; javac ignores unknown keys, so
    * these have no effect on compilation.
    */
   @SuppressWarnings({"TypeMayBeWeakened", "GenericWildcard"})
   List<Branch> getLastCreatedBranches(int noBranches) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * noBranches is an int count, like getLastCreatedBranches; the two methods differ only in which
    * timestamp orders the result.
    */
   @SuppressWarnings({"TypeMayBeWeakened", "GenericWildcard"})
   List<Branch> getLastModifiedBranches(int noBranches) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * favoriteId is a raw ID, so IDs of any POType compile here; isFavorite decides whether the
    * mark is set or cleared.
    */
   public void setFavorite(final ID<POType.User> userId, final ID favoriteId, final boolean isFavorite) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Uses the same raw favoriteId as setFavorite, so the same ID value must be passed to both
    * calls.
    */
   public boolean isFavorite(final ID<POType.User> userId, final ID favoriteId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * filterByIds is a raw List<ID>; the other overload takes no filter.
    */
   @SuppressWarnings({"GenericWildcard", "TypeMayBeWeakened"})
   public List<UserFavorite> getFavorites(final ID<POType.User> userId, final List<ID> filterByIds) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Same as the overload above but without the filter list.
    */
   @SuppressWarnings({"GenericWildcard", "TypeMayBeWeakened"})
   public List<UserFavorite> getFavorites(final ID<POType.User> userId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes a raw ID, so the compiler accepts branch, snapshot or any other ID type.
    */
   public void archive(ID branchOrSnapshotId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Mirrors archive with the same raw ID parameter.
    */
   public void unArchive(ID branchOrSnapshotId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes a Branch object, not an ID, unlike archive and unArchive.
    */
   public boolean canArchive(Branch branch) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * filterByServerId narrows the result to one server.
    */
   public List<ProcessAppDeployment> getProcessAppDeployments(ID<POType.Server> filterByServerId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Paired with disableBranching; each flips one per-project setting and returns nothing.
    */
   public void enableBranching(final ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes the same project ID type as enableBranching.
    */
   public void disableBranching(final ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns both the new Project and a Branch in one Pair, so a single remote call yields both
    * objects. projectName, shortName, reasonMessage and revisionTag are four adjacent Strings,
    * which the compiler cannot tell apart.
    */
   public Pair<Project, Branch> createNewProject(
           java.lang.String projectName,
           java.lang.String shortName,
           java.lang.String reasonMessage,
           String revisionTag,
           boolean incrementProjectVersion) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns a boolean only. Nothing in the signature makes deleteProject depend on it, so
    * checking first is up to the caller.
    */
   public boolean canDeleteProject(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Another boolean-only check on the same project ID type used by deleteProject.
    */
   public boolean hasProjectDependencies(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns nothing, so failure shows only as an exception.
    */
   public void deleteProject(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * ssListToCall are the snapshots to clean up; startSeqnum and endSeqnum are snapshot sequence
    * numbers, and outputFile is the name of an output file.
    */
   @SuppressWarnings({"GenericWildcard"})
   public void snapshotCleanup(final ID<POType.Branch> branchId,
                               final List<Snapshot> ssListToCall,
                               final long startSeqnum,
                               final long endSeqnum,
                               final String outputFile) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Works like snapshotCleanup but takes snapshot IDs instead of Snapshot objects. The boolean
    * result reports the outcome of the cleanup.
    */
   public boolean snapshotCleanupWithinTX(final ID<POType.Branch> branchId,
                                          final Collection<ID<POType.Snapshot>> snapshotIdList,
                                          final long startSeqnum,
                                          final long endSeqnum,
                                          final String outputFile) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Three adjacent Strings follow the ID; their order is name, short name, then description.
    */
   public Project updateProject(ID<POType.Project> id, String projectName, String shortName, String description) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns an int count for one branch.
    */
   public int getBranchServerCount(ID<POType.Branch> branchId) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * The two maps are keyed by snapshot ID: deploymentCounts holds Long values and
    * installationStatus holds Integer values.
    */
   public void updateDeploymentInfo(ID<POType.Server> serverId,
                                    Map<ID<POType.Snapshot>, Long> deploymentCounts,
                                    boolean addDeploymentsIfMissing,
                                    Map<ID<POType.Snapshot>, Integer> installationStatus) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Registers the given server in the repository.
    */
   public Server registerServer(ID<POType.Server> serverId,
                                String name,
                                String description,
                                String type,
                                String address,
                                String port,
                                String providerURL,
                                String designatedUser,
                                String designatedPassword,
                                boolean offline,
                                String processCenterInstallGroup,
                                String capabilitySet) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Registers the given server in the repository.
    */
   public Server registerServer(ID<POType.Server> serverId,
                                String name,
                                String description,
                                String type,
                                String address,
                                String port,
                                String providerURL,
                                String designatedUser,
                                String designatedPassword,
                                boolean offline,
                                String processCenterInstallGroup,
                                String capabilitySet,
                                String serverVersion) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Registers the given server in the repository.
    */
   public Server registerServer(ID<POType.Server> serverId,
                                String name,
                                String description,
                                String type,
                                String address,
                                String port,
                                String providerURL,
                                String designatedUser,
                                String designatedPassword,
                                boolean offline,
                                boolean available,
                                String processCenterInstallGroup,
                                String capabilitySet,
                                String serverVersion
   ) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns the updated Server rather than void.
    */
   public Server shutdownServer(ID<POType.Server> serverId) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * The throws clause lists its exceptions in a different order from most methods here; the order
    * has no effect. The two booleans are adjacent, so swapping them compiles.
    */
   public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(
           final ID<POType.Branch> branchId, boolean archived, boolean getHistoricalDenpendenciesAsWell) throws
           AlraNoException, AlraNoException, RemoteException;

   /**
    * Its result type is the same one importPackage accepts.
    */
   public com.alvilin.expimp.pack.ExportImportPackage exportWithDependencies(final com.alvilin.client.persistence.common.versioning.VersioningContext vc) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes only a file name; the overload below also sets a new project name and short name.
    */
   public com.alvilin.client.persistence.common.versioning.VersioningContext importUploadedFile(final java.lang.String filename) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The three Strings are adjacent, in the order file name, project name, short name.
    */
   public com.alvilin.client.persistence.common.versioning.VersioningContext importUploadedFile(final java.lang.String filename,
                                                                                                        final java.lang.String newProjectName,
                                                                                                        final java.lang.String newProjectShortName) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * overwriteExistingCIs decides how items that already exist are handled. The returned
    * VersioningContext locates the imported content.
    */
   public com.alvilin.client.persistence.common.versioning.VersioningContext importPackage(final com.alvilin.expimp.pack.ExportImportPackage importPackage, final boolean overwriteExistingCIs) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes a list of AbstractRootPO values, a different shape from the package-based imports
    * above.
    */
   public void commitPOListFromImport(final java.util.List<com.alvilin.client.persistence.common.AbstractRootPO> poList) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes no arguments and reports access as a boolean.
    */
   public boolean checkSystemDataAccess() throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The target is a snapshot ID; the returned ProjectDependency carries the ID that the update,
    * ignore and remove calls take.
    */
   public com.alvilin.client.persistence.ProjectDependency addProjectDependency(
           final com.alvilin.client.persistence.common.versioning.VersioningContext vc,
           final ID<POType.Snapshot> target) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes both the dependency ID and a new target snapshot, alongside the context.
    */
   public com.alvilin.client.persistence.ProjectDependency updateProjectDependency(
           final com.alvilin.client.persistence.common.versioning.VersioningContext vc,
           final ID<POType.ProjectDependency> projectDependencyId, final ID<POType.Snapshot> target) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns an ImportResult rather than a VersioningContext, unlike the package imports above.
    */
   public ImportResult importModel(
           final com.alvilin.client.persistence.common.versioning.VersioningContext vc,
           final TWImportInfo importInfo) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes BranchCreationDetails with a file name and returns the context of the imported content.
    */
   public VersioningContext import60Model(final BranchCreationDetails branchCreationDetails,
                                          final String fileName) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes BranchCreationDetails plus a branch name. bpmnFileUUID is a plain String, so any text
    * compiles there.
    */
   public BPMNImportResult importBPMN(final BranchCreationDetails branchCreationDetails,
                                      final String branchName,
                                      final String bpmnFileUUID,
                                      final BPMNImportOptions importOptions) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Same as importBPMN, but it targets an existing branch by ID instead of taking
    * BranchCreationDetails.
    */
   public BPMNImportResult importBPMNIntoBranch(final ID<POType.Branch> branchId,
                                                final String importIntoBranchName,
                                                final String bpmnFileUUID,
                                                final BPMNImportOptions importOptions) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Exports by snapshot ID and returns the same package type as exportWithDependencies.
    */
   public com.alvilin.expimp.pack.ExportImportPackage exportBPMN(final ID<POType.Snapshot> snapshotId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Same parameter shapes as updateProjectDependency but named to skip the update.
    */
   public com.alvilin.client.persistence.ProjectDependency ignoreProjectDependencyUpdate(
           com.alvilin.client.persistence.common.versioning.VersioningContext vc,
           ID<POType.ProjectDependency> projectDependencyId, ID<POType.Snapshot> target
   ) throws AlraNoException, AlraNoException, RemoteException;

   /**
    * Needs only the context and the dependency ID; no target snapshot.
    */
   public void removeProjectDependency(VersioningContext versioningContext,
                                       final ID<POType.ProjectDependency> projectDependencyId
   ) throws AlraNoException, AlraNoException, RemoteException;

   /**
    * Creates the snapshot under a branch ID. The name and description are adjacent Strings.
    */
   public com.alvilin.client.persistence.Snapshot createSnapshot(final ID<POType.Branch> branchId, final java.lang.String snapshotName,
                                                                          final java.lang.String snapshotDescription) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Same shape as createSnapshot, but keyed by the snapshot's own ID.
    */
   public com.alvilin.client.persistence.Snapshot updateSnapshot(final ID<POType.Snapshot> snapshotId, final java.lang.String snapshotName,
                                                                          final java.lang.String snapshotDescription) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The status is a plain String, so its values are not checked by the compiler.
    */
   public com.alvilin.client.persistence.Snapshot setSnapshotStatus(ID<POType.Snapshot> snapshotId, String snapshotStatus) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Overload that identifies the snapshot by the acronyms of its project and of the snapshot, and
    * takes an output file name. The boolean result reports the outcome of the delete.
    */
   public boolean deleteSnapshot(
           String containerAcronym, String containerSnapshotAcronym, String outputFile) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Overload that identifies the snapshot by typed ID and takes an output file name.
    */
   public boolean deleteSnapshot(final ID<POType.Snapshot> snapshotId, String outputFile) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * items is a raw Collection<ID>, so IDs of any type compile. The returned context reflects the
    * revert.
    */
   public VersioningContext revertItems(final VersioningContext vc, final Collection<ID> items) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Same shapes as revertItems, with a different operation on the same items.
    */
   public VersioningContext copyItemsToTip(final VersioningContext vc, final Collection<ID> items) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Returns the same Pair<Project, Branch> shape as createNewProject.
    */
   public Pair<Project, Branch> cloneProject(VersioningContext srcContext) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * isToolkit says whether the new project is a toolkit.
    */
   public VersioningContext copyItemsToNewProject(VersioningContext srcContext,
                                                  String name,
                                                  String shortName,
                                                  boolean isToolkit,
                                                  Collection<ID> items) throws AlraNoException, AlraNoException, RemoteException;

   /**
    * Takes the source and destination snapshot IDs from before the move and the ID of the
    * destination snapshot the move created. They are all the same type, so passing them in the
    * wrong order still compiles.
    */
   public void undoMoveItems(final ID<POType.Snapshot>srcSnapshotIdBeforeMove,
                             final ID<POType.Snapshot>destSnapshotIdBeforeMove,
                             final ID<POType.Snapshot>createdDestSnapshotId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * localResultsOnly limits the tree; items is a raw ID collection.
    */
   public DependencyTree getDependencyTree(
           final VersioningContext vc, final Collection<ID> items, boolean localResultsOnly) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * copyInto is a branch ID, not a project ID; overwrite controls whether existing items are
    * replaced.
    */
   public VersioningContext copyItemsToExistingProject(
           final VersioningContext vc,
           final ID<POType.Branch> copyInto,
           Collection<ID> items,
           boolean overwrite) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Needs no target, because the copies stay in the project of the given context.
    */
   public VersioningContext duplicateItemsWithinProject(
           final VersioningContext vc, final Collection<ID> items) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Same parameters as copyItemsToNewProject except the order of name and short name, which are
    * adjacent Strings.
    */
   public VersioningContext moveItemsToNewProject(
           final VersioningContext vc,
           final String newProjectName,
           final String newProjectShortName,
           final boolean isToolkit,
           final Collection<ID> items) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Unlike copyItemsToExistingProject, this takes no overwrite flag.
    */
   public VersioningContext moveItemsToExistingProject(
           final VersioningContext vc,
           final ID<POType.Branch> copyInto,
           final Collection<ID> items) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * T, bounded by POType.WithUUID<T>, ties the reference's type to the returned tree element's
    * type, so callers get a correctly typed element without a cast.
    */
   public <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(
           VersioningContext vc, Reference<T> brokenReference) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * originalPath and mimeType are separated by the asset type, but mimeType and localPath are
    * adjacent Strings. localLastMod is a long.
    */
   public ManagedAsset createManagedAsset(
           final com.alvilin.client.persistence.common.versioning.VersioningContext vc,
           final java.lang.String originalPath,
           final com.alvilin.client.persistence.ManagedAsset.AssetType assetType,
           final java.lang.String mimeType,
           final java.lang.String localPath,
           final long localLastMod) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Same as the overload above plus isDocumentationFile.
    */
   public ManagedAsset createManagedAsset(
           final com.alvilin.client.persistence.common.versioning.VersioningContext vc,
           final java.lang.String originalPath,
           final com.alvilin.client.persistence.ManagedAsset.AssetType assetType,
           final java.lang.String mimeType,
           final java.lang.String localPath,
           final long localLastMod,
           boolean isDocumentationFile) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The full asset content travels as one byte array in a single remote call, and a TWUUID comes
    * back.
    */
   public TWUUID setAssetData(
           final VersioningContext vc, ManagedAsset asset, final byte[] assetBytes) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * Looks the asset up by name and type, not by ID.
    */
   public com.alvilin.client.persistence.ManagedAsset.AssetData getAssetData(final VersioningContext vc, final String assetName, final ManagedAsset.AssetType assetType) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The parameter is typed as a branch ID even though it is named workspaceId.
    */
   public void setDefaultWorkspace(ID<POType.Branch> workspaceId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Counterpart of setDefaultWorkspace for a snapshot ID.
    */
   public void setDefaultSnapshot(ID<POType.Snapshot> snapshotId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * n is an int count of snapshots for the branch.
    */
   @SuppressWarnings({"GenericWildcard"})
   public List<Snapshot> getLastNSnapshots(
           ID<POType.Branch> branchId,
           int n) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * snapshotVersion is a long position on the branch, not a snapshot ID.
    */
   public Snapshot getPreviousNamedSnapshot(
           ID<POType.Branch> branchId,
           long snapshotVersion) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * The count comes first and the two IDs after, the reverse of getLastNSnapshots.
    */
   public List<Snapshot> getValidSnapshotsForDashboards(int maxSnapshots,
                                                        ID<POType.Branch> branchId,
                                                        ID<POType.TWProcess> processId) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * from and to are adjacent longs, so swapping them compiles.
    */
   @SuppressWarnings({"GenericWildcard"})
   public List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long from, long to) throws
           RemoteException,
           AlraNoException,
           AlraNoException;

   /**
    * Returns a long per branch, so callers can read it without fetching the snapshot list itself.
    */
   public long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Unlike getSnapshotRange, this takes no bounds.
    */
   public List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * rangeStart is a position within the branch's snapshot list and numberOfSnapshots how many
    * snapshots are asked for from there.
    */
   public List<Snapshot> getSnapshotRange(
           ID<POType.Branch> branchId,
           int rangeStart,
           int numberOfSnapshots) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * getToolkits chooses which kind of project is listed.
    */
   public List<Project> getAllProjects(final boolean getToolkits) throws RemoteException, AlraNoException, AlraNoException;


   /**
    * Filters by a user ID given by the caller.
    */
   public List<Project> getProjectReadableBy(final ID<POType.User> userId, final boolean getToolkits) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes no user ID, unlike getProjectReadableBy, so whose access applies is decided by the
    * bean.
    */
   public List<Project> getAllReadableProjects(final boolean getToolkits) throws
           RemoteException,
           AlraNoException,
           AlraNoException;

   /**
    * The toolkits flag is named differently from getToolkits but plays the same selecting role.
    */
   public long getLastProjectCacheUpdate(final boolean toolkits) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Takes no arguments, so it gives one value for the whole repository.
    */
   public long getLastSnapshotDeploymentCacheUpdate() throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Lists deployments for one snapshot ID.
    */
   public List<Deployment> getDeployments(ID<POType.Snapshot> snapshotId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Per-server counterpart of getLastSnapshotDeploymentCacheUpdate.
    */
   public long getLastServerDeploymentCacheUpdate(
           ID<POType.Server> serverId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Combines the snapshot ID, migration instructions, a package and a status object in one remote
    * call.
    */
   public void performInstallationAndMigration(ID<POType.Snapshot>snapshotId,
                                               List<MigrationInstruction> instructions,
                                               ExportImportPackage pkg,
                                               InstallationStatus installationStatus) throws
           RemoteException,
           AlraNoException,
           AlraNoException;

   /**
    * Reports success by snapshot ID only.
    */
   public void reportInstallationComplete(final ID<POType.Snapshot> snapshotId) throws RemoteException, AlraNoException, AlraNoException;

   /**
    * Failure counterpart of reportInstallationComplete, with the same single argument.
    */
   public void reportInstallationFailedWithPALError(ID<POType.Snapshot> snapshotId) throws RemoteException, AlraNoException, AlraNoException;

   
   /**
    * options is a free-form String map; the result is an InstallationPackage, the type that is
    * distinct from ExportImportPackage here.
    */
   public InstallationPackage exportWithMigrationInstruction(VersioningContext vc,
                                                             Map<String,String> options) throws RemoteException, AlraNoException, AlraNoException;     

   /**
    * Keyed by a snapshot and server pair, the same pair that checkDeploymentPackageExist takes.
    */
   public DeploymentPackageData retrieveDeploymentPackage(
           ID<POType.Snapshot> snapshotId,
           ID<POType.Server> serverId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Paired with makeMutable; both take only a project ID and return nothing.
   */
  public void makeImmutable(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Reverses makeImmutable for the same project ID type.
   */
  public void makeMutable(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Paired with disableSharing below, with the same single project ID.
   */
  public void enableSharing(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;    
  /**
   * Reverses enableSharing.
   */
  public void disableSharing(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;
    
  /**
   * Builds a short name from a long project name.
   */
  public String makeShortNameFromProjectName(String longName) throws RemoteException,AlraNoException, AlraNoException;        

  /** Update tags for a project */
  public Project updateProjectTags(
          ID<POType.Project> projectId, 
          String tagsAsString) throws RemoteException, AlraNoException, AlraNoException;
  
    /** Update tags for a snapshot */
  public Snapshot updateSnapshotTags(
          ID<POType.Snapshot> snapshotId, 
          String tagsAsString) throws RemoteException, AlraNoException, AlraNoException;  
  
  /**
   * destTipSeqNum is a sequence number passed in alongside the source and the destination
   * VersioningContext.
   */
  public VersioningContext cloneItemsToTip(VersioningContext srcContext,
      VersioningContext destContext,
      Collection<ID> itemIds,
      long destTipSeqNum) 
    throws RemoteException,AlraNoException, AlraNoException;
  
  /**
   * Takes a list of SharedToolKitUsage, which differs from the BPMSharedToolkitUsage type that
   * getWhereUsed returns.
   */
  public void mergeSharedToolkitUsages(List<SharedToolKitUsage> usagesToMerge) throws RemoteException,AlraNoException, AlraNoException;
  
  /**
   * Returns a list of all the snapshots for a project. 
   * @return A list of snapshots.
   */
  public List<Snapshot> getAllSnapshots(String projectName) throws RemoteException,AlraNoException, AlraNoException;  
  
  /** For a given toolkit snapshot, get all snapshots that use it. */
  public List<BPMSharedToolkitUsage> getWhereUsed(ID<POType.Snapshot> toolkitSnapshotId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * offline and compatible are two adjacent boolean flags; keep their order.
   */
  public Server changeServerStatus(ID<POType.Server> serverId, boolean offline, boolean compatible) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Takes a branch ID and a snapshot ID, the same shape as fixExistingBPDInstances.
   */
  public void deleteSystemApp(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Same parameter shape as deleteSystemApp.
   */
  public void fixExistingBPDInstances(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Takes a list of snapshots and returns a list of the same element type.
   */
  public List<Snapshot> getSnapshotsWithoutDependentPA(List<Snapshot> snapshots) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Returns a boolean for the same snapshot and server pair that retrieveDeploymentPackage takes.
   */
  public boolean checkDeploymentPackageExist(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Takes no arguments and returns nothing, so neither the scope nor the result is visible to the
   * caller.
   */
  public void cleanSomeUnnammedSnapshots() throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Uses the same context and dependency ID pair as removeProjectDependency.
   */
  public boolean hasContributions(VersioningContext versioningContext, ID<POType.ProjectDependency> projectDependencyId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Same as getToolkitSnapshots without its historical-dependencies flag.
   */
  public List<SnapshotWithDependentProjectsTO> getToolkitSnapshotsWithoutDependency(
          ID<POType.Branch> branchId, boolean archived) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Returns a Set, so duplicate projects cannot appear in the result.
   */
  public Set<Project> getToolkitSnapshotDependencies(ID<POType.Snapshot> snapshotId, boolean getHistoricalDenpendenciesAsWell) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Untyped entry point: callCode selects the operation and parameters holds its arguments in
   * positional order, so the caller and the bean must agree on both the code and the array layout.
   * Unlike every other method here, it declares AlraNoException only once.
   */
  public Object[] genericCall(int callCode, Object[] parameters) throws RemoteException, AlraNoException;

  /** The number of named snapshots; archived ones only when includeArchived. */
  public int getNamedSnapshotsCount(boolean includeArchived) throws RemoteException, AlraNoException;

  /** The number of unnamed snapshots. */
  public long getUnnamedSnapshotsCount() throws RemoteException, AlraNoException;
}
