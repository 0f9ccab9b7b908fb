/*
 * New-resource wizard for chart types. It passes the "chart" key to the base wizard and adds one
 * basic page.
 */
package com.alvilin.client.ae.forms.resource.charttype.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.resource.wizard.CreateNewResourceWizard;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

public class CreateNewChartTypeWizard extends CreateNewResourceWizard {

	private static final String CHART_TYPE = "Chart Type";

	public CreateNewChartTypeWizard() {
		super("chart");
	}

	public void addPages() {
		// The page title and hint text are both looked up from AE resources by the "Chart Type"
		// label, and the page image descriptor comes from the service modeler plugin.
		addPage(new CreateNewBasicWizardPage(
				AEPlugin.getAEPlugin().getAEResources().getNewText(CHART_TYPE),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint(CHART_TYPE),
				ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_CHART_TYPE)
		));
	}

}
