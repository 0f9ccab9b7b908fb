package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator;
import com.alvilin.bpd.model.runtime.BPDExpression;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Abstract base class for BPDTrackedField derived classes.
 */
public abstract class BPDTrackedFieldImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
   /**
    * Constructs a new instance with the specified opbjId.
    * @param objId
    */
   BPDTrackedFieldImplAG(BPDObjectIdImpl objId)
   {
      super(objId);
      return;
   }

   // ------------------------------------------------------------------------------------------------------------------------

   protected String name = null;
   /**
    * Null means unset; the XML writer then leaves out the "type" element, and the reader keeps the
    * current value when the element is absent.
    */
   protected Integer type = null;
   protected BPDExpression expression = null;

   // ------------------------------------------------------------------------------------------------------------------------

   transient protected TrackedFieldPropertyValidator nameValidator;

   /**
    * Returns the property validator for the given property.  The validator for the "name" property
    * is created if necessary; other properties are handled by super.
    * @return the validator
    */
   public TWPropertyValidator getPropertyValidator(String name)
   {
      TWPropertyValidator result = null;
      // The name validator is created once on first request and then reused; it is transient, so
      // after deserialization it is rebuilt on the next call.
      if ("name".equals(name))
      {
         if (nameValidator == null)
         {
            nameValidator = new TrackedFieldPropertyValidator();
            nameValidator.setModelObject(this);
            nameValidator.setPropertyName("name");
         }
         result = nameValidator;
      }
      // Any property other than "name" goes to the superclass, and so does "name" when no
      // validator was produced.
      if (result == null)
         result = super.getPropertyValidator(name);
      return result;
   }

   /**
    * Subclass override of getPropertyNames.  Add property names.
    */
   @Override
   public Collection<String> getPropertyNames()
   {
      // Extends the superclass list in place, so the collection returned by super must accept
      // additions.
      Collection<String> result = super.getPropertyNames();
      // Add our properties
      result.add("name");
      result.add("type");
      result.add("expression");
      return result;
   }

   /**
    * Subclass override.  Return value for properties declared in this class.
    * @param name
    * @return the value, or the value from super if not a property of this class.
    */
   @Override
   public Object getPropertyValue(String name)
   {
      Object retVal = null;
      if ("name".equals(name))
         retVal = getName();
      else if ("type".equals(name))
         retVal = getType();
      else if ("expression".equals(name))
         retVal = getExpression();
      else
         retVal = super.getPropertyValue(name);
      return retVal;
   }

   /**
    * Sets the value for name or type if that is the case, otherwise calls super.
    * @param name
    * @param value
    * @return true if the property is set
    */
   @Override
   public boolean setPropertyValue(String name, Object value)
   {
      // The value must already be a String for "name" or an Integer for "type"; any other type
      // fails the cast with a ClassCastException. Every other name, "expression" included, is
      // passed to the superclass.
      if ("name".equals(name))
      {
         setName((String) value);
         return true;
      }
      else if ("type".equals(name))
      {
         setType((Integer) value);
         return true;
      }
      return super.setPropertyValue(name, value);
   }

   /**
    * Property 'name'.
    * @return String
    */
   public String getName()
   {
      return name;
   }

   /**
    * Property 'name'.
    * @param name
    */
   public void setName(String name)
   {
      // The old value is read first so that listeners receive both values; the change event fires
      // even when the new value equals the old one.
      String oldValue = getName();
      this.name = name;
      firePropertyChange("name", oldValue, name);
   }

   /**
    * Property type.
    * @return Integer
    */
   public Integer getType()
   {
      return type;
   }

   /**
    * Property 'type'.
    * @param type
    */
   public void setType(Integer type)
   {
      Integer oldValue = getType();
      this.type = type;
      firePropertyChange("type", oldValue, type);
   }

   /**
    * Property 'expression'.
    * @return BPDExpression
    */
   public BPDExpression getExpression()
   {
      return expression;
   }

   // ------------------------------------------------------------------------------------------------------------------------

   /**
    * Convert properties to XML element children.
    * @param parentElement
    */
   public void propertiesToXML(Element parentElement)
   {
      // Superclass properties are written first, then name and type, each only when it is not
      // null. The expression is written as a child through the visitor, not here.
      super.propertiesToXML(parentElement);

      //property: name
      nameToXML(parentElement);
      //property: type
      typeToXML(parentElement);
   }

   /**
    * Property 'name' to XML.
    * @param parentElement
    */
   protected void nameToXML(Element parentElement)
   {
      String propVal = getName();
      if (propVal != null)
      {
         Element property = new Element("name");
         XMLHelper.toXML(property, propVal);
         parentElement.addContent(property);
      }
   }

   /**
    * Property 'type' to XML.
    * @param parentElement
    */
   protected void typeToXML(Element parentElement)
   {
      Integer propVal = getType();
      if (propVal != null)
      {
         Element property = new Element("type");
         XMLHelper.toXML(property, propVal);
         parentElement.addContent(property);
      }
   }

   //------------------------------------------------------------------------------------------------------------------------

   /**
    * Read properties for this object from the given XML element.
    * @param parentElement
    */
   public void propertiesFromXML(Element parentElement) throws BpmnException
   {
      super.propertiesFromXML(parentElement);

      // Absent elements leave the fields untouched. Values are assigned directly, so no property
      // change events fire while loading.
      nameFromXML(parentElement);
      typeFromXML(parentElement);
   }

   /**
    * Property 'name' from XML.
    * @param parentElement
    */
   protected void nameFromXML(Element parentElement) throws BpmnException
   {
      Element property = parentElement.getChild("name");
      if (property != null)
         name = XMLHelper.stringFromXML(property);
   }

   /**
    * Property type from XML.
    * @param parentElement
    */
   protected void typeFromXML(Element parentElement) throws BpmnException
   {
      Element property = parentElement.getChild("type");
      if (property != null)
         type = XMLHelper.integerFromXML(property);
   }

   // ------------------------------------------------------------------------------------------------------------------------

   /**
    * Visitor support.
    * @param visitor
    */
   public void visitChildren(BPDVisitor visitor) throws BpmnException
   {
      super.visitChildren(visitor);

      // Superclass children are visited first, then the expression, so the child order matches the
      // restore walk in visitChildren(Element, BPDVisitor).
      visitExpression(visitor);
   }

   /**
    * Visitor support in restore operation.
    * @param parent
    * @param visitor
    */
   public void visitChildren(Element parent, BPDVisitor visitor) throws BpmnException
   {
      super.visitChildren(parent, visitor);

      visitExpression(parent, visitor);
   }

   /**
    * Visitor support for expression property.
    * @param visitor
    */
   protected void visitExpression(BPDVisitor visitor) throws BpmnException
   {
      BPDExpression prop = getExpression();
      // The expression is cast to BPDVisitorHost, so every BPDExpression held here must implement
      // that interface.
      if (prop != null)
         ((BPDVisitorHost) prop).accept("expression", visitor);
   }

   /**
    * Subclasses build the object that replays the saved "expression" child during a restore; the
    * result must be a BPDVisitorHost because accept is called on it straight away.
    */
   protected abstract BPDVisitorHost createForRestoreExpression(Element parent) throws BpmnException;

   /**
    * Visitor support for expression property in a restore operation.
    * @param parent XML parent element
    * @param visitor
    */
   protected void visitExpression(Element parent, BPDVisitor visitor) throws BpmnException
   {
      Element bpdChild = parent.getChild("expression");
      if (bpdChild != null)
      {
         // The insertion point is switched to the saved expression element for the nested walk. It
         // is reset to the parent afterwards so later siblings are read from the right place. If
         // accept throws, the point is not restored.
         visitor.setParentElement(bpdChild);
         BPDVisitorHost item = createForRestoreExpression(bpdChild);
         item.accept(bpdChild, visitor);
         visitor.setParentElement(parent);
      }
   }
   
   // ------------------------------------------------------------------------------------------------------------------------

   /**
    * Overridden clone method.
    * @return the clone
    * @throws CloneNotSupportedException
    */
   public Object clone() throws CloneNotSupportedException
   {
      // This is a shallow copy: the clone shares the same expression object. The cached name
      // validator is dropped so that the clone builds its own on the next request.
      BPDTrackedFieldImplAG clone = (BPDTrackedFieldImplAG) super.clone();
      clone.nameValidator = null;
      return clone;
   }

   // ------------------------------------------------------------------------------------------------------------------------

   /**
    * Finds dependencies of this object. This class has none, so nothing is added to the list.
    *
    * @param sourceID of the dependent item
    * @param propTagPath location in which the dependency is found
    * @param list to be filled with located dependencies. Original content will not be erased
    */
   public void internalFindDependencies(ID sourceID, String propTagPath, List<PODependency> list)
   {
   }

   /**
    * Method to update dependencies on external objects.  This class has none, so nothing is replaced.
    *
    * @param idMap contains found matches
    * @return true if any replacements were done.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> idMap)
   {
      // This class never replaces anything, so false is always returned.
      return false;
   }
}
