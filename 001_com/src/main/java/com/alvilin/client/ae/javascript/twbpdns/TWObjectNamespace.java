/*
 * Describes the script object namespace, with one constructor-like function per business object
 * class in the repository library, queried anew on every lookup. One type serves two roles, chosen
 * by noarrayof. In the default role it is named TWObjectNamespace and each function returns the
 * class name, and it adds listOf and the deprecated arrayOf, both typed as the list role. In the
 * list role it is named TWArrayObjectNamespace, each function returns the class name prefixed with
 * an asterisk, and the two extras are left out.
 */
package com.alvilin.client.ae.javascript.twbpdns;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedFunction;
import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class TWObjectNamespace implements IDefinedObject
{
   /**
    * False for the default namespace, true for the list variant reached through listOf or arrayOf.
    */
   private boolean noarrayof = false;

   public TWObjectNamespace()
   {
   }

   public TWObjectNamespace(boolean noarrayof)
   {
      this.noarrayof = noarrayof;
   }

   public ArrayList getMembers()
   {
      return updateMembers();
   }

   private ArrayList updateMembers()
   {
      // A local list, so each call builds its own list and nothing is cached.
      ArrayList members = new ArrayList();

      Collection<TWLibraryItem<POType.TWClass>> classes = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.TWClass);
      for (TWLibraryItem<POType.TWClass> item : classes)
      {
         TWClassTreeElement klass = (TWClassTreeElement) item.getElement();
         // For a class named Customer the function is Customer, returning Customer by default or
         // *Customer in the list variant.
         IDefinedFunction fun = InternalModelBuilder.createDefinedFunction(klass.getName(), (this.noarrayof ? "*" : "") + klass.getName());
         // The class description becomes the function's documentation.
         fun.setDocumentation(klass.getDescription());
         members.add(fun);
      }

      // Only the default namespace exposes listOf and arrayOf, so the list variant offers no
      // listOf of its own.
      if (!this.noarrayof)
      {
         IDefinedVariable var = InternalModelBuilder.createDefinedVariable("listOf", "TWArrayObjectNamespace");
         members.add(var);
         var = InternalModelBuilder.createDefinedVariable("arrayOf", "TWArrayObjectNamespace");
         // arrayOf stays available but is marked deprecated, with a message pointing to listOf.
         var.setDeprecated("tw.object.arrayOf is deprecated. Use tw.object.listOf instead.");
         members.add(var);
      }

      return members;
   }

   @Override
   public String getName()
   {
      // The name serves as the key in BPDProtoCollection and must match the type given to listOf
      // and arrayOf.
      if (!this.noarrayof)
         return "TWObjectNamespace";
      
      return "TWArrayObjectNamespace";
   }

   public void setName(String name)
   {
   }

   public void addMember(IObjectMember member)
   {
   }

   public IObjectMember getMember(String name)
   {
      ArrayList members = updateMembers();
      Iterator iter = members.iterator();
      while (iter.hasNext())
      {
         IObjectMember member = (IObjectMember) iter.next();
         // First exact match wins, so a class named listOf would hide the listOf variable because
         // classes are added first.
         if (member.getName().equals(name))
            return member;
      }

      return null;
   }

   public List getMembers(String startsWithName)
   {
      ArrayList members = updateMembers();
      Vector ret = new Vector();
      Iterator iter = members.iterator();
      while (iter.hasNext())
      {
         IObjectMember member = (IObjectMember) iter.next();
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
      return "The Object namespace class";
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
