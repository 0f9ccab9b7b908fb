/*
 * Supplies the script model with one member per EPV referenced by a BPD pool, so a script can name
 * each EPV as a variable. Each call to getMembers, getMember or getMembers(prefix) rebuilds the
 * list from the pool's EPV references and the repository before searching it, so nothing is cached
 * between calls. Each member's type is the EPV marker prefix plus the EPV id.
 * BPDProtoCollection.getObjectPrototype parses that type back to build an EpvObject describing the
 * EPV's variables.
 */
package com.alvilin.client.ae.javascript.twbpdns;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDEpvReferenceImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.javascript.TWToolkitNamespace;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class BPDEpvNamespace implements IDefinedObject
{
   private BPDPoolImpl pool;
   /**
    * Replaced by a new list on every rebuild, so a list handed out earlier is not changed by later
    * calls.
    */
   private ArrayList<IObjectMember> members;

   public BPDEpvNamespace(BPDPoolImpl pool)
   {
      this.pool = pool;
   }

   public ArrayList getMembers()
   {
      updateMembers();
      return members;
   }

   private void updateMembers()
   {
      // Assigned before the loop, so if a lookup fails part way the field keeps the members built
      // so far while the exception propagates.
      this.members = CollectionsFactory.newArrayList();
      Iterator iter = this.pool.getEpvs().iterator();
      while (iter.hasNext())
      {
         BPDEpvReferenceImpl element = (BPDEpvReferenceImpl) iter.next();
         createMember(element);
      }
      // Appended after all EPV variables, so a name lookup finds an EPV variable first if one has
      // the same name.
      members.add((IObjectMember)new TWToolkitNamespace((POType)POType.Epv));
   }

   private void createMember(BPDEpvReferenceImpl element)
   {
      try
      {
         // Looks the EPV up in the repository's library versioning context, not in the diagram's
         // own context.
         Epv epv = EpvFactory.getInstance().findByPrimaryKey(
            AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), 
            element.getEpvId());
         // The variable's name is the EPV's display name and its type carries the id, so an EPV
         // named Rates becomes variable Rates typed _epvobject_ followed by the id's external
         // string.
         this.members.add(InternalModelBuilder.createDefinedVariable(epv.getName(), "_epvobject_" + Reference.toExternalString(element.getEpvId())));
      }
      catch (AlraNoException ex)
      {
         // A repository failure for any one EPV aborts the whole rebuild as an unchecked
         // exception.
         throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
      }
   }

   @Override
   public String getName()
   {
      return "TWBPDEpvNamespace";
   }

   /**
    * Name, flags and members are fixed by the code, so this setter, the other setters and
    * addMember ignore their argument.
    */
   public void setName(String name)
   {
   }

   public void addMember(IObjectMember member)
   {
   }

   public IObjectMember getMember(String name)
   {
      updateMembers();
      for (IObjectMember member : members)
      {
         // Exact, case-sensitive match, where the first match wins and null means no member has
         // that name.
         if (member.getName().equals(name))
            return member;
      }

      return null;
   }

   public List getMembers(String startsWithName)
   {
      updateMembers();
      List<IObjectMember> ret = new Vector<IObjectMember>();
      for (IObjectMember member : members)
      {
         if (member.getName().startsWith(startsWithName))
            ret.add(member);
      }

      return ret;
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
      return "The Epv namespace class";
   }

   public void setDescription(String description)
   {
   }

   public boolean isObjectHidden()
   {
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
      return "tw";
   }

   public void setGroupId(String id)
   {
   }

   public boolean isShowInRootAC()
   {
      return false;
   }

   public void setShowInRootAC(boolean showInRootAC)
   {
   }
}
