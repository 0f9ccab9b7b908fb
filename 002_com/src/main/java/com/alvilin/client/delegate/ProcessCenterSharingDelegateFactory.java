/*
 * Hands out one shared factory whose newInstance asks the application Registry for the
 * ProcessCenterSharingDelegate implementation, so callers never build the delegate themselves.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class ProcessCenterSharingDelegateFactory implements AbstractDelegateFactory<ProcessCenterSharingDelegate>
{
	private static final ProcessCenterSharingDelegateFactory instance = new ProcessCenterSharingDelegateFactory();
	
	public static ProcessCenterSharingDelegateFactory getInstance()
	{
		return instance;
	}
	
	@Override
	public ProcessCenterSharingDelegate newInstance()
	 {
		  // Each call repeats the registry lookup; the factory keeps no reference to what it
		  // returns.
		  return Registry.getInstance().getDelegate(ProcessCenterSharingDelegate.class); 
	 }

}
