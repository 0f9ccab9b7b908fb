/*
 * Wraps the tracked-field model helpers for complex-variable properties and adds a confirmation
 * before auto tracking is removed. The track methods resolve the property's declared class through
 * the adapter's versioning context, or use the adapter's replacement, and then call the inherited
 * overloads. The confirmation's "don't show again" choice is kept in the plugin preference store
 * under AUTODELETE_TRACKING_TEST. Once that choice is stored, later calls skip the dialog.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldHelper;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.utility.ThunderdomeMarker;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.internal.Workbench;

/**
 * Needed because the active shell is reached through the internal Workbench class.
 */
@SuppressWarnings("restriction")
public class TrackedFieldHelper extends BPDTrackedFieldHelper
{

    /**
     * Preference key that the toggle dialog writes and askForAutoDeleteTracking reads, so both
     * must use this same constant.
     */
    public static final String AUTODELETE_TRACKING_TEST = "tw.dialogs.autodelete.tracking";

    /**
     * Returns true when the caller may go ahead and delete the tracking, and false only when the
     * user cancels the dialog.
     */
    public static boolean askForAutoDeleteTracking()
    {
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();

        // An unset key never equals ALWAYS, so the dialog shows until the user has ticked the
        // toggle and confirmed.
        if( !store.getString( AUTODELETE_TRACKING_TEST ).equals( MessageDialogWithToggle.ALWAYS ))
        {
            // Blocks until closed. With the toggle ticked, MessageDialogWithToggle saves the
            // choice under the given key in the store, so the next call skips this branch.
            MessageDialogWithToggle mdwt = MessageDialogWithToggle
                .openOkCancelConfirm( Workbench.getInstance()
                    .getActiveWorkbenchWindow().getShell(),
                    "Auto Tracking will be deleted",
                    "The current changes will cause the auto tracking for this variable/field to be deleted."
                        + "You will have to re-add the tracking yourself (if the type allows for it).",
                    "Don't show this message again", false, store,
                    AUTODELETE_TRACKING_TEST );

            // Return code 1 is the Cancel button id; OK gives 0 and falls through to true.
            if( mdwt.getReturnCode() == 1 )
                return false;
        }
        return true;
    }

    /**
     * Like the searchable check, this decides on the property's own class rather than the owning
     * type.
     */
    public static boolean isAllowedToTrack(
        VariableAdapter.ComplexVariableProperty varadapter )
    {
        TWClassTreeElement.TWClassProperty prop = varadapter.getProperty();

        ThunderdomeMarker.todo( "THU-6127" );
        TWClass klass = BPDTrackedFieldHelper.getTWClass( varadapter
            .getVersioningContext(), prop.getPropertyClassRef() );
        return isAllowedToTrack( klass );
    }

    /**
     * Tracking is started under the property name, with a tracking field type derived from the
     * resolved class and the replacement as key. A BpmnException from the base helper passes
     * straight through.
     */
    public static BPDTrackedFieldImpl startTracking(
        BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty varadapter )
        throws BpmnException
    {
        TWClassTreeElement.TWClassProperty prop = varadapter.getProperty();

        TWClass klass = BPDTrackedFieldHelper.getTWClass( varadapter
            .getVersioningContext(), prop.getPropertyClassRef() );

        return startTracking( pool, varadapter.getProperty().getPropertyName(),
            getTrackingFieldType( klass ), varadapter.getReplacement() );
    }

    /**
     * The lookup is keyed by the adapter's replacement, the same key startTracking registers with.
     */
    public static BPDTrackedFieldImpl hasTracking(
        BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty varadapter )
    {
        return hasTracking( pool, varadapter.getReplacement() );
    }

}
