/*
 * Job that saves one Breakpoint through the unversioned-object save job, passing its display title
 * and the breakpoint factory singleton; its hook for updating the UI after the operation does
 * nothing.
 */
package com.alvilin.client.ae.sm.forms.service.jobs;

import com.alvilin.client.ae.server.job.SaveUnversionedPOJob;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.common.POType;

public class SaveBreakpointJob extends SaveUnversionedPOJob<POType.Breakpoint, Breakpoint> {
  public SaveBreakpointJob(Breakpoint object) {
    super("Save Breakpoint", BreakpointFactory.getInstance(), object);
  }

  protected void doUpdateUI(Breakpoint serverOperationObject) {
  }
}
