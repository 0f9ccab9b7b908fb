/*
 * Implements the BPDDocumentAPIDelegate operations for creating, versioning, deleting and reading
 * BpdDocument records. Each call picks one of three routes: an HTTP tunnel through
 * EJBProxyRestHelper, a direct call to the in-process core looked up from Registry, or a remote
 * EJB stub. The stub comes from the synchronized getStub, which resolves BPDDocumentAPIHome by
 * JNDI scope, then provider URL, then ServiceLocator, and caches one stub together with the value
 * it was built from. On the WEBSPHERE61 platform the stub call runs inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. Every exception leaving a route is
 * converted by BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;
import com.alvilin.server.ejb.api.BPDDocumentAPIHome;
import com.alvilin.server.ejb.api.BPDDocumentAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BPDDocumentAPIDelegateDefault implements BPDDocumentAPIDelegate {

	private static final Logger logger = Logger.getLogger(BPDDocumentAPIDelegateDefault.class.getName());

	/**
	 * When this is non-null and jndiScope is null, getStub builds a fresh InitialContext whose
	 * PROVIDER_URL is this value.
	 */
	private String providerUrl;
	/**
	 * getStub uses this only when both jndiScope and providerUrl are null, and uses
	 * ServiceLocator.getDefaultInstance() in its place when it is null; it is also passed as-is to
	 * the tunneling and WEBSPHERE61 helpers.
	 */
	private ServiceLocator locator;
	/**
	 * When true, calls go to the remote stub even inside the core; it does not override HTTP
	 * tunneling, which every method checks first.
	 */
	private boolean forceEjbCall;

	/**
	 * Takes precedence over providerUrl and locator in getStub; the lookup name becomes this value
	 * followed by /ejb/BPDDocumentAPI.
	 */
	private String jndiScope;
	/**
	 * Holds the jndiScope, providerUrl or ServiceLocator object that cachedStub was built from;
	 * getStub compares it with ==, so a stub is reused only for the very same object.
	 */
	private Object cacheContext;
	/**
	 * Meaningful only together with cacheContext; both are written only inside the synchronized
	 * getStub, so a caller never sees one updated without the other.
	 */
	private BPDDocumentAPIInterface cachedStub;

	/**
	 * Leaves every field null or false, so getStub falls back to the default ServiceLocator and
	 * in-core calls go to Registry.
	 */
	public BPDDocumentAPIDelegateDefault() {

	}

	public BPDDocumentAPIDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	/**
	 * A non-null jndiScope makes getStub ignore providerUrl, because the scope branch is checked
	 * first.
	 */
	public BPDDocumentAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	public BPDDocumentAPIDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	public BPDDocumentAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	public BPDDocumentAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Returns the EJB API interface (remote interface) Stub.
	 *
	 * This method implements caching for the returned stub (EJB interface). The algorithm is the
	 * following:
	 *
	 * (i) if the jndiScope has been set, cache the stub in the "cachedStub" field, together with the jndiScope in the "cacheContext" field.
	 * (ii) otherwise, if the providerURL has been set, cache the stub in the "cachedStub" field, together with the providerURL in the "cacheContext" field.
	 * (iii) otherwise, use the locator (or the default locator), cache the stub in the "cachedStub" field, together with the locator in the "cacheContext" field.
	 *
	 * The cacheContext checks avoid creating the stub again while the respective environment
	 * (JNDI scope, providerURL, locator) stays the same, and re-cache when it changes.
	 *
	 * @return the EJB API Interface stub for BPDDocumentAPI.
	 */
	protected synchronized BPDDocumentAPIInterface getStub() throws ServiceLocatorException
    {
    	try
    	{
    		logger.entering(this.getClass().getName(), "getStub()");
    		logger.fine("JNDIScope ="+jndiScope);
    		logger.fine("ProviderURL ="+providerUrl);
    		// if we have the jndiScope property set, read the stub from JNDI:
		    if (jndiScope != null) {

		        // check cache:
		        if (jndiScope == cacheContext) {
		            // cacheContext can equal jndiScope only after an earlier successful create on
		            // this branch, because it is assigned after create.
		            return cachedStub;
		        }
		        logger.fine("JNDI Scope Found, value = "+jndiScope);
		        // No environment is passed, so the context uses the default JNDI settings of the
		        // running process; jndiScope only prefixes the name.
		        InitialContext ctx = new InitialContext();
		        logger.fine("Default Initial Context Created");
		        // Example: a jndiScope of "scopeA" gives the lookup name
		        // scopeA/ejb/BPDDocumentAPI.
		        String lookupString = jndiScope + "/" + "ejb/BPDDocumentAPI";
		        logger.fine("JNDI lookupString Value ="+lookupString);
		        // narrow converts the looked-up remote reference to BPDDocumentAPIHome, and
		        // create() then obtains the remote interface from that home.
		        cachedStub = ((BPDDocumentAPIHome)PortableRemoteObject.narrow(
		                ctx.lookup(lookupString), BPDDocumentAPIHome.class))
		                .create();
		        // Set only after create returns, so a failed lookup or create leaves the old pair
		        // in place and the next call tries again in full.
		        cacheContext = jndiScope;
		        return cachedStub;
		    }

    		// lookup by provider URL:
	    	if (providerUrl!=null)
	    	{
	    		// This is the same reference check as the scope branch; the String stored in
	    		// cacheContext is the one held in providerUrl, so repeated calls hit the cache.
	    		if (this.providerUrl == cacheContext) {
		            return cachedStub;
		        }
		        logger.fine("Provider URL Found, value = "+providerUrl);
		        // PROVIDER_URL is the only environment entry set; the name ejb/BPDDocumentAPI is
		        // then resolved through that provider.
		        Hashtable<String,String> jndiProps =new Hashtable<String,String>();
				jndiProps.put(javax.naming.Context.PROVIDER_URL, providerUrl);
		        InitialContext ctx = new InitialContext(jndiProps);
		        logger.fine("Initial Context Created with jndi property Map created.");
		        logger.fine("JNDI lookupString Value =" + "ejb/BPDDocumentAPI");
		        cachedStub = ((BPDDocumentAPIHome)PortableRemoteObject.narrow(
		                ctx.lookup("ejb/BPDDocumentAPI"), BPDDocumentAPIHome.class))
		                .create();
		        cacheContext = providerUrl;
		        return cachedStub;
	    	}

	    	// if neither the jndiScope nor the providerURL has been set, fall back to the locator environment:
	    	// check for caching:
	    	ServiceLocator theLocator = (this.locator==null)?ServiceLocator.getDefaultInstance():this.locator;
	    	// If getDefaultInstance returns the same object on each call, the cache is reused; a
	    	// different object makes this branch look up and create again.
	    	if (theLocator==cacheContext)
	    		return cachedStub;

	    	// The narrowed home is passed through the locator's proxyEJBHome before create, unlike
	    	// the other two branches, which call create on the home directly.
	    	cachedStub= theLocator.proxyEJBHome(
	                (BPDDocumentAPIHome) PortableRemoteObject.narrow(theLocator.lookup("ejb/BPDDocumentAPI"),
	                        BPDDocumentAPIHome.class)
	        ).create();
	    	cacheContext = theLocator;
	    	return cachedStub;

    	}
    	catch (NamingException e)
    	{
    		// Each of the three checked failures becomes a ServiceLocatorException, the only
    		// checked exception getStub declares, after its message is logged at fine level.
    		logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
    		throw new ServiceLocatorException(e);
    	}
    	catch (CreateException e)
    	{
    		logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
    		throw new ServiceLocatorException(e);
    	}
    	catch (RemoteException e)
    	{
    		logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
    		throw new ServiceLocatorException(e);
    	}
		finally
		{
			// Every branch returns from inside the try, so this exiting log runs for cached stubs,
			// fresh stubs and failures alike.
			logger.exiting(this.getClass().getName(), "getStub()");
		}
    }

	//interface method
	public void createDocument(final BpdDocument document) throws BusinessDelegateException, AlraNoException
	{
		// Routes are tried in a fixed order: tunneling, then the in-core Registry call, then the
		// remote stub; every delegate method below repeats the same order.
		try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = {document };
                // paramObjects and parameterTypes are parallel arrays with one entry per argument,
                // sent with the delegate interface name and the method name.
                String[] parameterTypes = {"com.alvilin.data.BpdDocument" };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDDocumentAPIDelegate", "createDocument", parameterTypes, paramObjects);
            }
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// The core implementation is fetched as a BPDDocumentAPIDelegate from Registry
				// under the name BPDDocumentAPICore, so this route bypasses getStub and its cache.
				Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class).createDocument(document);

			} else {
				// The platform is resolved on each call; only WEBSPHERE61 gets the subject-wrapped
				// path, and every other platform calls the stub directly.
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// run performs both getStub and the remote call, so any lookup and create in
					// getStub also happen under the current subject context; document is final so
					// the anonymous class can read it.
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
    				{
    					public Object run() throws Exception
    					{
    						BPDDocumentAPIInterface stub = getStub();
    						stub.createDocument(document);
    						return null;
    					}
    				});

				}
				else
				{
					BPDDocumentAPIInterface stub = getStub();
					stub.createDocument(document);
				}

			}
        }
        catch (Exception e)
        {
            // catch(Exception) also catches AlraNoException and unchecked exceptions from any
            // route, including the tunnel and Registry, and throws whatever
            // asBusinessDelegateException returns for each.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

	//interface method
	public void deleteDocumentById(final long docId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // docId is autoboxed to a Long, so the primitive type name long is given
                // separately in parameterTypes.
                Object[] paramObjects = {docId };
                String[] parameterTypes = {"long" };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDDocumentAPIDelegate", "deleteDocumentById", parameterTypes, paramObjects);
            }
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class).deleteDocumentById(docId);

			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
    				{
    					public Object run() throws Exception
    					{
    						BPDDocumentAPIInterface stub = getStub();
    						stub.deleteDocumentById(docId);
    						return null;
    					}
    				});

				}
				else
				{
					BPDDocumentAPIInterface stub = getStub();
					stub.deleteDocumentById(docId);
				}

			}
		}
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

	}

	//interface method
	public void createDocumentVersion(final BpdDocument document) throws BusinessDelegateException, AlraNoException
	{
		try
        {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = {document };
                String[] parameterTypes = {"com.alvilin.data.BpdDocument" };

                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDDocumentAPIDelegate", "createDocumentVersion", parameterTypes, paramObjects);
            }
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class).createDocumentVersion(document);

			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
    				{
    					public Object run() throws Exception
    					{
    						BPDDocumentAPIInterface stub = getStub();
    						stub.createDocumentVersion(document);
    						return null;
    					}
    				});

				}
				else
				{
					BPDDocumentAPIInterface stub = getStub();
					stub.createDocumentVersion(document);
				}

			}
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

	}

	//interface method
	public BpdDocument getDocumentById(final long docId)  throws BusinessDelegateException, AlraNoException
	{
		try
    	{
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = {docId };
                String[] parameterTypes = {"long" };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDDocumentAPIDelegate", "getDocumentById", parameterTypes, paramObjects);
                // callEJB returns Object, and a wrong result type fails this cast with a
                // ClassCastException, which the catch below converts like any other failure; a
                // null result passes the cast as null.
                return (BpdDocument) objVal;
            }
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
	            return Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class).getDocumentById(docId);

			}
    		else
	   	   	{
	   	   	    if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
	   	   	    {
					// doAsCurrentSubjectContextSensitive hands back the action's result as Object,
					// hence the cast.
					return (BpdDocument)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
						    BPDDocumentAPIInterface stub = getStub();
						    return stub.getDocumentById(docId);
						}
					});
   	   	    	}
   	   	    	else
   	   	    	{
   	   	    	    BPDDocumentAPIInterface stub = getStub();
   	   	    	    return stub.getDocumentById(docId);
   	   	    	}

			}
    	}
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}

	//interface method
	public BpdDocument[] getDocumentsByBPDId(final long bpdId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                Object[] paramObjects = {bpdId };
                String[] parameterTypes = {"long" };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDDocumentAPIDelegate", "getDocumentsByBPDId", parameterTypes, paramObjects);
                // This follows the same cast pattern as getDocumentById, here to the array type
                // BpdDocument[].
                return  (BpdDocument[]) objVal;
            }
			else if (TWEnvironment.isInsideCore() && !forceEjbCall)
			{
				return Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class).getDocumentsByBPDId(bpdId);
			}
			else
			{
                if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
                {
                    return (BpdDocument[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
                    {
                        public Object run() throws Exception
                        {
                            BPDDocumentAPIInterface stub = getStub();
                            return stub.getDocumentsByBPDId(bpdId);
                        }
                    });
                }
                else
                {
                    BPDDocumentAPIInterface stub = getStub();
                    return stub.getDocumentsByBPDId(bpdId);
                }
			}
		}
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

	//interface method
	public BpdDocument[] getDocumentVersionsByBPDId(final long parentId) throws BusinessDelegateException, AlraNoException
	{
		try
		{
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
            {
                // parentId is sent under the method name getDocumentVersionsByBPDId with type name
                // long, matching this method's single primitive parameter.
                Object[] paramObjects = {parentId };
                String[] parameterTypes = {"long" };

                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDDocumentAPIDelegate", "getDocumentVersionsByBPDId", parameterTypes, paramObjects);
                return (BpdDocument[]) objVal;
            }
			else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class).getDocumentVersionsByBPDId(parentId);
			} else {
				if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (BpdDocument[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							BPDDocumentAPIInterface stub = getStub();
							return stub.getDocumentVersionsByBPDId(parentId);
						}
					});
				}
				else
				{
					BPDDocumentAPIInterface stub = getStub();
					return stub.getDocumentVersionsByBPDId(parentId);
				}
			}
		}
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}
}
