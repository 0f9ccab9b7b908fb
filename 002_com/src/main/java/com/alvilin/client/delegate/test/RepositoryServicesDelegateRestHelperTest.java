/*
 * Asks the REST EJB proxy delegate factory to resolve a fixed list of operations on the repository
 * services delegate. Each operation is named by the delegate's qualified type name, a method name
 * and an array of parameter type names. The single method runs the resolutions one after another,
 * fetching the factory from getInstance() for each call and discarding what it returns, so a run
 * counts as good only because nothing threw. The first Exception raised anywhere in the sequence
 * stops the run and is rethrown wrapped as a BusinessDelegateException. Overloaded operations
 * appear once per signature and are told apart only by their type arrays.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Keeps no fields of its own, so any state these calls touch lives in the factory that
 * EJBProxyDelegateFactory.getInstance() returns rather than in this object.
 */
public class RepositoryServicesDelegateRestHelperTest {
   // Resolves every RepositoryServicesDelegate method through the proxy factory by name and parameter types.
   public void testDelegate() throws BusinessDelegateException {
      // One try block covers the whole sequence, so resolution is all-or-stop. If, for example,
      // the deploySnapshot entry failed, none of the entries after it would be attempted, and the
      // wrapped exception would describe only that first failure.
      try {
         // One local variable is reused for all the arrays, and each assignment below builds a new
         // array, so no call is handed the types meant for the call before it.
         String[] parameterTypes = null;
                 // An empty array, not null, describes a method with no parameters;
                 // getRepositoryId and the two entries after it are resolved in their
                 // zero-argument form.
                 parameterTypes = new String[] { };
         // The delegate type and the method are passed as plain strings, so renaming a delegate
         // method or changing its parameters is not caught at compile time and shows up only when
         // this call runs.
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getRepositoryId", parameterTypes);
                 parameterTypes = new String[] { };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getProcessInstancesCleanedOn", parameterTypes);
                 parameterTypes = new String[] { };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProcessInstancesCleanedOn", parameterTypes);
                 // Types are fully qualified and listed in the order the parameters are declared.
                 // For deploySnapshot that is a versioning context, then a server, then a map.
                 // Generic parameters appear as raw names such as java.util.Map, with no type
                 // arguments.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.Server", "java.util.Map" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "deploySnapshot", parameterTypes);
                 // deploySnapshotWithGovernance has exactly the same three-type list as
                 // deploySnapshot, so only the method name separates the two lookups.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.Server", "java.util.Map" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "deploySnapshotWithGovernance", parameterTypes);
                 // A repeated type is significant: compareSnapshots takes two Snapshot arguments,
                 // so the name appears twice. A one-element array would describe a different
                 // signature.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.Snapshot", "com.alvilin.client.persistence.Snapshot" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "compareSnapshots", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.Snapshot", "com.alvilin.client.persistence.Snapshot" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "findCommonAncestor", parameterTypes);
                 // getChangeLists prefixes the two-snapshot pair used above with a POType, giving
                 // a three-element list whose order must match the declaration.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.POType", "com.alvilin.client.persistence.Snapshot", "com.alvilin.client.persistence.Snapshot" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getChangeLists", parameterTypes);
                 // createNewBaselessBranch takes a String and a Project object, while the
                 // createNewBranch forms that follow take a versioning context instead of a
                 // Project.
                 parameterTypes = new String[] { "java.lang.String", "com.alvilin.client.persistence.Project" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "createNewBaselessBranch", parameterTypes);
                 // First createNewBranch overload, with two parameters: a String and a versioning
                 // context.
                 parameterTypes = new String[] { "java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "createNewBranch", parameterTypes);
                 // Second createNewBranch overload, with one more leading String than the form
                 // above. Three elements against two is what selects this signature under the same
                 // method name.
                 parameterTypes = new String[] { "java.lang.String", "java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "createNewBranch", parameterTypes);
                 // updateBranch takes an ID followed by two Strings. The same shape appears again
                 // for createSnapshot and updateSnapshot further down.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateBranch", parameterTypes);
                 // Primitive parameters are written as their keywords, here int, rather than as a
                 // wrapper class name such as java.lang.Integer.
                 parameterTypes = new String[] { "int" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastCreatedBranches", parameterTypes);
                 parameterTypes = new String[] { "int" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastModifiedBranches", parameterTypes);
                 // setFavorite carries a trailing boolean after its two IDs, while isFavorite on
                 // the next entry has only the two IDs; the lists differ by that last element
                 // alone.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "setFavorite", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "isFavorite", parameterTypes);
                 // First getFavorites overload, taking an ID and a List.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.util.List" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getFavorites", parameterTypes);
                 // Second getFavorites overload, taking the ID alone. Both forms are resolved so
                 // that each signature is looked up on its own.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getFavorites", parameterTypes);
                 // archive and unArchive both take a single ID and differ only in name.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "archive", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "unArchive", parameterTypes);
                 // canArchive takes a Branch object rather than an ID, unlike the archive and
                 // unArchive entries just before it.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.Branch" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "canArchive", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getProcessAppDeployments", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "enableBranching", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "disableBranching", parameterTypes);
                 // createNewProject takes four Strings followed by one boolean, five parameters in
                 // all.
                 parameterTypes = new String[] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "createNewProject", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "canDeleteProject", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "hasProjectDependencies", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "deleteProject", parameterTypes);
                 // snapshotCleanup declares its second parameter as java.util.List, followed by
                 // two longs and a String.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.util.List", "long", "long", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "snapshotCleanup", parameterTypes);
                 // snapshotCleanupWithinTX has the same shape as snapshotCleanup except that its
                 // second parameter is named java.util.Collection, so each array has to carry the
                 // exact type its own method declares.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.util.Collection", "long", "long", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "snapshotCleanupWithinTX", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProject", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getBranchServerCount", parameterTypes);
                 // updateDeploymentInfo has two Map parameters, in second and fourth place, with a
                 // boolean between them and an ID first.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.util.Map", "boolean", "java.util.Map" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateDeploymentInfo", parameterTypes);
                 // First of three registerServer overloads, with twelve parameters: an ID, eight
                 // Strings, a boolean, then two Strings.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "registerServer", parameterTypes);
                 // Second registerServer overload, with thirteen parameters: the same leading ID,
                 // eight Strings and boolean, then three trailing Strings instead of two.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "java.lang.String", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "registerServer", parameterTypes);
                 // Third registerServer overload, with fourteen parameters: it adds a second
                 // boolean right after the first and keeps three trailing Strings. The element
                 // count alone separates these three lookups.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "boolean", "java.lang.String", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "registerServer", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "shutdownServer", parameterTypes);
                 // getToolkitSnapshots takes an ID followed by two booleans. changeServerStatus
                 // later uses the same list under its own name.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "boolean", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getToolkitSnapshots", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "exportWithDependencies", parameterTypes);
                 // importUploadedFile is resolved twice, once with a single String here and once
                 // with three Strings on the next entry.
                 parameterTypes = new String[] { "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "importUploadedFile", parameterTypes);
                 parameterTypes = new String[] { "java.lang.String", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "importUploadedFile", parameterTypes);
                 // Parameter types are not limited to the client persistence package:
                 // importPackage takes an ExportImportPackage from the expimp.pack package and a
                 // boolean.
                 parameterTypes = new String[] { "com.alvilin.expimp.pack.ExportImportPackage", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "importPackage", parameterTypes);
                 parameterTypes = new String[] { "java.util.List" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "commitPOListFromImport", parameterTypes);
                 // checkSystemDataAccess is resolved in its zero-argument form, again described by
                 // an empty array.
                 parameterTypes = new String[] { };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "checkSystemDataAccess", parameterTypes);
                 // addProjectDependency takes a versioning context and an ID.
                 // removeProjectDependency below uses the same pair, and updateProjectDependency
                 // and ignoreProjectDependencyUpdate add a second ID.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "addProjectDependency", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProjectDependency", parameterTypes);
                 // importModel pairs a versioning context with a TWImportInfo taken from the
                 // expimp package.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.expimp.TWImportInfo" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "importModel", parameterTypes);
                 // import60Model and importBPMN both start with a BranchCreationDetails from the
                 // server ejb versioning package, unlike the client-side types used in most other
                 // entries.
                 parameterTypes = new String[] { "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "import60Model", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails", "java.lang.String", "java.lang.String", "com.alvilin.expimp.BPMNImportOptions" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "importBPMN", parameterTypes);
                 // importBPMNIntoBranch mirrors importBPMN's last three parameters but starts with
                 // an ID where importBPMN starts with BranchCreationDetails.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String", "com.alvilin.expimp.BPMNImportOptions" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "importBPMNIntoBranch", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "exportBPMN", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "ignoreProjectDependencyUpdate", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "removeProjectDependency", parameterTypes);
                 // createSnapshot and updateSnapshot share one list: an ID and two Strings.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "createSnapshot", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateSnapshot", parameterTypes);
                 // setSnapshotStatus takes an ID and one String.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "setSnapshotStatus", parameterTypes);
                 // First deleteSnapshot overload, taking three Strings.
                 parameterTypes = new String[] { "java.lang.String", "java.lang.String", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "deleteSnapshot", parameterTypes);
                 // Second deleteSnapshot overload, taking an ID and a String; two elements against
                 // three is what tells the two lookups apart.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "deleteSnapshot", parameterTypes);
                 // revertItems and copyItemsToTip both take a versioning context and a Collection,
                 // so only their names differ.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "revertItems", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "copyItemsToTip", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "cloneProject", parameterTypes);
                 // copyItemsToNewProject takes a context, two Strings, a boolean and a Collection.
                 // moveItemsToNewProject below repeats this exact list.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "java.lang.String", "boolean", "java.util.Collection" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "copyItemsToNewProject", parameterTypes);
                 // undoMoveItems takes three IDs in a row, so the array holds the same qualified
                 // name three times.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "undoMoveItems", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getDependencyTree", parameterTypes);
                 // copyItemsToExistingProject ends with a boolean after its Collection, while
                 // moveItemsToExistingProject below stops at the Collection.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.util.Collection", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "copyItemsToExistingProject", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "duplicateItemsWithinProject", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "java.lang.String", "boolean", "java.util.Collection" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "moveItemsToNewProject", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.util.Collection" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "moveItemsToExistingProject", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getBrokenReference", parameterTypes);
                 // First createManagedAsset overload, with six parameters. The nested asset type
                 // is written as ManagedAsset.AssetType, with a dot between the outer and inner
                 // names, and that exact string is what the factory receives.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType", "java.lang.String", "java.lang.String", "long" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "createManagedAsset", parameterTypes);
                 // Second createManagedAsset overload, identical to the first plus a trailing
                 // boolean, seven parameters in all.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType", "java.lang.String", "java.lang.String", "long", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "createManagedAsset", parameterTypes);
                 // An array parameter is written as byte[], with the brackets after the element
                 // type name.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.ManagedAsset", "byte[]" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "setAssetData", parameterTypes);
                 // getAssetData takes a context, a String and the same nested asset type string
                 // used by createManagedAsset.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getAssetData", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "setDefaultWorkspace", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "setDefaultSnapshot", parameterTypes);
                 // getLastNSnapshots takes an ID then an int, while getPreviousNamedSnapshot on
                 // the next entry takes an ID then a long; the primitive names must match the
                 // declarations exactly.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "int" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastNSnapshots", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "long" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getPreviousNamedSnapshot", parameterTypes);
                 // getValidSnapshotsForDashboards puts its int first, ahead of two IDs, so the
                 // order of the array differs from the ID-first lists around it.
                 parameterTypes = new String[] { "int", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getValidSnapshotsForDashboards", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "long", "long" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getSnapshotHistories", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastSnapshotCacheUpdate", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllNamedSnapshots", parameterTypes);
                 // getSnapshotRange takes an ID followed by two ints.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "int", "int" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getSnapshotRange", parameterTypes);
                 // getAllProjects and getAllReadableProjects each take a single boolean, and
                 // getProjectReadableBy places an ID before its boolean.
                 parameterTypes = new String[] { "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllProjects", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getProjectReadableBy", parameterTypes);
                 parameterTypes = new String[] { "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllReadableProjects", parameterTypes);
                 // getLastProjectCacheUpdate takes a boolean, while
                 // getLastSnapshotDeploymentCacheUpdate on the next entry takes nothing at all.
                 parameterTypes = new String[] { "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastProjectCacheUpdate", parameterTypes);
                 parameterTypes = new String[] { };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastSnapshotDeploymentCacheUpdate", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getDeployments", parameterTypes);
                 // getLastServerDeploymentCacheUpdate takes an ID, unlike the two cache-update
                 // entries just above.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastServerDeploymentCacheUpdate", parameterTypes);
                 // performInstallationAndMigration takes four parameters: an ID, a List, an
                 // ExportImportPackage and an InstallationStatus.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.util.List", "com.alvilin.expimp.pack.ExportImportPackage", "com.alvilin.client.persistence.InstallationStatus" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "performInstallationAndMigration", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "reportInstallationComplete", parameterTypes);
                 // reportInstallationFailedWithPALError takes a single ID, like
                 // reportInstallationComplete before it.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "reportInstallationFailedWithPALError", parameterTypes);
                 // exportWithMigrationInstruction takes a versioning context and a Map.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Map" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "exportWithMigrationInstruction", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "retrieveDeploymentPackage", parameterTypes);
                 // makeImmutable, makeMutable, enableSharing and disableSharing each take a single
                 // ID, so only the method name changes across these four lookups.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "makeImmutable", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "makeMutable", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "enableSharing", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "disableSharing", parameterTypes);
                 // makeShortNameFromProjectName takes one String.
                 parameterTypes = new String[] { "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "makeShortNameFromProjectName", parameterTypes);
                 // updateProjectTags and updateSnapshotTags share the list of an ID and one
                 // String.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProjectTags", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "updateSnapshotTags", parameterTypes);
                 // cloneItemsToTip takes two versioning contexts, then a Collection and a long, so
                 // the context name appears twice at the front of the array.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection", "long" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "cloneItemsToTip", parameterTypes);
                 // mergeSharedToolkitUsages and getSnapshotsWithoutDependentPA each take a single
                 // raw java.util.List.
                 parameterTypes = new String[] { "java.util.List" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "mergeSharedToolkitUsages", parameterTypes);
                 // getAllSnapshots takes one String.
                 parameterTypes = new String[] { "java.lang.String" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllSnapshots", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getWhereUsed", parameterTypes);
                 // changeServerStatus reuses getToolkitSnapshots' list of an ID and two booleans.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "boolean", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "changeServerStatus", parameterTypes);
                 // deleteSystemApp, fixExistingBPDInstances and checkDeploymentPackageExist all
                 // take two IDs and differ only by method name.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "deleteSystemApp", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "fixExistingBPDInstances", parameterTypes);
                 parameterTypes = new String[] { "java.util.List" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getSnapshotsWithoutDependentPA", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "checkDeploymentPackageExist", parameterTypes);
                 // cleanSomeUnnammedSnapshots is looked up in its zero-argument form, with the
                 // method name spelled as given here.
                 parameterTypes = new String[] { };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "cleanSomeUnnammedSnapshots", parameterTypes);
                 // hasContributions takes a versioning context and an ID.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "hasContributions", parameterTypes);
                 // getToolkitSnapshotsWithoutDependency and getToolkitSnapshotDependencies, the
                 // last two entries, share one list: an ID and a boolean.
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getToolkitSnapshotsWithoutDependency", parameterTypes);
                 parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "boolean" };
         EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.RepositoryServicesDelegate", "getToolkitSnapshotDependencies", parameterTypes);
      }
      catch (Exception e) {
         // Anything thrown by getInstance() or resolveDelegate() lands here and is converted
         // through BusinessDelegateException.asBusinessDelegateException, and the result is
         // rethrown. Callers therefore see one exception type whichever entry failed.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }
}
