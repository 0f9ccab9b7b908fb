package com.alvilin.client.persistence.common;

/**
 * A reference to a managed asset attached to a description. Besides the asset it may name the branch
 * the asset was taken from, when that is not the branch of the referring object.
 */
public class AttachmentReference extends Reference<POType.ManagedAsset> {
    private static final long serialVersionUID = 1L;

    private final ID<POType.Branch> targetBranchId;

    public AttachmentReference(DependencyPath dependencyPath, ID<POType.ManagedAsset> assetId) {
        this(dependencyPath, assetId, null);
    }

    public AttachmentReference(DependencyPath dependencyPath, ID<POType.ManagedAsset> assetId, ID<POType.Branch> targetBranchId) {
        super(dependencyPath, assetId);
        this.targetBranchId = targetBranchId;
    }

    /** @return the branch the asset comes from, or null for the referring object's own branch */
    public ID<POType.Branch> getTargetBranchId() {
        return targetBranchId;
    }

    @Override
    public boolean equals(Object o) {
        // The cast is reached only after super.equals has accepted o. Two references that differ
        // only in target branch are unequal, and two null branches match.
        if (!super.equals(o)) return false;
        ID<POType.Branch> other = ((AttachmentReference) o).targetBranchId;
        return targetBranchId == null ? other == null : targetBranchId.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses the fields equals compares, so equal references hash alike; a null branch counts as
        // 0.
        return super.hashCode() * 31 + (targetBranchId == null ? 0 : targetBranchId.hashCode());
    }
}
