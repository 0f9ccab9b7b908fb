package com.alvilin.client.ae.optimizer.scenarios;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.core.AlraNoException;
import com.alvilin.optimizer.scenario.ScenarioContext;

/**
 * A scenario the designer analyzes: a historical or simulation scenario from the library, or
 * an ad-hoc one built from an open editor.
 */
public interface AEScenarioContext extends ScenarioContext
{
    /**
     * For an ad-hoc scenario built from a diagram, the diagram's name.
     */
    String getName();

    String getDescription();

    /**
     * The library item of the scenario; null for an ad-hoc scenario built from a diagram.
     */
    TWLibraryItem getScenarioItem();

    /**
     * True when the scenario is used as it is rather than as saved in the library.
     */
    boolean isAdHoc();

    /**
     * True when the scenario can be opened from a link, that is, it is in the library.
     */
    boolean canHyperlink();

    /**
     * Gets the scenario ready to be computed: reads what its events will need (the user model).
     * Called off the UI thread before the timeline is built.
     */
    void prepare() throws AlraNoException;
}
