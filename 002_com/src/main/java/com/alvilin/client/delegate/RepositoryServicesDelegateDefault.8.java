package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;

import org.omg.CORBA.portable.ObjectImpl;

// Delegate that forwards repository service calls, choosing between HTTP tunneling,
// in-core lookup, WebSphere context-sensitive execution and direct stub invocation.
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate {

	/**
	 * Passed to both the HTTP tunnel helper and the WebSphere helper; it is not read on the
	 * in-core route.
	 */
	private ServiceLocator locator;
	/**
	 * When true, calls made inside the core still go through the stub instead of the registered
	 * core object.
	 */
	private boolean forceEjbCall;

	/**
	 * Routes are tried in a fixed order: HTTP tunneling wins even inside the core, then the
	 * in-core lookup unless forceEjbCall is set, then a stub call, run under the current subject
	 * on WebSphere 6.1.
	 */
	@Override
	public BPMNImportResult importBPMNIntoBranch(final ID<POType.Branch> branchId, final String originalFileName, final String serverFileName, final BPMNImportOptions importOptions)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { branchId, originalFileName, serverFileName, importOptions };
				// These names must match the delegate interface's declared parameter types in
				// order; ID is named without its type argument because generics are erased.
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String",
					"java.lang.String",
					"com.alvilin.expimp.BPMNImportOptions"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "importBPMNIntoBranch",
					parameterTypes, paramObjects);

				return (BPMNImportResult) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// Inside the core the call goes straight to the registered core object, skipping
				// serialization and the stub.
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// The stub lookup and the call run inside the action so both happen under the
					// current subject's security context.
					return (BPMNImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							// Only a remote CORBA stub takes the generic serialized call; a local
							// stub or a non-CORBA stub gets the typed method directly.
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { branchId, originalFileName, serverFileName, importOptions };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
								}
								// 49 is this method's slot in genericCall; it must stay paired
								// with this method and with the parameter order above, or the
								// server side receives a different call.
								retValBytes = stub.genericCall(49, paramsBytes);
								// The action returns Object, so the cast to BPMNImportResult
								// happens outside, at the doAsCurrentSubjectContextSensitive call.
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
						}
					});
				} else {
					// Outside WebSphere 6.1 the same stub logic runs on the caller's own thread
					// context, without the subject wrapper.
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { branchId, originalFileName, serverFileName, importOptions };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed remote call with the
							// same arguments.
							return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
						}
						retValBytes = stub.genericCall(49, paramsBytes);
						return (BPMNImportResult) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.importBPMNIntoBranch(branchId, originalFileName, serverFileName, importOptions);
				}
			}
		} catch (Exception e) {
			// Every failure, AlraNoException included, leaves wrapped as a
			// BusinessDelegateException, so callers catch that type for all four routes.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public ExportImportPackage exportBPMN(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { snapshotId };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "exportBPMN",
					parameterTypes, paramObjects);

				return (ExportImportPackage) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).exportBPMN(snapshotId);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the cast to
					// ExportImportPackage is applied to the action's Object result.
					return (ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { snapshotId };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.exportBPMN(snapshotId);
								}
								// 50 is this method's genericCall slot; keep it paired with
								// exportBPMN and its single parameter.
								retValBytes = stub.genericCall(50, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.exportBPMN(snapshotId);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { snapshotId };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed exportBPMN call.
							return stub.exportBPMN(snapshotId);
						}
						retValBytes = stub.genericCall(50, paramsBytes);
						return (ExportImportPackage) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.exportBPMN(snapshotId);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public ProjectDependency ignoreProjectDependencyUpdate(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId, final ID<POType.Snapshot> target)
			throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { context, dependencyId, target };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.ID",
					"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "ignoreProjectDependencyUpdate",
					parameterTypes, paramObjects);

				return (ProjectDependency) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).ignoreProjectDependencyUpdate(context, dependencyId, target);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the cast to
					// ProjectDependency is applied to the action's result.
					return (ProjectDependency) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { context, dependencyId, target };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
								}
								// 51 is this method's genericCall slot; keep it paired with this
								// method and the order context, dependencyId, target.
								retValBytes = stub.genericCall(51, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { context, dependencyId, target };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed call with the same
							// three arguments.
							return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
						}
						retValBytes = stub.genericCall(51, paramsBytes);
						return (ProjectDependency) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.ignoreProjectDependencyUpdate(context, dependencyId, target);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void removeProjectDependency(final VersioningContext context, final ID<POType.ProjectDependency> dependencyId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { context, dependencyId };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.versioning.VersioningContext",
					"com.alvilin.client.persistence.common.ID"
				};

				// Any value the tunnel returns is ignored because the method is void.
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "removeProjectDependency", parameterTypes,
					paramObjects);
				return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).removeProjectDependency(context, dependencyId);
				return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// The action must return a value, so the void call yields null and the result
					// is discarded.
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] paramObjects = new Object[] { context, dependencyId };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									stub.removeProjectDependency(context, dependencyId);
									// PrivilegedExceptionAction.run must return something; null
									// stands for the void result.
									return null;
								}
								// 52 is this method's genericCall slot; the reply carries no
								// value, so nothing is deserialized.
								stub.genericCall(52, paramsBytes);
								return null; // return type is void 
							} else {
								stub.removeProjectDependency(context, dependencyId);
								return null; // return type is void 
							}
						}
					});
					return;
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] paramObjects = new Object[] { context, dependencyId };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed call, then returns
							// because nothing is produced.
							stub.removeProjectDependency(context, dependencyId);
							return;
						}
						stub.genericCall(52, paramsBytes);
						return; // return type is void 
					} else {
						stub.removeProjectDependency(context, dependencyId);
						return; // return type is void 
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot createSnapshot(final ID<POType.Branch> branchId, final String name, final String description) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { branchId, name, description };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String",
					"java.lang.String"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "createSnapshot",
					parameterTypes, paramObjects);

				return (Snapshot) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).createSnapshot(branchId, name, description);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the result is cast
					// to Snapshot after the action returns.
					return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { branchId, name, description };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.createSnapshot(branchId, name, description);
								}
								// 53 is this method's genericCall slot; keep it paired with
								// createSnapshot and the order branchId, name, description.
								retValBytes = stub.genericCall(53, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.createSnapshot(branchId, name, description);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { branchId, name, description };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed createSnapshot call.
							return stub.createSnapshot(branchId, name, description);
						}
						retValBytes = stub.genericCall(53, paramsBytes);
						return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.createSnapshot(branchId, name, description);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot updateSnapshot(final ID<POType.Snapshot> snapshotId, final String name, final String description) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { snapshotId, name, description };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String",
					"java.lang.String"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateSnapshot",
					parameterTypes, paramObjects);

				return (Snapshot) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).updateSnapshot(snapshotId, name, description);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the result is cast
					// to Snapshot after the action returns.
					return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { snapshotId, name, description };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.updateSnapshot(snapshotId, name, description);
								}
								// 54 is this method's genericCall slot; keep it paired with
								// updateSnapshot and the order snapshotId, name, description.
								retValBytes = stub.genericCall(54, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.updateSnapshot(snapshotId, name, description);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { snapshotId, name, description };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed updateSnapshot call.
							return stub.updateSnapshot(snapshotId, name, description);
						}
						retValBytes = stub.genericCall(54, paramsBytes);
						return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.updateSnapshot(snapshotId, name, description);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot setSnapshotStatus(final ID<POType.Snapshot> snapshotId, final String status) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

				Object[] paramObjects = new Object[] { snapshotId, status };
				String[] parameterTypes = new String[] {
					"com.alvilin.client.persistence.common.ID",
					"java.lang.String"
				};

				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "setSnapshotStatus",
					parameterTypes, paramObjects);

				return (Snapshot) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).setSnapshotStatus(snapshotId, status);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// Same stub logic as below, run under the current subject; the result is cast
					// to Snapshot after the action returns.
					return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
								////////// call generic op //////////
								Object[] retValBytes;
								Object[] paramObjects = new Object[] { snapshotId, status };
								Object[] paramsBytes;
								try {
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								} catch (Exception ex) {
									return stub.setSnapshotStatus(snapshotId, status);
								}
								// 55 is this method's genericCall slot; keep it paired with
								// setSnapshotStatus and the order snapshotId, status.
								retValBytes = stub.genericCall(55, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							} else
								return stub.setSnapshotStatus(snapshotId, status);
						}
					});
				} else {
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl) stub)._is_local()) {
						////////// call generic op //////////
						Object[] retValBytes;
						Object[] paramObjects = new Object[] { snapshotId, status };
						Object[] paramsBytes;
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// A serialization failure falls back to the typed setSnapshotStatus
							// call.
							return stub.setSnapshotStatus(snapshotId, status);
						}
						retValBytes = stub.genericCall(55, paramsBytes);
						return (Snapshot) SerializationUtils.deserializeReturn(retValBytes);
					} else
						return stub.setSnapshotStatus(snapshotId, status);
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
