package com.alvilin.client.ae.forms.trackinggroup.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.core.TrackingUUID;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Operation to add a tracked field to a tracking group.
 *
 */
public class TrackingGroupAddTrackedFieldOperation extends TWEditorOperation {

   private TrackingGroup trackingGroup;

   private TrackedVariable trackedField;

   /**
    * Initializes a <code>TrackingGroupAddTrackedFieldOperation</code>.
    *
    * @param trackingGroup  the tracking group to add the tracked field to
    */
   public TrackingGroupAddTrackedFieldOperation(TrackingGroup trackingGroup) {
      super("Adding tracked field");   //$NON-NLS-1$
      this.trackingGroup = trackingGroup;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.core.operations.TWEditorOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
    */
   public IStatus execute(IProgressMonitor monitor, IAdaptable adapter) throws ExecutionException {
      // The new field is kept so that undo and redo act on this same instance. Redo adds it back
      // rather than calling execute again, so the name, type and external id stay the same.
      trackedField = this.trackingGroup.addTrackedVariable();
      trackedField.setName("Untitled");   //$NON-NLS-1$
      // Matches the padded "string  " key used by the type combo, so the new field shows up as
      // String.
      trackedField.setType("string  ");   //$NON-NLS-1$
      trackedField.setDescription("");   //$NON-NLS-1$
      // Each field gets a fresh tracking id on first execute only. Redo reuses it.
      String uuid = TrackingUUID.getNextTrackingUUID();
      trackedField.setExternalUniqueId(uuid);
      
      return Status.OK_STATUS;
   }

   /**
    * Redoes the add operation.
    *
    * @param monitor the progress monitor
    * @param adapter an adapter
    * @return <code>IStatus.OK_STATUS</code>
    * @throws ExecutionException
    */
   public IStatus redo(IProgressMonitor monitor, IAdaptable adapter) throws ExecutionException {
      this.trackingGroup.addTrackedVariable(trackedField);
      return Status.OK_STATUS;
   }

   /**
    * Undoes the add operation.
    *
    * @param monitor the progress monitor
    * @param adapter an adapter
    * @return <code>IStatus.OK_STATUS</code>
    * @throws ExecutionException
    */
   public IStatus undo(IProgressMonitor monitor, IAdaptable adapter) throws ExecutionException {
      this.trackingGroup.removeTrackedVariable(trackedField);
      return Status.OK_STATUS;
   }

}
