/*
 * Client-side delegate for internal group management that sends each operation to one of four back
 * ends and turns every failure into a BusinessDelegateException. Each public method tries the
 * routes in a fixed order: HTTP tunneling through EJBProxyRestHelper when the proxy factory
 * enables it, then the in-process core delegate from Registry when running inside the core and
 * forceEjbCall is false, then the remote EJB stub. On the WEBSPHERE61 platform that stub is called
 * under the current subject; on other platforms it is called directly. getStub resolves the
 * InternalGroups home by JNDI scope, then provider URL, then ServiceLocator, and caches the
 * created stub per instance. The constructor fields choose the lookup source and are not
 * reassigned after construction.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.InternalGroups;
import com.alvilin.server.ejb.security.InternalGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class InternalGroupsDelegateDefault
    implements InternalGroupsDelegate
{

  private static final Logger logger = Logger.getLogger( InternalGroupsDelegateDefault.class.getName() );
  /**
   * Placed into the JNDI environment as java.naming.provider.url; getStub uses it only when
   * jndiScope is null.
   */
  private String providerUrl;
  /**
   * Used for the lookup when both jndiScope and providerUrl are null, and passed to the tunneling
   * and WebSphere helpers; when null, getStub uses ServiceLocator.getDefaultInstance() instead.
   */
  private ServiceLocator locator;
  /**
   * When true, the in-process core delegate is skipped even inside the core, so calls go to the
   * remote EJB; it stays false unless a constructor sets it.
   */
  private boolean forceEjbCall;
  /**
   * Prefix for the JNDI name under the default InitialContext; when non-null it takes precedence
   * over both providerUrl and locator.
   */
  private String jndiScope;
  /**
   * Key of the source that produced cachedStub: the jndiScope string, the providerUrl string or
   * the ServiceLocator. It is compared with ==, so a cache hit needs the very same object, not an
   * equal one.
   */
  private Object cacheContext;
  /**
   * Stub built from the home that was last looked up; it is reused only while cacheContext is the
   * same object as the current source.
   */
  private InternalGroups cachedStub;

  /**
   * Leaves every source null and forceEjbCall false, so getStub falls through to the default
   * ServiceLocator.
   */
  public InternalGroupsDelegateDefault()
    {
    }

  public InternalGroupsDelegateDefault( String providerUrl )
    {
      this.providerUrl = providerUrl;
    }

  /**
   * If jndiScope is non-null it wins over providerUrl in getStub, and providerUrl then plays no
   * part in lookups.
   */
  public InternalGroupsDelegateDefault( String providerUrl, String jndiScope, boolean forceEjbCall )
    {
      this.providerUrl = providerUrl;
      this.jndiScope = jndiScope;
      this.forceEjbCall = forceEjbCall;
    }

  /**
   * Lookups go through the given locator, which is also handed to the tunneling and WebSphere
   * helpers.
   */
  public InternalGroupsDelegateDefault( ServiceLocator locator )
    {
      this.locator = locator;
    }


  public InternalGroupsDelegateDefault( String providerUrl, boolean forceEjbCall )
    {
      this.providerUrl = providerUrl;
      this.forceEjbCall = forceEjbCall;
    }

  public InternalGroupsDelegateDefault( ServiceLocator locator, boolean forceEjbCall )
    {
      this.locator = locator;
      this.forceEjbCall = forceEjbCall;
    }

  /**
   * Returns the remote InternalGroups stub, creating it on the first call for the active source
   * and reusing it afterwards. It is synchronized so that concurrent callers on one instance
   * cannot both run the lookup and overwrite cachedStub and cacheContext halfway through. Naming,
   * create and remote failures come out as ServiceLocatorException; runtime exceptions propagate
   * unchanged.
   */
  protected synchronized InternalGroups getStub()
    throws ServiceLocatorException
  {
    InitialContext ctx;
    String lookupString;
    try
    {
      logger.entering( getClass().getName(), "getStub()" );
      logger.fine( "JNDIScope =" + jndiScope );
      logger.fine( "ProviderURL =" + providerUrl );

      ///////////////////////////////////////////////////////
      // JNDI Scope ////////////////////////
      ///////////////////////////////////////////////////////

      if ( jndiScope != null )
      {
        // The field is the same String object on every call, so after one successful lookup this
        // test is true and the stored stub is returned without touching JNDI.
        if ( jndiScope == cacheContext )
        {
          return cachedStub;
        } else
        {
          logger.fine( "JNDI Scope Found, value = " + jndiScope );
          // Uses the default environment, so the scope string alone decides where the home is
          // found.
          ctx = new InitialContext();
          logger.fine( "Default Initial Context Created" );

          // For example, a scope of "local" gives the name "local/ejb/InternalGroups".
          lookupString = jndiScope + "/" + "ejb/InternalGroups";
          logger.fine( "JNDI lookupString Value =" + lookupString );

          // narrow casts the looked-up object to the home interface, as RMI-IIOP requires, before
          // create() builds the stub; if lookup or create throws, the assignment never happens and
          // the old stub stays.
          cachedStub = ( ( InternalGroupsHome ) PortableRemoteObject.narrow( ctx.lookup( lookupString ),
              com.alvilin.server.ejb.security.InternalGroupsHome.class ) ).create();

          // Recorded only after create succeeds, so a failed lookup leaves the cache unchanged and
          // the next call tries again.
          cacheContext = jndiScope;

          return cachedStub;
        }
      } else
      {
        /////////////////////////////////////////////////
        // Provider URL ////////////////////////////////
        /////////////////////////////////////////////////

        if ( providerUrl != null )
        {
          // Same reference check as the scope branch; once this URL has produced a stub, later
          // calls return it directly.
          if ( providerUrl == cacheContext )
          {
            return cachedStub;
          } else
          {
            logger.fine( "Provider URL Found, value = " + providerUrl );

            //*****************************
            // Java.naming.provider property
            //*****************************
            Hashtable jndiProps = new Hashtable();
            // Only the provider URL is set; other JNDI settings come from the platform defaults,
            // and unlike the scope branch the name looked up has no prefix.
            jndiProps.put( "java.naming.provider.url", providerUrl );
            ctx = new InitialContext( jndiProps );

            logger.fine( "Initial Context Created with jndi property Map created." );

            lookupString = "ejb/InternalGroups";
            logger.fine( "JNDI lookupString Value =" + lookupString );

            cachedStub = ( ( InternalGroupsHome ) PortableRemoteObject.narrow( ctx.lookup( lookupString ),
                InternalGroupsHome.class ) ).create();

            // Keyed by the URL string so that later calls hit the cache; the scope branch never
            // runs for this instance because jndiScope is null here.
            cacheContext = providerUrl;

            return cachedStub;
          }
        } else
        {
          //////////////////////////////////////////////////
          // Service Locator ///////////////////////////
          //////////////////////////////////////////////////

          ServiceLocator loc = locator == null ? ServiceLocator.getDefaultInstance() : locator;
          // With a null locator field, the default instance is fetched on every call, and the
          // cache hits only when that call returns the same object as before.
          if ( loc == cacheContext )
          {
            return cachedStub;
          } else
          {
            // Unlike the two JNDI branches, the narrowed home is passed through loc.proxyEJBHome
            // before create(), so the stub comes from whatever home the locator returns.
            cachedStub =  loc.proxyEJBHome( ( InternalGroupsHome )
                PortableRemoteObject.narrow( loc.lookup( "ejb/InternalGroups" ),
                    InternalGroupsHome.class ) ) .create();

            cacheContext = loc;
            return cachedStub;
          }
        }
      }
    }
    catch ( NamingException e )
    {
      // Catch exceptions and throw a service locator exception instead.
      logger.fine( "Naming Exception during service locator lookup, Exception = " + e.getMessage() );
      // Wrapping keeps the checked exceptions of getStub down to ServiceLocatorException, both for
      // direct callers and for the privileged actions below.
      throw new ServiceLocatorException( e );
    }
    catch ( CreateException e )
    {
      // Catch exceptions and throw a service locator exception instead.
      logger.fine( "Naming Exception during service locator lookup, Exception = " + e.getMessage() );
      throw new ServiceLocatorException( e );
    }
    catch ( RemoteException e )
    {
      // Catch exceptions and throw a service locator exception instead.
      logger.fine( "Naming Exception during service locator lookup, Exception = " + e.getMessage() );
      throw new ServiceLocatorException( e );
    }

    finally
    {
      // Runs on every exit, whether a cache hit, a fresh lookup or an exception, matching the
      // entering log above.
      logger.exiting( getClass().getName(), "getStub()" );
    }

  }

  /**
   * Creates a group and returns the UserGroup produced by whichever route handles the call;
   * exactly one route runs per call.
   */
  public com.alvilin.client.persistence.UserGroup createInternalGroup( final UserGroup userGroup )
    throws BusinessDelegateException, AlraNoException
  {
    try {
      // Tunneling is checked first and wins even over the in-core path; the target is named by
      // interface and method strings, and locator is passed as it stands, which is null for
      // instances built from a URL or scope.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { userGroup };
        // These names give the declared parameter types so the receiving side can resolve the
        // method; they must stay in step with paramObjects by position.
        String classes[] = new String[] {"com.alvilin.client.persistence.UserGroup"};
        Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "createInternalGroup", classes, paramObjects);
        return (com.alvilin.client.persistence.UserGroup)objVal;
      }
      // Inside the core the call stays in-process through the registered InternalGroupsCore
      // implementation; setting forceEjbCall to true sends it to the remote EJB instead.
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
        return internalGroupsCore.createInternalGroup(userGroup);
      } else {
        // The platform is re-evaluated on each call rather than stored on the instance.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
          // Both the stub lookup and the remote call run inside the action, so the JNDI work in
          // getStub also happens under the current subject context; the Object returned by the
          // helper is cast back to UserGroup.
          return (com.alvilin.client.persistence.UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // userGroup is declared final so this anonymous class can capture it; the
                        // same holds for every parameter used in the actions below.
                        InternalGroups stub = getStub();
                        return stub.createInternalGroup(userGroup);
                    }
                });
        }else {
           // Non-WebSphere path: the same stub call with no subject handling around it.
           InternalGroups stub = getStub();
              return stub.createInternalGroup(userGroup);
        }
      }
    } catch (Exception e) {
      // Any exception from any route, including ServiceLocatorException from getStub and anything
      // thrown out of the privileged action, goes through asBusinessDelegateException and its
      // result is thrown.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Same routing as createInternalGroup, returning the updated UserGroup from whichever back end
   * was chosen.
   */
  public com.alvilin.client.persistence.UserGroup updateInternalGroup( final UserGroup userGroup )
    throws BusinessDelegateException, AlraNoException
  {
    try {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { userGroup };
        String classes[] = new String[] {"com.alvilin.client.persistence.UserGroup"};
        Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "updateInternalGroup", classes, paramObjects);
        return (com.alvilin.client.persistence.UserGroup)objVal;
      }
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
        return internalGroupsCore.updateInternalGroup(userGroup);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            return (com.alvilin.client.persistence.UserGroup) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        InternalGroups stub = getStub();
                        return stub.updateInternalGroup(userGroup);
                    }
                });
           }else {
            InternalGroups stub = getStub();
            return stub.updateInternalGroup(userGroup);
           }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Deletes by ID through the same routes; there is no result, and the value returned by tunneling
   * is discarded.
   */
  public void deleteInternalGroup( final ID<POType.UserGroup> internalGroupId )
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { internalGroupId };
        // The raw ID class name is given because the generic argument is erased and is not part of
        // the declared parameter type.
        String classes[] = new String[] {"com.alvilin.client.persistence.common.ID"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "deleteInternalGroup", classes, paramObjects);
      } else {
      if (TWEnvironment.isInsideCore() && !forceEjbCall) {
        InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
        internalGroupsCore.deleteInternalGroup(internalGroupId);
      } else {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
           // The helper's return value is ignored because the operation is void.
           WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                      public Object run() throws Exception {
                          InternalGroups stub = getStub();
                          stub.deleteInternalGroup(internalGroupId);
                        // PrivilegedExceptionAction.run must return an Object, so void operations
                        // return null.
                        return null;
                	   }
                	});
                          
            }else {
               InternalGroups stub = getStub();
               stub.deleteInternalGroup(internalGroupId);
            }
      }
      }
    } 
    catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Two-argument form with no cache-reset flag; when tunneled it sends two class names, which
   * keeps it apart from the three-argument overload of the same method name.
   */
  public void addUserToInternalGroup( final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId )
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The if/else nesting makes the routes exclusive: after a tunneled call neither the core nor
      // the EJB path runs.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { userId, internalGroupId };
        String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "addUserToInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.addUserToInternalGroup(userId, internalGroupId);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.addUserToInternalGroup(userId, internalGroupId);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.addUserToInternalGroup(userId, internalGroupId);
        }

        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }


  /**
   * Three-argument form that passes doCacheReset unchanged to whichever route runs.
   */
  public void addUserToInternalGroup( final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId , final boolean doCacheReset )
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        // doCacheReset is autoboxed into a Boolean to fit the Object array, while its class name
        // is given as the primitive "boolean" to match the declared parameter.
        Object paramObjects[] = { userId, internalGroupId, doCacheReset };
        String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID","boolean"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "addUserToInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.addUserToInternalGroup(userId, internalGroupId, doCacheReset);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.addUserToInternalGroup(userId, internalGroupId, doCacheReset);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.addUserToInternalGroup(userId, internalGroupId, doCacheReset);
        }

        }
      }
    }
    catch ( Exception e )
    {
      throw BusinessDelegateException.asBusinessDelegateException( e );
    }
  }


  /**
   * Removes a user from a group without the cache-reset flag; routing and error wrapping match the
   * add operations.
   */
  public void removeUserFromInternalGroup( final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId )
    throws BusinessDelegateException, AlraNoException
  {
   try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { userId, internalGroupId };
        // Same two ID class names as addUserToInternalGroup; only the method string differs.
        String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "removeUserFromInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.removeUserFromInternalGroup(userId, internalGroupId);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.removeUserFromInternalGroup(userId, internalGroupId);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.removeUserFromInternalGroup(userId, internalGroupId);
        }

        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Flag-carrying form of removal; as in the add overload, the flag is boxed for tunneling and
   * passed through as is on every other route.
   */
  public void removeUserFromInternalGroup( final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId , final boolean doCacheReset )
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { userId, internalGroupId, doCacheReset };
        String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID","boolean"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "removeUserFromInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.removeUserFromInternalGroup(userId, internalGroupId, doCacheReset);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.removeUserFromInternalGroup(userId, internalGroupId, doCacheReset);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.removeUserFromInternalGroup(userId, internalGroupId, doCacheReset);
        }

        }
      }
    }
    catch ( Exception e )
    {
      throw BusinessDelegateException.asBusinessDelegateException( e );
    }
  }

  /**
   * Sends the whole collection of user IDs in one call rather than one call per user; how the
   * receiving side treats existing members is decided there, not here.
   */
  public void setUserMembersForInternalGroup( final Collection<ID<POType.User>> userIds, final ID<POType.UserGroup> internalGroupId )
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { userIds, internalGroupId };
        // Declared as java.util.Collection, the parameter's erased type, whatever concrete
        // collection the caller passes.
        String classes[] = new String[] {"java.util.Collection", "com.alvilin.client.persistence.common.ID"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "setUserMembersForInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.setUserMembersForInternalGroup(userIds, internalGroupId);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.setUserMembersForInternalGroup(userIds, internalGroupId);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.setUserMembersForInternalGroup(userIds, internalGroupId);
        }

        }
      }
    }
    catch ( Exception e )
    {
      throw BusinessDelegateException.asBusinessDelegateException( e );
    }
  }


/**
 * Adds one group ID into another group ID; both arguments are typed as user-group IDs and travel
 * in this order on every route.
 */
public void addGroupToInternalGroup( final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId )
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { groupId, internalGroupId };
        // Both class names are the raw ID type, so only their position separates the two IDs;
        // swapping the arguments would not be caught here.
        String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "addGroupToInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.addGroupToInternalGroup(groupId, internalGroupId);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.addGroupToInternalGroup(groupId, internalGroupId);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.addGroupToInternalGroup(groupId, internalGroupId);
        }

        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  /**
   * Group-into-group form with the cache-reset flag; it differs from the two-argument overload
   * only in the extra boolean sent on each route.
   */
  public void addGroupToInternalGroup( final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset )
  throws BusinessDelegateException, AlraNoException
{
  try
  {
    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
      Object paramObjects[] = { groupId, internalGroupId, doCacheReset };
      String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "boolean"};
      EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "addGroupToInternalGroup", classes, paramObjects);
    } else {
    if (TWEnvironment.isInsideCore() && !forceEjbCall) {
      InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
      internalGroupsCore.addGroupToInternalGroup(groupId, internalGroupId, doCacheReset);
    } else {
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
           public Object run() throws Exception {
                InternalGroups stub = getStub();
                stub.addGroupToInternalGroup(groupId, internalGroupId, doCacheReset);
                return null;
            }
        });
    } else {
       InternalGroups stub = getStub();
       stub.addGroupToInternalGroup(groupId, internalGroupId, doCacheReset);
    }

    }
    }
  }
  catch ( Exception e )
  {
    throw BusinessDelegateException.asBusinessDelegateException( e );
  }
}


  /**
   * Removes one group from another without the cache-reset flag, using the same four-way routing.
   */
  public void removeGroupFromInternalGroup( final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId )
    throws BusinessDelegateException, AlraNoException
  {
   try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { groupId, internalGroupId };
        String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "removeGroupFromInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.removeGroupFromInternalGroup(groupId, internalGroupId);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.removeGroupFromInternalGroup(groupId, internalGroupId);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.removeGroupFromInternalGroup(groupId, internalGroupId);
        }

        }
      }
    } catch (Exception e) {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

/**
 * Flag-carrying form of group removal; the tunneled request declares three parameters, the last as
 * "boolean".
 */
public void removeGroupFromInternalGroup( final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId , final boolean doCacheReset)
throws BusinessDelegateException, AlraNoException
{
  try
  {
    if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
      Object paramObjects[] = { groupId, internalGroupId, doCacheReset };
      String classes[] = new String[] {"com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "boolean"};
      EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "removeGroupFromInternalGroup", classes, paramObjects);
    } else {
    if (TWEnvironment.isInsideCore() && !forceEjbCall) {
      InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
      internalGroupsCore.removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset);
    } else {
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
        WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
           public Object run() throws Exception {
                InternalGroups stub = getStub();
                stub.removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset);
                return null;
            }
        });
    } else {
       InternalGroups stub = getStub();
       stub.removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset);
    }

    }
    }
  }
  catch ( Exception e )
  {
    throw BusinessDelegateException.asBusinessDelegateException( e );
  }
}

  /**
   * Sends all group IDs for one target group in a single call; when tunneled, the collection is
   * declared as java.util.Collection.
   */
  public void setGroupMembersForInternalGroup( final Collection<ID<POType.UserGroup>> groupIds, final ID<POType.UserGroup> internalGroupId )
    throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
        Object paramObjects[] = { groupIds, internalGroupId };
        String classes[] = new String[] {"java.util.Collection", "com.alvilin.client.persistence.common.ID"};
        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "setGroupMembersForInternalGroup", classes, paramObjects);
      } else {
        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
          internalGroupsCore.setGroupMembersForInternalGroup(groupIds, internalGroupId);
        } else {
          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
               public Object run() throws Exception {
                    InternalGroups stub = getStub();
                    stub.setGroupMembersForInternalGroup(groupIds, internalGroupId);
                    return null;
                }
            });
        } else {
           InternalGroups stub = getStub();
           stub.setGroupMembersForInternalGroup(groupIds, internalGroupId);
        }

        }
      }
    }
    catch ( Exception e )
    {
      throw BusinessDelegateException.asBusinessDelegateException( e );
    }
  }
  /**
   * Sends a list of pairs of group IDs in one call, whatever its length, leaving the handling of
   * each pair to the receiving side.
   */
  public void addGroupsToInternalGroups( final List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs )
	    throws BusinessDelegateException, AlraNoException
	  {
	    try
	    {
	      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
	        Object paramObjects[] = { memberParentPairs };
	        // Declared as java.util.List, the erased parameter type; the Pair element type is not
	        // named in the request.
	        String classes[] = new String[] {"java.util.List"};
	        EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.InternalGroupsDelegate", "addGroupsToInternalGroups", classes, paramObjects);
	      } else {
	        if (TWEnvironment.isInsideCore() && !forceEjbCall) {
	          InternalGroupsDelegate internalGroupsCore = Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class);
	          // Even in-process, the whole list goes to the core delegate as one call, so no
	          // per-pair loop runs in this class.
	          internalGroupsCore.addGroupsToInternalGroups(memberParentPairs);
	        } else {
	          if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
	            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
	               public Object run() throws Exception {
	                    InternalGroups stub = getStub();
	                    stub.addGroupsToInternalGroups(memberParentPairs);
	                    return null;
	                }
	            });
	        } else {
	           InternalGroups stub = getStub();
	           stub.addGroupsToInternalGroups(memberParentPairs);
	        }

	        }
	      }
	    }
	    catch ( Exception e )
	    {
	      throw BusinessDelegateException.asBusinessDelegateException( e );
	    }
	  }


}
