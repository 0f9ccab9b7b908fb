/*
 * Checks how a Reference, an ID optionally reached through a DependencyPath of project dependency
 * IDs, is written to and read back from its slash-separated external form, and how one path is put
 * in front of another. It also checks how resolving walks each dependency from a starting
 * VersioningContext through the lookaside function of DefaultReferenceResolver. The ID fields are
 * created anew for each test instance. The @After hook clears the static lookaside, so a map
 * installed by one test cannot answer lookups in another.
 */
package com.alvilin.client.persistence.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.DefaultReferenceResolver;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.Pair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class ReferenceTest {

    /**
     * Together these two form the path toolkit then system; the order matters because resolve
     * follows the dependencies first to last.
     */
    private final ID<POType.ProjectDependency> toToolkit = TWUUID.newID(POType.ProjectDependency);
    private final ID<POType.ProjectDependency> toSystem = TWUUID.newID(POType.ProjectDependency);
    private final ID<POType.BPD> bpd = TWUUID.newID(POType.BPD);

    /**
     * The lookaside is static state in DefaultReferenceResolver. Without this reset, the function
     * installed by the resolve test would stay in place for every later test.
     */
    @After
    public void dropLookaside() {
        DefaultReferenceResolver.setLookaside(null);
    }

    @Test
    public void referencesRoundTripThroughTheirExternalForm() {
        Reference<POType.BPD> local = Reference.getLocalReference(bpd);
        Reference<POType.BPD> remote = new Reference<POType.BPD>(new DependencyPath(Arrays.asList(toToolkit, toSystem)), bpd);

        assertEquals(ID.toExternalString(bpd), Reference.toExternalString(local));
        // The expected form joins each path ID and then the target ID with "/", path first. A
        // local reference has no path, so its form is the bare ID with no slash.
        assertEquals(ID.toExternalString(toToolkit) + "/" + ID.toExternalString(toSystem) + "/" + ID.toExternalString(bpd),
                Reference.toExternalString(remote));
        assertEquals(local, Reference.fromExternalString(Reference.toExternalString(local)));
        assertEquals(remote, Reference.fromExternalString(Reference.toExternalString(remote)));
        assertTrue(Reference.fromExternalString(Reference.toExternalString(local)).isLocal());
        // A null string gives a null reference rather than an exception.
        assertNull(Reference.fromExternalString(null));

        // seen from a project that reaches the referring one through another dependency
        Reference<POType.BPD> prepended = Reference.prepend(new DependencyPath(Arrays.asList(toToolkit)),
                new Reference<POType.BPD>(new DependencyPath(Arrays.asList(toSystem)), bpd));
        // Prepending [toToolkit] to [toSystem] gives [toToolkit, toSystem], equal to the remote
        // reference built directly, so the new path goes before the existing one.
        assertEquals(remote, prepended);
        // An empty path returns the very same instance, not a new reference.
        assertSame(local, Reference.prepend(DependencyPath.EMPTY_PATH, local));
    }

    @Test
    public void aDependencyPathHoldsOnlyProjectDependencies() {
        try {
            // The trailing slash makes the text before it a path. A BPD ID in that place is
            // expected to fail with ClassCastException, because path elements must be
            // ProjectDependency IDs.
            DependencyPath.fromExternalString(ID.toExternalString(bpd) + "/");
            fail("a BPD id is no dependency");
        } catch (ClassCastException expected) {
        }
        try {
            Reference.fromExternalString(ID.toExternalString(bpd) + "/" + ID.toExternalString(bpd));
            fail("a BPD id is no dependency");
        } catch (ClassCastException expected) {
        }
        // The empty string maps to the shared EMPTY_PATH constant, not to a new empty path.
        assertSame(DependencyPath.EMPTY_PATH, DependencyPath.fromExternalString(""));
    }

    @Test
    public void resolveFollowsEachDependencyThroughTheRegisteredResolver() throws Exception {
        VersioningContext project = VersioningContext.forTipOfBranch(TWUUID.newID(POType.Branch));
        VersioningContext toolkit = VersioningContext.forSnapshot(TWUUID.newID(POType.Snapshot), TWUUID.newID(POType.Branch));
        VersioningContext system = VersioningContext.forSnapshot(TWUUID.newID(POType.Snapshot), TWUUID.newID(POType.Branch));
        // Keys are (context, dependency) pairs, and the value is the context that dependency leads
        // to from that context. Map.get gives null for a pair that is not in the map.
        final Map<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext> known =
                new HashMap<Pair<VersioningContext, ID<POType.ProjectDependency>>, VersioningContext>();
        known.put(Pair.create(project, toToolkit), toolkit);
        known.put(Pair.create(toolkit, toSystem), system);
        DefaultReferenceResolver.setLookaside(known::get);

        Reference<POType.BPD> remote = new Reference<POType.BPD>(new DependencyPath(Arrays.asList(toToolkit, toSystem)), bpd);
        // Trace: (project, toToolkit) gives toolkit, then (toolkit, toSystem) gives system, so the
        // result carries system and the unchanged bpd.
        ResolvedID<POType.BPD> resolved = Reference.resolve(project, remote);
        assertEquals(system, resolved.getVersioningContext());
        assertEquals(bpd, resolved.getId());
        assertEquals(system, BasedReference.get(project, remote).resolve().getVersioningContext());
        // An empty path resolves to the starting context itself.
        assertSame(project, Reference.resolve(project, DependencyPath.EMPTY_PATH));

        // from the toolkit the first dependency leads nowhere
        try {
            // The first step, (toolkit, toToolkit), is not in the map, so resolve throws
            // BrokenReferenceException; resolveQuietly returns null for the same case.
            Reference.resolve(toolkit, remote);
            fail("the path cannot be followed from the toolkit");
        } catch (BrokenReferenceException expected) {
        }
        assertNull(Reference.resolveQuietly(toolkit, remote));
    }
}
