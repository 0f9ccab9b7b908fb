/*
 * Holds the numbered instances of a shared object and keeps track of the one with the highest
 * instance version. That instance is cached in a field. getLatestInstance fills the cache on first
 * use by scanning, and newLatestInstance replaces it with a newly added instance numbered one
 * higher.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SharedObjectAutoGen;

public class SharedObject extends SharedObjectAutoGen {
   
   private static final long serialVersionUID = 4414624226447252237L;
   private SharedObjectInstance latestInstance;

   public SharedObject() {
      super();
   }
   
   public SharedObjectInstance getLatestInstance() {
      // The scan runs only while the cache is empty; once set, the cached instance is returned
      // without rescanning, and with no instances the result stays null.
      if (latestInstance == null) {
         for (SharedObjectInstance sharedObjectInstance : getSharedObjectInstances()) {
            if (latestInstance == null
            || sharedObjectInstance.getInstanceVersion() > latestInstance.getInstanceVersion()) {
               latestInstance = sharedObjectInstance;
            }
         }
      }
      
      return latestInstance;
   }
   
   public SharedObjectInstance getInstance(long instanceVersion) {
      for (SharedObjectInstance sharedObjectInstance : getSharedObjectInstances()) {
         // Compares the stored version with the boxed argument through equals, so the first exact
         // match wins and no match gives null.
         if (sharedObjectInstance.getInstanceVersion().equals(instanceVersion)) {
            return sharedObjectInstance;
         }
      }
      
      return null;
   }
    
   public SharedObjectInstance newLatestInstance() {
      SharedObjectInstance lInstance = getLatestInstance();
      // Numbering starts at 1 when no instance exists; with versions 1, 3 and 2 present, the new
      // instance gets 4.
      long latestInstanceNum = (lInstance != null) ? lInstance.getInstanceVersion() : 0;
      SharedObjectInstance newInstance = addSharedObjectInstance();
      newInstance.setInstanceVersion(++latestInstanceNum);
      latestInstance = newInstance;
      return latestInstance;
   }
}
