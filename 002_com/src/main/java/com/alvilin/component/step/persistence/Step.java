package com.alvilin.component.step.persistence;

import com.alvilin.component.common.EndState;
import com.alvilin.component.step.persistence.autogen.StepAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * A step of a service. It finishes one way, through its single end state.
 */
public class Step extends StepAutoGen {

    private static final long serialVersionUID = 1L;

    public static final String END_STATE_ID = "Out";

    public Step() {
    }

    /**
     * The single end state, labelled as the service component configuration names it.
     */
    public List<EndState> getEndStates() throws AlraNoException {
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("Step").getParameterValue("EndStateName");
        // With no EndStateName configured the label falls back to the id, so the single end state
        // always has a non-null label; the id stays "Out" whatever the label.
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }
}
