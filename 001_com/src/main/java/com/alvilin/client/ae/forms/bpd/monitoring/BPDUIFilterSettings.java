/*
 * Holds the instance list filter choices, turns them into a search filter scoped to the current
 * library branch and snapshot, and saves or restores them through a memento. Each active flag
 * decides whether its value reaches the filter, so a value is kept while its filter is switched
 * off.
 */
package com.alvilin.client.ae.forms.bpd.monitoring;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.ui.IMemento;

public class BPDUIFilterSettings
{
  boolean nameFilterActive = false;
  String nameFilter;
  boolean statusFilterActive = false;
  /**
   * -1 is the default when no status has been chosen or restored.
   */
  int executionStatusFilter = -1;
  
  public BPDInstanceSearchFilter createInstanceListFilter()
  {
    BPDInstanceSearchFilter filter = new BPDInstanceSearchFilter();
    
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    filter.setBranchId(context.getBranchId());
        // A snapshot is added only when the versioning context is not at the tip; at the tip the
        // filter uses the branch alone.
        if (!context.isTip()) {
            filter.addSnapshot(context.getSnapshotId());
        }

    ServerNode debugServerNode = AlraNoLibraryModel.getDebugServerNode();
    // This is also true when the debug server node is null, since instanceof is false for null.
    if (!(debugServerNode instanceof RepositoryServerNode))
    {
      filter.setUseOriginalBranchId(true);
    }
    
    if (nameFilterActive)
      filter.setInstanceName(nameFilter);
    if (statusFilterActive)
      filter.setExecutionStatus(executionStatusFilter);
    return filter;
  }
  

  public int getExecutionStatusFilter()
  {
    return executionStatusFilter;
  }
  public void setExecutionStatusFilter(int executionStatusFilter)
  {
    this.executionStatusFilter = executionStatusFilter;
  }
  public String getNameFilter()
  {
    return nameFilter;
  }
  public void setNameFilter(String nameFilter)
  {
    this.nameFilter = nameFilter;
  }
  public boolean isNameFilterActive()
  {
    return nameFilterActive;
  }
  public void setNameFilterActive(boolean nameFilterActive)
  {
    this.nameFilterActive = nameFilterActive;
  }
  public boolean isStatusFilterActive()
  {
    return statusFilterActive;
  }
  public void setStatusFilterActive(boolean statusFilterActive)
  {
    this.statusFilterActive = statusFilterActive;
  }
  public void saveState(IMemento m)
  {
    // Flags are stored as the strings "true" or "false"; restoreState reads them with
    // Boolean.parseBoolean, which gives false for any other text.
    m.putString("nameFilterActive", "" + nameFilterActive);
    m.putString("nameFilter", nameFilter);
    m.putString("statusFilterActive", "" + statusFilterActive);
    m.putInteger("statusFilter", executionStatusFilter);
  }
  public void restoreState(IMemento m)
  {
    // Only keys present in the memento overwrite fields; missing keys keep the current values.
    if (m == null) return;
    String s = m.getString("nameFilterActive");
    if (s != null)
      nameFilterActive = Boolean.parseBoolean(s);
    s = m.getString("nameFilter");
    if (s != null)
      nameFilter = s;
    s = m.getString("statusFilterActive");
    if (s != null)
      statusFilterActive = Boolean.parseBoolean(s);
    Integer i = m.getInteger("statusFilter");
    if (i != null)
      executionStatusFilter = i.intValue();
  }
}
