/*
 * Shows process apps and their snapshots so one can be picked as a scenario filter. Per project,
 * getSnapshots adds synthetic entries: a single "All" in historical mode, or "Current" entries per
 * branch otherwise. Entries already covered by the existing filters are then removed. Synthetic
 * entries are instances of the private FakeSnapshot marker, which isFakeSnapshot lets callers
 * detect.
 */
package com.alvilin.client.ae.analyzer.scenario;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.views.browser.popup.SnapshotSelectorPopup;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.optimizer.scenario.OptimizerProcessAppFilter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScenarioSnapshotPopup extends SnapshotSelectorPopup
{
  private final boolean historical;
  /**
   * Filters already defined; used to hide apps and snapshots they cover.
   */
  private final Collection<? extends OptimizerProcessAppFilter> existingFilters;

  public ScenarioSnapshotPopup(boolean historical, Collection<? extends OptimizerProcessAppFilter> existingFilters)
  {
    super("Select Process App/Snapshot");

    this.historical = historical;
    this.existingFilters = existingFilters;
  }

  public static boolean isFakeSnapshot(Snapshot snapshot)
  {
    return snapshot instanceof FakeSnapshot;
  }

  /**
   * Only in historical mode, drops any app that already has a filter with no versioning context,
   * the filter that "All" would create. In other modes every unarchived readable app is kept.
   */
  protected Set<Project> getProjects() throws AlraNoException
  {
    Set<Project> projects = getAllUnarchivedReadableProcessApps();

    for (Iterator<Project> it = projects.iterator(); it.hasNext();)
    {
      Project proj = it.next();
      if (historical)
      {
        for (OptimizerProcessAppFilter filter: existingFilters)
        {
          if (filter.getVersioningContext() == null && ((Object)filter.getProjectId()).equals(proj.getId()))
          {
            it.remove();
            break;
          }
        }
      }
    }

    return projects;
  }

  @NonUIThread
  @Override
  protected Map<Project, List<Snapshot>> getSnapshots(Set<Project> projects)
      throws AlraNoException
  {
    Map<Project, List<Snapshot>> snapshotsByProject = super.getSnapshots(projects);

    // Holds the same list objects as the returned map, so removals made through this index also
    // change what is returned.
    Map<ID<POType.Project>, List<Snapshot>> snapshotsByProjectId =
        CollectionsFactory.newHashMapToFit(snapshotsByProject.size());

    for (Map.Entry<Project, List<Snapshot>> entry: snapshotsByProject.entrySet())
    {
      Project proj = entry.getKey();

      // add the "All" option for historical scenarios and "Current" options otherwise
      if (historical)
      {
        Snapshot fakeSnapshot = makeFakeSnapshot(proj, null, "All");
        entry.getValue().add(0, fakeSnapshot);
      }
      else
      {
        // Only unarchived, named branches count. One branch gives a plain "Current" entry, while
        // several each get "Current (name)" inserted at index 0, so they end up reversed: branches
        // A then B give "Current (B)", "Current (A)" at the top.
        List<Branch> branches = CollectionsFactory.newArrayList();
        for (Branch branch: BranchFactory.getInstance().findByProject(proj.getId()))
        {
          if (!branch.getIsArchived() && branch.getName() != null)
            branches.add(branch);
        }
        if (branches.size() == 1)
        {
          Snapshot fakeSnapshot = makeFakeSnapshot(proj, branches.get(0), "Current");
          entry.getValue().add(0, fakeSnapshot);
        }
        else
        {
          for (Branch branch: branches)
          {
            Snapshot fakeSnapshot = makeFakeSnapshot(proj, branch, "Current (" + branch.getName() + ")");
            entry.getValue().add(0, fakeSnapshot);
          }
        }
      }

      snapshotsByProjectId.put(entry.getKey().getId(), entry.getValue());
    }

    for (OptimizerProcessAppFilter filter: existingFilters)
    {
      List<Snapshot> snapshots = snapshotsByProjectId.get(filter.getProjectId());
      // Skips filters whose project is not listed.
      if (snapshots == null)
        continue;

      // remove snapshots already covered by existing filters
      for (Iterator<Snapshot> it = snapshots.iterator(); it.hasNext();)
      {
        Snapshot snapshot = it.next();

        VersioningContext filterContext = filter.getVersioningContext();

        // Filters without a context hide whole apps in getProjects rather than single entries.
        if (filterContext == null)
          continue;

        if (isFakeSnapshot(snapshot))
        {
          // if versioning context is branch tip, don't show "Current"
          if (!historical && filter.getVersioningContext().getType() == VersioningContext.Type.BranchTip && ((Object)snapshot.getBranchId()).equals(filterContext.getBranchId()))
          {
            it.remove();
          }
        }
        else
        {
          // A real snapshot is hidden when a snapshot-type filter names the same snapshot id.
          if (filterContext.getType() == VersioningContext.Type.Snapshot && ((Object)snapshot.getSnapshotId()).equals(filterContext.getSnapshotId()))
          {
            it.remove();
          }
        }
      }
    }

    return snapshotsByProject;
  }

  /**
   * A null branch, used for "All", leaves the branch id null.
   */
  private Snapshot makeFakeSnapshot(Project proj, Branch branch, String name)
  {
    Snapshot fakeSnapshot = new FakeSnapshot();
    fakeSnapshot.setProjectId(proj.getId());
    fakeSnapshot.setBranchId(branch == null ? null : branch.getId());
    fakeSnapshot.setName(name);

    return fakeSnapshot;
  }

  /**
   * Adds no state; it exists only so synthetic entries can be told apart from real snapshots.
   */
  private static class FakeSnapshot extends Snapshot
  {

  }
}
