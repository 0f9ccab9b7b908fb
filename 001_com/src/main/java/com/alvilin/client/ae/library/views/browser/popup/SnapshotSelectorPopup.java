/*
 * Popup that lists named snapshots grouped by project, with projects ordered by name and snapshots
 * newest first. Opening it schedules a server job that calls getProjects() and then
 * getSnapshots(). The job hands the map to setContents together with any snapshot given through
 * setInitialSelection. Subclasses can narrow the list by overriding getProjects(), for which the
 * final helpers below are available, and acceptSnapshot().
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.views.common.GroupingFigure;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

public class SnapshotSelectorPopup extends GroupedSelectorPopup<Project, Snapshot> {    

    private static final Image img = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_SNAPSHOT);
    /**
     * Read only when the job's results reach the UI, so it must be set before then; it stays null
     * unless setInitialSelection is called.
     */
    private Snapshot initialSelection;
    
    public SnapshotSelectorPopup(String title) {
        super(title, Snapshot.class);
    } 
    
    /**
     * A project whose list is empty, including one whose snapshots were all rejected by
     * acceptSnapshot, gets " (no snapshots)" appended to its name and uses the two-argument
     * GroupingFigure.
     */
    protected GroupingFigure getGroupingFigure(Project project, List<Snapshot> snapshots) {
        String text = project.getName();
        if (snapshots.size() == 0) {
            text += " (no snapshots)";
            return new GroupingFigure(text, true);
        }
        return new GroupingFigure(text);
    }
    
    @Override
    protected String getItemText(Snapshot item) {
        return item.getName();
    }

    @Override
    protected Image getItemIcon(Snapshot item) {
        return img;
    }
    
    public void setInitialSelection(Snapshot initialSelection) {
        this.initialSelection = initialSelection;
    }
    
    @Override
    protected void onOpen() {
        super.onOpen();
        new TWServerJob<Map<Project,List<Snapshot>>>("Get snapshots") {
            
            protected Map<Project, List<Snapshot>> doServerOperation(IProgressMonitor monitor) throws Exception {
                // Both steps run inside the job, which matches their @NonUIThread marks.
                return getSnapshots(getProjects());
            }
            
            protected void doUpdateUI(Map<Project, List<Snapshot>> projectMap) {
                // It's possible for the UI to have gone away while the server 
                // job was executing - check if the UI's still usable before 
                // proceeding.
                if (! getShell().isDisposed())
                    setContents(projectMap, initialSelection);
            }
        }.schedule();
    }

    @NonUIThread
    protected Set<Project> getProjects() throws AlraNoException
    {
        // By default returns every unarchived project, with no permission check.
        return getAllUnarchivedProjects();
    }

    /** 
     * Derived classes may do additional filtering on snapshots.
     */
    protected boolean acceptSnapshot(Snapshot snapshot) {
        return true;
    }

    
    /**
     * Returns a set of all non-archived projects.
     */
    @NonUIThread
    protected final Set<Project> getAllUnarchivedProjects() throws AlraNoException {
        // The returned HashSet keeps no order; getSnapshots supplies the ordering through its
        // TreeMap.
        List<Project> allProjects = ProjectFactory.getInstance().findAll();
        Set<Project> rc = CollectionsFactory.newHashSet();
        for (Project proj : allProjects) {
            if (! proj.getIsArchived()) {
                rc.add(proj);
            }
        }
        return rc;
    }
    
    /**
     * Returns a set of all non-archived readable process apps.
     */
    @NonUIThread
    protected final Set<Project> getAllUnarchivedReadableProcessApps() throws AlraNoException {
        List<Project> allProjects = RepositoryServicesDelegateFactory.getInstance().newInstance().getAllReadableProjects(false);
        Set<Project> rc = CollectionsFactory.newHashSet();
        for (Project proj : allProjects) {
            if (! proj.getIsArchived()) {
                rc.add(proj);
            }
        }
        return rc;    
    }
    
    /**
     * Returns a set of all non-archived readable toolkits.
     */
    @NonUIThread
    protected final Set<Project> getAllUnarchivedReadableToolkits() throws AlraNoException {
        List<Project> allProjects = RepositoryServicesDelegateFactory.getInstance().newInstance().getAllReadableProjects(true);
        Set<Project> rc = CollectionsFactory.newHashSet();
        for (Project proj : allProjects) {
            if (! proj.getIsArchived()) {
                rc.add(proj);
            }
        }
        return rc;    
    }

    private static final Comparator<Project> projectSorter = new Comparator<Project>() {
        public int compare(Project o1, Project o2) {
            // Case-sensitive String order, so "Zeta" comes before "alpha" because uppercase
            // letters sort first. This orders the keys of the map that getSnapshots returns.
            return o1.getName().compareTo(o2.getName());
        }};

    private static final Comparator<Snapshot> snapshotSorter = new Comparator<Snapshot>() {
        // Uses the creation date.  Newest first.
        public int compare(Snapshot s1, Snapshot s2) {
            // The arguments are swapped, so a snapshot created at 12:00 comes before one created
            // at 10:00.
            return s2.getCreatedOn().compareTo(s1.getCreatedOn());
        }};
        
    /*
     * Compiles the list of accepted snapshots in each project.
     */
    @NonUIThread
    protected Map<Project, List<Snapshot>> getSnapshots(Set<Project> projects) throws AlraNoException
    {
        // Keys are kept in projectSorter order, so iteration follows project names.
        Map<Project, List<Snapshot>> projectMap = CollectionsFactory.newTreeMap(projectSorter);
        
        // Load up the snapshots belonging to each of the projects passed in.
        for (Project project : projects) {
            // Only the project's named snapshots are loaded; acceptSnapshot then filters them one
            // by one.
            List<Snapshot> snapshots = SnapshotFactory.getInstance().findNamedByProject(project.getId());
            
            //filter snapshots
            List<Snapshot> acceptedSnapshots = CollectionsFactory.newLinkedList();
            for (Snapshot snapshot : snapshots) {
                if (acceptSnapshot(snapshot)) {
                    acceptedSnapshots.add(snapshot);
                }
            }
            // sort descending by creation date
            Collections.sort(acceptedSnapshots, snapshotSorter);

            // Every project passed in gets an entry, even when no snapshot was accepted.
            projectMap.put(project, acceptedSnapshots);
        }
        return projectMap;
    }
}
