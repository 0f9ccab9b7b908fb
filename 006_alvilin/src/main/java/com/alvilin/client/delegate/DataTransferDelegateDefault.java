/*
 * Triggers a data transfer on one of three targets. Inside the core process, unless forceEjbCall
 * is set, it calls the DataTransferCore object from Registry directly. Otherwise getHome resolves
 * the remote home, and a bean is created, told to transferData and removed. On the WEBSPHERE61
 * platform, that sequence is wrapped in a PrivilegedExceptionAction run by
 * WebsphereDelegateHelper. Only the constructors set the three fields.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.tracking.DataTransferHome;
import com.alvilin.server.ejb.tracking.DataTransferInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class DataTransferDelegateDefault
    implements DataTransferDelegate
{
  /**
   * When non-null, getHome uses this URL for its own JNDI context and never consults locator.
   */
  private String providerUrl;
  /**
   * Used only when providerUrl is null, and null here means ServiceLocator.getDefaultInstance().
   * This field, as stored, is also what WebsphereDelegateHelper receives.
   */
  private ServiceLocator locator;
  /**
   * Defaults to false. When true, the EJB path is taken even inside the core.
   */
  private boolean forceEjbCall;


  public DataTransferDelegateDefault()
  {
  }


  public DataTransferDelegateDefault(String providerUrl)
  {
    this.providerUrl = providerUrl;
  }


  public DataTransferDelegateDefault(ServiceLocator locator)
  {
    this.locator = locator;
  }


  public DataTransferDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }


  public DataTransferDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }


  /**
   * Looks up ejb/DataTransfer. With a providerUrl, a fresh InitialContext containing only
   * PROVIDER_URL is used and the narrowed home is returned unwrapped. Without one, the lookup goes
   * through the locator and the result is wrapped by proxyEJBHome. NamingException is rethrown as
   * ServiceLocatorException.
   */
  protected DataTransferHome getHome()
      throws ServiceLocatorException
  {
    try
    {
      if (providerUrl != null)
      {
        Hashtable jndiProps = new Hashtable();
        jndiProps.put(Context.PROVIDER_URL, providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        return (DataTransferHome) PortableRemoteObject.narrow(ctx.lookup("ejb/DataTransfer"),
            DataTransferHome.class);
      }
      ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
      return locator.proxyEJBHome((DataTransferHome) PortableRemoteObject.narrow(
          locator.lookup("ejb/DataTransfer"), DataTransferHome.class));
    }
    catch (NamingException e)
    {
      throw new ServiceLocatorException(e);
    }
  }


  public void transferData() throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // In-process only when both hold. Inside the core with forceEjbCall true, the remote branch
      // below runs instead.
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        com.alvilin.core.Registry.getInstance().getEjbCore("DataTransferCore", DataTransferDelegate.class).transferData();
      }
      else
      {
        // The platform is looked up on each call, so this choice is made per call and not per
        // delegate.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                                                                     new PrivilegedExceptionAction() {
                                                                       public Object run() throws Exception
                                                                       {
                                                                         DataTransferInterface home = getHome().create();
                                                                         try
                                                                         {
                                                                           home.transferData();
                                                                         }
                                                                         finally
                                                                         {
                                                                           // Releasing in finally removes the bean even if
                                                                           // transferData throws.
                                                                           home.remove();
                                                                         }
                                                                         // PrivilegedExceptionAction must return an Object,
                                                                         // and the void transfer has nothing to return, so
                                                                         // null is returned.
                                                                         return null;
                                                                       }
                                                                     }
                                                                 );
        }
        else
        {
          DataTransferInterface home = getHome().create();
          try
          {
            home.transferData();
          }
          finally
          {
            // Same release-in-finally rule as the privileged branch.
            home.remove();
          }          
        }
      }
    }
    catch (Exception e)
    {
      // Any failure from any branch, including AlraNoException from the core, is passed through
      // asBusinessDelegateException.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
}
