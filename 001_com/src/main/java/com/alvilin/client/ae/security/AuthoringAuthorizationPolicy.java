package com.alvilin.client.ae.security;

import com.gartaro.annotation.NonUIThread;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Authorization checks for Authoring related tasks.
 */
public interface AuthoringAuthorizationPolicy
{
    /**
     * Checks whether the current user has permission to open the given versioning context in Designer.
     */
    @NonUIThread
    void assertOpenInDesigner(VersioningContext vcxt);

    /**
     * Checks whether the current user has permission to create new diagrams/processes in Designer.
     */
    void assertCreateItems();

    /**
     * Checks whether the current user has permission to open a diagram/service/process in Designer.
     */
    void assertOpenEditorForItem(TWLibraryItem item);

    /**
     * Checks whether the current user has permission to save changes to a diagram/service/process in Designer.
     */
    void assertSaveItem(TWLibraryItem item);

    /**
     * Checks whether the current user has permission to playback a process in Designer.
     */
    void assertPlaybackItem(TWLibraryItem item);

    /**
     * Checks whether the current user has permission to debug a process in Designer.
     */
    void assertDebugItem(TWLibraryItem item);

    /**
     * This filters the list of snapshots so that the current user sees snapshots they have read permissions to.
     *
     * @return list of snapshots the user is authorized to see with auth using TWPermission.READ
     */
    List<Snapshot> filterSnapshots(List<Snapshot> snapshots) throws AlraNoException;
}
