package com.alvilin.component.twswitch.persistence;

import com.alvilin.component.twswitch.persistence.autogen.TWSwitchConditionAutoGen;

/**
 * A condition of a switch: when it holds, the switch ends through the end state of the condition.
 */
public class TWSwitchCondition extends TWSwitchConditionAutoGen {

    private static final long serialVersionUID = 1L;

    public TWSwitchCondition() {
    }

    /**
     * Ties the condition to the given switch through the generated base class.
     */
    public TWSwitchCondition(TWSwitch parent) {
        super(parent);
    }
}
