package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.refactoring.TWClassDefinitionDelta;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;

import java.io.Serializable;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.portable.ObjectImpl;

// Delegate methods that forward client service calls either over HTTP tunnelling, to the core,
// to a WebSphere-context call, or directly to the stub, and wrap any failure as a business
// delegate exception.
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

   /**
    * Used by the tunnelling and WebSphere paths to locate the remote service; the stub itself
    * comes from getStub().
    */
   private ServiceLocator locator;

   /**
    * When true, in-core calls still go through the EJB stub instead of the Registry core object;
    * defaults to false.
    */
   private boolean  forceEjbCall;
   @Override
   public Map<String, String> getRelationshipTypes(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
       // Routing order matters: HTTP tunnelling is checked first, then the in-core shortcut, then
       // the WebSphere subject wrapper, and only then a plain stub call. The first matching route
       // returns, so later routes are never tried.
       try {
           // Support for http tunneling
           if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
               Object[] paramObjects = new Object[] {context};
               // Parameter type names are matched against the declared signature by the REST
               // proxy, so they must stay in the same order as paramObjects and match the
               // interface's parameter types exactly.
               String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
               Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getRelationshipTypes", parameterTypes, paramObjects);
               return (Map<String, String>) objVal;
           }
           //Check if the client code is executing inside the core.  If it is then do not call the ejb using the stub.
           if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getRelationshipTypes(context);
           }
           //TODO - check to see if we really need the websphere delegate
           if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               // On WebSphere 6.1 the stub call runs inside doAsCurrentSubjectContextSensitive so
               // it executes under the current subject; the action's result is returned through
               // the helper and cast back here.
               return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       ClientServices stub = getStub();
                       // Only a remote CORBA stub takes the serialized genericCall path; a local
                       // stub, or one that is not an ObjectImpl, gets the typed method directly,
                       // since no marshalling across the wire is needed.
                       if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                           Object[] paramObjects = new Object[] { context };
                           Object[] paramsBytes;
                           // If the parameters cannot be serialized, the call falls back to the
                           // typed stub method instead of failing, so a serialization problem
                           // alone never stops the request.
                           try {
                               paramsBytes = SerializationUtils.serializeParams(paramObjects);
                           } catch (Exception ex) {
                               return stub.getRelationshipTypes(context);
                           }
                           // The numeric code passed to genericCall selects the target operation
                           // on the server side; each method here uses its own fixed code (94 to
                           // 100), so changing or reusing one would route the call to a different
                           // operation.
                           Object[] retValBytes = stub.genericCall(94, paramsBytes);
                           return SerializationUtils.deserializeReturn(retValBytes);
                       } else
                           return stub.getRelationshipTypes(context);
                   }
               });
           } else {
               ClientServices stub = getStub();
               if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                   Object[] paramObjects = new Object[] { context };
                   Object[] paramsBytes;
                   try {
                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                   } catch (Exception ex) {
                       return stub.getRelationshipTypes(context);
                   }
                   Object[] retValBytes = stub.genericCall(94, paramsBytes);
                   // The unchecked cast relies on the server returning the same map type that the
                   // typed getRelationshipTypes would; a mismatch surfaces only when the caller
                   // reads the entries.
                   return (Map<String, String>) SerializationUtils.deserializeReturn(retValBytes);
               } else
                   return stub.getRelationshipTypes(context);
           }
       } catch (Exception e) {
           throw BusinessDelegateException.asBusinessDelegateException(e);
       }
   }
   /**
    * Void operation: the tunnelled and genericCall results are ignored, so only an exception
    * signals failure.
    */
   @Override
   public void updateLinksMetadata(final VersioningContext context, final List<String> metadata) throws BusinessDelegateException, AlraNoException {
       try {
           // Support for http tunneling
           if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
               Object[] paramObjects = new Object[] {context, metadata};
               String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
               EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "updateLinksMetadata", parameterTypes, paramObjects);
               return;
           }

           //Check if the client code is executing inside the core.  If it is then do not call the ejb using the stub.
           if (TWEnvironment.isInsideCore() && !forceEjbCall) {
               Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).updateLinksMetadata(context, metadata);
               return;
           }

           //TODO - check to see if we really need the websphere delegate
           if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
               WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       ClientServices stub = getStub();
                       if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                           Object[] paramObjects = new Object[] { context, metadata };
                           Object[] paramsBytes;
                           try {
                               paramsBytes = SerializationUtils.serializeParams(paramObjects);
                           } catch (Exception ex) {
                               stub.updateLinksMetadata(context, metadata);
                               return null;
                           }
                           // The return value of genericCall is discarded because
                           // updateLinksMetadata returns nothing.
                           stub.genericCall(95, paramsBytes);
                       } else
                           stub.updateLinksMetadata(context, metadata);
                       // The privileged action must return a value, so null is returned for this
                       // void operation.
                       return null;
                   }
               });
           } else {
               ClientServices stub = getStub();
               if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                   Object[] paramObjects = new Object[] { context, metadata };
                   Object[] paramsBytes;
                   try {
                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                   } catch (Exception ex) {
                       stub.updateLinksMetadata(context, metadata);
                       return;
                   }
                   stub.genericCall(95, paramsBytes);
               } else
                   stub.updateLinksMetadata(context, metadata);
           }
       } catch (Exception e) {
           throw BusinessDelegateException.asBusinessDelegateException(e);
       }
   }

   /**
    * Renames a business object reference from oldName to newName for the given ids; all four
    * arguments are passed unchanged through every route.
    */
   @Override
   public void updateBusinessObjectReferences(final VersioningContext vc, final String oldName, final String newName, final Set<ID> toRefactorIds) throws BusinessDelegateException, AlraNoException {
      try {
         // Support for http tunneling
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            Object[] paramObjects = new Object[] {vc, oldName, newName, toRefactorIds};
            String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "java.lang.String", "java.util.Set"};
            EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "updateBusinessObjectReferences", parameterTypes, paramObjects);
            return;
         }
         //Check if the client code is executing inside the core.  If it is then do not call the ejb using the stub.
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).updateBusinessObjectReferences(vc, oldName, newName, toRefactorIds);
            return;
         }
         //TODO - check to see if we really need the websphere delegate
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  ClientServices stub = getStub();
                  if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                     Object[] paramObjects = new Object[] {vc, oldName, newName, toRefactorIds};
                     Object[] paramsBytes;
                     try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                     } catch (Exception ex) {
                        stub.updateBusinessObjectReferences(vc, oldName, newName, toRefactorIds);
                        return null;
                     }
                     stub.genericCall(96, paramsBytes);
                  } else
                     stub.updateBusinessObjectReferences(vc, oldName, newName, toRefactorIds);
                  return null;
               }
            });
         } else {
            ClientServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
               Object[] paramObjects = new Object[] {vc, oldName, newName, toRefactorIds};
               Object[] paramsBytes;
               try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
               } catch (Exception ex) {
                  stub.updateBusinessObjectReferences(vc, oldName, newName, toRefactorIds);
                  return;
               }
               stub.genericCall(96, paramsBytes);
            } else
               stub.updateBusinessObjectReferences(vc, oldName, newName, toRefactorIds);
         }
      } catch (Exception e) {
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Same routing as the other update methods, with code 97 on the genericCall path.
    */
   @Override
   public void updateBusinessObjectAttributeReferences(final VersioningContext vc, final Collection<TWClassDefinitionDelta> deltas,
            final Set<ID> toRefactorIds) throws BusinessDelegateException, AlraNoException {
      try {
         // Support for http tunneling
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            Object[] paramObjects = new Object[] {vc, deltas, toRefactorIds};
            String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.Collection", "java.util.Set"};
            EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "updateBusinessObjectAttributeReferences", parameterTypes, paramObjects);
            return;
         }
         //Check if the client code is executing inside the core.  If it is then do not call the ejb using the stub.
         if (TWEnvironment.isInsideCore() && !forceEjbCall) {
            Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).updateBusinessObjectAttributeReferences(vc, deltas, toRefactorIds);
            return;
         }
         //TODO - check to see if we really need the websphere delegate
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                  ClientServices stub = getStub();
                  if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                     Object[] paramObjects = new Object[] {vc, deltas, toRefactorIds};
                     Object[] paramsBytes;
                     try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                     } catch (Exception ex) {
                        stub.updateBusinessObjectAttributeReferences(vc, deltas, toRefactorIds);
                        return null;
                     }
                     stub.genericCall(97, paramsBytes);
                  } else
                     stub.updateBusinessObjectAttributeReferences(vc, deltas, toRefactorIds);
                  return null;
               }
            });
         } else {
            ClientServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
               Object[] paramObjects = new Object[] {vc, deltas, toRefactorIds};
               Object[] paramsBytes;
               try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
               } catch (Exception ex) {
                  stub.updateBusinessObjectAttributeReferences(vc, deltas, toRefactorIds);
                  return;
               }
               stub.genericCall(97, paramsBytes);
            } else
               stub.updateBusinessObjectAttributeReferences(vc, deltas, toRefactorIds);
         }
      } catch (Exception e) {
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * The user and password are passed as plain call arguments on every route, including the
    * serialized genericCall payload.
    */
   @Override
   public List<String> getPolicySets(final String user, final String pwd) throws BusinessDelegateException, AlraNoException {
       try {
           // Support for http tunneling
           if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
               Object[] paramObjects = new Object[] {user, pwd};
               String[] parameterTypes = new String[] {"java.lang.String", "java.lang.String"};
               Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getPolicySets", parameterTypes, paramObjects);
               return (List<String>) objVal;
           }
          //Check if the client code is executing inside the core.  If it is then do not call the ejb using the stub.
          if (TWEnvironment.isInsideCore() && !forceEjbCall) {
              return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getPolicySets(user, pwd);
          }
          //TODO - check to see if we really need the websphere delegate
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
              return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                  public Object run() throws Exception {
                      ClientServices stub = getStub();
                      if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                          Object[] paramObjects = new Object[] { user, pwd };
                          Object[] paramsBytes;
                          try {
                              paramsBytes = SerializationUtils.serializeParams(paramObjects);
                          } catch (Exception ex) {
                              return stub.getPolicySets(user, pwd);
                          }
                          Object[] retValBytes = stub.genericCall(98, paramsBytes);
                          return SerializationUtils.deserializeReturn(retValBytes);
                      } else
                          return stub.getPolicySets(user, pwd);
                  }
              });
          } else {
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                  Object[] paramObjects = new Object[] { user, pwd };
                  Object[] paramsBytes;
                  try {
                      paramsBytes = SerializationUtils.serializeParams(paramObjects);
                  } catch (Exception ex) {
                      return stub.getPolicySets(user, pwd);
                  }
                  Object[] retValBytes = stub.genericCall(98, paramsBytes);
                  return (List<String>) SerializationUtils.deserializeReturn(retValBytes);
              } else
                  return stub.getPolicySets(user, pwd);
          }
      } catch (Exception e) {
          throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }

    @Override
    public List<String> getPolicyBindings(final String user, final String pwd, final boolean isClient) throws BusinessDelegateException, AlraNoException {
        try {
            // Support for http tunneling
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // isClient is autoboxed to Boolean in the array, while its declared type name
                // stays "boolean" so the proxy can resolve the primitive parameter.
                Object[] paramObjects = new Object[] { user, pwd, isClient };
                String[] parameterTypes = new String[] { "java.lang.String", "java.lang.String", "boolean" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getPolicyBindings", parameterTypes, paramObjects);
                return (List<String>) objVal;
            }
            //Check if the client code is executing inside the core.  If it is then do not call the ejb using the stub.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getPolicyBindings(user, pwd, isClient);
            }
            //TODO - check to see if we really need the websphere delegate
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = new Object[] { user, pwd, isClient };
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                return stub.getPolicyBindings(user, pwd, isClient);
                            }
                            Object[] retValBytes = stub.genericCall(99, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else
                            return stub.getPolicyBindings(user, pwd, isClient);
                    }
                });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                    Object[] paramObjects = new Object[] { user, pwd, isClient };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.getPolicyBindings(user, pwd, isClient);
                    }
                    Object[] retValBytes = stub.genericCall(99, paramsBytes);
                    return (List<String>) SerializationUtils.deserializeReturn(retValBytes);
                } else
                    return stub.getPolicyBindings(user, pwd, isClient);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Generic entry point keyed by aparIdentifier; parameters and the result are opaque
     * Serializable arrays whose meaning depends on the identifier.
     */
    @Override
    public Serializable[] doForAPAR (final String aparIdentifier, final Serializable[] parameters) throws BusinessDelegateException, AlraNoException {
        try {
            // Support for http tunneling
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { aparIdentifier, parameters };
                // The array type is given as "java.io.Serializable[]" so the proxy resolves the
                // array parameter rather than a single Serializable.
                String[] parameterTypes = new String[] { "java.lang.String", "java.io.Serializable[]" };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "doForAPAR", parameterTypes, paramObjects);
                return (Serializable[]) objVal;
            }
            //Check if the client code is executing inside the core.  If it is then do not call the ejb using the stub.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).doForAPAR(aparIdentifier, parameters);
            }
            // Unlike the other methods, there is no comment before this platform check, but the
            // routing is the same.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Serializable[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = new Object[] { aparIdentifier, parameters };
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                return stub.doForAPAR(aparIdentifier, parameters);
                            }
                            Object[] retValBytes = stub.genericCall(100, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else
                            return stub.doForAPAR(aparIdentifier, parameters);
                    }
                });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                    Object[] paramObjects = new Object[] { aparIdentifier, parameters };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.doForAPAR(aparIdentifier, parameters);
                    }
                    Object[] retValBytes = stub.genericCall(100, paramsBytes);
                    return (Serializable[]) SerializationUtils.deserializeReturn(retValBytes);
                } else
                    return stub.doForAPAR(aparIdentifier, parameters);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
