package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Auto-generated implementation class for the BPDDependencyNameValuePair bean
 *
 */
public abstract class BPDDependencyNameValuePairImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    /**
     * name - name of the name value pair
     */
    protected java.lang.String name = null;

    /**
     * value - value of the name value pair 
     */
    protected java.lang.String value = null;

    /**
     * Transient and lazily created, so they are rebuilt after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected transient StringPropertyValidator valueValidator;

    /**
     * Constructs a new BPDDependencyNameValuePairImplAG with a known id
     *
     * @param id a BpmnObjectId
     */
    BPDDependencyNameValuePairImplAG(BPDObjectIdImpl id)
    {        super(id);
    }

    /**
     * Returns the appropriate PropertyValidator for the specified property name.
     * <p>
     * <b>Note:</b> For enumerated properties, the PropertyValidator will not
     * limit valid property values to only the enumerated values, but rather
     * by the property's type (which is probably String).
     * </p>
     *
     * @param propertyName the property name for which to return a PropertyValidator
     * @return an appropriate PropertyValidator for the specified property name
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
      TWPropertyValidator validator = null;

      if ("name".equals(propertyName))
      {
        if (nameValidator == null)
        {
          nameValidator = new StringPropertyValidator();
          nameValidator.setModelObject(this);
          nameValidator.setPropertyName("name");
        }
        validator = nameValidator;
      }
      else if ("value".equals(propertyName))
      {
        if (valueValidator == null)
        {
          valueValidator = new StringPropertyValidator();
          valueValidator.setModelObject(this);
          valueValidator.setPropertyName("value");
        }
        validator = valueValidator;
      }

      if (validator == null) {
         validator = super.getPropertyValidator(propertyName);
      }
      return(validator);
    }

    /**
     * Returns a Collection of property names.
     *
     * @return a Collection of property names
     */
    @Override
    public java.util.Collection<String> getPropertyNames()
    {
        // The superclass collection is extended in place.
        Collection<String> result = super.getPropertyNames();

        result.add("name");
        result.add("value");

        return(result);
    }

    /**
     * Returns the value of the specified property.
     *
     * For Java primitive types the methods return the primitive's wrapper type.
     *
     * @param propertyName the property name to return
     * @return the value of the specified property
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
      if ("name".equals(propertyName))
      {
        return getName();
      }
      else if ("value".equals(propertyName))
      {
        return getValue();
      }

      return super.getPropertyValue(propertyName);
    }

    /**
     * Set the value of the specified property
     *
     * This method is defined to return a boolean so that subclasses can
     * return TRUE for commands that alter the object's state, such as
     * delete() and create().
     *
     * @param propertyName the property name to set
     * @param propertyValue the value of the property
     * @return TRUE if command alters the object's state, else FALSE
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
      if ("name".equals(propertyName))
      {
        // An unchecked cast; a value that is not a String throws ClassCastException.
        setName((String)propertyValue);
        return (true);
      }
      if ("value".equals(propertyName))
      {
        setValue((String)propertyValue);
        return (true);
      }

      return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Get name - name of the name value pair
     *
     * @return the value of name
     */
    public java.lang.String getName()
    {
        return name;
    }

    /**
     * Set name - name of the name value pair
     *
     * @param name the new value of name
     */
    public void setName(java.lang.String name)
    {
        java.lang.String oldValue = getName();
        this.name = name;
        // Setters fire change events, whereas the XML readers below assign the fields directly and
        // fire none.
        firePropertyChange("name", oldValue, name);
    }

    /**
     * Get value - value of the name value pair
     *
     * @return the value of value
     */
    public java.lang.String getValue()
    {
        return value;
    }

    /**
     * Set value - value of the name value pair
     *
     * @param value the new value of value
     */
    public void setValue(java.lang.String value)
    {
        java.lang.String oldValue = getValue();
        this.value = value;
        firePropertyChange("value", oldValue, value);
    }

    /**
     * Creates the XML representation for all properties for this class.
     *
     * Subclasses should override this method to call the superclass
     * and then add properties that they provide.
     *
     * @param element the parent element
     */
    @Override
    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);

        nameToXML(element);

        valueToXML(element);

    }

    /**
     * Creates the XML representation for the name property.
     *
     * Subclasses can override this method instead of propertiesToXML if the
     * property's XML representation is different than the element name.
     *
     * @param parent the parent element for the name property
     */
    protected void nameToXML(Element parent)
    {
        // Get the name value
        java.lang.String value = getName();
        // A null name is left out of the XML, so a restore keeps whatever name was there before.
        if (value == null)
        {
          return;
        }

        // Create the element that represents this property
        Element element = new Element("name");


        XMLHelper.toXML(element, value);
        parent.addContent(element);
    }

    /**
     * Creates the XML representation for the value property.
     *
     * Subclasses can override this method instead of propertiesToXML if the
     * property's XML representation is different than the element name.
     *
     * @param parent the parent element for the value property
     */
    protected void valueToXML(Element parent)
    {
        // Get the value value
        java.lang.String value = getValue();
        // A null value is likewise left out, so restoring cannot reset an existing value to null.
        if (value == null)
        {
          return;
        }

        // Create the element that represents this property
        Element element = new Element("value");


        XMLHelper.toXML(element, value);
        parent.addContent(element);
    }

    /**
     * Sets the properties for this object from the XML representation contained
     * in the specified element.
     *
     * This method does not set, modify, or delete children; see visitChildren
     * methods.
     *
     * Subclasses should override this method to call the superclass
     * and then parse properties that they handle.
     *
     * @param element an element that contains this object's properties.
     */
    @Override
    public void propertiesFromXML(Element element)
                           throws BpmnException
    {
        super.propertiesFromXML(element);

        nameFromXML(element);

        valueFromXML(element);

    }

    /**
     * Sets the name property for this object from the element.
     *
     * Subclasses can override this method instead of propertiesFromXML if the
     * property's XML representation is different than the element name.
     *
     * This method does not set, modify, or delete children; see visitChildren
     * methods.
     *
     * @param element the parent element for the name property
     */
    protected void nameFromXML(Element element)
                          throws BpmnException
    {
        Element child = element.getChild("name");
        if (child != null)
        {
          // Assigns the field directly with no change event.
          name = XMLHelper.stringFromXML(child);
        }
    }

    /**
     * Sets the value property for this object from the element.
     *
     * Subclasses can override this method instead of propertiesFromXML if the
     * property's XML representation is different than the element name.
     *
     * This method does not set, modify, or delete children; see visitChildren
     * methods.
     *
     * @param element the parent element for the value property
     */
    protected void valueFromXML(Element element)
                          throws BpmnException
    {
        Element child = element.getChild("value");
        if (child != null)
        {
          value = XMLHelper.stringFromXML(child);
        }
    }

    /**
     * Traverses this object's children with the given visitor.
     *
     * @param visitor the visitor responsible for processing the children.
     */
    @Override
    public void visitChildren(BPDVisitor visitor)
                       throws BpmnException
    {
        super.visitChildren(visitor);

    }

    @Override
    public void visitChildren(Element element, BPDVisitor visitor)
                       throws BpmnException
    {
        super.visitChildren(element, visitor);

    }

    /**
     * Creates a copy of this object.
     *
     * @return a copy of the object
     */
    @Override
    public Object clone()
                 throws CloneNotSupportedException
    {
        // A shallow copy is enough because name and value are immutable Strings.
        BPDDependencyNameValuePairImplAG clone = (BPDDependencyNameValuePairImplAG)super.clone();
        clone.nameValidator = null;
        clone.valueValidator = null;

        return clone;
    }

    public void internalFindDependencies(ID sourceId, java.lang.String location, List<PODependency> l)
    {
        // a name value pair has no dependencies of its own
    }
   
    /**
     * Always returns false; a pair holds no references that can be remapped.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
       boolean rc = false;
       
       return rc;
    }


}
