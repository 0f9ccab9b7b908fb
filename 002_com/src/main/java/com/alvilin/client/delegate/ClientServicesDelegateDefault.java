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
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.IndexedMap;
import java.util.Collection;
import com.alvilin.api.tracking.LoadResult;
import java.util.Date;
import java.util.List;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import java.util.Map;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.core.UserPreference;
import com.alvilin.data.TaskSummary;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.utility.SerializationDetector;
import com.alvilin.client.POInfo;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.server.ejb.clientservices.POSnapshotSummary;
import java.util.Set;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.SLA;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import com.ibm.scaservice.generator.util.BackingArtifactsProcessor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.server.eai.wsrr.RegistryResource;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.data.ecm.ObjectTypeDefinition;
import com.alvilin.data.ecm.RepositoryInfo;
import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMConnection;
import com.alvilin.data.icm.ICMSolution;
import com.ibm.bpm.integration.events.ecm.EnumEcmEventClass;
import com.ibm.bpm.integration.events.ecm.EnumEcmEventType;
import com.alvilin.client.persistence.LinkAssetDescriptor;
import com.alvilin.data.ecm.SearchResult;
import com.alvilin.data.refactoring.TWClassDefinitionDelta;
import java.io.Serializable;

/**
 * Client-side delegate for the ClientServices bean. Each call is routed to one of four paths,
 * checked in a fixed order: HTTP tunneling first, then the in-process core unless forceEjbCall is
 * set, then a WebSphere 6.1 call run under the current subject, and otherwise a direct EJB call.
 * <p>
 * Delegate for the client services operations. Every method tries the same transports in a fixed
 * order: HTTP tunneling, then the in-core shortcut, then the WebSphere 6.1 path, and finally a
 * direct stub call. Any exception on any path, including a failed cast or an unboxing of null, is
 * caught and rethrown through BusinessDelegateException.asBusinessDelegateException.
 * Client-side delegate for ClientServices operations. Each method repeats the same routing: HTTP
 * tunnel, in-core registry lookup, or remote EJB stub, with the stub path using serialized
 * genericCall when the stub is remote.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

  private static final Logger logger = Logger.getLogger(ClientServicesDelegateDefault.class.getName());

  /**
   * Lookup sources, with getStub giving precedence to jndiScope, then providerUrl, then locator. A
   * null locator falls back to the default instance. No constructor sets both a scope and a
   * locator.
   */
  private String providerUrl;
    /**
     * This locator is handed to the HTTP tunnelling helper and to the WebSphere helper. The stub
     * itself comes from getStub.
     */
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
      cachedStub = locator.proxyEJBHome((ClientServicesHome) PortableRemoteObject.narrow(locator.lookup(lookupName), ClientServicesHome.class)).create();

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
        return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getFavoriteById(favoriteId);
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
        return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getAuthorEnvironmentConfig();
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
        return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getConfiguration(environment);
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
        return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).buildTWWSDLData(wsdlContent);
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

  /** The WSDL data read at design time, by URL; kept in this client only. */
  private static final Map<String, TWWSDLData> wsdlDataCache = FIFOCache.createFIFOCache(64, true);

  public TWWSDLData getWSDLDataFromCache(String wsdlUrl) {
    return wsdlDataCache.get(wsdlUrl);
  }

  public void populateWSDLDataCache(String wsdlUrl, TWWSDLData wsdlData) {
    if (wsdlData != null)
      wsdlDataCache.put(wsdlUrl, wsdlData);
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
        return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getWSDLData(completeContentURI, registryType);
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
        return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getWSDLData(url, options, user, encryptedPassword);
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


    /**
     * Executes the integration component.
     */
    @Override
    public IndexedMap executeIC(final VersioningContext baseVersioningContext,
                                final Reference<POType.IC> integrationComponentRef,
                                final IndexedMap icInputProperties)
    throws BusinessDelegateException, AlraNoException {
        try {
            // The routing order matters: HTTP tunnelling wins over everything else. The in-core
            // registry is used only when tunnelling is off. The EJB stub is used only when neither
            // applies. Every public method here repeats the same four-way choice.
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                // The argument order here must match parameterTypes one for one.
                final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                           integrationComponentRef, 
                                                           icInputProperties, };
                // These type names are sent by string and must match the parameter types of
                // executeIC in ClientServicesDelegate. Otherwise the three-argument overload
                // cannot be resolved on the other side.
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.Reference", 
                                 "com.alvilin.core.IndexedMap", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "executeIC", parameterTypes, paramObjects);

                return (IndexedMap)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                // The core object is looked up by the name "ClientServicesCore" on every call, not
                // cached in this delegate.
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class).executeIC(baseVersioningContext,
                                                                                                                           integrationComponentRef,
                                                                                                                           icInputProperties);

            } else {
                // On WebSphere 6.1 the stub call runs inside the current subject context through
                // the helper. Elsewhere the same logic runs on the calling thread without that
                // wrapping.
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (IndexedMap)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                  new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                // The generic byte-array call is used only for a remote CORBA
                                // stub. A local stub, or a stub that is not an ObjectImpl,
                                // receives the typed call directly and skips serialization.
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                               integrationComponentRef, 
                                                                               icInputProperties, };
                                    Object[] paramsBytes;
                                    // If the arguments cannot be serialized into a byte array, the
                                    // call does not fail. It falls back to the typed stub method
                                    // with the same arguments, so the generic path is only an
                                    // alternative transport.
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.executeIC(baseVersioningContext,
                                                              integrationComponentRef,
                                                              icInputProperties);
                                    }
                                    // The integer passed to genericCall is the only thing that
                                    // tells the remote side which operation to run. This method
                                    // always passes 6, and each method in this class passes its
                                    // own number (6 through 12). The same number must appear in
                                    // the WebSphere branch and the plain branch of a method.
                                    Object[] retValBytes = stub.genericCall(6, paramsBytes);
                                    // Inside the privileged action the deserialized value is
                                    // returned untyped. The cast to IndexedMap happens on the
                                    // outer return.
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.executeIC(baseVersioningContext,
                                                          integrationComponentRef,
                                                          icInputProperties);
                                }
                            }
                        });

                } else {
                    // The stub is fetched again for each call, not kept in a field.
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                   integrationComponentRef, 
                                                                   icInputProperties, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                                  icInputProperties);
                        }
                        Object[] retValBytes = stub.genericCall(6, paramsBytes);
                        // Outside the privileged action the cast is applied right away, so a wrong
                        // type fails here rather than at the caller.
                        return (IndexedMap)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                              icInputProperties);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Executes the integration component, optionally returning complex types as strings.
     */
    @Override
    public IndexedMap executeIC(final VersioningContext baseVersioningContext,
                                final Reference<POType.IC> integrationComponentRef,
                                final IndexedMap icInputProperties,
                                final boolean returnComplexTypesAsString)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                           integrationComponentRef, 
                                                           icInputProperties, 
                                                           returnComplexTypesAsString, };
                // The fourth type is the primitive name "boolean", not java.lang.Boolean, so the
                // four-argument overload is selected. The boxed value in paramObjects carries the
                // actual flag.
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.Reference", 
                                 "com.alvilin.core.IndexedMap", "boolean", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "executeIC", parameterTypes, paramObjects);

                return (IndexedMap)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class).executeIC(baseVersioningContext,
                                                                                                                           integrationComponentRef,
                                                                                                                           icInputProperties,
                                                                                                                           returnComplexTypesAsString);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (IndexedMap)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                  new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                               integrationComponentRef, 
                                                                               icInputProperties, 
                                                                               returnComplexTypesAsString, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.executeIC(baseVersioningContext,
                                                              integrationComponentRef,
                                                              icInputProperties,
                                                              returnComplexTypesAsString);
                                    }
                                    // This overload passes 7, not 6, so the extra boolean travels
                                    // as a fourth serialized parameter. Reusing 6 here would pair
                                    // a four-element parameter array with the three-argument
                                    // operation.
                                    Object[] retValBytes = stub.genericCall(7, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.executeIC(baseVersioningContext,
                                                          integrationComponentRef,
                                                          icInputProperties,
                                                          returnComplexTypesAsString);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{baseVersioningContext, 
                                                                   integrationComponentRef, 
                                                                   icInputProperties, 
                                                                   returnComplexTypesAsString, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                                  icInputProperties, returnComplexTypesAsString);
                        }
                        Object[] retValBytes = stub.genericCall(7, paramsBytes);
                        return (IndexedMap)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.executeIC(baseVersioningContext, integrationComponentRef,
                                              icInputProperties, returnComplexTypesAsString);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Tells whether the named class is a connector.
     */
    @Override
    public boolean isClassConnector2(final String className)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{className, };
                final String[] parameterTypes = new String[]{"java.lang.String", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "isClassConnector2", parameterTypes, paramObjects);

                // The tunnelled result is unboxed by the return statement, so a null result here
                // throws NullPointerException, which the catch below converts.
                return (Boolean)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class).isClassConnector2(className);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    Boolean objValue;
                    objValue =
                            (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                new PrivilegedExceptionAction() {
                                @Override
                                public Object run() throws Exception {
                                    ClientServices stub = getStub();
                                    if ((stub instanceof ObjectImpl) &&
                                    !((ObjectImpl)stub)._is_local()) {
                                        final Object[] paramObjects = new Object[]{className, };
                                        Object[] paramsBytes;
                                        try {
                                            paramsBytes =
                                                    SerializationUtils.serializeParams(paramObjects);
                                        } catch (Exception ex) {
                                            return stub.isClassConnector2(className);
                                        }
                                        // isClassConnector2 uses operation number 8. It must stay
                                        // the same as the non-WebSphere branch below.
                                        Object[] retValBytes = stub.genericCall(8, paramsBytes);
                                        return SerializationUtils.deserializeReturn(retValBytes);
                                    } else {
                                        return stub.isClassConnector2(className);
                                    }
                                }
                            });

                    // Unboxing happens after the privileged action returns. A null result from the
                    // remote side fails here and is converted by the outer catch.
                    return objValue.booleanValue();
                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{className, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.isClassConnector2(className);
                        }
                        Object[] retValBytes = stub.genericCall(8, paramsBytes);
                        // The deserialized return value is cast to Boolean before unboxing. It
                        // must be a non-null Boolean.
                        return ((Boolean)SerializationUtils.deserializeReturn(retValBytes)).booleanValue();
                    } else {
                        return stub.isClassConnector2(className);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Creates an integration component for the given connector.
     */
    @Override
    public IC createIC(final VersioningContext context,
                       final Reference<POType.Connector> connectorRef) throws BusinessDelegateException,
                                                                              AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, connectorRef, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.Reference", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "createIC", parameterTypes, paramObjects);

                return (IC)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class).createIC(context,
                                                                                                                          connectorRef);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (IC)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                          new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, connectorRef, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.createIC(context, connectorRef);
                                    }
                                    // createIC uses operation number 9 in both branches.
                                    Object[] retValBytes = stub.genericCall(9, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.createIC(context, connectorRef);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, connectorRef, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.createIC(context, connectorRef);
                        }
                        Object[] retValBytes = stub.genericCall(9, paramsBytes);
                        return (IC)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.createIC(context, connectorRef);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Gets the DB id by name and type.
     */
    @Override
    public ID getDBIdByNameAndType(final VersioningContext context, final String name,
                                   final String typeExportName) throws BusinessDelegateException,
                                                                       AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, name, typeExportName, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "java.lang.String", "java.lang.String", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "getDBIdByNameAndType", parameterTypes, paramObjects);

                return (ID)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class).getDBIdByNameAndType(context,
                                                                                                                                      name,
                                                                                                                                      typeExportName);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (ID)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                          new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, name, typeExportName, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.getDBIdByNameAndType(context, name,
                                                                         typeExportName);
                                    }
                                    // getDBIdByNameAndType uses operation number 10 in both
                                    // branches.
                                    Object[] retValBytes = stub.genericCall(10, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getDBIdByNameAndType(context, name, typeExportName);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, name, typeExportName, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.getDBIdByNameAndType(context, name, typeExportName);
                        }
                        Object[] retValBytes = stub.genericCall(10, paramsBytes);
                        return (ID)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getDBIdByNameAndType(context, name, typeExportName);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Gets the TW tree elements of the given type.
     */
    @Override
    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(final VersioningContext context,
                                                                                final T type)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, type, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.POType", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "getTWTreeElements", parameterTypes, paramObjects);

                // The tunnelled result is an unchecked cast. The element type T is not verified
                // here, so a mismatch appears only when the caller reads elements.
                return (Collection<TWTreeElement<T>>)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class).getTWTreeElements(context,
                                                                                                                                   type);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (Collection<TWTreeElement<T>>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                                    new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, type, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.getTWTreeElements(context, type);
                                    }
                                    // getTWTreeElements uses operation number 11 in both branches.
                                    Object[] retValBytes = stub.genericCall(11, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getTWTreeElements(context, type);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, type, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.getTWTreeElements(context, type);
                        }
                        Object[] retValBytes = stub.genericCall(11, paramsBytes);
                        // The raw Collection cast leaves the element type unchecked, as in the
                        // other branches.
                        return (Collection)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getTWTreeElements(context, type);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Gets the TW tree element for the given id.
     */
    @Override
    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(final VersioningContext context,
                                                                   final ID<T> id)
    throws BusinessDelegateException, AlraNoException {
        try {
            if ((EJBProxyDelegateFactory.getInstance().useHttpTunneling())) {
                final Object[] paramObjects = new Object[]{context, id, };
                final String[] parameterTypes =
                    new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", 
                                 "com.alvilin.client.persistence.common.ID", };

                final Object objVal =
                    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                                               "getTWTreeElement", parameterTypes, paramObjects);

                // This is an unchecked generic cast. Only the raw TWTreeElement type is checked at
                // runtime.
                return (TWTreeElement<T>)objVal;
            } else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {

                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                  ClientServicesDelegate.class).getTWTreeElement(context,
                                                                                                                                  id);

            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {

                    return (TWTreeElement<T>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                                       new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                if ((stub instanceof ObjectImpl) &&
                                !((ObjectImpl)stub)._is_local()) {
                                    final Object[] paramObjects = new Object[]{context, id, };
                                    Object[] paramsBytes;
                                    try {
                                        paramsBytes =
                                                SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ex) {
                                        return stub.getTWTreeElement(context, id);
                                    }
                                    // getTWTreeElement uses operation number 12 in both branches.
                                    Object[] retValBytes = stub.genericCall(12, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getTWTreeElement(context, id);
                                }
                            }
                        });

                } else {
                    ClientServices stub = getStub();
                    if ((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                        final Object[] paramObjects = new Object[]{context, id, };
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.getTWTreeElement(context, id);
                        }
                        Object[] retValBytes = stub.genericCall(12, paramsBytes);
                        return (TWTreeElement)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getTWTreeElement(context, id);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the LoadResult for sending tracking definitions under the given versioning context
     * and synchronization id. The remote paths use generic call number 13.
     */
    @Override
    public LoadResult sendTrackingDefinitions(final VersioningContext ctx, final String synchronizationId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            // Tunneling is checked first, so when it is on, no other path runs, even inside the
            // core.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { ctx, synchronizationId };
                // These names must match the declared parameter types in order, or the tunneled
                // call cannot be matched on the far side. The array also lines up position by
                // position with paramObjects.
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String" };
                String methodName = "sendTrackingDefinitions";
                // The tunnel is addressed by the delegate interface name, not the EJB interface
                // name.
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (LoadResult)objVal;
            }
            // Inside the core, the work is handed to the registry's "ClientServicesCore" object
            // instead of going over the wire. Arguments are passed as references, not serialized.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).sendTrackingDefinitions(ctx, synchronizationId);
            }
            // On WebSphere 6.1, the stub is fetched and called inside a privileged action run as
            // the current subject, so the call carries that identity. The result comes back as
            // Object and is cast after the action returns.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (LoadResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               // Only a CORBA stub that is not local takes the
                                                                                               // byte-array route. Local stubs and non-CORBA stubs
                                                                                               // get the typed call.
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { ctx, synchronizationId };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       // If the arguments cannot be serialized, the code
                                                                                                       // does not fail. It falls back to the typed remote
                                                                                                       // call.
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.sendTrackingDefinitions(ctx, synchronizationId);
                                                                                                   }
                                                                                                   // The operation is identified only by this number.
                                                                                                   // Every method in this class uses its own number,
                                                                                                   // from 13 to 20, so reusing one would send the call
                                                                                                   // to the wrong operation.
                                                                                                   Object[] retVal = stub.genericCall(13, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.sendTrackingDefinitions(ctx, synchronizationId);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                // Same routing as the WebSphere branch, but without running as the current
                // subject.
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { ctx, synchronizationId };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.sendTrackingDefinitions(ctx, synchronizationId);
                    }
                    Object[] retVal = stub.genericCall(13, paramsBytes);
                    // A returned value of the wrong type throws ClassCastException here, and the
                    // outer catch turns it into a BusinessDelegateException.
                    return (LoadResult) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.sendTrackingDefinitions(ctx, synchronizationId);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the server's clock as a Date. The tunneled call passes empty argument and type
     * arrays. The remote paths use generic call number 14.
     */
    @Override
    public Date getServerTime() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // Even with no arguments, an empty array is sent rather than null, both here and
                // to serializeParams below.
                Object[] paramObjects = new Object[] { };
                String[] parameterTypes = new String[] { };
                String methodName = "getServerTime";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (Date)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).getServerTime();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Date) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       // Fallback when serializing an empty argument list
                                                                                                       // fails. It still asks the remote stub, not the
                                                                                                       // local clock.
                                                                                                       return stub.getServerTime();
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(14, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.getServerTime();
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.getServerTime();
                    }
                    Object[] retVal = stub.genericCall(14, paramsBytes);
                    return (Date) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.getServerTime();
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Looks up tracking points by external unique id within a versioning context. The result is an
     * untyped List. The remote paths use generic call number 15.
     */
    @Override
    public List findTrackingPointsByExternalUniqueId(final VersioningContext ctx, final String externalUniqueId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { ctx, externalUniqueId };
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String" };
                String methodName = "findTrackingPointsByExternalUniqueId";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (List)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               // The two arguments go into the serialized array in
                                                                                               // the same order as the method signature, ctx first
                                                                                               // and then the id.
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { ctx, externalUniqueId };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(15, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { ctx, externalUniqueId };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                    }
                    Object[] retVal = stub.genericCall(15, paramsBytes);
                    return (List) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.findTrackingPointsByExternalUniqueId(ctx, externalUniqueId);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the user names belonging to the group with the given id, as an untyped List. The
     * remote paths use generic call number 16.
     */
    @Override
    public List getGroupMemberUserNames(final java.math.BigDecimal groupId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { groupId };
                // The BigDecimal id is declared by its full class name so the tunneled call can
                // match it.
                String[] parameterTypes = new String[] { "java.math.BigDecimal" };
                String methodName = "getGroupMemberUserNames";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (List)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).getGroupMemberUserNames(groupId);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { groupId };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.getGroupMemberUserNames(groupId);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(16, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.getGroupMemberUserNames(groupId);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { groupId };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.getGroupMemberUserNames(groupId);
                    }
                    Object[] retVal = stub.genericCall(16, paramsBytes);
                    return (List) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.getGroupMemberUserNames(groupId);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Asks the server to evaluate a chart definition script in the given versioning context and
     * returns the result as a String. The remote paths use generic call number 17.
     */
    @Override
    public String evaluateChartDefScript(final VersioningContext context, final String source) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { context, source };
                String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String" };
                String methodName = "evaluateChartDefScript";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (String)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).evaluateChartDefScript(context, source);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { context, source };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.evaluateChartDefScript(context, source);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(17, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.evaluateChartDefScript(context, source);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { context, source };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.evaluateChartDefScript(context, source);
                    }
                    Object[] retVal = stub.genericCall(17, paramsBytes);
                    return (String) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.evaluateChartDefScript(context, source);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Stores rendered chart data under id and returns a long. The remote paths use generic call
     * number 18.
     */
    @Override
    public long storeRenderedChartData(final long id, final com.alvilin.core.chart.ChartDisplayData data) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The primitive id is autoboxed to Long to fit the Object array.
                Object[] paramObjects = new Object[] { id, data };
                // The type is given as the primitive name "long", not "java.lang.Long", to match
                // the declared signature even though the value is sent boxed.
                String[] parameterTypes = new String[] { "long", "com.alvilin.core.chart.ChartDisplayData" };
                String methodName = "storeRenderedChartData";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                // The Long result is unboxed into the long return value. A null result throws
                // NullPointerException, and the catch below converts it.
                return (Long)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).storeRenderedChartData(id, data);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The result is held as a Long first and unboxed on return. A null result fails at
                // that unboxing, and the outer catch converts it.
                Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { id, data };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.storeRenderedChartData(id, data);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(18, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.storeRenderedChartData(id, data);
                                                                                               }
                                                                                           }
                                                                                       });
                return objValue;
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { id, data };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.storeRenderedChartData(id, data);
                    }
                    Object[] retVal = stub.genericCall(18, paramsBytes);
                    // A null result fails at unboxing here as well.
                    return (Long) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.storeRenderedChartData(id, data);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Fetches the rendered chart data stored under id. The remote paths use generic call number
     * 19.
     */
    @Override
    public com.alvilin.core.chart.ChartDisplayData retrieveRenderedChartData(final long id) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The id is boxed to Long, matching the "long" type name on the next line.
                Object[] paramObjects = new Object[] { id };
                String[] parameterTypes = new String[] { "long" };
                String methodName = "retrieveRenderedChartData";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                return (com.alvilin.core.chart.ChartDisplayData)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).retrieveRenderedChartData(id);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (com.alvilin.core.chart.ChartDisplayData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { id };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.retrieveRenderedChartData(id);
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(19, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.retrieveRenderedChartData(id);
                                                                                               }
                                                                                           }
                                                                                       });
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { id };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.retrieveRenderedChartData(id);
                    }
                    Object[] retVal = stub.genericCall(19, paramsBytes);
                    return (com.alvilin.core.chart.ChartDisplayData) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.retrieveRenderedChartData(id);
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the next key for rendered chart data. The remote paths use generic call number 20. A
     * typical flow is to take a key here and then pass it as the id to storeRenderedChartData.
     */
    @Override
    public long getNextRenderedChartDataKey() throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] { };
                String[] parameterTypes = new String[] { };
                String methodName = "getNextRenderedChartDataKey";
                String remoteInterfaceName = "com.alvilin.client.delegate.ClientServicesDelegate";
                Object objVal = EJBProxyRestHelper.callEJB(locator, remoteInterfaceName, methodName, parameterTypes, paramObjects);
                // A null reply from the tunnel makes this unboxing throw, and the throw is
                // converted below.
                return (Long)objVal;
            }
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("ClientServicesCore",
                                                                                   ClientServicesDelegate.class).getNextRenderedChartDataKey();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // As in storeRenderedChartData, the Long is unboxed only after the privileged
                // action returns.
                Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                                       new PrivilegedExceptionAction() {
                                                                                           @Override
                                                                                           public Object run() throws Exception {
                                                                                               ClientServices stub = getStub();
                                                                                               if (stub instanceof ObjectImpl && !(((ObjectImpl) stub)._is_local())) {
                                                                                                   Object[] paramObjects = new Object[] { };
                                                                                                   Object[] paramsBytes;
                                                                                                   try {
                                                                                                       paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                                                                                   } catch (Exception ex) {
                                                                                                       return stub.getNextRenderedChartDataKey();
                                                                                                   }
                                                                                                   Object[] retVal = stub.genericCall(20, paramsBytes);
                                                                                                   return SerializationUtils.deserializeReturn(retVal);
                                                                                               } else {
                                                                                                   return stub.getNextRenderedChartDataKey();
                                                                                               }
                                                                                           }
                                                                                       });
                return objValue;
            } else {
                ClientServices stub = getStub();
                if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !(((org.omg.CORBA.portable.ObjectImpl) stub)._is_local())) {
                    Object[] paramObjects = new Object[] { };
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        return stub.getNextRenderedChartDataKey();
                    }
                    // Same number as the WebSphere branch above. Both branches must agree, or the
                    // same method would reach different operations depending on the platform.
                    Object[] retVal = stub.genericCall(20, paramsBytes);
                    return (Long) SerializationUtils.deserializeReturn(retVal);
                } else {
                    return stub.getNextRenderedChartDataKey();
                }
            }
        }
        catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Returns the build id. When tunneling, the method is found by interface name, method name and
     * parameter type names, so these strings must match the ClientServicesDelegate signature
     * exactly.
     */
    public String getBuildId() throws BusinessDelegateException, AlraNoException {
        try {
            // Tunneling is checked first, so it wins over the in-core and WebSphere paths whenever
            // it is enabled.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                };
                String[] parameterTypes = new String[] {
                };
                // With no arguments, both the value array and the type-name array are empty, so
                // they have equal length.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getBuildId", parameterTypes, paramObjects);
                return (String)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                // The core implementation is looked up by the registry key "ClientServicesCore"
                // and called directly. No serialization or stub is involved.
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getBuildId(
);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The call runs inside the current security subject. The anonymous action returns
                // Object, so the cast to String happens here rather than inside run().
                return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            // Only a remote CORBA stub goes through the serialized genericCall
                            // path. A stub that is local or not an ObjectImpl gets the typed
                            // method call.
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    // If the arguments cannot be serialized, the typed remote
                                    // method is used instead of genericCall. The call still
                                    // succeeds; only the transport changes.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getBuildId(
);
                                }
                                // The number 21 picks the operation on the far side of
                                // genericCall. Each method here has its own number, 21 to 28, and
                                // it must stay paired with the same operation the server maps it
                                // to.
                                retValBytes = stub.genericCall(21, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getBuildId(
);
                            }
                        }
                    }
                );
            } else
            {
                // This is the same stub logic as the WebSphere branch, but without a subject
                // wrapper. Here the cast is applied directly to the deserialized result.
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getBuildId(
);
                    }
                    // The genericCall id must match the one used in the WebSphere branch of this
                    // method, which is 21.
                    retValBytes = stub.genericCall(21, paramsBytes);
                    return (String)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getBuildId(
);
                }
            }
        } catch(Exception e) {
            // Checked and runtime failures alike, including ClassCastException from a mismatched
            // return type, leave this method as a BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    @SuppressWarnings("unchecked")
	public Map getMaxColumnsForAllTrackingFieldTypes() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                };
                String[] parameterTypes = new String[] {
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getMaxColumnsForAllTrackingFieldTypes", parameterTypes, paramObjects);
                return (Map)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getMaxColumnsForAllTrackingFieldTypes(
);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                                }
                                // The genericCall id for this operation is 22. The same number is
                                // used in the non-WebSphere branch below.
                                retValBytes = stub.genericCall(22, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                    }
                    // The genericCall id for this operation is 22, matching the WebSphere branch
                    // above.
                    retValBytes = stub.genericCall(22, paramsBytes);
                    return (Map)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getMaxColumnsForAllTrackingFieldTypes(
);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * synchronizationId is final because it is captured by the anonymous
     * PrivilegedExceptionAction. It is passed through unchanged on every path, including null.
     */
    public LoadTrace getPerformanceServerLoadStatus(final String synchronizationId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        synchronizationId
                };
                // The type name must be the declared parameter type, java.lang.String, not the
                // runtime class, so that the tunneled call resolves the correct overload.
                String[] parameterTypes = new String[] {
                        "java.lang.String"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerLoadStatus", parameterTypes, paramObjects);
                return (LoadTrace)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getPerformanceServerLoadStatus(
synchronizationId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (LoadTrace)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        synchronizationId
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getPerformanceServerLoadStatus(
synchronizationId);
                                }
                                // The genericCall id for this operation is 23.
                                retValBytes = stub.genericCall(23, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getPerformanceServerLoadStatus(
synchronizationId);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            synchronizationId
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getPerformanceServerLoadStatus(
synchronizationId);
                    }
                    // The genericCall id is 23, matching the WebSphere branch.
                    retValBytes = stub.genericCall(23, paramsBytes);
                    return (LoadTrace)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getPerformanceServerLoadStatus(
synchronizationId);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * scenarioContext and settings are captured by the anonymous action, so they must stay
     * effectively final.
     */
    public byte[] generatePerformanceServerSimulationData(SimulationScenarioContext scenarioContext, Object settings) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        scenarioContext,
                        settings
                };
                // settings is declared as Object, so its type name is java.lang.Object whatever
                // its runtime class is. The types are listed in the same order as the values.
                String[] parameterTypes = new String[] {
                        "com.alvilin.optimizer.scenario.SimulationScenarioContext",
                        "java.lang.Object"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "generatePerformanceServerSimulationData", parameterTypes, paramObjects);
                return (byte[])objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).generatePerformanceServerSimulationData(
scenarioContext,
settings);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (byte[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        scenarioContext,
                                        settings
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                                }
                                // The genericCall id for this operation is 24.
                                retValBytes = stub.genericCall(24, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            scenarioContext,
                            settings
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                    }
                    // The genericCall id is 24, matching the WebSphere branch.
                    retValBytes = stub.genericCall(24, paramsBytes);
                    return (byte[])SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.generatePerformanceServerSimulationData(
scenarioContext,
settings);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * The returned Collection is cast unchecked from the transport result. Elements are assumed to
     * be TWTreeElement, but this is not verified here.
     */
    public Collection<TWTreeElement> getLibrary(VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        context
                };
                String[] parameterTypes = new String[] {
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getLibrary", parameterTypes, paramObjects);
                return (Collection)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getLibrary(
context);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (Collection)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        context
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getLibrary(
context);
                                }
                                // The genericCall id for getLibrary is 25. It must differ from
                                // getLibraryForWebViewer's 26, even though both take the same
                                // argument.
                                retValBytes = stub.genericCall(25, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getLibrary(
context);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            context
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getLibrary(
context);
                    }
                    // The genericCall id is 25, matching the WebSphere branch.
                    retValBytes = stub.genericCall(25, paramsBytes);
                    return (Collection)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getLibrary(
context);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * This has the same signature as getLibrary, but it is a separate remote operation with its
     * own tunneling name and genericCall id.
     */
    public Collection<TWTreeElement> getLibraryForWebViewer(VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        context
                };
                String[] parameterTypes = new String[] {
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getLibraryForWebViewer", parameterTypes, paramObjects);
                return (Collection)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getLibraryForWebViewer(
context);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (Collection)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        context
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getLibraryForWebViewer(
context);
                                }
                                // The genericCall id for this operation is 26.
                                retValBytes = stub.genericCall(26, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getLibraryForWebViewer(
context);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            context
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getLibraryForWebViewer(
context);
                    }
                    // The genericCall id is 26, matching the WebSphere branch.
                    retValBytes = stub.genericCall(26, paramsBytes);
                    return (Collection)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getLibraryForWebViewer(
context);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * The primitive int is carried as an Integer on the generic paths. A null result there fails
     * on unboxing and surfaces as a BusinessDelegateException.
     */
    public int getPerformanceServerTransferCount() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                };
                String[] parameterTypes = new String[] {
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerTransferCount", parameterTypes, paramObjects);
                // Auto-unboxing happens here, so a null tunneled result throws
                // NullPointerException, which the outer catch wraps.
                return (Integer)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getPerformanceServerTransferCount(
);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The typed stub call inside run() is autoboxed to Integer because run() returns
                // Object. It is unboxed again below.
                Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getPerformanceServerTransferCount(
);
                                }
                                // The genericCall id for this operation is 27.
                                retValBytes = stub.genericCall(27, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getPerformanceServerTransferCount(
);
                            }
                        }
                    }
                );
                // This throws NullPointerException if the action returned null. That exception is
                // wrapped by the outer catch.
                return objValue.intValue();
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getPerformanceServerTransferCount(
);
                    }
                    // The genericCall id is 27, matching the WebSphere branch.
                    retValBytes = stub.genericCall(27, paramsBytes);
                    return ((Integer)SerializationUtils.deserializeReturn(retValBytes)).intValue();
                } else {
                    return stub.getPerformanceServerTransferCount(
);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Returns the library event sequence for the given versioning context through the same
     * transport selection as the other methods.
     */
    public EventSequence getLibrarySequence(VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[] {
                        context
                };
                String[] parameterTypes = new String[] {
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"
                };
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getLibrarySequence", parameterTypes, paramObjects);
                return (EventSequence)objVal;
            }
            else if(TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getLibrarySequence(
context);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return (EventSequence)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, 
                    new PrivilegedExceptionAction() {
                        public Object run() throws Exception
                        {
                            ClientServices stub = getStub();
                            if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                                Object[] retValBytes = null;
                                Object[] paramObjects = new Object[] {
                                        context
                                };
                                Object[] paramsBytes = paramObjects;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch(Exception ex) {
                                    return stub.getLibrarySequence(
context);
                                }
                                // The genericCall id for this operation is 28, the highest id used
                                // in this class.
                                retValBytes = stub.genericCall(28, paramsBytes);
                                return SerializationUtils.deserializeReturn(retValBytes);
                            } else {
                                return stub.getLibrarySequence(
context);
                            }
                        }
                    }
                );
            } else
            {
                ClientServices stub = getStub();
                if((stub instanceof ObjectImpl) && !((ObjectImpl)stub)._is_local()) {
                    Object[] retValBytes = null;
                    Object[] paramObjects = new Object[] {
                            context
                    };
                    Object[] paramsBytes = paramObjects;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch(Exception ex) {
                        return stub.getLibrarySequence(
context);
                    }
                    // The genericCall id is 28, matching the WebSphere branch.
                    retValBytes = stub.genericCall(28, paramsBytes);
                    return (EventSequence)SerializationUtils.deserializeReturn(retValBytes);
                } else {
                    return stub.getLibrarySequence(
context);
                }
            }
        } catch(Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public Collection libraryDelete(
            final VersioningContext context,
            final List<TWTreeNode> deleted,
            final boolean removeDeps)
            throws BusinessDelegateException, AlraNoException, LibraryDependencyException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{context, deleted, removeDeps};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List", "boolean"};
                // The HTTP tunnel path is checked first and wins over every other route, even
                // inside the core. The method is found by interface name, method name and the
                // parameter type strings. These must stay in step with the ClientServicesDelegate
                // signature. removeDeps travels boxed in the Object array but is declared as
                // "boolean".
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "libraryDelete", parameterTypes, paramObjects);
                return (Collection) objVal;
            } else {
                // The registry core object is used only when running inside the core and
                // forceEjbCall is false. Setting forceEjbCall sends even in-core calls through the
                // stub routes below.
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
                            .libraryDelete(context, deleted, removeDeps);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On the WEBSPHERE61 platform the stub call runs inside the current subject
                    // context through the helper. run() returns Object, so the result is cast here
                    // and not inside the action.
                    return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    // Only a remote CORBA stub (_is_local() false) takes the serialized
                    // genericCall route. A local stub, or one that is not an ObjectImpl, is called
                    // directly.
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{context, deleted, removeDeps};
                            Object[] paramsBytes;
                            try {
                                // Parameters are serialized together in the same order as the
                                // method signature. The receiving side relies on that order.
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.libraryDelete(context, deleted, removeDeps);
                            }
                            // The code 29 selects libraryDelete on the generic entry point. It
                            // must not be shared with another method. The WebSphere branch and the
                            // plain branch use the same code.
                            Object[] retValBytes = stub.genericCall(29, paramsBytes);
                            // The result is returned uncast because run() returns Object. The
                            // outer cast checks it.
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.libraryDelete(context, deleted, removeDeps);
                        }
                    }
                    });
                } else {
                    // Platforms other than WEBSPHERE61 call the stub without wrapping the call in
                    // a subject context.
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{context, deleted, removeDeps};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.libraryDelete(context, deleted, removeDeps);
                        }
                        // Same code 29 as in the WebSphere branch. The deserialized return must be
                        // a Collection, or the cast throws and the catch below wraps it.
                        Object[] retValBytes = stub.genericCall(29, paramsBytes);
                        return (Collection) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.libraryDelete(context, deleted, removeDeps);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure on every route goes through one converter, including the declared
            // AlraNoException and LibraryDependencyException. Callers get whatever
            // asBusinessDelegateException produces.
            throw BusinessDelegateException.asBusinessDelegateException(e);
    }
    }

    public void libraryRename(final TWTreeNode toBeRenamed, final String newName)
            throws BusinessDelegateException, AlraNoException, LibraryDependencyException {
        try {
            // The tunnel call's result is ignored because libraryRename returns nothing.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{toBeRenamed, newName};
                String[] parameterTypes = new String[]{"com.alvilin.client.delegate.common.TWTreeNode", "java.lang.String"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "libraryRename", parameterTypes, paramObjects);
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
                            .libraryRename(toBeRenamed, newName);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // The helper's result is discarded. The action returns null only to satisfy
                    // PrivilegedExceptionAction.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{toBeRenamed, newName};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                stub.libraryRename(toBeRenamed, newName);
                                // After the direct fallback, return at once so the genericCall
                                // below is not also made. Otherwise the rename would run twice.
                                return null;
                            }
                            // Code 30 selects libraryRename. The reply bytes are not read because
                            // there is no return value.
                            stub.genericCall(30, paramsBytes);
                            return null;
                        } else {
                            stub.libraryRename(toBeRenamed, newName);
                            return null;
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{toBeRenamed, newName};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            stub.libraryRename(toBeRenamed, newName);
                            // Returning here stops a second rename through genericCall after the
                            // direct fallback has already run.
                            return;
                        }
                        // Same code 30 as in the WebSphere branch. Any reply is dropped.
                        stub.genericCall(30, paramsBytes);
                    } else {
                        stub.libraryRename(toBeRenamed, newName);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public Collection libraryCopy(
            final VersioningContext context,
            final List<TWTreeNode> copied)
            throws BusinessDelegateException, AlraNoException {
        try {
            // libraryCopy has no removeDeps flag, so only two parameter type strings are sent.
            // They must match the two-argument signature.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{context, copied};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "libraryCopy", parameterTypes, paramObjects);
                return (Collection) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
                            .libraryCopy(context, copied);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{context, copied};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.libraryCopy(context, copied);
                            }
                            // Code 31 selects libraryCopy. It differs from libraryDelete's 29 even
                            // though both take a VersioningContext and a List.
                            Object[] retValBytes = stub.genericCall(31, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.libraryCopy(context, copied);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{context, copied};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.libraryCopy(context, copied);
                        }
                        // Same code 31 as in the WebSphere branch. The result is cast to
                        // Collection.
                        Object[] retValBytes = stub.genericCall(31, paramsBytes);
                        return (Collection) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.libraryCopy(context, copied);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The generic bound T is erased, so the tunnel describes the argument only as
     * "java.util.Collection".
     */
    public <T extends Collection<? extends TWTreeNode>>
    void librarySaveTags(final T treeNodes)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{treeNodes};
                // The declared type is the erased Collection, not the concrete type of treeNodes.
                String[] parameterTypes = new String[]{"java.util.Collection"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "librarySaveTags", parameterTypes, paramObjects);
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
                            .librarySaveTags(treeNodes);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{treeNodes};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                stub.librarySaveTags(treeNodes);
                                // Returning null after the fallback stops a duplicate save through
                                // genericCall.
                                return null;
                            }
                            // Code 32 selects librarySaveTags. Its reply is ignored.
                            stub.genericCall(32, paramsBytes);
                            return null;
                        } else {
                            stub.librarySaveTags(treeNodes);
                            return null;
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{treeNodes};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            stub.librarySaveTags(treeNodes);
                            // Returning here prevents a second save through genericCall after the
                            // direct fallback.
                            return;
                        }
                        stub.genericCall(32, paramsBytes);
                    } else {
                        stub.librarySaveTags(treeNodes);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Single-bound overload. The list overload below shares the method name, so the tunnel tells
     * them apart only by the second parameter type string. genericCall tells them apart by the
     * separate codes 33 and 34.
     */
    public TimingIntervalBound fillInTimingIntervalBoundData(
            final VersioningContext versioningContext,
            final TimingIntervalBound bound)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{versioningContext, bound};
                // The second type string names TimingIntervalBound. That is what selects this
                // overload over the List one on the tunnel.
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.TimingIntervalBound"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "fillInTimingIntervalBoundData", parameterTypes, paramObjects);
                // The tunnel returns a filled-in bound. Callers should use the returned object;
                // the code does not show the argument being updated in place.
                return (TimingIntervalBound) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
                            .fillInTimingIntervalBoundData(versioningContext, bound);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (TimingIntervalBound) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{versioningContext, bound};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                            }
                            // Code 33 is used only for the single-bound overload.
                            Object[] retValBytes = stub.genericCall(33, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{versioningContext, bound};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                        }
                        // Same code 33 as in the WebSphere branch. The result is cast to
                        // TimingIntervalBound.
                        Object[] retValBytes = stub.genericCall(33, paramsBytes);
                        return (TimingIntervalBound) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.fillInTimingIntervalBoundData(versioningContext, bound);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * List overload of fillInTimingIntervalBoundData. It uses code 34 and the "java.util.List"
     * type string to stay apart from the single-bound form.
     */
    public List<TimingIntervalBound> fillInTimingIntervalBoundData(
            final VersioningContext versioningContext,
            final List<TimingIntervalBound> bounds)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{versioningContext, bounds};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "fillInTimingIntervalBoundData", parameterTypes, paramObjects);
                // Raw cast to List. Element types are not checked here, so a wrong element type
                // only fails later where an element is read.
                return (List) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
                            .fillInTimingIntervalBoundData(versioningContext, bounds);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{versioningContext, bounds};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                            }
                            // Code 34 is used only for the list overload.
                            Object[] retValBytes = stub.genericCall(34, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{versioningContext, bounds};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                        }
                        // Same code 34 as in the WebSphere branch.
                        Object[] retValBytes = stub.genericCall(34, paramsBytes);
                        return (List) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.fillInTimingIntervalBoundData(versioningContext, bounds);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The result maps each ResolvedID to its tracking point descriptors for the given root
     * context.
     */
    public Map<ResolvedID, List<TrackingPointDescriptor>> getTrackingPoints(
            final VersioningContext rootVersioningContext) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{rootVersioningContext};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getTrackingPoints", parameterTypes, paramObjects);
                // Raw cast to Map. Key and value types are not checked at this point.
                return (Map) objVal;
            } else {
                if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
                            .getTrackingPoints(rootVersioningContext);
                } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                            ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                            Object[] paramObjects = new Object[]{rootVersioningContext};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // Parameters could not be serialized: fall back to a direct call.
                                return stub.getTrackingPoints(rootVersioningContext);
                            }
                            // Code 35 selects getTrackingPoints. The reply is deserialized into
                            // the map.
                            Object[] retValBytes = stub.genericCall(35, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.getTrackingPoints(rootVersioningContext);
                        }
                    }
                    });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && ((ObjectImpl) stub)._is_local() == false) {
                        Object[] paramObjects = new Object[]{rootVersioningContext};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            // Parameters could not be serialized: fall back to a direct call.
                            return stub.getTrackingPoints(rootVersioningContext);
                        }
                        // Same code 35 as in the WebSphere branch. A reply that is not a Map fails
                        // the cast and is wrapped by the catch below.
                        Object[] retValBytes = stub.genericCall(35, paramsBytes);
                        return (Map) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.getTrackingPoints(rootVersioningContext);
                    }
                }
            }
        } catch (Exception e) {
            // Every route's failure, including ClassCastException from the casts above, goes
            // through the same converter.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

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
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getBPDActivitiesMap(context);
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
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).libraryGetDependencies(node, childTypes);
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
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).libraryGetDependencies(rootContext, ref);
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
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).libraryGetDependsOn(node, childTypes);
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
                  return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getBPDXML(context, bpdId);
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
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getPerformanceServerNames();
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
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).createManualReportData(sql);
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
                return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).createManualReportData(sql, paramsAsUtilDates);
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

    @Override
    public List<Favorite> getFavoritesByUser(final UserPreference up) throws BusinessDelegateException, AlraNoException {
    	// HTTP tunneling is checked first, so it wins over the in-core and stub routes even when
    	// running inside the core.
    	try {
    		if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
    			Object[] paramObjects = {up};
    			String[] parameterTypes = {"com.alvilin.core.UserPreference"};
    			Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getFavoritesByUser",
 						parameterTypes,paramObjects);
    			return (List<Favorite>) objVal;
    		}   		
    		// Only the return below depends on this test. The code after it runs whenever the call
    		// is not served in-core: outside the core, or inside it with forceEjbCall set.
    		if (TWEnvironment.isInsideCore() && !forceEjbCall)
    			return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getFavoritesByUser(up);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					// On WebSphere the stub call runs inside the current subject's context. The
					// anonymous action returns an untyped Object, so the cast to the declared
					// return type happens here on the outer result.
					return (List<Favorite>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						// A remote CORBA stub gets its arguments pre-serialized and sent through
						// genericCall. A local or non-CORBA stub is called directly, because
						// nothing crosses a process boundary.
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { up };
							Object[] paramsBytes;
							try {
							 	// Arguments are packed in the same order as the interface method's
							 	// parameters. The receiving side unpacks them by position.
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getFavoritesByUser(up);
							}
							// The number passed to genericCall picks this operation on the server.
							// This method uses 44 in both branches, and it must stay distinct from
							// the numbers the other methods use (45 to 51).
							Object[] retValBytes = stub.genericCall(44, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getFavoritesByUser(up);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				// This is the same routing as the WebSphere branch, but without a subject context.
				// The cast is applied inside the branch here.
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { up };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getFavoritesByUser(up);
					}
					Object[] retValBytes = stub.genericCall(44, paramsBytes);
					return (List<Favorite>) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getFavoritesByUser(up);
    	}
    	catch (Exception e) {
    		// Every failure from any route, including serialization and stub errors, leaves this
    		// method wrapped as a BusinessDelegateException.
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}
    }

	@Override
	public TaskSummary runFavorite(final ID<POType.Favorite> favoriteId, final UserPreference userPreference)
        throws BusinessDelegateException, AlraNoException {
		try {
			// The tunnel picks the server method by name and by the fully qualified parameter type
			// names. Both arrays must stay in step with paramObjects. The ID type name is given
			// without its generic argument.
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {favoriteId, userPreference};
				String[] parameterTypes = {"com.alvilin.client.persistence.common.ID","com.alvilin.core.UserPreference"};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","runFavorite",
						parameterTypes,paramObjects);
				return (TaskSummary) objVal;
			}	
			// Only the return below is guarded. Without the in-core route, the WebSphere check and
			// the stub path follow.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).runFavorite(favoriteId, userPreference);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (TaskSummary) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run()	throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { favoriteId, userPreference };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.runFavorite(favoriteId, userPreference);
							}
							// Operation number 45 is used for runFavorite. The WebSphere and plain
							// branches must send the same number.
							Object[] retValBytes = stub.genericCall(45, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.runFavorite(favoriteId, userPreference);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { favoriteId, userPreference };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.runFavorite(favoriteId, userPreference);
					}
					// This must match the number in the WebSphere branch above. The result is cast
					// to TaskSummary right after deserializing.
					Object[] retValBytes = stub.genericCall(45, paramsBytes);
					return (TaskSummary) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.runFavorite(favoriteId, userPreference);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

    @Override
    public Map<ID<POType.Favorite>, FavoriteDetails> getFavoriteDetailsList(final List<Favorite> list)
			throws BusinessDelegateException, AlraNoException {
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {list};
				// The declared type is the interface java.util.List rather than the runtime list
				// class, so the tunnel resolves the interface signature.
				String[] parameterTypes = {"java.util.List"};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getFavoriteDetailsList",
						parameterTypes,paramObjects);
    			return (Map<ID<POType.Favorite>, FavoriteDetails>) objVal;
			}	
			// Only the return below is guarded. The code after it runs for out-of-core callers, or
			// when forceEjbCall is set.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getFavoriteDetailsList(list);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (Map<ID<POType.Favorite>, FavoriteDetails>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { list };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getFavoriteDetailsList(list);
							}
							// Operation number 46 is used for getFavoriteDetailsList. The whole
							// list travels as a single serialized argument.
							Object[] retValBytes = stub.genericCall(46, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getFavoriteDetailsList(list);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { list };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getFavoriteDetailsList(list);
					}
					// This must be the same number as in the WebSphere branch. The map keys come
					// back as deserialized ID objects.
					Object[] retValBytes = stub.genericCall(46, paramsBytes);
					return (Map<ID<POType.Favorite>, FavoriteDetails>) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getFavoriteDetailsList(list);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

	@Override
	public FavoriteDetails getFavoriteDetails(final Favorite f) throws BusinessDelegateException, AlraNoException {
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {f};
				String[] parameterTypes = {"com.alvilin.client.persistence.Favorite"};
				// The parameter type name must match the declared type of the interface parameter,
				// Favorite.
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getFavoriteDetails",
						parameterTypes,paramObjects);
    			return (FavoriteDetails) objVal;
			}	
			// Only the return below is guarded. The code after it always runs when the in-core
			// route is not taken.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getFavoriteDetails(f);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (FavoriteDetails) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { f };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getFavoriteDetails(f);
							}
							// Operation number 47 is used for getFavoriteDetails, in both
							// branches.
							Object[] retValBytes = stub.genericCall(47, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getFavoriteDetails(f);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { f };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getFavoriteDetails(f);
					}
					Object[] retValBytes = stub.genericCall(47, paramsBytes);
					return (FavoriteDetails) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getFavoriteDetails(f);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

	@Override
	public List<FavoriteDetails> renameFavorites(final List<FavoriteDetails> from)
			throws BusinessDelegateException, AlraNoException {
		try {
			if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {from};
				// As with the other list arguments, the interface type name is sent, not the
				// concrete list class.
				String[] parameterTypes = {"java.util.List"};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","renameFavorites",
						parameterTypes,paramObjects);
    			return (List<FavoriteDetails>) objVal;
			}	
			// Only the return below is guarded. The code after it runs when the in-core route is
			// not taken.
			if (TWEnvironment.isInsideCore() && !forceEjbCall)
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).renameFavorites(from);
				// Execution on websphere triggers the code inside this block
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
					return (List<FavoriteDetails>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { from };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.renameFavorites(from);
							}
							// Operation number 48 is used for renameFavorites. A rename can change
							// server state, so on a serialization failure the direct call that
							// follows runs the operation once, not twice.
							Object[] retValBytes = stub.genericCall(48, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.renameFavorites(from);
					}});
				}
				// Any other application server besides websphere is executed by the code below.
				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { from };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.renameFavorites(from);
					}
					// This must match the number in the WebSphere branch above.
					Object[] retValBytes = stub.genericCall(48, paramsBytes);
					return (List<FavoriteDetails>) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.renameFavorites(from);
		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}		
    }

    @Override
    public Map getKnownCertificates() throws BusinessDelegateException, AlraNoException {
    	try {
    		if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
    			// With no arguments, both arrays are empty but are still passed, so the tunnel
    			// looks up the no-argument method.
    			Object[] paramObjects = {};
				String[] parameterTypes = {};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getKnownCertificates",
						parameterTypes,paramObjects);
    			return (Map) objVal;
    		}	
    		// Only the return below is guarded. The code after it runs when the in-core route is
    		// not taken.
    		if (TWEnvironment.isInsideCore() && !forceEjbCall)
    			return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getKnownCertificates();
  				// Execution on websphere triggers the code inside this block
  				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
  					return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { };
							Object[] paramsBytes;
							try {
							 	// An empty argument array is still serialized, so genericCall
							 	// always receives its payload in the same shape.
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getKnownCertificates();
							}
							// Operation number 49 is used for getKnownCertificates. The raw Map
							// type is returned as-is.
							Object[] retValBytes = stub.genericCall(49, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getKnownCertificates();
					}});
  				}
  				// Any other application server besides websphere is executed by the code below.
  				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getKnownCertificates();
					}
					// This must match the number in the WebSphere branch above.
					Object[] retValBytes = stub.genericCall(49, paramsBytes);
					return (Map) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getKnownCertificates();
	    }
	    catch (Exception e) {
	    	throw BusinessDelegateException.asBusinessDelegateException(e);
	    }
	}

	@Override
	public List getKnownKeyAliases() throws BusinessDelegateException, AlraNoException {
    	try {
    		if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
    			Object[] paramObjects = {};
				// With no arguments, empty arrays select the no-argument method through the
				// tunnel.
				String[] parameterTypes = {};
				Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate","getKnownKeyAliases",
						parameterTypes,paramObjects);
    			return (List) objVal;
    		}	
    		// Only the return below is guarded. The code after it runs when the in-core route is
    		// not taken.
    		if (TWEnvironment.isInsideCore() && !forceEjbCall)
    			return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getKnownKeyAliases();
  				// Execution on websphere triggers the code inside this block
  				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
  					return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public Object run() throws Exception {
						ClientServices stub = getStub();
						if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
							Object[] paramObjects = { };
							Object[] paramsBytes;
							try {
							 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
								// Parameters could not be serialized; fall back to a direct call.
								return stub.getKnownKeyAliases();
							}
							// Operation number 50 is used for getKnownKeyAliases, in both
							// branches.
							Object[] retValBytes = stub.genericCall(50, paramsBytes);
							return SerializationUtils.deserializeReturn(retValBytes);
						}
						else
							return stub.getKnownKeyAliases();
					}});
  				}
  				// Any other application server besides websphere is executed by the code below.
  				ClientServices stub = getStub();
				if (stub instanceof org.omg.CORBA.portable.ObjectImpl && !((org.omg.CORBA.portable.ObjectImpl)stub)._is_local()) {
					Object[] paramObjects = { };
					Object[] paramsBytes;
					try {
					 	paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
						// Parameters could not be serialized; fall back to a direct call.
						return stub.getKnownKeyAliases();
					}
					// This must match the number in the WebSphere branch above. A raw List is
					// returned.
					Object[] retValBytes = stub.genericCall(50, paramsBytes);
					return (List) SerializationUtils.deserializeReturn(retValBytes);
				}
				else
					return stub.getKnownKeyAliases();
  		}
    	catch (Exception e) {
    		throw BusinessDelegateException.asBusinessDelegateException(e);
		}
    }

    @Override
    public Map<String, List<String>> getAutoTrackingGroupFields( final Collection<HistoricalProcessAppFilter> haFilters )
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if ( EJBProxyDelegateFactory.getInstance().useHttpTunneling() )
            {
                Object[] paramObjects = { haFilters };
                // The declared type is java.util.Collection, matching the interface parameter,
                // whatever collection class the caller passes.
                String[] parameterTypes = { "java.util.Collection" };
                Object objVal = EJBProxyRestHelper.callEJB( locator, "com.alvilin.client.delegate.ClientServicesDelegate",
                    "getAutoTrackingGroupFields", parameterTypes, paramObjects );
                return ( Map<String, List<String>> ) objVal;
            }
            // Only the return below is guarded. The WebSphere check and the stub path run
            // otherwise.
            if ( TWEnvironment.isInsideCore() && !forceEjbCall )
                return Registry.getInstance().getEjbCore( "ClientServicesCore", ClientServicesDelegate.class )
                    .getAutoTrackingGroupFields( haFilters );
                // Execution on websphere triggers the code inside this block
                if ( ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() ) )
                {
                    return ( Map<String, List<String>> ) WebsphereDelegateHelper
                        .doAsCurrentSubjectContextSensitive( locator, new PrivilegedExceptionAction()
                        {
                            // This runs under the current subject's context. The caller casts the
                            // untyped result to the declared map type.
                            public Object run() throws Exception
                            {
                                ClientServices stub = getStub();
                                if ( stub instanceof org.omg.CORBA.portable.ObjectImpl
                                    && !( (org.omg.CORBA.portable.ObjectImpl) stub )._is_local() )
                                {
                                    Object[] paramObjects = { haFilters };
                                    Object[] paramsBytes;
                                    try
                                    {
                                        // The filters collection is serialized as a whole. If that
                                        // fails, the direct call below sends it through the stub's
                                        // normal marshalling instead.
                                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                                    }
                                    catch ( Exception ex )
                                    {
                                        return stub.getAutoTrackingGroupFields( haFilters );
                                    }
                                    // Operation number 51 is used for getAutoTrackingGroupFields.
                                    // The plain branch below must send the same number.
                                    Object[] retValBytes = stub.genericCall( 51, paramsBytes );
                                    return SerializationUtils.deserializeReturn( retValBytes );
                                }
                                else
                                    return stub.getAutoTrackingGroupFields( haFilters );
                            }
                        } );
                }
                // Any other application server besides websphere is executed by the code below.
                ClientServices stub = getStub();
                if ( stub instanceof org.omg.CORBA.portable.ObjectImpl
                    && !( (org.omg.CORBA.portable.ObjectImpl) stub )._is_local() )
                {
                    Object[] paramObjects = { haFilters };
                    Object[] paramsBytes;
                    try
                    {
                        paramsBytes = SerializationUtils.serializeParams( paramObjects );
                    }
                    catch ( Exception ex )
                    {
                        return stub.getAutoTrackingGroupFields( haFilters );
                    }
                    // This must match the number in the WebSphere branch above.
                    Object[] retValBytes = stub.genericCall( 51, paramsBytes );
                    return ( Map<String, List<String>> ) SerializationUtils.deserializeReturn( retValBytes );
                }
                else
                    return stub.getAutoTrackingGroupFields( haFilters );
        }
        catch ( Exception e )
        {
            // Any exception from the tunnel, the in-core call or the stub is rethrown in the
            // wrapped form.
            throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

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
              final Object retValBytes[] = stub.genericCall(52, paramsBytes);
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
          final Object retValBytes[] = stub.genericCall(52, paramsBytes);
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

              final Object retValBytes[] = stub.genericCall(53, paramsBytes);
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

          final Object retValBytes[] = stub.genericCall(53, paramsBytes);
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

              final Object retValBytes[] = stub.genericCall(54, paramsBytes);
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

          final Object retValBytes[] = stub.genericCall(54, paramsBytes);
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

              final Object retValBytes[] = stub.genericCall(55, paramsBytes);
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

          final Object retValBytes[] = stub.genericCall(55, paramsBytes);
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

                final Object retValBytes[] = stub.genericCall(58, paramsBytes);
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

            final Object retValBytes[] = stub.genericCall(58, paramsBytes);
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

	public VersionedSaveResult saveLibraryObjects(final String baseSerial, final VersioningContext context, final ID<POType.Snapshot> snapshotId,
			final Collection<VersionedPO> posToSave, final Collection<VersionedPO> posToRemove, final boolean overwriteSchedules,
			final SerializationDetector serializationDetector) throws BusinessDelegateException, AlraNoException, ObjectsOutOfDateException {
		try {
			// The transports are checked in a fixed order: HTTP tunneling, then in-core, then
			// WebSphere 6.1, then a plain stub. Tunneling wins even inside the core or with
			// forceEjbCall set. Reordering the branches changes which transport a given
			// environment uses.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The order and length of paramObjects must match parameterTypes one for one. The
				// REST helper gets both arrays and the method name as separate values.
				Object[] paramObjects = new Object[] { baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector };
				// The primitive boolean travels as the name "boolean". The boxed
				// overwriteSchedules in paramObjects stands for it.
				String[] parameterTypes = new String[] { "java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext",
						"com.alvilin.client.persistence.common.ID", "java.util.Collection", "java.util.Collection", "boolean",
						"com.alvilin.utility.SerializationDetector" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "saveLibraryObjects", parameterTypes,
						paramObjects);
				return (VersionedSaveResult) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).saveLibraryObjects(baseSerial,
						context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// On WebSphere 6.1 the stub lookup and call run inside the current subject's
				// context through a PrivilegedExceptionAction. The anonymous class reads the final
				// parameters, which is why every parameter is declared final.
				return (VersionedSaveResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						// The byte-array path is taken only for a stub that is a CORBA ObjectImpl
						// whose _is_local() is false, meaning the call leaves this JVM. A
						// colocated or non-CORBA stub gets the typed call below.
						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector };
							Object[] paramsBytes = null;
							try {
								// If the arguments cannot be turned into bytes, the same operation
								// still goes out as a typed stub call. The exception is swallowed
								// here, so a serialization failure never reaches the caller.
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
							}
							// The integer passed to genericCall chooses the operation on the
							// server. Both genericCall sites in this method use the same value,
							// and no other method in this class uses it. Keep that pairing when
							// copying the pattern.
							Object[] retValBytes = stub.genericCall(59, paramsBytes);
							// The result of deserializeReturn is returned uncast. The cast to
							// VersionedSaveResult around doAsCurrentSubjectContextSensitive checks
							// the type.
							return SerializationUtils.deserializeReturn(retValBytes);

						}
						return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
					}
				});
			}
			else {
				// Outside WebSphere 6.1 the stub is used on the calling thread with no subject
				// wrapping. Otherwise this branch repeats the WebSphere one.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
					}
					Object[] retValBytes = stub.genericCall(59, paramsBytes);
					return (VersionedSaveResult) SerializationUtils.deserializeReturn(retValBytes);
				}
				return stub.saveLibraryObjects(baseSerial, context, snapshotId, posToSave, posToRemove, overwriteSchedules, serializationDetector);
			}
		}
		catch (Exception e) {
			// Every failure from any branch, including ObjectsOutOfDateException and
			// AlraNoException, is passed through asBusinessDelegateException before it leaves
			// this method.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same four-way dispatch as saveLibraryObjects. The operation number for genericCall here is
	 * 60.
	 */
	public <T extends POType.WithUUID<T>> List<POSnapshotSummary<T>> findSummariesByProjectSnapshotAndPOType(final List<ID<POType.Project>> projectFilters,
			final List<ID<POType.Snapshot>> snapshotFilters, final T poType) throws BusinessDelegateException, BusinessDelegateException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { projectFilters, snapshotFilters, poType };
				// The generic type parameter T is sent as its erased bound, POType.WithUUID,
				// because the helper only takes type names.
				String[] parameterTypes = new String[] { "java.util.List", "java.util.List", "com.alvilin.client.persistence.common.POType.WithUUID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate",
						"findSummariesByProjectSnapshotAndPOType", parameterTypes, paramObjects);
				// The cast is unchecked because of erasure. A wrong element type only shows up
				// when the caller reads the list.
				return (List<POSnapshotSummary<T>>) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)
						.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List<POSnapshotSummary<T>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { projectFilters, snapshotFilters, poType };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                // On a serialization failure the call falls back to the typed stub
                                // method, as in saveLibraryObjects.
                                return stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
							}
							Object[] retValBytes = stub.genericCall(60, paramsBytes);
							// This cast is unchecked. The outer cast on
							// doAsCurrentSubjectContextSensitive only checks that the result is a
							// List.
							return (List<POSnapshotSummary<T>>) SerializationUtils.deserializeReturn(retValBytes);

						}
						return stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { projectFilters, snapshotFilters, poType };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
					}
					Object[] retValBytes = stub.genericCall(60, paramsBytes);
					return (List<POSnapshotSummary<T>>) SerializationUtils.deserializeReturn(retValBytes);
				}
				return stub.findSummariesByProjectSnapshotAndPOType(projectFilters, snapshotFilters, poType);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same dispatch with no arguments. Each branch only returns, and any failure surfaces as an
	 * exception. The operation number is 61.
	 */
	public void loginCheck() throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The arrays are empty but are still sent, so the helper receives a zero-length
				// argument list.
				Object[] paramObjects = new Object[] {};
				String[] parameterTypes = new String[] {};
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "loginCheck", parameterTypes, paramObjects);
				return;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).loginCheck();
				return;
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The result of the privileged action is null and is ignored.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] {};
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                stub.loginCheck();
								return null;
							}
							// The bytes returned by genericCall are discarded because this
							// operation returns nothing.
							stub.genericCall(61, paramsBytes);
							return null;

						}
						stub.loginCheck();
						return null;
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] {};
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        stub.loginCheck();
						return;
					}
					stub.genericCall(61, paramsBytes);
					return;
				}
				stub.loginCheck();
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same dispatch for a void operation that takes a tree node and a service type. The operation
	 * number is 62.
	 */
	public void convertService(final TWTreeNode service, final TWProcess.ServiceType serviceType) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { service, serviceType };
				// The nested enum is named with a dot, as written, rather than with the binary '$'
				// form.
				String[] parameterTypes = new String[] { "com.alvilin.client.delegate.common.TWTreeNode",
						"com.alvilin.client.persistence.TWProcess.ServiceType" };
				EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "convertService", parameterTypes, paramObjects);
				return;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).convertService(service, serviceType);
				return;
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { service, serviceType };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                stub.convertService(service, serviceType);
								return null;
							}
							// For void operations the genericCall reply is not deserialized. If
							// the reply carries an error, it is not raised here.
							stub.genericCall(62, paramsBytes);
							return null;

						}
						stub.convertService(service, serviceType);
						return null;
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { service, serviceType };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        stub.convertService(service, serviceType);
						return;
					}
					stub.genericCall(62, paramsBytes);
					return;
				}
				stub.convertService(service, serviceType);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same dispatch, returning the event for a branch and sequence. The operation number is 63.
	 */
	public SnapshotCreatedEvent getSnapshotCreatedEvent(final ID<POType.Branch> branchId, final long sequence) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				// The long sequence is boxed in paramObjects and described as "long" in
				// parameterTypes.
				Object[] paramObjects = new Object[] { branchId, sequence };
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "long" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getSnapshotCreatedEvent",
						parameterTypes, paramObjects);
				return (SnapshotCreatedEvent) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getSnapshotCreatedEvent(branchId,
						sequence);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (SnapshotCreatedEvent) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { branchId, sequence };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                return stub.getSnapshotCreatedEvent(branchId, sequence);
							}
							Object[] retValBytes = stub.genericCall(63, paramsBytes);
							// The return is not cast inside run(). The outer cast to
							// SnapshotCreatedEvent checks it.
							return SerializationUtils.deserializeReturn(retValBytes);

						}
						return stub.getSnapshotCreatedEvent(branchId, sequence);
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { branchId, sequence };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.getSnapshotCreatedEvent(branchId, sequence);
					}
					Object[] retValBytes = stub.genericCall(63, paramsBytes);
					// Here the cast happens before return, so a wrong type fails inside this try
					// block and is wrapped below.
					return (SnapshotCreatedEvent) SerializationUtils.deserializeReturn(retValBytes);
				}
				return stub.getSnapshotCreatedEvent(branchId, sequence);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    /**
     * Same dispatch for a void operation. The operation number is 64.
     */
    @Override
    public void createFavorite(final VersioningContext context, final ID id) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[]{context, id};
                String[] parameterTypes = new String[]{"com.alvilin.client.persistence.common.versioning.VersioningContext",
                        "com.alvilin.client.persistence.common.ID"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "createFavorite", parameterTypes, paramObjects);
                return;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).createFavorite(context, id);
                return;
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();

                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = new Object[]{context, id};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                // If serialization fails, the favorite is still created through
                                // the typed stub call.
                                stub.createFavorite(context, id);
                                return null;
                            }
                            stub.genericCall(64, paramsBytes);
                            return null;

                        }
                        stub.createFavorite(context, id);
                        return null;
                    }
                });
            } else {
                ClientServices stub = getStub();

                if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                    Object[] paramObjects = new Object[]{context, id};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ex) {
                        stub.createFavorite(context, id);
                        return;
                    }
                    // As in the other void operations, the reply bytes are ignored.
                    stub.genericCall(64, paramsBytes);
                    return;
                }

                stub.createFavorite(context, id);
            }
        }
        catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}

    }

    /**
     * Same dispatch. The operation number is 65, and recurseToolkits travels as a primitive
     * boolean.
     */
    public <T extends POType.WithUUID<T>> Set<POInfo<T>> getNamedIdsAcrossVersions(final T type, final VersioningContext preferredNameContext, final List<ID<POType.Project>> projects,
			final List<ID<POType.Snapshot>> snapshots, final boolean recurseToolkits) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = new Object[] { type, preferredNameContext, projects, snapshots, recurseToolkits };
				// The generic T is again sent as the erased POType.WithUUID name.
				String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.POType.WithUUID",
						"com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List", "java.util.List", "boolean" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getNamedIdsAcrossVersions",
						parameterTypes, paramObjects);
				// The cast is unchecked. Set element types are not verified here.
				return (Set<POInfo<T>>) objVal;
			}
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getNamedIdsAcrossVersions(type,
						preferredNameContext, projects, snapshots, recurseToolkits);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Set<POInfo<T>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ClientServices stub = getStub();

						if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
							Object[] paramObjects = new Object[] { type, preferredNameContext, projects, snapshots, recurseToolkits };
							Object[] paramsBytes = null;
							try {
								paramsBytes = SerializationUtils.serializeParams(paramObjects);
							}
							catch (Exception ex) {
                                return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
							}
							Object[] retValBytes = stub.genericCall(65, paramsBytes);
							return (Set<POInfo<T>>) SerializationUtils.deserializeReturn(retValBytes);

						}
						return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
					}
				});
			}
			else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
					Object[] paramObjects = new Object[] { type, preferredNameContext, projects, snapshots, recurseToolkits };
					Object[] paramsBytes = null;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception ex) {
                        return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
					}
					Object[] retValBytes = stub.genericCall(65, paramsBytes);
					return (Set<POInfo<T>>) SerializationUtils.deserializeReturn(retValBytes);
				}
				// The typed stub path returns the set directly without an unchecked cast.
				return stub.getNamedIdsAcrossVersions(type, preferredNameContext, projects, snapshots, recurseToolkits);
			}
		}
		catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

    /**
     * Returns the exposed BPD process-performance diagrams through whichever transport the
     * environment selects.
     */
    public List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws BusinessDelegateException, AlraNoException {
        try {
            // The routes are tried in a fixed order: HTTP tunnelling wins even inside the core,
            // then the in-core registry unless forceEjbCall is set, then WebSphere 6.1, then a
            // plain stub call.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // With no arguments, empty parameter and type arrays are still passed so callEJB
                // can match the zero-argument method by name.
                Object[] paramObjects = new Object[0];
                String[] parameterTypes = new String[0];
                // The interface name and method name must match ClientServicesDelegate exactly,
                // since the tunnel looks the method up by these strings.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedBPDProcessPerformance", parameterTypes, paramObjects);
                return (List<BPDBusinessProcessDiagramImpl>) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getExposedBPDProcessPerformance();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The WebSphere 6.1 branch runs the stub work inside
                // doAsCurrentSubjectContextSensitive with the locator, so the remote call carries
                // the current subject; the final else branch does the same steps without it.
                return (List<BPDBusinessProcessDiagramImpl>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        // A stub that is not a CORBA ObjectImpl, or whose target lives in this
                        // JVM, is called directly; only a remote ObjectImpl goes through the
                        // serialized genericCall path.
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedBPDProcessPerformance();
                        }
                        Object[] paramObjects = new Object[0];
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedBPDProcessPerformance();
                        }
                        // 66 selects getExposedBPDProcessPerformance on the server side of
                        // genericCall; each delegate method here has its own number (66 to 72),
                        // and a mismatch would invoke a different operation.
                        retValBytes = stub.genericCall(66, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedBPDProcessPerformance();
                    }
                    Object[] paramObjects = new Object[0];
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedBPDProcessPerformance();
                    }
                    retValBytes = stub.genericCall(66, paramsBytes);
                    // The returned bytes are deserialized into the list; the cast is unchecked, so
                    // a wrong element type shows up only when elements are read.
                    return (List<BPDBusinessProcessDiagramImpl>) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Returns the exposed SLAs, using the same routing as getExposedBPDProcessPerformance but with
     * genericCall number 67.
     */
    public List<SLA> getExposedSLAs() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[0];
                String[] parameterTypes = new String[0];
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedSLAs", parameterTypes, paramObjects);
                return (List<SLA>) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getExposedSLAs();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<SLA>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedSLAs();
                        }
                        Object[] paramObjects = new Object[0];
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedSLAs();
                        }
                        // 67 is the genericCall number for getExposedSLAs and must stay in step
                        // with the server-side dispatch.
                        retValBytes = stub.genericCall(67, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedSLAs();
                    }
                    Object[] paramObjects = new Object[0];
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedSLAs();
                    }
                    retValBytes = stub.genericCall(67, paramsBytes);
                    return (List<SLA>) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Creates the coach-visibility participant for roleName under importContext and returns a
     * reference to it; genericCall number 68.
     */
    public Reference<POType.Participant> createCoachVisibilityParticipant(String roleName, final VersioningContext importContext) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {roleName, importContext};
                // Type names are listed in declaration order and must line up one-to-one with
                // paramObjects, or the tunnel resolves the wrong overload.
                String[] parameterTypes = {"java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "createCoachVisibilityParticipant", parameterTypes, paramObjects);
                return (Reference<POType.Participant>) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).createCoachVisibilityParticipant(roleName, importContext);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Reference<POType.Participant>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.createCoachVisibilityParticipant(roleName, importContext);
                        }
                        Object[] paramObjects = {roleName, importContext};
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.createCoachVisibilityParticipant(roleName, importContext);
                        }
                        // 68 is the genericCall number for createCoachVisibilityParticipant.
                        retValBytes = stub.genericCall(68, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.createCoachVisibilityParticipant(roleName, importContext);
                    }
                    Object[] paramObjects = {roleName, importContext};
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.createCoachVisibilityParticipant(roleName, importContext);
                    }
                    retValBytes = stub.genericCall(68, paramsBytes);
                    return (Reference<POType.Participant>) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }

    /**
     * Returns the exposed URL for a favorite given by ID; genericCall number 69.
     */
    public String getExposedURL(ID<POType.Favorite> favoriteId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {favoriteId};
                // The raw ID class is named, since generic type arguments do not exist at run
                // time.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedURL", parameterTypes, paramObjects);
                return (String) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getExposedURL(favoriteId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedURL(favoriteId);
                        }
                        Object[] paramObjects = {favoriteId};
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedURL(favoriteId);
                        }
                        // 69 is the genericCall number for this overload of getExposedURL.
                        retValBytes = stub.genericCall(69, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedURL(favoriteId);
                    }
                    Object[] paramObjects = {favoriteId};
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedURL(favoriteId);
                    }
                    retValBytes = stub.genericCall(69, paramsBytes);
                    return (String) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Returns the exposed URL for a favorite object in the context of the given HTTP request;
     * genericCall number 70.
     */
    public String getExposedURL(Favorite favorite, HttpServletRequest req) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The request object is sent as an argument on both the tunnel and the serialized
                // route, so it has to survive whatever encoding that route applies.
                Object[] paramObjects = {favorite, req};
                // Both getExposedURL overloads share the method name "getExposedURL", so these
                // type names are what tell the tunnel which overload to call.
                String[] parameterTypes = {"com.alvilin.client.persistence.Favorite", "javax.servlet.http.HttpServletRequest"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedURL", parameterTypes, paramObjects);
                return (String) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getExposedURL(favorite, req);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedURL(favorite, req);
                        }
                        Object[] paramObjects = {favorite, req};
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedURL(favorite, req);
                        }
                        // 70 is the genericCall number for the Favorite and request overload of
                        // getExposedURL.
                        retValBytes = stub.genericCall(70, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedURL(favorite, req);
                    }
                    Object[] paramObjects = {favorite, req};
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedURL(favorite, req);
                    }
                    retValBytes = stub.genericCall(70, paramsBytes);
                    return (String) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Sets a snapshot active for the given process app short name and branch, with isDefault
     * passed through; nothing is returned on any route.
     */
    public void setActive(String paShortName, String branch, String snapshotName, boolean isDefault) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {paShortName, branch, snapshotName, isDefault};
                // The primitive type name "boolean" is used even though isDefault is boxed into
                // paramObjects, so the target signature takes a primitive.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "boolean"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "setActive", parameterTypes, paramObjects);
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).setActive(paShortName, branch, snapshotName, isDefault);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        // A void call has no result to return; the action returns null only to
                        // satisfy PrivilegedExceptionAction.
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            stub.setActive(paShortName, branch, snapshotName, isDefault);
                        }
                        else {
                            Object[] paramObjects = {paShortName, branch, snapshotName, isDefault};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            }
                            catch (Exception ex) {
                                stub.setActive(paShortName, branch, snapshotName, isDefault);
                                return null;
                            }
                            // 71 is the genericCall number for setActive; the returned bytes are
                            // ignored because the method is void.
                            stub.genericCall(71, paramsBytes);
                        }
                        return null;
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        stub.setActive(paShortName, branch, snapshotName, isDefault);
                    }
                    else {
                        Object[] paramObjects = {paShortName, branch, snapshotName, isDefault};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            stub.setActive(paShortName, branch, snapshotName, isDefault);
                            return;
                        }
                        stub.genericCall(71, paramsBytes);
                    }
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Imports resource-bundle groups, one pair per language, into the named project and bundle
     * group, optionally activating the latest snapshot; genericCall number 72.
     */
    public void importResourceBundleGroups(final List<Pair<Properties, String>> langs, final String projectName, 
        final String bundleGroupName, final boolean activateLatestSnapshot, final ID<POType.Snapshot> snapshotId, final boolean sendTrackingDefinition) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition};
                // "java.util.List" stands for the list of Pair values, and the two booleans are
                // declared as primitives in the positions of activateLatestSnapshot and
                // sendTrackingDefinition.
                String[] parameterTypes = {"java.util.List", "java.lang.String", "java.lang.String", "boolean", "com.alvilin.client.persistence.common.ID", "boolean"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "importResourceBundleGroups", parameterTypes, paramObjects);
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                        }
                        else {
                            Object[] paramObjects = {langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            }
                            catch (Exception ex) {
                                stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                                return null;
                            }
                            // 72 is the genericCall number for importResourceBundleGroups.
                            stub.genericCall(72, paramsBytes);
                        }
                        return null;
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                    }
                    else {
                        Object[] paramObjects = {langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                            return;
                        }
                        stub.genericCall(72, paramsBytes);
                    }
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }

    @Override
    public void removeFavoritesOfPO(final ID itemId, final VersioningContext context)
            throws BusinessDelegateException, AlraNoException {
        try {
            // The routing order matters, and the first test that holds wins. HTTP tunneling is
            // checked first, even when running inside the core. The in-core registry lookup is
            // used only when forceEjbCall is false. Otherwise the remote EJB stub is used, wrapped
            // in the current subject on WEBSPHERE61. Every failure on any path is rethrown as a
            // BusinessDelegateException.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {itemId, context};
                // These type names are passed as strings and must list the method's declared
                // parameter types in the same order as paramObjects. A mismatch would not be
                // caught at compile time.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.ID",
                        "com.alvilin.client.persistence.common.versioning.VersioningContext"};
                // The interface name and method name are plain strings. Renaming
                // removeFavoritesOfPO here or in ClientServicesDelegate does not update this
                // literal.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "removeFavoritesOfPO", parameterTypes, paramObjects);
                return;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class).removeFavoritesOfPO(itemId, context);
                    return;
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    // On WEBSPHERE61 the stub is obtained and called inside
                    // doAsCurrentSubjectContextSensitive, so the remote call runs as the current
                    // subject. On other platforms the same stub logic runs directly without that
                    // wrapper.
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                    {
                        @Override
                        public Object run() throws Exception {
                            ClientServices stub = getStub();
                            // The serialized genericCall path is taken only when the stub is a
                            // CORBA ObjectImpl whose _is_local() is false, meaning the call
                            // crosses a process boundary. A local stub, or one that is not an
                            // ObjectImpl, always gets the typed method call instead.
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = {itemId, context};
                                Object[] paramsBytes;
                                try {
                                    // Parameters are packed together, in declaration order, into
                                    // one Object[] for genericCall. If packing throws, the catch
                                    // below falls back to the typed stub call, so a serialization
                                    // failure never aborts the operation by itself.
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception ex) {
                                    // Fallback for parameters that could not be serialized. The
                                    // typed remote call is made instead, and any exception it
                                    // throws reaches the outer catch.
                                    stub.removeFavoritesOfPO(itemId, context);
                                    return null;
                                }
                                // Each operation in this class passes its own fixed number to
                                // genericCall: 73 here, then 74, 75, 76, 77, 78 and 79 in the
                                // methods below. Copying a branch into a new method without
                                // changing this number would send that method's parameters under
                                // another operation's number.
                                stub.genericCall(73, paramsBytes);
                                return null;
                            } else {
                                stub.removeFavoritesOfPO(itemId, context);
                                return null;
                            }
                        }
                    });
                    // The privileged action returns null for this void operation, and that return
                    // value is ignored.
                    return;
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {itemId, context};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            stub.removeFavoritesOfPO(itemId, context);
                            return;
                        }
                        stub.genericCall(73, paramsBytes);
                        return;
                    } else {
                        stub.removeFavoritesOfPO(itemId, context);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Checked, runtime and remote exceptions from every branch end up here, so callers see
            // only BusinessDelegateException or AlraNoException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    

    /**
     * Checks a WSRR connection with the given credentials and returns whatever Boolean the chosen
     * path produces.
     */
    @Override
    public Boolean verifyWSRRConnection(final String baseRestURL, final String username,
            final String password) throws BusinessDelegateException,
            AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {baseRestURL, username, password};
                // Three string parameters, in the order URL, username, password, to match
                // paramObjects.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "verifyWSRRConnection", parameterTypes, paramObjects);
                // The tunneled result comes back as Object and is cast without a check. A
                // non-Boolean reply fails here with a ClassCastException, which the outer catch
                // then wraps.
                return (Boolean)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class).verifyWSRRConnection(baseRestURL, username, password);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                {
                    @Override
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = {baseRestURL, username, password};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ex) {
                                return stub.verifyWSRRConnection(baseRestURL, username, password);
                            }
                            // The reply to genericCall is itself a serialized array and must be
                            // unpacked with deserializeReturn before it can be returned.
                            Object[] retValBytes = stub.genericCall(74, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.verifyWSRRConnection(baseRestURL, username, password);
                        }
                    }
                });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {baseRestURL, username, password};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.verifyWSRRConnection(baseRestURL, username, password);
                        }
                        Object[] retValBytes = stub.genericCall(74, paramsBytes);
                        // The deserialized result is cast to Boolean here. A reply of any other
                        // type fails here and is wrapped by the outer catch.
                        return (Boolean) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.verifyWSRRConnection(baseRestURL, username, password);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Runs a WSRR property query and returns its results keyed by String.
     */
    @Override
    public Map<String,RegistryResource> performWSRRPropertyQuery(final String baseRestURL, final String username,
            final String password, final String propertyName, final String propertyValue,
            final String[] returnProperties, final boolean isWildCard, final String documentType) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                    returnProperties, isWildCard, documentType};
                // The "java.lang.String[]" and "boolean" entries must stay aligned with
                // returnProperties and isWildCard in paramObjects. isWildCard is autoboxed to
                // Boolean when it is placed in the array.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", 
                    "java.lang.String", "java.lang.String", "java.lang.String[]", "boolean", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "performWSRRPropertyQuery", parameterTypes, paramObjects);
                // The unchecked cast only checks the raw Map type. Keys and values are not checked
                // until a caller reads them.
                return (Map<String,RegistryResource>)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class).performWSRRPropertyQuery(baseRestURL, username, password, 
                             propertyName, propertyValue, returnProperties, isWildCard, documentType);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Map<String,RegistryResource>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                                @Override
                                public Object run() throws Exception {
                                    ClientServices stub = getStub();
                                    if (stub instanceof ObjectImpl
                                            && !((ObjectImpl) stub)._is_local()) {
                                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                                            returnProperties, isWildCard, documentType};
                                        Object[] paramsBytes;
                                        try {
                                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                        } catch (Exception ex) {
                                            return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, 
                                                    propertyValue,returnProperties, isWildCard, documentType);
                                        }
                                        // Number 75 belongs to performWSRRPropertyQuery.
                                        // retrieveRegistryResource takes the same parameters but
                                        // uses 76, so the two numbers must not be swapped.
                                        Object[] retValBytes = stub
                                                .genericCall(75,
                                                        paramsBytes);
                                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                                        return (Map<String,RegistryResource>) ret;
                                    } else {
                                        return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, propertyValue,
                                                    returnProperties, isWildCard, documentType);
                                    }
                                }
                            });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                            returnProperties, isWildCard, documentType};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, 
                                    propertyValue,returnProperties, isWildCard, documentType);
                        }
                        Object[] retValBytes = stub
                                .genericCall(75,
                                        paramsBytes);
                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                        return (Map<String,RegistryResource>) ret;
                    } else {
                        return stub.performWSRRPropertyQuery(baseRestURL, username, password, propertyName, propertyValue,
                                    returnProperties, isWildCard, documentType);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

   /**
    * Routed exactly like performWSRRPropertyQuery, but to retrieveRegistryResource.
    */
   @Override
    public Map<String,RegistryResource> retrieveRegistryResource(final String baseRestURL, final String username, final String password,
            final String propertyName, final String propertyValue, final String[] returnProperties, 
            final boolean isWildCard, final String documentType) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                    returnProperties, isWildCard, documentType};
                // Same parameter list as performWSRRPropertyQuery. Only the method name literal
                // and the genericCall number differ.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", 
                    "java.lang.String", "java.lang.String", "java.lang.String[]", "boolean", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "retrieveRegistryResource", parameterTypes, paramObjects);
                return (Map<String,RegistryResource>)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class).retrieveRegistryResource(baseRestURL, username, password, 
                             propertyName, propertyValue, returnProperties, isWildCard, documentType);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    return (Map<String,RegistryResource>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                            new PrivilegedExceptionAction() {
                                @Override
                                public Object run() throws Exception {
                                    ClientServices stub = getStub();
                                    if (stub instanceof ObjectImpl
                                            && !((ObjectImpl) stub)._is_local()) {
                                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                                            returnProperties, isWildCard, documentType};
                                        Object[] paramsBytes;
                                        try {
                                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                        } catch (Exception ex) {
                                            return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, 
                                                    propertyValue,returnProperties, isWildCard, documentType);
                                        }
                                        // Number 76 belongs to retrieveRegistryResource.
                                        Object[] retValBytes = stub
                                                .genericCall(76,
                                                        paramsBytes);
                                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                                        return (Map<String,RegistryResource>) ret;
                                    } else {
                                        return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, propertyValue,
                                                    returnProperties, isWildCard, documentType);
                                    }
                                }
                            });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl
                            && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {baseRestURL, username, password, propertyName, propertyValue,
                            returnProperties, isWildCard, documentType};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, 
                                    propertyValue,returnProperties, isWildCard, documentType);
                        }
                        Object[] retValBytes = stub
                                .genericCall(76,
                                        paramsBytes);
                        Object ret = SerializationUtils.deserializeReturn(retValBytes);
                        return (Map<String,RegistryResource>) ret;
                    } else {
                        return stub.retrieveRegistryResource(baseRestURL, username, password, propertyName, propertyValue,
                                    returnProperties, isWildCard, documentType);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Sends ctx to updateMonitoringDefinitions and returns the resulting context.
     */
    @Override
    public VersioningContext updateMonitoringDefinitions(final VersioningContext ctx) throws BusinessDelegateException,
            AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {ctx};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                // Returns the VersioningContext produced by the call, not the ctx that was passed
                // in. Callers should use the returned value.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "updateMonitoringDefinitions",
                         parameterTypes, paramObjects);
                return (VersioningContext)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class).updateMonitoringDefinitions(ctx);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                {
                    @Override
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = {ctx};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } 
                                catch (Exception ex) {
                                return stub.updateMonitoringDefinitions(ctx);
                            }
                            // Number 77 belongs to updateMonitoringDefinitions.
                            Object[] retValBytes = stub.genericCall(77, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.updateMonitoringDefinitions(ctx);
                        }
                    }
                });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {ctx};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } 
                            catch (Exception ex) {
                            return stub.updateMonitoringDefinitions(ctx);
                        }
                        Object[] retValBytes = stub.genericCall(77, paramsBytes);
                        return (VersioningContext) SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.updateMonitoringDefinitions(ctx);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Void operation. Only failures are reported, through exceptions.
     */
    @Override
    public void triggerMonitoringLifecycle(final VersioningContext ctx) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {ctx};
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "triggerMonitoringLifecycle",
                         parameterTypes, paramObjects);
                return;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class).triggerMonitoringLifecycle(ctx);
                    return;
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                    WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                    {
                        @Override
                        public Object run() throws Exception {
                            ClientServices stub = getStub();
                            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                                Object[] paramObjects = {ctx};
                                Object[] paramsBytes;
                                try {
                                    paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                } catch (Exception ex) {
                                    stub.triggerMonitoringLifecycle(ctx);
                                    return null;
                                }
                                // Number 78 belongs to triggerMonitoringLifecycle. The reply is
                                // discarded because the operation is void.
                                stub.genericCall(78, paramsBytes);
                                return null;
                            } else {
                                stub.triggerMonitoringLifecycle(ctx);
                                return null;
                            }
                        }
                    });
                    return;
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {ctx};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        } catch (Exception ex) {
                            stub.triggerMonitoringLifecycle(ctx);
                            return;
                        }
                        stub.genericCall(78, paramsBytes);
                        return;
                    } else {
                        stub.triggerMonitoringLifecycle(ctx);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

	/**
	 * Sends the library objects in pos with the context and returns the processors produced for
	 * their backing artifacts.
	 */
	@Override
	public List<BackingArtifactsProcessor> generateAndUpdateForBackingArtifacts(
			final VersioningContext context, final List<AbstractLibraryPO> pos)
			throws BusinessDelegateException, AlraNoException {
		try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {context, pos};
                // The list is declared by its raw "java.util.List" type. Element types are not
                // conveyed, so the elements of pos must themselves be serializable for the tunnel
                // and for serializeParams.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.versioning.VersioningContext",
                                            "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "generateAndUpdateForBackingArtifacts", parameterTypes, paramObjects);
                return (List<BackingArtifactsProcessor>)objVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("ClientServicesCore",
                             ClientServicesDelegate.class).generateAndUpdateForBackingArtifacts(context, pos);
            } else {
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<BackingArtifactsProcessor>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                {
                    @Override
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                            Object[] paramObjects = {context, pos};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            }
                                catch (Exception ex) {
                                return stub.generateAndUpdateForBackingArtifacts(context, pos);
                            }
                            // Number 79 belongs to generateAndUpdateForBackingArtifacts.
                            Object[] retValBytes = stub.genericCall(79, paramsBytes);
                            return (List<BackingArtifactsProcessor>)SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.generateAndUpdateForBackingArtifacts(context, pos);
                        }
                    }
                });
                } else {
                    ClientServices stub = getStub();
                    if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                        Object[] paramObjects = {context, pos};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                            catch (Exception ex) {
                            return stub.generateAndUpdateForBackingArtifacts(context, pos);
                        }
                        Object[] retValBytes = stub.genericCall(79, paramsBytes);
                        return (List<BackingArtifactsProcessor>)SerializationUtils.deserializeReturn(retValBytes);
                    } else {
                        return stub.generateAndUpdateForBackingArtifacts(context, pos);
                    }
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}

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
      	return Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class).getICMSolutions(connection,targetObjectStore);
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
      	return Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class).getICMCaseTypes(connection,solution);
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
   * This uses the same routing as getICMSolutions. The solutionName and caseTypeName are passed in
   * that order on every path.
   */
  @Override
  public ICMCaseType getICMCaseType(final ICMConnection connection, final String solutionName, final String caseTypeName) throws BusinessDelegateException, AlraNoException {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {

        Object paramObjects[] = { connection, solutionName, caseTypeName  };
        String parameterTypes[] = {"com.alvilin.data.icm.ICMConnection","java.lang.String","java.lang.String"};
        Object objVal = EJBProxyRestHelper.callEJB(locator,"com.alvilin.client.delegate.ClientServicesDelegate", "getICMCaseType", parameterTypes, paramObjects);
        return(ICMCaseType)objVal;
      } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        // We are inside ejb container so we can use the singleton
      	return Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class).getICMCaseType(connection,solutionName,caseTypeName);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          return((ICMCaseType)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,new PrivilegedExceptionAction(){
            public Object run() throws Exception{
              ClientServices stub = getStub();
              if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
                Object[] paramObjects = { connection, solutionName, caseTypeName  };
                Object[] paramsBytes = null;
                try {
                  paramsBytes = SerializationUtils.serializeParams(paramObjects);
                } catch (Exception ex) {
                  return stub.getICMCaseType(connection, solutionName, caseTypeName);
                }
                // This passes 82, which is this method's own genericCall value.
                Object retValBytes[] = stub.genericCall(82, paramsBytes);
                return SerializationUtils.deserializeReturn(retValBytes);
              }
              return stub.getICMCaseType(connection, solutionName, caseTypeName);
            }
  
          }));
        } else {
          ClientServices stub = getStub();
          if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local()) {
            Object[] paramObjects = { connection, solutionName, caseTypeName  };
            Object[] paramsBytes = null;
            try {
              paramsBytes = SerializationUtils.serializeParams(paramObjects);
            } catch (Exception ex) {
              return stub.getICMCaseType(connection, solutionName, caseTypeName);
            }
            Object retValBytes[] = stub.genericCall(82, paramsBytes);
            return(ICMCaseType)SerializationUtils.deserializeReturn(retValBytes);
          }
          return stub.getICMCaseType(connection, solutionName, caseTypeName);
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
      	return Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class).importICMCaseType(ict,context);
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
      	return Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class).testECMConnection(hostname,port,contextPath,repositoryName,username,password,callSecure);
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
      	return Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class).getTypeDefinitionFromECM(context,serverName,objectTypeId);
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
      	return Registry.getInstance().getEjbCore("ClientServicesCore",ClientServicesDelegate.class).getTypeDescendantsFromECM(context,serverName,objecTypeId,depth,includePropertyDefinitions);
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

	/**
	 * Delegate method for ClientServicesDelegate.searchECM
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#searchECM
	 */
	@Override
	public SearchResult searchECM(final VersioningContext context, final String serverName, final String query, final boolean searchAllVersions, final int maxItems, final int skipCount) throws BusinessDelegateException, AlraNoException {
		try {

			// Branch order matters. HTTP tunneling is checked first, so it wins even inside the
			// core. The in-core registry is used only when tunneling is off and forceEjbCall is
			// false. The WebSphere check is reached only after both of these have been ruled out.
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "searchECM";
				Object[] paramObjects = {context, serverName, query, searchAllVersions, maxItems, skipCount};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "java.lang.String", "boolean", "int", "int" };
				// Over the tunnel the method is named by string, and its signature by type-name
				// strings. Both must match a ClientServicesDelegate method exactly, including
				// "boolean" and "int" for the primitives. The order of parameterTypes must follow
				// paramObjects.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return (SearchResult) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// When inside the core and not forced onto the EJB path, the registry's
				// ClientServicesCore is called directly, with no stub and no serialization.
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The cast is needed because the PrivilegedExceptionAction is raw, so run()
				// returns Object.
				return (com.alvilin.data.ecm.SearchResult)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup runs under the current
				// subject context.
				ClientServices stub = getStub();

				// Only a remote CORBA stub takes the serialized path. A local stub, or one that is
				// not an ObjectImpl, gets the typed call further down, because parameters need no
				// byte form when nothing crosses a process boundary.
				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, serverName, query, searchAllVersions, maxItems, skipCount };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						// If serialization throws, the catch below falls back to the typed stub
						// call. The generic call is therefore attempted only when every parameter
						// serializes.
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(87, paramsBytes);

					// Deserialize the return value
					return SerializationUtils.deserializeReturn(retValBytes);
				}
	    		// This is the typed fallback for a local stub, run inside the subject context.
	    		return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);

			}});

			} else {
				ClientServices stub = getStub();

				// This is the same remote-stub test as the WebSphere branch, but it runs without
				// the current subject context wrapper. Keep the two bodies in step when changing
				// either one.
				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, serverName, query, searchAllVersions, maxItems, skipCount };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						// Same serialization fallback as the WebSphere branch. A failure here
						// never reaches the outer catch; the typed call is used instead.
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(87, paramsBytes);

					// Deserialize the return value
					com.alvilin.data.ecm.SearchResult retVal = (com.alvilin.data.ecm.SearchResult) SerializationUtils.deserializeReturn(retValBytes);
					// The deserialized value is cast to SearchResult here, so a mismatched reply
					// fails inside the try block and is converted by the outer catch.
					return retVal;

				} else {
		    		// This branch is reached for a local stub or a non-ObjectImpl stub. It calls
		    		// the typed method and never serializes.
		    		return stub.searchECM(context, serverName, query, searchAllVersions, maxItems, skipCount);
				}
			}

		} catch (Exception e) {
			// Every failure from any branch, including tunneling, registry, stub and
			// deserialization errors, leaves this method as a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getSupportedEventTypesForECM
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getSupportedEventTypesForECM
	 */
	@Override
	public Set<EnumEcmEventType> getSupportedEventTypesForECM(final VersioningContext vc, final String ecmServer, final EnumEcmEventClass eventClass) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getSupportedEventTypesForECM";
				Object[] paramObjects = {vc, ecmServer, eventClass};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.lang.String", "com.ibm.bpm.integration.events.ecm.EnumEcmEventClass" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				// The result comes back untyped over the tunnel, so this is an unchecked cast. A
				// wrong element type would surface only when the caller reads the set.
				return (Set) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getSupportedEventTypesForECM(vc, ecmServer, eventClass);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.Set)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the privileged action, for the same reason as in
				// searchECM.
				ClientServices stub = getStub();

				// The genericCall number here differs from searchECM's. Each delegate method
				// passes its own number, and the number must stay paired with that method.
				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { vc, ecmServer, eventClass };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(88, paramsBytes);

					// Deserialize the return value
					return SerializationUtils.deserializeReturn(retValBytes);
				}
	    		return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { vc, ecmServer, eventClass };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(88, paramsBytes);

					// Deserialize the return value
					java.util.Set retVal = (java.util.Set) SerializationUtils.deserializeReturn(retValBytes);
					// The cast to Set happens here rather than at the caller, so a wrong reply
					// type is converted by the outer catch.
					return retVal;

				} else {
		    		return stub.getSupportedEventTypesForECM(vc, ecmServer, eventClass);
				}
			}

		} catch (Exception e) {
			// Every failure path is converted here to a BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.testECMEventSubscription
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#testECMEventSubscription
	 */
	@Override
	public void testECMEventSubscription(final VersioningContext context, final ID<POType.EventSubscription> eventSubscriptionId, final String ecmId) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "testECMEventSubscription";
				Object[] paramObjects = {context, eventSubscriptionId, ecmId};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID", "java.lang.String" };
			    // This method returns nothing, so the tunnel result is discarded and the method
			    // returns immediately.
			    EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).testECMEventSubscription(context, eventSubscriptionId, ecmId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The action must return a value, so each path inside it returns null. The
				// helper's result is not used.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, eventSubscriptionId, ecmId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
	    				// Returns null because the action still needs an Object after the typed
	    				// void call.
	    				return null;
					}

					// Invoke that generic method on the stub
					stub.genericCall(89, paramsBytes);

					// The genericCall result is ignored for this void method. No deserialization
					// step runs, so a remote reply body is never read.
					return null;
				}
	    		stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
	    		return null;

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, eventSubscriptionId, ecmId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
	    				// A plain return is used here because this branch is not inside an action,
	    				// unlike the WebSphere branch above.
	    				return;
					}

					// Invoke that generic method on the stub
					stub.genericCall(89, paramsBytes);

	    			return;

				} else {
		    		stub.testECMEventSubscription(context, eventSubscriptionId, ecmId);
		    		return;
				}
			}

		} catch (Exception e) {
			// Failures from a void call are converted to a BusinessDelegateException here, just as
			// they are for calls that return a value.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.findAllBOSharedStatus
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#findAllBOSharedStatus
	 */
	@Override
	public List<Pair<ID, Boolean>> findAllBOSharedStatus(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "findAllBOSharedStatus";
				Object[] paramObjects = {context};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				// This is an unchecked cast from the tunnel result. The Pair element types are not
				// verified at this point.
				return (List) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).findAllBOSharedStatus(context);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.List)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.findAllBOSharedStatus(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(90, paramsBytes);

					// Deserialize the return value
					return SerializationUtils.deserializeReturn(retValBytes);
				}
	    		return stub.findAllBOSharedStatus(context);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.findAllBOSharedStatus(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(90, paramsBytes);

					// Deserialize the return value
					java.util.List retVal = (java.util.List) SerializationUtils.deserializeReturn(retValBytes);
					// The cast is to a raw List, so the element type is not verified at this
					// point.
					return retVal;

				} else {
		    		return stub.findAllBOSharedStatus(context);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getAssetTypeMetadata
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getAssetTypeMetadata
	 */
	@Override
	public List<LinkAssetDescriptor> getAssetTypeMetadata(final VersioningContext context, final ID assetId) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getAssetTypeMetadata";
				Object[] paramObjects = {context, assetId};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
				// This call shares the method name "getAssetTypeMetadata" with the one-argument
				// overload. Only the parameterTypes array, with two entries here, tells them apart
				// on the tunnel.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return (List) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getAssetTypeMetadata(context, assetId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.List)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(91, paramsBytes);

					// Deserialize the return value
					return SerializationUtils.deserializeReturn(retValBytes);
				}
	    		return stub.getAssetTypeMetadata(context, assetId);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(91, paramsBytes);

					// Deserialize the return value
					java.util.List retVal = (java.util.List) SerializationUtils.deserializeReturn(retValBytes);
					// The cast is to a raw List, so the LinkAssetDescriptor element type is not
					// checked here.
					return retVal;

				} else {
		    		return stub.getAssetTypeMetadata(context, assetId);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getAssetTypeMetadata
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getAssetTypeMetadata
	 */
	@Override
	public List<LinkAssetDescriptor> getAssetTypeMetadata(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getAssetTypeMetadata";
				Object[] paramObjects = {context};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext" };
				// This is the one-argument overload. Its parameterTypes carries a single
				// VersioningContext entry, which separates it from the two-argument form.
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				return (List) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getAssetTypeMetadata(context);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.List)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(92, paramsBytes);

					// Deserialize the return value
					return SerializationUtils.deserializeReturn(retValBytes);
				}
	    		return stub.getAssetTypeMetadata(context);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getAssetTypeMetadata(context);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(92, paramsBytes);

					// Deserialize the return value
					return (java.util.List) SerializationUtils.deserializeReturn(retValBytes);

				} else {
		    		return stub.getAssetTypeMetadata(context);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Delegate method for ClientServicesDelegate.getRelationshipTypes
	 *
	 * @see com.alvilin.client.delegate.ClientServicesDelegate#getRelationshipTypes
	 */
	@Override
	public Map<String, String> getRelationshipTypes(final VersioningContext context, final ID assetId) throws BusinessDelegateException, AlraNoException {
		try {

			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
				String coreMethod = "getRelationshipTypes";
				Object[] paramObjects = {context, assetId};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.ID" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", coreMethod, parameterTypes, paramObjects);
				// The keys and values of the tunneled map are unchecked strings. A mismatch would
				// fail later, when the caller reads an entry.
				return (Map) objVal;

			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class).getRelationshipTypes(context, assetId);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (java.util.Map)

				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() { public java.lang.Object run() throws Exception {

				// The stub is fetched inside the action so that the lookup happens under the
				// current subject.
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getRelationshipTypes(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(93, paramsBytes);

					// Deserialize the return value
					return SerializationUtils.deserializeReturn(retValBytes);
				}
	    		return stub.getRelationshipTypes(context, assetId);

			}});

			} else {
				ClientServices stub = getStub();

				if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local() ) {

					// Input parameter object
					final Object[] paramObjects = new Object[] { context, assetId };
					// Serialize parameters to pass to genericCall
					Object[] paramsBytes;
					try {
						paramsBytes = SerializationUtils.serializeParams(paramObjects);
					}
					catch (Exception e) {
	    				// Serialization did not work - call in-kind
	    				return stub.getRelationshipTypes(context, assetId);
					}

					// Invoke that generic method on the stub
					Object[] retValBytes = stub.genericCall(93, paramsBytes);

					// Deserialize the return value
					java.util.Map retVal = (java.util.Map) SerializationUtils.deserializeReturn(retValBytes);
					// The cast is to a raw Map, so the String key and value types are not checked
					// here.
					return retVal;

				} else {
		    		return stub.getRelationshipTypes(context, assetId);
				}
			}

		} catch (Exception e) {
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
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
