/*
 * Base for searchable-field model objects that carry a name, an integer type and an expression.
 * name and type are plain properties: validated, listed, readable and settable by name, and
 * written to and read from XML. The expression can be read but has no setter and is not written as
 * a property; it is reached as a child through the visitor methods instead. When restoring from
 * XML, visitExpression finds the expression element, asks the subclass through
 * createForRestoreExpression for an object to receive it, and points the visitor at that element
 * while it is visited. This level reports no dependencies and updates none.
 */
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

public abstract class BPDSearchableFieldImplAG extends BPDBeanPropertiesWithIdImpl
        implements Cloneable, Serializable
{
    /**
     * Field name, checked by the tracked-field validator.
     */
    protected String name = null;
    protected Integer type = null;
    /**
     * Child expression, null when absent; it is visited but not serialized as a property.
     */
    protected BPDExpression expression = null;
    
    protected transient TrackedFieldPropertyValidator nameValidator;

    BPDSearchableFieldImplAG(BPDObjectIdImpl objectId)
    {
        super(objectId);
    }

    /**
     * Creates a TrackedFieldPropertyValidator for name on first request and reuses it; clone
     * clears the copied one so that each instance binds its own.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator validator = null;
        if ("name".equals(propertyName))
        {
            if (nameValidator == null)
            {
                nameValidator = new TrackedFieldPropertyValidator();
                nameValidator.setModelObject(this);
                nameValidator.setPropertyName("name");
            }
            validator = nameValidator;
        }
        if (validator == null)
        {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("type");
        result.add("expression");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("name".equals(propertyName))
        {
            return getName();
        }
        else if ("type".equals(propertyName))
        {
            return getType();
        }
        else if ("expression".equals(propertyName))
        {
            return getExpression();
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * The casts expect a String for name and an Integer for type, so a mismatched value throws
     * ClassCastException. expression cannot be set by name and goes to the superclass.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("name".equals(propertyName))
        {
            setName((String) propertyValue);
            return true;
        }
        else if ("type".equals(propertyName))
        {
            setType((Integer) propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String oldValue = getName();
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        Integer oldValue = getType();
        this.type = type;
        firePropertyChange("type", oldValue, type);
    }

    public BPDExpression getExpression()
    {
        return expression;
    }


    //*****************************************************
    // Overridden to implement toXML/fromXML
    //*****************************************************

    public void propertiesToXML(Element element)
    {
        // Always call the top-most superclass first!
        super.propertiesToXML(element);

        // Output order is inherited elements, then name, then type; a null value writes no
        // element.
        nameToXML(element);
        typeToXML(element);
    }

    protected void nameToXML(Element parent)
    {
        String value = getName();
        if (value != null)
        {
            Element element = new Element("name");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void typeToXML(Element parent)
    {
        Integer value = getType();
        if (value != null)
        {
            Element element = new Element("type");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    public void propertiesFromXML(Element element)
            throws BpmnException
    {
        // Always call the top-most superclass first!
        super.propertiesFromXML(element);

        nameFromXML(element);
        typeFromXML(element);
    }

    protected void nameFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild("name");
        if (child != null)
        {
            // An absent element keeps the current value, and assignments bypass the setters, so no
            // events fire while restoring.
            name = XMLHelper.stringFromXML(child);
        }
    }

    protected void typeFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild("type");
        if (child != null)
        {
            type = XMLHelper.integerFromXML(child);
        }
    }

    public void visitChildren(BPDVisitor visitor)
            throws BpmnException
    {
        // Inherited children are visited before the expression.
        super.visitChildren(visitor);
        visitExpression(visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor)
            throws BpmnException
    {
        super.visitChildren(element, visitor);
        visitExpression(element, visitor);
    }

    protected void visitExpression(BPDVisitor visitor)
            throws BpmnException
    {
        BPDExpression value = getExpression();
        // A null expression is skipped; a present one must implement BPDVisitorHost, or the cast
        // fails.
        if (value != null)
        {
            ((BPDVisitorHost) value).accept("expression", visitor);
        }
    }

    /**
     * Subclasses supply the concrete expression object that the restore path visits.
     */
    protected abstract BPDVisitorHost createForRestoreExpression(Element element)
            throws BpmnException;

    protected void visitExpression(Element element, BPDVisitor visitor)
            throws BpmnException
    {
        Element child = element.getChild("expression");
        if (child != null)
        {
            // The visitor's parent is switched to the expression element for the nested visit and
            // set back to this element afterwards, so later siblings are visited against the right
            // parent. If accept throws, the reset is not reached.
            visitor.setParentElement(child);
            createForRestoreExpression(child).accept(child, visitor);
            visitor.setParentElement(element);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        BPDSearchableFieldImplAG clone =(BPDSearchableFieldImplAG) super.clone();
        // The copied validator is still bound to the original object, so it is dropped and rebuilt
        // lazily for the clone.
        clone.nameValidator = null;
        return clone;
    }

    /**
     * Searchable fields contribute no dependencies, and unlike the port and parameter classes,
     * this does not call the superclass.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        // Nothing to do here.
    }

    /**
     * Does not update any external dependencies and always returns false.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
    {
        return false;
    }
}
