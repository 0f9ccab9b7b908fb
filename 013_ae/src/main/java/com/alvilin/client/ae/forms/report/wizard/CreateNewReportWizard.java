/*
 * Wizard that pairs CreateNewReportModel with one main page, and on finish builds a Report through
 * ReportFactory, names it from the model and passes it to saveAndOpen.
 */
package com.alvilin.client.ae.forms.report.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportFactory;

import org.apache.log4j.Logger;

public class CreateNewReportWizard extends CreateNewBasicWizard
{
    private static final Logger logger=Logger.getLogger(CreateNewReportWizard.class);

    public CreateNewReportWizard()
    {
        super(new CreateNewReportModel());
    }

    public void addPages()
    {
        addPage(new CreateNewReportMainPage());
    }

    @Override
    public boolean performFinish()
    {
        // The cast holds because the constructor passes a CreateNewReportModel to the base wizard.
        CreateNewReportModel model=(CreateNewReportModel)getModel();
        Report report=ReportFactory.getInstance().createReport(true);
        report.setName(model.getName());
        saveAndOpen(report);
        // No path here returns false, so this method never refuses the finish.
        return true;
   }
}
