/*
 * Describes one EPV as a JavaScript object type, with one variable per EPV variable plus the
 * valueAt and update functions. Its name is the marker prefix plus the EPV id, which is the form
 * BPDProtoCollection recognises when it creates one. The member list is built on first use and
 * then reused for the life of the object.
 */
package com.alvilin.client.ae.javascript.twbpdns;

import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.ID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class EpvObject implements IDefinedObject
{
   /**
    * Shared with BPDProtoCollection, which strips it from a type name to recover the EPV id.
    */
   public static final String EPV_OBJECT_NAME_PREFIX = "_epvobject_";

   private Epv epv;
   /**
    * Null until the first lookup and kept afterwards, so later changes to the EPV's variables are
    * not seen by this instance.
    */
   private ArrayList members = null;

   public EpvObject(Epv epv)
   {
      this.epv = epv;
   }

   public ArrayList getMembers()
   {
      updateMembers();
      return members;
   }

   private void updateMembers()
   {
      // Builds only once, unlike the namespaces, which rebuild on each call.
      if (members != null)
         return;

      members = new ArrayList();
      Iterator iter = this.epv.getEpvVars().iterator();
      while (iter.hasNext())
      {
         EpvVar var = (EpvVar) iter.next();
         // Every EPV variable gets type EpvVar, which BPDProtoCollection maps to
         // EpvVarJSNameSpace.
         this.members.add(InternalModelBuilder.createDefinedVariable(var.getVarName(), "EpvVar"));
      }

      // Added after the EPV variables, so getMember finds a variable named valueAt or update
      // before these functions.
      this.members.add(InternalModelBuilder.createDefinedFunction("valueAt", "TWObject"));
      this.members.add(InternalModelBuilder.createDefinedFunction("update", "VOID"));
   }

   @Override
   public String getName()
   {
      // Built with ID.toExternalString on the EPV's id.
      return EPV_OBJECT_NAME_PREFIX + ID.toExternalString(epv.getEpvId());
   }

   public void setName(String name)
   {
   }

   public void addMember(IObjectMember member)
   {
   }

   public IObjectMember getMember(String name)
   {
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
      return "Epv Object";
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
