/*
 * Creates a timing interval when the wizard finishes, taking the name entered on its single page
 * from the shared model, then saves and opens the new object through the base wizard.
 */
package com.alvilin.client.ae.forms.timinginterval.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalFactory;
import com.alvilin.core.TrackingUUID;

public class CreateNewTimingIntervalWizard extends CreateNewBasicWizard {

	public CreateNewTimingIntervalWizard() {
		super(new CreateNewTimingIntervalModel());
	}

	public boolean performFinish() {
		CreateNewTimingIntervalModel model = (CreateNewTimingIntervalModel) getModel();

		// create the timing interval and save it
		TimingInterval ti = TimingIntervalFactory.getInstance().createTimingInterval(true);
		ti.setName(model.getName());
		// Start and end get fixed string defaults, and each new interval is given a freshly
		// generated tracking UUID as its external id.
		ti.setIntervalStart("earliest");
		ti.setIntervalEnd("latest  ");
		ti.setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
		saveAndOpen(ti);
		return true;
	}

	public void addPages() {
		addPage(new CreateNewTimingIntervalMainPage());
	}

}
