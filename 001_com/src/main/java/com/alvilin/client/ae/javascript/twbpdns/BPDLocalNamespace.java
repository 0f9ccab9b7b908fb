/*
 * Lists the variables a BPD pool's scripts can use, each as a typed variable for the JavaScript
 * model. The variables are drawn from the pool's private variables, input parameters and output
 * parameters, in that order. A name is added only once and the first source that has it wins, so
 * an input parameter with the same name as a private variable is left out. The list is rebuilt
 * from the pool on each lookup. A member's type comes from the repository's class library when the
 * variable names a class, and is otherwise the any-object type.
 */
package com.alvilin.client.ae.javascript.twbpdns;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.JSObjectModel;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class BPDLocalNamespace implements IDefinedObject
{
   private BPDPoolImpl pool;
   /**
    * Rebuilt from scratch on every lookup, so changes to the pool show up on the next call.
    */
   private ArrayList<IDefinedVariable> members;

   public BPDLocalNamespace(BPDPoolImpl pool)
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
      this.members = new ArrayList();
      // Tracks names already added across all three loops, and duplicates within one source are
      // dropped the same way.
      Set<String> varNames = new HashSet();

      Iterator iter = this.pool.getPrivateVariables().iterator();
      while (iter.hasNext())
      {
         BPDLocalVariableImpl element = (BPDLocalVariableImpl) iter.next();
         if (!varNames.contains(element.getName()))
         {
            varNames.add(element.getName());
            createMember(element);
         }
      }

      // Inputs come after private variables, so a private variable shadows an input of the same
      // name.
      iter = this.pool.getInputParameters().iterator();
      while (iter.hasNext())
      {
         BPDLocalVariableImpl element = (BPDLocalVariableImpl) iter.next();
         if (!varNames.contains(element.getName()))
         {
            varNames.add(element.getName());
            createMember(element);
         }
      }

      // Outputs come last and are added only when neither a private variable nor an input has
      // already used the name.
      iter = this.pool.getOutputParameters().iterator();
      while (iter.hasNext())
      {
         BPDLocalVariableImpl element = (BPDLocalVariableImpl) iter.next();
         if (!varNames.contains(element.getName()))
         {
            varNames.add(element.getName());
            createMember(element);
         }
      }
   }

   private void createMember(BPDLocalVariableImpl element)
   {
      // Default type, kept when the variable has no class id or the class is not found in the
      // library.
      String type = JSObjectModel.OBJECT_ANY.getName();

      if (element.getClassId() != null)
      {
         // Resolves the class in the versioning context of the diagram that owns the variable's
         // parent.
         TWLibraryItem<POType.TWClass> item = AlraNoLibraryModel.getRepositoryServerNode()
            .findLibraryItem(((BPDBusinessProcessDiagram) element.getParent().getDiagram()).getVersioningContext(), element.getClassId());
         // getArrayOf may be null and null counts as not an array, so only an explicit true asks
         // the helper for the array form of the type.
         if (item != null)
            type = JavaScriptProtoHelper.getJSTypeForAlraNoVariableType((TWClassTreeElement) item.getElement(), element.getArrayOf() != null && element.getArrayOf());
      }

      IDefinedVariable var = InternalModelBuilder.createDefinedVariable(element.getName(), type);
      // Passes the variable's description to the model as its documentation.
      var.setDocumentation(element.getDescription());
      this.members.add(var);
   }

   @Override
   public String getName()
   {
      return "TWBPDLocalNamespace";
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
         // Exact name match that returns the first match, or null when none matches.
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
         // Case-sensitive prefix test, so an empty prefix returns every member.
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
      return "The Local namespace class";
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
