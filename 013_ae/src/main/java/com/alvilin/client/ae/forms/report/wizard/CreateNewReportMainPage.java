/*
 * Sole page of the new-report wizard: the constructor gives the base page the shared AE title and
 * hint text for the Report type, plus the reporting plugin's new-report image.
 */
package com.alvilin.client.ae.forms.report.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.reporting.ReportingConstants;
import com.alvilin.client.ae.reporting.ReportingPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewReportMainPage extends CreateNewBasicWizardPage
{
    public CreateNewReportMainPage()
    {
        super(
                AEPlugin.getAEPlugin().getAEResources().getNewText(POType.Report),
                AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.Report),
                ReportingPlugin.getDefault().getImageDescriptor(ReportingConstants.IMAGE_WIZARD_NEW_REPORT));
    }
}
