/*
 * Wizard model for a new report whose name check treats the name as a library name for the Report
 * type; the validator it returns is bound to the model's "name" property.
 */
package com.alvilin.client.ae.forms.report.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class CreateNewReportModel extends CreateNewBasicWizardModel
{

    /**
     * This version validates the report name as a library name for reports.
     */
    protected TWPropertyValidator createNamePropertyValidator()
    {
        LibraryNamePropertyValidator namePropertyValidator=new LibraryNamePropertyValidator(POType.Report);
        namePropertyValidator.setPropertyName("name");

        return namePropertyValidator;
    }
}
