/*
 * Wraps each loaded Participant in a new ParticipantAEModel, which is the model type
 * ParticipantEditor reads from its editor input.
 */
package com.alvilin.client.ae.forms.participant;

import com.alvilin.client.ae.forms.participant.model.ParticipantAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.POType;

/**
 * Load handler that wraps loaded participants in a ParticipantAEModel.
 */
public class ParticipantLoadHandler extends LoadHandler<POType.Participant, Participant, ParticipantAEModel>
{
    @Override
    protected ParticipantAEModel getModel(Participant po)
    {
        return new ParticipantAEModel(po);
    }
}
