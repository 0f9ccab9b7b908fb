/*
 * Switches the library view to a chosen snapshot. A caller sets the snapshot through setSnapshot,
 * and run then sets the repository server node's versioning context to that snapshot's id. run
 * does nothing while no snapshot has been set.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

import alrano.ae.product.actions.ISnapshotAction;

public class ViewSnapshotAction extends Action implements ActionFactory.IWorkbenchAction, ISnapshotAction {
  private Snapshot snapshot = null;

  public ViewSnapshotAction() {
  }

  public void dispose() {
  }

  @Override
  public void run() {
    // With no snapshot set, the current versioning context is left unchanged.
    if (snapshot != null) {
      AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forSnapshot(snapshot.getId()));
    }
  }

  // for ActionFactory.IWorkbenchAction
  public String getId() {
    return "viewSnapshot";
  }

  @Override
  public String getDescription() {
    return "View this snapshot";
  }

  @Override
  public String getToolTipText() {
    return "View this Snapshot";
  }

  @Override
  public String getText() {
    return "View snapshot";
  }

  /**
   * Must be called before run for the action to have any effect; the snapshot is kept until it is
   * replaced.
   */
  public void setSnapshot(Snapshot snapshot) {
    this.snapshot = snapshot;
  }
}
