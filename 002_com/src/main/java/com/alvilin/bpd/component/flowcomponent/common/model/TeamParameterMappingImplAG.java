/*
 * Holds the six properties of one parameter mapping: name, class reference, the array, input and
 * default flags, and a value. It exposes them both through typed accessors and by name through the
 * generic property methods, and each setter fires a change event. It writes the properties to
 * child XML elements and reads them back, omitting defaults on write. Validators are built lazily
 * per property, and clone clears them so the copy makes its own.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class TeamParameterMappingImplAG
    extends BPDBeanPropertiesWithIdImpl
    implements Cloneable, Serializable
{
    protected String name = null;
    protected Reference<POType.TWClass> classId = null;
    /**
     * These false defaults match what the FromXML helpers give a flag whose element is absent.
     */
    protected boolean array = false;
    protected boolean input = false;
    protected boolean useDefault = false;
    protected String value = null;
    /**
     * Transient, so they are not serialized; a deserialized object starts with them null and
     * rebuilds them on first request, just as a clone does.
     */
    protected transient StringPropertyValidator nameValidator;
    protected transient BooleanPropertyValidator arrayValidator;
    protected transient BooleanPropertyValidator inputValidator;
    protected transient BooleanPropertyValidator useDefaultValidator;
    protected transient StringPropertyValidator valueValidator;



    /**
     * Package-private, so only subclasses in this package, such as TeamParameterMappingImpl, can
     * call it.
     */
    TeamParameterMappingImplAG(BPDObjectIdImpl parentObjectId)
    {
        super(parentObjectId);
    }



    /* @see Bean#getPropertyValidator(String) */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator result = null;
        // Each known property gets one validator, made on the first request, bound to this object
        // and the property name, then cached; a second request for name returns the same instance.
        // classId has no validator here, so it and any unknown name fall through to the
        // superclass.
        if ("name".equals(propertyName))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setModelObject(this);
                nameValidator.setPropertyName("name");
            }
            result = nameValidator;
        }
        else if ("array".equals(propertyName))
        {
            if (arrayValidator == null)
            {
                arrayValidator = new BooleanPropertyValidator();
                arrayValidator.setModelObject(this);
                arrayValidator.setPropertyName("array");
            }
            result = arrayValidator;
        }
        else if ("input".equals(propertyName))
        {
            if (inputValidator == null)
            {
                inputValidator = new BooleanPropertyValidator();
                inputValidator.setModelObject(this);
                inputValidator.setPropertyName("input");
            }
            result = inputValidator;
        }
        else if ("useDefault".equals(propertyName))
        {
            if (useDefaultValidator == null)
            {
                useDefaultValidator = new BooleanPropertyValidator();
                useDefaultValidator.setModelObject(this);
                useDefaultValidator.setPropertyName("useDefault");
            }
            result = useDefaultValidator;
        }
        else if ("value".equals(propertyName))
        {
            if (valueValidator == null)
            {
                valueValidator = new StringPropertyValidator();
                valueValidator.setModelObject(this);
                valueValidator.setPropertyName("value");
            }
            result = valueValidator;
        }
        if (result == null) result = super.getPropertyValidator(propertyName);
        return result;
    }



    /* @see Bean#getPropertyNames() */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        // The six mapping properties follow the inherited names, in the same order that
        // propertiesToXML writes them.
        result.add("name");
        result.add("classId");
        result.add("array");
        result.add("input");
        result.add("useDefault");
        result.add("value");
        return result;
    }


    /* @see Bean#getPropertyValue(String) */
    public Object getPropertyValue(String propertyName)
    {
        if ("name".equals(propertyName)) return getName();
        if ("classId".equals(propertyName)) return getClassId();
        if ("array".equals(propertyName)) return (isArray() ? Boolean.TRUE : Boolean.FALSE);
        if ("input".equals(propertyName)) return (isInput() ? Boolean.TRUE : Boolean.FALSE);
        if ("useDefault".equals(propertyName)) return (isUseDefault() ? Boolean.TRUE : Boolean.FALSE);
        if ("value".equals(propertyName)) return getValue();
        // Names not handled here are answered by the superclass; setPropertyValue and
        // getPropertyValidator fall back the same way.
        return super.getPropertyValue(propertyName);
    }


    /* @see Bean#setPropertyValue(String, Object) */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("name".equals(propertyName))
        {
            setName((String) propertyValue);
            return true;
        }
        else if ("classId".equals(propertyName))
        {
            // The generic type is not checked at run time, so any Reference passes this cast; a
            // value that is not a Reference throws ClassCastException.
            setClassId((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        else if ("array".equals(propertyName))
        {
            // Unboxing means a null value throws NullPointerException and a non-Boolean throws
            // ClassCastException; input and useDefault behave the same.
            setArray((Boolean) propertyValue);
            return true;
        }
        else if ("input".equals(propertyName))
        {
            setInput((Boolean) propertyValue);
            return true;
        }
        else if ("useDefault".equals(propertyName))
        {
            setUseDefault((Boolean) propertyValue);
            return true;
        }
        else if ("value".equals(propertyName))
        {
            setValue((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }








    /**
     * The name of the Parameter. Persisted as 'name'.
     */
    public String getName()
    {
        return name;
    }




    /**
     * The name of the Parameter. Persisted as 'name'.
     */
    public void setName(String value)
    {
        // The old value is read before the assignment so the change event carries both; every
        // setter below follows this pattern.
        String oldValue = getName();
        this.name = value;
        firePropertyChange("name", oldValue, value);
     }





    /**
     * The Class of the Parameter. Persisted as 'classId'.
     */
    public Reference<POType.TWClass> getClassId()
    {
        return classId;
    }




    /**
     * The Class of the Parameter. Persisted as 'classId'.
     */
    public void setClassId(Reference<POType.TWClass> value)
    {
        Reference<POType.TWClass> oldValue = getClassId();
        this.classId = value;
        firePropertyChange("classId", oldValue, value);
     }





    /**
     * Specifies if the mapping is for an array of Parameters. Persisted as 'array'.
     */
    public boolean isArray()
    {
        return array;
    }




    /**
     * Specifies if the mapping is for an array of Parameters. Persisted as 'array'.
     */
    public void setArray(boolean value)
    {
        boolean oldValue = isArray();
        this.array = value;
        firePropertyChange("array", oldValue, value);
     }





    /**
     * Whether the mapping is for an input. Persisted as 'input'.
     */
    public boolean isInput()
    {
        return input;
    }




    /**
     * Whether the mapping is for an input. Persisted as 'input'.
     */
    public void setInput(boolean value)
    {
        boolean oldValue = isInput();
        this.input = value;
        firePropertyChange("input", oldValue, value);
     }





    /**
     * Whether the default value is used for the Parameter. Persisted as 'useDefault'.
     */
    public boolean isUseDefault()
    {
        return useDefault;
    }




    /**
     * Whether the default value is used for the Parameter. Persisted as 'useDefault'.
     */
    public void setUseDefault(boolean value)
    {
        boolean oldValue = isUseDefault();
        this.useDefault = value;
        firePropertyChange("useDefault", oldValue, value);
     }





    /**
     * The value for the Parameter. Persisted as 'value'.
     */
    public String getValue()
    {
        return value;
    }




    /**
     * The value for the Parameter. Persisted as 'value'.
     */
    public void setValue(String value)
    {
        String oldValue = getValue();
        this.value = value;
        firePropertyChange("value", oldValue, value);
     }



    /* @see Bean#propertiesToXML(Element) */
    public void propertiesToXML(Element parentElement)
    {
        // Each helper adds its element only when the value is set, so a mapping left at all
        // defaults writes nothing beyond the superclass content.
        super.propertiesToXML(parentElement);
        nameToXML(parentElement);
        classIdToXML(parentElement);
        arrayToXML(parentElement);
        inputToXML(parentElement);
        useDefaultToXML(parentElement);
        valueToXML(parentElement);
    }


    protected void nameToXML(Element parentElement)
    {
        String value = getName();
        if (value != null)
        {
            Element element = new Element("name");
            XMLHelper.toXML(element,value);
            parentElement.addContent(element);
        }
    }
    protected void classIdToXML(Element parentElement)
    {
        Reference<POType.TWClass> value = getClassId();
        if (value != null)
        {
            Element element = new Element("classId");
            // The reference written here is read back by classIdFromXML through referenceFromXML.
            XMLHelper.toXML(element,value);
            parentElement.addContent(element);
        }
    }
    protected void arrayToXML(Element parentElement)
    {
        boolean value = isArray();
        // Only true is written, and false is expressed by the element being absent, which
        // arrayFromXML reads back as false. For example, array=false and input=true produce only
        // an input element.
        if (value)
        {
            Element element = new Element("array");
            XMLHelper.toXML(element,value);
            parentElement.addContent(element);
        }
    }
    protected void inputToXML(Element parentElement)
    {
        boolean value = isInput();
        if (value)
        {
            Element element = new Element("input");
            XMLHelper.toXML(element,value);
            parentElement.addContent(element);
        }
    }
    protected void useDefaultToXML(Element parentElement)
    {
        boolean value = isUseDefault();
        if (value)
        {
            Element element = new Element("useDefault");
            XMLHelper.toXML(element,value);
            parentElement.addContent(element);
        }
    }
    protected void valueToXML(Element parentElement)
    {
        String value = getValue();
        if (value != null)
        {
            Element element = new Element("value");
            XMLHelper.toXML(element,value);
            parentElement.addContent(element);
        }
    }


    /* @see Bean#propertiesFromXML(Element) */
    public void propertiesFromXML(Element element) throws BpmnException
    {
        // The helpers assign fields directly instead of calling the setters, so reading XML fires
        // no property change events.
        super.propertiesFromXML(element);
        nameFromXML(element);
        classIdFromXML(element);
        arrayFromXML(element);
        inputFromXML(element);
        useDefaultFromXML(element);
        valueFromXML(element);
    }


    protected void nameFromXML(Element element) throws BpmnException
    {
        Element name_tmp = element.getChild("name");
        // A missing name element leaves the current name unchanged rather than clearing it;
        // classId and value behave the same way.
        if (name_tmp != null)
        {
            this.name = XMLHelper.stringFromXML(name_tmp);
        }
    }
    protected void classIdFromXML(Element element) throws BpmnException
    {
        Element classId_tmp = element.getChild("classId");
        if (classId_tmp != null)
        {
            this.classId = XMLHelper.referenceFromXML((POType) POType.TWClass,classId_tmp);
        }
    }
    protected void arrayFromXML(Element element) throws BpmnException
    {
        Element array_tmp = element.getChild("array");
        // Unlike the string and reference fields, a missing flag element resets the flag to false,
        // matching arrayToXML, which omits false. So an object with array=true that reads XML
        // without an array element ends up with false.
        if (array_tmp != null)
        {
            this.array = XMLHelper.booleanFromXML(array_tmp);
        }
        else array = false;
    }
    protected void inputFromXML(Element element) throws BpmnException
    {
        Element input_tmp = element.getChild("input");
        if (input_tmp != null)
        {
            this.input = XMLHelper.booleanFromXML(input_tmp);
        }
        else input = false;
    }
    protected void useDefaultFromXML(Element element) throws BpmnException
    {
        Element useDefault_tmp = element.getChild("useDefault");
        if (useDefault_tmp != null)
        {
            this.useDefault = XMLHelper.booleanFromXML(useDefault_tmp);
        }
        else useDefault = false;
    }
    protected void valueFromXML(Element element) throws BpmnException
    {
        Element value_tmp = element.getChild("value");
        if (value_tmp != null)
        {
            this.value = XMLHelper.stringFromXML(value_tmp);
        }
    }




    /* @see BPDVisitorHost#visitChildren(BPDVisitor) */
    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // This level visits no children of its own in either visit method; both only delegate.
        super.visitChildren(visitor);
    }


    /* @see BPDVisitorHost#visitChildren(Element, BPDVisitor) */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(element, visitor);
    }






    /* @see BPDBeanPropertiesImpl#clone() */
    public Object clone() throws CloneNotSupportedException
    {
        TeamParameterMappingImplAG clone = (TeamParameterMappingImplAG)super.clone();
        // Cleared so the copy builds validators bound to itself on the first request instead of
        // sharing ones bound to the original.
        clone.nameValidator = null;
        clone.arrayValidator = null;
        clone.inputValidator = null;
        clone.useDefaultValidator = null;
        clone.valueValidator = null;



        return clone;
    }




    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {

    }
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        // No external dependencies are handled here; TeamParameterMappingImpl starts from this
        // false result and adds remapping of classId.
        boolean rc = false;



        return rc;
    }
}
