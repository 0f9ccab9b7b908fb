package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate that forwards repository calls to the server. Each method tries HTTP
 * tunnelling first, then the in-core registry, then a WebSphere-aware path, and
 * finally a direct stub call.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate
{
    /**
     * The locator is passed to tunnelling and to the WebSphere helper on every call.
     */
    private ServiceLocator locator;
    /**
     * When this is true, the in-core shortcut is skipped even inside the core.
     */
    private boolean forceEjbCall;

    @Override
    public void commitPOListFromImport(final List<AbstractRootPO> poList) throws BusinessDelegateException, AlraNoException
	{
		try {
			// Tunnelling is checked first, so while it is enabled none of the core, WebSphere or
			// stub paths run. The method name and the parameter type names passed to callEJB must
			// match the interface signature exactly, as written in the next lines.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { poList };
				String[] parameterTypes = { "java.util.List" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","commitPOListFromImport", parameterTypes, paramObjects);
				return;
			}
			// This branch is left empty on purpose. Outside the core, or when forceEjbCall is set,
			// control falls through to the remote stub paths below. Only inside the core, with
			// forceEjbCall off, is the in-process core object called directly.
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                // The core object is fetched from the Registry on every call and is not cached in
                // this delegate.
                RepositoryServicesDelegate core = (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                core.commitPOListFromImport(poList);
                return;
            }

            // On WebSphere 6.1 the stub call runs inside doAsCurrentSubjectContextSensitive with
            // the current subject. The return right after it keeps the plain stub path below from
            // also running.
            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The anonymous action copies the plain stub logic below; both copies have to be
                // changed together.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        // Only a remote CORBA stub takes the pre-serialized genericCall route; a
                        // local stub, or any stub that is not an ObjectImpl, gets the typed method
                        // call directly, so the arguments are never serialized in that case.
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                poList
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                stub.commitPOListFromImport(poList);
                                return null;
                            }
                            // The number given to genericCall picks the operation. Each method in
                            // this class uses its own number, running 42 to 48 in the order the
                            // methods appear, so a number must never be reused or shifted when a
                            // method is added or moved.
                            stub.genericCall(42, paramsBytes);
                            return null;
                        } else stub.commitPOListFromImport(poList);
                        return null;
                    }
                });        
                // Without this return the commit would be sent a second time by the stub path
                // below.
                return;
            }

			// This is the last path, reached only outside WebSphere 6.1 and when the core was not
			// used; it has the same remote and local split as the action above.
			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					poList
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    stub.commitPOListFromImport(poList);
                    return;
                }
                stub.genericCall(42, paramsBytes);
            } else stub.commitPOListFromImport(poList);
		} catch (final Exception e) {
			// Every failure on every path, including exceptions from tunnelling and the core, is
			// wrapped as a BusinessDelegateException before it reaches the caller.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public boolean checkSystemDataAccess() throws BusinessDelegateException, AlraNoException
	{

		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The method takes no arguments, so both arrays are empty but are still passed to
				// callEJB.
				Object[] paramObjects = {  };
				String[] parameterTypes = {  };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","checkSystemDataAccess", parameterTypes, paramObjects);
				// The tunnelled result is unboxed from a Boolean, so a null reply would throw
				// here, and that exception is then wrapped by the catch below.
				return (Boolean) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.checkSystemDataAccess();
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action returns Object, so the result is cast to Boolean here rather than
                // inside the action.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            // An empty parameter array is still serialized so the call can use the
                            // genericCall route.
                            final Object[] paramObjects = {};
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.checkSystemDataAccess();
                            }
                            // The return value comes back serialized, so it has to be deserialized
                            // before it can be used; here the caller casts it to Boolean.
                            final Object[] retValBytes = stub.genericCall(43, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.checkSystemDataAccess();
                    }
                });        
                // Returning here keeps the plain stub path from running after the WebSphere path.
                return objValue;
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {};
				final Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams(paramObjects);
				} catch (Exception ex) {
					//if serialization fails, fall back to the plain stub call
					return stub.checkSystemDataAccess();
				}
				final Object[] retValBytes = stub.genericCall(43, paramsBytes);
				return (Boolean) SerializationUtils.deserializeReturn(retValBytes);
			} else  return stub.checkSystemDataAccess();
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public ProjectDependency addProjectDependency(final VersioningContext context, final ID<POType.Snapshot> target)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { context, target };
				// The generic ID type is sent by its raw class name only; the type argument is not
				// part of the signature string.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext",  "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","addProjectDependency", parameterTypes, paramObjects);
				return (ProjectDependency) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.addProjectDependency(context, target);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The result of the action is returned directly, so the stub path below is not
                // reached on WebSphere 6.1.
                return (ProjectDependency) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                context, target
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.addProjectDependency(context,target);
                            }
                            // Operation number 44 belongs only to addProjectDependency.
                            final Object[] retValBytes = stub.genericCall(44, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.addProjectDependency(context,target);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					context, target
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.addProjectDependency(context,target);
                }
                final Object[] retValBytes = stub.genericCall(44, paramsBytes);
                return (ProjectDependency) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.addProjectDependency(context,target);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public ProjectDependency updateProjectDependency(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { context, dependencyId, target };
				// Two parameters share the raw ID type name, so the order in which they appear
				// here must match the order of the values in paramObjects.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext",  "com.alvilin.client.persistence.common.ID",  "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","updateProjectDependency", parameterTypes, paramObjects);
				return (ProjectDependency) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.updateProjectDependency(context, dependencyId, target);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (ProjectDependency) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                context, dependencyId, target
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.updateProjectDependency(context,dependencyId,target);
                            }
                            // Operation number 45 belongs only to updateProjectDependency.
                            final Object[] retValBytes = stub.genericCall(45, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.updateProjectDependency(context,dependencyId,target);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					context, dependencyId, target
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.updateProjectDependency(context,dependencyId,target);
                }
                final Object[] retValBytes = stub.genericCall(45, paramsBytes);
                return (ProjectDependency) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.updateProjectDependency(context,dependencyId,target);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public ImportResult importModel(final VersioningContext vc, final TWImportInfo importInfo)
            throws BusinessDelegateException, AlraNoException
	{

		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { vc, importInfo };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext",  "com.alvilin.expimp.TWImportInfo" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","importModel", parameterTypes, paramObjects);
				return (ImportResult) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.importModel(vc, importInfo);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (ImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                vc, importInfo
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.importModel(vc,importInfo);
                            }
                            // Operation number 46 belongs only to importModel.
                            final Object[] retValBytes = stub.genericCall(46, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.importModel(vc,importInfo); 
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					vc, importInfo
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.importModel(vc,importInfo);
                }
                final Object[] retValBytes = stub.genericCall(46, paramsBytes);
                return (ImportResult) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.importModel(vc,importInfo);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public VersioningContext import60Model(final BranchCreationDetails branchDetails, final String file)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { branchDetails, file };
				// The file argument is passed as a String value and is sent along with
				// branchDetails in the same order on every path.
				String[] parameterTypes = { "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails",  "java.lang.String" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","import60Model", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.import60Model(branchDetails, file);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                branchDetails, file
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.import60Model(branchDetails,file);
                            }
                            // Operation number 47 belongs only to import60Model.
                            final Object[] retValBytes = stub.genericCall(47, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.import60Model(branchDetails,file);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					branchDetails, file
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.import60Model(branchDetails,file);
                }
                final Object[] retValBytes = stub.genericCall(47, paramsBytes);
                return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.import60Model(branchDetails,file);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    @Override
    public BPMNImportResult importBPMN(final BranchCreationDetails branchDetails, final String originalFileName, final String serverFileName, final BPMNImportOptions options)
            throws BusinessDelegateException, AlraNoException
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = { branchDetails, originalFileName, serverFileName, options };
				// The four type names must stay in the same order as paramObjects: branch details,
				// the two file name strings, then the options.
				String[] parameterTypes = { "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails",  "java.lang.String",  "java.lang.String",  "com.alvilin.expimp.BPMNImportOptions" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate","importBPMN", parameterTypes, paramObjects);
				return (BPMNImportResult) objVal;
			}
			if (!TWEnvironment.isInsideCore() || forceEjbCall) {
			}
            else {
                RepositoryServicesDelegate core = (RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
                return core.importBPMN(branchDetails, originalFileName, serverFileName, options);
            }

            if ((ApplicationServerPlatform.WEBSPHERE61).equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (BPMNImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final RepositoryServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {
                                branchDetails, originalFileName, serverFileName, options
                            };
                            final Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                //if serialization fails, fall back to the plain stub call
                                return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
                            }
                            // Operation number 48 belongs only to importBPMN.
                            final Object[] retValBytes = stub.genericCall(48, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
                    }
                });        
            }

			final RepositoryServices stub = getStub();

			if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
				final Object[] paramObjects = {
					branchDetails, originalFileName, serverFileName, options
				};
                final Object[] paramsBytes;
                try {
                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                    //if serialization fails, fall back to the plain stub call
                    return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
                }
                // The deserialized result is cast to BPMNImportResult, so a reply of any other
                // type fails here and is wrapped by the catch below.
                final Object[] retValBytes = stub.genericCall(48, paramsBytes);
                return (BPMNImportResult) SerializationUtils.deserializeReturn(retValBytes);
            } else  return stub.importBPMN(branchDetails,originalFileName,serverFileName,options);
		} catch (final Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
