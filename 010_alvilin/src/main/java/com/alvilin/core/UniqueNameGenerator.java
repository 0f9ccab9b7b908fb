package com.alvilin.core;

public class UniqueNameGenerator
{
   private static final UniqueNameGenerator instance = new UniqueNameGenerator();

   public static final String UNIQUE_PREFIX = "Untitled";

   private UniqueNameGenerator()
   {
   }

   /**
    * Probes "Untitled1", "Untitled2", ... and returns the first name the context accepts; loops
    * forever if the context never accepts one.
    */
   public String generateUniqueName(UniqueNameContext context, Object source, String propertyName)
   {
      int i = 1;
      while (!context.isUnique(UNIQUE_PREFIX + i, source, propertyName))
         i++;

      return UNIQUE_PREFIX + i;
   }

   /**
    * Like generateUniqueName(context, source, propertyName) when alwaysNumbered is true. When it
    * is false, the bare "Untitled" is tried first and numbered names only after it is taken.
    */
   public String generateUniqueName(UniqueNameContext context, Object source, String propertyName, boolean alwaysNumbered)
   {
      if (!alwaysNumbered && context.isUnique(UNIQUE_PREFIX, source, propertyName))
         return UNIQUE_PREFIX;

      return generateUniqueName(context, source, propertyName);
   }

   public static final UniqueNameGenerator getInstance()
   {
      return instance;
   }

}
