/*
 * Builds a display name for the object type definition at a given index in a list. For the one
 * server name that isContentStoreServer accepts, a display name equal to an adjacent entry's name
 * gets the part of the type id before its first underscore appended in parentheses. For any other
 * server, the plain display name is returned. Uniqueness is judged only against the entries
 * directly before and after the index.
 */
package com.alvilin.data.ecm;

import java.util.List;

public class EmbeddedECMUtils
{
   /**
    * objectIndex must be a valid index of objectTypeDefinitions, otherwise List.get throws.
    */
   public static String getDisplayName(String serverName, int objectIndex, List<ObjectTypeDefinition> objectTypeDefinitions)
   {
      if (isContentStoreServer(serverName))
      {
         return getDisplayNameForContentStore(objectIndex, objectTypeDefinitions);
      }
      ObjectTypeDefinition objectTypeDefinition = objectTypeDefinitions.get(objectIndex);
      return objectTypeDefinition.getDisplayName();
   }

   private static String getDisplayNameForContentStore(int objectIndex, List<ObjectTypeDefinition> objectTypeDefinitions)
   {
      String result = null;
      ObjectTypeDefinition objectTypeDefinition = objectTypeDefinitions.get(objectIndex);

      if (isUniqueDisplayName(objectIndex, objectTypeDefinitions))
      {
         result = objectTypeDefinition.getDisplayName();
      }
      else
      {
         String objectTypeId = objectTypeDefinition.getObjectTypeId();
         // Example: id "ab_cd_ef" with display name "Order" gives "Order (ab)". Id "ab_cd" has a
         // single underscore, so index1 equals index2 and the plain name is used.
         int index1 = objectTypeId.indexOf("_");
         int index2 = objectTypeId.lastIndexOf("_");

         if (index1 > -1 && index2 > -1 && index1 < index2)
         {
            StringBuilder builder = new StringBuilder();
            builder.append(objectTypeDefinition.getDisplayName());
            builder.append(" (");
            builder.append(objectTypeId.substring(0, index1));
            builder.append(")");
            result = builder.toString();
         }
         else
         {
            result = objectTypeDefinition.getDisplayName();
         }
      }
      return result;
    }

   private static boolean isUniqueDisplayName(int objectIndex, List<ObjectTypeDefinition> objectTypeDefinitions)
   {
      boolean result = false;
      ObjectTypeDefinition objectTypeDefinition = objectTypeDefinitions.get(objectIndex);
      ObjectTypeDefinition previousObjectTypeDefinition = null;

      // The first and last entries have only one neighbour, so the missing side stays null and is
      // ignored below.
      if (objectIndex != 0)
      {
         previousObjectTypeDefinition = objectTypeDefinitions.get(objectIndex - 1);
      }
      ObjectTypeDefinition nextObjectTypeDefinition = null;

      if (objectIndex != objectTypeDefinitions.size() - 1)
      {
         nextObjectTypeDefinition = objectTypeDefinitions.get(objectIndex + 1);
      }
      // Neighbours' display names must be non-null, since equals is called on them.
      if ((nextObjectTypeDefinition != null && nextObjectTypeDefinition.getDisplayName().equals(objectTypeDefinition.getDisplayName()))
                       || (previousObjectTypeDefinition != null && previousObjectTypeDefinition.getDisplayName().equals(objectTypeDefinition.getDisplayName())))
      {
         result = false;
      }
      else
      {
         result = true;
      }
      return result;
   }

   public static boolean isContentStoreServer(String serverName)
   {
      boolean result = false;

      // Calling equals on the literal makes a null serverName return false instead of throwing.
      if ("IBM_BPM_ContentStore".equals(serverName))
      {
         result = true;
      }
      return result;
   }
}
