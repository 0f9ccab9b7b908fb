/*
 * Hands out DataRetrievalServiceDelegate instances through one eagerly created, shared factory.
 * newInstance leaves the choice of implementation to the Registry entry for the delegate
 * interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Factory for delegates to the DataRetrievalService.
 */
public class DataRetrievalServiceDelegateFactory
    implements AbstractDelegateFactory<DataRetrievalServiceDelegate>
{
  private final static DataRetrievalServiceDelegateFactory instance = new DataRetrievalServiceDelegateFactory();


  public static DataRetrievalServiceDelegateFactory getInstance()
  {
    return instance;
  }


  public DataRetrievalServiceDelegate newInstance()
  {
    // The Registry decides which implementation is returned, keyed by the interface class.
    return Registry.getInstance().getDelegate(DataRetrievalServiceDelegate.class);
  }
}
