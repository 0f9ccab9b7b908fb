/*
 * Routes every task operation to one of four call paths and returns its result, turning any
 * failure into a BusinessDelegateException. Each public method tests the paths in a fixed order.
 * First comes HTTP tunneling, a REST call that names the delegate interface, the method and its
 * parameter types as strings. Next, inside the core and without forceEjbCall, it makes a local
 * call on the registered TaskCore. If the platform property names WebSphere 6.1, it makes the
 * remote call under the current subject. Otherwise it calls the remote stub directly. The last two
 * paths share getStub, which finds the Task EJB home, creates the remote object and keeps it in
 * cachedStub and cacheContext under the instance lock.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.UserPreference;
import com.alvilin.server.ejb.task.TaskHome;
import com.alvilin.server.ejb.task.TaskInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class TaskDelegateDefault implements TaskDelegate {

    private static final Logger logger = Logger.getLogger(TaskDelegateDefault.class.getName());
    /**
     * Provider URL used to build a dedicated InitialContext. getStub only uses it when jndiScope
     * is null.
     */
    private String providerUrl;
    /**
     * Passed to the tunneling helper and to the WebSphere subject helper in every method, even
     * when null. getStub also uses it for the lookup when both jndiScope and providerUrl are null,
     * and falls back to ServiceLocator.getDefaultInstance() if it is null there.
     */
    private ServiceLocator locator;
    /**
     * When true, the in-core local shortcut is skipped, so calls take the EJB path even inside the
     * core. It does not affect the tunneling test, which always runs first.
     */
    private boolean forceEjbCall;
    /**
     * Prefix for the JNDI name and the first source getStub tries. A scope of "cell/app" gives the
     * lookup name "cell/app/ejb/Task".
     */
    private String jndiScope;
    /**
     * Holds the object the cached stub was obtained with: the jndiScope string, the providerUrl
     * string or the locator in use. getStub compares it by reference to decide whether cachedStub
     * can be reused.
     */
    private Object cacheContext;
    /**
     * Stub from the last successful lookup. It is read and written only inside synchronized
     * getStub, and it stays null until a lookup succeeds.
     */
    private TaskInterface cachedStub;

    /**
     * Leaves every field null or false, so getStub resolves the home through the default service
     * locator, and the helpers receive a null locator.
     */
    public TaskDelegateDefault() {
        super();
    }

    /**
     * With only providerUrl set, getStub builds an InitialContext pointed at that URL and looks up
     * the unprefixed name.
     */
    public TaskDelegateDefault(String providerUrl) {
        super();
        this.providerUrl = providerUrl;
    }

    /**
     * jndiScope is checked before providerUrl in getStub. When the scope is non-null, the URL
     * given here plays no part in the lookup.
     */
    public TaskDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * The locator given here serves the lookup in getStub and is also handed to the tunneling and
     * WebSphere helpers on every call.
     */
    public TaskDelegateDefault(ServiceLocator locator) {
        super();
        this.locator = locator;
    }

    /**
     * Same lookup source as the URL-only constructor, but forceEjbCall can disable the in-core
     * shortcut.
     */
    public TaskDelegateDefault(String providerUrl, boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Same as the locator-only constructor, with the in-core shortcut controlled by forceEjbCall.
     */
    public TaskDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * Returns the remote Task object, looking it up at most once per source. The first non-null
     * field picks the source: jndiScope, then providerUrl, then the locator. A call whose source
     * is the same reference as cacheContext returns cachedStub without any JNDI work. The method
     * is synchronized so concurrent callers on one delegate cannot interleave writes to cachedStub
     * and cacheContext. The remote calls made later through the returned stub run outside this
     * lock.
     */
    protected synchronized TaskInterface getStub() throws com.alvilin.client.delegate.common.ServiceLocatorException {
        TaskInterface stub= null;
        try {
            // entering is paired with exiting in the finally block, so the exit is logged on cache
            // hits, normal returns and wrapped failures alike.
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + this.jndiScope);
            logger.fine("ProviderURL =" + this.providerUrl);
            // Only the constructors assign jndiScope and providerUrl, so the branch taken here is
            // the same on every call for the life of the instance.
            if (this.jndiScope  != null) {
                //Cache
                if (this.jndiScope == cacheContext) {
                    // The test uses ==, not equals. It hits because an earlier call stored this
                    // very field value in cacheContext, which is what makes the second and later
                    // calls skip the lookup.
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + this.jndiScope);
                // A no-argument InitialContext uses the JNDI environment of the running process,
                // so only the scope prefix selects the target.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For a jndiScope of "myScope", the name looked up is "myScope/ejb/Task".
                String lookupString = this.jndiScope +  "/" + "ejb/Task";
                logger.fine("JNDI lookupString Value =" + lookupString);
                // The looked-up reference is narrowed to TaskHome, as RMI-IIOP remote references
                // require, and create() returns the remote TaskInterface. If lookup, narrow or
                // create throws, the cache assignments below are skipped, so the next call tries
                // again.
                stub = ((TaskHome)PortableRemoteObject.narrow(ctx.lookup (lookupString),TaskHome.class)).create();
                // Cache
                this.cachedStub = stub;
                // cacheContext is written only after create succeeded and cachedStub was stored,
                // so a matching key always comes with a stub.
                cacheContext =this.jndiScope;
                return stub;
            }else if (this.providerUrl  != null) {
                //Cache
                if (this.providerUrl == cacheContext) {
                    // Same reference test as the scope branch, but keyed on the providerUrl
                    // string.
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + this.providerUrl);
                // Only PROVIDER_URL goes into the environment table. Every other JNDI setting
                // falls back to the defaults of the process.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, this.providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // Unlike the scope branch, the name has no prefix; the provider URL alone selects
                // the naming server.
                String lookupString = "ejb/Task";
                logger.fine("JNDI lookupString Value =" + lookupString);
                stub = ((TaskHome)PortableRemoteObject.narrow(ctx.lookup (lookupString),TaskHome.class)).create();
                //Cache
                this.cachedStub = stub;
                // The URL string becomes the cache key, so later calls on this instance return
                // cachedStub directly.
                cacheContext =this.providerUrl;
                return stub;
            } else {
                //We are using default JNDI Context  if providerURL is not provided
                ServiceLocator locToUse = (this.locator ==  null) ? ServiceLocator.getDefaultInstance() : this.locator;
                //Cache

                if (locToUse == cacheContext) {
                    return cachedStub;
                }
                // Same unprefixed name as the provider URL branch. Here the locator resolves it,
                // and the narrowed home passes through proxyEJBHome before create.
                String lookupString ="ejb/Task";
                //call the proxy home
                TaskHome home = locToUse.proxyEJBHome((TaskHome)PortableRemoteObject.narrow(locToUse.lookup(lookupString), TaskHome.class));
                //call create
                stub = home.create();
                this.cachedStub = stub;
                // The locator object itself is the cache key, whether it came from the field or
                // from the default instance.
                cacheContext =locToUse;
                return stub;
            }
        } catch (NamingException e) {
            // All three checked failures from lookup, create and the remote layer end as a
            // ServiceLocatorException. The public methods then hand it on to
            // BusinessDelegateException.asBusinessDelegateException.
            logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " +e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Fetches one task by message id in the given mode. Tunneling is tested before the in-core
     * check, so it wins even inside the core. The WebSphere test only runs when neither of those
     * applies. Any exception from any branch reaches asBusinessDelegateException, including a
     * ServiceLocatorException from getStub or a ClassCastException from a cast.
     */
    @Override
    public com.alvilin.data.Task getDetail(final UserPreference userPreference, final String messageid, final int mode)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    // The int mode is boxed to an Integer in the argument array, so the type list
                    // spells out "int" to name the primitive signature. Both arrays must follow
                    // the parameter order of the interface method.
                    final Object[] paramObjects = new Object[]{userPreference, messageid, mode};
                    final String[] parameterTypes = new String[]{"com.alvilin.core.UserPreference", "java.lang.String", "int"};
                    // The interface and method names are plain strings here. Renaming getDetail on
                    // TaskDelegate without updating this literal would break only the tunneled
                    // path.
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getDetail", parameterTypes, paramObjects);
                    return (com.alvilin.data.Task) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    // The registry returns the local TaskCore typed as TaskDelegate, so this call
                    // bypasses JNDI and getStub completely. The core is fetched from the registry
                    // again on each call.
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getDetail(userPreference, messageid, mode); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The platform property is read on every call. getStub runs inside the action, so
                // the lookup and create, like the remote call, happen under the current subject.
                // The captured arguments are final so the anonymous class can use them.
                return  (com.alvilin.data.Task)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getDetail(userPreference, messageid, mode);
                        }
                    });
            } else {
                // Direct remote call on the stub from getStub, with no subject wrapper. After the
                // first success this reuses the cached stub.
                final TaskInterface stub= getStub();
                return stub.getDetail(userPreference, messageid, mode);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Same four-way dispatch as getDetail, without a mode argument. The two-entry type list
         * must match the two-argument interface signature, or the tunneled call names a different
         * method.
         */
        @Override
        public com.alvilin.data.Task getDetailForward(final UserPreference userPreference, final String messageid)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{userPreference, messageid};
                    final String[] parameterTypes = new String[]{"com.alvilin.core.UserPreference", "java.lang.String"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getDetailForward", parameterTypes, paramObjects);
                    return (com.alvilin.data.Task) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getDetailForward(userPreference, messageid); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action's Object result is cast to Task. getStub is called inside the action
                // so its lookup runs under the same subject as the remote call.
                return  (com.alvilin.data.Task)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getDetailForward(userPreference, messageid);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getDetailForward(userPreference, messageid);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Creates a task and returns the creation result from whichever path is taken. isForceSend
         * is a Boolean object, so it may be null, and the type list names it "java.lang.Boolean"
         * rather than the primitive.
         */
        @Override
        public com.alvilin.data.TaskCreationResult newTask(final com.alvilin.data.Task task, final Boolean isForceSend, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{task, isForceSend, userPreference};
                    final String[] parameterTypes = new String[]{"com.alvilin.data.Task", "java.lang.Boolean", "com.alvilin.core.UserPreference"};
                    // The tunneled Object is cast to TaskCreationResult on the next line. A
                    // mismatched return type fails there and is wrapped by the catch below.
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "newTask", parameterTypes, paramObjects);
                    return (com.alvilin.data.TaskCreationResult) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).newTask(task, isForceSend, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.TaskCreationResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.newTask(task, isForceSend, userPreference);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.newTask(task, isForceSend, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * messageId comes before task here, and both paramObjects and parameterTypes must repeat
         * exactly that order, because the tunneled call is matched only through these arrays.
         */
        @Override
        public com.alvilin.data.TaskCreationResult replyTask(final String messageId, final com.alvilin.data.Task task, final Boolean isForceSend, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{messageId, task, isForceSend, userPreference};
                    final String[] parameterTypes = new String[]{"java.lang.String", "com.alvilin.data.Task", "java.lang.Boolean", "com.alvilin.core.UserPreference"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "replyTask", parameterTypes, paramObjects);
                    return (com.alvilin.data.TaskCreationResult) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).replyTask(messageId, task, isForceSend, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.TaskCreationResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.replyTask(messageId, task, isForceSend, userPreference);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.replyTask(messageId, task, isForceSend, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Mixes a boxed and a primitive flag. isForceSend is listed as "java.lang.Boolean", while
         * doResetOrigId is autoboxed in the array but listed as "boolean". Swapping the two
         * entries would name a signature the interface does not have.
         */
        @Override
        public com.alvilin.data.TaskCreationResult forwardTask(final String messageId, final com.alvilin.data.Task task, final Boolean isForceSend, final boolean doResetOrigId, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    // Five arguments in interface order. The parallel type array below must keep
                    // the same length and positions.
                    final Object[] paramObjects = new Object[]{messageId, task, isForceSend, doResetOrigId, userPreference};
                    final String[] parameterTypes = new String[]{"java.lang.String", "com.alvilin.data.Task", "java.lang.Boolean", "boolean", "com.alvilin.core.UserPreference"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "forwardTask", parameterTypes, paramObjects);
                    return (com.alvilin.data.TaskCreationResult) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).forwardTask(messageId, task, isForceSend, doResetOrigId, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.TaskCreationResult)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.forwardTask(messageId, task, isForceSend, doResetOrigId, userPreference);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.forwardTask(messageId, task, isForceSend, doResetOrigId, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Void operation. The tunneled branch needs its explicit return because the helper's
         * result is discarded. The other branches simply fall through to the end of the try.
         */
        @Override
        public void closeTask(final String messageId, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{messageId, userPreference};
                    final String[] parameterTypes = new String[]{"java.lang.String", "com.alvilin.core.UserPreference"};
                    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "closeTask", parameterTypes, paramObjects);
                    return;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).closeTask(messageId, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's return value is ignored here. The action returns null only because
                // PrivilegedExceptionAction.run must return an Object.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            stub.closeTask(messageId, userPreference);
                            return null;
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                stub.closeTask(messageId, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Same void shape as closeTask. A failure in any branch, including a failed stub lookup,
         * surfaces as a BusinessDelegateException rather than being silently ignored.
         */
        @Override
        public void deleteTask(final String messageId, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{messageId, userPreference};
                    final String[] parameterTypes = new String[]{"java.lang.String", "com.alvilin.core.UserPreference"};
                    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "deleteTask", parameterTypes, paramObjects);
                    return;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).deleteTask(messageId, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // getStub runs inside the action, so a ServiceLocatorException from it escapes
                // through the helper into the catch below.
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            stub.deleteTask(messageId, userPreference);
                            return null;
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                stub.deleteTask(messageId, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Returns an array. The tunneled result is cast straight to TaskAttachment[], so an array
         * of another component type throws at the cast and is wrapped like any other failure.
         */
        @Override
        public com.alvilin.data.TaskAttachment[] getTaskAttachments(final String messageId, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{messageId, userPreference};
                    final String[] parameterTypes = new String[]{"java.lang.String", "com.alvilin.core.UserPreference"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getTaskAttachments", parameterTypes, paramObjects);
                    return (com.alvilin.data.TaskAttachment[]) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getTaskAttachments(messageId, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.TaskAttachment[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getTaskAttachments(messageId, userPreference);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getTaskAttachments(messageId, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Takes only the attachment id and no UserPreference, so the tunneled type list has a
         * single "java.math.BigDecimal" entry.
         */
        @Override
        public com.alvilin.data.TaskAttachment getTaskAttachmentData(final BigDecimal attachId)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{attachId};
                    final String[] parameterTypes = new String[]{"java.math.BigDecimal"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getTaskAttachmentData", parameterTypes, paramObjects);
                    return (com.alvilin.data.TaskAttachment) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getTaskAttachmentData(attachId); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.TaskAttachment)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getTaskAttachmentData(attachId);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getTaskAttachmentData(attachId);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Stores an attachment and returns the BigDecimal produced by the chosen path. Both the
         * tunneled Object and the WebSphere action result are cast to BigDecimal.
         */
        @Override
        public BigDecimal setTaskAttachment(final com.alvilin.data.TaskAttachment attachment, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{attachment, userPreference};
                    final String[] parameterTypes = new String[]{"com.alvilin.data.TaskAttachment", "com.alvilin.core.UserPreference"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "setTaskAttachment", parameterTypes, paramObjects);
                    return (BigDecimal) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).setTaskAttachment(attachment, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (BigDecimal)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.setTaskAttachment(attachment, userPreference);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.setTaskAttachment(attachment, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * The list is passed as is to every path. The tunneling type list names the interface
         * java.util.List, not the runtime class of the argument, to match the declared parameter.
         */
        @Override
        public void deleteTaskAttachments(final java.util.List attachments)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{attachments};
                    final String[] parameterTypes = new String[]{"java.util.List"};
                    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "deleteTaskAttachments", parameterTypes, paramObjects);
                    return;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).deleteTaskAttachments(attachments); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            stub.deleteTaskAttachments(attachments);
                            return null;
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                stub.deleteTaskAttachments(attachments);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Links an attachment id to a task. As in the other void methods, the in-core and stub
         * branches fall through to the end of the try, and only the tunneled branch returns early.
         */
        @Override
        public void addTaskAttachment(final String taskId, final BigDecimal attachId, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{taskId, attachId, userPreference};
                    // The order is String, BigDecimal, then UserPreference, matching taskId,
                    // attachId and userPreference in the array above.
                    final String[] parameterTypes = new String[]{"java.lang.String", "java.math.BigDecimal", "com.alvilin.core.UserPreference"};
                    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "addTaskAttachment", parameterTypes, paramObjects);
                    return;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).addTaskAttachment(taskId, attachId, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            stub.addTaskAttachment(taskId, attachId, userPreference);
                            return null;
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                stub.addTaskAttachment(taskId, attachId, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Three-argument void call. The list sits between the task id and the user preference in
         * both arrays, mirroring the interface signature.
         */
        @Override
        public void removeTaskAttachments(final String taskId, final java.util.List attachments, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{taskId, attachments, userPreference};
                    final String[] parameterTypes = new String[]{"java.lang.String", "java.util.List", "com.alvilin.core.UserPreference"};
                    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "removeTaskAttachments", parameterTypes, paramObjects);
                    return;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).removeTaskAttachments(taskId, attachments, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            stub.removeTaskAttachments(taskId, attachments, userPreference);
                            return null;
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                stub.removeTaskAttachments(taskId, attachments, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * The result is a JDOM Document. On the tunneled path it is whatever object the helper
         * returns, cast to org.jdom.Document.
         */
        @Override
        public org.jdom.Document getTaskHistory(final String messageid, final UserPreference userPreference)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{messageid, userPreference};
                    final String[] parameterTypes = new String[]{"java.lang.String", "com.alvilin.core.UserPreference"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getTaskHistory", parameterTypes, paramObjects);
                    return (org.jdom.Document) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getTaskHistory(messageid, userPreference); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (org.jdom.Document)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getTaskHistory(messageid, userPreference);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getTaskHistory(messageid, userPreference);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * No arguments. Both arrays passed to the helper are empty, and the local and remote calls
         * take nothing.
         */
        @Override
        public com.alvilin.data.TaskPriority[] getAllTaskPriority()throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{};
                    final String[] parameterTypes = new String[]{};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getAllTaskPriority", parameterTypes, paramObjects);
                    return (com.alvilin.data.TaskPriority[]) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getAllTaskPriority(); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.TaskPriority[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getAllTaskPriority();
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getAllTaskPriority();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * The TimeZone is passed as an argument on every path and is listed as
         * "java.util.TimeZone" when tunneled.
         */
        @Override
        public com.alvilin.data.ExtendedTaskSummary getTaskSummary(final java.math.BigDecimal taskId, final java.util.TimeZone tz)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{taskId, tz};
                    final String[] parameterTypes = new String[]{"java.math.BigDecimal", "java.util.TimeZone"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getTaskSummary", parameterTypes, paramObjects);
                    return (com.alvilin.data.ExtendedTaskSummary) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getTaskSummary(taskId, tz); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.ExtendedTaskSummary)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getTaskSummary(taskId, tz);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getTaskSummary(taskId, tz);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * mode is a primitive int, boxed when placed in the argument array and listed as "int".
         * The call returns nothing, so the early return ends the tunneled branch.
         */
        @Override
        public void doHouseKeeping(final int mode)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{mode};
                    final String[] parameterTypes = new String[]{"int"};
                    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "doHouseKeeping", parameterTypes, paramObjects);
                    return;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).doHouseKeeping(mode); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            stub.doHouseKeeping(mode);
                            return null;
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                stub.doHouseKeeping(mode);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Parameterless like getAllTaskPriority. Each path's result is cast to the statistics
         * type, with no conversion of its own.
         */
        @Override
        public com.alvilin.data.HKStatistics getHouseKeepingStatistics()throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{};
                    final String[] parameterTypes = new String[]{};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getHouseKeepingStatistics", parameterTypes, paramObjects);
                    return (com.alvilin.data.HKStatistics) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getHouseKeepingStatistics(); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.data.HKStatistics)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getHouseKeepingStatistics();
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getHouseKeepingStatistics();
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * canCollaborate is a primitive boolean, boxed in the array and named "boolean". The
         * BigDecimal task id follows it in both arrays.
         */
        @Override
        public void updateTaskCollaboration(final boolean canCollaborate, final java.math.BigDecimal taskId)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{canCollaborate, taskId};
                    final String[] parameterTypes = new String[]{"boolean", "java.math.BigDecimal"};
                    EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "updateTaskCollaboration", parameterTypes, paramObjects);
                    return;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).updateTaskCollaboration(canCollaborate, taskId); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            stub.updateTaskCollaboration(canCollaborate, taskId);
                            return null;
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                stub.updateTaskCollaboration(canCollaborate, taskId);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * bpdInstanceId is a primitive long, boxed to Long in the argument array and named "long",
         * so the tunneled call keeps the long signature. The two strings follow in interface
         * order.
         */
        @Override
        public com.alvilin.client.persistence.TaskMarker createTaskCollaboration(final java.math.BigDecimal taskId, final long bpdInstanceId, final String comment, final String targetUser)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{taskId, bpdInstanceId, comment, targetUser};
                    final String[] parameterTypes = new String[]{"java.math.BigDecimal", "long", "java.lang.String", "java.lang.String"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "createTaskCollaboration", parameterTypes, paramObjects);
                    return (com.alvilin.client.persistence.TaskMarker) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).createTaskCollaboration(taskId, bpdInstanceId, comment, targetUser); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (com.alvilin.client.persistence.TaskMarker)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.createTaskCollaboration(taskId, bpdInstanceId, comment, targetUser);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.createTaskCollaboration(taskId, bpdInstanceId, comment, targetUser);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Returns a raw Set cast from each path. The String element type is not checked by the
         * cast, so an element of another type would only fail when a caller reads it.
         */
        @Override
        public java.util.Set<String> getCurrentCollaboratingUserList(final java.math.BigDecimal taskId)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{taskId};
                    final String[] parameterTypes = new String[]{"java.math.BigDecimal"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getCurrentCollaboratingUserList", parameterTypes, paramObjects);
                    return (java.util.Set) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getCurrentCollaboratingUserList(taskId); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (java.util.Set)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getCurrentCollaboratingUserList(taskId);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getCurrentCollaboratingUserList(taskId);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

        /**
         * Takes a user id rather than a task id. The tunneled and WebSphere results are cast to a
         * raw List, so, as with the Set above, element types are not checked at the cast.
         */
        @Override
        public java.util.List<com.alvilin.client.persistence.Task> getCurrentCollaboratingTaskList(final java.math.BigDecimal userId)throws BusinessDelegateException, com.alvilin.core.AlraNoException {
        try {
                if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                    final Object[] paramObjects = new Object[]{userId};
                    final String[] parameterTypes = new String[]{"java.math.BigDecimal"};
                    final Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.TaskDelegate", "getCurrentCollaboratingTaskList", parameterTypes, paramObjects);
                    return (java.util.List) objVal;
                }

                else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                    return Registry.getInstance().getEjbCore("TaskCore",TaskDelegate.class).getCurrentCollaboratingTaskList(userId); 
                }
                else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return  (java.util.List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
                        TaskInterface stub= getStub();
                            return stub.getCurrentCollaboratingTaskList(userId);
                        }
                    });
            } else {
                final TaskInterface stub= getStub();
                return stub.getCurrentCollaboratingTaskList(userId);
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


}
