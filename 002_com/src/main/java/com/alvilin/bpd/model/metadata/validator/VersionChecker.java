/*
 * Holder pairing the object under check with its versioning context. SAPProcessModelValidator
 * fills both before calling SAPMigrateVersion.migrate, whose steps read the checker and which
 * stores the holder in any UpgradeException.
 */
package com.alvilin.bpd.model.metadata.validator;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

public class VersionChecker {
    private Object checker = null;
    private VersioningContext versionContext = null;

    public Object getChecker() {
        return checker;
    }

    public void setChecker(Object checker) {
        this.checker = checker;
    }

    public VersioningContext getVersionContext() {
        return versionContext;
    }

    public void setVersionContext(VersioningContext versionContext) {
        this.versionContext = versionContext;
    }

}
