/*
 * Provides one shared factory for participant groups. create and the no-argument createParticipant
 * both return a participant with a newly generated GUID, while createParticipant(false) leaves the
 * GUID unset.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class ParticipantFactory extends AbstractLibraryPOFactory<POType.Participant, Participant> {

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final ParticipantFactory instance = new ParticipantFactory();

    public static ParticipantFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Participant getPOType() {
        return POType.Participant;
    }

    @Override
    public Participant create() {
        return createParticipant(true);
    }

    public Participant createParticipant() {
        return create();
    }

    public Participant createParticipant(boolean generateGuid) {
        Participant po = new Participant();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
