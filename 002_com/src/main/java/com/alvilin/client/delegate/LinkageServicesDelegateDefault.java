/*
 * Answers access and existence queries about linkages, projects and assets by forwarding each call
 * to one of three back ends chosen at call time. It makes an HTTP-tunneled EJB call when the proxy
 * factory enables tunneling. It calls an in-process core object from the Registry when running
 * inside core and forceEjbCall is false. Otherwise it calls a remote session bean stub from
 * getStub, which looks up the home from a JNDI scope, a provider URL or a ServiceLocator, in that
 * order of precedence, and caches it. On the WebSphere 6.1 platform the remote call runs inside a
 * subject-aware privileged action.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.linkage.LinkageServices;
import com.alvilin.server.ejb.linkage.LinkageServicesHome;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * LinkageServicesDelegate business delegate implementation.
 */
public class LinkageServicesDelegateDefault implements LinkageServicesDelegate {

    private static final Logger logger = Logger.getLogger(LinkageServicesDelegateDefault.class.getName());

    /**
     * Provider URL for a new InitialContext; getStub consults it only when jndiScope is null.
     */
    private String providerUrl;

    /**
     * Lookup source used when both jndiScope and providerUrl are null; when this is null too,
     * getStub falls back to ServiceLocator.getDefaultInstance(). Every query method also passes it
     * as-is, possibly null, to the tunneling and WebSphere helpers.
     */
    private ServiceLocator locator;
    
    /**
     * When true, the in-process core shortcut is skipped even inside core, so calls go to the
     * remote bean.
     */
    private boolean forceEjbCall;
    
    /**
     * Prefix joined with a slash to ejb/LinkageServices for a lookup in a default InitialContext;
     * when non-null it takes precedence over providerUrl and locator.
     */
    private String jndiScope;

    /**
     * The source object (scope string, URL string or locator) that cachedStub was created from;
     * getStub compares it by reference, not equals, so a cache hit needs the very same object.
     */
    private Object cacheContext;

    /**
     * Remote stub reused while cacheContext still matches the current source; only read and
     * written inside the synchronized getStub.
     */
    private LinkageServices cachedStub;

    /**
     * With every field null or false, getStub uses the default ServiceLocator and the in-core
     * shortcut is allowed.
     */
    public LinkageServicesDelegateDefault() {
    }

    /**
     * The force flag stays false, so inside core the in-process shortcut is used.
     */
    public LinkageServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }
    
    /**
     * When jndiScope is non-null, getStub never uses the URL.
     */
    public LinkageServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * The locator is used by getStub only because jndiScope and providerUrl stay null.
     */
    public LinkageServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }
    
    public LinkageServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }
    
    public LinkageServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns the stub for this session bean, cached per lookup source.
     */
    protected synchronized LinkageServices getStub() throws ServiceLocatorException {
        // NamingException from the lookup, CreateException from create() and RemoteException are
        // each wrapped in ServiceLocatorException; the finally block logs the exit on both success
        // and failure.
        try {
            logger.entering(getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                // Cache hit: the scope field is set only by a constructor, so after the first
                // successful create this returns the same stub on every later call.
                if (jndiScope == cacheContext)
                    return cachedStub;
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // Uses the environment's default JNDI settings; providerUrl plays no part on this
                // path.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For a scope of cellA the lookup name becomes cellA/ejb/LinkageServices.
                final String lookupString = new StringBuilder().append(jndiScope).append("/")
                        .append("ejb/LinkageServices").toString();
                logger.fine("JNDI lookupString Value =" + lookupString);

                // Narrows the looked-up object to LinkageServicesHome, then create() makes a new
                // session bean stub; a failed narrow throws ClassCastException, which is not
                // caught here and reaches the query method's catch block.
                cachedStub = ((LinkageServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
                        LinkageServicesHome.class)).create();
                // cacheContext is set only after create() succeeds, so a failed attempt leaves the
                // old cache in place and the next call retries the lookup.
                cacheContext = jndiScope;
                return cachedStub;
            } else if (providerUrl != null) {
                // Same reference check as the scope branch, against the providerUrl string.
                if (providerUrl == cacheContext)
                    return cachedStub;
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only PROVIDER_URL is set; every other JNDI property comes from defaults.
                Hashtable<String, String> jndiProps = new Hashtable<String, String>();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // No scope prefix on this path: the plain name is looked up at the provider.
                final String lookupString = "ejb/LinkageServices";
                logger.fine("JNDI lookupString Value =" + lookupString);
                cachedStub = ((LinkageServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString),
                        LinkageServicesHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            } else {
                // If getDefaultInstance() hands back the same object on each call, later calls hit
                // the cache below; if it returns a different object, a new stub is created.
                final ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                if (locator == cacheContext)
                    return cachedStub;
                // Unlike the two JNDI branches, the home passes through locator.proxyEJBHome
                // before create().
                cachedStub = locator.proxyEJBHome((LinkageServicesHome) PortableRemoteObject
                        .narrow(locator.lookup("ejb/LinkageServices"), LinkageServicesHome.class)).create();
                cacheContext = locator;
                return cachedStub;
            }
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (java.rmi.RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(getClass().getName(), "getStub()");
        }
    }

    /**
     * Returns true if the user has the specified access to the object identified by linkageId.
     */
    public boolean hasAccess(final VersioningContext vc, final ID<POType.User> userId, final ID linkageId, final TWPermission permission) throws com.alvilin.client.delegate.BusinessDelegateException,
            com.alvilin.core.AlraNoException {
        // Any Exception from the three paths, including ServiceLocatorException from getStub and a
        // failed cast of the result, is handed to asBusinessDelegateException and what it returns
        // is thrown.
        try {
            // Tunneling is checked first, so when it is on, neither the in-core shortcut nor
            // forceEjbCall is consulted.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	// Argument order must match parameterTypes below and the remote method's parameter
            	// order.
            	final Object[] paramObjects = {vc,
                        userId,
                        linkageId,
                        permission};

              // Declared parameter types given as class names, sent with the method name to select
              // the method; both IDs are named by the class ID alone, without the generic type.
              String[] parameterTypes = new String[] { 
            		    "com.alvilin.client.persistence.common.versioning.VersioningContext", 
            				  "com.alvilin.client.persistence.common.ID", 
            				  "com.alvilin.client.persistence.common.ID", 
            				  "com.alvilin.server.ejb.security.TWPermission"
    			  };

              // The tunneled result is cast to Boolean; a null result throws on unboxing and is
              // wrapped by the catch.
              Object objVal = EJBProxyRestHelper
			      	.callEJB(this.locator, "com.alvilin.client.delegate.LinkageServicesDelegate", "hasAccess", parameterTypes, paramObjects);
              return ((Boolean) objVal).booleanValue();
            } else {
                // Inside core, and unless forced, the registered core object is called directly
                // with no remote lookup.
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("LinkageServicesCore",
                            LinkageServicesDelegate.class).hasAccess(vc, userId, linkageId, permission);
                } else {
                	// The platform is read from a property on every call, so the choice is never
                	// cached.
                	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                		// getStub runs inside the action, so both the lookup and the remote call
                		// happen under the current subject's context.
                		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                				new PrivilegedExceptionAction() {
                					public Object run() throws Exception {
                						final LinkageServices service = getStub();
                						return service.hasAccess(vc, userId, linkageId, permission);
                					}
                				});
                		return objValue.booleanValue(); 
                	} else {
                		// On other platforms the stub is fetched and called directly on the
                		// caller's thread.
                		final LinkageServices service = getStub();
                		return service.hasAccess(vc, userId, linkageId, permission);
                	}
                    
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns true if the user has read access to the object identified by linkageId.
     */
    public boolean hasReadAccess(final VersioningContext vc, final ID<POType.User> userId, final ID linkageId) throws com.alvilin.client.delegate.BusinessDelegateException,
            com.alvilin.core.AlraNoException {
        // Same three-way routing as hasAccess, without the permission argument.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	final Object[] paramObjects = {vc,
                        userId,
                        linkageId};

              // The trailing comma is legal in a Java array initializer and adds no element, so
              // the array holds three names.
              String[] parameterTypes = new String[] { 
          		    "com.alvilin.client.persistence.common.versioning.VersioningContext", 
          				  "com.alvilin.client.persistence.common.ID", 
          				  "com.alvilin.client.persistence.common.ID",
  			  };
              
              Object objVal = EJBProxyRestHelper
			      	.callEJB(this.locator, "com.alvilin.client.delegate.LinkageServicesDelegate", "hasReadAccess", parameterTypes, paramObjects);
              return ((Boolean) objVal).booleanValue();
            } else {
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("LinkageServicesCore",
                            LinkageServicesDelegate.class).hasReadAccess(vc, userId, linkageId);
                } else {
                	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                				new PrivilegedExceptionAction() {
                					public Object run() throws Exception {
                						final LinkageServices service = getStub();
                						return service.hasReadAccess(vc, userId, linkageId);
                					}
                				});
                		return objValue.booleanValue(); 
                	} else {
                		final LinkageServices service = getStub();
                		return service.hasReadAccess(vc, userId, linkageId);
                	}
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns true if the user has the specified access to the project.
     */
    public boolean hasAccessToProject(final VersioningContext vc, final ID<POType.User> userId, final TWPermission permission) throws com.alvilin.client.delegate.BusinessDelegateException,
            com.alvilin.core.AlraNoException {
        // Same routing as hasAccess, with no linkage ID: the tunnel sends three arguments.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	final Object[] paramObjects = {vc,
                        userId,
                        permission};

              String[] parameterTypes = new String[] { 
            		    "com.alvilin.client.persistence.common.versioning.VersioningContext", 
            				  "com.alvilin.client.persistence.common.ID", 
            				  "com.alvilin.server.ejb.security.TWPermission"
    			  };
              
              Object objVal = EJBProxyRestHelper
			      	.callEJB(this.locator, "com.alvilin.client.delegate.LinkageServicesDelegate", "hasAccessToProject", parameterTypes, paramObjects);
              return ((Boolean) objVal).booleanValue();
            } else {
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("LinkageServicesCore",
                            LinkageServicesDelegate.class).hasAccessToProject(vc, userId, permission);
                } else {
                	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                				new PrivilegedExceptionAction() {
                					public Object run() throws Exception {
                						final LinkageServices service = getStub();
                						return service.hasAccessToProject(vc, userId, permission);
                					}
                				});
                		return objValue.booleanValue(); 
                	} else {
                		final LinkageServices service = getStub();
                		return service.hasAccessToProject(vc, userId, permission);
                	}
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns true if the user has read access to the project.
     */
    public boolean hasReadAccessToProject(final VersioningContext vc, final ID<POType.User> userId) throws com.alvilin.client.delegate.BusinessDelegateException,
            com.alvilin.core.AlraNoException {
        // Same routing; only the versioning context and user ID are sent.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	final Object[] paramObjects = {vc,
                        userId};

              String[] parameterTypes = new String[] { 
          		    "com.alvilin.client.persistence.common.versioning.VersioningContext", 
          				  "com.alvilin.client.persistence.common.ID", 
  			  };
              
              Object objVal = EJBProxyRestHelper
			      	.callEJB(this.locator, "com.alvilin.client.delegate.LinkageServicesDelegate", "hasReadAccessToProject", parameterTypes, paramObjects);
              return ((Boolean) objVal).booleanValue();
            } else {
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("LinkageServicesCore",
                            LinkageServicesDelegate.class).hasReadAccessToProject(vc, userId);
                } else {
                	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                				new PrivilegedExceptionAction() {
                					public Object run() throws Exception {
                						final LinkageServices service = getStub();
                						return service.hasReadAccessToProject(vc, userId);
                					}
                				});
                		return objValue.booleanValue(); 
                	} else {
                		final LinkageServices service = getStub();
                		return service.hasReadAccessToProject(vc, userId);
                	}
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns true if the given asset exists in the given versioning context.
     */
    public boolean isAssetExists(final VersioningContext vc, final ID<POType.ManagedAsset> assetId) throws com.alvilin.client.delegate.BusinessDelegateException, com.alvilin.core.AlraNoException {
        // Same routing; the asset ID is the only ID sent.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	final Object[] paramObjects = {vc,
                        assetId};

              String[] parameterTypes = new String[] { 
          		    "com.alvilin.client.persistence.common.versioning.VersioningContext", 
          				  "com.alvilin.client.persistence.common.ID", 
  			  };
              
              Object objVal = EJBProxyRestHelper
			      	.callEJB(this.locator, "com.alvilin.client.delegate.LinkageServicesDelegate", "isAssetExists", parameterTypes, paramObjects);
              return ((Boolean) objVal).booleanValue();
            } else {
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("LinkageServicesCore",
                            LinkageServicesDelegate.class).isAssetExists(vc, assetId);
                } else {
                	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                				new PrivilegedExceptionAction() {
                					public Object run() throws Exception {
                						final LinkageServices service = getStub();
                						return service.isAssetExists(vc, assetId);
                					}
                				});
                		return objValue.booleanValue(); 
                	} else {
                		final LinkageServices service = getStub();
                		return service.isAssetExists(vc, assetId);
                	}
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns true if the given asset exists for the given toolkit branch in the given versioning context.
     */
    public boolean isAssetExists(final VersioningContext vc, final ID<POType.Branch> toolkitBranchId, final ID<POType.ManagedAsset> assetId) throws BusinessDelegateException,
            com.alvilin.core.AlraNoException {
        // Overload with a toolkit branch; the tunneled call sends the same method name,
        // isAssetExists, so the three-entry parameterTypes array is what tells it apart from the
        // two-argument form.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	final Object[] paramObjects = {vc,
                        toolkitBranchId,
                        assetId};

              String[] parameterTypes = new String[] { 
          		    "com.alvilin.client.persistence.common.versioning.VersioningContext", 
          				  "com.alvilin.client.persistence.common.ID", 
    		   		      "com.alvilin.client.persistence.common.ID", 
  			  };
              
              Object objVal = EJBProxyRestHelper
			      	.callEJB(this.locator, "com.alvilin.client.delegate.LinkageServicesDelegate", "isAssetExists", parameterTypes, paramObjects);
              return ((Boolean) objVal).booleanValue();
            } else {
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("LinkageServicesCore",
                            LinkageServicesDelegate.class).isAssetExists(vc, toolkitBranchId, assetId);
                } else {
                	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                		Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                				new PrivilegedExceptionAction() {
                					public Object run() throws Exception {
                						final LinkageServices service = getStub();
                						return service.isAssetExists(vc, toolkitBranchId, assetId);
                					}
                				});
                		return objValue.booleanValue(); 
                	} else {
                		final LinkageServices service = getStub();
                		return service.isAssetExists(vc, toolkitBranchId, assetId);
                	}
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the versioning context of the dependency on the given toolkit branch.
     */
    public VersioningContext findDependency(final VersioningContext vc, final ID<POType.Branch> toolkitBranchId) throws BusinessDelegateException,
            com.alvilin.core.AlraNoException {
        // Same routing, but the result is a VersioningContext rather than a boolean.
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            	final Object[] paramObjects = {vc,
                        toolkitBranchId};

              String[] parameterTypes = new String[] { 
          		    "com.alvilin.client.persistence.common.versioning.VersioningContext", 
          				  "com.alvilin.client.persistence.common.ID", 
  			  };
              
              Object objVal = EJBProxyRestHelper
			      	.callEJB(this.locator, "com.alvilin.client.delegate.LinkageServicesDelegate", "findDependency", parameterTypes, paramObjects);
              // A plain cast, so a null result comes back as null instead of failing the way an
              // unboxed Boolean would.
              return (VersioningContext) objVal;
            } else {
                if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("LinkageServicesCore",
                            LinkageServicesDelegate.class).findDependency(vc, toolkitBranchId);
                } else {
                	if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                		// The action's result is cast straight to VersioningContext, with no
                		// unboxing step.
                		return (VersioningContext) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                				new PrivilegedExceptionAction() {
                					public Object run() throws Exception {
                						final LinkageServices service = getStub();
                						return service.findDependency(vc, toolkitBranchId);
                					}
                				}); 
                	} else {
                		final LinkageServices service = getStub();
                		return service.findDependency(vc, toolkitBranchId);
                	}
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
