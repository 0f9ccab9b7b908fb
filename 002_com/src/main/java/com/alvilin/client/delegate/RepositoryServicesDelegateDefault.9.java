package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;

import org.omg.CORBA.portable.ObjectImpl;

/*
 * Delegate that forwards repository calls to the EJB proxy, the core registry,
 * or the remote stub, depending on the runtime environment.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate 
{
	private ServiceLocator locator;
	private boolean forceEjbCall;

	@Override
	public boolean deleteSnapshot(final String containerAcronym,
			final String containerSnapshotAcronym, final String outputFile) throws BusinessDelegateException, AlraNoException 
	{
		try {
			// HTTP tunneling takes priority over every other route, including in-core execution.
			// The type names must match the delegate method's declared signature so the proxy can
			// resolve the overload by name.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { containerAcronym,
						containerSnapshotAcronym, outputFile };
				String[] parameterTypes = new String[] {
						"java.lang.String", "java.lang.String",
						"java.lang.String" };
				// The proxy is addressed by the delegate interface name and method name, not by
				// the operation codes the stub paths use.
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"deleteSnapshot", parameterTypes, paramObjects);
				return ((Boolean) objVal).booleanValue();
			} else {
				// Inside the core, the call goes straight to the registered in-process
				// implementation, unless forceEjbCall requests the EJB route anyway.
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return ((RepositoryServicesDelegate) Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class))
							.deleteSnapshot(containerAcronym,
									containerSnapshotAcronym, outputFile);
				} else {
					// The platform comes from a property at every call, so a change in
					// configuration takes effect without rebuilding this delegate.
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						// On WebSphere 6.1 the stub lookup and the call run inside this action, so
						// the remote call carries the current subject's security context. The
						// result comes back as a plain Object and is cast to Boolean after the
						// action returns.
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								// Only a remote CORBA stub takes the serialized genericCall path.
								// A local or non-CORBA stub gets the typed method directly,
								// because there is no marshalling to avoid.
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{containerAcronym, containerSnapshotAcronym, outputFile};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										// If the arguments cannot be serialized, the same
										// operation is sent through the typed stub method. Failing
										// to serialize therefore never aborts the call.
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.deleteSnapshot(containerAcronym, containerSnapshotAcronym, outputFile);
									}
									// Operation code 56 selects this deleteSnapshot overload on
									// the far side of genericCall. It must stay paired with the
									// three-String argument order built above, or the server will
									// run a different operation.
									retValBytes = stub.genericCall(56, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.deleteSnapshot(containerAcronym, containerSnapshotAcronym, outputFile);
								}
							}
						});
						// Unboxing a null result here would throw a NullPointerException. That
						// exception is caught below and wrapped like any other failure.
						return (Boolean) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] {
									containerAcronym, containerSnapshotAcronym,
									outputFile };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.deleteSnapshot(containerAcronym, containerSnapshotAcronym, outputFile);
							}
							// Same genericCall contract as the WebSphere branch, but with no
							// subject wrapping. The deserialized return value is cast and unboxed
							// directly.
							retValBytes = stub.genericCall(56, paramsBytes);
							return ((Boolean) SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
						} else {
							return stub.deleteSnapshot(containerAcronym,
									containerSnapshotAcronym, outputFile);
						}
					}
				}
			}
		} catch (Exception e) {
			// Every checked or runtime failure from any route, including a failed cast of the
			// returned value, reaches the caller as a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public boolean deleteSnapshot(final ID<POType.Snapshot> snapshotId, final String outputFile) throws BusinessDelegateException, AlraNoException 
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { snapshotId, outputFile };
				// The declared type is the raw ID class name, not the parameterized type, because
				// generic type arguments do not exist at runtime.
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.ID", "java.lang.String" };
				Object objVal = EJBProxyRestHelper.callEJB(locator,
						RepositoryServicesDelegate.class.getName(),
						"deleteSnapshot", parameterTypes, paramObjects);
				return ((Boolean) objVal).booleanValue();
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return ((RepositoryServicesDelegate) Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class))
							.deleteSnapshot(snapshotId, outputFile);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{snapshotId, outputFile};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.deleteSnapshot(snapshotId, outputFile);
									}
									// Operation code 57 identifies the ID-based deleteSnapshot. It
									// differs from 56 so the two overloads stay distinct in
									// genericCall.
									retValBytes = stub.genericCall(57, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.deleteSnapshot(snapshotId, outputFile);
								}
							}
						});
						return (Boolean) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { snapshotId,
									outputFile };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.deleteSnapshot(snapshotId, outputFile);	
							}
							retValBytes = stub.genericCall(57, paramsBytes);
							return ((Boolean) SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
						} else {
							return stub.deleteSnapshot(snapshotId, outputFile);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	 @Override
	 public VersioningContext revertItems(final VersioningContext srcContext, final Collection<ID> ids) throws BusinessDelegateException, AlraNoException 
	 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext, ids };
				// The collection is declared as java.util.Collection to match the interface
				// signature, whatever concrete collection the caller passes.
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext",
						"java.util.Collection" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"revertItems", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return ((RepositoryServicesDelegate) Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class)).revertItems(
							srcContext, ids);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{srcContext, ids};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.revertItems(srcContext, ids);
										
									}
									// Operation code 58 means revertItems, with arguments in the
									// order context, ids.
									retValBytes = stub.genericCall(58, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.revertItems(srcContext, ids);
								}
							}
						});
						return (VersioningContext) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext,
									ids };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.revertItems(srcContext, ids);
							}
							retValBytes = stub.genericCall(58, paramsBytes);
							return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.revertItems(srcContext, ids);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	 @Override
	 public VersioningContext copyItemsToTip(final VersioningContext srcContext, final Collection<ID> ids) throws BusinessDelegateException, AlraNoException 
	 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext, ids };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext",
						"java.util.Collection" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"copyItemsToTip", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return ((RepositoryServicesDelegate) Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class)).copyItemsToTip(
							srcContext, ids);
				} else {					
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{srcContext, ids};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.copyItemsToTip(srcContext, ids);
									}
									// Operation code 59 means copyItemsToTip. The arguments and
									// result have the same shapes as revertItems, and only the
									// code tells them apart on the server side.
									retValBytes = stub.genericCall(59, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.copyItemsToTip(srcContext, ids);
								}
							}
						});
						return (VersioningContext) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext,
									ids };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.copyItemsToTip(srcContext, ids);
							}
							retValBytes = stub.genericCall(59, paramsBytes);
							return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.copyItemsToTip(srcContext, ids);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	@Override
	public Pair<Project, Branch> cloneProject(final VersioningContext srcContext) throws BusinessDelegateException, AlraNoException 
	{
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"cloneProject", parameterTypes, paramObjects);
				// This is an unchecked cast, so the Pair's element types are not verified here. A
				// mismatch only shows up when the caller uses the elements.
				return (Pair<Project, Branch>) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return ((RepositoryServicesDelegate) Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class))
							.cloneProject(srcContext);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									
									Object[] paramObjects = new Object[]{srcContext};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.cloneProject(srcContext);
									}
									// Operation code 60 means cloneProject, with a single context
									// argument.
									retValBytes = stub.genericCall(60, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.cloneProject(srcContext);
								}
							}
						});
						return (Pair<Project, Branch>) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.cloneProject(srcContext);
							}
							retValBytes = stub.genericCall(60, paramsBytes);
							return (Pair<Project, Branch>) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.cloneProject(srcContext);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	 @Override
	 public VersioningContext copyItemsToNewProject(final VersioningContext srcContext, final String projectName, final String acronym, final boolean isToolkit, final Collection<ID> ids) throws BusinessDelegateException, AlraNoException 
	 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcContext, projectName,
						acronym, Boolean.valueOf(isToolkit), ids };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.versioning.VersioningContext",
						"java.lang.String", "java.lang.String",
						boolean.class.getName(), "java.util.Collection" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"copyItemsToNewProject", parameterTypes, paramObjects);
				return (VersioningContext) objVal;
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					return ((RepositoryServicesDelegate) Registry
							.getInstance().getEjbCore(
									"RepositoryServicesCore",
									RepositoryServicesDelegate.class))
							.copyItemsToNewProject(srcContext, projectName,
									acronym, isToolkit, ids);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						Object objValue = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									
									// Autoboxing turns isToolkit into a Boolean here. The argument
									// order must match operation code 61 on the server side.
									Object[] paramObjects = new Object[]{srcContext, projectName, acronym, isToolkit, ids};
									Object retValBytes[];
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										return stub.copyItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
									}
									// Operation code 61 means copyItemsToNewProject with five
									// arguments: context, name, acronym, toolkit flag, ids.
									retValBytes = stub.genericCall(61, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								} else {
									return stub.copyItemsToNewProject(srcContext, projectName, acronym,
											isToolkit, ids);
								}
							}
						});
						return (VersioningContext) objValue;
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { srcContext,
									projectName, acronym, isToolkit, ids };
							Object retValBytes[];
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								return stub.copyItemsToNewProject(srcContext, projectName, acronym, isToolkit, ids);
							}
							retValBytes = stub.genericCall(61, paramsBytes);
							return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
						} else {
							return stub.copyItemsToNewProject(srcContext,
									projectName, acronym, isToolkit, ids);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 */
	 @Override
	 public void undoMoveItems(final ID<POType.Snapshot> srcSnapshotIdBeforeMove,
			 final ID<POType.Snapshot> destSnapshotIdBeforeMove,
			 final ID<POType.Snapshot> createdDestSnapshotId) throws BusinessDelegateException, AlraNoException 
			 {
		 try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				//This is the HTTP TUNNELING case
				Object[] paramObjects = new Object[] { srcSnapshotIdBeforeMove,
						destSnapshotIdBeforeMove, createdDestSnapshotId };
				String[] parameterTypes = new String[] {
						"com.alvilin.client.persistence.common.ID",
						"com.alvilin.client.persistence.common.ID",
						"com.alvilin.client.persistence.common.ID" };
				// undoMoveItems returns nothing, so the tunneling result is ignored, and a call
				// that completes counts as success.
				EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(),
						"undoMoveItems", parameterTypes, paramObjects);
			} else {
				if (TWEnvironment.isInsideCore() && !forceEjbCall) {
					((RepositoryServicesDelegate) Registry.getInstance()
							.getEjbCore("RepositoryServicesCore",
									RepositoryServicesDelegate.class)).undoMoveItems(
							srcSnapshotIdBeforeMove, destSnapshotIdBeforeMove,
							createdDestSnapshotId);
				} else {
					if (ApplicationServerPlatform.WEBSPHERE61
							.equals(ApplicationServerPlatform
									.valueOfFromProperty())) {
						// The action's return value is meaningless for this void operation, so
						// each path returns null and the result of
						// doAsCurrentSubjectContextSensitive is discarded.
						WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
							public Object run () throws Exception {
								RepositoryServices stub = getStub();
								if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()){
									Object[] paramObjects = new Object[]{srcSnapshotIdBeforeMove,
											destSnapshotIdBeforeMove, createdDestSnapshotId};
									Object[] paramsBytes;
									try {
										paramsBytes = SerializationUtils.serializeParams(paramObjects);
									} catch (Exception ex) {
										stub.undoMoveItems(srcSnapshotIdBeforeMove,
												destSnapshotIdBeforeMove, createdDestSnapshotId);
										return null;
									}
									// Operation code 62 means undoMoveItems. Whatever genericCall
									// returns is dropped.
									stub.genericCall(62,paramsBytes);
									return null;
								} else {
									stub.undoMoveItems(srcSnapshotIdBeforeMove,
											destSnapshotIdBeforeMove, createdDestSnapshotId);
									return null;
								}
							}
						});
					} else {
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] {
									srcSnapshotIdBeforeMove,
									destSnapshotIdBeforeMove, 
									createdDestSnapshotId };
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							} catch (Exception ex) {
								stub.undoMoveItems(srcSnapshotIdBeforeMove,
										destSnapshotIdBeforeMove, createdDestSnapshotId);
								// The typed fallback has already done the work, so return early so
								// genericCall is not run a second time.
								return;
							}
							stub.genericCall(62,paramsBytes);
						} else {
							stub.undoMoveItems(srcSnapshotIdBeforeMove,
									destSnapshotIdBeforeMove, createdDestSnapshotId);
						}
					}
				}
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}	 
	}

}
