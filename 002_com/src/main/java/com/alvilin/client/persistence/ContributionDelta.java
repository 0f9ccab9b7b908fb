/*
 * Collects, in memory, the contributions that differ between two versioning contexts. Callers
 * record each difference through added, modified, removed and nameChanged, then read them back
 * through the getters. All four collections are final and filled only by those calls. The delta is
 * Serializable, so it can be passed as a whole.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The differences in contributions between a basis context and a current one (e.g. an older and a
 * newer snapshot): the contributions added, modified and removed, and those whose name changed.
 */
public class ContributionDelta implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The name a contribution had in the basis, and whether the name is all that changed. */
    public static class NameChange implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String basisName;
        private final boolean onlyChange;

        public NameChange(String basisName, boolean onlyChange) {
            this.basisName = basisName;
            this.onlyChange = onlyChange;
        }

        public String basisName() {
            return basisName;
        }

        public boolean isOnlyChange() {
            return onlyChange;
        }
    }

    private final VersioningContext basis;
    private final VersioningContext current;
    /**
     * The three lists keep the order of the calls and accept duplicates; nothing stops one
     * contribution from being put in more than one list.
     */
    private final List<Contribution> added = new ArrayList<Contribution>();
    private final List<Contribution> modified = new ArrayList<Contribution>();
    private final List<Contribution> removed = new ArrayList<Contribution>();
    /**
     * Keeps the ids in the order first recorded; a second nameChanged for the same id replaces its
     * NameChange but keeps its place.
     */
    private final Map<ID<POType.Contribution>, NameChange> nameChanges = new LinkedHashMap<ID<POType.Contribution>, NameChange>();

    public ContributionDelta(VersioningContext basis, VersioningContext current) {
        this.basis = basis;
        this.current = current;
    }

    public VersioningContext getBasisVersioningContext() {
        return basis;
    }

    public VersioningContext getCurrentVersioningContext() {
        return current;
    }

    /**
     * Appends without any check, so a null or repeated contribution is stored as given.
     */
    public void added(Contribution contribution) {
        added.add(contribution);
    }

    public void modified(Contribution contribution) {
        modified.add(contribution);
    }

    public void removed(Contribution contribution) {
        removed.add(contribution);
    }

    public void nameChanged(ID<POType.Contribution> contributionId, String basisName, boolean onlyChange) {
        nameChanges.put(contributionId, new NameChange(basisName, onlyChange));
    }

    /**
     * Returns the live list, so a caller's changes to it change this delta.
     */
    public List<Contribution> getAdded() {
        return added;
    }

    public List<Contribution> getModified() {
        return modified;
    }

    public List<Contribution> getRemoved() {
        return removed;
    }

    public Map<ID<POType.Contribution>, NameChange> getNameChanges() {
        return nameChanges;
    }

    public boolean isEmpty() {
        // True only when all four collections are empty; for example, a delta that holds only one
        // name change is not empty.
        return added.isEmpty() && modified.isEmpty() && removed.isEmpty() && nameChanges.isEmpty();
    }
}
