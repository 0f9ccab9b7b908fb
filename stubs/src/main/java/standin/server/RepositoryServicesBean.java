// Stand-in for the repository server's RepositoryServices bean: process apps, branches, snapshots, copies of library items and favorites.
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.util.SnapshotAcronymUtil;
import com.alvilin.server.ejb.security.TWPermission;

/** The RepositoryServices methods the designer calls; the others are not available. */
public class RepositoryServicesBean {

    private final StandinServer server;
    private final Library library;

    RepositoryServicesBean(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
    }

    /** The repository the process apps are kept in: one per server. */
    public ID<POType.Repository> getRepositoryId() {
        return server.store().repositoryId();
    }

    public void setFavorite(ID<POType.User> userId, ID favoriteId, boolean isFavorite) {
        server.store().setFavorite(userId, favoriteId, isFavorite);
    }

    public boolean isFavorite(ID<POType.User> userId, ID favoriteId) {
        return server.store().favorites(userId).contains(favoriteId);
    }

    public List<UserFavorite> getFavorites(ID<POType.User> userId, List<ID> filterByIds) {
        List<UserFavorite> found = new ArrayList<UserFavorite>();
        for (ID id : server.store().favorites(userId)) {
            if (filterByIds == null || filterByIds.contains(id)) {
                found.add(new UserFavorite(userId, id));
            }
        }
        return found;
    }

    public List<UserFavorite> getFavorites(ID<POType.User> userId) {
        return getFavorites(userId, null);
    }

    /** The unarchived toolkits (true) or process apps (false) the current user may read. */
    public List<Project> getAllReadableProjects(boolean toolkits) {
        List<Project> found = new ArrayList<Project>();
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Project)) {
            if (readable(po.getId()) && !((Project) po).getIsArchived() && ((Project) po).getIsToolkit() == toolkits) {
                found.add((Project) po);
            }
        }
        return found;
    }

    /** The unarchived branches of readable process apps, the last modified first, at most the number asked. */
    public List<Branch> getLastModifiedBranches(int noBranches) {
        List<Branch> found = new ArrayList<Branch>();
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Branch)) {
            Branch branch = (Branch) po;
            if (!branch.getIsArchived() && readable(branch.getProjectId())) {
                found.add(branch);
            }
        }
        Collections.sort(found, new Comparator<Branch>() {
            public int compare(Branch a, Branch b) {
                long x = a.getLastModified() == null ? 0 : a.getLastModified().getTime();
                long y = b.getLastModified() == null ? 0 : b.getLastModified().getTime();
                return x < y ? 1 : x > y ? -1 : 0;
            }
        });
        return found.size() > noBranches ? new ArrayList<Branch>(found.subList(0, noBranches)) : found;
    }

    private boolean readable(ID<?> projectId) {
        return ((AuthorizationServiceBean) server.service("AuthorizationService")).getPermissions(projectId).contains(TWPermission.READ);
    }

    /**
     * Names the branch's library as it is now: a new snapshot with the name, the tip's sequence
     * number and a copy of the branch's items, which stays as it is while the tip changes.
     */
    public Snapshot createSnapshot(ID<POType.Branch> branchId, String snapshotName, String snapshotDescription) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            Branch branch = (Branch) store.find(Store.NONE, branchId);
            if (branch == null) {
                throw new AlraNoException("No branch " + branchId);
            }
            refuseTakenName(branchId, null, snapshotName);
            Snapshot snapshot = new Snapshot();
            snapshot.setId(store.newId(POType.Snapshot));
            snapshot.setBranchId(branchId);
            snapshot.setProjectId(branch.getProjectId());
            snapshot.setSeqNum(branch.getTipSeqNum());
            snapshot.setName(snapshotName);
            snapshot.setAcronym(snapshotName);
            snapshot.setDescription(snapshotDescription);
            server.save(VersioningContext.none(), snapshot);
            store.copyBucket(ID.getUUID(branchId), StandinServer.snapshotBucket(snapshot.getId()));
            return snapshot;
        }
    }

    public Snapshot updateSnapshot(ID<POType.Snapshot> snapshotId, String snapshotName, String snapshotDescription) throws AlraNoException {
        Snapshot snapshot = (Snapshot) server.store().find(Store.NONE, snapshotId);
        if (snapshot == null) {
            throw new AlraNoException("No snapshot " + snapshotId);
        }
        refuseTakenName(snapshot.getBranchId(), snapshotId, snapshotName);
        snapshot.setName(snapshotName);
        snapshot.setAcronym(snapshotName);
        snapshot.setDescription(snapshotDescription);
        server.save(VersioningContext.none(), snapshot);
        return snapshot;
    }

    /** A branch's snapshots have different names: a name another snapshot of the branch has is refused. */
    private void refuseTakenName(ID<POType.Branch> branchId, ID<POType.Snapshot> renamed, String snapshotName) throws AlraNoException {
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Snapshot)) {
            Snapshot other = (Snapshot) po;
            if (branchId.equals(other.getBranchId()) && !other.getId().equals(renamed) && snapshotName != null
                    && snapshotName.equals(other.getName())) {
                throw new AlraNoException("The branch already has a snapshot named " + snapshotName);
            }
        }
    }

    /** Process apps and toolkits have different names: a name another process app or toolkit has is refused. */
    private void refuseTakenName(String name) throws AlraNoException {
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Project)) {
            if (name != null && name.equals(((Project) po).getName())) {
                throw new AlraNoException("The repository already has a process app or toolkit named " + name);
            }
        }
    }

    /** Puts the snapshot's versions of the items back at the tip of its branch. */
    public VersioningContext revertItems(VersioningContext vc, Collection<ID> items) throws AlraNoException {
        return library.copy(vc, items, VersioningContext.forTipOfBranch(server.branchOf(vc)), false);
    }

    public VersioningContext copyItemsToTip(VersioningContext vc, Collection<ID> items) throws AlraNoException {
        return library.copy(vc, items, VersioningContext.forTipOfBranch(server.branchOf(vc)), false);
    }

    public VersioningContext duplicateItemsWithinProject(VersioningContext vc, Collection<ID> items) throws AlraNoException {
        return library.copy(vc, items, vc, true);
    }

    public VersioningContext copyItemsToExistingProject(VersioningContext vc, ID<POType.Branch> copyInto, Collection<ID> items,
            boolean overwrite) throws AlraNoException {
        return library.copy(vc, items, VersioningContext.forTipOfBranch(copyInto), true);
    }

    /** The items leave the tip of their branch for the tip of the other, keeping their ids. */
    public VersioningContext moveItemsToExistingProject(VersioningContext vc, ID<POType.Branch> copyInto, Collection<ID> items) throws AlraNoException {
        VersioningContext moved = library.copy(vc, items, VersioningContext.forTipOfBranch(copyInto), false);
        library.remove(vc, items);
        return moved;
    }

    /**
     * A new toolkit (isToolkit, the flag the designer's delegate sends here) or process app of the name,
     * depending on System Data, with copies of the items under new ids at its tip.
     */
    public VersioningContext copyItemsToNewProject(VersioningContext vc, String name, String shortName, boolean isToolkit,
            Collection<ID> items) throws AlraNoException {
        return library.copy(vc, items, newProcessApp(name, shortName, isToolkit), true);
    }

    /** The items leave the tip of their branch for the tip of a new toolkit or process app, keeping their ids. */
    public VersioningContext moveItemsToNewProject(VersioningContext vc, String name, String shortName, boolean isToolkit,
            Collection<ID> items) throws AlraNoException {
        VersioningContext moved = library.copy(vc, items, newProcessApp(name, shortName, isToolkit), false);
        library.remove(vc, items);
        return moved;
    }

    private VersioningContext newProcessApp(String name, String shortName, boolean isToolkit) throws AlraNoException {
        Store store = server.store();
        synchronized (store) {
            refuseTakenName(name);
            ID<POType.Branch> branchId = store.newId(POType.Branch);
            String user = server.currentUser();
            ID<POType.User> userId = server.userId(user);
            server.processApp(branchId, name, shortName == null ? SnapshotAcronymUtil.genAcronymFrom(name) : shortName, null, isToolkit,
                userId, user);
            new SystemData(server, userId, user).depend(branchId);
            return VersioningContext.forTipOfBranch(branchId);
        }
    }

    public ProjectDependency addProjectDependency(VersioningContext vc, ID<POType.Snapshot> target) throws AlraNoException {
        return new Dependencies(server).add(vc, target);
    }
}
