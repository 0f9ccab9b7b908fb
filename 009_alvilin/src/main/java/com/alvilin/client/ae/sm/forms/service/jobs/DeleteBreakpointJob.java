/*
 * Job that removes one Breakpoint through the unversioned-object delete job, passing its display
 * title and the breakpoint factory singleton; its hook for updating the UI after the operation
 * does nothing.
 */
package com.alvilin.client.ae.sm.forms.service.jobs;

import com.alvilin.client.ae.server.job.DeleteUnversionedPOJob;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.common.POType;

public class DeleteBreakpointJob extends DeleteUnversionedPOJob<POType.Breakpoint, Breakpoint> {
  public DeleteBreakpointJob(Breakpoint object) {
    super("Remove Breakpoint", BreakpointFactory.getInstance(), object);
  }

  protected void doUpdateUI(Breakpoint serverOperationObject) {
  }
}
