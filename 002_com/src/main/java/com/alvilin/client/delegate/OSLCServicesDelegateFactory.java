/*
 * Singleton factory whose newInstance asks the Registry for the registered OSLCServicesDelegate
 * implementation instead of constructing one itself.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * OSLC Services delegate factory
 */
@SuppressWarnings("restriction")
public class OSLCServicesDelegateFactory implements AbstractDelegateFactory<OSLCServicesDelegate>
{
  private static final OSLCServicesDelegateFactory instance = new OSLCServicesDelegateFactory();
  
  public static OSLCServicesDelegateFactory getInstance()
  {
    return instance;
  }  

  public OSLCServicesDelegate newInstance()
  {
    // Each call goes to the Registry, so any new or shared instance comes from the Registry.
    return Registry.getInstance().getDelegate(OSLCServicesDelegate.class);
  }
}
