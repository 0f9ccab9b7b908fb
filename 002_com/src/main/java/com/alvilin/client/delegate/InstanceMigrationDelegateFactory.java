/*
 * Singleton factory that holds no delegate of its own; each newInstance call asks the Registry for
 * the InstanceMigrationDelegate implementation.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class InstanceMigrationDelegateFactory implements AbstractDelegateFactory<InstanceMigrationDelegate>
{
   private static final InstanceMigrationDelegateFactory instance = new InstanceMigrationDelegateFactory();

   public static InstanceMigrationDelegateFactory getInstance()
   {
      return instance;
   }

   public InstanceMigrationDelegate newInstance()
   {
      return Registry.getInstance().getDelegate(InstanceMigrationDelegate.class);
   }
}
