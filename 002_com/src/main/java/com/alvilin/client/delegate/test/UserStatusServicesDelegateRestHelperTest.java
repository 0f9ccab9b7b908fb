/*
 * Looks up three UserStatusServicesDelegate signatures in order (setClientActivityStatus,
 * setClientActivityStatusAndPALUpdates, getClientActivitySummaries), each by class name, method
 * name and parameter type names, and drops each result. One try covers all three, so the first
 * lookup that throws ends the run, and its exception is rethrown via asBusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Resolves each UserStatusServicesDelegate method signature through the EJB proxy delegate factory.
 */
public class UserStatusServicesDelegateRestHelperTest
{
  public void testDelegate() throws BusinessDelegateException
  {
     try
    {
    	
    	String[] parameterTypes=null;
        parameterTypes =  new String[] {"java.lang.String","com.alvilin.server.ejb.userstatus.ClientActivitySummary","java.util.Map","com.alvilin.client.event.EventSequence"};
     	com
     		.ibm
     		.bpm
     		.ejbproxy
     		.rest
     		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.UserStatusServicesDelegate", "setClientActivityStatus",parameterTypes);

        // The same four types as the lookup above with a VersioningContext added in front, five
        // entries in all; the leading position is what distinguishes the shape.
        parameterTypes =  new String[] {"com.alvilin.client.persistence.common.versioning.VersioningContext","java.lang.String","com.alvilin.server.ejb.userstatus.ClientActivitySummary","java.util.Map","com.alvilin.client.event.EventSequence"};
     	com
     		.ibm
     		.bpm
     		.ejbproxy
     		.rest
     		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.UserStatusServicesDelegate", "setClientActivityStatusAndPALUpdates",parameterTypes);
    	
        // A single ID is the whole parameter list.
        parameterTypes =  new String[] {"com.alvilin.client.persistence.common.ID"};
     	com
     		.ibm
     		.bpm
     		.ejbproxy
     		.rest
     		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.UserStatusServicesDelegate", "getClientActivitySummaries",parameterTypes);
     
    }
    catch (Exception e)
    {
      // Any lookup failure is rethrown as whatever asBusinessDelegateException returns for it.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
}
