package com.alvilin.component.ilogrule.persistence;

import com.alvilin.component.common.EndState;
import com.alvilin.component.ilogrule.persistence.autogen.ILOGDecisionAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * A decision step of a service that runs a rule set of an external rule engine. It finishes one way, through its single end state.
 */
public class ILOGDecision extends ILOGDecisionAutoGen {

    private static final long serialVersionUID = 1L;

    public static final String END_STATE_ID = "Out";

    public ILOGDecision() {
    }

    /**
     * The single end state, labelled as the service component configuration names it.
     */
    public List<EndState> getEndStates() throws AlraNoException {
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("ILOGDecision").getParameterValue("EndStateName");
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }
}
