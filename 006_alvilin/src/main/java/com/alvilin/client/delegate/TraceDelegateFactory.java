/*
 * Supplies TraceDelegate instances through one shared factory; newInstance asks Registry for its
 * TraceDelegate, so Registry, not this class, decides the implementation returned.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class TraceDelegateFactory implements AbstractDelegateFactory<TraceDelegate> {

  private static final TraceDelegateFactory instance = new TraceDelegateFactory();
  
  public static TraceDelegateFactory getInstance() {
    return TraceDelegateFactory.instance;
  }
  
  public TraceDelegateFactory() {
  }
  
  @Override
  public TraceDelegate newInstance() {
    return Registry.getInstance().getDelegate(TraceDelegate.class);
  }  
  
}
