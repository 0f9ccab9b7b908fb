/*
 * Each assert method checks one permission for the current user and, when it is missing, calls
 * AuthorizationUtils.deny with a message. The methods return nothing, so a denial is signalled
 * only through deny. Read checks use either the versioning context or the item's own permission
 * set. Creating items uses the repository server node's project permissions. Saving also refuses
 * items reached through a dependency path, and filterSnapshots keeps only the snapshots that pass
 * the READ filter.
 */
package com.alvilin.client.ae.security;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationFilter;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.List;

/**
 * Standard implementation of AuthoringAuthorizationPolicy.
 */
public class AuthoringAuthorizationImpl implements AuthoringAuthorizationPolicy
{
    public void assertOpenInDesigner(VersioningContext rootContext)
    {
        if (!AuthorizationUtils.checkPermission(rootContext, TWPermission.READ))
        {
            AuthorizationUtils.deny("You are not authorized to view this snapshot or workspace");
        }
    }

    public void assertCreateItems()
    {
        // No item is passed in, so the check uses the project permissions of the repository server
        // node instead of an item's permissions.
        if (!AlraNoLibraryModel.getRepositoryServerNode().getProjectPermissions().contains(TWPermission.WRITE))
        {
            AuthorizationUtils.deny("You are not authorized to create new items");
        }
    }

    public void assertOpenEditorForItem(TWLibraryItem item)
    {
        if (!item.getPermissions().contains(TWPermission.READ))
        {
            AuthorizationUtils.deny("You are not authorized to open this item");
        }
    }

    public void assertSaveItem(TWLibraryItem item)
    {
        // A dependency path of length greater than zero refuses the save even when the user holds
        // WRITE; only items with a path length of 0 reach the permission check below.
        if (item.getReferenceFromRoot().getDependencyPath().length() > 0)
        {
            AuthorizationUtils.deny("You cannot modify items in a referenced toolkit");
        }
        if (!item.getPermissions().contains(TWPermission.WRITE))
        {
            AuthorizationUtils.deny("You do not have write permissions to this item");
        }
    }

    public void assertPlaybackItem(TWLibraryItem item)
    {
        // Playback and debug need only READ, the same permission as opening the item.
        if (!item.getPermissions().contains(TWPermission.READ))
        {
            AuthorizationUtils.deny("You do not have permissions playback this item");
        }
    }

    public void assertDebugItem(TWLibraryItem item)
    {
        if (!item.getPermissions().contains(TWPermission.READ))
        {
            AuthorizationUtils.deny("You do not have permissions debug this item");
        }
    }

    public List<Snapshot> filterSnapshots(List<Snapshot> snapshots) throws AlraNoException
    {
        // Delegates to the shared READ filter, so the result holds only the snapshots that filter
        // passes.
        return AuthorizationFilter.READ.apply(snapshots);
    }
}
