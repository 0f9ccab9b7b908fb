/*
 * Stores one participant group's override values for a simulation scenario and converts them to
 * and from XML child elements. The numeric values are Double so that null can mean unset; toXML
 * writes each one's toString text or null, and fromXML parses the text back, treating null or
 * blank text as unset. Every setter captures the old value and fires a property change under the
 * matching PROPERTY_ name, and the same names are the XML element names. The parent scenario is
 * transient, so it is not serialized or written to XML and is null after deserialization or
 * fromXML until setParent is called.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Settings of a participant group that a simulation scenario uses instead of the group's own:
 * its capacity, how much of the time it is available, how efficient it is and what an hour costs.
 * Unset values keep the group's own.
 */
public class SimulationParticipantOverride extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Each of these names is both the XML element name and the property change name, so renaming
     * one changes the stored format as well as the events.
     */
    public static final String PROPERTY_PARTICIPANT_ID = "participantId"; //$NON-NLS-1$
    public static final String PROPERTY_CAPACITY = "capacity"; //$NON-NLS-1$
    public static final String PROPERTY_PERCENTAGE_AVAILABLE = "percentageAvailable"; //$NON-NLS-1$
    public static final String PROPERTY_PERCENTAGE_EFFICIENCY = "percentageEfficiency"; //$NON-NLS-1$
    public static final String PROPERTY_COST_PER_HOUR = "costPerHour"; //$NON-NLS-1$

    private ID<POType.Participant> participantId;
    /**
     * Kept as text, unlike the three Double values, so it is written and read without any number
     * conversion.
     */
    private String capacity;
    private Double percentageAvailable;
    private Double percentageEfficiency;
    private Double costPerHour;
    private transient SimulationScenario parent;

    public SimulationScenario getParent() {
        return parent;
    }

    public void setParent(SimulationScenario parent) {
        this.parent = parent;
    }

    public ID<POType.Participant> getParticipantId() {
        return participantId;
    }

    public void setParticipantId(ID<POType.Participant> participantId) {
        Object old = this.participantId;
        this.participantId = participantId;
        firePropertyChange(PROPERTY_PARTICIPANT_ID, old, participantId);
    }

    /** The capacity, as the number of users or as an expression of them. */
    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        Object old = this.capacity;
        this.capacity = capacity;
        firePropertyChange(PROPERTY_CAPACITY, old, capacity);
    }

    public Double getPercentageAvailable() {
        return percentageAvailable;
    }

    public void setPercentageAvailable(Double percentageAvailable) {
        Object old = this.percentageAvailable;
        this.percentageAvailable = percentageAvailable;
        firePropertyChange(PROPERTY_PERCENTAGE_AVAILABLE, old, percentageAvailable);
    }

    public Double getPercentageEfficiency() {
        return percentageEfficiency;
    }

    public void setPercentageEfficiency(Double percentageEfficiency) {
        Object old = this.percentageEfficiency;
        this.percentageEfficiency = percentageEfficiency;
        firePropertyChange(PROPERTY_PERCENTAGE_EFFICIENCY, old, percentageEfficiency);
    }

    public Double getCostPerHour() {
        return costPerHour;
    }

    public void setCostPerHour(Double costPerHour) {
        Object old = this.costPerHour;
        this.costPerHour = costPerHour;
        firePropertyChange(PROPERTY_COST_PER_HOUR, old, costPerHour);
    }

    /** Writes the participant id and the values as child elements; an unset value is written as null. */
    public void toXML(Element element) {
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_PARTICIPANT_ID, participantId));
        // Capacity is written as is, while each Double value is first turned into text by the
        // static toString helper.
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_CAPACITY, capacity));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_PERCENTAGE_AVAILABLE, toString(percentageAvailable)));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_PERCENTAGE_EFFICIENCY, toString(percentageEfficiency)));
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_COST_PER_HOUR, toString(costPerHour)));
    }

    public static SimulationParticipantOverride fromXML(Element element) {
        SimulationParticipantOverride rc = new SimulationParticipantOverride();
        // Fields are assigned directly rather than through the setters, so building the object
        // from XML fires no property changes.
        rc.participantId = ExportImportUtil.getID(POType.Participant, element, PROPERTY_PARTICIPANT_ID);
        rc.capacity = ExportImportUtil.getString(element, PROPERTY_CAPACITY);
        // Example: a stored " 85.5 " is trimmed and parsed to 85.5, and an empty or missing value
        // gives null; text that is not a number makes Double.valueOf throw NumberFormatException,
        // which is not caught here.
        rc.percentageAvailable = toDouble(ExportImportUtil.getString(element, PROPERTY_PERCENTAGE_AVAILABLE));
        rc.percentageEfficiency = toDouble(ExportImportUtil.getString(element, PROPERTY_PERCENTAGE_EFFICIENCY));
        rc.costPerHour = toDouble(ExportImportUtil.getString(element, PROPERTY_COST_PER_HOUR));
        return rc;
    }

    private static String toString(Double value) {
        return value == null ? null : value.toString();
    }

    private static Double toDouble(String value) {
        // Trimming happens before both the emptiness check and the parse, so whitespace-only text
        // counts as unset.
        return value == null || value.trim().length() == 0 ? null : Double.valueOf(value.trim());
    }

    @Override
    public SimulationParticipantOverride clone() throws CloneNotSupportedException {
        // Narrows the return type of the inherited clone so callers get this type without a cast.
        return (SimulationParticipantOverride) super.clone();
    }
}
