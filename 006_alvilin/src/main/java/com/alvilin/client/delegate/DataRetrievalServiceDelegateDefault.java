/*
 * Delivers a data-change-history request to one of three targets. Inside the core process, unless
 * forceEjbCall is set, it calls the DataRetrievalServiceCore object from Registry directly.
 * Otherwise getHome resolves the remote home, and a session bean is created, invoked and removed.
 * When the configured platform is WEBSPHERE61, that same create-call-remove sequence runs as a
 * PrivilegedExceptionAction through WebsphereDelegateHelper. The constructors set providerUrl,
 * locator and forceEjbCall, and every call reads them.
 */
package com.alvilin.client.delegate;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.analysis.DataRetrievalService;
import com.alvilin.server.ejb.analysis.DataRetrievalServiceHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/** EJB-backed implementation of DataRetrievalServiceDelegate. */
public class DataRetrievalServiceDelegateDefault
    implements DataRetrievalServiceDelegate
{
  /**
   * When non-null, getHome builds its own JNDI context on this URL and ignores locator entirely.
   */
  private String providerUrl;
  /**
   * Read by getHome only when providerUrl is null, and a null value there falls back to
   * ServiceLocator.getDefaultInstance(). The raw field, null or not, is what gets passed to
   * WebsphereDelegateHelper.
   */
  private ServiceLocator locator;
  /**
   * Defaults to false. When true, the in-core shortcut is skipped and the call goes through the
   * EJB even inside the core.
   */
  private boolean forceEjbCall;


  /**
   * Leaves providerUrl and locator null, so getHome uses the default ServiceLocator.
   */
  public DataRetrievalServiceDelegateDefault()
  {
  }


  public DataRetrievalServiceDelegateDefault(String providerUrl)
  {
    this.providerUrl = providerUrl;
  }


  public DataRetrievalServiceDelegateDefault(ServiceLocator locator)
  {
    this.locator = locator;
  }


  public DataRetrievalServiceDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }


  public DataRetrievalServiceDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }


  /**
   * Resolves the home under ejb/PerfDataRetrieval. A non-null providerUrl takes precedence: a new
   * InitialContext holding only that PROVIDER_URL does the lookup, and the narrowed home is
   * returned without proxyEJBHome. Otherwise the locator performs the lookup and proxyEJBHome
   * wraps the narrowed home. A NamingException from either path becomes a ServiceLocatorException.
   */
  protected DataRetrievalServiceHome getHome()
      throws ServiceLocatorException
  {
    try
    {
      if (providerUrl != null)
      {
        Hashtable jndiProps = new Hashtable();
        jndiProps.put(Context.PROVIDER_URL, providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        return (DataRetrievalServiceHome) PortableRemoteObject.narrow(ctx.lookup("ejb/PerfDataRetrieval"),
            DataRetrievalServiceHome.class);
      }
      ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
      return locator.proxyEJBHome((DataRetrievalServiceHome) PortableRemoteObject.narrow(
          locator.lookup("ejb/PerfDataRetrieval"), DataRetrievalServiceHome.class));
    }
    catch (NamingException e)
    {
      throw new ServiceLocatorException(e);
    }
  }


  /**
   * params is final so the anonymous action can capture it.
   */
  public Map<String, List<DataChangeRecord>> getDataChangeHistory(final DataChangeRetrievalParameters params)
          throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // Both conditions must hold to stay in-process. For example, inside the core with
      // forceEjbCall true, control falls through to the remote path.
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return Registry.getInstance().getEjbCore("DataRetrievalServiceCore",
            DataRetrievalServiceDelegate.class).getDataChangeHistory(params);
      }
      else
      {
        // valueOfFromProperty is consulted on every call rather than cached in this delegate.
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          return (Map<String, List<DataChangeRecord>>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                  new PrivilegedExceptionAction() {
                    public Object run() throws Exception
                    {
                      DataRetrievalService home = getHome().create();
                      try
                      {
                        return home.getDataChangeHistory(params);
                      }
                      finally
                      {
                        // remove sits in finally so the created bean is released whether
                        // getDataChangeHistory returns or throws.
                        home.remove();
                      }
                    }
                  }
          );
        }
        else
        {
          DataRetrievalService home = getHome().create();
          try
          {
            return home.getDataChangeHistory(params);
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
      // Every exception from any branch goes through asBusinessDelegateException, including
      // AlraNoException from the core call.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
}
