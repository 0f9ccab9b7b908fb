package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationDetector;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

// Delegate methods that forward client service calls to a local core, an HTTP tunnel, or a remote stub.
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

  /**
   * The locator is used by the tunnel and by the WebSphere helper, and it is expected to be set
   * before any remote route is taken.
   */
  private ServiceLocator locator;
  /**
   * When false, calls made inside the core use the core directly. When true, they always take a
   * remote route.
   */
  private boolean forceEjbCall;

  /**
   * Creates a favorite for a user group. The call can go through the tunnel, the in-process core
   * or a remote stub, and each route takes the same five arguments in the same order.
   */
  @Override
  public Favorite createFavorite(final ID<POType.UserGroup> groupId, final VersioningContext rootContext,
                          final Reference<?> ref, final TWProcess.ExposedType exposedType,
                          final boolean tip) throws BusinessDelegateException, AlraNoException {
    try {
      // The branch order is fixed: HTTP tunneling is checked first and wins even inside the core,
      // then the in-process core, then the WebSphere 6.1 privileged path, and last a plain stub
      // call. Reordering changes which transport a given environment uses.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        // The tip boolean is autoboxed into the array. The type names below must line up with the
        // parameters by position, and a primitive is named "boolean" so the receiver can find the
        // method signature.
        final Object[] paramObjects = {groupId, rootContext, ref, exposedType, tip};
        final String[] parameterTypes = {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference", "com.alvilin.client.persistence.TWProcess.ExposedType", "boolean"};
        // The tunnel looks the method up by interface name and method name, so renaming
        // createFavorite or its interface requires changing these strings too.
        return (Favorite)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "createFavorite", parameterTypes, paramObjects);
      } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // Inside the core, the call goes straight to the registered ClientServicesCore
        // implementation, with no serialization or security wrapping.
        return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore",
            ClientServicesDelegate.class).
            createFavorite(groupId, rootContext, ref, exposedType, tip);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // Work that must run under the caller's security subject goes in this anonymous action.
        // Any exception it throws reaches the outer catch.
        return (Favorite) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          @Override
          public Object run() throws Exception {
            final ClientServices stub = getStub();

            // Pre-serialized genericCall is used only for a remote CORBA stub. A stub that is not
            // an ObjectImpl, or whose _is_local() is true, gets the typed method instead.
            if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
              final Object[] paramObjects = {groupId, rootContext, ref, exposedType, tip };
              final Object paramsBytes[];
              try {
                // If serialization throws, the call still goes out through the typed stub method,
                // so an unserializable parameter changes only the transport and never fails the
                // request by itself.
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              } catch (Exception ex) {
                // the parameters could not be serialized, so call the stub directly
                return stub.createFavorite(groupId, rootContext, ref, exposedType, tip);
              }

              // The reply comes back as an Object array of serialized parts, and deserializeReturn
              // turns it into the return value. The cast to Object[] fails if the remote side
              // returns another shape.
              final Object retValBytes[] = (Object[]) stub.genericCall(52, paramsBytes);
              // The result is left uncast here because run() returns Object, and the cast to
              // Favorite is done by the caller of doAsCurrentSubjectContextSensitive.
              return SerializationUtils.deserializeReturn(retValBytes);
            } else {
              return stub.createFavorite(groupId, rootContext, ref, exposedType, tip);
            }
          }
        });
      }
      else {
        final ClientServices stub = getStub();
        // Same split as inside the privileged action: a remote CORBA stub receives the serialized
        // parameter form, and anything else is called through the typed method.
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          final Object[] paramObjects = {groupId, rootContext, ref, exposedType, tip };
          final Object paramsBytes[];
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch (Exception ex) {
            // the parameters could not be serialized, so call the stub directly
            return stub.createFavorite(groupId, rootContext, ref, exposedType, tip);
          }

          // The number passed to genericCall selects the target operation on the remote side: 52
          // createFavorite, 53 importTypesFromWSRR_WSDL, 54 importTypesFromWSDL, 55
          // listILOGRulesets, 56 testUCA, 57 preparePlayback, 58 saveLibraryObjects. Each method
          // uses the same number in both of its remote paths, so a change on one side must be
          // matched on the other.
          final Object retValBytes[] = (Object[]) stub.genericCall(52, paramsBytes);
          return (Favorite) SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.createFavorite(groupId, rootContext, ref, exposedType, tip);
        }
      }
    } catch(Exception e) {
      // Every failure, whether checked, runtime or thrown from a transport path, is converted into
      // a BusinessDelegateException before it leaves this method.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Imports schema types from WSDL content that is passed in as a string, using the same four-way
   * routing as createFavorite. Its genericCall number is 53.
   */
  @Override
  public XSImportResult importTypesFromWSRR_WSDL(final String content, final XSImportSpec spec) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        final Object[] paramObjects = {content, spec};
        final String[] parameterTypes = {"java.lang.String", "com.alvilin.core.xml.schema.imp.XSImportSpec"};
        return (XSImportResult)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "importTypesFromWSRR_WSDL", parameterTypes, paramObjects);
      } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore",
            ClientServicesDelegate.class).
            importTypesFromWSRR_WSDL(content, spec);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (XSImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          @Override
          public Object run() throws Exception {
            final ClientServices stub = getStub();

            if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
              final Object[] paramObjects = {content, spec};
              final Object paramsBytes[];
              try {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              } catch (Exception ex) {
                // the parameters could not be serialized, so call the stub directly
                return stub.importTypesFromWSRR_WSDL(content, spec);
              }

              final Object retValBytes[] = (Object[]) stub.genericCall(53, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            } else {
              return stub.importTypesFromWSRR_WSDL(content, spec);
            }
          }
        });
      }
      else {
        final ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          final Object[] paramObjects = {content, spec};
          final Object paramsBytes[];
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch (Exception ex) {
            // the parameters could not be serialized, so call the stub directly
            return stub.importTypesFromWSRR_WSDL(content, spec);
          }

          final Object retValBytes[] = (Object[]) stub.genericCall(53, paramsBytes);
          return (XSImportResult) SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.importTypesFromWSRR_WSDL(content, spec);
        }
      }
    } catch(Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Imports schema types from a WSDL address. The password argument is passed through unchanged on
   * every route. Its genericCall number is 54.
   */
  @Override
  public XSImportResult importTypesFromWSDL(final String wsdlUri, final String user, final String encryptedPassword, final XSImportSpec spec) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        final Object[] paramObjects = {wsdlUri, user, encryptedPassword, spec};
        final String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "com.alvilin.core.xml.schema.imp.XSImportSpec"};
        return (XSImportResult)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "importTypesFromWSDL", parameterTypes, paramObjects);
      } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore",
            ClientServicesDelegate.class).
            importTypesFromWSDL(wsdlUri, user, encryptedPassword, spec);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (XSImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          @Override
          public Object run() throws Exception {
            final ClientServices stub = getStub();

            if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
              final Object[] paramObjects = {wsdlUri, user, encryptedPassword, spec};
              final Object paramsBytes[];
              try {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              } catch (Exception ex) {
                // the parameters could not be serialized, so call the stub directly
                return stub.importTypesFromWSDL(wsdlUri, user, encryptedPassword, spec);
              }

              final Object retValBytes[] = (Object[]) stub.genericCall(54, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            } else {
              return stub.importTypesFromWSDL(wsdlUri, user, encryptedPassword, spec);
            }
          }
        });
      }
      else {
        final ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          final Object[] paramObjects = {wsdlUri, user, encryptedPassword, spec};
          final Object paramsBytes[];
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch (Exception ex) {
            // the parameters could not be serialized, so call the stub directly
            return stub.importTypesFromWSDL(wsdlUri, user, encryptedPassword, spec);
          }

          final Object retValBytes[] = (Object[]) stub.genericCall(54, paramsBytes);
          return (XSImportResult) SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.importTypesFromWSDL(wsdlUri, user, encryptedPassword, spec);
        }
      }
    } catch(Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Lists rulesets from the given host and port using the supplied credentials. The cast to a List
   * is unchecked, so the element type is not verified here. Its genericCall number is 55.
   */
  @Override
  public List<ILOGRulesetData> listILOGRulesets(final String hostName, final String soapPort, final String username, final String password) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        final Object[] paramObjects = {hostName, soapPort, username, password};
        final String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String"};
        return (List<ILOGRulesetData>)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "listILOGRulesets", parameterTypes, paramObjects);
      } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore",
            ClientServicesDelegate.class).
            listILOGRulesets(hostName, soapPort, username, password);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (List<ILOGRulesetData>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          @Override
          public Object run() throws Exception {
            final ClientServices stub = getStub();

            if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
              final Object[] paramObjects = {hostName, soapPort, username, password};
              final Object paramsBytes[];
              try {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              } catch (Exception ex) {
                // the parameters could not be serialized, so call the stub directly
                return stub.listILOGRulesets(hostName, soapPort, username, password);
              }

              final Object retValBytes[] = (Object[]) stub.genericCall(55, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            } else {
              return stub.listILOGRulesets(hostName, soapPort, username, password);
            }
          }
        });
      }
      else {
        final ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          final Object[] paramObjects = {hostName, soapPort, username, password};
          final Object paramsBytes[];
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch (Exception ex) {
            // the parameters could not be serialized, so call the stub directly
            return stub.listILOGRulesets(hostName, soapPort, username, password);
          }

          final Object retValBytes[] = (Object[]) stub.genericCall(55, paramsBytes);
          return (List<ILOGRulesetData>) SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.listILOGRulesets(hostName, soapPort, username, password);
        }
      }
    } catch(Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * This method returns no value. Every branch returns right after dispatching, and the reply from
   * genericCall is ignored.
   */
  @Override
  public void testUCA(final VersioningContext rootContext, final Reference<POType.UCA> ucaRef) throws BusinessDelegateException, AlraNoException  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        final Object[] paramObjects = {rootContext, ucaRef};
        final String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "testUCA", parameterTypes, paramObjects);
        return;
      } else
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore",
            ClientServicesDelegate.class).
            testUCA(rootContext, ucaRef);
        return;
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          @Override
          public Object run() throws Exception {
            final ClientServices stub = getStub();

            if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
              final Object[] paramObjects = {rootContext, ucaRef};
              final Object paramsBytes[];
              try {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              } catch (Exception ex) {
                // the parameters could not be serialized, so call the stub directly
                stub.testUCA(rootContext, ucaRef);return null;
              }

              // The reply of a void operation is discarded, so it is never deserialized.
              stub.genericCall(56, paramsBytes);
            } else {
              stub.testUCA(rootContext, ucaRef);
            }
            return null;
          }
        });
      }
      else {
        final ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          final Object[] paramObjects = {rootContext, ucaRef};
          final Object paramsBytes[];
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch (Exception ex) {
            // the parameters could not be serialized, so call the stub directly
            stub.testUCA(rootContext, ucaRef);return;
          }

          stub.genericCall(56, paramsBytes);
        } else {
          stub.testUCA(rootContext, ucaRef);
        }
      }
    } catch(Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

    /**
     * Prepares a playback for the given context. Like testUCA it returns nothing, and its
     * genericCall number is 57.
     */
    @Override
    public void preparePlayback(final VersioningContext context, final boolean exposeItems) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                final Object[] paramObjects = {context, exposeItems};
                final String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext", "boolean"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "preparePlayback", parameterTypes, paramObjects);
                return;
            } else
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().<ClientServicesDelegate>getEjbCore("ClientServicesCore",
                    ClientServicesDelegate.class).
                    preparePlayback(context, exposeItems);
                return;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        final ClientServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            final Object[] paramObjects = {context, exposeItems};
                            final Object paramsBytes[];
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // the parameters could not be serialized, so call the stub directly
                                stub.preparePlayback(context, exposeItems);
                                return null;
                            }

                            stub.genericCall(57, paramsBytes);
                        } else {
                            stub.preparePlayback(context, exposeItems);
                        }
                        return null;
                    }
                });
            } else {
                final ClientServices stub = getStub();
                if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                    final Object[] paramObjects = {context, exposeItems};
                    final Object paramsBytes[];
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        // the parameters could not be serialized, so call the stub directly
                        stub.preparePlayback(context, exposeItems);
                        return;
                    }

                    stub.genericCall(57, paramsBytes);
                } else {
                    stub.preparePlayback(context, exposeItems);
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Saves versioned library objects. ObjectsOutOfDateException is declared, but the outer catch
     * wraps every exception, including that one, into a BusinessDelegateException. Its genericCall
     * number is 58.
     */
    @Override
    public VersionedSaveResult saveLibraryObjects(final String clientId, final VersioningContext context,
                                                  final Collection<VersionedPO> pos, final boolean overwrite,
                                                  final SerializationDetector serializationDetector)
          throws BusinessDelegateException, AlraNoException, ObjectsOutOfDateException
    {
      try {
        if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
          // The collection of objects and the serialization detector travel as they are. The
          // tunnel names the collection only as java.util.Collection, so its element type is not
          // carried.
          final Object[] paramObjects = {clientId, context, pos, overwrite, serializationDetector};
          final String[] parameterTypes = {"java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext",
                                           "java.util.Collection", "boolean", "com.alvilin.utility.SerializationDetector"};
          return (VersionedSaveResult)EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "saveLibraryObjects", parameterTypes, paramObjects);
        } else
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          return Registry.getInstance().
              <ClientServicesDelegate>getEjbCore("ClientServicesCore", ClientServicesDelegate.class).
              saveLibraryObjects(clientId, context, pos, overwrite, serializationDetector);
        } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return (VersionedSaveResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
            @Override
            public Object run() throws Exception {
              final ClientServices stub = getStub();

              if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                final Object[] paramObjects = {clientId, context, pos, overwrite, serializationDetector};
                final Object paramsBytes[];
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  // the parameters could not be serialized, so call the stub directly
                  return stub.saveLibraryObjects(clientId, context, pos, overwrite, serializationDetector);
                }

                final Object retValBytes[] = (Object[]) stub.genericCall(58, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              } else {
                return stub.saveLibraryObjects(clientId, context, pos, overwrite, serializationDetector);
              }
            }
          });
        }
        else {
          final ClientServices stub = getStub();
          if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
            final Object[] paramObjects = {clientId, context, pos, overwrite, serializationDetector};
            final Object paramsBytes[];
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              // the parameters could not be serialized, so call the stub directly
              return stub.saveLibraryObjects(clientId, context, pos, overwrite, serializationDetector);
            }

            final Object retValBytes[] = (Object[]) stub.genericCall(58, paramsBytes);
            // The cast is needed because deserializeReturn returns Object. If the remote side
            // returns a different type, this throws ClassCastException, which is then wrapped like
            // any other failure.
            return (VersionedSaveResult) SerializationUtils.deserializeReturn(retValBytes);
          } else {
            return stub.saveLibraryObjects(clientId, context, pos, overwrite, serializationDetector);
          }
        }
      } catch(Exception e) {
        throw BusinessDelegateException.asBusinessDelegateException(e);
      }
    }
}
