/*
 * Sends the InfoPath calls either to the in-process core or to a remote OfficeServices bean. The
 * constructor picks how the bean home is found. Each public method wraps its bean call in a
 * PrivilegedExceptionAction, call() chooses the context it runs in, and getHome() resolves the
 * home for every bean. Failures on both routes meet in one catch.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.office.InfoPathLaunchData;
import com.alvilin.server.ejb.office.OfficeServices;
import com.alvilin.server.ejb.office.OfficeServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Delegate for the office services. Inside the core (unless an EJB call is forced) the call goes
 * to the in-process core; else a bean is created for the call and removed after it, run as the
 * current subject on WebSphere 6.1. Any failure becomes a BusinessDelegateException.
 */
public class OfficeServicesDelegateDefault implements OfficeServicesDelegate {

    /**
     * When set, getHome builds its own JNDI context from it and does not use the locator for the
     * lookup.
     */
    private String providerUrl;
    /**
     * Used by getHome when providerUrl is null, and passed as it is, even when null, to the
     * WebSphere helper in call().
     */
    private ServiceLocator locator;
    /**
     * Stays false unless the four-argument constructor sets it; true sends calls through the bean
     * even inside the core.
     */
    private boolean forceEjbCall;

    public OfficeServicesDelegateDefault() {
    }

    public OfficeServicesDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    public OfficeServicesDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public OfficeServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    public InfoPathLaunchData getInfoPathLaunchData(final BigDecimal taskId, final ID<POType.InfoPathForm> formId, final ClientInfo clientInfo)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Both must hold for the shortcut; outside the core the flag makes no difference.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // The core is fetched by name but typed as OfficeServicesDelegate, so it takes the
                // same arguments, and its failures land in the catch below.
                return Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class)
                        .getInfoPathLaunchData(taskId, formId, clientInfo);
            }
            return (InfoPathLaunchData) call(new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    // A fresh bean per call; create() sits outside the try, so a failed create
                    // never reaches remove().
                    OfficeServices bean = getHome().create();
                    try {
                        return bean.getInfoPathLaunchData(taskId, formId, clientInfo);
                    } finally {
                        // Runs even when the bean call throws; an exception from remove() would
                        // then replace the call's own.
                        bean.remove();
                    }
                }
            });
        } catch (Exception e) {
            // Catching Exception also turns runtime failures from either route into a
            // BusinessDelegateException; Errors pass through.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public InfoPathForm importInfoPathForm(final InfoPathForm infoPathForm, final InfoPathFormData formData)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return Registry.getInstance().getEjbCore("OfficeServicesCore", OfficeServicesDelegate.class)
                        .importInfoPathForm(infoPathForm, formData);
            }
            return (InfoPathForm) call(new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    OfficeServices bean = getHome().create();
                    try {
                        return bean.importInfoPathForm(infoPathForm, formData);
                    } finally {
                        bean.remove();
                    }
                }
            });
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    private Object call(PrivilegedExceptionAction action) throws Exception {
        // The platform is read from its property on every call, not cached.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, action);
        }
        // On other platforms the action runs directly on the current thread, under whatever
        // identity it already has.
        return action.run();
    }

    /**
     * A provider URL wins over the locator; with neither, the default locator is used.
     */
    protected OfficeServicesHome getHome() throws ServiceLocatorException {
        try {
            if (providerUrl != null) {
                // Only the provider URL is set here; JNDI takes the rest, such as the initial
                // context factory, from system properties and resource files.
                Hashtable<String, Object> jndiProps = new Hashtable<String, Object>();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                // This path returns the narrowed home without passing it through proxyEJBHome.
                return (OfficeServicesHome) PortableRemoteObject.narrow(ctx.lookup("ejb/OfficeServices"), OfficeServicesHome.class);
            }
            ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
            return locator.proxyEJBHome((OfficeServicesHome) PortableRemoteObject.narrow(locator.lookup("ejb/OfficeServices"),
                    OfficeServicesHome.class));
        } catch (NamingException e) {
            // Inside run() this reaches the public method's catch and comes out as a
            // BusinessDelegateException.
            throw new ServiceLocatorException(e);
        }
    }
}
