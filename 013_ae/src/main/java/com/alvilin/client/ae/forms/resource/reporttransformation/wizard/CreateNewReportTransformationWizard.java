/*
 * Wizard for creating a report transformation, built on CreateNewResourceWizard with the key
 * "datasource". Its single page takes its title and hint from the AE resources for "Report
 * Transformation", and its banner image from the service modeler plugin.
 */
package com.alvilin.client.ae.forms.resource.reporttransformation.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.resource.wizard.CreateNewResourceWizard;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

public class CreateNewReportTransformationWizard extends CreateNewResourceWizard
{
  private final static String REPORT_TRANSFORMATION = "Report Transformation";

  public CreateNewReportTransformationWizard()
  {
    super("datasource");
  }

  public void addPages()
  {
    // Both text lookups use the same key, so changing REPORT_TRANSFORMATION changes the title and
    // the hint together.
    addPage(new CreateNewBasicWizardPage(AEPlugin.getAEPlugin().getAEResources().getNewText(REPORT_TRANSFORMATION),
        AEPlugin.getAEPlugin().getAEResources().getNewTextHint(REPORT_TRANSFORMATION), ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
            SMConstants.IMAGE_WIZARD_NEW_REPORT_TRANSFORMATION)));
  }
}
