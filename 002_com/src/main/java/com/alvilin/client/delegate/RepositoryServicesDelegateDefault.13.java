package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

/*
 * Routes repository service calls through HTTP tunnelling, the in-core EJB,
 * or the remote stub (using numbered generic calls for remote CORBA stubs).
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate
{
	/**
	 * Passed to the REST helper and the platform security helper to reach the server.
	 */
	private ServiceLocator locator;
	/**
	 * When true, in-core callers use the stub instead of the registered core implementation.
	 */
	private boolean forceEjbCall;

	@Override
	public List<Project> getAllReadableProjects(final boolean getToolkits) throws BusinessDelegateException, AlraNoException {
		try
		{
			// HTTP tunnelling is checked first and wins over every other route, including the
			// in-core shortcut; the method is named by the delegate interface and its Java
			// signature string.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				// The flag is boxed because the REST helper takes Object arguments.
				Object param1 = new Boolean(getToolkits);

				Object[] paramObjects = new Object[]
				{
						param1
				};

				// These type names must match the declared parameter types exactly, here the
				// primitive "boolean", or the server cannot resolve the overload by name.
				String[] parameterTypes = new String[]
				{
						"boolean"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getAllReadableProjects",
						parameterTypes,
						paramObjects
				);

				// The tunnelled result is cast unchecked; a wrong element type only shows up when
				// the list is read.
				return (List<Project>) objVal;
			}

			// Inside the core the registered core implementation is called directly, skipping the
			// EJB; setting forceEjbCall makes even in-core callers go through the stub.
			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getAllReadableProjects(getToolkits);
			}
			else
			{
				// On this platform the stub lookup and call run under the current subject so the
				// caller's security context travels with the remote call; other platforms call the
				// stub directly.
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							// The generic path is taken only for a CORBA stub that is not local; a
							// local ObjectImpl or any non-CORBA stub gets the typed call, since
							// there is no remote marshalling to bypass.
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										new Boolean(getToolkits)
								};
								// A failure to serialize the arguments is not an error: the call
								// falls back to the typed stub method below, so the same request
								// still reaches the server, only without the generic path.
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getAllReadableProjects(getToolkits);
								}
								// Slot 84 must match this method's number on the server side;
								// these numbers run 84 to 91 in declaration order across this
								// class, so reordering or reusing one sends the bytes to a
								// different operation.
								Object[] retValBytes = stub.genericCall(84, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getAllReadableProjects(getToolkits);
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								new Boolean(getToolkits)
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getAllReadableProjects(getToolkits);
						}
						Object[] retValBytes = stub.genericCall(84, paramsBytes);
						return (List<Project>) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getAllReadableProjects(getToolkits);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Every checked or runtime failure from any route, including the casts of returned
			// values, is rethrown as a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public long getLastProjectCacheUpdate(final boolean toolkits) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = new Boolean(toolkits);

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"boolean"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastProjectCacheUpdate",
						parameterTypes,
						paramObjects
				);

				// Unboxing here throws NullPointerException if the tunnel returns null, which the
				// catch below then wraps.
				return (Long) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getLastProjectCacheUpdate(toolkits);
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										new Boolean(toolkits)
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getLastProjectCacheUpdate(toolkits);
								}
								// Slot 85 belongs to getLastProjectCacheUpdate and must stay in
								// step with the server's numbering.
								Object[] retValBytes = stub.genericCall(85, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getLastProjectCacheUpdate(toolkits);
							}
						}
					});
					// The privileged action returns a boxed Long; unboxing a null result would
					// fail here and be wrapped below.
					return objValue;
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								new Boolean(toolkits)
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getLastProjectCacheUpdate(toolkits);
						}
						Object[] retValBytes = stub.genericCall(85, paramsBytes);
						return (Long) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getLastProjectCacheUpdate(toolkits);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public long getLastSnapshotDeploymentCacheUpdate() throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				// No arguments, so both arrays are empty but still passed so the server matches
				// the zero-argument signature.
				Object[] paramObjects = new Object[]
				{
				};

				String[] parameterTypes = new String[]
				{
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastSnapshotDeploymentCacheUpdate",
						parameterTypes,
						paramObjects
				);

				return (Long) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getLastSnapshotDeploymentCacheUpdate();
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
								};
								// Serializing an empty argument array can still fail; the typed
								// call is the fallback.
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getLastSnapshotDeploymentCacheUpdate();
								}
								// Slot 86 belongs to getLastSnapshotDeploymentCacheUpdate.
								Object[] retValBytes = stub.genericCall(86, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getLastSnapshotDeploymentCacheUpdate();
							}
						}
					});
					return objValue;
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getLastSnapshotDeploymentCacheUpdate();
						}
						Object[] retValBytes = stub.genericCall(86, paramsBytes);
						return (Long) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getLastSnapshotDeploymentCacheUpdate();
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public List<Deployment> getDeployments(final ID<POType.Snapshot> snapshotId) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;

				Object[] paramObjects = new Object[]
				{
						param1
				};

				// Only the raw ID class is named; the generic snapshot type is erased and not part
				// of the signature.
				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getDeployments",
						parameterTypes,
						paramObjects
				);

				return (List<Deployment>) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getDeployments(snapshotId);
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<Deployment>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										snapshotId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getDeployments(snapshotId);
								}
								// Slot 87 belongs to getDeployments.
								Object[] retValBytes = stub.genericCall(87, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getDeployments(snapshotId);
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getDeployments(snapshotId);
						}
						Object[] retValBytes = stub.genericCall(87, paramsBytes);
						return (List<Deployment>) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getDeployments(snapshotId);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public long getLastServerDeploymentCacheUpdate(final ID<POType.Server> serverId) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = serverId;

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				Object objVal = EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastServerDeploymentCacheUpdate",
						parameterTypes,
						paramObjects
				);

				return (Long) objVal;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getLastServerDeploymentCacheUpdate(serverId);
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										serverId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									return stub.getLastServerDeploymentCacheUpdate(serverId);
								}
								// Slot 88 belongs to getLastServerDeploymentCacheUpdate.
								Object[] retValBytes = stub.genericCall(88, paramsBytes);
								return SerializationUtils.deserializeReturn(retValBytes);
							}
							else
							{
								return stub.getLastServerDeploymentCacheUpdate(serverId);
							}
						}
					});
					return objValue;
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								serverId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							return stub.getLastServerDeploymentCacheUpdate(serverId);
						}
						Object[] retValBytes = stub.genericCall(88, paramsBytes);
						return (Long) SerializationUtils.deserializeReturn(retValBytes);
					}
					else
					{
						return stub.getLastServerDeploymentCacheUpdate(serverId);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

	}

	@Override
	public void performInstallationAndMigration
	(
			final ID<POType.Snapshot> snapshotId,
			final List<MigrationInstruction> migrationInstructions,
			final ExportImportPackage archive,
			final InstallationStatus desiredInstallationState
	) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;
				Object param2 = migrationInstructions;
				Object param3 = archive;
				Object param4 = desiredInstallationState;
				

				Object[] paramObjects = new Object[]
				{
						param1, param2, param3, param4
				};

				// Order of these names must match the order of paramObjects above and of the
				// interface parameters.
				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID",
						"java.util.List",
						"com.alvilin.expimp.pack.ExportImportPackage",
						"com.alvilin.client.persistence.InstallationStatus"
				};

				// The return value is ignored because the operation is void.
				EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"performInstallationAndMigration",
						parameterTypes,
						paramObjects
				);

				return;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
	      return;
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								// Argument order here must match the server's unpacking for slot
								// 89.
								Object[] paramObjects = new Object[]
								{
										snapshotId,
										migrationInstructions,
										archive,
										desiredInstallationState
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
									// The action must return something, so void routes return
									// null.
									return null;
								}
								// Slot 89 belongs to performInstallationAndMigration; any returned
								// bytes are discarded.
								stub.genericCall(89, paramsBytes);
					      return null;
							}
							else
							{
								stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
					      return null;
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId,
								migrationInstructions,
								archive,
								desiredInstallationState
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
							return;
						}
						stub.genericCall(89, paramsBytes);
			      return;
					}
					else
					{
						stub.performInstallationAndMigration(snapshotId, migrationInstructions, archive, desiredInstallationState);
			      return;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void reportInstallationComplete
	(
			final ID<POType.Snapshot> snapshotId
	) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;
				

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"reportInstallationComplete",
						parameterTypes,
						paramObjects
				);

				return;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).reportInstallationComplete(snapshotId);
	      return;
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										snapshotId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									stub.reportInstallationComplete(snapshotId);
									return null;
								}
								// Slot 90 belongs to reportInstallationComplete.
								stub.genericCall(90, paramsBytes);
					      return null;
							}
							else
							{
								stub.reportInstallationComplete(snapshotId);
					      return null;
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							stub.reportInstallationComplete(snapshotId);
							return;
						}
						stub.genericCall(90, paramsBytes);
			      return;
					}
					else
					{
						stub.reportInstallationComplete(snapshotId);
			      return;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void reportInstallationFailedWithPALError
	(
			final ID<POType.Snapshot> snapshotId
	) throws BusinessDelegateException, AlraNoException {
		try
		{
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling())
			{
				Object param1 = snapshotId;
				

				Object[] paramObjects = new Object[]
				{
						param1
				};

				String[] parameterTypes = new String[]
				{
						"com.alvilin.client.persistence.common.ID"
				};

				EJBProxyRestHelper.callEJB(
						locator,
						"com.alvilin.client.delegate.RepositoryServicesDelegate",
						"reportInstallationFailedWithPALError",
						parameterTypes,
						paramObjects
				);

				return;
			}

			if(TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).reportInstallationFailedWithPALError(snapshotId);
	      return;
			}
			else
			{
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						@Override
						public Object run() throws Exception
						{
							RepositoryServices stub = getStub();
							if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
							{
								Object[] paramObjects = new Object[]
								{
										snapshotId
								};
								Object[] paramsBytes = null;
								try
								{
									paramsBytes = SerializationUtils.serializeParams(paramObjects);
								}
								catch (Exception ex)
								{
									stub.reportInstallationFailedWithPALError(snapshotId);
									return null;
								}
								// Slot 91 belongs to reportInstallationFailedWithPALError.
								stub.genericCall(91, paramsBytes);
					      return null;
							}
							else
							{
								stub.reportInstallationFailedWithPALError(snapshotId);
					      return null;
							}
						}
					});
				}
				else
				{
					RepositoryServices stub = getStub();
					if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local())
					{
						Object[] paramObjects = new Object[]
						{
								snapshotId
						};
						Object[] paramsBytes = null;
						try
						{
							paramsBytes = SerializationUtils.serializeParams(paramObjects);
						}
						catch (Exception ex)
						{
							stub.reportInstallationFailedWithPALError(snapshotId);
							return;
						}
						stub.genericCall(91, paramsBytes);
			      return;
					}
					else
					{
						stub.reportInstallationFailedWithPALError(snapshotId);
			      return;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
