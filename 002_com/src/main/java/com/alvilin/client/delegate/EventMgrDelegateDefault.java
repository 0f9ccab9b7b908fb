/*
 * Forwards event-manager and scheduler operations to one of four back ends, chosen on every call:
 * reload, running a UCA by ID, updating blackout calendars, scheduling, cancelling and
 * rescheduling tasks, pausing and resuming schedulers, fetching a status report and sending an
 * event message. Each public method first checks whether HTTP tunneling is on and, if so, sends
 * the method name, parameter type names and arguments through EJBProxyRestHelper. Otherwise,
 * inside the core and without forceEjbCall, it calls the EventMgrCore object held by Registry.
 * Failing both, it calls a remote EJB stub from getStub, inside a WebSphere subject context when
 * the platform property names WebSphere 6.1. getStub resolves the home through a JNDI scope, a
 * provider URL or a service locator, in that order of preference, and caches the created stub with
 * the key it came from.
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
import com.alvilin.server.ejb.eventmgr.EventMgrHome;
import com.alvilin.server.ejb.eventmgr.EventMgrInterface;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;

public class EventMgrDelegateDefault implements EventMgrDelegate {
  private static final Logger logger = Logger.getLogger(EventMgrDelegateDefault.class.getName());

  /**
   * Used by getStub only when jndiScope is null, as the PROVIDER_URL of a fresh InitialContext.
   */
  private String providerUrl = null;
  /**
   * Used by getStub only when jndiScope and providerUrl are both null. It is also handed unchanged
   * to the tunneling and WebSphere helpers on every call, whichever constructor was used.
   */
  private ServiceLocator locator;
  /**
   * When true, skips the in-core Registry shortcut so calls go through an EJB stub even inside the
   * core. It does not override HTTP tunneling, which every method checks first.
   */
  private boolean forceEjbCall = false;
  /**
   * Lookup prefix that takes precedence over providerUrl and locator in getStub.
   */
  private String jndiScope;
  /**
   * The jndiScope string, providerUrl string or ServiceLocator that cachedStub was created from.
   * getStub compares it by reference (==), so the stub is reused only while lookup resolves to
   * that very object.
   */
  private Object cacheContext;
  /**
   * Remote stub returned by getStub on a cache hit. It is only assigned after home.create()
   * succeeds.
   */
  private EventMgrInterface cachedStub;

/**
 * Leaves scope, URL and locator null, so getStub falls back to
 * ServiceLocator.getDefaultInstance().
 */
public EventMgrDelegateDefault() {
    super();
  }

  public EventMgrDelegateDefault(final String providerUrl) {
    this.providerUrl = providerUrl;
  }

  /**
   * Because getStub tests jndiScope first, providerUrl here is consulted only when jndiScope is
   * null.
   */
  public EventMgrDelegateDefault(final String providerUrl, final String jndiScope, final boolean forceEjbCall) {
    this.providerUrl = providerUrl;
    this.jndiScope = jndiScope;
    this.forceEjbCall = forceEjbCall;

  }

  public EventMgrDelegateDefault(final ServiceLocator locator) {
    this.locator = locator;
  }

  public EventMgrDelegateDefault(final String providerUrl, final boolean forceEjbCall) {
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }

  public EventMgrDelegateDefault(final ServiceLocator locator, final boolean forceEjbCall) {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Synchronized so that one thread cannot read cacheContext while another is between assigning
   * cachedStub and cacheContext, which would pair a stub with the wrong key. Checked failures from
   * lookup, narrow or create are wrapped in ServiceLocatorException. The cache fields then keep
   * their previous values.
   */
  protected synchronized EventMgrInterface getStub() throws ServiceLocatorException {
    try {
      logger.entering(this.getClass().getName(), "getStub()");

      logger.fine("JNDIScope =" + this.jndiScope);
      logger.fine("ProviderURL =" + this.providerUrl);
      if (this.jndiScope != null) {
        // Cache hit when the last stub came from this same scope string. Since jndiScope is only
        // set in a constructor, every call after the first successful one returns here without a
        // lookup or create().
        if (jndiScope == cacheContext) return cachedStub;
        logger.fine("JNDI Scope Found, value = " + this.jndiScope);
        InitialContext ctx = new InitialContext();
        logger.fine("Default Initial Context Created");
        // For jndiScope "cell", the lookup name is "cell/ejb/EventMgr".
        String lookupString = this.jndiScope + "/" + "ejb/EventMgr";
        logger.fine("JNDI lookupString Value =" + lookupString);
        Object ref = ctx.lookup(lookupString);
        // The looked-up reference must be narrowed to the home interface before casting, as
        // RMI-IIOP references require.
        EventMgrHome home = (EventMgrHome) PortableRemoteObject.narrow(ref, EventMgrHome.class);
        cachedStub = home.create();
        // Recorded only after create() returned, so a failed create leaves the next call to retry
        // the lookup.
        cacheContext = jndiScope;
        return cachedStub;
      } else if (this.providerUrl != null) {
        if (providerUrl == cacheContext) return cachedStub;
        logger.fine("Provider URL Found, value = " + this.providerUrl);
        Hashtable<String, String> jndiProps = new Hashtable<String, String>();
        // Only the provider URL is set here; every other JNDI setting comes from the environment's
        // defaults.
        jndiProps.put(Context.PROVIDER_URL, this.providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        logger.fine("Initial Context Created with jndi property Map created.");
        logger.fine("JNDI lookupString Value =ejb/EventMgr");
        Object ref = ctx.lookup("ejb/EventMgr");
        EventMgrHome home = (EventMgrHome) PortableRemoteObject.narrow(ref, EventMgrHome.class);
        cachedStub = home.create();
        cacheContext = providerUrl;
        return cachedStub;
      } else {
        ServiceLocator loc;
        // The cache key is the resolved locator, so with a null field the comparison is against
        // whatever getDefaultInstance returns on this call.
        if (this.locator == null)
          loc = ServiceLocator.getDefaultInstance();
        else
          loc = this.locator;

        if (loc==cacheContext) return cachedStub;
        Object ref = loc.lookup("ejb/EventMgr");
        EventMgrHome home = (EventMgrHome) PortableRemoteObject.narrow(ref, EventMgrHome.class);
        // Only this locator path passes the narrowed home through loc.proxyEJBHome before calling
        // create().
        home = loc.proxyEJBHome(home);
        cachedStub = home.create();
        cacheContext = loc;
        return cachedStub;
      }
    } catch (NamingException e) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
      throw new ServiceLocatorException(e);
    } catch (CreateException e) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
      throw new ServiceLocatorException(e);
    } catch (RemoteException e) {
      logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
      throw new ServiceLocatorException(e);
    } finally {
      // Runs on every exit, including cache hits and wrapped failures.
      logger.exiting(this.getClass().getName(), "getStub()");
    }
  }

  /**
   * Each public method below uses this same dispatch, in a fixed order: tunneling, in-core
   * Registry call, WebSphere 6.1 stub call under the caller's subject, then a plain stub call. The
   * first matching case is the only path taken.
   */
  public void reload()  throws BusinessDelegateException, AlraNoException {
    try {

        // Checked before the in-core test, so tunneling wins even inside the core and regardless
        // of forceEjbCall.
        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = new Object[0];
        String[] parameterTypes = new String[0];
        // Empty arrays because reload takes no arguments. The method name string must match the
        // EventMgrDelegate method the far side invokes.
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "reload", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).reload();
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          // getStub runs inside the action, so on a cache miss the JNDI lookup and create() also
          // happen within the WebSphere context.
          EventMgrInterface stub = getStub();
          stub.reload();
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.reload();
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Same four-way dispatch as reload, passing the UCA ID and the XML reason string.
   */
  public void executeUCA(final ID<POType.UCA> id, final String xmlReason)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          id, xmlReason
          };
        // Type names are the erased declared types, so ID<POType.UCA> is sent as plain ID.
        String[] parameterTypes = {"com.alvilin.client.persistence.common.ID", "java.lang.String"};
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "executeUCA", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).executeUCA(id, xmlReason);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          stub.executeUCA(id, xmlReason);
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.executeUCA(id, xmlReason);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Same four-way dispatch as reload, with no arguments and no result.
   */
  public void updateBlackoutCalendars()  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = new Object[0];
        String[] parameterTypes = new String[0];
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "updateBlackoutCalendars", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).updateBlackoutCalendars();
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          stub.updateBlackoutCalendars();
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.updateBlackoutCalendars();
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns the int produced by whichever path runs.
   */
  public int cancelTasks(final List<String> keywords)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          keywords
          };
        String[] parameterTypes = {"java.util.List"};
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "cancelTasks", parameterTypes, paramObjects);
        // The tunneled result arrives as Object and is unboxed from Integer. A null result would
        // throw NullPointerException inside the try, so it too ends in the catch below.
        return ((Integer)objVal).intValue();
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          return Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).cancelTasks(keywords);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        // The raw PrivilegedExceptionAction returns Object, so run autoboxes the stub's int and
        // the value is unboxed again on return.
        Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          return stub.cancelTasks(keywords);
        }

      });
        return objValue.intValue();
        }else{
          EventMgrInterface stub = getStub();
          return stub.cancelTasks(keywords);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Passes the keyword list, the new time and the adjust flag along the same four-way dispatch and
   * returns the int result.
   */
  public int rescheduleTasks(final List<String> keywords, final Date newScheduledTime, final boolean adjustTime)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          keywords, newScheduledTime, Boolean.valueOf(adjustTime)
          };
        String[] parameterTypes = {"java.util.List", "java.util.Date", "boolean"};
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "rescheduleTasks", parameterTypes, paramObjects);
        return ((Integer)objVal).intValue();
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          return Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).rescheduleTasks(keywords, newScheduledTime, adjustTime);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          return stub.rescheduleTasks(keywords, newScheduledTime, adjustTime);
        }

      });
        return objValue.intValue();
        }else{
          EventMgrInterface stub = getStub();
          return stub.rescheduleTasks(keywords, newScheduledTime, adjustTime);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns the boolean produced by the chosen path for a single task.
   */
  public boolean scheduleTask(final ScheduledTask task, final boolean adjustTime)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          task, Boolean.valueOf(adjustTime)
          };
        String[] parameterTypes = {"com.alvilin.server.scheduler.ScheduledTask", "boolean"};
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "scheduleTask", parameterTypes, paramObjects);
        // The tunneled result must be a Boolean. A null one fails on unboxing and ends in the
        // catch.
        return ((Boolean)objVal).booleanValue();
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          return Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).scheduleTask(task, adjustTime);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          return stub.scheduleTask(task, adjustTime);
        }

      });
        return objValue.booleanValue();
        }else{
          EventMgrInterface stub = getStub();
          return stub.scheduleTask(task, adjustTime);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Bulk form of scheduleTask that returns an int from the chosen path.
   */
  public int scheduleTasks(final List<ScheduledTask> tasks, final boolean adjustTimes)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          tasks, Boolean.valueOf(adjustTimes)
          };
        // The element type is erased, so List<ScheduledTask> is named "java.util.List".
        String[] parameterTypes = {"java.util.List", "boolean"};
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "scheduleTasks", parameterTypes, paramObjects);
        return ((Integer)objVal).intValue();
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          return Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).scheduleTasks(tasks, adjustTimes);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          return stub.scheduleTasks(tasks, adjustTimes);
        }

      });
        return objValue.intValue();
        }else{
          EventMgrInterface stub = getStub();
          return stub.scheduleTasks(tasks, adjustTimes);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Pauses the scheduler with the given instance id via the same four-way dispatch.
   */
  public void pauseScheduler(final int instanceId)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          Integer.valueOf(instanceId)
          };
        String[] parameterTypes = {"int"};
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "pauseScheduler", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).pauseScheduler(instanceId);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          stub.pauseScheduler(instanceId);
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.pauseScheduler(instanceId);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * No-argument counterpart of pauseScheduler, dispatched the same way.
   */
  public void pauseAllSchedulers()  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = new Object[0];
        String[] parameterTypes = new String[0];
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "pauseAllSchedulers", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).pauseAllSchedulers();
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          stub.pauseAllSchedulers();
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.pauseAllSchedulers();
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Resumes the scheduler with the given instance id via the same four-way dispatch.
   */
  public void resumeScheduler(final int instanceId)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          Integer.valueOf(instanceId)
          };
        String[] parameterTypes = {"int"};
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "resumeScheduler", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).resumeScheduler(instanceId);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          stub.resumeScheduler(instanceId);
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.resumeScheduler(instanceId);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * No-argument counterpart of resumeScheduler, dispatched the same way.
   */
  public void resumeAllSchedulers()  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = new Object[0];
        String[] parameterTypes = new String[0];
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "resumeAllSchedulers", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).resumeAllSchedulers();
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          stub.resumeAllSchedulers();
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.resumeAllSchedulers();
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns the JDOM Element produced by the chosen path.
   */
  public Element getStatusReport()  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = new Object[0];
        String[] parameterTypes = new String[0];
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "getStatusReport", parameterTypes, paramObjects);
        // Casting null to Element succeeds, so a null tunneled result is returned as null rather
        // than failing.
        return (Element)objVal;
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          return Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).getStatusReport();
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        Element objValue = (Element)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          return stub.getStatusReport();
        }

      });
        return objValue;
        }else{
          EventMgrInterface stub = getStub();
          return stub.getStatusReport();
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Sends the XML reason string along the same four-way dispatch and returns nothing.
   */
  public void sendEventMessage(final String xmlReason)  throws BusinessDelegateException, AlraNoException {
    try {

        if(EJBProxyDelegateFactory.getInstance().useHttpTunneling()){
        Object[] paramObjects = {
          xmlReason
          };
        String[] parameterTypes = {"java.lang.String"};
        EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.EventMgrDelegate", "sendEventMessage", parameterTypes, paramObjects);
        }
        else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class).sendEventMessage(xmlReason);
      } else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())){
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction(){

          public Object run() throws Exception{
          EventMgrInterface stub = getStub();
          stub.sendEventMessage(xmlReason);
          return null;
        }

      });
        }else{
          EventMgrInterface stub = getStub();
          stub.sendEventMessage(xmlReason);
        }
    } catch (Exception e){
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
}
