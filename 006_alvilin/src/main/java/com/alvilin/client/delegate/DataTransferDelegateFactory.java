/*
 * Provides DataTransferDelegate instances from a single shared factory. The Registry chooses the
 * implementation bound to the delegate interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;

public class DataTransferDelegateFactory
    implements AbstractDelegateFactory<DataTransferDelegate>
{
  private final static DataTransferDelegateFactory instance = new DataTransferDelegateFactory();


  public static DataTransferDelegateFactory getInstance()
  {
    return instance;
  }


  public DataTransferDelegate newInstance()
  {
    // The Registry decides the implementation from the interface class.
    return com.alvilin.core.Registry.getInstance().getDelegate(DataTransferDelegate.class);
  }
}
