package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.author.AuthorEnvironmentConfig;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.server.ejb.clientservices.ClientServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client-side delegate for the ClientServices bean. Each call is routed to one of four paths,
 * checked in a fixed order: HTTP tunneling first, then the in-process core unless forceEjbCall is
 * set, then a WebSphere 6.1 call run under the current subject, and otherwise a direct EJB call.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

  private static final Logger logger = Logger.getLogger(ClientServicesDelegateDefault.class.getName());

  /**
   * Lookup sources, with getStub giving precedence to jndiScope, then providerUrl, then locator. A
   * null locator falls back to the default instance. No constructor sets both a scope and a
   * locator.
   */
  private String providerUrl;
  private ServiceLocator locator;

  /** This parameter only needed if TWEnvironment.isInsideCore */
  private boolean forceEjbCall;

  private String jndiScope;

  // The scope, provider URL or locator the cached stub was obtained from.
  private Object cacheContext;
  /**
   * Only read or written inside the synchronized getStub, so the stub and cacheContext stay
   * paired.
   */
  private ClientServices cachedStub;

  public ClientServicesDelegateDefault() {
  }

  public ClientServicesDelegateDefault(String providerURL) {
    this.providerUrl = providerURL;
  }

  public ClientServicesDelegateDefault(String providerURL, String jndiScope, boolean forceEjbCall) {
    this.providerUrl = providerURL;
    this.jndiScope = jndiScope;
    this.forceEjbCall = forceEjbCall;
  }

  public ClientServicesDelegateDefault(ServiceLocator locator) {
    this.locator = locator;
  }

  public ClientServicesDelegateDefault(String providerURL, boolean forceEjbCall) {
    this.providerUrl = providerURL;
    this.forceEjbCall = forceEjbCall;
  }

  public ClientServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Returns the cached stub when it came from the current lookup source, otherwise looks up the
   * home and calls create(). cacheContext is assigned only after create() succeeds. A failed
   * lookup or create therefore leaves the old cache marker unchanged and is retried on the next
   * call.
   */
  protected synchronized ClientServices getStub() throws ServiceLocatorException {
    try {
      logger.entering(getClass().getName(), "getStub()");
      final String lookupName = "ejb/ClientServices";

      logger.fine("JNDIScope ="+jndiScope);
      logger.fine("ProviderURL ="+ providerUrl);
      // Look up by JNDI scope if given
      if (jndiScope != null) {
        // Identity check: a different String instance with the same text would miss the cache and
        // trigger a new lookup.
        if (jndiScope == cacheContext)
          return cachedStub;

        logger.fine("JNDI Scope Found, value = "+jndiScope);

        InitialContext ctx = new InitialContext();

        logger.fine("Default Initial Context Created");

        // The scope prefixes the bean name. For example, a scope "a/b" gives the lookup name
        // "a/b/ejb/ClientServices".
        String lookupString = jndiScope + "/" + lookupName;

        logger.fine("JNDI lookupString Value ="+lookupString);

        cachedStub = ((ClientServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ClientServicesHome.class)).create();

        cacheContext = jndiScope;

        return cachedStub;
      }

      if (providerUrl != null) {
        if (providerUrl == cacheContext)
          return cachedStub;

        logger.fine("Provider URL Found, value = "+providerUrl);

        // Only the provider URL is set; the other environment properties come from the JVM
        // defaults.
        Hashtable<String, String> jndiProps = new Hashtable<String, String>();
        jndiProps.put(Context.PROVIDER_URL, providerUrl);

        InitialContext ctx = new InitialContext(jndiProps);

        logger.fine("Initial Context Created with jndi property Map created.");

        logger.fine("JNDI lookupString Value ="+lookupName);

        cachedStub = ((ClientServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupName), ClientServicesHome.class)).create();

        cacheContext = providerUrl;

        return cachedStub;
      }

      // The default instance is fetched on every call, so the cache hit below holds only while
      // getDefaultInstance returns the same object.
      ServiceLocator locator = this.locator != null ? this.locator : ServiceLocator.getDefaultInstance();

      if (locator == cacheContext)
        return cachedStub;

      // The home is wrapped by the locator's proxy before create(), so the stub on this path goes
      // through that proxy.
      cachedStub = ((ClientServicesHome) locator.proxyEJBHome((ClientServicesHome) PortableRemoteObject.narrow(locator.lookup(lookupName), ClientServicesHome.class))).create();

      cacheContext = locator;

      return cachedStub;
    }
    catch (NamingException e) {

      logger.fine("Naming Exception during service locator lookup,"
        +" Exception = "+e.getMessage());
      // Every lookup failure reaches callers as ServiceLocatorException. The public methods below
      // wrap it again in BusinessDelegateException.
      throw new ServiceLocatorException(e);
    }
    catch (CreateException e) {

      logger.fine("Naming Exception during service locator lookup,"
        +" Exception = "+e.getMessage());
      throw new ServiceLocatorException(e);
    }
    catch (RemoteException e) {

      logger.fine("Naming Exception during service locator lookup,"
        +" Exception = "+e.getMessage());
      throw new ServiceLocatorException(e);
    }
    finally {
      logger.exiting(getClass().getName(), "getStub()");
    }
  }

  /**
   * Fetches a favorite through whichever path applies. Any exception, including a
   * ServiceLocatorException from getStub, is rethrown via asBusinessDelegateException.
   */
  public Favorite getFavoriteById(final ID<POType.Favorite> favoriteId) throws BusinessDelegateException, AlraNoException {
    try {
      if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = new Object[] {favoriteId};
        String[] parameterTypes = new String[] {"com.alvilin.client.persistence.common.ID"};
        // Tunneling passes the locator field as it stands, which is null for delegates built
        // without one; the default instance is not substituted here. The parameter type names must
        // match the ClientServicesDelegate method signature exactly, because the method is named
        // by string.
        Object objVal = EJBProxyRestHelper.callEJB(locator,
            "com.alvilin.client.delegate.ClientServicesDelegate","getFavoriteById",parameterTypes,paramObjects);
        return (Favorite)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getFavoriteById(favoriteId);
      } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        // Run under the current subject, so the security context travels with the call. The
        // anonymous action returns an Object, and the cast to the result type happens outside it.
        return (Favorite)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          public Object run() throws Exception {
              ClientServices stub = getStub();
              // Only a remote CORBA stub takes the genericCall route; a local stub or a non-CORBA
              // stub gets the typed method directly.
              if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                Object[] paramObjects = new Object[] { favoriteId };
                Object[] paramsBytes;
                try {
                  // If the arguments cannot be serialized, the typed remote method is used
                  // instead, so serialization failure does not fail the call.
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch(Exception e) {
                  return stub.getFavoriteById(favoriteId);
                }
                // The index selects the server-side operation and must stay in step with it: 0
                // getFavoriteById, 1 getAuthorEnvironmentConfig, 2 getConfiguration, 3
                // buildTWWSDLData, 4 getWSDLData(String,int), 5
                // getWSDLData(String,options,user,password).
                Object[] retValBytes = stub.genericCall(0, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getFavoriteById
                return SerializationUtils.deserializeReturn(retValBytes);
              } else {
                return stub.getFavoriteById(favoriteId);
              }
          }
        });
      } else {
        ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          Object[] paramObjects = new Object[] { favoriteId };
          Object[] paramsBytes;
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch(Exception e) {
            return stub.getFavoriteById(favoriteId);
          }
          Object[] retValBytes = stub.genericCall(0, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getFavoriteById
          return (Favorite)SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.getFavoriteById(favoriteId);
        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * No arguments: the serialized parameter array is empty, and the generic index is 1.
   */
  public AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws BusinessDelegateException, AlraNoException {
    try {
      if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = new Object[] {};
        String[] parameterTypes = new String[] {};
        Object objVal = EJBProxyRestHelper.callEJB(locator,
            "com.alvilin.client.delegate.ClientServicesDelegate","getAuthorEnvironmentConfig",parameterTypes,paramObjects);
        return (AuthorEnvironmentConfig)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getAuthorEnvironmentConfig();
      } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (AuthorEnvironmentConfig)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          public Object run() throws Exception {
              ClientServices stub = getStub();
              if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                Object[] paramObjects = new Object[] {  };
                Object[] paramsBytes;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch(Exception e) {
                  return stub.getAuthorEnvironmentConfig();
                }
                Object[] retValBytes = stub.genericCall(1, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getAuthorEnvironmentConfig
                return SerializationUtils.deserializeReturn(retValBytes);
              } else {
                return stub.getAuthorEnvironmentConfig();
              }
          }
        });
      } else {
        ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          Object[] paramObjects = new Object[] {  };
          Object[] paramsBytes;
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch(Exception e) {
            return stub.getAuthorEnvironmentConfig();
          }
          Object[] retValBytes = stub.genericCall(1, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getAuthorEnvironmentConfig
          return (AuthorEnvironmentConfig)SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.getAuthorEnvironmentConfig();
        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }


  /**
   * The environment string is passed as given, including null; no check is made here.
   */
  public TWConfiguration getConfiguration(final String environment) throws BusinessDelegateException, AlraNoException {
    try {
      if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = new Object[] {environment};
        String[] parameterTypes = new String[] {"java.lang.String"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,
            "com.alvilin.client.delegate.ClientServicesDelegate","getConfiguration",parameterTypes,paramObjects);
        return (TWConfiguration)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getConfiguration(environment);
      } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (TWConfiguration)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          public Object run() throws Exception {
              ClientServices stub = getStub();
              if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                Object[] paramObjects = new Object[] { environment };
                Object[] paramsBytes;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch(Exception e) {
                  return stub.getConfiguration(environment);
                }
                Object[] retValBytes = stub.genericCall(2, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getConfiguration
                return SerializationUtils.deserializeReturn(retValBytes);
              } else {
                return stub.getConfiguration(environment);
              }
          }
        });
      } else {
        ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          Object[] paramObjects = new Object[] { environment };
          Object[] paramsBytes;
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch(Exception e) {
            return stub.getConfiguration(environment);
          }
          Object[] retValBytes = stub.genericCall(2, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getConfiguration
          return (TWConfiguration)SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.getConfiguration(environment);
        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  /**
   * The WSDL text is sent whole as the single argument, and the generic index is 3.
   */
  public TWWSDLData buildTWWSDLData(final String wsdlContent) throws BusinessDelegateException, AlraNoException {
    try {
      if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = new Object[] {wsdlContent};
        String[] parameterTypes = new String[] {"java.lang.String"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,
            "com.alvilin.client.delegate.ClientServicesDelegate","buildTWWSDLData",parameterTypes,paramObjects);
        return (TWWSDLData)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).buildTWWSDLData(wsdlContent);
      } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (TWWSDLData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          public Object run() throws Exception {
              ClientServices stub = getStub();
              if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                Object[] paramObjects = new Object[] { wsdlContent };
                Object[] paramsBytes;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch(Exception e) {
                  return stub.buildTWWSDLData(wsdlContent);
                }
                Object[] retValBytes = stub.genericCall(3, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.buildTWWSDLData
                return SerializationUtils.deserializeReturn(retValBytes);
              } else {
                return stub.buildTWWSDLData(wsdlContent);
              }
          }
        });
      } else {
        ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          Object[] paramObjects = new Object[] { wsdlContent };
          Object[] paramsBytes;
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch(Exception e) {
            return stub.buildTWWSDLData(wsdlContent);
          }
          Object[] retValBytes = stub.genericCall(3, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.buildTWWSDLData
          return (TWWSDLData)SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.buildTWWSDLData(wsdlContent);
        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Both getWSDLData overloads share a method name for tunneling, so the parameterTypes array is
   * what tells them apart. The generic index likewise differs: 4 here and 5 for the four-argument
   * form.
   */
  public TWWSDLData getWSDLData(final String completeContentURI, final int registryType) throws BusinessDelegateException, AlraNoException {
    try {
      if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        // registryType is autoboxed to Integer in the argument array, while the declared type name
        // stays the primitive "int".
        Object[] paramObjects = new Object[] {completeContentURI, registryType};
        String[] parameterTypes = new String[] {"java.lang.String", "int"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,
            "com.alvilin.client.delegate.ClientServicesDelegate","getWSDLData",parameterTypes,paramObjects);
        return (TWWSDLData)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getWSDLData(completeContentURI, registryType);
      } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (TWWSDLData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          public Object run() throws Exception {
              ClientServices stub = getStub();
              if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                Object[] paramObjects = new Object[] { completeContentURI, registryType };
                Object[] paramsBytes;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch(Exception e) {
                  return stub.getWSDLData(completeContentURI, registryType);
                }
                Object[] retValBytes = stub.genericCall(4, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getWSDLData
                return SerializationUtils.deserializeReturn(retValBytes);
              } else {
                return stub.getWSDLData(completeContentURI, registryType);
              }
          }
        });
      } else {
        ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          Object[] paramObjects = new Object[] { completeContentURI, registryType };
          Object[] paramsBytes;
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch(Exception e) {
            return stub.getWSDLData(completeContentURI, registryType);
          }
          Object[] retValBytes = stub.genericCall(4, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getWSDLData
          return (TWWSDLData)SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.getWSDLData(completeContentURI, registryType);
        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * The password is forwarded exactly as received, already encrypted by the caller, on every path.
   */
  public TWWSDLData getWSDLData(final String url, final TWWSDLDataOptions options, final String user, final String encryptedPassword) throws BusinessDelegateException, AlraNoException {
    try {
      if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object[] paramObjects = new Object[] {url, options, user, encryptedPassword};
        // These four type names select this overload over getWSDLData(String,int) on the tunneling
        // side.
        String[] parameterTypes = new String[] {"java.lang.String", "com.alvilin.data.wsdl.TWWSDLDataOptions", "java.lang.String", "java.lang.String"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,
            "com.alvilin.client.delegate.ClientServicesDelegate","getWSDLData",parameterTypes,paramObjects);
        return (TWWSDLData)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getWSDLData(url, options, user, encryptedPassword);
      } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        return (TWWSDLData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
          public Object run() throws Exception {
              ClientServices stub = getStub();
              if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
                Object[] paramObjects = new Object[] { url, options, user, encryptedPassword };
                Object[] paramsBytes;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch(Exception e) {
                  return stub.getWSDLData(url, options, user, encryptedPassword);
                }
                // Index 5 is this overload; using 4 would invoke the two-argument getWSDLData with
                // mismatched parameters.
                Object[] retValBytes = stub.genericCall(5, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getWSDLData
                return SerializationUtils.deserializeReturn(retValBytes);
              } else {
                return stub.getWSDLData(url, options, user, encryptedPassword);
              }
          }
        });
      } else {
        ClientServices stub = getStub();
        if(stub instanceof ObjectImpl && !((ObjectImpl)stub)._is_local()) {
          Object[] paramObjects = new Object[] { url, options, user, encryptedPassword };
          Object[] paramsBytes;
          try {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          } catch(Exception e) {
            return stub.getWSDLData(url, options, user, encryptedPassword);
          }
          Object[] retValBytes = stub.genericCall(5, paramsBytes);//com.alvilin.client.delegate.ClientServicesDelegate.getWSDLData
          return (TWWSDLData)SerializationUtils.deserializeReturn(retValBytes);
        } else {
          return stub.getWSDLData(url, options, user, encryptedPassword);
        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

}
