/*
 * Creates SharedToolKitUsage objects and supplies their persistence type to the inherited
 * unversioned factory logic. A shared singleton serves normal use. The public constructor builds a
 * separate factory bound to a given PersistenceServicesDelegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class SharedToolKitUsageFactory extends AbstractUnversionedPOFactory<POType.SharedToolKitUsage, SharedToolKitUsage> {

   private static final SharedToolKitUsageFactory INSTANCE = new SharedToolKitUsageFactory();

   public static SharedToolKitUsageFactory getInstance() {
      return INSTANCE;
   }

   protected SharedToolKitUsageFactory() {
      super(true);
   }

   /**
    * Unlike the protected constructor, this one hands the caller's delegate to the base for all
    * persistence calls.
    */
   public SharedToolKitUsageFactory(PersistenceServicesDelegate psDelegate) {
      super(psDelegate, true);
   }
   
   @Override
   protected POType.SharedToolKitUsage getPOType() {
      return POType.SharedToolKitUsage;
   }

   public SharedToolKitUsage create() {
      return createSharedToolKitUsage();
   }

   public SharedToolKitUsage createSharedToolKitUsage() {
      return new SharedToolKitUsage();
   }
}
