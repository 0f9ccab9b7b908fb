/*
 * Looks up the two TemporaryGroupsDelegate signatures, createTemporaryGroup then
 * deleteTemporaryGroup, each by class name, method name and parameter type names. A failure in the
 * first skips the second, and any exception leaves as the result of asBusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Resolves each TemporaryGroupsDelegate method signature through the EJB proxy delegate factory.
 */
public class TemporaryGroupsDelegateRestHelperTest
{
  public void testDelegate() throws BusinessDelegateException
  {
     try
    {

    	String[] parameterTypes=null;
        // The two java.util.List entries carry no element type, so only their position separates
        // them.
        parameterTypes =  new String[] {"com.alvilin.client.persistence.UserGroup","java.util.List","java.util.List"};
     	com
     		.ibm
     		.bpm
     		.ejbproxy
     		.rest
     		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TemporaryGroupsDelegate", "createTemporaryGroup",parameterTypes);
    	
        parameterTypes =  new String[] {"com.alvilin.client.persistence.common.ID"};
     	com
     		.ibm
     		.bpm
     		.ejbproxy
     		.rest
     		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TemporaryGroupsDelegate", "deleteTemporaryGroup",parameterTypes);
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

}
