/*
 * Implements the BPD API delegate by sending each call down one of three paths. When the proxy
 * factory reports HTTP tunneling, the call goes through EJBProxyRestHelper. When running inside
 * the core with no forced EJB call, it goes to the in-process "BPDAPICore" object from the
 * Registry. Otherwise it goes to a remote EJB stub. getStub looks up the BPDAPI home through a
 * JNDI scope, a provider URL or a ServiceLocator, in that order of preference, and caches one stub
 * per instance. On WebSphere 6.1 the stub call runs inside WebsphereDelegateHelper, and every
 * exception on any path is rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.server.ejb.api.BPDAPIHome;
import com.alvilin.server.ejb.api.BPDAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BPDAPIDelegateDefault implements BPDAPIDelegate
{
   private static final Logger logger = Logger.getLogger(BPDAPIDelegateDefault.class.getName());

   /**
    * Set only by the URL constructors. It becomes PROVIDER_URL for a fresh InitialContext when no
    * JNDI scope is set.
    */
   private String providerUrl;
   /**
    * Null unless a ServiceLocator constructor was used. getStub then falls back to
    * ServiceLocator.getDefaultInstance(), while the tunneling and WebSphere paths receive the
    * field as it is.
    */
   private ServiceLocator locator;
   /**
    * Defaults to false. When true it skips the in-core Registry call, so the remote stub is used
    * even inside the core; it has no effect on the tunneling path, which is checked first.
    */
   private boolean forceEjbCall;
   /**
    * Prefix for a lookup in the default InitialContext and takes precedence over providerUrl; for
    * example, scope "cellA" gives the name "cellA/ejb/BPDAPI".
    */
   private String jndiScope;

   /**
    * Holds whichever scope string, URL string or ServiceLocator produced cachedStub. getStub
    * compares it by reference (==), so the cache hits only when that very object is supplied
    * again.
    */
   private Object cacheContext;
   private BPDAPIInterface cachedStub;

   /**
    * Leaves every field unset, so getStub resolves through the default ServiceLocator and
    * forceEjbCall stays false.
    */
   public BPDAPIDelegateDefault()
   {

   }

   public BPDAPIDelegateDefault(String providerURL)
   {
      this.providerUrl = providerURL;
   }

   public BPDAPIDelegateDefault(String providerURL, String scope, boolean forceEjbCall)
   {
      this.providerUrl = providerURL;
      this.jndiScope = scope;
      this.forceEjbCall = forceEjbCall;
   }

   public BPDAPIDelegateDefault(ServiceLocator locator)
   {
      this.locator = locator;
   }

   public BPDAPIDelegateDefault(String providerURL, boolean forceEjbCall)
   {
      this.providerUrl = providerURL;
      this.forceEjbCall = forceEjbCall;
   }

   public BPDAPIDelegateDefault(ServiceLocator aServiceLocator, boolean forceEjbCall)
   {
      this.locator = aServiceLocator;
      this.forceEjbCall = forceEjbCall;
   }

   /**
    * Synchronized so that checking cacheContext and writing cachedStub and cacheContext happen as
    * one step, and the pair never refers to different contexts.
    */
   protected synchronized BPDAPIInterface getStub() throws ServiceLocatorException
   {
      try
      {
         logger.entering(this.getClass().getName(), "getStub()");

         logger.fine("JNDIScope =" + jndiScope);
         logger.fine("ProviderURL =" + providerUrl);

         // Only the first non-null source is used: jndiScope, then providerUrl, then a
         // ServiceLocator.
         if (jndiScope != null)
         {
            // jndiScope is only assigned in a constructor, so every call after the first
            // successful lookup returns the cached stub.
            if (jndiScope == cacheContext)
               return cachedStub;
            logger.fine("JNDI Scope Found, value = " + jndiScope);

            InitialContext ctx = new InitialContext();
            logger.fine("Default Initial Context Created");

            String lookupString = jndiScope + "/" + "ejb/BPDAPI";
            logger.fine("JNDI lookupString Value =" + lookupString);

            // narrow converts the looked-up object to the home type before create() builds the
            // stub. create can throw CreateException or RemoteException, and both are wrapped
            // below.
            cachedStub = ((BPDAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDAPIHome.class)).create();
            cacheContext = jndiScope;
            return cachedStub;
         }
         else
         if (providerUrl != null)
         {
            if (providerUrl == cacheContext)
               return cachedStub;
            logger.fine("Provider URL Found, value = " + providerUrl);

            Hashtable jndiProps = new Hashtable();
            // Only the provider URL is put into the environment; any other InitialContext settings
            // come from the usual JNDI defaults.
            jndiProps.put(InitialContext.PROVIDER_URL, providerUrl);
            InitialContext ctx = new InitialContext(jndiProps);
            logger.fine("Initial Context Created with jndi property Map created.");

            String lookupString = "ejb/BPDAPI";
            logger.fine("JNDI lookupString Value =" + lookupString);

            cachedStub = ((BPDAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDAPIHome.class)).create();
            cacheContext = providerUrl;
            return cachedStub;
         }
         else
         {
            // With no locator, getDefaultInstance() is called on every pass, so the cache hits
            // only if it returns the same instance each time.
            ServiceLocator l = (locator == null) ? ServiceLocator.getDefaultInstance() : locator;
            if (l == cacheContext)
               return cachedStub;
            // Unlike the two branches above, this branch passes the home through the locator's
            // proxyEJBHome before calling create().
            cachedStub = l.proxyEJBHome((BPDAPIHome) PortableRemoteObject.narrow(
            l.lookup("ejb/BPDAPI"), BPDAPIHome.class)).create();
            cacheContext = l;
            return cachedStub;
         }
      }
      catch (NamingException e)
      {
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         // All three lookup failures become ServiceLocatorException, which the public methods'
         // catch blocks then turn into BusinessDelegateException.
         throw new ServiceLocatorException(e);
      }
      catch (CreateException e)
      {
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      }
      catch (RemoteException e)
      {
         logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
         throw new ServiceLocatorException(e);
      }
      finally
      {
         // Runs on cache hits and on errors too, so the entering and exiting traces stay paired.
         logger.exiting(this.getClass().getName(), "getStub()");
      }

   }

   /**
    * Forwards context, bpdId and guid unchanged to the chosen backend and returns its String
    * result. The parameters are final so the anonymous action below can capture them.
    */
   @Override
   public String getTaskActivityName(final VersioningContext context,
                                     final ID<POType.BPD> bpdId,
                                     final String guid) throws BusinessDelegateException, AlraNoException
   {

      try
      {

         // Tunneling is checked first, so when it is on, neither forceEjbCall nor the in-core
         // check matters.
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {

            Object[] paramObjects = new Object[]
            {
               (Object) context,
               (Object) bpdId,
               (Object) guid

            };

            // The method is named by string here, so these type names must match the declared
            // parameter types of the BPDAPIDelegate method, in the same order as paramObjects.
            String[] parameterTypes = new
               String[]
            {
               "com.alvilin.client.persistence.common.versioning.VersioningContext",
               "com.alvilin.client.persistence.common.ID",
               "java.lang.String"
            };

            // The locator field is passed as it is, so it is null for instances built from a URL
            // or a scope.
            Object objVal = EJBProxyRestHelper.callEJB(locator,
               "com.alvilin.client.delegate.BPDAPIDelegate", "getTaskActivityName",
               parameterTypes, paramObjects);

            // The reply arrives as Object. A non-String reply fails this cast with
            // ClassCastException, which the catch below wraps.
            return (String) objVal;

         }

         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            return Registry.getInstance().
               getEjbCore("BPDAPICore", BPDAPIDelegate.class).getTaskActivityName(context, bpdId, guid);

         else
         {

            // valueOfFromProperty() is read on every call, so the platform is decided per call
            // rather than once per instance.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {

               // The stub is fetched and called inside the privileged action, so both the lookup
               // and the invocation run through the helper with the locator.
               return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     BPDAPIInterface stub = getStub();
                     return stub.getTaskActivityName(context, bpdId, guid);
                  }
               });

            }
            else
            {

               // Other platforms fetch and call the stub directly, without the WebSphere helper.
               BPDAPIInterface stub = getStub();
               return stub.getTaskActivityName(context, bpdId, guid);

            }

         }

      }

      catch (Exception e)
      {
         // Catches every Exception, including ServiceLocatorException from getStub and
         // ClassCastException from the casts, and throws what asBusinessDelegateException returns.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }

   }

   /**
    * Uses the same three-way dispatch as getTaskActivityName, but sends a whole map of guid to
    * resolved BPD id and gets one HashMap back in a single call.
    */
   @Override
   public HashMap<String, String> getTaskActivityNames(final HashMap<String, ResolvedID<POType.BPD>> guidBpdIdMap) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {

            Object[] paramObjects = new Object[]
            {
               (Object) guidBpdIdMap

            };

            // Names the erased runtime type java.util.HashMap; generic element types are not part
            // of the lookup.
            String[] parameterTypes = new
               String[]
            {
               "java.util.HashMap"
            };

            Object objVal = EJBProxyRestHelper.callEJB(locator,
               "com.alvilin.client.delegate.BPDAPIDelegate", "getTaskActivityNames",
               parameterTypes, paramObjects);

            // Unchecked cast: the entries of the returned map are not type-checked here, so a
            // wrong element type shows up only when a caller reads an entry.
            return (HashMap<String, String>) objVal;

         }

         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            return Registry.getInstance().
               getEjbCore("BPDAPICore", BPDAPIDelegate.class).getTaskActivityNames(guidBpdIdMap);

         else
         {

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {

               return (HashMap<String, String>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     BPDAPIInterface stub = getStub();
                     return stub.getTaskActivityNames(guidBpdIdMap);
                  }
               });

            }
            else
            {
               BPDAPIInterface stub = getStub();
               return stub.getTaskActivityNames(guidBpdIdMap);
            }
         }
      }

      catch (Exception e)
      {
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }

   /**
    * Returns a collection of BusinessData.  This method accepts a collection of resolved BPD ids
    *
    * @param bpdIds
    * @return a collection of BusinessData
    */
   @Override
   public Collection<BusinessData> getBusinessData(final Collection<ResolvedID<POType.BPD>> bpdIds) throws BusinessDelegateException, AlraNoException
   {
      try
      {
         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {

            Object[] paramObjects = new Object[]
            {
               (Object) bpdIds

            };

            // "java.util.Collection" is what tells this overload apart from
            // getBusinessData(VersioningContext, ID) when the remote method is resolved by name.
            String[] parameterTypes = new
               String[]
            {
               "java.util.Collection"
            };

            Object objVal = EJBProxyRestHelper.callEJB(locator,
               "com.alvilin.client.delegate.BPDAPIDelegate", "getBusinessData",
               parameterTypes, paramObjects);

            return (Collection<BusinessData>) objVal;

         }

         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            return Registry.getInstance().
               getEjbCore("BPDAPICore", BPDAPIDelegate.class).getBusinessData(bpdIds);

         else
         {

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
               return (Collection<BusinessData> ) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     BPDAPIInterface stub = getStub();
                     return stub.getBusinessData(bpdIds);
                  }
               });

            }
            else
            {
               BPDAPIInterface stub = getStub();
               return stub.getBusinessData(bpdIds);
            }

         }

      }
      catch (Exception e)
      {
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }


   }

   /**
    * Single-BPD overload of the collection method above. Its two-entry parameterTypes array
    * selects it over the Collection variant on the tunnel.
    */
   @Override
   public BusinessData getBusinessData(final VersioningContext context, final ID<POType.BPD> bpdId) throws BusinessDelegateException, AlraNoException
   {

      try
      {

         if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
         {

            Object[] paramObjects = new Object[]
            {
               (Object) context,
               (Object) bpdId

            };

            String[] parameterTypes = new
               String[]
            {
               "com.alvilin.client.persistence.common.versioning.VersioningContext",
               "com.alvilin.client.persistence.common.ID"

            };

            Object objVal = EJBProxyRestHelper.callEJB(locator,
               "com.alvilin.client.delegate.BPDAPIDelegate", "getBusinessData",
               parameterTypes, paramObjects);

            return (BusinessData) objVal;

         }

         else if (TWEnvironment.isInsideCore() && !forceEjbCall)
            return Registry.getInstance().
               getEjbCore("BPDAPICore", BPDAPIDelegate.class).getBusinessData(context, bpdId);

         else
         {
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()) )
            {
               return (BusinessData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
               {
                  public Object run() throws Exception
                  {
                     BPDAPIInterface stub = getStub();
                     return stub.getBusinessData(context, bpdId);
                  }
               });
            }
            else
            {
               BPDAPIInterface stub = getStub();
               return stub.getBusinessData(context, bpdId);
            }

         }

      }
      catch (Exception e)
      {
         // Same wrapping as the other methods: any failure from the tunnel, the core call, the
         // stub lookup or the cast reaches the caller as a BusinessDelegateException.
         throw BusinessDelegateException.asBusinessDelegateException(e);
      }
   }
}
