package com.alvilin.expimp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * State shared by the objects of one export or import: the versioning context the objects are
 * read from or written to, and how the imported XML must be treated.
 */
public class ExportImportContext {

    /**
     * Fixed for the life of the context.
     */
    private final VersioningContext versioningContext;
    /**
     * Both flags are false until set.
     */
    private boolean importLegacy;
    private boolean coachTransformRequired;

    public ExportImportContext(VersioningContext versioningContext) {
        this.versioningContext = versioningContext;
    }

    public VersioningContext getVersioningContext() {
        return versioningContext;
    }

    /** True while importing a package written by an older release, whose XML needs upgrading. */
    public boolean isImportLegacy() {
        return importLegacy;
    }

    public void setImportLegacy(boolean importLegacy) {
        this.importLegacy = importLegacy;
    }

    /** True when the imported coaches still have to be transformed to the current coach form. */
    public boolean isCoachTransformRequired() {
        return coachTransformRequired;
    }

    public void setCoachTransformRequired(boolean coachTransformRequired) {
        this.coachTransformRequired = coachTransformRequired;
    }
}
