package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate methods that forward repository asset and snapshot calls either over HTTP tunneling,
 * to the in-core EJB, or to the remote stub, depending on the runtime environment.
 */
public class RepositoryServicesDelegateDefault 
	implements RepositoryServicesDelegate
{
	/**
	 * Passed to EJBProxyRestHelper.callEJB and to doAsCurrentSubjectContextSensitive. It is not
	 * assigned anywhere in this class.
	 */
	private ServiceLocator locator;	
	/**
	 * Always false in this class. When true, it would skip the in-core shortcut and send calls
	 * through the EJB stub even inside the core.
	 */
	private boolean forceEjbCall = false;

	@Override
	public ManagedAsset createManagedAsset(VersioningContext context, String originalPath, ManagedAsset.AssetType assetType, String mimeType, String localPath, long localLastMod, boolean isDocumentationFile)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			// Dispatch order matters. HTTP tunneling is checked first and wins even inside the
			// core. The in-core EJB is used next only when forceEjbCall is false, then WebSphere
			// 6.1, and otherwise the plain stub. Reordering these checks changes which transport
			// handles a call.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile};
				// These type names are matched positionally to paramObjects and name the
				// primitives as "long" and "boolean". Adding, removing or reordering a parameter
				// requires changing both arrays together.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType", "java.lang.String", "java.lang.String", "long", "boolean"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"createManagedAsset", parameterTypes, paramObjects);
				return (ManagedAsset)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				// Inside the core, the call goes straight to the registered
				// "RepositoryServicesCore" implementation with the original arguments. Nothing is
				// serialized on this path.
				RepositoryServicesDelegate delegate = (RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.createManagedAsset(context,originalPath,assetType,mimeType,localPath,localLastMod, isDocumentationFile);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// On WebSphere 6.1 the stub call runs inside doAsCurrentSubjectContextSensitive,
				// so it executes as the current subject. Any code moved out of run() would lose
				// that context.
				return (ManagedAsset)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            // The serialized genericCall path is taken only for a CORBA stub whose
                            // target is not local. Local stubs and non-ObjectImpl stubs always use
                            // the typed stub method after this block.
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    // If the parameters cannot be serialized, the call is not
                                    // abandoned. It falls back to the typed stub method below, so
                                    // a serialization failure never reaches the caller as an error
                                    // on this path.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile);
                                }

                                // Each method passes its own numeric code to genericCall (70 for
                                // this method, up to 76 in this class), and the pre-serialized
                                // parameter array travels with it. Keep the code and the parameter
                                // order together when editing, since the array is built
                                // positionally from paramObjects above.
                                Object[] retValBytes = stub.genericCall(70, paramsBytes);
                                
                                // The anonymous run() returns Object, so no cast is needed here.
                                // The cast on the outer doAsCurrentSubjectContextSensitive result
                                // gives the ManagedAsset type.
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.createManagedAsset(context,originalPath,assetType,mimeType,localPath,localLastMod, isDocumentationFile);
					}
				});
			}
			else
			{
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            // This fallback mirrors the serialization fallback in the WebSphere
                            // branch.
                            return stub.createManagedAsset(context, originalPath, assetType, mimeType, localPath, localLastMod, isDocumentationFile);
                        }

                        Object[] retValBytes = stub.genericCall(70, paramsBytes);
                        
                        // On this path the deserialized return is cast directly, so a mismatched
                        // return type from genericCall surfaces here as a ClassCastException. That
                        // exception is then wrapped by the catch below.
                        return (ManagedAsset)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.createManagedAsset(context,originalPath,assetType,mimeType,localPath,localLastMod, isDocumentationFile);
			}
		}
		catch (Exception e)
		{
			// Every exception from any transport, including AlraNoException raised remotely, is
			// passed through BusinessDelegateException.asBusinessDelegateException, so callers see
			// a single exception conversion point.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public TWUUID setAssetData(VersioningContext context, ManagedAsset asset, byte[] data)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			// The tunneled call is identified by the delegate interface name and the method name
			// string. Renaming this method without updating the string would break only the
			// tunneling transport.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {context, asset, data};
				// The byte[] payload is listed as "byte[]". It is included as-is in paramObjects
				// and, on the remote CORBA path, in the serialized parameters.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.ManagedAsset", "byte[]"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"setAssetData", parameterTypes, paramObjects);
				return (TWUUID)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = (RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.setAssetData(context,asset,data);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// As in createManagedAsset, the typed cast is applied to the result of the
				// privileged action.
				return (TWUUID)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {context, asset, data};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.setAssetData(context, asset, data);
                                }

                                // This uses code 71, which is distinct from the codes of the other
                                // methods in this class.
                                Object[] retValBytes = stub.genericCall(71, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.setAssetData(context,asset,data);
					}
				});
			}
			else
			{
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {context, asset, data};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.setAssetData(context, asset, data);
                        }

                        Object[] retValBytes = stub.genericCall(71, paramsBytes);
                        
                        return (TWUUID)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.setAssetData(context,asset,data);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public ManagedAsset.AssetData getAssetData(VersioningContext context, String assetName, ManagedAsset.AssetType assetType)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {context, assetName, assetType};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.alvilin.client.persistence.ManagedAsset.AssetType"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getAssetData", parameterTypes, paramObjects);
				return (ManagedAsset.AssetData)objVal;
			}
			// This is a plain if rather than else if. It behaves the same because the tunneling
			// branch above always returns.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = (RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.getAssetData(context,assetName,assetType);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// The whole stub interaction for this branch runs under the current subject.
				return (ManagedAsset.AssetData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {context, assetName, assetType};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.getAssetData(context, assetName, assetType);
                                }

                                // This uses code 72 for getAssetData.
                                Object[] retValBytes = stub.genericCall(72, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.getAssetData(context,assetName,assetType);
					}
				});
			}
			else
			{
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {context, assetName, assetType};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.getAssetData(context, assetName, assetType);
                        }

                        Object[] retValBytes = stub.genericCall(72, paramsBytes);
                        
                        return (ManagedAsset.AssetData)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.getAssetData(context,assetName,assetType);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void setDefaultWorkspace(ID<POType.Branch> branchId)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {branchId};
				// The generic type argument of ID is erased, so only the raw class name is sent.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				// The return value of callEJB is ignored because setDefaultWorkspace is void.
				// Control then falls to the end of the try block.
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"setDefaultWorkspace", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = (RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				delegate.setDefaultWorkspace(branchId);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// The null returned by run() is discarded for this void operation.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {branchId};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    stub.setDefaultWorkspace(branchId);
                                    
                                    // run() must return a value, so void operations return null.
                                    // That null is discarded by the caller.
                                    return null;
                                }

                                // The return bytes from genericCall are ignored for this void
                                // operation, using code 73.
                                stub.genericCall(73, paramsBytes);
                                return null;
                            }
                        }
						stub.setDefaultWorkspace(branchId);
						return null;
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				
                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {branchId};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            stub.setDefaultWorkspace(branchId);
                            
                            // The typed fallback has already completed the operation, so the
                            // method returns without attempting genericCall.
                            return;
                        }

                        stub.genericCall(73, paramsBytes);
                        return;
                    }
                }
				stub.setDefaultWorkspace(branchId);
				return;	
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public void setDefaultSnapshot(ID<POType.Snapshot> id)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {id};
				// As in setDefaultWorkspace, the erased ID class name is used for the snapshot id
				// type.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"setDefaultSnapshot", parameterTypes, paramObjects);
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = (RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				delegate.setDefaultSnapshot(id);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				// The null returned by run() is discarded for this void operation.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {id};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    stub.setDefaultSnapshot(id);
                                    
                                    return null;
                                }

                                // The return bytes from genericCall are ignored for this void
                                // operation, using code 74.
                                stub.genericCall(74, paramsBytes);
                                return null;
                            }
                        }
						stub.setDefaultSnapshot(id);
						return null;
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {id};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            stub.setDefaultSnapshot(id);
                            
                            return;
                        }

                        stub.genericCall(74, paramsBytes);
                        return;
                    }
                }
				stub.setDefaultSnapshot(id);
				return;	
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int numberOfSnapshots)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {branchId, numberOfSnapshots};
				// numberOfSnapshots is autoboxed into paramObjects but declared as the primitive
				// "int" so the remote side can resolve the method signature.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID", "int"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getLastNSnapshots", parameterTypes, paramObjects);
				// This is an unchecked cast. The element type of the returned list is not verified
				// here.
				return (List<Snapshot>)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = (RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.getLastNSnapshots(branchId, numberOfSnapshots);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				return (List<Snapshot>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {branchId, numberOfSnapshots};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.getLastNSnapshots(branchId, numberOfSnapshots);
                                }

                                // This uses code 75 for getLastNSnapshots.
                                Object[] retValBytes = stub.genericCall(75, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.getLastNSnapshots(branchId, numberOfSnapshots);
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {branchId, numberOfSnapshots};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.getLastNSnapshots(branchId, numberOfSnapshots);
                        }

                        Object[] retValBytes = stub.genericCall(75, paramsBytes);
                        
                        // This unchecked cast relies on the remote side returning a List of
                        // Snapshot.
                        return (List<Snapshot>)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.getLastNSnapshots(branchId, numberOfSnapshots);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	@Override
	public Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long seq_num)
		throws BusinessDelegateException, AlraNoException
	{
		try
		{
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {branchId, seq_num};
				// seq_num is declared as the primitive "long" to match the method signature.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID", "long"};
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate",
						"getPreviousNamedSnapshot", parameterTypes, paramObjects);
				return (Snapshot)objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				RepositoryServicesDelegate delegate = (RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class);
				return delegate.getPreviousNamedSnapshot(branchId, seq_num);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
			{
				return (Snapshot)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					@Override
					public Object run() throws Exception
					{
						RepositoryServices stub = getStub();
						

                        if (stub instanceof ObjectImpl) {
                            
                            if (!((ObjectImpl) stub)._is_local()) {
                        
                                Object[] paramObjects = {branchId, seq_num};
                                
                                Object[] paramsBytes = null;
                                
                                try {
                                    
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    
                                } catch (Exception ex) {

                                    return stub.getPreviousNamedSnapshot(branchId, seq_num);
                                }

                                // This uses code 76 for getPreviousNamedSnapshot.
                                Object[] retValBytes = stub.genericCall(76, paramsBytes);
                                
                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }
						return stub.getPreviousNamedSnapshot(branchId, seq_num);
					}
				});
			}
			else
			{
				// This branch handles non-WebSphere 6.1 environments outside the core when
				// tunneling is off.
				RepositoryServices stub = getStub();
				

                if (stub instanceof ObjectImpl) {
                    
                    if (!((ObjectImpl) stub)._is_local()) {
                
                        Object[] paramObjects = {branchId, seq_num};
                        
                        Object[] paramsBytes = null;
                        
                        try {
                            
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            
                        } catch (Exception ex) {

                            return stub.getPreviousNamedSnapshot(branchId, seq_num);
                        }

                        Object[] retValBytes = stub.genericCall(76, paramsBytes);
                        
                        // The deserialized return may be null if the remote returns no snapshot,
                        // and casting null succeeds.
                        return (Snapshot)SerializationUtils.deserializeReturn(retValBytes);
                    }
                }
				return stub.getPreviousNamedSnapshot(branchId, seq_num);
			}
		}
		catch (Exception e)
		{
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
