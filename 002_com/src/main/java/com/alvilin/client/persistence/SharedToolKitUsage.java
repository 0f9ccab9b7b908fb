/*
 * Concrete shared toolkit usage object on top of its generated base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SharedToolKitUsageAutoGen;

public class SharedToolKitUsage extends SharedToolKitUsageAutoGen {

   public SharedToolKitUsage() {
   }
   
}
