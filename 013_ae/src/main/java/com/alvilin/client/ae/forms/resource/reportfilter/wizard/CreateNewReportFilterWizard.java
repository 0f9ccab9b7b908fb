/*
 * New-resource wizard for report filters. It passes the "filter" key to the base wizard and adds
 * one basic page.
 */
package com.alvilin.client.ae.forms.resource.reportfilter.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.resource.wizard.CreateNewResourceWizard;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

public class CreateNewReportFilterWizard extends CreateNewResourceWizard {

	private static final String REPORT_FILTER = "Report Filter";

	public CreateNewReportFilterWizard() {
		super("filter");
	}

	public void addPages() {
		// The page title and hint text are both looked up from AE resources by the "Report Filter"
		// label, and the page image descriptor comes from the service modeler plugin.
		addPage(new CreateNewBasicWizardPage(
				AEPlugin.getAEPlugin().getAEResources().getNewText(REPORT_FILTER),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint(REPORT_FILTER),
				ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_REPORT_FILTER)
		));
	}

}
