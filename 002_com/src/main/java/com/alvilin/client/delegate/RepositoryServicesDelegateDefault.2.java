package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Delegate for repository operations. Each one tries HTTP tunnelling, the in-core registry,
 * a WebSphere-aware path, or a direct stub call, in that order, and wraps any failure in a
 * business delegate exception.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate  {

	/**
	 * This locator is handed to the tunnelling helper and the WebSphere helper. It is never
	 * assigned in this class.
	 */
	private ServiceLocator locator;
	
	/**
	 * Stays false unless it is set elsewhere. When it is true, the in-core registry shortcut is
	 * skipped.
	 */
	private boolean forceEjbCall;

	/**
	 * Finds the common ancestor of two snapshots, using whichever transport applies.
	 */
	@Override
	public Snapshot
	findCommonAncestor(final Snapshot firstSnapshot, final Snapshot secondSnapshot) 
	throws BusinessDelegateException, AlraNoException {

		try {
			// The branches run in a fixed order, and the first one that applies returns.
			// Tunnelling wins even inside the core. The in-core registry comes next, then
			// WebSphere 6.1, then a plain stub call.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = firstSnapshot;
				paramObjects[1] = secondSnapshot;
				String[] parameterTypes = new String[2];
				parameterTypes[0] = "com.alvilin.client.persistence.Snapshot";
				parameterTypes[1] = "com.alvilin.client.persistence.Snapshot";
				// The parameter type names must match the delegate method's declared signature, in
				// order. The tunnelling helper resolves the method by name and type names.
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "findCommonAncestor", parameterTypes, paramObjects);
				return (Snapshot) objVal;
			}
			// Inside the core, the call goes straight to the registry object unless forceEjbCall
			// is set. When it is set, the call falls through to the EJB stub paths.
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).
				findCommonAncestor(firstSnapshot, secondSnapshot);
			}
			// On WebSphere 6.1 the stub call runs as the current subject through the helper. Any
			// exception thrown inside run() reaches the outer catch below.
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		// This action is a raw PrivilegedExceptionAction, so run() returns Object and the
		   		// caller casts the result.
		   		return (Snapshot) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						// A remote CORBA stub has its arguments serialized up front and sent
						// through genericCall. A local stub, or any stub that is not an
						// ObjectImpl, gets the typed call instead. This block must stay identical
						// to the non-WebSphere path below it.
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[2];
							paramObjects[0] = firstSnapshot;
							paramObjects[1] = secondSnapshot;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								// If the arguments cannot be serialized, the typed remote call is
								// used instead, so a marshalling failure is not reported as an
								// error.
								return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
							}
							// The code 6 passed to genericCall must match the code used in the
							// non-WebSphere path for findCommonAncestor. Each operation in this
							// class uses its own code: 6 through 12.
							Object[] retValBytes = stub.genericCall( 6, paramsBytes  );
							// The result is returned uncast here. The cast to Snapshot happens
							// outside doAsCurrentSubjectContextSensitive.
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
						}
					}
				});
			}
			// This is the fallback path when there is no tunnelling, no in-core registry and no
			// WebSphere 6.1. Its logic mirrors the WebSphere block, without the subject context.
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = firstSnapshot;
				paramObjects[1] = secondSnapshot;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
				}
				Object[] retValBytes = stub.genericCall( 6, paramsBytes  );
				// Unlike the WebSphere path, the result is cast here directly.
				return (Snapshot) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.findCommonAncestor(firstSnapshot, secondSnapshot);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

   	/**
   	 * Returns the differences of one PO type between two snapshots.
   	 */
   	@Override
	public DiffResult
	getChangeLists(final POType poType, final Snapshot firstSnapshot, final Snapshot secondSnapshot) 
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = poType;
				paramObjects[1] = firstSnapshot;
				paramObjects[2] = secondSnapshot;
				String[] parameterTypes = new String[3];
				parameterTypes[0] = "com.alvilin.client.persistence.common.POType";
				parameterTypes[1] = "com.alvilin.client.persistence.Snapshot";
				parameterTypes[2] = "com.alvilin.client.persistence.Snapshot";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "getChangeLists", parameterTypes, paramObjects);
				return (DiffResult) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).
				getChangeLists(poType, firstSnapshot, secondSnapshot);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (DiffResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[3];
							paramObjects[0] = poType;
							paramObjects[1] = firstSnapshot;
							paramObjects[2] = secondSnapshot;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
							}
							// Code 7 belongs to getChangeLists. The fallback path below uses the
							// same code.
							Object[] retValBytes = stub.genericCall( 7, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = poType;
				paramObjects[1] = firstSnapshot;
				paramObjects[2] = secondSnapshot;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
				}
				// Must match the code 7 used in the WebSphere path above.
				Object[] retValBytes = stub.genericCall( 7, paramsBytes  );
				return (DiffResult) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.getChangeLists(poType, firstSnapshot, secondSnapshot);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Creates a branch with no base snapshot in the given project.
   	 */
   	@Override
	public Branch
	createNewBaselessBranch(final String branch, final Project project) 
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = branch;
				paramObjects[1] = project;
				String[] parameterTypes = new String[2];
				parameterTypes[0] = "java.lang.String";
				parameterTypes[1] = "com.alvilin.client.persistence.Project";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "createNewBaselessBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).
				createNewBaselessBranch(branch, project);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[2];
							paramObjects[0] = branch;
							paramObjects[1] = project;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.createNewBaselessBranch(branch, project);
							}
							// Code 8 belongs to createNewBaselessBranch. It must stay equal to the
							// value in the fallback path.
							Object[] retValBytes = stub.genericCall( 8, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.createNewBaselessBranch(branch, project);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = branch;
				paramObjects[1] = project;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.createNewBaselessBranch(branch, project);
				}
				Object[] retValBytes = stub.genericCall( 8, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.createNewBaselessBranch(branch, project);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Two-argument overload. Tunnelling shares the method name "createNewBranch" with the
   	 * three-argument form, so only parameterTypes tells the two apart.
   	 */
   	@Override
	public Branch createNewBranch(final String name, final VersioningContext baseContext)
	throws BusinessDelegateException, AlraNoException{
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = name;
				paramObjects[1] = baseContext;
				String[] parameterTypes = new String[2];
				parameterTypes[0] = "java.lang.String";
				parameterTypes[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "createNewBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).
				createNewBranch(name, baseContext);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[2];
							paramObjects[0] = name;
							paramObjects[1] = baseContext;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.createNewBranch(name, baseContext);
							}
							// Code 9 belongs to this two-argument overload. The three-argument
							// overload uses 10, so the two codes must not be swapped.
							Object[] retValBytes = stub.genericCall( 9, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.createNewBranch(name, baseContext);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[2];
				paramObjects[0] = name;
				paramObjects[1] = baseContext;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.createNewBranch(name, baseContext);
				}
				Object[] retValBytes = stub.genericCall( 9, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.createNewBranch(name, baseContext);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Three-argument overload that adds a description. It still reaches the same remote method
   	 * name when tunnelling.
   	 */
   	@Override
	public Branch createNewBranch(
		final String name, 
		final String description,
		final VersioningContext baseContext)
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = name;
				paramObjects[1] = description;
				paramObjects[2] = baseContext;
				// Three type names select this overload over the two-argument createNewBranch.
				String[] parameterTypes = new String[3];
				parameterTypes[0] = "java.lang.String";
				parameterTypes[1] = "java.lang.String";
				parameterTypes[2] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "createNewBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).
				createNewBranch(name, description,baseContext);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[3];
							paramObjects[0] = name;
							paramObjects[1] = description;
							paramObjects[2] = baseContext;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.createNewBranch(name, description, baseContext);
							}
							// Code 10 is distinct from the 9 used by the two-argument overload.
							Object[] retValBytes = stub.genericCall( 10, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.createNewBranch(name, description, baseContext);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = name;
				paramObjects[1] = description;
				paramObjects[2] = baseContext;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.createNewBranch(name, description, baseContext);
				}
				Object[] retValBytes = stub.genericCall( 10, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.createNewBranch(name, description, baseContext);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
   	/**
   	 * Renames a branch and changes its description, then returns the updated Branch.
   	 */
   	@Override
	public Branch
	updateBranch(final ID<POType.Branch> branchId, final String name, final String description)
	throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = branchId;
				paramObjects[1] = name;
				paramObjects[2] = description;
				String[] parameterTypes = new String[3];
				// Only the raw ID class is named. The generic type argument POType.Branch is
				// erased and does not appear in the signature.
				parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
				parameterTypes[1] = "java.lang.String";
				parameterTypes[2] = "java.lang.String";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "updateBranch", parameterTypes, paramObjects);
				return (Branch) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).
				updateBranch(branchId, name, description);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[3];
							paramObjects[0] = branchId;
							paramObjects[1] = name;
							paramObjects[2] = description;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.updateBranch(branchId, name, description);
							}
							// Code 11 belongs to updateBranch. The fallback path uses the same
							// value.
							Object[] retValBytes = stub.genericCall( 11, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.updateBranch(branchId, name, description);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[3];
				paramObjects[0] = branchId;
				paramObjects[1] = name;
				paramObjects[2] = description;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.updateBranch(branchId, name, description);
				}
				Object[] retValBytes = stub.genericCall( 11, paramsBytes  );
				return (Branch) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.updateBranch(branchId, name, description);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the most recently created branches. The argument is passed through as given, with no
	 * check on its range.
	 */
	@Override
	public List<Branch>
	getLastCreatedBranches(final int number) throws BusinessDelegateException, AlraNoException {

		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[1];
				// The int is autoboxed to Integer in the Object array.
				paramObjects[0] = number;
				String[] parameterTypes = new String[1];
				// The type is named as the primitive "int", not "java.lang.Integer", so the remote
				// side can match the primitive parameter.
				parameterTypes[0] = "int";
				Object objVal = EJBProxyRestHelper.callEJB(locator, RepositoryServicesDelegate.class.getName(), "getLastCreatedBranches", parameterTypes, paramObjects);
				// This cast is unchecked. The element type is not verified, so a wrong element
				// type only shows up when the list is read.
				return (List<Branch>) objVal;
			}
			if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
				return ((RepositoryServicesDelegate) Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).
				getLastCreatedBranches(number);
			}
			if( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) ) {
		   		return (List<Branch>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
		   			public Object run() throws Exception {
		   				RepositoryServices stub = getStub();
						if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
							Object[] paramObjects = new Object[1];
							paramObjects[0] = number;
							Object[] paramsBytes;
							try {
								paramsBytes = SerializationUtils.serializeParams( paramObjects );
							} catch( Exception ex ) {
								return stub.getLastCreatedBranches(number);
							}
							// Code 12 belongs to getLastCreatedBranches. The fallback path uses
							// the same value.
							Object[] retValBytes = stub.genericCall( 12, paramsBytes  );
							return SerializationUtils.deserializeReturn( retValBytes );
						} else {
							return stub.getLastCreatedBranches(number);
						}
					}
				});
			}
			RepositoryServices stub = getStub();
			if( stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local() ) {
				Object[] paramObjects = new Object[1];
				paramObjects[0] = number;
				Object[] paramsBytes;
				try {
					paramsBytes = SerializationUtils.serializeParams( paramObjects );
				} catch( Exception ex ) {
					return stub.getLastCreatedBranches(number);
				}
				Object[] retValBytes = stub.genericCall( 12, paramsBytes  );
				// This unchecked cast of the deserialized value works the same way as the
				// tunnelling path.
				return (List<Branch>) SerializationUtils.deserializeReturn( retValBytes );
			} else {
				return stub.getLastCreatedBranches(number);
			}
		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
