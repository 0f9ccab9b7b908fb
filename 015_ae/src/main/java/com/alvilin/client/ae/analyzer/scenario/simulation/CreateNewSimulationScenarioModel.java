/*
 * Wizard model for a new simulation scenario. Its one hook builds the validator that checks the
 * name typed in the wizard as a library name of the simulation scenario type, bound to the "name"
 * property.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewSimulationScenarioModel extends CreateNewBasicWizardModel {

    /**
     * @return Returns the namePropertyValidator.
     */
    protected TWPropertyValidator createNamePropertyValidator()
    {
        LibraryNamePropertyValidator v = new LibraryNamePropertyValidator(POType.SimulationScenario);
        v.setPropertyName("name");
        return v;
    }
}
