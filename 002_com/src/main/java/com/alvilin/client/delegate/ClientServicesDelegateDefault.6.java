package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Routes client service calls over HTTP tunnelling, through the in-core
 * registry, or to a WebSphere or direct EJB stub.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

    /**
     * This locator is handed to the HTTP tunnelling helper and to the WebSphere helper. The stub
     * itself comes from getStub.
     */
    private com.alvilin.client.delegate.common.ServiceLocator locator;
    /**
     * When true, the in-core registry shortcut is skipped in every method. HTTP tunnelling still
     * takes priority over it.
     */
    private boolean forceEjbCall;

    @Override
    public java.util.Map getBPDActivitiesMap(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            // HTTP tunnelling is checked first and, when it is on, it wins over both the in-core
            // shortcut and forceEjbCall.
            if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	java.lang.Object[] paramObjects = new java.lang.Object[] { context };
            	// The type names are given as strings so the remote side can resolve the overload.
            	// They must match the declared parameter types in count and in order with
            	// paramObjects.
            	java.lang.String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
            	java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
            			this.locator,
            			"com.alvilin.client.delegate.ClientServicesDelegate", "getBPDActivitiesMap", parameterTypes,
            			paramObjects);
            	
            	// callEJB returns a plain Object, so the cast fails if the remote side returns
            	// anything other than a Map. A null return passes the cast unchanged.
            	return  (java.util.Map) objVal;
            }
            
            
            // Inside the core, the call goes straight to the registered ClientServicesCore
            // implementation and skips any stub. Setting forceEjbCall turns this shortcut off, so
            // the call goes through the EJB stub even when running in core.
            if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getBPDActivitiesMap(context);
            }
            
	            		if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
		                // On WebSphere 6.1 the stub lookup and the call both run inside
		                // doAsCurrentSubjectContextSensitive, so they happen under the caller's
		                // current subject. Everything else in this branch is the same as in the
		                // else branch.
		                return (java.util.Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
		                    @Override
		                    public Object run() throws Exception {
		                        com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
		                        // A stub that is not a CORBA ObjectImpl cannot be asked whether it
		                        // is local, so it always gets the plain typed call.
		                        if (!(stub instanceof ObjectImpl)) {
		                            return stub.getBPDActivitiesMap(context);
		                        }

		                        // A stub that reports itself as local can take the typed call
		                        // directly. Only a remote CORBA stub goes through the serialize,
		                        // genericCall and deserialize path.
		                        if (((ObjectImpl) stub)._is_local()) {
		                            return stub.getBPDActivitiesMap(context);
		                        }
		
		                        java.lang.Object[] paramObjects = new java.lang.Object[] { context };
		
		                        java.lang.Object[] paramsBytes;
		                        // The arguments are serialized here so that genericCall can carry
		                        // them as plain object arrays. If serialization throws, the typed
		                        // remote method is called instead, so a failure here changes only
		                        // the path, not the result.
		                        try {
		                            paramsBytes = com.alvilin.utility.SerializationUtils.serializeParams(paramObjects);
		                        } catch (java.lang.Exception ex) {
		                

		                            return stub.getBPDActivitiesMap(context);
		
		                        }
		
		                        // The number 36 selects this operation on the generic remote entry
		                        // point. It must match the one used in the non-WebSphere branch
		                        // below, and it must differ from the numbers the other methods
		                        // here send (37 to 43).
		                        java.lang.Object[] retValBytes = stub.genericCall(36, paramsBytes);
		
		                        // The result is returned uncast here, and the cast to Map happens
		                        // where doAsCurrentSubjectContextSensitive returns.
		                        return (com.alvilin.utility.SerializationUtils.deserializeReturn(retValBytes));
		                    }
		                });
			            } else {
			                com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();

			                if (!(stub instanceof ObjectImpl)) {
			                    return stub.getBPDActivitiesMap(context);
			                }

			                if (((ObjectImpl) stub)._is_local()) {
			                    return stub.getBPDActivitiesMap(context);
			                }

			                java.lang.Object[] paramObjects = new java.lang.Object[] { context };

			                java.lang.Object[] paramsBytes;
			                try {
			                    paramsBytes = com.alvilin.utility.SerializationUtils.serializeParams(paramObjects);
			                } catch (java.lang.Exception ex) {


			                    // This is the same fallback as in the WebSphere branch: if the
			                    // arguments cannot be serialized, the typed method is used.
			                    return stub.getBPDActivitiesMap(context);

			                }

			                // This is the same operation number as in the WebSphere branch.
			                java.lang.Object[] retValBytes = stub.genericCall(36, paramsBytes);

			                return (java.util.Map) (com.alvilin.utility.SerializationUtils.deserializeReturn(retValBytes));
			            }
        } catch (java.lang.Exception e) {
            // Every checked or runtime failure from any path, including a ClassCastException from
            // the casts above, reaches the caller as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public java.util.Collection<PODependency> libraryGetDependencies(final TWTreeNode node, final int[] childTypes) throws BusinessDelegateException, AlraNoException {
        try {
            if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	java.lang.Object[] paramObjects = new java.lang.Object[] { node, childTypes };
            	// The literal "int[]" names the array parameter for the remote overload lookup. It
            	// must stay in step with childTypes in paramObjects.
            	java.lang.String[] parameterTypes = {"com.alvilin.client.delegate.common.TWTreeNode","int[]"};
            	java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
            			this.locator,
            			"com.alvilin.client.delegate.ClientServicesDelegate", "libraryGetDependencies", parameterTypes,
            			paramObjects);
            	
            	return  (java.util.Collection<PODependency> ) objVal;
            }
            
            
      if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).libraryGetDependencies(node, childTypes);
            }
            
            		// On WebSphere 6.1, the stub lookup and the call both run under the current
            		// subject.
            		if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            			    return (java.util.Collection<PODependency> ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                 		    // The outer instance is named explicitly here because this code runs
                 		    // inside the anonymous action.
                 		    ClientServices stub = ClientServicesDelegateDefault.this.getStub();
	                        if (stub instanceof ObjectImpl) {
	                            if (!((ObjectImpl) stub)._is_local()) {
	                                java.lang.Object[] paramObjects = new java.lang.Object[]{node, childTypes};
	                                java.lang.Object[] paramsBytes;
	                                try {
	                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
	                                } catch (java.lang.Exception ex) {
	                                    // If the arguments cannot be serialized, the typed remote
	                                    // call is used instead.
	                                    return stub.libraryGetDependencies(node, childTypes);
	                                }
	                                // The number 37 selects this overload of
	                                // libraryGetDependencies on the generic entry point. The other
	                                // overload uses 38, and the two must not be swapped.
	                                java.lang.Object[] retValBytes = stub.genericCall(37, paramsBytes);
	
	                                return SerializationUtils.deserializeReturn(retValBytes);
	                            }
                        		 }

               				// Fall back to the local call
               				return stub.libraryGetDependencies(node, childTypes);
           			 };
               
        });} else {
        	ClientServices stub = getStub();
            if (stub instanceof ObjectImpl) {
                if (!((ObjectImpl) stub)._is_local()) {
                    java.lang.Object[] paramObjects = new java.lang.Object[]{node, childTypes};
                    java.lang.Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (java.lang.Exception ex) {
                        return stub.libraryGetDependencies(node, childTypes);
                    }
                    java.lang.Object[] retValBytes = stub.genericCall(37, paramsBytes);

                    // The deserialized object is cast without a check. A mismatched return type
                    // surfaces as a BusinessDelegateException.
                    return ((java.util.Collection<PODependency>) SerializationUtils.deserializeReturn(retValBytes));
                }
            }

            // Fall back to the local call
            return stub.libraryGetDependencies(node, childTypes);}
   } catch (java.lang.Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public <T extends POType<T>> java.util.Collection<Pair<DependencyPath, PODependency>> libraryGetDependencies(final VersioningContext rootContext, final Reference<T> ref) throws BusinessDelegateException, AlraNoException {
        try {
            if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	java.lang.Object[] paramObjects = new java.lang.Object[] { rootContext, ref };
            	// Reference is named by its raw class name, since generic type arguments cannot be
            	// expressed in this string list. This list is also what tells the two
            	// libraryGetDependencies overloads apart on the remote side.
            	java.lang.String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.Reference"};
                
            	java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
            			this.locator,
            			"com.alvilin.client.delegate.ClientServicesDelegate", "libraryGetDependencies", parameterTypes,
            			paramObjects);
            	
            	return  (java.util.Collection<Pair<DependencyPath, PODependency>>) objVal;
            }
            
            
// The in-core shortcut applies only when forceEjbCall is false.
if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).libraryGetDependencies(rootContext, ref);
            } 
            
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {    
                return (java.util.Collection<Pair<DependencyPath, PODependency>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl) {
                            if (!((ObjectImpl) stub)._is_local()) {
                                java.lang.Object[] paramObjects = new java.lang.Object[]{rootContext, ref};
                                java.lang.Object[] paramsBytes;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (java.lang.Exception ex) {
                                    // If serialization fails, the call falls back to the typed
                                    // remote method.
                                    return stub.libraryGetDependencies(rootContext, ref);
                                }
                                // The number 38 selects this overload, separate from the
                                // node-based overload's 37.
                                java.lang.Object[] retValBytes = stub.genericCall(38, paramsBytes);

                                return SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }

                        // Fall back to the local call
                        return stub.libraryGetDependencies(rootContext, ref);
                    };
                });
            } else {
                com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                if (stub instanceof ObjectImpl) {
                    if (!((ObjectImpl) stub)._is_local()) {
                        java.lang.Object[] paramObjects = new java.lang.Object[]{rootContext, ref};
                        java.lang.Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (java.lang.Exception ex) {
                            return stub.libraryGetDependencies(rootContext, ref);
                        }
                        java.lang.Object[] retValBytes = stub.genericCall(38, paramsBytes);

                        // The result is cast unchecked, so its element types are not verified
                        // here.
                        return ((java.util.Collection<Pair<DependencyPath, PODependency>>) SerializationUtils.deserializeReturn(retValBytes));
                    }
                }

                // Fall back to the local call
                return stub.libraryGetDependencies(rootContext, ref);
            }                
 
        } catch (java.lang.Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public java.util.Collection libraryGetDependsOn(final TWTreeNode node, final int[] childTypes) throws BusinessDelegateException, AlraNoException {
        try {
        	if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	java.lang.Object[] paramObjects = new java.lang.Object[] { node, childTypes };
            	// This overload is identified by the TWTreeNode and int[] type names.
            	java.lang.String[] parameterTypes = {"com.alvilin.client.delegate.common.TWTreeNode","int[]"};
            	java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
            			this.locator,
            			"com.alvilin.client.delegate.ClientServicesDelegate", "libraryGetDependsOn", parameterTypes,
            			paramObjects);
            	
            	return  (java.util.Collection) objVal;
            }
            
            // The in-core shortcut runs only when HTTP tunnelling is off and forceEjbCall is
            // false.
            if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).libraryGetDependsOn(node, childTypes);
            }
            
            	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {        
            		return (java.util.Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
 
		                        if (stub instanceof ObjectImpl) {
		                            if (!((ObjectImpl) stub)._is_local()) {
		                                java.lang.Object[] paramObjects = new java.lang.Object[]{node, childTypes};
		                                java.lang.Object[] paramsBytes;
		                                try {
		                                    paramsBytes = com.alvilin.utility.SerializationUtils.serializeParams(paramObjects);
		                                } catch (java.lang.Exception ex) {
		                                    // If serialization fails, the typed remote call is
		                                    // used.
		                                    return stub.libraryGetDependsOn(node, childTypes);
		                                }
		                                // The number 39 selects libraryGetDependsOn on the generic
		                                // entry point. The non-WebSphere branch below must use the
		                                // same number.
		                                java.lang.Object[] retValBytes = stub.genericCall(39, paramsBytes);
		
		                                return com.alvilin.utility.SerializationUtils.deserializeReturn(retValBytes);
		                            }
		                               }
		
		                        // Fall back to the local call
		                        return stub.libraryGetDependsOn(node, childTypes);
                    }
            	});} else {
            		com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();

            		if (stub instanceof ObjectImpl) {
            			if (!((ObjectImpl) stub)._is_local()) {
            				java.lang.Object[] paramObjects = new java.lang.Object[]{node, childTypes};
            				java.lang.Object[] paramsBytes;
            				try {
            					paramsBytes = SerializationUtils.serializeParams(paramObjects);
            				} catch (java.lang.Exception ex) {
            					return stub.libraryGetDependsOn(node, childTypes);
            				}
            				// This is the same operation number as in the WebSphere branch.
            				java.lang.Object[] retValBytes = stub.genericCall(39, paramsBytes);

            				return ((java.util.Collection) SerializationUtils.deserializeReturn(retValBytes));
            			}
            		}

            		// Fall back to the local call
            		return stub.libraryGetDependsOn(node, childTypes);}
           
        } catch (java.lang.Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public String getBPDXML(final VersioningContext context, final ID<POType.BPD> bpdId) throws BusinessDelegateException, AlraNoException {
        try {
        	if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

            	java.lang.Object[] paramObjects = new java.lang.Object[] { context, bpdId };
            	// ID is named by its raw class name, because the generic type argument cannot be
            	// given in this string list.
            	java.lang.String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext","com.alvilin.client.persistence.common.ID"};
            	
            	java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
            			this.locator,
            			"com.alvilin.client.delegate.ClientServicesDelegate", "getBPDXML", parameterTypes,
            			paramObjects);
            	
            	return  (String) objVal;
            }
            
        	  if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                  return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getBPDXML(context, bpdId);
                }
                
            	 if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            		return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                       
				                        if (stub instanceof ObjectImpl) {
				                            if (!((ObjectImpl) stub)._is_local()) {
				                                java.lang.Object[] paramObjects = new java.lang.Object[]{context, bpdId};
				                                java.lang.Object[] paramsBytes;
				                                try {
				                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
				                                } catch (java.lang.Exception ex) {
				                                    // If serialization fails, the typed remote call is
				                                    // used.
				                                    return stub.getBPDXML(context, bpdId);
				                                }
				                                // The number 40 selects getBPDXML on the generic
				                                // entry point, in both branches.
				                                java.lang.Object[] retValBytes = stub.genericCall(40, paramsBytes);
				
				                                return SerializationUtils.deserializeReturn(retValBytes);
				                            }
				                        } 
				
				                        // Fall back to the local call
				                        return stub.getBPDXML(context, bpdId);
                    }
                 });
            	 } else {
            		 com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
            		 if (stub instanceof ObjectImpl) {
            			 if (!((ObjectImpl) stub)._is_local()) {
            				 java.lang.Object[] paramObjects = new java.lang.Object[]{context, bpdId};
            				 java.lang.Object[] paramsBytes;
            				 try {
            					 paramsBytes = SerializationUtils.serializeParams(paramObjects);
            				 } catch (java.lang.Exception ex) {
            					 return stub.getBPDXML(context, bpdId);
            				 }
            				 java.lang.Object[] retValBytes = stub.genericCall(40, paramsBytes);

            				 // A null deserialized result passes this String cast unchanged.
            				 return ((java.lang.String) SerializationUtils.deserializeReturn(retValBytes));
            			 }
            		 }

            		 // Fall back to the local call
            		 return stub.getBPDXML(context, bpdId);}
            
        } catch (java.lang.Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public java.util.List getPerformanceServerNames() throws BusinessDelegateException, AlraNoException {
        try {
        	if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

            	// This operation takes no arguments, but an empty array is still sent so that the
            	// tunnel and genericCall receive a consistent shape.
            	java.lang.Object[] paramObjects = new java.lang.Object[] { };
            	java.lang.String[] parameterTypes = {};
            	java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
            			this.locator,
            			"com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerNames", parameterTypes,
            			paramObjects);
            	
            	return  (java.util.List) objVal;
            }
        	
        	if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getPerformanceServerNames();
            }
            
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                 return (java.util.List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                     @Override
                     public Object run() throws Exception {
                         com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                       
                         if (stub instanceof ObjectImpl) {
                             if (!((ObjectImpl) stub)._is_local()) {
                                 java.lang.Object[] paramObjects = new java.lang.Object[] { };
                                 java.lang.Object[] paramsBytes;
                                 try {
                                     // An empty argument array is serialized as well, so this path
                                     // stays uniform with the methods that do take arguments.
                                     paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                 } catch (java.lang.Exception ex) {
                                     return stub.getPerformanceServerNames();
                                 }
                                 // The number 41 selects getPerformanceServerNames in both
                                 // branches.
                                 java.lang.Object[] retValBytes = stub.genericCall(41, paramsBytes);
                                 return SerializationUtils.deserializeReturn(retValBytes);
                             }
                         }
     
                         // Fall back to the local call
                         return stub.getPerformanceServerNames();
                     }
                 });
             } else {
            	 com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();        	
                 if (stub instanceof ObjectImpl) {
                     if (!((ObjectImpl) stub)._is_local()) {
                         java.lang.Object[] paramObjects = new java.lang.Object[] { };
                         java.lang.Object[] paramsBytes;
                         try {
                             paramsBytes = SerializationUtils.serializeParams(paramObjects);
                         } catch (java.lang.Exception ex) {
                             return stub.getPerformanceServerNames();
                         }
                         java.lang.Object[] retValBytes = stub.genericCall(41, paramsBytes);

                         return ((java.util.List) SerializationUtils.deserializeReturn(retValBytes));
                     }
                 }

                 // Fall back to the local call
                 return stub.getPerformanceServerNames();}
            
        } catch (java.lang.Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public com.alvilin.data.CreateManualReportData createManualReportData(final String sql) throws BusinessDelegateException, AlraNoException {
        try {
        	if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	java.lang.Object[] paramObjects = new java.lang.Object[] { sql };
            	// This names the single-argument overload. The two-argument overload also lists
            	// java.util.List.
            	java.lang.String[] parameterTypes = {"java.lang.String"};
            	java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
            			this.locator,
            			"com.alvilin.client.delegate.ClientServicesDelegate", "createManualReportData", parameterTypes,
            			paramObjects);            	
            	return  (com.alvilin.data.CreateManualReportData) objVal;
            }
        	
        	if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).createManualReportData(sql);
            }
            
             if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                 return (com.alvilin.data.CreateManualReportData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                     @Override
                     public Object run() throws Exception {
                         com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                         if (stub instanceof ObjectImpl) {
                             if (!((ObjectImpl) stub)._is_local()) {
                                 java.lang.Object[] paramObjects = new java.lang.Object[]{sql};
                                 java.lang.Object[] paramsBytes;
                                 try {
                                     paramsBytes = com.alvilin.utility.SerializationUtils.serializeParams(paramObjects);
                                 } catch (java.lang.Exception ex) {
                                     // If serialization fails, the typed remote call is used.
                                     return stub.createManualReportData(sql);
                                 }
                                 // The number 42 selects the single-argument
                                 // createManualReportData. The two-argument overload uses 43.
                                 java.lang.Object[] retValBytes = stub.genericCall(42, paramsBytes);
                                 return com.alvilin.utility.SerializationUtils.deserializeReturn(retValBytes);
                             }
                         }
     
                         // Fall back to the local call
                         return stub.createManualReportData(sql);
                     };
                 });
             } else {
            	 com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                 if (stub instanceof ObjectImpl) {
                     if (!((ObjectImpl) stub)._is_local()) {
                         java.lang.Object[] paramObjects = new java.lang.Object[]{sql};
                         java.lang.Object[] paramsBytes;
                         try {
                             paramsBytes = com.alvilin.utility.SerializationUtils.serializeParams(paramObjects);
                         } catch (java.lang.Exception ex) {
                             return stub.createManualReportData(sql);
                         }
                         java.lang.Object[] retValBytes = stub.genericCall(42, paramsBytes);

                         return ((com.alvilin.data.CreateManualReportData) com.alvilin.utility.SerializationUtils.deserializeReturn(retValBytes));
                     }
                 }

                 // Fall back to the local call
                 return stub.createManualReportData(sql);}
            
        } catch (java.lang.Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    @Override
    public com.alvilin.data.CreateManualReportData createManualReportData(final String sql, final List<Date> paramsAsUtilDates) throws BusinessDelegateException, AlraNoException {
        try {
            if (com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                java.lang.Object[] paramObjects = new java.lang.Object[] { sql, paramsAsUtilDates };
                // The List is named by its raw type, so the Date element type is not checked by
                // the tunnel.
                java.lang.String[] parameterTypes = {"java.lang.String", "java.util.List"};
                java.lang.Object objVal =  com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper.callEJB(
                        this.locator,
                        "com.alvilin.client.delegate.ClientServicesDelegate", "createManualReportData", parameterTypes,
                        paramObjects);
                return  (com.alvilin.data.CreateManualReportData) objVal;
            }

            // This uses else-if in place of separate if statements, but routing follows the same
            // order as in the other methods.
            if (TWEnvironment.isInsideCore() && (!forceEjbCall)) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).createManualReportData(sql, paramsAsUtilDates);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.data.CreateManualReportData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl) {
                            if (!((ObjectImpl) stub)._is_local()) {
                                java.lang.Object[] paramObjects = new java.lang.Object[]{sql, paramsAsUtilDates};
                                java.lang.Object[] paramsBytes;
                                try {
                                    paramsBytes = com.alvilin.utility.SerializationUtils.serializeParams(paramObjects);
                                } catch (java.lang.Exception ex) {
                                    // If the list of dates cannot be serialized, the typed remote
                                    // call carries it instead.
                                    return stub.createManualReportData(sql, paramsAsUtilDates);
                                }
                                // The number 43 selects the two-argument overload. Using 42 here
                                // would call the single-argument form instead.
                                java.lang.Object[] retValBytes = stub.genericCall(43, paramsBytes);
                                return com.alvilin.utility.SerializationUtils.deserializeReturn(retValBytes);
                            }
                        }

                        // Fall back to the local call
                        return stub.createManualReportData(sql, paramsAsUtilDates);
                    };
                });
            } else {
                com.alvilin.server.ejb.clientservices.ClientServices stub = getStub();
                if (stub instanceof ObjectImpl) {
                    if (!((ObjectImpl) stub)._is_local()) {
                        java.lang.Object[] paramObjects = new java.lang.Object[]{sql, paramsAsUtilDates};
                        java.lang.Object[] paramsBytes;
                        try {
                            paramsBytes = com.alvilin.utility.SerializationUtils.serializeParams(paramObjects);
                        } catch (java.lang.Exception ex) {
                            return stub.createManualReportData(sql, paramsAsUtilDates);
                        }
                        java.lang.Object[] retValBytes = stub.genericCall(43, paramsBytes);

                        return ((com.alvilin.data.CreateManualReportData) com.alvilin.utility.SerializationUtils.deserializeReturn(retValBytes));
                    }
                }

                // Fall back to the local call
                return stub.createManualReportData(sql, paramsAsUtilDates);
            }
        } catch (java.lang.Exception e) {
            // Failures from all routing paths are turned into a BusinessDelegateException here.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

}
