/*
 * Supplies QueueManagerDelegate instances from one shared factory. The Registry picks the
 * implementation bound to the interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;

public class QueueManagerDelegateFactory
    implements AbstractDelegateFactory<QueueManagerDelegate>
{
  private final static QueueManagerDelegateFactory instance = new QueueManagerDelegateFactory();


  public static QueueManagerDelegateFactory getInstance()
  {
    return instance;
  }


  public QueueManagerDelegate newInstance()
  {
    // The Registry decides which implementation is returned, keyed by the interface class.
    return com.alvilin.core.Registry.getInstance().getDelegate(QueueManagerDelegate.class);
  }
}
