/*
 * Checks that the dependency cache, keyed by versioning context, drops a context's list only when
 * a project dependency event names that context's branch. Two branch tips each get their own list.
 * A process change leaves both lists in place, while an added or removed project dependency on one
 * branch clears only that branch's entry.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The dependencies of a context are kept until a dependency of that context changes, as the
 * client hears of it from the server's events.
 */
public class ContextDependenciesLookupTest {

    @Test
    public void aChangedDependencyDropsOnlyItsContextsList() {
        ContextDependenciesLookup lookup = new ContextDependenciesLookup();
        ID<POType.Branch> main = TWUUID.newID(POType.Branch);
        ID<POType.Branch> other = TWUUID.newID(POType.Branch);
        List<ProjectDependency> mainDeps = new ArrayList<ProjectDependency>();
        List<ProjectDependency> otherDeps = new ArrayList<ProjectDependency>();
        lookup.add(VersioningContext.forTipOfBranch(main), mainDeps);
        lookup.add(VersioningContext.forTipOfBranch(other), otherDeps);

        // The event names main's branch, but the changed object is a process, not a project
        // dependency, so the cached list stays.
        lookup.handlePOEvent(new POEvent(TWUUID.newID(POType.TWProcess), POEvent.PO_CHANGED, main));
        // assertSame proves that the lookup hands back the very list given to add, found again
        // through a newly built context for the same branch tip.
        assertSame("other items leave it", mainDeps, lookup.cacheLookup(VersioningContext.forTipOfBranch(main)));

        lookup.handlePOEvent(new POEvent(TWUUID.newID(POType.ProjectDependency), POEvent.PO_ADDED, main));
        // After a project dependency is added on main, the lookup for main returns null while
        // other's list is untouched.
        assertNull(lookup.cacheLookup(VersioningContext.forTipOfBranch(main)));
        assertSame(otherDeps, lookup.cacheLookup(VersioningContext.forTipOfBranch(other)));

        // A removal clears an entry just as an addition does.
        lookup.handlePOEvent(new POEvent(TWUUID.newID(POType.ProjectDependency), POEvent.PO_REMOVED, other));
        assertNull(lookup.cacheLookup(VersioningContext.forTipOfBranch(other)));
    }
}
