/*
 * Adapts one Participant to the authoring editor's model interface, giving it a fixed model type
 * string and an identifier. The wrapped participant can be replaced through either setter, and
 * every getter reads whichever participant is current at that moment.
 */
package com.alvilin.client.ae.forms.participant.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

/**
 * Wraps a single Participant in the Authoring environment
 */
public class ParticipantAEModel implements AEEditorModel<POType.Participant> {

    private static final Category logger = Category.getInstance(ParticipantAEModel.class);

    public static final String PARTICIPANT_MODEL_TYPE = "Participant";

    public ParticipantAEModel(Participant participant) {
        this.participant = participant;
    }

    public TWModelObject getModelObject() {
        return participant;
    }

    public String getModelType() {
        return PARTICIPANT_MODEL_TYPE;
    }

    /**
     * While the participant's id is null, the participant object itself serves as the identifier;
     * once an id is set, the returned value changes, so anything keyed on the earlier result no
     * longer matches.
     */
    public Object getId() {
        if (participant.getId() != null) return participant.getId();
        else return participant;
    }

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }

    public String getName() {
        return participant.getName();
    }

    /**
     * The cast throws ClassCastException for any model object that is not a Participant; null
     * passes, after which getId and getName fail.
     */
    public void setModelObject(TWModelObject model) {
        participant = (Participant) model;
    }

    private Participant participant;
}
