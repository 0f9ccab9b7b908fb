/*
 * Creates a tracking group when the wizard finishes. The name comes from the model that the single
 * main page edits. The group is enabled and given a fresh tracking UUID, and any tracked variable
 * still lacking an id gets one before the group is saved and opened in an editor.
 */
package com.alvilin.client.ae.forms.trackinggroup.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.core.TrackingUUID;

import java.util.Iterator;

/**
 * Wizard for specifying a new <code>TrackingGroup</code>.
 * 
 */
public class CreateNewTrackingGroupWizard extends CreateNewBasicWizard
{
    public CreateNewTrackingGroupWizard()
    {
        super(new CreateNewTrackingGroupModel());
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish()
    {
        CreateNewTrackingGroupModel model = (CreateNewTrackingGroupModel) getModel();
        TrackingGroup trackingGroup = TrackingGroupFactory.getInstance().createTrackingGroup(true);
        trackingGroup.setName(model.getName());
        trackingGroup.setIsEnabled(true);
        trackingGroup.setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
        for (Iterator<TrackedVariable> it = trackingGroup.getTrackedVariables().iterator(); it.hasNext();)
        {
            TrackedVariable trackedField = it.next();
            // An id that is null or only whitespace counts as missing; ids already set on a
            // variable are left unchanged.
            if (trackedField.getExternalUniqueId() == null || trackedField.getExternalUniqueId().trim().length() == 0)
            {
                trackedField.setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
            }
        }
        // Returns true after saveAndOpen returns, so the wizard closes.
        saveAndOpen(trackingGroup);
        return (true);
    }

    /**
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages()
    {
        addPage(new CreateNewTrackingGroupMainPage());
    }
}
