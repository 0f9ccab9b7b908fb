/*
 * Performs one lookup, for the no-argument TestServicesDelegate method
 * deleteAllProcessInstancesAndTasks, and rethrows any exception through
 * asBusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * Resolves each TestServicesDelegate method signature through the EJB proxy delegate factory.
 */
public class TestServicesDelegateRestHelperTest
{
  public void testDelegate() throws BusinessDelegateException
  {
     try
    {

    	String[] parameterTypes=null;
        // The empty array marks zero parameters; the null assigned just above never reaches the
        // call.
        parameterTypes =  new String[] { };
     	com
     		.ibm
     		.bpm
     		.ejbproxy
     		.rest
     		.EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.TestServicesDelegate", "deleteAllProcessInstancesAndTasks",parameterTypes);
    	

    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

}
