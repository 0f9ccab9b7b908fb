/*
 * Supplies the model for the new-metric wizard; its name check is a library-name validator scoped
 * to POType.Metric and bound to the "name" property.
 */
package com.alvilin.client.ae.wizards.metric;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewMetricModel extends CreateNewBasicWizardModel {
    @Override
    protected TWPropertyValidator createNamePropertyValidator() {
        LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator((POType) POType.Metric);
        validator.setPropertyName("name");
        return validator;
    }
}
