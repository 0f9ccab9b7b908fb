/*
 * Checks the versioning context value type in four ways. Its kinds must be written to the
 * colon-separated external form and read back unchanged. Malformed forms and null ids must be
 * rejected. Equality must depend only on kind and id. Java serialization must keep the none
 * context a single instance. JUnit builds a fresh test object per test, so each test gets new
 * random snapshot and branch ids from the two fields.
 */
package com.alvilin.client.persistence.common.versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class VersioningContextTest {

    private final ID<POType.Snapshot> snapshot = TWUUID.newID(POType.Snapshot);
    private final ID<POType.Branch> branch = TWUUID.newID(POType.Branch);

    @Test
    public void everyKindRoundTripsThroughItsExternalForm() {
        String s = ID.getUUID(snapshot);
        String b = ID.getUUID(branch);
        // Each row holds a context, its expected external form, its type and whether it is a tip.
        // The runtime row leaves the branch slot empty, hence the two adjacent colons, and ends
        // with its tip mark.
        Object[][] cases = {
            { VersioningContext.none(), "none", VersioningContext.Type.None, false },
            { VersioningContext.forTipOfBranch(branch), "branchTip:" + b, VersioningContext.Type.BranchTip, true },
            { VersioningContext.forSnapshot(snapshot, branch), "snapshot:" + s + ":" + b + ":false", VersioningContext.Type.Snapshot, false },
            { VersioningContext.forRuntime(snapshot, true), "snapshot:" + s + "::true", VersioningContext.Type.Snapshot, true },
        };
        for (Object[] c : cases) {
            VersioningContext context = (VersioningContext) c[0];
            assertEquals(c[1], VersioningContext.toExternalString(context));
            VersioningContext back = VersioningContext.fromExternalString((String) c[1]);
            // Reading the written form must give back an equal context with the same type and tip
            // mark, so the writer and the reader must agree on every kind.
            assertEquals(context, back);
            assertEquals(c[2], back.getType());
            assertEquals(c[3], back.isTip());
        }
        // The none context parses to the very instance that none() returns, not just to an equal
        // one.
        assertSame(VersioningContext.none(), VersioningContext.fromExternalString("none"));
        // the branch read back is the one written
        assertEquals(branch, VersioningContext.fromExternalString("snapshot:" + s + ":" + b + ":false").getBranchId());
    }

    @Test
    public void malformedExternalFormsAndMissingIdsAreRejected() {
        // These must each throw IllegalArgumentException: empty text, a bare kind, a snapshot form
        // without its branch and tip parts, an unknown kind, and a branch id that is not an id.
        String[] bad = { "", "snapshot", "snapshot:" + ID.getUUID(snapshot), "tip:" + ID.getUUID(branch), "branchTip:nope" };
        for (String s : bad) {
            try {
                VersioningContext.fromExternalString(s);
                fail(s + " is no versioning context");
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // The factories reject a null id with the same exception rather than building a
            // context without one.
            VersioningContext.forSnapshot(null);
            fail("a snapshot context needs its snapshot");
        } catch (IllegalArgumentException expected) {
        }
        try {
            VersioningContext.forTipOfBranch(null);
            fail("a tip context needs its branch");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void equalityDependsOnKindAndId() throws Exception {
        // the branch of a snapshot context is derived from the snapshot, so it takes no part in equality
        assertEquals(VersioningContext.forSnapshot(snapshot, branch), VersioningContext.forSnapshot(snapshot));
        // hashCode must agree with equals, or hash-based collections would keep these two equal
        // contexts as distinct keys.
        assertEquals(VersioningContext.forSnapshot(snapshot, branch).hashCode(), VersioningContext.forSnapshot(snapshot).hashCode());
        // the tip mark takes no part either: the library matches a snapshot's elements to its tip context
        assertEquals(VersioningContext.forSnapshot(snapshot), VersioningContext.forRuntime(snapshot, true));
        assertNotEquals(VersioningContext.forTipOfBranch(branch), VersioningContext.forTipOfBranch(TWUUID.newID(POType.Branch)));
        assertFalse(VersioningContext.forSnapshot(snapshot).isNone());
        assertTrue(VersioningContext.none().isNone());

        // Two contexts are written into one stream and read back in order. The test then checks
        // that deserialization yields the none instance itself and a tip context equal to its
        // original.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(VersioningContext.none());
        out.writeObject(VersioningContext.forTipOfBranch(branch));
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertSame(VersioningContext.none(), in.readObject());
        assertEquals(VersioningContext.forTipOfBranch(branch), in.readObject());
    }
}
