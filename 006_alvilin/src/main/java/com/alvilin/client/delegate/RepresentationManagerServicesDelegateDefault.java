/*
 * Routes each representation-manager operation (processing or scripting pending actions, and
 * previewing or preparing upgrade, consolidate and clean actions for a list of Table objects) to
 * one of three targets. When TWEnvironment reports running inside the core and forceEjbCall is
 * false, the call goes straight to the object the Registry returns under
 * "RepresentationManagerServicesCore". Otherwise a remote session bean is obtained through
 * getHome, created, called once and removed. On the WEBSPHERE61 platform value that bean work runs
 * inside a PrivilegedExceptionAction handed to WebsphereDelegateHelper together with the locator
 * field. The constructor-set fields decide how getHome finds the home, and every failure leaves as
 * a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.tracking.RepresentationManagerServices;
import com.alvilin.server.ejb.tracking.RepresentationManagerServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Default implementation of a session bean's delegate interface.  For "remote"
 * calls a connection is established and the actual EJB is called.  For calls
 * to run "local" to the core the Registry is responsible for making the
 * actual calls to the corresponding core object.
 */
public class RepresentationManagerServicesDelegateDefault implements RepresentationManagerServicesDelegate {
    /**
     * Used by getHome only when providerUrl is null. The no-arg and providerUrl constructors leave
     * it null, and getHome then falls back to ServiceLocator.getDefaultInstance(). It is also
     * passed as held, possibly null, to WebsphereDelegateHelper.
     */
    private ServiceLocator locator;
    /**
     * When non-null, getHome ignores the locator and builds its own InitialContext aimed at this
     * URL. No constructor sets both this and locator.
     */
    private String providerUrl;
    /**
     * True when this delegate should always make EJB calls.
     */
    private boolean forceEjbCall;

    /**
     * Leaves providerUrl and locator null and forceEjbCall false, so in-core calls use the
     * Registry and remote calls use the default ServiceLocator.
     */
    public RepresentationManagerServicesDelegateDefault() {
        super();
    }

    public RepresentationManagerServicesDelegateDefault(String providerUrl) {
        super();
        this.providerUrl = providerUrl;
    }

    public RepresentationManagerServicesDelegateDefault(ServiceLocator locator) {
        super();
        this.locator = locator;
    }

    /**
     * With forceEjbCall true, every method skips the Registry route even inside the core. For
     * example, inside the core on a platform other than WEBSPHERE61, processPendingActions then
     * takes the plain create, call, remove path.
     */
    public RepresentationManagerServicesDelegateDefault(String providerUrl,
                                                            boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public RepresentationManagerServicesDelegateDefault(ServiceLocator locator,
                                                            boolean forceEjbCall) {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Looks the home up again on every call, since nothing is stored in this object, so each
     * delegate method performs one JNDI or locator lookup. Only NamingException is translated
     * here; other exceptions propagate unchanged to the calling method's catch.
     */
    protected RepresentationManagerServicesHome getHome() throws com.alvilin.client.delegate.common.ServiceLocatorException {
        try {
            if (providerUrl != null) {
                // Only the provider URL is supplied. Other naming settings, such as the initial
                // context factory, come from the environment defaults that the InitialContext
                // constructor merges in.
                java.util.Hashtable jndiProps = new java.util.Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                javax.naming.InitialContext ctx = new javax.naming.InitialContext(jndiProps);
                try {
                    // The return value is computed before the finally closes the context, so the
                    // context is released both on success and when the lookup or narrow fails.
                    // Narrow is used because a remote lookup may yield a stub that a plain cast
                    // would reject.
                    return (RepresentationManagerServicesHome)PortableRemoteObject.narrow(ctx.lookup("ejb/RepresentationManagerServices"), RepresentationManagerServicesHome.class);
                } finally {
                    ctx.close();
                }
            } else {
                // The local variable shadows the field, so the default instance is used without
                // being stored. A later call with the field still null asks for the default again.
                ServiceLocator locator = (this.locator== null ? ServiceLocator.getDefaultInstance() : this.locator );
                // The narrowed home is passed through locator.proxyEJBHome, and whatever that
                // returns is what the caller creates beans from.
                return locator.proxyEJBHome((RepresentationManagerServicesHome)PortableRemoteObject.narrow(locator.lookup("ejb/RepresentationManagerServices"), RepresentationManagerServicesHome.class));
            }
        } catch (NamingException e) {
            // Wraps only naming failures. The delegate method's catch block later converts this
            // exception like any other.
            throw new ServiceLocatorException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#processPendingActions(java.lang.String)
     */
    public void processPendingActions(final String synchronizationId) throws BusinessDelegateException, AlraNoException {
        try {
            // The in-core route needs both conditions, inside the core and not forced. The
            // Registry object is typed as this same delegate interface, so the method is invoked
            // directly, with no bean creation, home lookup or remove.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).processPendingActions(synchronizationId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The bean work is wrapped in an anonymous action so that the helper can run it.
                // synchronizationId is final so the action can capture it, and run returns null
                // because this method has no result.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // A new bean is created for each call and removed in the finally, so
                        // remove runs even when the business call throws. If create itself throws,
                        // realBean is never assigned, nothing is removed, and the exception goes
                        // straight to the outer catch.
                        RepresentationManagerServices realBean = getHome().create();
                        try {
                            realBean.processPendingActions(synchronizationId);
                            return null;
                        } finally {
                            realBean.remove();
                        }
                    }
                });
            } else {
                // Same create, call, remove sequence as the action above, but run directly on the
                // calling thread without the helper.
                RepresentationManagerServices realBean = getHome().create();
                try {
                    realBean.processPendingActions(synchronizationId);
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            // Every failure, including AlraNoException from the core route and naming or remote
            // errors, is converted by asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#createBatchScriptForPendingActions()
     */
    public String createBatchScriptForPendingActions() throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).createBatchScriptForPendingActions();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // run returns the script as an Object, which is why the helper's result is cast
                // back to String here.
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RepresentationManagerServices realBean = getHome().create();
                        try {
                            return realBean.createBatchScriptForPendingActions();
                        } finally {
                            realBean.remove();
                        }
                    }
                });
            } else {
                // Reached when outside the core, or when forced, on any platform other than
                // WEBSPHERE61. The script is returned from inside the try, and the finally still
                // removes the bean before the method returns.
                RepresentationManagerServices realBean = getHome().create();
                try {
                    return realBean.createBatchScriptForPendingActions();
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            // Same conversion as in processPendingActions, applied also to the
            // ServiceLocatorException that getHome may raise.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }    
    
    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#previewUpgradeActions(java.util.List)
     */
    public String previewUpgradeActions(final java.util.List<Table> representations) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The list is passed on unchecked on every route, so null or empty input is
                // handled, or rejected, by the core object or the bean, not here.
                return Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).previewUpgradeActions(representations);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The description string comes back through the helper as an Object and is cast to
                // String.
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RepresentationManagerServices realBean = getHome().create();
                        try {
                            return realBean.previewUpgradeActions(representations);
                        } finally {
                            realBean.remove();
                        }
                    }
                });
            } else {
                RepresentationManagerServices realBean = getHome().create();
                try {
                    return realBean.previewUpgradeActions(representations);
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }    
    
    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#prepareUpgradeActions(java.util.List)
     */
    public void prepareUpgradeActions(final java.util.List<Table> representations) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // A void operation, so the in-core route simply returns after the Registry object
                // finishes.
                Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).prepareUpgradeActions(representations);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action is used only for its side effect, and the helper's return value is
                // discarded.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepresentationManagerServices realBean = getHome().create();
                       try {
                           realBean.prepareUpgradeActions(representations);
                           return null;
                       } finally {
                           realBean.remove();
                       }
                   }
                });
            } else {
                // The bean is removed only after prepareUpgradeActions returns or throws, so a
                // failed prepare never leaves the created bean behind.
                RepresentationManagerServices realBean = getHome().create();
                try {
                    realBean.prepareUpgradeActions(representations);
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
    }    
    
    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#previewConsolidateActions(java.util.List) 
     */
    public String previewConsolidateActions(final java.util.List<Table> representations) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Same routing as previewUpgradeActions; only the business method invoked differs.
                return Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).previewConsolidateActions(representations);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RepresentationManagerServices realBean = getHome().create();
                        try {
                            return realBean.previewConsolidateActions(representations);
                        } finally {
                            realBean.remove();
                        }
                    }
                });
            } else {
                // Without the platform match, getHome's lookup and the bean calls run on the
                // calling thread.
                RepresentationManagerServices realBean = getHome().create();
                try {
                    return realBean.previewConsolidateActions(representations);
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#prepareConsolidateActions(java.util.List)
     */
    public void prepareConsolidateActions(final java.util.List<Table> representations) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // representations is declared final in the signature so that the anonymous action
                // below can capture it.
                Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).prepareConsolidateActions(representations);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepresentationManagerServices realBean = getHome().create();
                       try {
                           realBean.prepareConsolidateActions(representations);
                           return null;
                       } finally {
                           realBean.remove();
                       }
                   }
                });
            } else {
                // One bean per invocation: nothing is kept between calls, so consecutive prepare
                // and preview calls each create and remove their own bean.
                RepresentationManagerServices realBean = getHome().create();
                try {
                    realBean.prepareConsolidateActions(representations);
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            // Any exception from the Registry route, the helper or the bean, unchecked ones
            // included, is turned into the thrown BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
    }    
    
    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#previewCleanActions(java.util.List) 
     */
    public String previewCleanActions(final java.util.List<Table> representations) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Same three-way routing as the other preview methods; the result string passes
                // through unchanged.
                return Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).previewCleanActions(representations);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        RepresentationManagerServices realBean = getHome().create();
                        try {
                            return realBean.previewCleanActions(representations);
                        } finally {
                            realBean.remove();
                        }
                    }
                });
            } else {
                // The bean's result is returned from inside the try, so remove in the finally runs
                // before the caller receives the string.
                RepresentationManagerServices realBean = getHome().create();
                try {
                    return realBean.previewCleanActions(representations);
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.client.delegate.RepresentationManagerServicesDelegate#prepareCleanActions(java.util.List)
     */
    public void prepareCleanActions(final java.util.List<Table> representations) throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Same three-way routing as the other prepare methods, with no value returned on
                // any route.
                Registry.getInstance().getEjbCore("RepresentationManagerServicesCore", RepresentationManagerServicesDelegate.class).prepareCleanActions(representations);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                   public Object run() throws Exception {
                       RepresentationManagerServices realBean = getHome().create();
                       try {
                           realBean.prepareCleanActions(representations);
                           return null;
                       } finally {
                           realBean.remove();
                       }
                   }
                });
            } else {
                // Plain remote path, used outside the core or when forced, on any platform other
                // than WEBSPHERE61.
                RepresentationManagerServices realBean = getHome().create();
                try {
                    realBean.prepareCleanActions(representations);
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            // Ends the conversion chain for this method, so callers never see a raw
            // NamingException or remote exception from here.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
    }    
}
