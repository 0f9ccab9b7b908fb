package com.alvilin.client.ae.forms.trackinggroup.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

/**
 * Model class for <code>CreateNewTrackingGroupWizard</code> that encapsulates
 * the state of the new <code>TrackingGroup</code>.
 * 
 * 
 */
public class CreateNewTrackingGroupModel extends CreateNewBasicWizardModel
{

    /**
     * Create the model.
     */
    public CreateNewTrackingGroupModel()
    {
    }

    /**
     * @return a custom <code>TWPropertyValidator</code>
     * @see com.alvilin.client.ae.wizards.CreateNewBasicWizardModel#createNamePropertyValidator()
     */
    protected TWPropertyValidator createNamePropertyValidator()
    {
        // Names are checked as library item names of the tracking group type, so the same rules
        // apply as for any other library item of that kind.
        LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.TrackingGroup);
        // The property name must match the model's name property, otherwise validation messages
        // will not be tied to the name field.
        validator.setPropertyName("name");
        return (validator);
    }
}
