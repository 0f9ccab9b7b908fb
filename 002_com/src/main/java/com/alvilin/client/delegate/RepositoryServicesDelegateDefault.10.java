package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;

import org.omg.CORBA.portable.ObjectImpl;

// Delegates repository service calls. Each method uses HTTP tunnelling, an in-core EJB lookup,
// a WebSphere privileged call, or a direct stub call, checked in that order, and wraps
// failures in a delegate exception.
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate {
    /**
     * Used by both the HTTP tunnelling path and the WebSphere privileged call. getStub() may also
     * depend on it.
     */
    private ServiceLocator locator;
    /**
     * When true, a caller running inside the core skips the in-core lookup and takes the stub path
     * like a remote client.
     */
    private boolean forceEjbCall;

    /**
     * Returns the dependency tree for rootIds. The result may come from HTTP tunnelling, the
     * in-core delegate, a WebSphere privileged call or the stub, tried in that order. The first
     * path that applies returns, so later paths never run for that call.
     */
    public DependencyTree getDependencyTree(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final java.util.Collection<com.alvilin.client.persistence.common.ID> rootIds, final boolean localResultsOnly) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            // Tunnelling is checked first, so it wins even when this code runs inside the core or
            // on WebSphere.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { context, rootIds, localResultsOnly };
               // These names must match the parameters of the delegate interface one for one, and
               // in the same order as paramObjects. The boolean is sent as "boolean" even though
               // the array holds it boxed.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection", "boolean" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "getDependencyTree", parameterTypes,
                   paramObjects);
               // The REST helper returns Object. A result of another type fails here with
               // ClassCastException, which the outer catch wraps.
               return (DependencyTree) objVal;
            }
            // Inside the core the delegate is taken from the Registry by the key
            // "RepositoryServicesCore". This skips the stub and any serialization.
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getDependencyTree(context, rootIds, localResultsOnly);
            }
             // On WebSphere 6.1 the call runs under the current subject through the helper. That
             // branch always returns, so the plain stub path below runs only on other platforms.
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // The anonymous action captures the final parameters. This is why every parameter
               // of the method is declared final.
               return (DependencyTree) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           // A stub that is not an ObjectImpl, or one reporting itself local, goes
                           // straight to the typed method. Only a non-local CORBA stub uses
                           // genericCall.
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { context, rootIds, localResultsOnly };
                               Object[] paramsBytes;
                               try {
                                   // Parameters are serialized before the remote call so they can
                                   // travel through genericCall.
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  // If serialization throws, the call falls back to the typed stub
                                  // method rather than failing. The same arguments are then sent
                                  // over the normal remote interface.
                                  return stub.getDependencyTree(context, rootIds, localResultsOnly);
                               }
                               // Each method in this class passes its own integer to genericCall.
                               // This one uses 63, and the value must stay paired with this
                               // operation.
                               Object[] retValBytes = stub.genericCall(63, paramsBytes);
                               // Inside run() the result is returned as Object. The cast to
                               // DependencyTree happens on the value returned by the helper.
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.getDependencyTree(context, rootIds, localResultsOnly);
                   }
               });
           }
            // This is the non-WebSphere path. It applies the same local/remote check as the
            // privileged action above, but without a subject context.
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { context, rootIds, localResultsOnly };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        // This mirrors the fallback in the privileged action: a serialization
                        // failure turns into a typed stub call.
                        return stub.getDependencyTree(context, rootIds, localResultsOnly);
                    }
                    Object[] retValBytes = stub.genericCall(63, paramsBytes);
                    // The deserialized return is cast here, so a mismatched result type surfaces
                    // as ClassCastException and is wrapped below.
                    return (DependencyTree) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.getDependencyTree(context, rootIds, localResultsOnly);
        } catch (Exception e) {
            // Every failure from any path is converted to BusinessDelegateException. This includes
            // RuntimeException and ClassCastException.
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Copies the given items from srcContext into the branch destBranchId, with overwrite passed
     * through unchanged. It returns the resulting versioning context. The path order is the same
     * as in getDependencyTree.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext copyItemsToExistingProject(final com.alvilin.client.persistence.common.versioning.VersioningContext srcContext, final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch> destBranchId, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids, final boolean overwrite) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { srcContext, destBranchId, ids, overwrite };
               // There are four names here, matching the order of paramObjects. ID is sent as its
               // raw type, so the generic Branch argument is not part of the signature.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.util.Collection", "boolean" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "copyItemsToExistingProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                // This is the in-core path and needs no serialization. forceEjbCall disables it.
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // The result of the privileged action is cast to VersioningContext after the helper
               // returns.
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { srcContext, destBranchId, ids, overwrite };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  // If serialization fails, the typed remote method is used
                                  // instead.
                                  return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
                               }
                               // This method uses 64 for genericCall. It must not be shared with
                               // another method of this class.
                               Object[] retValBytes = stub.genericCall(64, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { srcContext, destBranchId, ids, overwrite };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        // This is the same serialization fallback as in the privileged branch.
                        return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
                    }
                    Object[] retValBytes = stub.genericCall(64, paramsBytes);
                    // The cast happens here, and a failure is wrapped by the outer catch.
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.copyItemsToExistingProject(srcContext, destBranchId, ids, overwrite);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Duplicates the given items inside the project described by versioningContext. It returns the
     * resulting versioning context and routes the call like the other methods.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext duplicateItemsWithinProject(final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { versioningContext, ids };
               // Two names match the two entries in paramObjects.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "duplicateItemsWithinProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).duplicateItemsWithinProject(versioningContext, ids);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { versioningContext, ids };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.duplicateItemsWithinProject(versioningContext, ids);
                               }
                               // This method uses 65 for genericCall.
                               Object[] retValBytes = stub.genericCall(65, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.duplicateItemsWithinProject(versioningContext, ids);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { versioningContext, ids };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.duplicateItemsWithinProject(versioningContext, ids);
                    }
                    // This must stay 65, the same as in the privileged branch.
                    Object[] retValBytes = stub.genericCall(65, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.duplicateItemsWithinProject(versioningContext, ids);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Moves the given items into a new project named projectName, with the acronym and toolkit
     * flag passed through. It returns the resulting versioning context.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext moveItemsToNewProject(final com.alvilin.client.persistence.common.versioning.VersioningContext srcContext, final java.lang.String projectName, final java.lang.String acronym, final boolean isToolkit, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { srcContext, projectName, acronym, isToolkit, ids };
               // There are five names in paramObjects order. isToolkit is autoboxed in the array
               // but declared here as "boolean".
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "java.lang.String", "boolean", "java.util.Collection" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "moveItemsToNewProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { srcContext, projectName, acronym, isToolkit, ids };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
                               }
                               // This method uses 66 for genericCall.
                               Object[] retValBytes = stub.genericCall(66, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { srcContext, projectName, acronym, isToolkit, ids };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
                    }
                    // This must stay 66, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(66, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.moveItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Moves the given items into the branch destBranchId and returns the resulting versioning
     * context. Unlike copyItemsToExistingProject, it takes no overwrite flag.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext moveItemsToExistingProject(final com.alvilin.client.persistence.common.versioning.VersioningContext srcContext, final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Branch> destBranchId, final java.util.Collection<com.alvilin.client.persistence.common.ID> ids) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { srcContext, destBranchId, ids };
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.util.Collection" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "moveItemsToExistingProject", parameterTypes,
                   paramObjects);
               return (VersioningContext) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).moveItemsToExistingProject(srcContext, destBranchId, ids);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { srcContext, destBranchId, ids };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
                               }
                               // This method uses 67 for genericCall.
                               Object[] retValBytes = stub.genericCall(67, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { srcContext, destBranchId, ids };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
                    }
                    // This must stay 67, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(67, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.moveItemsToExistingProject(srcContext, destBranchId, ids);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Looks up the tree element for ref in context. The generic type T cannot be checked at run
     * time, so a result holding another type only fails later, where it is used.
     */
    public <T extends com.alvilin.client.persistence.common.POType.WithUUID<T>> com.alvilin.client.delegate.common.TWTreeElement<T> getBrokenReference(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final com.alvilin.client.persistence.common.Reference<T> ref) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { context, ref };
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "getBrokenReference", parameterTypes,
                   paramObjects);
               // This is an unchecked cast to TWTreeElement<T>. Only the raw TWTreeElement type is
               // verified here.
               return (TWTreeElement<T>) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getBrokenReference(context, ref);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // This casts to the raw TWTreeElement, and the generic return type accepts it
               // unchecked.
               return (TWTreeElement) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { context, ref };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.getBrokenReference(context, ref);
                               }
                               // This method uses 68 for genericCall.
                               Object[] retValBytes = stub.genericCall(68, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.getBrokenReference(context, ref);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { context, ref };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getBrokenReference(context, ref);
                    }
                    // This must stay 68, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(68, paramsBytes);
                    return (TWTreeElement) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.getBrokenReference(context, ref);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }

    /**
     * Creates a managed asset from the given paths, asset type, MIME type and local modification
     * time. It returns the asset built by whichever path handles the call.
     */
    public com.alvilin.client.persistence.ManagedAsset createManagedAsset(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final java.lang.String originalPath, final com.alvilin.client.persistence.ManagedAsset.AssetType assetType, final java.lang.String mimeType, final java.lang.String localPath, final long localLastMod) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() == true) {
               //Make an EJB call through HTTP Tunneling.
               Object paramObjects[] = { context, originalPath, assetType, mimeType, localPath, localLastMod };
               // localLastMod is a long that is boxed in paramObjects and declared as "long" here.
               // AssetType is named as the nested type of ManagedAsset.
               String parameterTypes[] = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType", "java.lang.String", "java.lang.String", "long" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.RepositoryServicesDelegate",
                   "createManagedAsset", parameterTypes,
                   paramObjects);
               return (ManagedAsset) objVal;
            }
            if (TWEnvironment.isInsideCore() && forceEjbCall == false) {
                return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
            }
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               return (ManagedAsset) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepositoryServices stub = getStub();
                      if (stub instanceof ObjectImpl) {
                           boolean isLocal = ((ObjectImpl)stub)._is_local();
                           if (!isLocal) {
                               // Make tunnelled EJB call
                               Object paramObjects[] = { context, originalPath, assetType, mimeType, localPath, localLastMod };
                               Object[] paramsBytes;
                               try {
                                   paramsBytes = SerializationUtils.serializeParams(paramObjects);
                               }
                               catch (Exception ex) {
                                  return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
                               }
                               // This method uses 69 for genericCall.
                               Object[] retValBytes = stub.genericCall(69, paramsBytes);
                               return SerializationUtils.deserializeReturn(retValBytes);
                           }
                       }
                       return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
                   }
               });
           }
            RepositoryServices stub = getStub();
           if (stub instanceof ObjectImpl) {
                boolean isLocal = ((ObjectImpl)stub)._is_local();
                if (!isLocal) {
                    // Make tunnelled EJB call
                    Object paramObjects[] = { context, originalPath, assetType, mimeType, localPath, localLastMod };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        // If the six arguments cannot be serialized, the call goes through the
                        // typed remote method instead.
                        return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
                    }
                    // This must stay 69, matching the privileged branch.
                    Object[] retValBytes = stub.genericCall(69, paramsBytes);
                    return (ManagedAsset) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod);
        } catch (Exception e) {
            // As in the other methods, any failure leaves here as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException( e);
        }
    }
}
