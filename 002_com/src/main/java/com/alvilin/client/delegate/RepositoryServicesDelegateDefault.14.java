package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Map;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate methods that route calls either over HTTP tunneling, directly into the core,
 * or to the repository services stub, using serialized generic calls where the stub is remote.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate {

    /**
     * Passed to the HTTP tunnel helper and the WebSphere subject helper; this class never assigns
     * it.
     */
    private ServiceLocator locator;
    /**
     * When true, calls from inside the core skip the registry's RepositoryServicesCore and go
     * through the stub path instead.
     */
    private boolean forceEjbCall = false;
    
	/**
	 * Exports a package for the given versioning context with migration instructions, over
	 * whichever transport the routing selects.
	 */
	public InstallationPackage exportWithMigrationInstruction(
			final VersioningContext versioningContext,
			final Map<String, String> migrationInstructions) throws BusinessDelegateException, AlraNoException {
		try {		
			// Routing order matters: HTTP tunneling is checked first, so it wins even inside the
			// core; the in-core shortcut applies only when forceEjbCall is false; everything else
			// goes through the remote stub.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects =new Object[2];
				paramObjects[0]= versioningContext;
				paramObjects[1]= migrationInstructions;
				String[] parameterTypes = new String[2];						
				// parameterTypes must list the declared parameter types in the same order as
				// paramObjects, since callEJB passes the method name and these type names rather
				// than a typed call; here the map is declared as java.util.Map.
				parameterTypes[0]="com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1]="java.util.Map";
				Object objVal=(Object)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "exportWithMigrationInstruction", parameterTypes, paramObjects);
				return (InstallationPackage) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	// Inside the core the call goes to the RepositoryServicesCore implementation from
            	// the registry, with no serialization or subject wrapping.
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.exportWithMigrationInstruction(versioningContext, migrationInstructions);
			} else {
				// On the WEBSPHERE61 platform the stub lookup and call run inside
				// doAsCurrentSubjectContextSensitive with the locator, so both happen under the
				// current subject; other platforms call the stub on the bare thread.
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (InstallationPackage) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 // The serialized genericCall path is taken only when the stub is
								 // a CORBA ObjectImpl whose target is not in this JVM; a local or
								 // non-CORBA stub is always invoked with its typed method.
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		versioningContext,
                                            migrationInstructions
							        												    };
					                Object[] paramsBytes;
					                try {
					                    // If the parameters cannot be serialized, the typed stub
					                    // method is used instead, so the call still goes through,
					                    // just without the byte-array transport.
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.exportWithMigrationInstruction(
					                                 versioningContext,
                                                     migrationInstructions
									             );
					                }
									// Index 92 selects exportWithMigrationInstruction on the
									// server side of genericCall; each method here uses its own
									// index (92 to 99), so reusing or reordering one routes the
									// bytes to the wrong operation.
									Object[] retValBytes = tmpStub.genericCall(92, paramsBytes);
									// No cast here because run() returns Object; the cast to
									// InstallationPackage happens on the
									// doAsCurrentSubjectContextSensitive result in the outer
									// return.
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.exportWithMigrationInstruction(
							                 versioningContext,
                                             migrationInstructions
								             );
							}
						});
				} else {
				// Non-WebSphere remote path: the same local-or-remote stub check as above, but run
				// directly on the calling thread.
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		versioningContext,
                                     migrationInstructions
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.exportWithMigrationInstruction(
	                                 versioningContext,
                                     migrationInstructions
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(92, paramsBytes);
					// This path deserializes and casts directly, because no privileged action sits
					// between it and the method's return type.
					return (InstallationPackage) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.exportWithMigrationInstruction(
			                 versioningContext,
                             migrationInstructions
				             );
			}
		}
		} catch(Exception e) {
			// Every failure on every route, including checked exceptions thrown from the
			// privileged action, is rethrown through asBusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Fetches deployment package data for a snapshot and a server, routed the same way as the
	 * export call.
	 */
	public DeploymentPackageData retrieveDeploymentPackage(
			final ID<POType.Snapshot> snapshotId, final ID<POType.Server> serverId)
            throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
						Object[] paramObjects =new Object[2];
					paramObjects[0]= snapshotId;
				paramObjects[1]= serverId;
					String[] parameterTypes = new String[2];
				// Both IDs are declared with the raw type
				// com.alvilin.client.persistence.common.ID; generic parameters are
				// erased, so the two entries have the same type name.
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
				parameterTypes[1]="com.alvilin.client.persistence.common.ID";
				Object objVal=(Object)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "retrieveDeploymentPackage", parameterTypes, paramObjects);
				return (DeploymentPackageData) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.retrieveDeploymentPackage(snapshotId, serverId);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (DeploymentPackageData) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		snapshotId,
						serverId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.retrieveDeploymentPackage(
					                                 snapshotId,
						serverId
									             );
					                }
									// Index 93 is tied to retrieveDeploymentPackage on the
									// receiving side.
									Object[] retValBytes = tmpStub.genericCall(93, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.retrieveDeploymentPackage(
			                 snapshotId,
	serverId
				             );
							}
						});
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		snapshotId,
	serverId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.retrieveDeploymentPackage(
	                                 snapshotId,
	serverId
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(93, paramsBytes);
					return (DeploymentPackageData) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.retrieveDeploymentPackage(
		                 snapshotId,
serverId
			             );
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Marks the project immutable; nothing is returned, so each route only has to complete without
	 * an exception.
	 */
	public void makeImmutable(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 // The tunnel's return value is ignored because the method is
								 // void.
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "makeImmutable", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.makeImmutable(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.makeImmutable(
					                                 projectId
									             );
					                    // run() must return something, so null is returned; the
					                    // outer code discards the result of the privileged action.
					                    return null;
					                }
									// Index 94 selects makeImmutable; the returned bytes are
									// ignored because there is no result to pass back.
									tmpStub.genericCall(94, paramsBytes);
									return null;
								}

								 tmpStub.makeImmutable(
			                 projectId
				             );
								return null;
							}
						});
			 		 // Reached only after the privileged action finishes normally; an exception
			 		 // thrown inside it reaches the catch below.
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.makeImmutable(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(94, paramsBytes);
					return;
				}

				 tmpStub.makeImmutable(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Reverses makeImmutable for the project, using index 95 on the generic path.
	 */
	public void makeMutable(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "makeMutable", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.makeMutable(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.makeMutable(
					                                 projectId
									             );
					                    return null;
					                }
									// Index 95 must stay paired with makeMutable; sharing 94 would
									// make this call freeze the project instead.
									tmpStub.genericCall(95, paramsBytes);
									return null;
								}

								 tmpStub.makeMutable(
			                 projectId
				             );
								return null;
							}
						});
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.makeMutable(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(95, paramsBytes);
					return;
				}

				 tmpStub.makeMutable(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Turns on sharing for the project; the generic path uses index 96.
	 */
	public void enableSharing(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "enableSharing", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.enableSharing(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.enableSharing(
					                                 projectId
									             );
					                    return null;
					                }
									// Index 96 is the enableSharing slot on the receiving side.
									tmpStub.genericCall(96, paramsBytes);
									return null;
								}

								 tmpStub.enableSharing(
			                 projectId
				             );
								return null;
							}
						});
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.enableSharing(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(96, paramsBytes);
					return;
				}

				 tmpStub.enableSharing(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Turns off sharing for the project; the generic path uses index 97.
	 */
	public void disableSharing(
			final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
								Object[] paramObjects =new Object[1];
					paramObjects[0]= projectId;
							String[] parameterTypes = new String[1];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
								 EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "disableSharing", parameterTypes, paramObjects);
							return;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	 ejb.disableSharing(projectId);
						return;
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    tmpStub.disableSharing(
					                                 projectId
									             );
					                    return null;
					                }
									// Index 97 is the disableSharing slot; its result bytes are
									// not read.
									tmpStub.genericCall(97, paramsBytes);
									return null;
								}

								 tmpStub.disableSharing(
			                 projectId
				             );
								return null;
							}
						});
			 		 return;
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                     tmpStub.disableSharing(
	                                 projectId
					             );
	                    return;
	                }
					tmpStub.genericCall(97, paramsBytes);
					return;
				}

				 tmpStub.disableSharing(
		                 projectId
			             );
				return;
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Derives a short name from a project name on the server side; the name travels as a single
	 * java.lang.String.
	 */
	public String makeShortNameFromProjectName(
			final String projectName) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects =new Object[1];
				paramObjects[0]= projectName;
				String[] parameterTypes = new String[1];						
				parameterTypes[0]="java.lang.String";
				Object objVal=(Object)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "makeShortNameFromProjectName", parameterTypes, paramObjects);
				return (String) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.makeShortNameFromProjectName(projectName);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (String) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectName
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.makeShortNameFromProjectName(
					                                 projectName
									             );
					                }
									// Index 98 selects makeShortNameFromProjectName; the String
									// cast is applied by the outer return.
									Object[] retValBytes = tmpStub.genericCall(98, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.makeShortNameFromProjectName(
			                 projectName
				             );
							}
						});
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectName
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.makeShortNameFromProjectName(
	                                 projectName
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(98, paramsBytes);
					return (String) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.makeShortNameFromProjectName(
		                 projectName
			             );
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

	/**
	 * Replaces the project's tags with those in tagsNames and returns the updated Project; the
	 * exact format of the tag string is up to the server.
	 */
	public Project updateProjectTags(
			final ID<POType.Project> projectId,
			final String tagsNames) throws BusinessDelegateException, AlraNoException {
		try {		
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
						Object[] paramObjects =new Object[2];
					paramObjects[0]= projectId;
				paramObjects[1]= tagsNames;
					String[] parameterTypes = new String[2];
				parameterTypes[0]="com.alvilin.client.persistence.common.ID";
				// The order ID then String must match both paramObjects and the server method's
				// signature, or the tunnel cannot find the method.
				parameterTypes[1]="java.lang.String";
				Object objVal=(Object)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProjectTags", parameterTypes, paramObjects);
				return (Project) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            	RepositoryServicesDelegate ejb = 
            		(RepositoryServicesDelegate) Registry.getInstance().
            			getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
            	return ejb.updateProjectTags(projectId, tagsNames);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
				 return (Project) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								 RepositoryServices tmpStub = getStub();
								 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
						                // send the parameters using a serialized array
					                final Object[] paramObjects = {		projectId
			,
				tagsNames
							        												    };
					                Object[] paramsBytes;
					                try {
					                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
					                } catch (Exception ex) {
					                    // serialization failed, call the stub directly
					                    return tmpStub.updateProjectTags(
					                                 projectId
				,
					tagsNames
									             );
					                }
									// Index 99 selects updateProjectTags; the deserialized result
									// becomes a Project in the outer cast.
									Object[] retValBytes = tmpStub.genericCall(99, paramsBytes);
									return SerializationUtils.deserializeReturn(retValBytes);
								}

								return tmpStub.updateProjectTags(
			                 projectId
		,
				tagsNames
				             );
							}
						});
				} else {
				RepositoryServices tmpStub = getStub();
				 if (tmpStub instanceof ObjectImpl && !((ObjectImpl)tmpStub)._is_local()) {
		               // send the parameters using a serialized array
	                final Object[] paramObjects = {		projectId
,
	tagsNames
	        												    };
	                Object[] paramsBytes;
	                try {
	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                } catch (Exception ex) {
	                    // serialization failed, call the stub directly
	                    return tmpStub.updateProjectTags(
	                                 projectId
,
	tagsNames
					             );
	                }
					Object[] retValBytes = tmpStub.genericCall(99, paramsBytes);
					// A ClassCastException here, for example when the server returns an unexpected
					// type, is also wrapped by the catch below.
					return (Project) SerializationUtils.deserializeReturn(retValBytes);
				}

				return tmpStub.updateProjectTags(
		                 projectId
,
tagsNames
			             );
			}
		}
		} catch(Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
	}

}
