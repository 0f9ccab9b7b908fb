/*
 * Gives the new-org-chart wizard model a name validator that checks the entered name as a library
 * name of the org chart type, bound to the "name" property.
 */
package com.alvilin.client.ae.forms.resource.orgchart.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewOrgChartModel extends CreateNewBasicWizardModel {

    protected TWPropertyValidator createNamePropertyValidator() {
        LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.OrgChart);
        validator.setPropertyName("name");
        return validator;
    }


}
