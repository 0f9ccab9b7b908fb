// Stand-in for the repository server's project dependencies: a process app's dependency on a toolkit snapshot, added at the tip of a branch.
package standin.server;

import java.util.Collections;

import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.event.ProjectDependencyInfo;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Adds a dependency as a library change: the dependency (on the snapshot, active, named by the
 * toolkit's short name) is saved in a new unnamed snapshot that becomes the branch's tip, and a
 * library event naming the changed dependency is logged and sent, so the designers rebuild their
 * library with the toolkit's items.
 */
final class Dependencies {

    private final StandinServer server;

    Dependencies(StandinServer server) {
        this.server = server;
    }

    ProjectDependency add(VersioningContext vc, ID<POType.Snapshot> targetSnapshotId) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            if (vc == null || vc.isNone() || !vc.isTip()) {
                throw new AlraNoException("Only the tip of a branch can be changed, not " + vc);
            }
            String branch = server.bucket(vc);
            Snapshot target = (Snapshot) store.find(Store.NONE, targetSnapshotId);
            if (target == null) {
                throw new AlraNoException("No snapshot " + targetSnapshotId);
            }
            Project toolkit = (Project) store.find(Store.NONE, target.getProjectId());
            ProjectDependency dependency = new ProjectDependency();
            dependency.setTarget(VersioningContext.forSnapshot(targetSnapshotId));
            dependency.setName(toolkit.getShortName());
            dependency.setIsActive(true);
            dependency.setIsSystem(toolkit.isSystemData());
            dependency.setLatestSnapshotSeqNum(target.getSeqNum());
            ID<POType.Snapshot> snapshotId = store.newId(POType.Snapshot);
            server.save(branch, VersioningContext.forRuntime(snapshotId, true), dependency);
            new Library(server).commit(branch, snapshotId, Collections.<ID, ItemInfo>emptyMap(),
                Collections.<ID, ProjectDependencyInfo>singletonMap(dependency.getId(), new ProjectDependencyInfo(null, targetSnapshotId)),
                DetailedSnapshotCreatedEvent.ActionType.Unknown, null);
            return dependency;
        }
    }
}
