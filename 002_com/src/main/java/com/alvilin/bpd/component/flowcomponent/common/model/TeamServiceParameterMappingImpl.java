/*
 * Wraps an optional server-side ParameterMapping so that a client-side team service parameter
 * mapping reads and writes through it. Most getters return the server object's value when one is
 * set, and otherwise fall back to the local value held by the base class. The matching setters
 * write to the server object when present and always update the local copy as well.
 * getParameterMappingId, getParentId and setParentId work only through the server object. The
 * parent team assignment is kept separately, is replaced by setParticipant and is dropped on
 * clone.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

import org.jdom.Element;

/**
 * TeamView Communication: Representation of a client side FlowService ParameterMapping.
 */
public class TeamServiceParameterMappingImpl extends TeamServiceParameterMappingImplAG implements TeamViewServiceParameterMapping, Serializable {
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013.\n\n";

    /**
     * The element name of this class.
     */
    public static final String ELEMENT_NAME = "parameterMapping";

    /**
     * The server's ParameterMapping object associated with this client side ParameterMapping
     */
    private ParameterMapping parameterMapping;

    /**
     * The parent TeamServiceTeamAssignment for this parameter mapping
     */
    private BPDBeanPropertiesImpl teamAssignment ;

    /**
     * Constructor for this participant assignment mapping
     * @param id the client object id
     * @param teamAssignment the beanproperties for the team assignment, if configured for one
     */
    public TeamServiceParameterMappingImpl(BPDObjectIdImpl id, BPDBeanPropertiesImpl teamAssignment) {
        // Starts with no server mapping, so every property reads the local values until
        // setParameterMapping is called.
        this(id, teamAssignment, null);
    }


    /**
     * Stores both references as given; either may be null.
     */
    public TeamServiceParameterMappingImpl(BPDObjectIdImpl id,
                                           BPDBeanPropertiesImpl teamAssignment,
	                                       ParameterMapping parameterMapping) {
        super(id);
        this.teamAssignment = teamAssignment;
        this.parameterMapping = parameterMapping;
	}

    /**
     * Get the parameter mapping from the server side
     * @return the server side parameter mapping, or null if none is set
     */
    public ParameterMapping getParameterMapping() {
        return parameterMapping;
    }

    /**
     * Set the parameter mapping from the server side
     * @param parameterMapping
     */
    public void setParameterMapping(ParameterMapping parameterMapping) {
        // Values are not copied in either direction, so after this call getters such as getName
        // may return a different value without any setter having run.
        this.parameterMapping = parameterMapping;
    }

    /**
     * @see com.alvilin.bpd.model.runtime.BPDVisitorHost#getElementName()
     */
    public String getElementName() {
        return ELEMENT_NAME;
    }

	// The property methods simply get and set the relevant property value
    public ID<POType.ParameterMapping> getParameterMappingId() {
        // Returns null while no server-side mapping is set.
        if (parameterMapping == null) {
            return null;
        }
        return parameterMapping.getParameterMappingId();
    }

    public ID<POType.ParameterMappingParent> getParentId() {
        // Returns null while no server-side mapping is set.
        if (parameterMapping == null) {
            return null;
        }
        return parameterMapping.getParentId();
    }

    /**
     * The same server-first, local-fallback pattern is repeated by each getter below.
     */
    public ID<POType.ProcessParameter> getParameterId() {
        if (parameterMapping != null) {
            return parameterMapping.getParameterId();
        }
        return super.getParameterId();
    }

    public void setParameterId(ID<POType.ProcessParameter> newValue) {
        // Read before the write so the event carries the value that was actually visible,
        // server-side or local.
        ID<POType.ProcessParameter> oldValue = getParameterId();
        if (parameterMapping != null) {
            parameterMapping.setParameterId(newValue);
        }
        // The local field is written even when a server mapping exists, so the value is still
        // there if the mapping is later set to null.
        parameterId = newValue;
        // Re-read through the getter, so the event reports whichever source getParameterId now
        // uses.
        firePropertyChange(PROPERTY_PARAMETER_MAPPING_ID, oldValue, getParameterId());
    }

    public String getValue() {
        if (parameterMapping != null) {
            return parameterMapping.getValue();
        }
        return super.getValue();
    }

    public boolean isUseDefault() {
        if (parameterMapping != null) {
            return parameterMapping.getUseDefault();
        }
        return super.isUseDefault();
    }

    public void setParentId(ID<POType.ParameterMappingParent> parentId) {
        // Captured through the getter, which returns null when there is no server mapping.
        ID<POType.ParameterMappingParent> old = getParentId();
        // Needs a server-side mapping; there is no local parentId field to fall back to.
        parameterMapping.setParameterMappingParentId(parentId);
        firePropertyChange(PROPERTY_PARENT_ID, old, getParentId());
    }

    public void setUseDefault(boolean useDefault) {
        if (parameterMapping != null) {
            parameterMapping.setUseDefault(useDefault);
        }
        // The local copy is updated unconditionally, as in each setter below.
        super.setUseDefault(useDefault);
    }

    public void setValue(String value) {
        if (parameterMapping != null) {
            parameterMapping.setValue(value);
        }
        super.setValue(value);
    }

    public boolean isArray() {
        if (parameterMapping != null) {
            // The array flag is stored on the server object as its list flag.
            return parameterMapping.isList();
        }
        return super.isArray();
    }

    public void setArray(boolean array) {
        if (parameterMapping != null) {
            parameterMapping.setIsList(array);
        }
        super.setArray(array);
    }

    public boolean isInput() {
        if (parameterMapping != null) {
            return parameterMapping.getIsInput();
        }
        return super.isInput();
    }

    public void setInput(boolean input) {
        if (parameterMapping != null) {
            parameterMapping.setIsInput(input);
        }
        super.setInput(input);
    }

    public void setName(String name) {
        if (parameterMapping != null) {
            parameterMapping.setName(name);
        }
        super.setName(name);
    }

    public String getName() {
        if (parameterMapping != null) {
            return parameterMapping.getName();
        }
        return super.getName();
    }

    /**
     * On the server object the class is held as a class reference.
     */
    public Reference<POType.TWClass> getClassId() {
        if (parameterMapping != null) {
            return parameterMapping.getClassRef();
        }
        return super.getClassId();
    }

    public void setClassId(Reference<POType.TWClass> classId) {
        if (parameterMapping != null) {
            parameterMapping.setClassRef(classId);
        }
        super.setClassId(classId);
    }

    /**
     * Replaces the team assignment given at construction or cleared by clone.
     */
    public void setParticipant(BPDBeanPropertiesImpl participant) {
        this.teamAssignment = participant;
    }


    /**
     * No diagram is reachable from this object, so callers get null.
     */
    public BpmnBusinessProcessDiagram getDiagram() {
        return null;
    }

    public TeamServiceParameterMappingImpl getSelf() {
        return this;
    }

    /**
     * The server mapping is deep-copied through clonePO so that edits to the clone do not reach
     * the original's mapping. The team assignment is cleared, which leaves the clone detached
     * until setParticipant is called. A failure in clonePO surfaces as CloneNotSupportedException
     * carrying the cause's text.
     */
    public Object clone() throws CloneNotSupportedException {
        TeamServiceParameterMappingImpl cloning = (TeamServiceParameterMappingImpl) super.clone();
        try {
            if (parameterMapping != null) {
                cloning.parameterMapping = (ParameterMapping) parameterMapping.clonePO();
            }
            cloning.teamAssignment = null;
            return cloning;
        } catch (AlraNoException e) {
            throw new CloneNotSupportedException(e.toString());
        }
    }

    /**
     * @see TeamServiceParameterMappingImplAG#parameterIdFromXML(Element)
     */
    protected void parameterIdFromXML(Element element) throws BpmnException {
        // Accepts either child name, with "parameterId" taking precedence over
        // "processParameterId". If neither child is present, parameterId keeps its current value
        // and is not reset to null.
        Element e = element.getChild("parameterId");
        if (e == null) {
            e = element.getChild("processParameterId");
        }
        if (e != null) {
            parameterId = XMLHelper.idFromXML(POType.ProcessParameter, e);
        }
    }

    private ID<POType.ProcessParameter> getParameterIdFromXML(Element element) {
        if (parameterMapping != null) {
            return parameterMapping.getParameterId();
        }
        return super.getParameterId();
    }

}
