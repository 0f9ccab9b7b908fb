package com.alvilin.component.coach.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.component.coach.persistence.autogen.CoachButtonAutoGen;

/**
 * A button of a coach. Pressing it ends the coach through the end state of the button.
 */
public class CoachButton extends CoachButtonAutoGen implements Sequence {

    /**
     * Fixed so that stored and serialized buttons stay readable while the class is unchanged.
     */
    private static final long serialVersionUID = 1L;

    public CoachButton() {
    }

    /**
     * Makes a button of the given coach; the generated base class takes the parent.
     */
    public CoachButton(Coach parent) {
        super(parent);
    }
}
