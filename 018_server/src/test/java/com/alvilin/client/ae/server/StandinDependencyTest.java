/*
 * Adds a project dependency at the tip of a fixed branch through the repository delegate, then
 * checks that the dependency list read back at that tip has grown by it. The target comes from the
 * first dependency already present, so the branch must start with at least one.
 */
package com.alvilin.client.ae.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** File > Add Dependency of a signed-in designer against the stand-in server. */
public class StandinDependencyTest {

    /**
     * The same branch ID as the other tests; every read and write here goes to its tip.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    @Test
    public void anAddedDependencyIsInForceAtTheTipOfTheBranch() throws Exception {
        List<ProjectDependency> before = ProjectDependencyFactory.getInstance().findAll(TIP);
        ID<POType.Snapshot> systemData = before.get(0).getTargetSnapshotId();
        ProjectDependency added = RepositoryServicesDelegateFactory.getInstance().newInstance().addProjectDependency(TIP, systemData);
        // The added dependency is expected to carry the name TWSYS.
        assertEquals("TWSYS", added.getName());
        assertEquals(systemData, added.getTargetSnapshotId());
        List<ProjectDependency> after = ProjectDependencyFactory.getInstance().findAll(TIP);
        // A second dependency on the same snapshot grows the list by one, so a repeated target is
        // not merged away.
        assertEquals(before.size() + 1, after.size());
        boolean found = false;
        for (ProjectDependency dependency : after) {
            // Matches on both ID and target, accumulated with |= over the whole list.
            found |= dependency.getId().equals(added.getId()) && dependency.getTargetSnapshotId().equals(systemData);
        }
        assertTrue(found);
    }
}
