/*
 * Loads the classpath resource /twxversion.properties once, while the class is initialized, into a
 * per-project table of snapshot ids and version strings. Each property key is a project id, and
 * its value is a comma-separated list of snapshotId=version pairs. init parses these pairs,
 * sortByValue puts them in order with a zero-padding version comparator, and the result goes into
 * the shared snapshotMap. Every getter reads snapshotMap, so index 0 of a project's key order is
 * its highest version. A failed load sets isInitialized to false.
 */
package com.alvilin.client;

import com.ibm.ffdc.Manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ToolkitBaseFactory {
    private static final String CLASS_NAME = ToolkitBaseFactory.class.getName();
    
    // project id -> (snapshot id -> version), each inner map ordered newest version first
   private Map<String, Map<String, String>> snapshotMap = new HashMap<String, Map<String, String>>();
   
   /**
    * Starts as true; field initializers run before the constructor body, so a false set by init's
    * catch block is the value callers see.
    */
   private boolean isInitialized = true;

   /**
    * Created eagerly during class initialization, after CLASS_NAME is set, so CLASS_NAME is ready
    * if init logs a failure.
    */
   private static ToolkitBaseFactory instance = new ToolkitBaseFactory();

   public static ToolkitBaseFactory getInstance() {
       return instance;
   }

   private ToolkitBaseFactory()
   {
       init();
   }

   @SuppressWarnings("unchecked")
   private void init()
   {
       // Will be called once per instantiation 
       Properties props = new Properties();
        try
        {
            // A missing resource gives a null stream, which makes load throw and lands in the
            // catch below.
            props.load(this.getClass().getResourceAsStream("/twxversion.properties"));
            for (Map.Entry<Object, Object> entry : props.entrySet())
            {
                String propertyKey = (String)entry.getKey();
                String propertyValue = (String)entry.getValue();
                // Removing any existing map for the key lets its mappings merge with the new pairs
                // before the result is sorted and put back.
                Map<String,String> propertyMap = snapshotMap.remove(propertyKey);
                if(propertyMap == null)
                {
                    propertyMap = new HashMap<String, String>();
                }
                String[] snapshotMappings = propertyValue.split(",");
                int numberOfMappings = snapshotMappings.length;
                for(int i = 0; i < numberOfMappings; i++)
                {
                    String snapshotMapping = snapshotMappings[i];
                    // A pair without '=' has no index 1 and throws, which ends the whole load with
                    // isInitialized set to false.
                    String[] mappingParts = snapshotMapping.split("=");
                    String snapshotId = mappingParts[0];
                    String snapshotVersion = mappingParts[1];
                    // The first version listed for a snapshot id wins; later duplicates are
                    // ignored.
                    if(propertyMap.get(snapshotId) == null)
                    {
                        propertyMap.put(snapshotId, snapshotVersion);
                    }
                }
                Map<String,String> sortedPropertyMap = sortByValue(propertyMap);
                snapshotMap.put(propertyKey, sortedPropertyMap);
            }
        }
        catch(Exception e)
        {
            // Projects parsed before the failure stay in snapshotMap, so a false flag does not
            // mean the map is empty.
            isInitialized = false;
            Manager.Ffdc.log(e, CLASS_NAME, "init", "155", new Object[]{this});
            e.printStackTrace();
        }
   }
   
   /**
    * Returns a LinkedHashMap that iterates in descending version order, as decided by the
    * comparator below.
    */
   private static Map<String, String> sortByValue(Map<String, String> unsortedMap)
   {
      List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(unsortedMap.entrySet());
      Collections.sort(list, new Comparator<Map.Entry<String, String>>()
      {
         public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2)
         {
             String aVersionFinal;
             String bVersionFinal;
             String a = o1.getValue() ;
             String b = o2.getValue();
             String[] aTokens = o1.getValue().split("\\.");
             String[] bTokens = o2.getValue().split("\\.");
             String aVersionAdjusted = a;
             String bVersionAdjusted = b;
             if(aTokens.length < bTokens.length)
             {
                 for(int x = aTokens.length; x < bTokens.length; x++)
                 {
                     int numberOfChars = bTokens[x].length();
                     aVersionAdjusted += "." + String.format("%-"+numberOfChars+"s", "").replace(' ','0');
                 }
             }
             else if(aTokens.length > bTokens.length)
             {
                 for(int x = bTokens.length; x < aTokens.length; x++)
                 {
                     int numberOfChars = aTokens[x].length();
                     bVersionAdjusted += "." + String.format("%-"+numberOfChars+"s", "").replace(' ','0');
                 }
             }
             // reset the versions after balancing them out
             aTokens = aVersionAdjusted.split("\\.");
             bTokens = bVersionAdjusted.split("\\.");
             aVersionFinal = "";
             bVersionFinal = "";
             
             // zero-pad the shorter token of each pair so both versions compare as equal-length strings
             int numberOfTokens = aTokens.length;
             // Left-pads the shorter token of each pair with zeros via Integer.parseInt, so 8.10
             // compared with 8.9 becomes 8.10 and 8.09. Tokens of equal length are compared as
             // text and never parsed. A non-numeric token of unequal length throws
             // NumberFormatException out of the sort and into init's catch.
             for(int y = 0; y < numberOfTokens; y++)
             {
                 String tokenA = aTokens[y];
                 String tokenB = bTokens[y];
                 int tokenALength = tokenA.length();
                 int tokenBLength = tokenB.length();
                 String tempTokenA = "";
                 String tempTokenB = "";
                 if(tokenALength > tokenBLength)
                 {
                     tempTokenA = tokenA;
                     tempTokenB = String.format("%0"+tokenALength+"d", Integer.parseInt(tokenB));
                 }
                 else if(tokenALength < tokenBLength)
                 {
                     tempTokenA = String.format("%0"+tokenBLength+"d", Integer.parseInt(tokenA));
                     tempTokenB = tokenB;
                 }
                 else
                 {
                     tempTokenA = tokenA;
                     tempTokenB = tokenB;
                 }
                 aVersionFinal = aVersionFinal.length() == 0 ? tempTokenA : aVersionFinal + "." + tempTokenA;
                 bVersionFinal = bVersionFinal.length() == 0 ? tempTokenB : bVersionFinal + "." + tempTokenB;
             }
             // The arguments are reversed to sort in descending order: 8.09 compares below 8.10,
             // so 8.10 sorts first.
             return bVersionFinal.compareTo(aVersionFinal);
         }
      });
      Map<String, String> sortedMap = new LinkedHashMap<String, String>();
      for (Map.Entry<String, String> entry : list)
      {
         sortedMap.put(entry.getKey(), entry.getValue());
      }
      return sortedMap;
     
   }

   /**
    * Returns the stored map itself, in sorted order, or null for an unknown project id.
    */
   public Map<String,String> getSnapshotToVersionMapByProjectId(String projectId)
   {
       return snapshotMap.get(projectId);
   }
   
   /**
    * Returns the key at the head of the newest-first order, which is a snapshot id, or null when
    * the project is unknown or has no entries.
    */
   public String getLatestSnapshotVersionByProjectId(String projectId)
   {
       Map<String,String> tempMap = getSnapshotToVersionMapByProjectId(projectId);
       if(tempMap != null && tempMap.size() > 0)
       {
           return new ArrayList<String>(tempMap.keySet()).get(0);
       }
       return null;
   }
   
   /**
    * Returns -1 both for an unknown project and for a snapshot that is not listed.
    */
   public int getSnapshotIndexByProjectId(String projectId, String snapshotId)
   {
       Map<String,String> tempMap = getSnapshotToVersionMapByProjectId(projectId);
       if(tempMap != null && tempMap.size() > 0)
       {
           return new ArrayList<String>(tempMap.keySet()).indexOf(snapshotId);
       }
       return -1;
   }
   
   public String getVersionBySnapshotId(String snapshotId, String projectId)
   {
       Map<String,String> tempMap = getSnapshotToVersionMapByProjectId(projectId);
       if(tempMap != null && tempMap.size() > 0)
       {
           return tempMap.get(snapshotId);
       }
       return null;
   }
   
   /**
    * Scans in newest-first order and returns the first snapshot whose version string matches
    * exactly; 8.5 does not match 8.5.0.
    */
   public String getSnapshoIdByVersion(String version, String projectId)
   {
       Map<String,String> tempMap = getSnapshotToVersionMapByProjectId(projectId);
       if(tempMap != null && tempMap.size() > 0)
       {
           for(Map.Entry<String,String> tempMapEntry : tempMap.entrySet())
           {
               if(tempMapEntry.getValue().equals(version))
               {
                   return tempMapEntry.getKey();
               } 
           }
       }
       return null;
   }
   
   public boolean isInitialized()
   {
       return isInitialized;
   }
   public List<String>  getToolkitProjectIds()
   {
       // A new list of the loaded project ids, in HashMap order.
       return new ArrayList<String>(snapshotMap.keySet());
   }
}
