/*
 * Gives the type name EpvVar, which EpvObject assigns to each EPV variable, a model object so the
 * name resolves in BPDProtoCollection. It has no members. Every lookup works on an empty list, so
 * getMember always returns null and both member queries return empty lists.
 */
package com.alvilin.client.ae.javascript.twbpdns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;

public class EpvVarJSNameSpace implements IDefinedObject
{
   /**
    * Set to a new empty list before each lookup and never filled.
    */
   private List members;

   public ArrayList getMembers()
   {
      // Returns a fresh empty list on each call without using the members field.
      return new ArrayList();
   }

   private void updateMembers()
   {
      this.members = new ArrayList();
   }

   @Override
   public String getName()
   {
      return "EpvVar";
   }

   public void setName(String name)
   {
   }

   public void addMember(IObjectMember member)
   {
   }

   public IObjectMember getMember(String name)
   {
      // Resets members to empty, so the loop below finds nothing.
      updateMembers();
      Iterator iter = members.iterator();
      while (iter.hasNext())
      {
         IObjectMember member = (IObjectMember) iter.next();
         if (member.getName().equals(name))
            return member;
      }

      return null;
   }

   public List getMembers(String startsWithName)
   {
      updateMembers();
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

   public boolean isObjectHidden()
   {
      return true;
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
      return "An Epv variable object";
   }

   public void setDescription(String description)
   {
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
      return "epv";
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
