package com.alvilin.component.twswitch.persistence;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

/**
 * The default branch of a switch, taken when none of its conditions holds. It has no condition and
 * no order of its own; the link leaving it has the end state id "DEFAULT".
 */
public class TWSwitchDefaultCondition extends TWModelObjectImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every switch's default branch shares this id. GUID-made condition ids start with "guid:", so
     * they cannot clash with it.
     */
    public static final String END_STATE_ID = "DEFAULT";

    private final TWSwitch parent;

    public TWSwitchDefaultCondition(TWSwitch parent) {
        this.parent = parent;
    }

    public TWSwitch getParent() {
        return parent;
    }

    public String getEndStateId() {
        return END_STATE_ID;
    }
}
