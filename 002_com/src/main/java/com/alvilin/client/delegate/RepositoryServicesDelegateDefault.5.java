package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Map;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate for the repository services. Each method chooses between an HTTP tunnelled call,
 * a direct core call, a WebSphere subject-aware call, or a plain stub call.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate
{
	// delegate initialization information
	private ServiceLocator locator;

	// instance variables
    private boolean forceEjbCall;

    /*
	 * (non-Javadoc)
	 *
	 * @see com.alvilin.client.delegate.RepositoryServicesDelegate#snapshotCleanupWithinTX(com.alvilin.client.persistence.common.ID,
	 *      java.util.Collection, long, long, java.lang.String)
	 */
	@Override
	public boolean snapshotCleanupWithinTX(ID<POType.Branch> branchId, Collection<ID<POType.Snapshot>> snapshotIdList, long startSeqnum, long endSeqnum, String outputFile)
			throws BusinessDelegateException, AlraNoException
	{
        try
		{
            // Routing order matters: HTTP tunnelling is checked first, so it wins even inside the
            // core; the in-core shortcut applies only when forceEjbCall is false; the WebSphere
            // subject-aware path is tried before the plain stub call.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // Arguments and parameterTypes must line up one for one, in the order of the
			   // delegate signature; the helper resolves the remote method by name plus these type
			   // names, so the primitives are given as "long" rather than "java.lang.Long".
			   Object[] paramObjects = new Object[] { branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
			      "java.util.Collection", "long", "long", "java.lang.String" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "snapshotCleanupWithinTX",
                  parameterTypes, paramObjects);
               // The tunnelled result comes back as Object; unboxing a null here would throw
               // NullPointerException, which the outer catch converts to a
               // BusinessDelegateException.
               return (Boolean)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               // Inside the core the implementation registered as "RepositoryServicesCore" is
               // called directly, skipping serialization and remote transport.
               return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                                     RepositoryServicesDelegate.class))
                  .snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   // Runs the call under the current subject so the WebSphere security context travels
			   // with the invocation.
			   Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					// Only a remote CORBA stub takes the byte-array path; a local or non-CORBA
					// stub is called directly, since serializing for an in-process call gains
					// nothing.
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
						Object[] paramObjects = new Object[] { branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// If the arguments cannot be serialized, the typed remote method is
							// used instead, so serialization failure never aborts the call on its
							// own.
							return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
						}
						// 29 selects snapshotCleanupWithinTX on the generic entry point; each
						// operation here has its own code (29 to 34), and it must agree with the
						// receiving side.
						Object[] retValBytes = stub.genericCall(29, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
					}
					}
			   });
               // Auto-unboxing a null result here would throw NullPointerException, which the
               // outer catch wraps.
               return objValue;
            }
            else
            {
			   // Same remote or local choice as the WebSphere branch, without running under a
			   // subject.
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
				   Object[] paramObjects = new Object[] { branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
				   }
				   Object[] retValBytes = stub.genericCall(29, paramsBytes);
				   return (Boolean) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.snapshotCleanupWithinTX(branchId, snapshotIdList, startSeqnum, endSeqnum, outputFile);
			   }
            }
		}
		catch (Exception e)
		{
			// Every failure, including casts and unboxing in the branches above, leaves as a
			// BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same four-way routing as snapshotCleanupWithinTX; operation code 30 on the generic path.
	 */
	@Override
	public Project updateProject(ID<POType.Project> projectId, String name, String shortName, String description)
			throws BusinessDelegateException, AlraNoException {
        try
		{
            // Tunnelling is tested first, so it applies even when running inside the core.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // Order must match parameterTypes and the delegate signature.
			   Object[] paramObjects = new Object[] { projectId, name, shortName, description };
               String[] parameterTypes = new String[]{ "com.alvilin.client.persistence.common.ID",
                  "java.lang.String", "java.lang.String", "java.lang.String" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateProject", parameterTypes,
                  paramObjects);
               return (Project)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                                     RepositoryServicesDelegate.class))
                  .updateProject(projectId, name, shortName, description);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   return (Project) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					// The serialized generic call applies only to a remote CORBA stub.
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
                        Object[] paramObjects = new Object[] { projectId, name, shortName, description };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Serialization failure falls back to the typed remote call.
							return stub.updateProject(projectId, name, shortName, description);
						}
						// 30 identifies updateProject to the generic entry point.
						Object[] retValBytes = stub.genericCall(30, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.updateProject(projectId, name, shortName, description);
					}
                    }
               });
            }
            else
            {
			   RepositoryServices stub = getStub();
			   // The result needs a cast here because this branch returns Project directly rather
			   // than through the privileged action.
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
                   Object[] paramObjects = new Object[] { projectId, name, shortName, description };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.updateProject(projectId, name, shortName, description);
				   }
				   // Code 30 must stay in step with the WebSphere branch above.
				   Object[] retValBytes = stub.genericCall(30, paramsBytes);
				   return (Project) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.updateProject(projectId, name, shortName, description);
			   }
            }
      }
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.alvilin.client.delegate.RepositoryServicesDelegate#getBranchServerCount(com.alvilin.client.persistence.common.ID)
	 */
	@Override
	public int getBranchServerCount(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException
    {
		try
		{
            // Same routing as the other methods; operation code 31 on the generic path.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   Object[] paramObjects = new Object[] { branchId };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "getBranchServerCount",
                  parameterTypes, paramObjects);
               // A null tunnelled result would fail on unboxing to int and be wrapped by the outer
               // catch.
               return (Integer)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                                     RepositoryServicesDelegate.class))
                  .getBranchServerCount(branchId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					// Remote CORBA stubs use the serialized call; local stubs are called directly.
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
						Object[] paramObjects = new Object[] { branchId };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Serialization failure falls back to the typed remote call.
							return stub.getBranchServerCount(branchId);
						}
						// 31 identifies getBranchServerCount to the generic entry point.
						Object[] retValBytes = stub.genericCall(31, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.getBranchServerCount(branchId);
					}
				}
			   });
               // Unboxing to int throws if the action returned null.
               return objValue;
            }
            else
            {
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
				   Object[] paramObjects = new Object[] { branchId };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.getBranchServerCount(branchId);
				   }
				   // Code 31 must match the WebSphere branch.
				   Object[] retValBytes = stub.genericCall(31, paramsBytes);
				   return (Integer) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.getBranchServerCount(branchId);
			   }
            }
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.alvilin.client.delegate.RepositoryServicesDelegate#updateDeploymentInfo(com.alvilin.client.persistence.common.ID,
	 *      java.util.Map, boolean, java.util.Map)
	 */
	@Override
	public void updateDeploymentInfo(
			ID<POType.Server> serverId,
			Map<ID<POType.Snapshot>, Long> deploymentCounts, boolean addDeploymentsIfMissing,
			Map<ID<POType.Snapshot>, Integer> installationStatus) throws BusinessDelegateException, AlraNoException
	{
		try
		{
            // No return value is expected on any path; the result of each remote call is
            // discarded.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // The boolean argument is boxed here and declared as "boolean" in parameterTypes;
			   // the order must match the signature.
			   Object[] paramObjects = new Object[] { serverId, deploymentCounts, addDeploymentsIfMissing,
			      installationStatus };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
			      "java.util.Map", "boolean", "java.util.Map" };
               EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "updateDeploymentInfo",
                  parameterTypes, paramObjects);
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
                                                                               RepositoryServicesDelegate.class))
                  .updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   // The action must still return a value, so it returns null once the update has run.
			   WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
                        Object[] paramObjects = new Object[] { serverId, deploymentCounts,
                           addDeploymentsIfMissing, installationStatus };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Returns at once after the typed fallback so the generic call below
							// is not also made, which would apply the update twice.
							stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
							return null;
						}
						// 32 identifies updateDeploymentInfo; its reply is ignored because the
						// operation returns nothing.
						stub.genericCall(32, paramsBytes);
					} else {
						stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
					}
					return null;
				}
			   });
            }
            else
            {
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
				   Object[] paramObjects = new Object[] { serverId, deploymentCounts, addDeploymentsIfMissing,
				      installationStatus };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
					   // Returning here prevents a second update through the generic call.
					   return;
				   }
				   // Code 32 must match the WebSphere branch.
				   stub.genericCall(32, paramsBytes);
			   } else {
				   stub.updateDeploymentInfo(serverId, deploymentCounts, addDeploymentsIfMissing, installationStatus);
			   }
            }
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Twelve-argument overload; its operation code 33 differs from the thirteen-argument
	 * overload's 34, so the two must not be swapped.
	 */
	@Override
	public Server registerServer(ID<POType.Server> serverId, String name,
			String description, String type, String address, String port,
			String providerURL, String designatedUser, String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet)
			throws BusinessDelegateException, AlraNoException {
		try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
			   // Order must match parameterTypes exactly; "boolean" sits at position ten, for
			   // offline.
			   Object[] paramObjects = new Object[] { serverId, name, description, type, address, port, providerURL,
			      designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet };
			   String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
			      "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
			      "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "java.lang.String",
			      "java.lang.String" };
               // Tunnelling finds the overload from the method name together with the twelve type
               // names.
               Object objVal = EJBProxyRestHelper.callEJB(locator,
                  "com.alvilin.client.delegate.RepositoryServicesDelegate", "registerServer", parameterTypes,
                  paramObjects);
               return (Server)objVal;
            }
            else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
               return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore(
                  "RepositoryServicesCore", RepositoryServicesDelegate.class)).registerServer(serverId, name,
                  description, type, address, port, providerURL, designatedUser, designatedPassword, offline,
                  processCenterInstallGroup, capabilitySet);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
			   return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
				@Override
				public Object run() throws Exception {
					RepositoryServices stub = getStub();
					if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
						Object[] paramsBytes = null;
                        Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                           providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
						   capabilitySet };
						try {
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						} catch (Exception ex) {
							// Serialization failure falls back to the typed remote call.
							return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet);
						}
						// 33 identifies this twelve-argument registerServer.
						Object[] retValBytes = stub.genericCall(33, paramsBytes);
						return SerializationUtils.deserializeReturn(retValBytes);
					} else {
						return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet);
					}
				}
			   });
            }
            else
            {
			   RepositoryServices stub = getStub();
			   if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				   Object[] paramsBytes = null;
                   Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                      providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
				      capabilitySet };
				   try {
					   paramsBytes = SerializationUtils.serializeParams(paramObjects);
				   } catch (Exception ex) {
					   return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet);
				   }
				   // Code 33 must match the WebSphere branch.
				   Object[] retValBytes = stub.genericCall(33, paramsBytes);
				   return (Server) SerializationUtils.deserializeReturn(retValBytes);
			   } else {
				   return stub.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser,
						                      designatedPassword, offline, processCenterInstallGroup, capabilitySet);
			   }
            }
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

   /**
    * Overload that also passes serverVersion; it uses operation code 34.
    */
   @Override
   public Server registerServer(ID<POType.Server> serverId, String name,
      String description, String type, String address, String port, String providerURL, String designatedUser,
      String designatedPassword, boolean offline, String processCenterInstallGroup, String capabilitySet,
      String serverVersion) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {
            Object[] paramObjects = new Object[] { serverId, name, description, type, address, port, providerURL,
               designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet, serverVersion };
            // The thirteenth type entry, for serverVersion, is what tells this overload apart from
            // the twelve-argument one during tunnelling.
            String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID",
               "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
               "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "java.lang.String",
               "java.lang.String", "java.lang.String" };
            Object objVal = EJBProxyRestHelper.callEJB(locator,
               "com.alvilin.client.delegate.RepositoryServicesDelegate", "registerServer", parameterTypes,
               paramObjects);
            return (Server)objVal;
         }
         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
         {
            return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore",
               RepositoryServicesDelegate.class)).registerServer(serverId, name, description, type, address, port,
               providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
               serverVersion);
         }
         else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
            return (Server) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
               new PrivilegedExceptionAction() {
               @Override
               public Object run() throws Exception {
                  RepositoryServices stub = getStub();
                  if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
                     Object[] paramsBytes = null;
                     // serverVersion has to be the last element so the receiving side reads it as
                     // the thirteenth parameter.
                     Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                        providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
                        capabilitySet, serverVersion };
                     try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                     } catch (Exception ex) {
                        // Serialization failure falls back to the typed remote call.
                        return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                           designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                           serverVersion);
                     }
                     // 34 identifies the thirteen-argument registerServer.
                     Object[] retValBytes = stub.genericCall(34, paramsBytes);
                     return SerializationUtils.deserializeReturn(retValBytes);
                  } else {
                     return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                        designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                        serverVersion);
                  }
               }
            });
         }
         else
         {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
               Object[] paramsBytes = null;
               Object[] paramObjects = new Object[] { serverId, name, description, type, address, port,
                  providerURL, designatedUser, designatedPassword, offline, processCenterInstallGroup,
                  capabilitySet, serverVersion };
               try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
               } catch (Exception ex) {
                  return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                     designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                     serverVersion);
               }
               // Code 34 must match the WebSphere branch.
               Object[] retValBytes = stub.genericCall(34, paramsBytes);
               return (Server) SerializationUtils.deserializeReturn(retValBytes);
            } else {
               return stub.registerServer(serverId, name, description, type, address, port, providerURL,
                  designatedUser, designatedPassword, offline, processCenterInstallGroup, capabilitySet,
                  serverVersion);
            }
         }
      } catch (Exception e) {
         // Every failure leaves as a BusinessDelegateException.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }
}
