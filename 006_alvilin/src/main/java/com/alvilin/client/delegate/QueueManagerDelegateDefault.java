/*
 * Routes every queue-management operation, browsing pages, reading one message, removing or
 * requeueing selected or all messages, and queueing a loader strategy, to one of three targets.
 * Inside the core process, unless forceEjbCall is set, each method calls the QueueManagerCore
 * object from Registry. Otherwise getHome resolves the remote home and a QueueManager bean is
 * created, invoked once and removed in finally. On the WEBSPHERE61 platform, that sequence runs
 * inside a PrivilegedExceptionAction handed to WebsphereDelegateHelper with the locator field.
 * Every exception is converted through asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.ejb.tracking.QueueManager;
import com.alvilin.server.ejb.tracking.QueueManagerHome;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class QueueManagerDelegateDefault
    implements QueueManagerDelegate
{
  /**
   * A non-null value makes getHome build its own JNDI context on this URL, bypassing locator.
   */
  private String providerUrl;
  /**
   * Consulted by getHome only when providerUrl is null, with null meaning
   * ServiceLocator.getDefaultInstance(). The stored value, possibly null, is what each method
   * passes to WebsphereDelegateHelper.
   */
  private ServiceLocator locator;
  /**
   * Defaults to false. When true, each method skips the in-core shortcut and uses the EJB even
   * inside the core.
   */
  private boolean forceEjbCall;


  /**
   * Both lookup fields stay null, so getHome falls back to the default ServiceLocator.
   */
  public QueueManagerDelegateDefault()
  {
  }


  public QueueManagerDelegateDefault(String providerUrl)
  {
    this.providerUrl = providerUrl;
  }


  public QueueManagerDelegateDefault(ServiceLocator locator)
  {
    this.locator = locator;
  }


  public QueueManagerDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }


  public QueueManagerDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }


  /**
   * Resolves ejb/QueueManager. A non-null providerUrl wins: a new InitialContext holding only
   * PROVIDER_URL does the lookup and the narrowed home is returned without proxyEJBHome. Otherwise
   * the locator looks it up and proxyEJBHome wraps the narrowed result. Every call creates a fresh
   * lookup, since no home is cached on the delegate. NamingException is rethrown as
   * ServiceLocatorException.
   */
  protected QueueManagerHome getHome()
      throws ServiceLocatorException
  {
    try
    {
      if (providerUrl != null)
      {
        Hashtable jndiProps = new Hashtable();
        jndiProps.put(Context.PROVIDER_URL, providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        return (QueueManagerHome) PortableRemoteObject.narrow(ctx.lookup("ejb/QueueManager"),
            QueueManagerHome.class);
      }
      ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
      return locator.proxyEJBHome((QueueManagerHome) PortableRemoteObject.narrow(
          locator.lookup("ejb/QueueManager"), QueueManagerHome.class));
    }
    catch (NamingException e)
    {
      throw new ServiceLocatorException(e);
    }
  }


  /**
   * pageNumber and pageSize are final so the anonymous action can capture them. They reach the
   * core or bean unchanged, with no range checks here.
   */
  public PageOfResults browseErrorQueue(final int pageNumber, final int pageSize) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // Both conditions must hold for the in-process call. With forceEjbCall true, even core
      // callers go remote.
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).browseErrorQueue(pageNumber, pageSize);
      }
      else
      {
        // The platform is read on every call, so each call picks its branch independently.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (PageOfResults) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                  new PrivilegedExceptionAction()
                  {
                    public Object run() throws Exception
                    {
                      QueueManager home = getHome().create();
                      try
                      {
                        return home.browseErrorQueue(pageNumber, pageSize);
                      }
                      finally
                      {
                        // remove runs in finally so the bean is released whether browseErrorQueue
                        // returns or throws.
                        home.remove();
                      }
                    }
                  }
          );
        }
        else
        {
          QueueManager home = getHome().create();
          try
          {
            return home.browseErrorQueue(pageNumber, pageSize);
          }
          finally
          {
            home.remove();
          }
        }
      }
    }
    catch (Exception e)
    {
      // Wraps all failures, including AlraNoException from the core, via
      // asBusinessDelegateException.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }


  /**
   * Identical routing to browseErrorQueue, but it reads the non-error queue. The paging arguments
   * pass through unchanged.
   */
  public PageOfResults browseQueue(final int pageNumber, final int pageSize) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).browseQueue(pageNumber, pageSize);
      }
      else
      {
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (PageOfResults) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                  new PrivilegedExceptionAction()
                  {
                    public Object run() throws Exception
                    {
                      QueueManager home = getHome().create();
                      try
                      {
                        return home.browseQueue(pageNumber, pageSize);
                      }
                      finally
                      {
                        // Releasing in finally frees the bean even when browseQueue throws.
                        home.remove();
                      }
                    }
                  }
          );        
        }
        else
        {
          QueueManager home = getHome().create();
          try
          {
            return home.browseQueue(pageNumber, pageSize);
          }
          finally
          {
            home.remove();
          }
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }


  /**
   * messageIds is final for capture by the action, and the array is handed to the target as given.
   * The int result comes straight from whichever target handles the call.
   */
  public int removeMessages(final String[] messageIds) throws BusinessDelegateException, AlraNoException
  {
     try
     {
       if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
       {
          return com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).removeMessages(messageIds);
       }
       else
       {
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
           // run returns Object, so the int from removeMessages comes back autoboxed as an
           // Integer.
           Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                   new PrivilegedExceptionAction()
                   {
                     public Object run() throws Exception
                     {
                       QueueManager home = getHome().create();
                       try
                       {
                         return home.removeMessages(messageIds);
                       }
                       finally
                       {
                         home.remove();
                       }
                     }
                   }
           );
           // Unboxes the Integer produced by run to match the int return type.
           return objValue.intValue();
         }
         else
         {
           QueueManager home = getHome().create();
           try
           {
             return home.removeMessages(messageIds);
           }
           finally
           {
             // remove in finally releases the bean even if removeMessages throws.
             home.remove();
           }          
         }
       }
     }
     catch (Exception e)
     {
       throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }


  /**
   * Same routing and boxing pattern as removeMessages, applied to requeueing the given ids.
   */
  public int requeueMessages(final String[] messageIds) throws BusinessDelegateException, AlraNoException
  {
    try
     {
       if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
       {
          return com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).requeueMessages(messageIds);
       }
       else
       {
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
           Integer objValue = (Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                   new PrivilegedExceptionAction()
                   {
                     public Object run() throws Exception
                     {
                       QueueManager home = getHome().create();
                       try
                       {
                         return home.requeueMessages(messageIds);
                       }
                       finally
                       {
                         home.remove();
                       }
                     }
                   }
           );
           // Unboxes the Integer that run autoboxed from requeueMessages.
           return objValue.intValue();
         }
         else
         {
           QueueManager home = getHome().create();
           try
           {
             return home.requeueMessages(messageIds);
           }
           finally
           {
             home.remove();
           }          
         }
       }
     }
     catch (Exception e)
     {
       throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }


  /**
   * messageId is final so the action can capture it. The returned QueuedMessageWithData comes from
   * the core or bean untouched.
   */
  public QueuedMessageWithData browseMessage(final String messageId) throws BusinessDelegateException, AlraNoException
  {
    try
     {
       if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
       {
          return com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).browseMessage(messageId);
       }
       else
       {
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
           return (QueuedMessageWithData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                   new PrivilegedExceptionAction()
                   {
                     public Object run() throws Exception
                     {
                       QueueManager home = getHome().create();
                       try
                       {
                         return home.browseMessage(messageId);
                       }
                       finally
                       {
                         // Bean removal in finally applies even if browseMessage throws.
                         home.remove();
                       }
                     }
                   }
           );
         }
         else
         {
           QueueManager home = getHome().create();
           try
           {
             return home.browseMessage(messageId);
           }
           finally
           {
             home.remove();
           }          
         }
       }
     }
     catch (Exception e)
     {
       throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }


  /**
   * Takes no arguments. It follows the same three-way routing, with the int result boxed and
   * unboxed on the privileged path.
   */
  public int removeAllMessages() throws BusinessDelegateException, AlraNoException
  {
    try
     {
       if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
       {
          return com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).removeAllMessages();
       }
       else
       {
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
           Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                   new PrivilegedExceptionAction()
                   {
                     public Object run() throws Exception
                     {
                       QueueManager home = getHome().create();
                       try
                       {
                         return home.removeAllMessages();
                       }
                       finally
                       {
                         home.remove();
                       }
                     }
                   }
           );
           // Unboxes the Integer that run produced from removeAllMessages.
           return objValue.intValue();
         }
         else
         {
           QueueManager home = getHome().create();
           try
           {
             return home.removeAllMessages();
           }
           finally
           {
             home.remove();
           }          
         }
       }
     }
     catch (Exception e)
     {
       throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }


  /**
   * Same pattern as removeAllMessages, applied to requeueing every message.
   */
  public int requeueAllMessages() throws BusinessDelegateException, AlraNoException
  {
    try
     {
       if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
       {
          return com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).requeueAllMessages();
       }
       else
       {
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
           Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                   new PrivilegedExceptionAction()
                   {
                     public Object run() throws Exception
                     {
                       QueueManager home = getHome().create();
                       try
                       {
                         return home.requeueAllMessages();
                       }
                       finally
                       {
                         home.remove();
                       }
                     }
                   }
           );
           // Unboxes the Integer returned through run.
           return objValue.intValue();
         }
         else
         {
           QueueManager home = getHome().create();
           try
           {
             return home.requeueAllMessages();
           }
           finally
           {
             home.remove();
           }          
         }
       }
     }
     catch (Exception e)
     {
       throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }


  /**
   * loaderStrategy is final for capture and is forwarded as given. Nothing is returned on any
   * path.
   */
  public void queueForProcessing(final LoaderStrategy loaderStrategy) throws BusinessDelegateException, AlraNoException
  {
    try
     {
       if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
       {
          com.alvilin.core.Registry.getInstance().getEjbCore("QueueManagerCore", QueueManagerDelegate.class).queueForProcessing(loaderStrategy);
       }
       else
       {
         if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
         {
           WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                   new PrivilegedExceptionAction()
                   {
                     public Object run() throws Exception
                     {
                       QueueManager home = getHome().create();
                       try
                       {
                         home.queueForProcessing(loaderStrategy);
                       }
                       finally
                       {
                         home.remove();
                       }
                       // The action must return an Object, and queueForProcessing is void, so null
                       // is returned.
                       return null;
                     }
                   }
           );
         }
         else
         {
           QueueManager home = getHome().create();
           try
           {
             home.queueForProcessing(loaderStrategy);
           }
           finally
           {
             // The bean is removed even if queueForProcessing throws.
             home.remove();
           }          
         }
       }
     }
     catch (Exception e)
     {
       // Every failure, AlraNoException included, leaves through asBusinessDelegateException.
       throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }
}
