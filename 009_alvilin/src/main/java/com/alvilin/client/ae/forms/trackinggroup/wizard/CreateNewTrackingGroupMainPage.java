/*
 * Provides the one page of the new-tracking-group wizard. It passes the superclass a title, a hint
 * and a wizard image, each looked up for the TrackingGroup type from the plugin resources, and
 * adds no behaviour of its own.
 */
package com.alvilin.client.ae.forms.trackinggroup.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

/**
 * Wizard page for specifying a new <code>TrackingGroup</code>'s name.
 * 
 */
public class CreateNewTrackingGroupMainPage extends CreateNewBasicWizardPage
{
    public CreateNewTrackingGroupMainPage()
    {
        super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.TrackingGroup),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.TrackingGroup),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_TRACKING_GROUP));
    }

}
