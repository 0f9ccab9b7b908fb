package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.SnapshotHelper;
import com.alvilin.core.Registry;

import java.io.Serializable;

/**
 * The version of the library in which persisted objects are read and written: a snapshot (a fixed
 * version), the tip of a branch (the moving head), or none for unversioned objects.
 *
 * A snapshot context may carry the tip mark: it then stands for the tip of its branch as it was when
 * the snapshot was taken (a runtime context). Snapshot contexts know their branch; when it was not
 * given it is looked up once through the registered {@link SnapshotHelper}.
 * Two snapshot contexts of the same snapshot are equal, with or without the tip mark.
 */
public final class VersioningContext implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Name of the registry bean that answers snapshot and branch questions (see RegistryConstants.SNAPSHOT_HELPER). */
    public static final String SNAPSHOT_HELPER_BEAN = "snapshotHelper";

    public enum Type {
        None, Snapshot, BranchTip
    }

    /**
     * There is only one none context; readResolve keeps it that way after deserialization.
     */
    private static final VersioningContext NONE = new VersioningContext(Type.None, null, null, false);

    private final Type type;
    private final ID<POType.Snapshot> snapshotId;
    /**
     * This field is not final because getBranchId fills it lazily for a snapshot context built
     * without its branch. Reads and writes happen under the instance lock.
     */
    private ID<POType.Branch> branchId;
    /**
     * Always true for a branch tip and false for none. For a snapshot context it is the tip mark.
     */
    private final boolean tip;

    private VersioningContext(Type type, ID<POType.Snapshot> snapshotId, ID<POType.Branch> branchId, boolean tip) {
        this.type = type;
        this.snapshotId = snapshotId;
        this.branchId = branchId;
        this.tip = tip;
    }

    /** The context of unversioned objects. */
    public static VersioningContext none() {
        return NONE;
    }

    public static VersioningContext forSnapshot(ID<POType.Snapshot> snapshotId) {
        return forSnapshot(snapshotId, null);
    }

    public static VersioningContext forSnapshot(ID<POType.Snapshot> snapshotId, ID<POType.Branch> branchId) {
        // The branch may be null; it is then looked up on the first call to getBranchId.
        if (snapshotId == null)
            throw new IllegalArgumentException("A snapshot context needs a snapshot id");
        return new VersioningContext(Type.Snapshot, snapshotId, branchId, false);
    }

    /** The context of the snapshot; <code>tip</code> marks it as standing for the tip of its branch. */
    public static VersioningContext forSnapshot(ID<POType.Snapshot> snapshotId, boolean tip) {
        // This delegates to forRuntime, so the context starts without a branch.
        return forRuntime(snapshotId, tip);
    }

    public static VersioningContext forTipOfBranch(ID<POType.Branch> branchId) {
        if (branchId == null)
            throw new IllegalArgumentException("A branch tip context needs a branch id");
        // A branch tip has no snapshot and is always marked as tip.
        return new VersioningContext(Type.BranchTip, null, branchId, true);
    }

    /**
     * The context of a running instance: its snapshot, marked as the tip when the instance runs on
     * the tip of the branch.
     */
    public static VersioningContext forRuntime(ID<POType.Snapshot> snapshotId, boolean tip) {
        if (snapshotId == null)
            throw new IllegalArgumentException("A runtime context needs a snapshot id");
        return new VersioningContext(Type.Snapshot, snapshotId, null, tip);
    }

    /** The context of the latest snapshot of the branch. */
    public static VersioningContext forLatestSnapshot(ID<POType.Branch> branchId) {
        return forLatestSnapshot(branchId, false);
    }

    /**
     * The context of the latest snapshot of the branch; <code>tip</code> marks it as standing for the
     * tip of the branch.
     */
    public static VersioningContext forLatestSnapshot(ID<POType.Branch> branchId, boolean tip) {
        if (branchId == null)
            throw new IllegalArgumentException("No branch given");
        // The snapshot is fixed now, so snapshots created later on the branch do not move this
        // context.
        ID<POType.Snapshot> latest = getSnapshotHelper().getLatestSnapshotId(branchId);
        if (latest == null)
            throw new IllegalStateException("Branch " + branchId + " has no snapshot");
        return new VersioningContext(Type.Snapshot, latest, branchId, tip);
    }

    /** The context of the latest snapshot of the branch that the given snapshot belongs to. */
    public static VersioningContext forLatestSnapshotInSameBranch(ID<POType.Snapshot> snapshotId, boolean tip) {
        // If the helper answers null for the branch, forLatestSnapshot rejects it with
        // IllegalArgumentException.
        return forLatestSnapshot(getSnapshotHelper().getBranchId(snapshotId), tip);
    }

    /**
     * @return a snapshot context for the given one: itself for a snapshot context, the latest snapshot
     * of the branch (marked as tip) for a branch tip, and none for none
     */
    public static VersioningContext toSnapshot(VersioningContext context) {
        // Null maps to null. Snapshot and none contexts come back as the same object.
        if (context == null)
            return null;
        switch (context.type) {
            case BranchTip:
                // The helper is asked on every call, so two calls can give different snapshots if
                // one was created between them.
                return forLatestSnapshot(context.branchId, true);
            default:
                return context;
        }
    }

    public Type getType() {
        return type;
    }

    /** @return the snapshot of a snapshot context, null for the others */
    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    /** @return the branch of a snapshot or branch tip context, null for none */
    public synchronized ID<POType.Branch> getBranchId() {
        // The helper is asked under the lock, so concurrent callers get one answer. A null answer
        // leaves the field empty, and the next call asks again.
        if (branchId == null && type == Type.Snapshot)
            branchId = getSnapshotHelper().getBranchId(snapshotId);
        return branchId;
    }

    /** @return true for a branch tip and for a snapshot context that stands for the tip */
    public boolean isTip() {
        return tip;
    }

    public boolean isNone() {
        return type == Type.None;
    }

    private static SnapshotHelper getSnapshotHelper() {
        return Registry.getInstance().getObject(SNAPSHOT_HELPER_BEAN, SnapshotHelper.class);
    }

    /**
     * External form: "none", "branchTip:&lt;branch&gt;" or "snapshot:&lt;snapshot&gt;:&lt;branch or
     * empty&gt;:&lt;tip&gt;"; null for null.
     */
    public static String toExternalString(VersioningContext context) {
        if (context == null)
            return null;
        switch (context.type) {
            case None:
                return "none";
            case BranchTip:
                return "branchTip:" + ID.getUUID(context.branchId);
            default:
                ID<POType.Branch> branch;
                // The field is read under the same lock as in getBranchId, but this does not start
                // the lookup. A context whose branch was never asked for is written with an empty
                // branch.
                synchronized (context) {
                    branch = context.branchId;
                }
                // For example, a runtime context with an unknown branch gives
                // "snapshot:<snapshot>::true".
                return "snapshot:" + ID.getUUID(context.snapshotId) + ":" + (branch == null ? "" : ID.getUUID(branch)) + ":" + context.tip;
        }
    }

    public static VersioningContext fromExternalString(String s) {
        if (s == null)
            return null;
        if (s.equals("none"))
            return NONE;
        if (s.startsWith("branchTip:"))
            return forTipOfBranch(ID.get(POType.Branch, s.substring("branchTip:".length())));
        if (s.startsWith("snapshot:")) {
            // The limit of -1 keeps empty fields, so an empty branch still yields four parts. Any
            // tip text other than "true" (in any case) parses as false.
            String[] parts = s.split(":", -1);
            if (parts.length == 4) {
                ID<POType.Snapshot> snapshot = ID.get(POType.Snapshot, parts[1]);
                ID<POType.Branch> branch = parts[2].length() == 0 ? null : ID.get(POType.Branch, parts[2]);
                // The constructor is used directly so that a stored branch is kept.
                return new VersioningContext(Type.Snapshot, snapshot, branch, Boolean.parseBoolean(parts[3]));
            }
        }
        // This is also thrown for a "snapshot:" string that does not have exactly four fields.
        throw new IllegalArgumentException(s + " is not a versioning context in external form");
    }

    private Object readResolve() {
        // Keeps none a singleton after deserialization, so comparisons with none() by == still
        // hold.
        return type == Type.None ? NONE : this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VersioningContext)) return false;
        VersioningContext other = (VersioningContext) o;
        if (type != other.type)
            return false;
        switch (type) {
            case Snapshot:
                // The branch and tip mark are ignored here: a runtime context equals a plain one
                // of the same snapshot. The lazily filled branch never changes equality.
                return snapshotId.equals(other.snapshotId);
            case BranchTip:
                return branchId.equals(other.branchId);
            default:
                return true;
        }
    }

    @Override
    public int hashCode() {
        // This must agree with equals: only the id that equals compares feeds the hash.
        switch (type) {
            case Snapshot:
                return snapshotId.hashCode();
            case BranchTip:
                return branchId.hashCode() + 7;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        // The external form, so fromExternalString can read the text back.
        return toExternalString(this);
    }
}
