/*
 * Implements the BPDInstanceAPIDelegate operations on process instances, tasks, due dates,
 * critical paths and schedule-based date arithmetic by forwarding each call to one of several back
 * ends chosen at run time. Every public method checks its routes in a fixed order. First comes an
 * HTTP tunnel through EJBProxyRestHelper when the proxy factory requests tunneling. Next is a
 * direct call on the in-process core object from Registry when running inside the core and
 * forceEjbCall is false. Then comes a remote EJB call wrapped by WebsphereDelegateHelper on
 * WebSphere 6.1, and otherwise a plain remote EJB call. Both EJB routes get their remote interface
 * from getStub, which creates it once per lookup source and reuses it, and every failure from any
 * route is converted by BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.CriticalPathVector;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.server.ejb.api.BPDInstanceAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Instances hold only connection settings plus one cached stub. The constructor used decides which
 * lookup source getStub picks, and instances can be shared between threads because getStub is
 * synchronized.
 */
public class BPDInstanceAPIDelegateDefault implements BPDInstanceAPIDelegate {
   
    /**
     * Used only by getStub, for entry and exit tracing and FINE messages showing the lookup
     * settings and failures.
     */
    private static final Logger logger = Logger.getLogger(BPDInstanceAPIDelegateDefault.class.getName());
    /**
     * JNDI provider URL for the remote lookup, used only while jndiScope is null; the string
     * object itself also serves as the cache key on that path.
     */
    private String providerUrl;
    /**
     * Explicit service locator for the fallback lookup. When null, getStub asks for
     * ServiceLocator.getDefaultInstance() instead. The field is also handed as is, null included,
     * to EJBProxyRestHelper and WebsphereDelegateHelper.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core shortcut is skipped so calls go over EJB even inside the core; false
     * unless a constructor sets it.
     */
    private boolean forceEjbCall;
    /**
     * Name prefix for a lookup in the default initial context; when non-null it outranks both
     * providerUrl and locator in getStub.
     */
    private String jndiScope; 
    /**
     * The exact object (jndiScope string, providerUrl string or ServiceLocator) that produced
     * cachedStub. It is compared with == rather than equals, so only the same instance counts as a
     * cache hit.
     */
    private Object cacheContext;
    /**
     * Remote interface created by the last successful lookup; meaningful only together with
     * cacheContext and only read or written inside synchronized getStub.
     */
    private BPDInstanceAPIInterface cachedStub;

    /**
     * Leaves every setting null and forceEjbCall false, so getStub falls back to the default
     * ServiceLocator and the in-core shortcut stays active.
     */
    public BPDInstanceAPIDelegateDefault() {
    }

    /**
     * Looks up over the given provider URL; passing null gives the same behaviour as the
     * no-argument constructor.
     */
    public BPDInstanceAPIDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * Because getStub tests jndiScope first, providerUrl is consulted only if jndiScope is null;
     * forceEjbCall true disables the in-core shortcut.
     */
    public BPDInstanceAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
	    this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Supplies the locator used for the fallback lookup; null here also means the default locator
     * is fetched per call.
     */
    public BPDInstanceAPIDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Same lookup as the provider-URL constructor, with explicit control over the in-core
     * shortcut.
     */
    public BPDInstanceAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Same lookup as the locator constructor, with explicit control over the in-core shortcut.
     */
    public BPDInstanceAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Picks the first non-null source among jndiScope, providerUrl and locator (or the default
     * locator) and returns cachedStub when that same object produced it. Otherwise it looks up the
     * home under ejb/BPDInstanceAPI, narrows it, calls create() and records the source.
     * Synchronization keeps the cache check and the two assignments from interleaving across
     * threads. Naming, create and remote failures all leave as ServiceLocatorException.
     */
    protected synchronized BPDInstanceAPIInterface getStub() throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);            
            logger.fine("ProviderURL =" + providerUrl);
            
            if (jndiScope != null) {
            
                // Since jndiScope is only assigned in constructors, every call after the first
                // successful lookup on this path returns here without touching JNDI.
                if (jndiScope == cacheContext) return cachedStub;			
	            
                logger.fine("JNDI Scope Found, value = " + jndiScope);	
	            // The default initial context is used; the scope only changes the name, for
	            // example a scope "s" gives the lookup name "s/ejb/BPDInstanceAPI".
	            InitialContext ctx = new InitialContext();
	            
	            logger.fine("Default Initial Context Created");	
	            String lookupString = jndiScope + "/" + "ejb/BPDInstanceAPI";
	            logger.fine("JNDI lookupString Value =" + lookupString);
	            // cacheContext is written only after create() succeeds. A failed lookup therefore
	            // leaves the earlier cache untouched, and the next call tries the lookup again.
	            cachedStub = ((BPDInstanceAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDInstanceAPIHome.class)).create();
                cacheContext = jndiScope;
                return cachedStub;
            }
            
            if (providerUrl != null) {
                // Reference check again: a different String object with equal text would cause a
                // fresh lookup, but the field itself never changes after construction.
                if (providerUrl == cacheContext) return cachedStub;

                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only PROVIDER_URL is set. The initial context factory and any other JNDI
                // properties come from the environment defaults that InitialContext merges in.
                Hashtable jndiProps = new Hashtable();
                // The relative name ejb/BPDInstanceAPI is then resolved against this provider,
                // with no scope prefix.
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =ejb/BPDInstanceAPI");
                cachedStub = ((BPDInstanceAPIHome)PortableRemoteObject.narrow(ctx.lookup("ejb/BPDInstanceAPI"), BPDInstanceAPIHome.class)).create();
                cacheContext = providerUrl;
                return cachedStub;
            } else {
                // The local variable shadows the field. With no locator supplied,
                // getDefaultInstance() is called on every getStub call, and the cache hits only if
                // it returns the same object each time.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // On a miss the previous stub is simply replaced; nothing releases the old one.
                if (locator == cacheContext) return cachedStub;
                // The narrowed home is first passed through locator.proxyEJBHome, and create() is
                // called on the home that returns, so the stub comes from that wrapped home.
                cachedStub = locator.proxyEJBHome((BPDInstanceAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/BPDInstanceAPI"), BPDInstanceAPIHome.class)).create();
                cacheContext = locator;
                return cachedStub;
            }
        } catch (NamingException e) {
            // Each of the three failure kinds is logged at FINE and wrapped in
            // ServiceLocatorException. Callers of getStub, and the anonymous actions below,
            // therefore see one checked exception type.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Runs on cache hits, fresh lookups and failures alike, so each entering trace is
            // paired with an exiting trace.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Route order matters. Tunneling is tested first, so it applies even inside the core. The
     * in-core shortcut runs before any JNDI work, so no stub is created there. The WebSphere 6.1
     * test comes before the plain call so that both the stub lookup and the remote call run inside
     * the helper.
     */
    public List getBusinessData(List instanceIds) throws BusinessDelegateException, AlraNoException {
        try {
            // The tunneling decision is re-read from the factory on every call rather than fixed
            // at construction.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                // paramObjects and parameterTypes are parallel arrays. The type names must match,
                // in count and order, the declared parameter types of the interface method named
                // below; here that is one java.util.List.
                Object[] paramObjects= {instanceIds};
                String[] parameterTypes= {"java.util.List"};
                // The target is named by the delegate interface and method name as plain strings,
                // so renaming either one means changing these literals as well.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate", "getBusinessData", parameterTypes, paramObjects);
                
                 // The tunnel returns Object; a result of another type fails this cast with
                 // ClassCastException, which the catch below converts like any other failure.
                 return (List) objVal;
            }
            
            // The shortcut needs both conditions: inside the core and not forced onto EJB.
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                // Registry resolves the implementation by the key BPDInstanceAPICore together with
                // the delegate interface, and the call runs in-process with the original
                // arguments.
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).getBusinessData(instanceIds);
            }

            // The platform value is read on every call, so a change to the underlying property
            // affects the next call.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The anonymous action captures instanceIds, so the parameter must stay
                // effectively final; getStub is called inside run, so the lookup also happens
                // within the helper's context.
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.getBusinessData(instanceIds);
                    }
                });
            }
            
            // Plain remote call for every platform other than WebSphere 6.1, and for WebSphere 6.1
            // only when an earlier route did not apply.
            BPDInstanceAPIInterface stub = getStub();
            return stub.getBusinessData(instanceIds);
        } catch (Exception e) {
            // Catches every exception from all four routes, including ServiceLocatorException from
            // getStub, cast failures and anything the helper rethrows, and passes it to one
            // conversion point.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Forwards a task id and raw narrative text over the selected route and returns whatever
     * String that back end produces.
     */
    public String evaluateTaskNarrativeFromTaskId(ID<POType.Task> taskId, String rawNarrative) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {taskId, rawNarrative};
                // ID<POType.Task> is declared by its raw class name, because generic type
                // arguments are erased at run time and only the class can be named.
                String[] parameterTypes= {"com.alvilin.client.persistence.common.ID", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate", "evaluateTaskNarrativeFromTaskId", parameterTypes, paramObjects);
                
                 // The tunnel result is cast straight to String; a null result passes through as
                 // null.
                 return (String) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                // Same core key and delegate interface as every other method, so one core object
                // serves all operations.
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).evaluateTaskNarrativeFromTaskId(taskId, rawNarrative);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper returns Object, so the String from run is cast back here.
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.evaluateTaskNarrativeFromTaskId(taskId, rawNarrative);
                    }
                });
            }
            
            BPDInstanceAPIInterface stub = getStub();
            // Both EJB routes reach the same remote method; the only difference is whether the
            // helper wraps the call.
            return stub.evaluateTaskNarrativeFromTaskId(taskId, rawNarrative);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Same operation as the task-id variant but keyed by a BigDecimal instance id, which follows
     * the same four routes.
     */
    public String evaluateTaskNarrativeFromInstanceId(BigDecimal instanceId, String rawNarrative) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceId,rawNarrative};
                // The first type name here is java.math.BigDecimal, not the ID class used by the
                // task-id variant; the strings must follow each method's own signature.
                String[] parameterTypes= {"java.math.BigDecimal", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate", "evaluateTaskNarrativeFromInstanceId", parameterTypes, paramObjects);

                 // A null result from the tunnel is returned unchanged as null.
                 return (String) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).evaluateTaskNarrativeFromInstanceId(instanceId, rawNarrative);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // instanceId and rawNarrative are captured by the action and must remain
                // effectively final.
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.evaluateTaskNarrativeFromInstanceId(instanceId, rawNarrative);
                    }
                });
            }
            
            BPDInstanceAPIInterface stub = getStub();
            return stub.evaluateTaskNarrativeFromInstanceId(instanceId, rawNarrative);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the boolean outcome reported by the back end for the single instance; this class
     * does not interpret it.
     */
    public boolean abortInstance(BigDecimal instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceId};
                String[] parameterTypes= {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","abortInstance", parameterTypes, paramObjects);
    
                // The Boolean from the tunnel is auto-unboxed on return. A null result would throw
                // NullPointerException, which the catch below wraps like any other failure.
                return (Boolean) objVal;
            }
           
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                // The core object already returns a primitive boolean, so no cast or unboxing
                // happens on this path.
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).abortInstance(instanceId);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The boxed Boolean returned by run travels through the helper as Object and is
                // cast back before unboxing.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.abortInstance(instanceId);
                    }
                });
                return objValue;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call; the stub comes from cachedStub when the same lookup source is
            // still in use.
            return stub.abortInstance(instanceId);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes a raw Collection of instance ids and returns the int the back end reports; element
     * types are not checked here.
     */
    public int abortInstances(Collection instanceIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceIds};
                // Declared as java.util.Collection, so the tunnel resolves the method by that
                // interface type rather than by the runtime class of the argument.
                String[] parameterTypes= {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","abortInstances", parameterTypes, paramObjects);
    
                 // Integer cast followed by auto-unboxing to int; a null tunnel result raises
                 // NullPointerException, which is then wrapped.
                 return (Integer) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).abortInstances(instanceIds);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // run returns a boxed Integer as Object, which is cast back here and unboxed by
                // the return.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.abortInstances(instanceIds);
                    }
                });
                return objValue;
            }

            BPDInstanceAPIInterface stub = getStub();
            // The remote stub returns int directly, so no conversion is needed here.
            return stub.abortInstances(instanceIds);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same shape as abortInstance: one BigDecimal id in, the back end's boolean result out.
     */
    public boolean suspendInstance(BigDecimal instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceId};
                String[] parameterTypes= {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","suspendInstance", parameterTypes, paramObjects);
    
                // Unboxing of the tunnel result; a null Boolean ends up as a wrapped
                // NullPointerException.
                return (Boolean) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).suspendInstance(instanceId);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) { 
                // The boolean from stub.suspendInstance is autoboxed when run returns it as
                // Object.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.suspendInstance(instanceId);
                    }
                });
                return objValue;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call with the stub cached per lookup source.
            return stub.suspendInstance(instanceId);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Accepts a raw Collection of ids and returns the back end's int result.
     */
    public int suspendInstances(Collection instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceId};
                // The type string must say java.util.Collection to match the declared parameter
                // type.
                String[] parameterTypes= {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","suspendInstances", parameterTypes, paramObjects);
    
                 // Integer cast and unboxing, with the same null behaviour as abortInstances.
                 return (Integer) objVal;
            }
           
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).suspendInstances(instanceId);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The Integer from run comes back through the helper as Object.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.suspendInstances(instanceId);
                    }
                });
                return objValue;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call returning the stub's int.
            return stub.suspendInstances(instanceId);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same shape as abortInstance and suspendInstance, returning the back end's boolean.
     */
    public boolean resumeInstance(BigDecimal instanceId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceId};
                String[] parameterTypes= {"java.math.BigDecimal"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","resumeInstance", parameterTypes, paramObjects);
    
                // Unboxed on return; a null result becomes a wrapped NullPointerException.
                return (Boolean) objVal;
            }
           
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).resumeInstance(instanceId);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action captures instanceId, which must stay effectively final.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.resumeInstance(instanceId);
                    }
                });
                return objValue;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call through the stub cached per lookup source.
            return stub.resumeInstance(instanceId);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Collection variant returning the back end's int; the ids are passed on unchanged.
     */
    public int resumeInstances(Collection instanceIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceIds};
                // Declared as java.util.Collection to match the interface signature.
                String[] parameterTypes= {"java.util.Collection"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","resumeInstances", parameterTypes, paramObjects);
    
                 // Integer cast and unboxing; a null result is wrapped as a failure.
                 return (Integer) objVal;
            }
           
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).resumeInstances(instanceIds);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The boxed Integer from run is cast back after the helper returns.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.resumeInstances(instanceIds);
                    }
                });
                return objValue;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call returning int.
            return stub.resumeInstances(instanceIds);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the instance id and the Calendar as given and returns the back end's boolean; the
     * Calendar is neither checked nor normalised here.
     */
    public boolean changeInstanceDueDate(BigDecimal instanceId, Calendar dueDate) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects= {instanceId, dueDate};
                // Two parallel entries: BigDecimal first, then java.util.Calendar, in the order of
                // the interface method's parameters.
                String[] parameterTypes= {"java.math.BigDecimal", "java.util.Calendar"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","changeInstanceDueDate", parameterTypes, paramObjects);
    
                 // Unboxed on return; a null tunnel result surfaces as a wrapped
                 // NullPointerException.
                 return (Boolean) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).changeInstanceDueDate(instanceId, dueDate);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Both arguments are captured by the action and must stay effectively final.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.changeInstanceDueDate(instanceId, dueDate);
                    }
                });
                return objValue;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call with the same argument order.
            return stub.changeInstanceDueDate(instanceId, dueDate);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Applies one Calendar to a raw Collection of ids and returns the back end's int result.
     */
    public int changeInstancesDueDate(Collection instanceId, Calendar dueDate) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {instanceId, dueDate};
                // Collection first, Calendar second; reordering either array without the other
                // breaks the tunnel's method resolution.
                String[] parameterTypes= {"java.util.Collection", "java.util.Calendar"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","changeInstancesDueDate", parameterTypes, paramObjects);
    
                 // Integer cast and unboxing, as in the other collection variants.
                 return (Integer) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).changeInstancesDueDate(instanceId, dueDate);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The Integer from run is cast back after passing through the helper as Object.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.changeInstancesDueDate(instanceId, dueDate);
                    }
                });
                return objValue;

            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call returning int.
            return stub.changeInstancesDueDate(instanceId, dueDate);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards five arguments, with cpType as a BigDecimal and previewData passed through
     * unchanged, and returns the CPPathData built by the back end.
     */
    public CPPathData calculateCriticalPath(String bpdId, BigDecimal bpdInstanceId, BigDecimal cpType, String startingActivity, CPPreviewData previewData) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {bpdId, bpdInstanceId, cpType, startingActivity, previewData};
                // Five type names matching the five objects above position by position, including
                // the fully qualified CPPreviewData class.
                String[] parameterTypes= {"java.lang.String", "java.math.BigDecimal", "java.math.BigDecimal", "java.lang.String", "com.alvilin.data.criticalpath.CPPreviewData"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","calculateCriticalPath", parameterTypes, paramObjects);
    
                 // Cast to CPPathData; a null result passes through as null.
                 return (CPPathData) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).calculateCriticalPath(bpdId, bpdInstanceId, cpType, startingActivity, previewData);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // All five parameters are captured by the action and must stay effectively final.
                return (CPPathData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.calculateCriticalPath(bpdId, bpdInstanceId, cpType, startingActivity, previewData);
                    }
                });
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call with the same five arguments in the same order.
            return stub.calculateCriticalPath(bpdId, bpdInstanceId, cpType, startingActivity, previewData);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes a CPPathData plus a String flag and returns the raw List from the back end; the
     * flag's text is not examined here.
     */
    public List getCriticalPathFlows(CPPathData cpData, String includeStartCriticalPath) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {cpData, includeStartCriticalPath};
                // CPPathData is declared by its fully qualified name, followed by
                // java.lang.String.
                String[] parameterTypes= {"com.alvilin.data.criticalpath.CPPathData", "java.lang.String"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","getCriticalPathFlows", parameterTypes, paramObjects);
    
                 // Raw List cast; a null result passes through as null.
                 return (List) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).getCriticalPathFlows(cpData, includeStartCriticalPath);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The List from run comes back through the helper as Object and is cast here.
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.getCriticalPathFlows(cpData, includeStartCriticalPath);
                    }
                });
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call returning the back end's List.
            return stub.getCriticalPathFlows(cpData, includeStartCriticalPath);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);

        }
    }

    /**
     * Void operation. Each route returns as soon as it finishes, so exactly one back end receives
     * the update per call.
     */
    public void setDueDateDataOnActivity(BigDecimal bpdInstanceId, String activityName, DueDateData dueDateData) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {bpdInstanceId, activityName, dueDateData};
                String[] parameterTypes= {"java.math.BigDecimal", "java.lang.String", "com.alvilin.data.criticalpath.DueDateData"};
                // The tunnel's return value is ignored because the operation has no result.
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","setDueDateDataOnActivity", parameterTypes, paramObjects);
    
                 return;
            }
           
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                // The explicit return stops the call from falling through to the EJB routes after
                // the in-core update.
                Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).setDueDateDataOnActivity(bpdInstanceId, activityName, dueDateData);
                return;
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        stub.setDueDateDataOnActivity(bpdInstanceId, activityName, dueDateData);
                        // run must return an Object, so null is returned for this void call and
                        // the helper's result is discarded.
                        return null;
                    }
                });
                return;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote update; the trailing return only marks the end of the route.
            stub.setDueDateDataOnActivity(bpdInstanceId, activityName, dueDateData);
            return ;
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);

        }
    }

    /**
     * Void operation keyed by a BigDecimal task id, with the same early-return route order as
     * setDueDateDataOnActivity.
     */
    public void setDueDateDataOnTask(BigDecimal taskId, DueDateData dueDateData) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {taskId, dueDateData};
                // BigDecimal first, then the fully qualified DueDateData class name.
                String[] parameterTypes= {"java.math.BigDecimal", "com.alvilin.data.criticalpath.DueDateData"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","setDueDateDataOnTask", parameterTypes, paramObjects);
    
                 return;
            }
           
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                // Returning right after the in-core call keeps the EJB routes from also applying
                // the update.
                Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).setDueDateDataOnTask(taskId, dueDateData);
                return;
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        stub.setDueDateDataOnTask(taskId, dueDateData);
                        // null satisfies the Object return of run for this void call.
                        return null;
                    }
                });
                return;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote update through the cached stub.
            stub.setDueDateDataOnTask(taskId, dueDateData);
            return ;
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);

        }
    }

    /**
     * Forwards three schedule strings, a mode string, an int increment and a start date, and
     * returns the Calendar computed by the back end; no arguments are validated here.
     */
    public Calendar calculateDateFromStartDate(String timeSchedule, String holidaySchedule, String timeZone, String incrementMinMaxType, int incrementBy, Calendar startDate) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                // incrementBy is boxed into an Integer so it fits the Object array.
                Object[] paramObjects= {timeSchedule, holidaySchedule, timeZone, incrementMinMaxType, new Integer(incrementBy), startDate};
                // The fifth type is the primitive name int, not java.lang.Integer, so the target
                // method with an int parameter can be matched even though an Integer object is
                // sent.
                String[] parameterTypes= {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "int", "java.util.Calendar"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","calculateDateFromStartDate", parameterTypes, paramObjects);
    
                 // Cast to Calendar; a null result passes through as null.
                 return (Calendar) objVal;
            }
           
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).calculateDateFromStartDate(timeSchedule, holidaySchedule, timeZone, incrementMinMaxType, incrementBy, startDate);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                 // The int parameter is captured by the action and passed to the stub as a
                 // primitive again.
                 return (Calendar) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.calculateDateFromStartDate(timeSchedule, holidaySchedule, timeZone, incrementMinMaxType, incrementBy, startDate);
                    }
                 });
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call with all six arguments in order.
            return stub.calculateDateFromStartDate(timeSchedule, holidaySchedule, timeZone, incrementMinMaxType, incrementBy, startDate);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);

        }
    }

    /**
     * Void operation that sends a list of CriticalPathVector objects for one instance; the list is
     * passed through without copying or checking here.
     */
    public void overrideCriticalPath(BigDecimal bpdInstanceId, List<CriticalPathVector> paths) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
            
                Object[] paramObjects= {bpdInstanceId, paths};
                // List<CriticalPathVector> is declared as java.util.List because the element type
                // is erased at run time.
                String[] parameterTypes= {"java.math.BigDecimal", "java.util.List"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","overrideCriticalPath", parameterTypes, paramObjects);
    
                 return;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                // The return after the in-core call keeps the update from also going over EJB.
                Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).overrideCriticalPath(bpdInstanceId, paths);
                return;
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        stub.overrideCriticalPath(bpdInstanceId, paths);
                        // null satisfies the Object return of run for this void call.
                        return null;
                    }
                });
                return;
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call; the trailing return only marks the end of the last route.
            stub.overrideCriticalPath(bpdInstanceId, paths);
            return ;
        } catch (Exception e) {
           throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the ids, a filter string, preview data and an optional list of vectors, and returns
     * the CPPathData computed by the back end.
     */
    public CPPathData calculateProjectedPath(String bpdId, BigDecimal bpdInstanceId, String criticalPathFilter, CPPreviewData previewData, List<CriticalPathVector> criticalPathVectors) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                
                Object[] paramObjects= {bpdId, bpdInstanceId, criticalPathFilter, previewData, criticalPathVectors};
                // Five type names in parameter order, the last being the raw java.util.List for
                // the generic vector list.
                String[] parameterTypes= {"java.lang.String", "java.math.BigDecimal", "java.lang.String", "com.alvilin.data.criticalpath.CPPreviewData", "java.util.List"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.BPDInstanceAPIDelegate","calculateProjectedPath", parameterTypes, paramObjects);
    
                 // Cast to CPPathData; a null result passes through as null.
                 return (CPPathData) objVal;
            }
            
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                return Registry.getInstance().getEjbCore("BPDInstanceAPICore", BPDInstanceAPIDelegate.class).calculateProjectedPath(bpdId, bpdInstanceId, criticalPathFilter, previewData, criticalPathVectors);
            }

            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // All five parameters are captured by the action and must remain effectively
                // final.
                return (CPPathData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        BPDInstanceAPIInterface stub = getStub();
                        return stub.calculateProjectedPath(bpdId, bpdInstanceId, criticalPathFilter, previewData, criticalPathVectors);
                    }
                });
            }

            BPDInstanceAPIInterface stub = getStub();
            // Plain remote call. Any failure, including one from getStub, is converted by the
            // catch below.
            return stub.calculateProjectedPath(bpdId, bpdInstanceId, criticalPathFilter, previewData, criticalPathVectors);
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);

        }
    }
}
