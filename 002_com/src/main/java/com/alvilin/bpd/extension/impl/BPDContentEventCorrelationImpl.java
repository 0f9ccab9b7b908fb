/*
 * Holds the correlation settings of a content event trigger and owns that correlation's list of
 * data mappings. The parent trigger supplies the diagram and removes the correlation. Mappings are
 * added, found by object id and removed here, and each actual addition or removal fires a model
 * event. The base class calls createForRestoreDataMapping when it rebuilds mappings from XML. The
 * object class is kept as a string, but it is checked against the event class enumeration before
 * it is set.
 */
package com.alvilin.bpd.extension.impl;

import com.ibm.bpm.integration.events.ecm.EnumEcmEventClass;
import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpmsdk.model.bpmn20.ibmcaseext.TContentEventClass;
import com.alvilin.bpd.extension.BPDContentEventCorrelation;
import com.alvilin.bpd.extension.BPDContentEventDataMapping;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.EqualityUtils;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDContentEventCorrelationImpl extends BPDContentEventCorrelationImplAG implements BPDContentEventCorrelation {
    private static final long serialVersionUID = 1L;
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n";

    private static final String CLASS_NAME = BPDContentEventCorrelationImpl.class.getName();
    /**
     * Messages come from the named resource bundle, and the static block adds this logger to the
     * shared logger group.
     */
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");
    static {
        LoggerHelper.addLoggerToGroup(LOGGER, WLELoggerConstants.WLE_LOGGER);
    }

    /**
     * Owning trigger, fixed at construction; diagram lookup and removal are handed to it.
     */
    private final BPDContentEventTriggerImpl parent;

    /**
     * @param parent
     */
    public BPDContentEventCorrelationImpl(BPDObjectIdImpl id, BPDContentEventTriggerImpl parent) {
        super(id);
        this.parent = parent;
    }

    @Override
    protected BPDContentEventDataMappingImpl createForRestoreDataMapping(BPDObjectIdImpl id, Element element)
            throws BpmnException {
        final String METHOD_NAME = "createForRestoreDataMapping";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { id, element });
        }
        BPDContentEventDataMappingImpl dataMapping = new BPDContentEventDataMappingImpl(id, this);
        // If an equal mapping is already listed, the new one is still returned but is neither
        // added nor announced.
        if (!dataMappings.contains(dataMapping)) {
            dataMappings.add(dataMapping);
            fireObjectAdded(dataMapping);
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, dataMapping);
        }
        return dataMapping;
    }

    public void addDataMapping(BPDContentEventDataMappingImpl dataMapping) {
        // Listeners hear about the mapping only when it was not already present.
        if (!dataMappings.contains(dataMapping)) {
            dataMappings.add(dataMapping);
            fireObjectAdded(dataMapping);
        }
    }

    @Override
    protected BPDContentEventDataMapping getDataMapping(BpmnObjectId id) {
        final String METHOD_NAME = "getDataMappings";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, id);
        }
        // Scans the list in order and compares ids with EqualityUtils.objectsEqual. The first
        // match wins, and null is returned when nothing matches or the list is null.
        if (dataMappings != null) {
            for (Object c : dataMappings) {
                BPDContentEventDataMappingImpl candidate = (BPDContentEventDataMappingImpl)c;
                if (EqualityUtils.objectsEqual(id, candidate.getBpmnId())) {
                    if (LOGGER.isLoggable(Level.FINER)) {
                        LOGGER.exiting(CLASS_NAME, METHOD_NAME, candidate);
                    }
                    return candidate;
                }
            }
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, null);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public List<BPDContentEventDataMapping> getDataMappings() {
        // Returns the live list itself, so changes made through it fire no added or removed
        // events.
        return (List<BPDContentEventDataMapping>) dataMappings;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return parent.getDiagram();
    }

    @Override
    public String getElementName() {
        return null;
    }

    public EnumEcmEventClass getObjectClass() {
        return EnumEcmEventClass.valueOf(getObjectClassString());
    }

    public boolean isIncludeSubTypes() {
        // A null flag reads as false.
        return Boolean.TRUE.equals(getIncludeSubTypes());
    }

    public void remove() {
        parent.remove(this);
    }

    protected boolean remove(BPDContentEventDataMappingImpl bpdContentEventDataMapping) {
        // Returns true, and fires a removal event, only when the mapping was present.
        if (dataMappings.contains(bpdContentEventDataMapping)) {
            dataMappings.remove(bpdContentEventDataMapping);
            fireObjectRemoved(bpdContentEventDataMapping);
            return true;
        }
        return false;
    }

    public void setObjectClass(TContentEventClass objectClass) {
        // Null clears the class. Any other value is checked through valueOf on its string form and
        // then stored through the base setter, which skips this class's own override.
        if (objectClass == null) {
            super.setObjectClassString((String) null);
        }
        else {
            if (EnumEcmEventClass.valueOf(objectClass.value()) == null) {
                throw new IllegalArgumentException("Invalid object class: '" + objectClass.value() + "'.");
            }
            super.setObjectClassString(objectClass.value());
        }
    }

    @Override
    public void setObjectClassString(String objectClassString) {
        // Generic property writes also pass this check. A name for which valueOf returns null
        // raises IllegalArgumentException and leaves the value unchanged. Reading from XML assigns
        // the field directly and so skips the check.
        if (EnumEcmEventClass.valueOf(objectClassString) == null) {
            throw new IllegalArgumentException("Invalid object class: '" + objectClassString + "'.");
        }
        super.setObjectClassString(objectClassString);
    }

}
