package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

/**
 * The class CreateNewHistoricalScenarioModel. 
 * 
 * <p>A model to track user input in the name and description fields of the Create New Historical Scenario wizard </p>
 */ 
public class CreateNewHistoricalScenarioModel extends CreateNewBasicWizardModel 
{

    
    /**
     * Names must pass the library naming rules for historical scenarios; errors are reported
     * against the "name" property.
     */
    protected TWPropertyValidator createNamePropertyValidator() 
    {
        LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.HistoricalScenario);
        validator.setPropertyName("name");
        return validator;
    }

}
