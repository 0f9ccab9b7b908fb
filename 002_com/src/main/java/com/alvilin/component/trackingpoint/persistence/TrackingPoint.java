package com.alvilin.component.trackingpoint.persistence;

import com.alvilin.component.common.EndState;
import com.alvilin.component.trackingpoint.persistence.autogen.TrackingPointAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * A tracking point of a service: when the token passes it, the values of the tracked variables are
 * sent to the performance data warehouse. It finishes one way, through its single end state.
 */
public class TrackingPoint extends TrackingPointAutoGen {

    private static final long serialVersionUID = 1L;

    /**
     * ID of the only end state; it also serves as the label when configuration gives none.
     */
    public static final String END_STATE_ID = "Out";

    public TrackingPoint() {
    }

    /**
     * The single end state, labelled as the service component configuration names it.
     */
    public List<EndState> getEndStates() throws AlraNoException {
        // Read from configuration on each call. If EndStateName is unset, "Out" labels the end
        // state.
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("TrackingPoint").getParameterValue("EndStateName");
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }
}
