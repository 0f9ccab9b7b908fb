/*
 * Fetches RecordCounts by one of three routes. Inside the core with forceEjbCall false, it asks
 * the Registry's "StatisticsCore" object directly. On the WEBSPHERE61 platform value, it creates,
 * calls and removes a Statistics bean inside an action run by WebsphereDelegateHelper. Otherwise
 * it does the same create, call and remove on the calling thread. getHome finds the home through a
 * fresh InitialContext at providerUrl, or through the locator field or the default ServiceLocator.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.tracking.Statistics;
import com.alvilin.server.ejb.tracking.StatisticsHome;
import com.alvilin.server.tracking.statistics.RecordCounts;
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
public class StatisticsDelegateDefault implements StatisticsDelegate {
    /**
     * Used only when providerUrl is null. When this is null too, getHome asks
     * ServiceLocator.getDefaultInstance() on each lookup without storing the result.
     */
    private ServiceLocator locator;
    private String providerUrl;
    /**
     * True when this delegate should always make EJB calls.
     */
    private boolean forceEjbCall;

    public StatisticsDelegateDefault() {
        super();
    }

    public StatisticsDelegateDefault(String providerUrl) {
        super();
        this.providerUrl = providerUrl;
    }

    public StatisticsDelegateDefault(ServiceLocator locator) {
        super();
        this.locator = locator;
    }

    /**
     * Passing true makes getCounts skip the Registry route even inside the core, so a bean is
     * always created.
     */
    public StatisticsDelegateDefault(String providerUrl,
                                        boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public StatisticsDelegateDefault(ServiceLocator locator,
                                        boolean forceEjbCall) {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    protected StatisticsHome getHome() throws com.alvilin.client.delegate.common.ServiceLocatorException {
        try {
            // providerUrl takes precedence over locator. A non-null URL builds a throwaway
            // InitialContext that is closed in the finally after the narrowed home is obtained,
            // and NamingException from either route becomes a ServiceLocatorException.
            if (providerUrl != null) {
                java.util.Hashtable jndiProps = new java.util.Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                javax.naming.InitialContext ctx = new javax.naming.InitialContext(jndiProps);
                try {
                    return (StatisticsHome) PortableRemoteObject.narrow(ctx.lookup("ejb/Statistics"), StatisticsHome.class);
                } finally {
                    ctx.close();
                }
            } else {
                ServiceLocator locator = (this.locator== null ? ServiceLocator.getDefaultInstance() : this.locator );
                return locator.proxyEJBHome((StatisticsHome)PortableRemoteObject.narrow(locator.lookup("ejb/Statistics"), StatisticsHome.class));
            }
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    public RecordCounts getCounts() throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("StatisticsCore", StatisticsDelegate.class).getCounts();
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // run returns the counts as an Object, hence the cast. The bean is removed in the
                // finally even when getCounts throws, but not when create fails.
                return (RecordCounts) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        Statistics realBean = getHome().create();
                        try {
                            return realBean.getCounts();
                        } finally {
                            realBean.remove();
                        }
                    }
                });
            } else {
                // Reached outside the core, or when forced, on any platform other than
                // WEBSPHERE61.
                Statistics realBean = getHome().create();
                try {
                    return realBean.getCounts();
                } finally {
                    realBean.remove();
                }
            }
        } catch (Exception e) {
            // Every failure, including the ServiceLocatorException from getHome, leaves through
            // asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


}
