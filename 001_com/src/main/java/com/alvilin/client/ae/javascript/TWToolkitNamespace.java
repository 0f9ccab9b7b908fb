/*
 * Exposes a hidden JavaScript-model object named "toolkit" whose members are worked out from the
 * current library's dependencies. Any read of its members first rebuilds the member list. The
 * rebuild visits the library versioning context breadth-first and keeps every dependency path
 * except the empty one. For each, it creates a variable named after the project's short name,
 * typed "_toolkit_" plus the snapshot ID's external string and, when a PO type was given, "_" plus
 * that type's ID. Setters do nothing, so name, type, description and flags are fixed by the
 * getters.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class TWToolkitNamespace implements IDefinedObject, IDefinedVariable
{
   /**
    * getType appends the PO type ID to this prefix, so a namespace built for PO type 7 reports
    * "_toolkit_ns_7", and TWToolkitProtoCollection parses that number back.
    */
   public static final String TOOLKIT_NS_PREFIX = "_toolkit_ns_";

   /**
    * Null means unfiltered: member type strings and getType then carry no PO type suffix.
    */
   private POType poType = null;

   /**
    * Replaced with a new list on every read, and null until the first read.
    */
   private ArrayList<IObjectMember> members = null;

   public TWToolkitNamespace()
   {
   }

   public TWToolkitNamespace(POType poType)
   {
      this.poType = poType;
   }

   public ArrayList getMembers()
   {
      // Rebuilding here means the result reflects the dependencies at call time; the list handed
      // out is the field itself and is swapped out on the next call.
      updateMembers();
      return members;
   }

   public void addMember(IObjectMember member)
   {
   }

   public IObjectMember getMember(String name)
   {
      updateMembers();
      // Returns the first exact name match, so if two dependencies share a project short name,
      // whichever the map yields first wins; no match gives null.
      for (IObjectMember member : members)
      {
         if (member.getName().equals(name))
         {
            return member;
         }
      }
      return null;
   }

   public List getMembers(String startsWithName)
   {
      updateMembers();
      List<IObjectMember> ret = new Vector<IObjectMember>();
      for (IObjectMember member : members)
      {
         // Matching is case-sensitive and an empty prefix matches every member.
         if (member.getName().startsWith(startsWithName))
         {
            ret.add(member);
         }
      }
      return ret;
   }

   private void updateMembers()
   {
      members = new ArrayList<IObjectMember>();
      for (Map.Entry<DependencyPath, VersioningContext> dependency : getAllDependencies().entrySet())
      {
         Project project = VersioningUtils.getProject(dependency.getValue());
         // Add the type args
         StringBuilder type =
            new StringBuilder("_toolkit_");
         // With snapshot string S and PO type 12 the type becomes "_toolkit_S_12", which the proto
         // collection splits at the last underscore to recover S.
         type.append(ID.toExternalString(dependency.getValue().getSnapshotId()));
         if (poType != null)
         {
            type.append("_").append(poType.getId());
         }
         // The variable name is the project's short name, so dependencies appear in script as
         // toolkit.<shortName>.
         IDefinedVariable var = InternalModelBuilder.createDefinedVariable(
                  project.getShortName(), type.toString());
         members.add(var);
      }
   }

   private Map<DependencyPath, VersioningContext> getAllDependencies()
   {
      final Map<DependencyPath, VersioningContext> dependencies = CollectionsFactory.newHashMap();

      final VersioningContext context =
         AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

      ReferenceHelper.breadthFirstVisit(context, new ReferenceHelper.ContextPredicate()
      {
         @Override
         public boolean visit(DependencyPath path, VersioningContext context)
         {
            // Skip the current library itself, keep only its dependencies
            if (!DependencyPath.EMPTY_PATH.equals(path))
            {
               // Entries are keyed by path, so one context reached through two different paths
               // yields two members.
               dependencies.put(path, context);
            }
            return false;
         }
      });
      return dependencies;
   }

   public String getName()
   {
      return "toolkit";
   }

   public void setName(String name)
   {
   }

   public boolean isObjectStatic()
   {
      return false;
   }

   public void setObjectStatic(boolean objectStatic)
   {
   }

   public String getDescription()
   {
      return "The toolkit namespace";
   }

   public void setDescription(String description)
   {
   }

   public boolean isObjectHidden()
   {
      // Hidden, so it stays out of listings while still resolving by type.
      return true;
   }

   public boolean getObjectHasStatic()
   {
      return false;
   }

   public void setObjectHasStatic(boolean objectStatic)
   {
   }

   public String getGroupId()
   {
      return null;
   }

   public void setGroupId(String groupId)
   {
   }

   public boolean isShowInRootAC()
   {
      return false;
   }

   public void setShowInRootAC(boolean showInRootAC)
   {
   }

   public String getType()
   {
      // Example: without a PO type this returns just "_toolkit_ns_", which the proto collection
      // maps to its shared instance.
      String type = TOOLKIT_NS_PREFIX;
      if (poType != null)
      {
         type = type + poType.getId();
      }
      return type;
   }

   public void setType(String type)
   {
   }

   public void setDeprecated(String deprecated)
   {
   }

   public String getDeprecated()
   {
      return null;
   }

   public void setDocumentation(String documentation)
   {
   }

   public String getDocumentation()
   {
      return getDescription();
   }

   public boolean isStatic()
   {
      return false;
   }

   public void setStatic(boolean isStatic)
   {
   }
}
