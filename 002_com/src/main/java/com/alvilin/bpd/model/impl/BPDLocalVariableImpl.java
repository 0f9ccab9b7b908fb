/*
 * A local variable owned by a pool. It adds a parent link, view-object adapters, an XML id
 * attribute and dependency filtering on top of the property base class. The parent pool supplies
 * the diagram lookup, removal and name-uniqueness checks. The view objects bundle two related
 * properties each: hasDefault with defaultValue, and classId with arrayOf.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.bpd.model.view.BPDViewLocalVariableDefaultValue;
import com.alvilin.bpd.model.view.BPDViewLocalVariableVariableType;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDLocalVariableImpl extends  BPDLocalVariableImplAG implements BPDViewLocalVariable, Serializable, UniqueNameContext {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = BPDLocalVariableImpl.class.getName();
    
    /**
     * The BPMN element name.
     */
    static final String ELEMENT_NAME = "LocalVariable";
    
    /**
     * The parent pool.
     */
    private BPDPoolImpl parent;
    
    /**
     * Constructor.
     * @param bpmnId the identifier.
     * @param parent the parent pool.
     */
    BPDLocalVariableImpl(BPDObjectIdImpl bpmnId, BPDPoolImpl parent) {
        super(bpmnId);
        // The parent can be replaced later through setParent, so getParent returns whichever pool
        // was set most recently.
        this.parent = parent;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }
    
    /**
     * @return the parent.
     */
    public BPDPoolImpl getParent() {
        return parent;
    }

    /**
     * @param parent the new parent.
     */
    void setParent(BPDPoolImpl parent) {
        this.parent = parent;
    }
    
    public void remove() {
        parent.remove(this);
    }
    
    public BpmnBusinessProcessDiagram getDiagram() {
        // This local shadows the field. A variable with no parent pool yields a null diagram
        // instead of failing.
        BPDPoolImpl parent = getParent();
        if (parent != null) {
            return parent.getDiagram();
        }
        else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.alvilin.bpd.model.view.BPDViewLocalVariable#getVariableDefaultValue()
     */
    public BPDViewLocalVariableDefaultValue getVariableDefaultValue() {
        // Packs the flag and the value together so a view reads both in one call, even when
        // hasDefault is FALSE and a stale value remains.
        return new BPDViewLocalVariableDefaultValue(getHasDefault(), getDefaultValue());
    }

    /* (non-Javadoc)
     * @see com.alvilin.bpd.model.view.BPDViewLocalVariable#setVariableDefaultValue(com.alvilin.bpd.model.view.BPDViewLocalVariableDefaultValue)
     */
    public void setVariableDefaultValue(BPDViewLocalVariableDefaultValue value) throws BpmnException {
        // Each setter fires its own property change, so listeners see two events: the flag first,
        // then the value.
        setHasDefault(value.isHasDefault());
        setDefaultValue(value.getDefaultValue());
    }

    /* (non-Javadoc)
     * @see com.alvilin.bpd.model.view.BPDViewLocalVariable#getVariableDefaultType()
     */
    public BPDViewLocalVariableVariableType getVariableDefaultType() {
        return new BPDViewLocalVariableVariableType(getClassId(), getArrayOf());
    }

    /* (non-Javadoc)
     * @see com.alvilin.bpd.model.view.BPDViewLocalVariable#setVariableDefaultType(com.alvilin.bpd.model.view.BPDViewLocalVariableVariableType)
     */
    public void setVariableDefaultType(BPDViewLocalVariableVariableType value) throws BpmnException {
        // arrayOf is applied before classId. Each setter fires a separate change event, so
        // listeners see two updates in that order.
        setArrayOf(value.isArrayOf());
        setClassId(value.getClassId());
    }

    public Element createElement(String elementName) {
        // The base class builds the element, and the id attribute is then stamped from the object
        // id of bpmnId.
        Element element = super.createElement(elementName);
        if (bpmnId == null) {
            logger.log(Level.SEVERE, "process_server.src_clnt.bpmn.id.null", new Object[]{this.getClass().getName()});
        }
        element.setAttribute("id", bpmnId.getObjectId());
        return element;
    }
    
    /* (non-Javadoc)
     * @see com.alvilin.bpd.model.impl.BPDLocalVariableImplAG#setClassId(com.alvilin.client.persistence.common.Reference)
     */
    public void setClassId(Reference<POType.TWClass> classId) {
        super.setClassId(classId);
    }
    
    /**
     * whether property value being validated is unique.
     */
    public boolean isUnique(String propertyValue, Object context, String propertyName) {
        // Uniqueness is decided by the parent pool, so a name is checked against that pool's scope
        // rather than against this variable alone.
        return getParent().isUnique(propertyValue, context, propertyName);
    }
    
    /**
     * Called by propertiesFromXML to recreate the visibleInSearch to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the visibleInSearch is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void visibleInSearchFromXML(Element element) throws BpmnException {
        Element visibleInSearchElement = element.getChild("visibleInSearch");
        // A missing element resets the flag to FALSE instead of keeping the value held before the
        // read, so a reload never carries over an earlier setting.
        if (visibleInSearchElement != null) {
            visibleInSearch = XMLHelper.BooleanFromXML(visibleInSearchElement);
        } else {
            // default to false.
            visibleInSearch = Boolean.FALSE;
        }
    }

    /**
     * Clears the validators for this LocalVariable, so they will be re-initialized.
     */
    public void resetValidators() {
        // The base getPropertyValidator builds each validator lazily when its field is null, so
        // clearing these fields makes the next request create fresh validators. classId has no
        // cached validator, so it is not cleared here.
        this.nameValidator = null;
        this.descriptionValidator = null;
        this.arrayOfValidator = null;
        this.hasDefaultValidator = null;
        this.defaultValueValidator = null;
        this.visibleInSearchValidator = null;
    }

    /**
     * Skips the dependency when the class is the placeholder class reference.
     */
    protected void classIdInternalDependency(ID sourceId, String location, List<PODependency> l) {
        // A fresh reference to one fixed class id is built on every call and used only for the
        // equality test below.
        Reference<POType.TWClass> DUMMY_CLASS_REF_IMPL =
                new Reference(DependencyPath.EMPTY_PATH, ID.get(POType.TWClass, "46ab33d6-3cf8-4cd3-bb72-8258fbc340c6"));
        // When classId is null or equals that fixed reference, no dependency is added. Otherwise
        // the base method appends a PODependency at location + "classId".
        if (classId != null && !classId.equals(DUMMY_CLASS_REF_IMPL)) {
            super.classIdInternalDependency(sourceId, location, l);
        }
    }
}
