package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.dependency.DependencyJob;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Picks the toolkit snapshot that the open process app or toolkit depends on. Without a
 * dependency it lists the snapshots of every readable toolkit and adds a dependency on the chosen
 * one; with a dependency it lists the other snapshots of that dependency's toolkit and moves the
 * dependency to the chosen one.
 */
public class DependencyPopup extends SnapshotSelectorPopup
{
    private final ProjectDependency dependency;

    public DependencyPopup(ProjectDependency dependency)
    {
        // A null dependency means one is being added. The title, the snapshots offered and the
        // server call all follow from that.
        super(dependency == null ? "Add Dependency" : "Change Dependency");
        this.dependency = dependency;
        addPopupListener(new PopupListener<Snapshot>()
        {
            public void popupItemSelected(Snapshot snapshot)
            {
                changeDependency(snapshot);
            }
        });
    }

    /**
     * Marked to run off the UI thread because it does repository lookups.
     */
    @NonUIThread
    @Override
    protected Set<Project> getProjects() throws AlraNoException
    {
        if (dependency == null)
        {
            return getAllUnarchivedReadableToolkits();
        }
        // Only the toolkit of the current target is listed, so a change can only move to another
        // snapshot of the same toolkit.
        Snapshot target = SnapshotFactory.getInstance().findByPrimaryKey(dependency.getTargetSnapshotId());
        Set<Project> projects = CollectionsFactory.newHashSet();
        projects.add(ProjectFactory.getInstance().findByPrimaryKey(target.getProjectId()));
        return projects;
    }

    @Override
    protected boolean acceptSnapshot(Snapshot snapshot)
    {
        // The snapshot already depended on is not offered again.
        return dependency == null || !snapshot.getId().equals(dependency.getTargetSnapshotId());
    }

    private void changeDependency(final Snapshot snapshot)
    {
        // The server call runs as a scheduled job. The listener returns at once, after the popup
        // has already closed.
        new DependencyJob(dependency == null ? "Add dependency" : "Change dependency")
        {
            @Override
            protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception
            {
                // Whether to add or update is fixed by the dependency given at construction, not
                // by anything chosen later.
                if (dependency == null)
                {
                    RepositoryServicesDelegateFactory.getInstance().newInstance().addProjectDependency(context, snapshot.getId());
                }
                else
                {
                    RepositoryServicesDelegateFactory.getInstance().newInstance().updateProjectDependency(context, dependency.getId(), snapshot.getId());
                }
            }
        }.schedule();
    }
}
