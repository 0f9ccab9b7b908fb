package com.alvilin.organization.util;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * What the organization chart needs from the library that holds its organization units (the
 * participants the nodes refer to). The designer installs one through OrganizationHelperRegistry.
 */
public interface OrganizationHelper {

    /**
     * The name to show for the organization unit.
     */
    String resolveOrgUnitName(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef);

    /**
     * Renames the organization unit, then calls the function.
     */
    void setOrganizationUnitName(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef,
            String name, OrganizationHelperFunction fnc);

    /**
     * Opens the organization unit in its editor.
     */
    void openOrganizationUnit(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef);

    /**
     * The location (URL) of the image of the organization unit, or null when it has none.
     */
    String getOrganizationUnitImage(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef);
}
