package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.server.ServerPlugin;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Helper methods for saving or retrieving workspace preferences
 */
public class WorkspacePreferenceHelper
{
    /**
     * @return VersioningContext stored in Designer preferences for previous edit session
     */
    public static VersioningContext loadLastVersioningContext()
    {
        //Load from Designer Prefs
        IPreferenceStore prefs = AEPlugin.getAEPlugin().getPreferenceStore();

        //Make sure versioning context belongs to same user
        String lastUser = prefs.getString(WorkspacePreferenceConstants.LAST_USER);
        // An empty or null stored user counts as a match, so a context saved before LAST_USER was
        // recorded is still loaded.
        if (lastUser == null || lastUser.equals(ServerPlugin.getDefault().getUsername()))
        {
            String prefValue = prefs.getString(WorkspacePreferenceConstants.LAST_VERSIONING_CONTEXT);
            // An empty stored string means nothing was saved, and null is returned instead of
            // parsing it.
            return prefValue == null || prefValue.length() <= 0 ? null : VersioningContext.fromExternalString(prefValue);
        }
        // The context saved by a different user is ignored, but it stays in the store.
        return null;
    }

    /**
     * @param vcxt persists the VersioningContext to Designer prefs
     */
    public static void storeLastVersioningContext(VersioningContext vcxt)
    {
        IPreferenceStore prefs = AEPlugin.getAEPlugin().getPreferenceStore();
        // LAST_USER is written together with the context, so a later load can check who saved it.
        prefs.setValue(WorkspacePreferenceConstants.LAST_VERSIONING_CONTEXT, VersioningContext.toExternalString(vcxt));
        prefs.setValue(WorkspacePreferenceConstants.LAST_USER, ServerPlugin.getDefault().getUsername());
    }
}
