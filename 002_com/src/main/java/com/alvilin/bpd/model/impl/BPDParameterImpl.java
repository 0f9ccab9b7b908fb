/*
 * Represents a diagram parameter whose values live in a wrapped BpdParameterPO. Most getters read
 * straight from that PO, and most setters write the PO, copy the value into the inherited field,
 * and fire a property-change event carrying the prior PO value. setParameterPO must be called
 * before any accessor that dereferences the PO without a check; only getSeq, getName,
 * getBpdParameterID and getParameterType tolerate a missing PO. The parameter type is translated
 * between the PO's codes and the BpmnParameter constants in both directions. XML round-trips only
 * the parameter ID here, and getPropertyValidator adds an identifier check for the names of fault
 * parameters.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnParameter;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDParameterImpl extends BPDParameterImplAG
        implements BPDParameter, Cloneable, Serializable
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDParameterImpl.class.getName();

    /**
     * Cached ID that getBpdParameterID falls back on when no PO is attached; it is filled by
     * setParameterPO or by bpdParameterIdFromXML.
     */
    private ID<POType.BpdParameter> bpdParameterId;

    /**
     * Backing persistence object that holds the parameter's real values; it stays null until
     * setParameterPO is called.
     */
    private BpdParameterPO parameterPO;


    /**
     * Built lazily by getPropertyValidator and used only while the parameter type is fault.
     */
    protected transient JSIdentifierPropertyValidator nameValidator = null;

    public BPDParameterImpl(BPDObjectIdImpl objectId, BPDPoolImpl pool)
    {
        super(objectId, pool);
    }

    public BpdParameterPO getParameterPO()
    {
        return parameterPO;
    }

    /**
     * Attaches the PO, caches its ID, and passes its class reference through setClassId so that
     * the inherited classId field matches the PO and listeners get a classId event. A null
     * argument is logged at FINE and then throws NullPointerException at the ID lookup.
     */
    public void setParameterPO(BpdParameterPO parameterPO)
    {
        String METHOD_NAME = "setParameterPO";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setParameterPO(" + parameterPO + ")");
        }
        this.parameterPO = parameterPO;
        this.bpdParameterId = parameterPO.getBpdParameterId();

        this.setClassId(parameterPO.getClassId());
    }

    /**
     * Adds the PO-backed "seq" property on top of the names the superclass resolves.
     */
    public Object getPropertyValue(String propertyName)
    {
        if ("seq".equals(propertyName))
        {
            return getSeq();
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Returns null instead of failing when no PO is attached.
     */
    public Long getSeq()
    {
        if (this.parameterPO == null)
        {
            return null;
        }
        else
        {
            return this.parameterPO.getSeq();
        }
    }

    /**
     * Writes only the PO and fires no property-change event; it needs an attached PO.
     */
    public void setSeq(Long seq)
    {
        this.parameterPO.setSeq(seq);
    }

    /**
     * Prefers the live PO's ID; without a PO it returns the cached bpdParameterId, which may
     * itself be null.
     */
    public ID<POType.BpdParameter> getBpdParameterID()
    {
        if (parameterPO == null)
        {
            if (bpdParameterId == null)
                return null;
            else
                return bpdParameterId;
        }
        else
        {
            return parameterPO.getBpdParameterId();
        }
    }

    /**
     * Maps the PO's type code to the BpmnParameter constant, so TYPE_FAULT gives
     * PARAMETER_TYPE_FAULT. With no PO, or with a code matching none of the three, it reports
     * output.
     */
    public Integer getParameterType()
    {
        if (parameterPO != null)
        {
            Integer parameterPoType = parameterPO.getParameterType();
            if (BpdParameterPO.TYPE_INPUT.equals(parameterPoType))
            {
                return BpmnParameter.PARAMETER_TYPE_INPUT;
            }
            else if (BpdParameterPO.TYPE_OUTPUT.equals(parameterPoType))
            {
                return BpmnParameter.PARAMETER_TYPE_OUTPUT;
            }
            else if (BpdParameterPO.TYPE_FAULT.equals(parameterPoType))
            {
                return BpmnParameter.PARAMETER_TYPE_FAULT;
            }
        }
        return BpmnParameter.PARAMETER_TYPE_OUTPUT;
    }

    /**
     * Reverse mapping: input and fault go to their PO codes, and any other value, null included,
     * is stored in the PO as TYPE_OUTPUT. The old value is read through the PO first, so the event
     * carries the previously mapped type.
     */
    public void setParameterType(Integer type)
    {
        Integer oldValue = getParameterType();
        this.parameterType = type;

        if (BpmnParameter.PARAMETER_TYPE_INPUT.equals(type))
        {
            parameterPO.setParameterType(BpdParameterPO.TYPE_INPUT);
        }
        else if (BpmnParameter.PARAMETER_TYPE_FAULT.equals(type))
        {
            parameterPO.setParameterType(BpdParameterPO.TYPE_FAULT);
        }
        else
        {
            parameterPO.setParameterType(BpdParameterPO.TYPE_OUTPUT);
        }
        firePropertyChange("parameterType", oldValue, type);
    }

    /**
     * Turns the PO's flag into a Boolean; like the plain getters after it, this needs an attached
     * PO.
     */
    public Boolean getArrayOf()
    {
        return parameterPO.getIsArrayOf()
                ? Boolean.TRUE : Boolean.FALSE;
    }

    public Reference<POType.TWClass> getClassId()
    {
        return parameterPO.getClassId();
    }

    public String getDefaultValue()
    {
        return parameterPO.getDefaultValue();
    }

    public boolean getIsReadOnly()
    {
        return parameterPO.getIsReadOnly();
    }


    public String getDescription()
    {
        return parameterPO.getDescription();
    }


    public String getRichDescription()
    {
        return parameterPO.getRichDescription();
    }


    public Boolean getHasDefault()
    {
        return parameterPO.getHasDefault() ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * With no PO this returns a fixed marker string rather than throwing, which keeps toString
     * usable.
     */
    public String getName()
    {
        if (parameterPO == null)
        {
            return "NULL BPDParameterPO";
        }
        return parameterPO.getName();
    }

    public void setArrayOf(Boolean arrayOf)
    {
        Boolean oldValue = getArrayOf();
        this.arrayOf = arrayOf;
        parameterPO.setIsArrayOf(arrayOf);
        firePropertyChange("arrayOf", oldValue, arrayOf);
    }

    public void setClassId(Reference<POType.TWClass> classId)
    {
        Reference<POType.TWClass> oldValue = getClassId();
        this.classId = classId;
        parameterPO.setClassId(classId);
        firePropertyChange("classId", oldValue, classId);
    }

    public void setDefaultValue(String defaultValue)
    {
        String oldValue = getDefaultValue();
        this.defaultValue = defaultValue;
        parameterPO.setDefaultValue(defaultValue);
        firePropertyChange("defaultValue", oldValue, defaultValue);
    }

    /**
     * Unlike the other setters, this stores the value only in the PO; the primitive is boxed for
     * the event.
     */
    public void setIsReadOnly(boolean isReadOnly)
    {
        Boolean oldValue = getIsReadOnly();
        this.parameterPO.setIsReadOnly(isReadOnly);
        firePropertyChange("isReadOnly", oldValue, isReadOnly);
    }

    public void setDescription(String description)
    {
        String oldValue = getDescription();
        this.description = description;
        parameterPO.setDocumentation(description);
        firePropertyChange("description", oldValue, description);
    }

    public void setHasDefault(Boolean hasDefault)
    {
        Boolean oldValue = getHasDefault();
        this.hasDefault = hasDefault;
        this.parameterPO.setHasDefault(hasDefault);
        this.firePropertyChange("hasDefault", oldValue, hasDefault);
    }

    public void setName(String name)
    {
        String oldValue = getName();
        this.name = name;
        this.parameterPO.setName(name);
        firePropertyChange("name", oldValue, name);
    }


    //*****************************************************
    // Overridden to implement toXML/fromXML
    //*****************************************************

    public void propertiesToXML(Element element)
    {
        // Writes only the bpdParameterId element; this override does not call the superclass, so
        // it adds no inherited properties.
        bpdParameterIdToXML(element);
    }

    protected void bpdParameterIdToXML(Element parent)
    {
        ID<POType.BpdParameter> value = getBpdParameterID();
        // No element is written when there is neither a PO nor a cached ID.
        if (value != null)
        {
            Element element = new Element("bpdParameterId");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    public void propertiesFromXML(Element element)
            throws BpmnException
    {
        // Reads only the ID; this override does not read superclass properties.
        bpdParameterIdFromXML(element);
    }

    protected void bpdParameterIdFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild("bpdParameterId");
        if (child != null)
        {
            // Stores the ID only in the cache field, which getBpdParameterID returns only while no
            // PO is attached.
            bpdParameterId = XMLHelper.idFromXML(POType.BpdParameter, child);
        }
    }

    public String toString()
    {
        return "BPDParameterImpl(bpmnId = " + getBpmnId()
                + " bpdParameterId = " + getBpdParameterID()
                + " name " + getName() + ")";
    }

    public Object clone() throws CloneNotSupportedException 
    {
        BPDParameterImpl clone =(BPDParameterImpl) super.clone();
        try 
        {
            // Replaces the PO reference that super.clone left in place with the result of clonePO,
            // and rethrows the checked AlraNoException wrapped in a RuntimeException. A clone
            // taken with no PO attached throws NullPointerException here.
            clone.parameterPO = (BpdParameterPO) parameterPO.clonePO();
        }
        catch(AlraNoException tex) 
        {
            throw new RuntimeException(tex);
        }
        return clone;
    }
    
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator validator = null;        
        // The custom name check applies only while the type is fault; other types and other
        // properties fall through to the superclass chain.
        if ("name".equals(propertyName) && BpmnParameter.PARAMETER_TYPE_FAULT.equals(
                getParameterType()))
        {
            if (nameValidator == null)
            {
                // Empty names are accepted; non-empty ones must be valid identifiers
                nameValidator = new JSIdentifierPropertyValidator()
                {                    
                    public void validate(Object value, 
                            Collection<ValidationError> validationErrors)
                    { 
                        if(value != null && ((String) value).length() > 0) 
                        {
                            super.validate(value, validationErrors);
                        }
                    }
                };
                // Binds the validator to this parameter and its "name" property.
                nameValidator.setModelObject(this);
                nameValidator.setPropertyName("name");
                // The length limit handed to the base validator is 64.
                nameValidator.setLength(64);
            }
            validator = nameValidator;
        }
        if (validator == null)
        {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }
}
