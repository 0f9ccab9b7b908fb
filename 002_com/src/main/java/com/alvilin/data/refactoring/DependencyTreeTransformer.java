/*
 * Turns a DependencyTree into a JSON object with four members: nodes, mapping each external PO id
 * to its name and type; treeHeads; and two maps from an id to arrays of ids, one for dependents
 * and one for depends-on links. Nodes are built first and then filter everything else. An item
 * only becomes a node when its version summary exists and it is a root PO, and heads, map keys and
 * map entries whose ids are not in nodes are dropped. Each summary is read through
 * VersionedAccess.readAccess in the item's own versioning context.
 */
package com.alvilin.data.refactoring;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.io.IOException;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DependencyTreeTransformer
{

   public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2014.";

   /**
    * Used as the source class name in the entering, exiting and logp calls.
    */
   private static String CLASS_NAME = DependencyTreeTransformer.class.getName();

   private static Logger logger = Logger.getLogger(DependencyTreeTransformer.class.getName());

   /**
    * Member names of the JSON object returned by transform.
    */
   public static final String DEP_TREE_NODES = "nodes";
   public static final String DEP_TREE_HEADS = "treeHeads";
   public static final String DEP_TREE_DEPENDENTS_MAP = "dependentsMap";
   public static final String DEP_TREE_DEPENDS_ON_MAP = "dependsOnMap";

   /**
    * Member names of each node object inside the nodes map.
    */
   public static final String PO_TYPE = "poType";
   public static final String NAME = "name";

   /**
    * Adds the logger to the WLE_LOGGER group once, when the class loads.
    */
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }

   /**
    * The passes must run in this order: the head and map passes test ids against nodes, so a node
    * added later would not be seen by them.
    */
   public static JSONObject transform(DependencyTree depTree) throws AlraNoException
   {
      final String METHOD_NAME = "transform";
      if (logger.isLoggable(Level.FINE))
      {
         logger.entering(CLASS_NAME, METHOD_NAME, "depTree: " + depTree);
      }

      JSONObject result = new JSONObject();
      JSONObject nodes = new JSONObject();
      JSONObject dependentsMap = new JSONObject();
      JSONObject dependsOnMap = new JSONObject();
      JSONArray treeHeads = new JSONArray();
      // The containers are attached before they are filled; later puts still show up in result
      // because it holds the same objects.
      result.put(DEP_TREE_NODES, nodes);
      result.put(DEP_TREE_HEADS, treeHeads);
      result.put(DEP_TREE_DEPENDENTS_MAP, dependentsMap);
      result.put(DEP_TREE_DEPENDS_ON_MAP, dependsOnMap);

      for (ResolvedID resolvedId : depTree.getNodes().keySet())
      {
         String poId = ID.toExternalString(resolvedId.getId());
         // A null from transformRefactoringItem, for a missing or non-root PO, leaves this id out
         // of nodes.
         final JSONObject itemJSON = transformRefactoringItem(depTree.findNode(resolvedId));
         if (itemJSON != null)
         {
            nodes.put(poId, itemJSON);
         }
      }

      for (RefactoringItem item : depTree.getTreeHeads())
      {
         String poId = ID.toExternalString(item.getId());
         if(nodes.containsKey(poId))
         {
            treeHeads.add(poId);
         }
      }
      for (ResolvedID resolvedId : depTree.getDependentsMap().keySet())
      {
         String poId = ID.toExternalString(resolvedId.getId());

         if (!nodes.containsKey(poId))
         {
            // Skip items that were not included in the nodes
            continue;
         }

         // A kept key with a null list still gets an empty array, so it appears in dependentsMap.
         final LinkedList<RefactoringItem> dependents = depTree.getDependentsMap().get(resolvedId);
         JSONArray dependentsJSON = new JSONArray();
         if (dependents != null)
         {
            for (RefactoringItem item : dependents)
            {
               String srcId = ID.toExternalString(item.getId());
               // Links to ids not in nodes are dropped. For example, if B is not a root PO, A's
               // array omits B even though the tree lists B as a dependent of A.
               if (nodes.containsKey(srcId))
               {
                  dependentsJSON.add(srcId);
               }
            }
         }
         dependentsMap.put(ID.toExternalString(resolvedId.getId()), dependentsJSON);
      }
      for (ResolvedID resolvedId : depTree.getDependsOnMap().keySet())
      {
         String poId = ID.toExternalString(resolvedId.getId());

         if (!nodes.containsKey(poId))
         {
            // Skip items that were not included in the nodes
            continue;
         }

         final LinkedList<RefactoringItem> dependentsOn = depTree.getDependsOnMap().get(resolvedId);
         JSONArray dependentsOnJSON = new JSONArray();
         if (dependentsOn != null)
         {
            for (RefactoringItem item : dependentsOn)
            {
               String targetId = ID.toExternalString(item.getId());
               if (nodes.containsKey(targetId))
               {
                  dependentsOnJSON.add(targetId);
               }
            }
         }
         // Built the same way as dependentsMap, with the same filtering of keys and targets.
         dependsOnMap.put(ID.toExternalString(resolvedId.getId()), dependentsOnJSON);
      }

      if (logger.isLoggable(Level.FINE))
      {
         try
         {
            // serialize can throw IOException; the catch then logs toString so the exit is still
            // recorded.
            logger.exiting(CLASS_NAME, METHOD_NAME, "result: " + result.serialize());
         }
         catch (IOException ex)
         {
            logger.exiting(CLASS_NAME, METHOD_NAME, "result: " + result.toString());
         }
      }
      return result;
   }

   private static JSONObject transformRefactoringItem(RefactoringItem item) throws AlraNoException
   {
      // Same method name as transform, so log records from this helper carry the name transform.
      final String METHOD_NAME = "transform";
      if (logger.isLoggable(Level.FINE))
      {
         logger.entering(CLASS_NAME, METHOD_NAME, "item: " + item);
      }
      JSONObject result = null;

      if (item != null)
      {
         // A null summary means the PO was not found in the item's versioning context; it is
         // logged at SEVERE and the item yields null.
         final POVersionSummary poVersionSummary = getVersionSummaryForPO(item.getVersioningContext(), item.getId());
         if (poVersionSummary == null)
         {
            if (logger.isLoggable(Level.SEVERE))
            {
               logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "PO \"" + ID.toExternalString(item.getId()) + "\" does not exist "
                               + "in VersioningContext \"" + VersioningContext.toExternalString(item.getVersioningContext()) + "\".");
            }
         }
         else
         {
            // A node is built only when the summary's root id equals the UUID taken from its own
            // id; any other PO is logged at FINE and yields null.
            if (poVersionSummary.getRootId().equals(ID.getTWUUID(poVersionSummary.getId())))
            {
               // only root POs are included
               result = new JSONObject();
               result.put(NAME, poVersionSummary.getName());
               result.put(PO_TYPE, poVersionSummary.getId().getType().name());
            }
            else
            {
               if (logger.isLoggable(Level.FINE))
               {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "PO \"" + ID.toExternalString(item.getId()) + "\" is not a root PO "
                                  + "in VersioningContext \"" + VersioningContext.toExternalString(item.getVersioningContext()) + "\".");
               }
            }
         }
      }

      if (logger.isLoggable(Level.FINE))
      {
         try
         {
            logger.exiting(CLASS_NAME, METHOD_NAME, "result: " + (result == null ? null : result.serialize()));
         }
         catch (IOException ex)
         {
            logger.exiting(CLASS_NAME, METHOD_NAME, "result: " + result.toString());
         }
      }
      return result;
   }

   private static POVersionSummary getVersionSummaryForPO(final VersioningContext context, final ID elementId) throws AlraNoException
   {
      // The lookup runs as a callable passed to readAccess with the given context and reads the
      // summary from the thread's snapshot context. context and elementId are final so the
      // anonymous class can use them.
      return VersionedAccess.get().readAccess(context, new AlraNoCallable<POVersionSummary, AlraNoException>()
      {
         @Override
         public POVersionSummary call() throws AlraNoException
         {
            return VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummary(elementId);
         }
      });
   }

}
