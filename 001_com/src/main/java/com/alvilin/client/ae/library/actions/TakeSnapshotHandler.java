/*
 * Command handler that runs a fresh TakeSnapshotAction with no snapshot, so executing the command
 * always takes a new snapshot; it returns null as its result.
 */
package com.alvilin.client.ae.library.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class TakeSnapshotHandler extends AbstractHandler {

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    new TakeSnapshotAction().run();
    return null;
  }
}
