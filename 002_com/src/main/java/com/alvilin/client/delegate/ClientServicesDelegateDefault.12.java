package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ecm.ObjectTypeDefinition;
import com.alvilin.data.ecm.RepositoryInfo;
import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMConnection;
import com.alvilin.data.icm.ICMSolution;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

// Each ICM and ECM operation tries HTTP tunnelling, then the in-core registry, then a
// stub call (run as the current subject on WebSphere 6.1), and wraps any failure as a
// business delegate exception.
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

  /**
   * This is used by the tunnelling helper and the WebSphere subject wrapper. It must be set before
   * any call.
   */
  private ServiceLocator locator;
  /**
   * When true, the in-core singleton is skipped, so the stub path is taken even inside the core.
   */
  private boolean forceEjbCall;

  /**
   * A null connection or store is passed through as-is. No check is made before routing.
   */
  @Override
  public List<ICMSolution> getICMSolutions(final ICMConnection connection, final String targetObjectStore) throws BusinessDelegateException, AlraNoException {
    try {
      // The branch order matters. HTTP tunnelling is checked first, so it wins even inside the
      // core. The in-core singleton is used only when tunnelling is off and forceEjbCall is false.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        // These values must stay in the same order as parameterTypes. The remote side matches them
        // by position and by the declared type names.
        Object paramObjects[] = { connection, targetObjectStore };
        // The type names are written as strings and must match the delegate method's signature
        // exactly. Renaming or reordering the parameters requires updating this array.
        String parameterTypes[] = {"com.alvilin.data.icm.ICMConnection","java.lang.String"};
        // The call is routed by interface name and method name, so renaming this method breaks the
        // tunnelled path without any compile error.
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "getICMSolutions", parameterTypes, paramObjects);
        // The cast is unchecked. The element type of the list is not verified here.
        return(List<ICMSolution>)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class)).getICMSolutions(connection,targetObjectStore);
      } else {
        // The platform is read from a property on every call, not cached. A change to that
        // property affects the next invocation.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          // On WebSphere 6.1, the stub lookup and the call both run inside
          // doAsCurrentSubjectContextSensitive. This way the remote call carries the caller's
          // subject. Moving getStub outside the action would leave the lookup running without that
          // context.
          return((List<ICMSolution>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              // Only a remote CORBA stub takes the serialized genericCall path. A local or
              // non-CORBA stub is called directly, because there is no wire to cross.
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { connection, targetObjectStore };
                Object[] paramsBytes = null;
                try {
                  // If the arguments cannot be serialized, the method falls back to the typed stub
                  // call rather than failing. That fallback is also the last step of each branch,
                  // so both routes must keep the same argument order.
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.getICMSolutions(connection, targetObjectStore);
                }
                // The first argument to genericCall is 80 here, and each method in this class
                // passes a different value (80 to 86). When copying this block for a new
                // operation, do not reuse another method's value. The serialized array follows the
                // order of paramObjects.
                Object retValBytes[] = stub.genericCall(80, paramsBytes);
                // The result comes back as an Object and is cast by the enclosing method. If the
                // payload is not a List, a ClassCastException is raised there and wrapped as a
                // business delegate exception.
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.getICMSolutions(connection, targetObjectStore);
            }
  
          }));
        } else {
          // Outside WebSphere 6.1, the stub is called directly on the current thread with no
          // subject propagation.
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { connection, targetObjectStore };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.getICMSolutions(connection, targetObjectStore);
            }
            Object retValBytes[] = stub.genericCall(80, paramsBytes);
            // The typed cast on the deserialized value happens here, inside the try block, so a
            // type mismatch is wrapped like any other failure.
            return(List<ICMSolution>)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.getICMSolutions(connection, targetObjectStore);
        }
    }} catch (Exception t) {
      // Every exception from all three paths is converted to a business delegate exception. This
      // includes failures from the privileged action and from casts.
      throw BusinessDelegateException.asBusinessDelegateException(t);
    }
  }
  
  /**
   * This follows the same three-way routing as getICMSolutions: tunnelling, then the in-core
   * singleton, then the stub. Only the arguments and the genericCall value differ.
   */
  @Override
  public List<ICMCaseType> getICMCaseTypes(final ICMConnection connection, final ICMSolution solution) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        Object paramObjects[] = { connection, solution };
        String parameterTypes[] = {"com.alvilin.data.icm.ICMConnection","com.alvilin.data.icm.ICMSolution"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "getICMCaseTypes", parameterTypes, paramObjects);
        return(List<ICMCaseType>)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class)).getICMCaseTypes(connection,solution);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return((List<ICMCaseType>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { connection, solution };
                Object[] paramsBytes = null;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.getICMCaseTypes(connection, solution);
                }
                // This passes 81, which is this method's own genericCall value. It must differ
                // from the values used by the other methods in this class.
                Object retValBytes[] = stub.genericCall(81, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.getICMCaseTypes(connection, solution);
            }
  
          }));
        } else {
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { connection, solution };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.getICMCaseTypes(connection, solution);
            }
            Object retValBytes[] = stub.genericCall(81, paramsBytes);
            return(List<ICMCaseType>)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.getICMCaseTypes(connection, solution);
        }
    }} catch (Exception t) {
      throw BusinessDelegateException.asBusinessDelegateException(t);
    }
  }
  
  /**
   * This uses the same routing as getICMSolutions. The name and targetObjectStore are passed in
   * that order on every path.
   */
  @Override
  public ICMCaseType getICMCaseType(final ICMConnection connection, final String name, final String targetObjectStore) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        Object paramObjects[] = { connection, name, targetObjectStore  };
        String parameterTypes[] = {"com.alvilin.data.icm.ICMConnection","java.lang.String","java.lang.String"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "getICMCaseType", parameterTypes, paramObjects);
        return(ICMCaseType)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class)).getICMCaseType(connection,name,targetObjectStore);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return((ICMCaseType)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { connection, name, targetObjectStore  };
                Object[] paramsBytes = null;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.getICMCaseType(connection, name, targetObjectStore);
                }
                // This passes 82, which is this method's own genericCall value.
                Object retValBytes[] = stub.genericCall(82, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.getICMCaseType(connection, name, targetObjectStore);
            }
  
          }));
        } else {
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { connection, name, targetObjectStore  };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.getICMCaseType(connection, name, targetObjectStore);
            }
            Object retValBytes[] = stub.genericCall(82, paramsBytes);
            return(ICMCaseType)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.getICMCaseType(connection, name, targetObjectStore);
        }
    }} catch (Exception t) {
      throw BusinessDelegateException.asBusinessDelegateException(t);
    }
  }
  
  /**
   * This uses the same routing as getICMSolutions. The versioning context is sent along with the
   * case type on every path.
   */
  @Override
  public TWClass importICMCaseType(final ICMCaseType ict, final VersioningContext context) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        Object paramObjects[] = { ict, context };
        String parameterTypes[] = {"com.alvilin.data.icm.ICMCaseType","com.alvilin.client.persistence.common.versioning.VersioningContext"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "importICMCaseType", parameterTypes, paramObjects);
        return(TWClass)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class)).importICMCaseType(ict,context);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return((TWClass)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { ict, context };
                Object[] paramsBytes = null;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.importICMCaseType(ict, context);
                }
                // This passes 83, which is this method's own genericCall value.
                Object retValBytes[] = stub.genericCall(83, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.importICMCaseType(ict, context);
            }
  
          }));
        } else {
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { ict, context };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.importICMCaseType(ict, context);
            }
            Object retValBytes[] = stub.genericCall(83, paramsBytes);
            return(TWClass)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.importICMCaseType(ict, context);
        }
    }} catch (Exception t) {
      throw BusinessDelegateException.asBusinessDelegateException(t);
    }
  }
  
  
  /**
   * This uses the same routing as getICMSolutions. All seven connection arguments are forwarded
   * unchanged on every path.
   */
  @Override
  public RepositoryInfo testECMConnection(final String hostname, final String port, final String contextPath, final String repositoryName, final String username, final String password, final boolean callSecure) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        // The boolean callSecure is autoboxed into the array, while parameterTypes declares it as
        // the primitive "boolean". Keep the two consistent.
        Object paramObjects[] = { hostname, port, contextPath, repositoryName, username, password, callSecure };
        // There are seven parameter types, in the same order as the seven values above. The
        // password travels in this array along with the other arguments.
        String parameterTypes[] = {"java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","boolean"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "testECMConnection", parameterTypes, paramObjects);
        return(RepositoryInfo)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class)).testECMConnection(hostname,port,contextPath,repositoryName,username,password,callSecure);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return((RepositoryInfo)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { hostname, port, contextPath, repositoryName, username, password, callSecure };
                Object[] paramsBytes = null;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.testECMConnection(hostname, port, contextPath, repositoryName, username, password, callSecure);
                }
                // This passes 84, which is this method's own genericCall value.
                Object retValBytes[] = stub.genericCall(84, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.testECMConnection(hostname, port, contextPath, repositoryName, username, password, callSecure);
            }
  
          }));
        } else {
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { hostname, port, contextPath, repositoryName, username, password, callSecure };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.testECMConnection(hostname, port, contextPath, repositoryName, username, password, callSecure);
            }
            Object retValBytes[] = stub.genericCall(84, paramsBytes);
            return(RepositoryInfo)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.testECMConnection(hostname, port, contextPath, repositoryName, username, password, callSecure);
        }
    }} catch (Exception t) {
      throw BusinessDelegateException.asBusinessDelegateException(t);
    }
  }
  
  
  
  /**
   * This uses the same routing as getICMSolutions, with the context, server name and type id
   * forwarded in that order.
   */
  @Override
  public ObjectTypeDefinition getTypeDefinitionFromECM(final VersioningContext context, final String serverName, final String objectTypeId)
    throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        Object paramObjects[] = { context, serverName, objectTypeId };
        String parameterTypes[] = {"com.alvilin.client.persistence.common.versioning.VersioningContext","java.lang.String","java.lang.String"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "getTypeDefinitionFromECM", parameterTypes, paramObjects);
        return(ObjectTypeDefinition)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class)).getTypeDefinitionFromECM(context,serverName,objectTypeId);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return((ObjectTypeDefinition)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { context, serverName, objectTypeId };
                Object[] paramsBytes = null;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.getTypeDefinitionFromECM(context, serverName, objectTypeId);
                }
                // This passes 85, which is this method's own genericCall value.
                Object retValBytes[] = stub.genericCall(85, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.getTypeDefinitionFromECM(context, serverName, objectTypeId);
            }
  
          }));
        } else {
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { context, serverName, objectTypeId };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.getTypeDefinitionFromECM(context, serverName, objectTypeId);
            }
            Object retValBytes[] = stub.genericCall(85, paramsBytes);
            return(ObjectTypeDefinition)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.getTypeDefinitionFromECM(context, serverName, objectTypeId);
        }
    }} catch (Exception t) {
      throw BusinessDelegateException.asBusinessDelegateException(t);
    }
  }
  
  
  /**
   * This uses the same routing as getICMSolutions. The depth and the property-definition flag are
   * forwarded unchanged and are not checked here.
   */
  @Override
  public List<ObjectTypeDefinition> getTypeDescendantsFromECM(final VersioningContext context, final String serverName, final String objecTypeId, final int depth, final boolean includePropertyDefinitions) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        // The int depth and boolean flag are autoboxed here, and parameterTypes declares them as
        // the primitives "int" and "boolean".
        Object paramObjects[] = { context, serverName, objecTypeId, depth, includePropertyDefinitions };
        String parameterTypes[] = {"com.alvilin.client.persistence.common.versioning.VersioningContext","java.lang.String","java.lang.String","int","boolean"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "getTypeDescendantsFromECM", parameterTypes, paramObjects);
        return(List<ObjectTypeDefinition>)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class)).getTypeDescendantsFromECM(context,serverName,objecTypeId,depth,includePropertyDefinitions);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return((List<ObjectTypeDefinition>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { context, serverName, objecTypeId, depth, includePropertyDefinitions };
                Object[] paramsBytes = null;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.getTypeDescendantsFromECM(context, serverName, objecTypeId, depth, includePropertyDefinitions);
                }
                // This passes 86, which is this method's own genericCall value.
                Object retValBytes[] = stub.genericCall(86, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.getTypeDescendantsFromECM(context, serverName, objecTypeId, depth, includePropertyDefinitions);
            }
  
          }));
        } else {
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { context, serverName, objecTypeId, depth, includePropertyDefinitions };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.getTypeDescendantsFromECM(context, serverName, objecTypeId, depth, includePropertyDefinitions);
            }
            Object retValBytes[] = stub.genericCall(86, paramsBytes);
            return(List<ObjectTypeDefinition>)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.getTypeDescendantsFromECM(context, serverName, objecTypeId, depth, includePropertyDefinitions);
        }
    }} catch (Exception t) {
      throw BusinessDelegateException.asBusinessDelegateException(t);
    }
  }
  
}
