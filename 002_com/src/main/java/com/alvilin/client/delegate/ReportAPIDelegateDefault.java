/*
 * Forwards report calls to a report service and returns Report objects, page content strings and
 * per-user visibility flags. Each public method picks the first route that applies: HTTP tunneling
 * through EJBProxyRestHelper, then a direct call to the in-process "ReportAPICore" when running
 * inside the core, then a WebSphere 6.1 call made under the current subject, and otherwise a plain
 * remote stub. The last two routes share getStub, which resolves the remote home from jndiScope,
 * else providerUrl, else a ServiceLocator. getStub caches the created stub per instance. Every
 * failure reaches the caller as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.ejb.api.ReportAPIHome;
import com.alvilin.server.ejb.api.ReportAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * DelegateDefault class implementation
 */
public class ReportAPIDelegateDefault implements ReportAPIDelegate{
    private static final Logger logger = Logger.getLogger(ReportAPIDelegateDefault.class.getName());
    private String providerUrl;
    private ServiceLocator locator;
    /**
     * When true, the in-core shortcut is skipped even inside the core, so calls always go through
     * tunneling or a remote stub.
     */
    private boolean forceEjbCall;
    private String jndiScope;
    /**
     * Holds the jndiScope string, providerUrl string or locator that produced cachedStub, and is
     * compared with ==. Constructors are the only place these sources are set, so after one
     * successful lookup every later getStub call returns the cached stub.
     */
    private Object cacheContext;
    private ReportAPIInterface cachedStub;

    /**
     * With no fields set, getStub falls back to ServiceLocator.getDefaultInstance().
     */
    public ReportAPIDelegateDefault() {
    }

    public ReportAPIDelegateDefault(String providerUrl) {
	this.providerUrl = providerUrl;
    }


    public ReportAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
	this.providerUrl = providerUrl;
	this.jndiScope = jndiScope;
	this.forceEjbCall = forceEjbCall;
    }

    /**
     * Only this constructor and the one below set locator. With the other constructors it stays
     * null, and that null is what the tunneling and WebSphere helpers receive.
     */
    public ReportAPIDelegateDefault(ServiceLocator locator) {
	this.locator = locator;
    }

    public ReportAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
	this.providerUrl = providerUrl;
	this.forceEjbCall = forceEjbCall;
    }

    public ReportAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
	this.locator = locator;
	this.forceEjbCall = forceEjbCall;
    }


    /**
     * Get bean stub from locator
     */
    protected synchronized ReportAPIInterface getStub() throws ServiceLocatorException {
        // Synchronized so two threads cannot both create a stub and overwrite each other's
        // cachedStub and cacheContext. A jndiScope, when present, takes precedence over
        // providerUrl.
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope ="+jndiScope);
            logger.fine("ProviderURL ="+providerUrl);
		    
	    if (jndiScope != null) {
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = "+jndiScope);
  		// Uses the default context and prefixes the name with the scope. For example, a scope
  		// "a/b" looks up "a/b/ejb/ReportAPI".
  		InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
		String lookupString = jndiScope+"/"+"ejb/ReportAPI";
		
                logger.fine("JNDI lookupString Value ="+lookupString);
		// cacheContext is set only after narrow and create() succeed, so a failed lookup is
		// retried on the next call rather than returning a null stub.
		cachedStub = ((ReportAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ReportAPIHome.class)).create();

                // cache it
                cacheContext = jndiScope;
                return cachedStub;
	    }

	    else if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = "+providerUrl);
		// Only PROVIDER_URL is set. Any other JNDI settings come from the environment defaults.
		Hashtable jndiProps = new Hashtable();
		jndiProps.put(Context.PROVIDER_URL, providerUrl);
		InitialContext ctx = new InitialContext(jndiProps);

                logger.fine("Initial Context Created with jndi property Map created.");
 		String lookupString = "ejb/ReportAPI";
		
                logger.fine("JNDI lookupString Value ="+lookupString);
		
		cachedStub =  ((ReportAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ReportAPIHome.class)).create();
                // cache it
                cacheContext = providerUrl;
                return cachedStub;
	    }
	    
            // This local variable shadows the field, so a null field selects the default locator
            // without changing the field itself.
            ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
	    
            if (locator == this.cacheContext) {
                return cachedStub;
            }

	    
            // The narrowed home passes through locator.proxyEJBHome before create() is called on
            // the result.
            this.cachedStub = locator.proxyEJBHome((ReportAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/ReportAPI"), ReportAPIHome.class)).create();

            // cache it
            this.cacheContext = locator;
            return cachedStub;
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    
	/**
	 * parameterTypes holds fully qualified class names in the same order as paramObjects, so both
	 * arrays must change together with the method signature.
	 */
	public Report getReport(final ID<POType.Report> id,final VersioningContext portalVersioningContext) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {id,portalVersioningContext};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.versioning.VersioningContext" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ReportAPIDelegate", "getReport", parameterTypes, paramObjects);
				return (Report) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    		return Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class).getReport(id,portalVersioningContext);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (Report) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ReportAPIInterface stub = getStub();
						return stub.getReport(id,portalVersioningContext);
					}
				});			
			} else {
				// This is the fallback when no other route applies: a direct call on the cached or
				// newly looked-up stub.
				ReportAPIInterface stub = getStub();
				return stub.getReport(id,portalVersioningContext);

			}
		} catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}
	/**
	 * Routing is the same as in getReport. The four arguments, including the HttpRequestModel, are
	 * forwarded unchanged.
	 */
	public String getReportContent(final ID<POType.Report> id,final ID<POType.ReportPage> pageId,final HttpRequestModel request,final VersioningContext versioningContext) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {id,pageId,request,versioningContext};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "com.alvilin.data.HttpRequestModel", "com.alvilin.client.persistence.common.versioning.VersioningContext" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ReportAPIDelegate", "getReportContent", parameterTypes, paramObjects);
				return (String) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    		return Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class).getReportContent(id,pageId,request,versioningContext);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ReportAPIInterface stub = getStub();
						return stub.getReportContent(id,pageId,request,versioningContext);
					}
				});			
			} else {
				ReportAPIInterface stub = getStub();
				return stub.getReportContent(id,pageId,request,versioningContext);

			}
		} catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}
	public boolean isReportExposedToCurrentUser(final VersioningContext versioningContext,final Reference<POType.Report> reportRef) throws BusinessDelegateException, AlraNoException {
		try {
			if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
				Object[] paramObjects = {versioningContext,reportRef};
				String[] parameterTypes = { "com.alvilin.client.persistence.common.versioning.VersioningContext", "com.alvilin.client.persistence.common.Reference" };
				Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ReportAPIDelegate", "isReportExposedToCurrentUser", parameterTypes, paramObjects);
				// Unboxing a null tunneled result throws NullPointerException, which the catch
				// below converts like any other exception.
				return (Boolean) objVal;
			} else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
		    		return Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class).isReportExposedToCurrentUser(versioningContext,reportRef);
			} else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ReportAPIInterface stub = getStub();
						return stub.isReportExposedToCurrentUser(versioningContext,reportRef);
					}
				});			
				// The Boolean is unboxed here, inside the try, so a null result is also converted
				// by the catch.
				return objValue;
			} else {
				ReportAPIInterface stub = getStub();
				return stub.isReportExposedToCurrentUser(versioningContext,reportRef);

			}
		} catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
	}
	
}
