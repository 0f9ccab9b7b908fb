package com.alvilin.server.tracking;

/**
 * Generates the Euid for an Activity or Flow such that it is the same
 * as the one generated on the engine.
 *
 */
public class EuidUtils
{
   public static final String PRE_SUFFIX = " (PRE)";
   public static final String POST_SUFFIX = " (POST)";
   public static final String SKIP_SUFFIX = " (SKIP)";

   /**
    * Pre and post tasks of the same activity differ only by their suffix.
    */
   public static String generateActivityPrePostEuid(String bpdGuid, String flowObjectId, boolean isPost)
   {
      if (isPost)
         return generateEuid(bpdGuid, flowObjectId, POST_SUFFIX);
      else
         return generateEuid(bpdGuid, flowObjectId, PRE_SUFFIX);
   }

   /**
    * The tracking point of a skipped activity differs from its pre and post points by its suffix.
    */
   public static String generateActivitySkipEuid(String bpdGuid, String flowObjectId)
   {
      return generateEuid(bpdGuid, flowObjectId, SKIP_SUFFIX);
   }

   public static String generateFlowEuid(String bpdGuid, String flowObjectId)
   {
      // Flow and activity euids are identical for equal inputs, since both use an empty suffix.
      return generateEuid(bpdGuid, flowObjectId, "");
   }

   public static String generateActivityEuid(String bpdGuid, String flowObjectId)
   {
      return generateEuid(bpdGuid, flowObjectId, "");
   }

   /**
    * Example: guid "abc" and id "abX:1" share "ab", giving "abc" + "X:1", which becomes "abcX1".
    * Both arguments must be non-null.
    */
   private static String generateEuid(String bpdGuid, String flowObjectId, String suffix)
   {
      // euid is the GUID followed by the part of the flow object ID after their
      // common prefix, plus a suffix to distinguish pre- from post-activity tasks.
      // The "bpdid" prefix and all colons are dropped, and at most the last 64
      // characters are kept.
      int prefixLength = 0;
      // Bound by the shorter string so charAt stays in range; with an empty string the prefix is
      // 0.
      int len = Math.min(bpdGuid.length(), flowObjectId.length());
      while (prefixLength < len && bpdGuid.charAt(prefixLength) == flowObjectId.charAt(prefixLength))
         prefixLength++;
      String euid = bpdGuid + flowObjectId.substring(prefixLength) + suffix;
      // The prefix is stripped after the join, so it applies only when the joined string starts
      // with "bpdid".
      if (euid.startsWith("bpdid"))
         euid = euid.substring("bpdid".length());

      StringBuffer result = new StringBuffer(euid.length());
      for (int i = 0; i < euid.length(); i++)
      {
         char c = euid.charAt(i);
         if (c != ':')
            result.append(c);
      }
      euid = result.toString();
      // Truncation keeps the tail, so a long guid is cut from the front while the suffix survives.
      if (euid.length() > 64)
         euid = euid.substring(euid.length() - 64);
      return euid;
   }
}
