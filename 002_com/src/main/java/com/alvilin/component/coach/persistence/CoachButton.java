package com.alvilin.component.coach.persistence;

import com.alvilin.component.coach.persistence.autogen.CoachButtonAutoGen;

/**
 * A button of a coach. Pressing it ends the coach through the end state of the button.
 */
public class CoachButton extends CoachButtonAutoGen {

    private static final long serialVersionUID = 1L;

    public CoachButton() {
    }

    public CoachButton(Coach parent) {
        super(parent);
    }
}
