/*
 * Stores a participant rule as a reference to a participant group, a lane-participant flag, or
 * both, and fits into the rule machinery of OrganizationExpressionRule. export writes the lane
 * flag as an attribute and the reference as a child element only when it is set. overlay reads
 * that same layout back, so the two must stay in step. getDependency and updateDependency report
 * and rewrite the referenced library item, and copy duplicates the rule. The setters fire property
 * changes, while overlay and copy assign fields directly and fire none.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

/**
 * A rule on membership of a participant group: either a given group, or the participant of the lane
 * the task is in.
 */
public class OrganizationExpressionParticipantRule extends OrganizationExpressionRule {
    private static final long serialVersionUID = 1L;

    /**
     * export records this kind of rule under this name, and OrganizationExpressionRule.create uses
     * it to rebuild the rule, so changing it stops elements already written from being read as
     * participant rules.
     */
    static final String TYPE = "participant";
    public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
    public static final String PROPERTY_LANE_PARTICIPANT = "laneParticipant";

    private Reference<POType.Participant> participantRef;
    private boolean laneParticipant;

    public OrganizationExpressionParticipantRule() {
    }

    public Reference<POType.Participant> getParticipantRef() {
        return participantRef;
    }

    public void setParticipantRef(Reference<POType.Participant> participantRef) {
        Reference<POType.Participant> oldValue = this.participantRef;
        this.participantRef = participantRef;
        firePropertyChange(PROPERTY_PARTICIPANT_REF, oldValue, participantRef);
    }

    public boolean isLaneParticipant() {
        return laneParticipant;
    }

    public void setLaneParticipant(boolean laneParticipant) {
        boolean oldValue = this.laneParticipant;
        this.laneParticipant = laneParticipant;
        firePropertyChange(PROPERTY_LANE_PARTICIPANT, oldValue, laneParticipant);
    }

    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_PARTICIPANT_REF);
        names.add(PROPERTY_LANE_PARTICIPANT);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_PARTICIPANT_REF.equals(propertyName))
            return participantRef;
        if (PROPERTY_LANE_PARTICIPANT.equals(propertyName))
            return laneParticipant;
        return super.getPropertyValue(propertyName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_PARTICIPANT_REF.equals(propertyName)) {
            setParticipantRef((Reference<POType.Participant>) propertyValue);
            return true;
        }
        if (PROPERTY_LANE_PARTICIPANT.equals(propertyName)) {
            // The cast and unboxing mean that a null value throws NullPointerException and a
            // non-Boolean value throws ClassCastException.
            setLaneParticipant((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    String getRuleType() {
        return TYPE;
    }

    @Override
    void export(Element element) {
        // The superclass writes the match type first, and this rule then adds its own attribute
        // and child to the same element.
        super.export(element);
        element.setAttribute(PROPERTY_LANE_PARTICIPANT, String.valueOf(laneParticipant));
        if (participantRef != null)
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_PARTICIPANT_REF, participantRef));
    }

    @Override
    void overlay(Element element) {
        super.overlay(element);
        // A missing attribute reads as false, because Boolean.parseBoolean(null) returns false.
        laneParticipant = Boolean.parseBoolean(element.getAttributeValue(PROPERTY_LANE_PARTICIPANT));
        // The child is checked first, so an element written without a participant reference yields
        // null instead of being passed to getReference.
        participantRef = element.getChild(PROPERTY_PARTICIPANT_REF) == null ? null
                : ExportImportUtil.getReference(POType.Participant, element, PROPERTY_PARTICIPANT_REF);
    }

    @Override
    Reference getDependency() {
        // A lane rule reports no dependency even while it still holds a participant reference.
        return laneParticipant ? null : participantRef;
    }

    @Override
    boolean updateDependency(Map<Reference, Reference> dependencyUpdates) {
        // Unlike getDependency, this ignores the lane flag, so a held reference is rewritten even
        // in a lane rule. The replacement goes through the setter, so a property change fires.
        if (participantRef == null || !dependencyUpdates.containsKey(participantRef))
            return false;
        setParticipantRef(POType.Participant.cast(dependencyUpdates.get(participantRef)));
        return true;
    }

    @Override
    OrganizationExpressionRule copy() {
        // copyTo carries over the match type. The same Reference object is then shared with the
        // copy, and the copy has no definition until it is added to an expression.
        OrganizationExpressionParticipantRule copy = new OrganizationExpressionParticipantRule();
        copyTo(copy);
        copy.participantRef = participantRef;
        copy.laneParticipant = laneParticipant;
        return copy;
    }
}
