package com.alvilin.client.ae.preferences;

/**
 * Defines the preference constants used by the Workspace/UI preferences page.
 */
public interface WorkspacePreferenceConstants
{
    /**
     * Persisted value specifying the last versioning context used for this user in Designer.
     */
    String LAST_VERSIONING_CONTEXT = "twpref.workspace.last_versioning_context";

    /**
     * Last username which was loaded using {@link #LAST_VERSIONING_CONTEXT}.  If the username changes at next login
     * the {@link #LAST_VERSIONING_CONTEXT} should be ignored/removed.
     */
    String LAST_USER = "twpref.workspace.last_user";
}
