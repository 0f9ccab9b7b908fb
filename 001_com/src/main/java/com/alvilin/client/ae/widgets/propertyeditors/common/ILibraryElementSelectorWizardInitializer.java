/*
 * Prepares a new-element wizard through a single callback that receives the ITWNewWizard instance.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.wizards.ITWNewWizard;

public interface ILibraryElementSelectorWizardInitializer {

    void initializeWizard(ITWNewWizard newWizard);
    
}
