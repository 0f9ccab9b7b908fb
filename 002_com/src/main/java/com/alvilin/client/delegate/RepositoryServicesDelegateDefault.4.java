package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Repository delegate methods that route calls either over HTTP tunnelling, directly to the core,
 * or to a remote stub.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate {
	/**
	 * Passed to both the tunnel helper and the WebSphere subject helper, so every remote route
	 * relies on the same locator.
	 */
	private ServiceLocator locator;
	/**
	 * When true, even code running inside the core skips the direct core call and goes through the
	 * stub routes.
	 */
	private boolean forceEjbCall;

	/**
	 * Returns the deployments for one server, reached by whichever route applies first.
	 */
	@Override
	public List<ProcessAppDeployment> getProcessAppDeployments(final ID<POType.Server> serverId) throws BusinessDelegateException, AlraNoException {
		try {
			// The tunnel check comes first, so when tunnelling is on, the in-core and stub routes
			// are never tried.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {serverId};
				// This name must match the declared parameter type of the delegate method, because
				// the tunnel helper receives it as a string rather than a class.
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				// The helper returns a plain Object, so this cast relies on the server side
				// returning a List.
				List objValue = (List) EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getProcessAppDeployments", parameterTypes, paramObjects);
				return objValue;
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				// Inside the core, the call goes straight to the registered core object with no
				// serialization or security wrapping.
				return (((com.alvilin.client.delegate.RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", com.alvilin.client.delegate.RepositoryServicesDelegate.class)).getProcessAppDeployments(serverId));
			} else if(!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	// Used on every platform except WEBSPHERE61, which needs the subject-wrapped
            	// variant below.
            	final RepositoryServices stub=getStub();
            	// The byte-level generic call is used only for a stub that is an ObjectImpl and
            	// reports itself as non-local. Any other stub is called through its typed method.
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
            		Object[] paramObjects = {serverId};
    				Object[] paramsBytes = null;
    				try {
        	            // If the arguments cannot be serialized, the method does not fail. It
        	            // falls back to the typed stub call with the same arguments.
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return stub.getProcessAppDeployments(serverId);
    				}
    				// The operation code here must match the one in the WebSphere branch of this
    				// method. Each delegate method uses its own code, from 21 through 28.
    				Object[] retValBytes = stub.genericCall(21,paramsBytes);
    				// The reply comes back as serialized values and has to be deserialized before
    				// the List cast is applied.
    				java.util.List retVal = (java.util.List)SerializationUtils.deserializeReturn(retValBytes);
    				return retVal;
            	}
            	return stub.getProcessAppDeployments(serverId);
			} else {
				// On WEBSPHERE61, the stub lookup and call run inside this action so they execute
				// under the caller's current subject. The action's result is the method's result.
				return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	// The stub is looked up inside the action so that the lookup also happens
		            	// under the current subject.
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		            		Object[] paramObjects = {serverId};
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					return stub.getProcessAppDeployments(serverId);
		    				}
		    				Object[] retValBytes = stub.genericCall(21,paramsBytes);
		    				java.util.List retVal = (java.util.List)SerializationUtils.deserializeReturn(retValBytes);
		    				return retVal;
		            	}
		            	return stub.getProcessAppDeployments(serverId);
		        	}
		            }
		        );
			}
		} catch (Exception e) {
		    // Every failure on every route, including errors from serialization fallbacks and
		    // deserialization, is rethrown as a BusinessDelegateException.
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Turns on branching for a project. It returns nothing, so the remote routes ignore any reply.
	 */
	@Override
	public void enableBranching(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {projectId};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "enableBranching", parameterTypes, paramObjects);
				// The return is needed to keep the tunnelled call from also falling through to
				// another route.
				return;
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).enableBranching(projectId);
				return;
			} else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
    				Object[] paramObjects = {projectId};
    				Object[] paramsBytes = null;
    				try {
        	            // If serialization fails, the typed call is made instead and nothing is
        	            // sent through the generic call.
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.enableBranching(projectId);
    					return;
    				}
                	// The reply is discarded because this operation has no result. It uses code
                	// 22, the same as its WebSphere branch.
                	stub.genericCall(22,paramsBytes);
                	return;
            	}
            	stub.enableBranching(projectId);
            	return;
			} else {
				// The action returns null since there is no value, and the outer method returns as
				// soon as the action completes.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = {projectId};
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.enableBranching(projectId);
		    					return null;
		    				}
	    					stub.genericCall(22,paramsBytes);
		    				return null;
		            	}
		            	stub.enableBranching(projectId);
		            	return null;
		        	}
		            }
		        );
				return;
			}
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
	
	/**
	 * Mirror of enableBranching using operation code 23. Both stub branches must keep that code in
	 * step.
	 */
	@Override
	public void disableBranching(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {projectId};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "disableBranching", parameterTypes, paramObjects);
				return;
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).disableBranching(projectId);
				return;
			} else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
    				Object[] paramObjects = {projectId};
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.disableBranching(projectId);
    					return;
    				}
    				// The reply is not read because the operation returns void.
    				stub.genericCall(23,paramsBytes);
    				return;
            	}
            	stub.disableBranching(projectId);
            	return;
			} else {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = {projectId};
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.disableBranching(projectId);
		    					return null;
		    				}
		                	stub.genericCall(23,paramsBytes);
		                	return null;
		            	}
		            	stub.disableBranching(projectId);
		            	return null;
		        	}
		            }
		        );
				return;
			}
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}        
	}

	/**
	 * Creates a project together with its branch and returns both as a pair. The five arguments
	 * keep the same order on every route.
	 */
	@Override
	public Pair<Project,Branch> createNewProject(final String projectName,
			final String branchName, final String shortName,
			final String projectDescription, final boolean isToolKit) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
				// call over the HTTP tunnel
				Object[] paramObjects = {projectName, branchName, shortName, projectDescription, isToolKit};
				// The type strings must line up one-for-one with the argument array above, in
				// order.
				String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean"};
                Pair<Project,Branch> objValue = (Pair<Project,Branch>) 
                	EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "createNewProject", parameterTypes, paramObjects);
                return objValue;
			} else if(TWEnvironment.isInsideCore() && ! forceEjbCall) {
				return (((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).createNewProject(projectName, branchName, shortName, projectDescription, isToolKit));
			} else if(!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = {projectName, branchName, shortName, projectDescription, isToolKit};
    				Object[] paramsBytes = null;
    				try {
    	                paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return (Pair<Project,Branch>) stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
    				}
    				// Operation code 24. The deserialized reply is cast to the project/branch
    				// pair.
    				Object[] retValBytes = stub.genericCall(24,paramsBytes);
    				return (Pair<Project,Branch>)SerializationUtils.deserializeReturn(retValBytes);
            	}
            	return (Pair<Project,Branch>) stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
			} else {
				// The action's untyped result is cast back to the pair type.
				return (Pair<Project,Branch>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception {
        				final RepositoryServices stub=getStub();
        		        // The same remote test as in the non-WebSphere branch. Keep the two checks
        		        // identical.
        		        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
        		        	Object[] paramObjects = {projectName, branchName, shortName, projectDescription, isToolKit};
        	                Object[] paramsBytes = null;
        	                try {
        	                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
        	                } catch (Exception e) {
        	                    return (Pair<Project,Branch>) stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
        	                }
                            Object[] retValBytes = stub.genericCall(24, paramsBytes);
                            return (Pair<Project,Branch>) SerializationUtils.deserializeReturn(retValBytes);
        		        } 
		        		return (Pair<Project,Branch>) stub.createNewProject(projectName, branchName, shortName, projectDescription, isToolKit);
		        	}
		        }
		        );
			}
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
    }
	
	/**
	 * Asks whether a project may be deleted.
	 */
	@Override
	public boolean canDeleteProject(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				Boolean objValue = (Boolean) EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "canDeleteProject", parameterTypes, paramObjects);
				// Unboxing here throws if the tunnel returns null, and that exception is then
				// wrapped like any other failure.
				return objValue.booleanValue();
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	return (((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).canDeleteProject(projectId));
		    } else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		    	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { projectId };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return ((Boolean)stub.canDeleteProject(projectId)).booleanValue();
    				}
    				// Operation code 25. The reply is expected to deserialize to a Boolean.
    				Object[] retValBytes = stub.genericCall(25,paramsBytes);
    				return ((Boolean)SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
            	}
            	return stub.canDeleteProject(projectId);
		    } else {
		        // The action has to return a boxed Boolean, which is unboxed after the privileged
		        // call completes.
		        Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { projectId };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					return (Boolean)stub.canDeleteProject(projectId);
		    				}
		    				Object[] retValBytes = stub.genericCall(25,paramsBytes);
		    				return (Boolean)SerializationUtils.deserializeReturn(retValBytes);
		            	}
		            	return stub.canDeleteProject(projectId);
		        	}
		            }
		        );
		        return objValue.booleanValue();
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Reports whether a project has dependencies, using operation code 26 on the byte route.
	 */
	@Override
	public boolean hasProjectDependencies(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				Boolean objValue = (Boolean) EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "hasProjectDependencies", parameterTypes, paramObjects);
				return objValue.booleanValue();
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).hasProjectDependencies(projectId);
		    } else if(!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { projectId };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					return ((Boolean)stub.hasProjectDependencies(projectId)).booleanValue();
    				}
    				Object[] retValBytes = stub.genericCall(26,paramsBytes);
    				return ((Boolean)SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
            	}
            	return stub.hasProjectDependencies(projectId);
		    } else {
		    	// A null result from the action would fail on unboxing and surface as a
		    	// BusinessDelegateException.
		    	Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { projectId };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					return (Boolean)stub.hasProjectDependencies(projectId);
		    				}
		    				Object[] retValBytes = stub.genericCall(26,paramsBytes);
		    				return (Boolean)SerializationUtils.deserializeReturn(retValBytes);
		            	}
		            	return stub.hasProjectDependencies(projectId);
		        	}
		            }
		        );
		        return objValue.booleanValue();
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Deletes a project. The tunnel and in-core branches fall through to the end of the method
	 * instead of returning early.
	 */
	@Override
	public void deleteProject(final ID<POType.Project> projectId) throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { projectId };
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "deleteProject", parameterTypes, paramObjects);
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).deleteProject(projectId);
		    } else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		    	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { projectId };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.deleteProject(projectId);
    					return;
    				}
    				// Operation code 27. No reply is read.
    				stub.genericCall(27,paramsBytes);
    				return;
            	}
            	stub.deleteProject(projectId);
            	return;
		    } else {
		        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { projectId };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.deleteProject(projectId);
		    					return null;
		    				}
		    				stub.genericCall(27,paramsBytes);
		    				return null;
		            	}
		            	stub.deleteProject(projectId);
		            	return null;
		        	}
		            }
		        );
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Cleans up snapshots on a branch. The list and the two sequence numbers are passed through on
	 * every route without being checked here.
	 */
	@Override
	public void snapshotCleanup(final ID<POType.Branch> branchId,
			final List<Snapshot> ssListToCall, final long startSeqnum,
			final long endSeqnum, final String outputFile)
			throws BusinessDelegateException, AlraNoException {
		try {
		    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling() ) {
		        // call over the HTTP tunnel
				Object[] paramObjects = { branchId, ssListToCall, startSeqnum, endSeqnum, outputFile };
				// The order must match the argument array: ID, List, long, long, String.
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "java.util.List", "long", "long", "java.lang.String" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "snapshotCleanup", parameterTypes, paramObjects);
		    } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    	((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		    } else if (!ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		    	final RepositoryServices stub=getStub();
            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
            	{
            		// stub is definitely remote
    				Object[] paramObjects = { branchId, ssListToCall, startSeqnum, endSeqnum, outputFile };
    				Object[] paramsBytes = null;
    				try {
        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
    				} catch(Exception e) {
    					stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
    					return;
    				}
    				// Operation code 28. Any reply is discarded.
    				stub.genericCall(28,paramsBytes);
    				return;
            	}
            	// Unlike the other void methods, this typed call has no explicit return and
            	// reaches the end of the method instead.
            	stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		    } else {
		        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { 
		        	@Override
		        	public Object run() throws Exception { 
		            	final RepositoryServices stub=getStub();
		            	if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local())
		            	{
		            		// stub is definitely remote
		    				Object[] paramObjects = { branchId, ssListToCall, startSeqnum, endSeqnum, outputFile };
		    				Object[] paramsBytes = null;
		    				try {
		        	            paramsBytes = SerializationUtils.serializeParams(paramObjects);
		    				} catch(Exception e) {
		    					stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		    					return null;
		    				}
		    				stub.genericCall(28,paramsBytes);
		    				return null;
		            	}
		            	stub.snapshotCleanup(branchId, ssListToCall, startSeqnum, endSeqnum, outputFile);
		            	return null;
		        	}
		            }
		        );
		    }
		} catch (Exception e) {
		    throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
