package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.POInfo;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.server.ejb.clientservices.POSnapshotSummary;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationDetector;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate methods that forward calls to the client services stub, either over HTTP tunneling,
 * directly inside the core, or through a WebSphere subject context.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate
{
	private boolean forceEjbCall;

	private ServiceLocator locator;

	public VersionedSaveResult saveLibraryObjects(final String baseSerial, final VersioningContext context, final ID<POType.Snapshot> snapshotId,
			final Collection<VersionedPO> posToSave, final Collection<VersionedPO> posToRemove, final boolean overwriteSchedules,
			final SerializationDetector serializationDetector) throws BusinessDelegateException, AlraNoException, ObjectsOutOfDateException {
		try {
			// The transports are checked in a fixed order: HTTP tunneling, then in-core, then
			// WebSphere 6.1, then a plain stub. Tunneling wins even inside the core or with
			// forceEjbCall set. Reordering the branches changes which transport a given
			// environment uses.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The order and length of paramObjects must match parameterTypes one for one. The
				// REST helper gets both arrays and the method name as separate values.
				Object[] paramObjects = new Object[] { baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector };
				// The primitive boolean travels as the name "boolean". The boxed
				// overwriteSchedules in paramObjects stands for it.
				String[] parameterTypes = new String[] { "java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext",
						"com.alvilin.client.persistence.common.ID", "java.util.Collection", "java.util.Collection", "boolean",
						"com.alvilin.utility.SerializationDetector" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "saveLibraryObjects", parameterTypes,
						paramObjects);
				return (VersionedSaveResult) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).saveLibraryObjects(baseSerial,
						context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// On WebSphere 6.1 the stub lookup and call run inside the current subject's
				// context through a PrivilegedExceptionAction. The anonymous class reads the final
				// parameters, which is why every parameter is declared final.
				return (VersionedSaveResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						// The byte-array path is taken only for a stub that is a CORBA ObjectImpl
						// whose _is_local() is false, meaning the call leaves this JVM. A
						// colocated or non-CORBA stub gets the typed call below.
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector };
							Object[] paramsBytes = null;
							try {
								// If the arguments cannot be turned into bytes, the same operation
								// still goes out as a typed stub call. The exception is swallowed
								// here, so a serialization failure never reaches the caller.
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
							}
							// The integer passed to genericCall chooses the operation on the
							// server. Both genericCall sites in this method use the same value,
							// and no other method in this class uses it. Keep that pairing when
							// copying the pattern.
							Object[] retValBytes = stub.genericCall(59, paramsBytes);
							// The result of deserializeReturn is returned uncast. The cast to
							// VersionedSaveResult around doAsCurrentSubjectContextSensitive checks
							// the type.
							return SerializationUtils.deserializeReturn(retValBytes);

						}
						return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
					}
				});
			}
			else {
				// Outside WebSphere 6.1 the stub is used on the calling thread with no subject
				// wrapping. Otherwise this branch repeats the WebSphere one.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
					}
					Object[] retValBytes = stub.genericCall(59, paramsBytes);
					return (VersionedSaveResult) SerializationUtils.deserializeReturn(retValBytes);
				}
				return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
			}
		}
		catch (Exception e) {
			// Every failure from any branch, including ObjectsOutOfDateException and
			// AlraNoException, is passed through asBusinessDelegateException before it leaves
			// this method.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same four-way dispatch as saveLibraryObjects. The operation number for genericCall here is
	 * 60.
	 */
	public <T extends POType.WithUUID<T>> List<POSnapshotSummary<T>> findSummariesByProjectSnapshotAndPOType(final List<ID<POType.Project>> projectFilters,
			final List<ID<POType.Snapshot>> snapshotFilters, final T poType) throws BusinessDelegateException, BusinessDelegateException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { projectFilters, snapshotFilters, poType };
				// The generic type parameter T is sent as its erased bound, POType.WithUUID,
				// because the helper only takes type names.
				String[] parameterTypes = new String[] { "java.util.List", "java.util.List", "com.alvilin.client.persistence.common.POType.WithUUID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
						"findSummariesByProjectSnapshotAndPOType", parameterTypes, paramObjects);
				// The cast is unchecked because of erasure. A wrong element type only shows up
				// when the caller reads the list.
				return (List<POSnapshotSummary<T>>) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
						.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<POSnapshotSummary<T>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { projectFilters, snapshotFilters, poType };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                // On a serialization failure the call falls back to the typed stub
                                // method, as in saveLibraryObjects.
                                return stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
							}
							Object[] retValBytes = stub.genericCall(60, paramsBytes);
							// This cast is unchecked. The outer cast on
							// doAsCurrentSubjectContextSensitive only checks that the result is a
							// List.
							return (List<POSnapshotSummary<T>>) SerializationUtils.deserializeReturn(retValBytes);

						}
						return (List<POSnapshotSummary<T>>) stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { projectFilters, snapshotFilters, poType };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
					}
					Object[] retValBytes = stub.genericCall(60, paramsBytes);
					return (List<POSnapshotSummary<T>>) SerializationUtils.deserializeReturn(retValBytes);
				}
				return (List<POSnapshotSummary<T>>) stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same dispatch with no arguments. Each branch only returns, and any failure surfaces as an
	 * exception. The operation number is 61.
	 */
	public void loginCheck() throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The arrays are empty but are still sent, so the helper receives a zero-length
				// argument list.
				Object[] paramObjects = new Object[] {};
				String[] parameterTypes = new String[] {};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "loginCheck", parameterTypes, paramObjects);
				return;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).loginCheck();
				return;
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The result of the privileged action is null and is ignored.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] {};
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                stub.loginCheck();
								return null;
							}
							// The bytes returned by genericCall are discarded because this
							// operation returns nothing.
							stub.genericCall(61, paramsBytes);
							return null;

						}
						stub.loginCheck();
						return null;
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] {};
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        stub.loginCheck();
						return;
					}
					stub.genericCall(61, paramsBytes);
					return;
				}
				stub.loginCheck();
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same dispatch for a void operation that takes a tree node and a service type. The operation
	 * number is 62.
	 */
	public void convertService(final TWTreeNode service, final TWProcess.ServiceType serviceType) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { service, serviceType };
				// The nested enum is named with a dot, as written, rather than with the binary '$'
				// form.
				String[] parameterTypes = new String[] { "com.alvilin.client.delegate.common.TWTreeNode",
						"com.alvilin.client.persistence.TWProcess.ServiceType" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "convertService", parameterTypes, paramObjects);
				return;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).convertService(service, serviceType);
				return;
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { service, serviceType };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                stub.convertService(service, serviceType);
								return null;
							}
							// For void operations the genericCall reply is not deserialized. If
							// the reply carries an error, it is not raised here.
							stub.genericCall(62, paramsBytes);
							return null;

						}
						stub.convertService(service, serviceType);
						return null;
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { service, serviceType };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        stub.convertService(service, serviceType);
						return;
					}
					stub.genericCall(62, paramsBytes);
					return;
				}
				stub.convertService(service, serviceType);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same dispatch, returning the event for a branch and sequence. The operation number is 63.
	 */
	public SnapshotCreatedEvent getSnapshotCreatedEvent(final ID<POType.Branch> branchId, final long sequence) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The long sequence is boxed in paramObjects and described as "long" in
				// parameterTypes.
				Object[] paramObjects = new Object[] { branchId, sequence };
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "long" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getSnapshotCreatedEvent",
						parameterTypes, paramObjects);
				return (SnapshotCreatedEvent) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getSnapshotCreatedEvent(branchId,
						sequence);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (SnapshotCreatedEvent) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { branchId, sequence };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                return stub.getSnapshotCreatedEvent(branchId, sequence);
							}
							Object[] retValBytes = stub.genericCall(63, paramsBytes);
							// The return is not cast inside run(). The outer cast to
							// SnapshotCreatedEvent checks it.
							return SerializationUtils.deserializeReturn(retValBytes);

						}
						return stub.getSnapshotCreatedEvent(branchId, sequence);
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { branchId, sequence };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.getSnapshotCreatedEvent(branchId, sequence);
					}
					Object[] retValBytes = stub.genericCall(63, paramsBytes);
					// Here the cast happens before return, so a wrong type fails inside this try
					// block and is wrapped below.
					return (SnapshotCreatedEvent) SerializationUtils.deserializeReturn(retValBytes);
				}
				return stub.getSnapshotCreatedEvent(branchId, sequence);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    /**
     * Same dispatch for a void operation. The operation number is 64.
     */
    @Override
    public void createFavorite(final VersioningContext context, final ID id) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{context, id};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext",
                        "com.alvilin.client.persistence.common.ID"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "createFavorite", parameterTypes, paramObjects);
                return;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).createFavorite(context, id);
                return;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = new Object[]{context, id};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // If serialization fails, the favorite is still created through
                                // the typed stub call.
                                stub.createFavorite(context, id);
                                return null;
                            }
                            stub.genericCall(64, paramsBytes);
                            return null;

                        }
                        stub.createFavorite(context, id);
                        return null;
                    }
                });
            } else {
                ClientServices stub = getStub();

                if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                    Object[] paramObjects = new Object[]{context, id};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        stub.createFavorite(context, id);
                        return;
                    }
                    // As in the other void operations, the reply bytes are ignored.
                    stub.genericCall(64, paramsBytes);
                    return;
                }

                stub.createFavorite(context, id);
            }
        }
        catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

    }

    /**
     * Same dispatch. The operation number is 65, and recurseToolkits travels as a primitive
     * boolean.
     */
    public <T extends POType.WithUUID<T>> Set<POInfo<T>> getNamedIdsAcrossVersions(final T type, final VersioningContext preferredNameContext, final List<ID<POType.Project>> projects,
			final List<ID<POType.Snapshot>> snapshots, final boolean recurseToolkits) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { type, preferredNameContext, projects, snapshots, recurseToolkits };
				// The generic T is again sent as the erased POType.WithUUID name.
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.POType.WithUUID",
						"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List", "java.util.List", "boolean" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getNamedIdsAcrossVersions",
						parameterTypes, paramObjects);
				// The cast is unchecked. Set element types are not verified here.
				return (Set<POInfo<T>>) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getNamedIdsAcrossVersions(type,
						preferredNameContext, projects, snapshots, recurseToolkits);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Set<POInfo<T>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { type, preferredNameContext, projects, snapshots, recurseToolkits };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
							}
							Object[] retValBytes = stub.genericCall(65, paramsBytes);
							return (Set<POInfo<T>>) SerializationUtils.deserializeReturn(retValBytes);

						}
						return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { type, preferredNameContext, projects, snapshots, recurseToolkits };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
					}
					Object[] retValBytes = stub.genericCall(65, paramsBytes);
					return (Set<POInfo<T>>) SerializationUtils.deserializeReturn(retValBytes);
				}
				// The typed stub path returns the set directly without an unchecked cast.
				return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
