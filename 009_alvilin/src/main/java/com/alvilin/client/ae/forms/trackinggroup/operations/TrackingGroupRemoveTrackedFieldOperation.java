package com.alvilin.client.ae.forms.trackinggroup.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Operation to remove a field from tracking group.
 */
public class TrackingGroupRemoveTrackedFieldOperation extends TWEditorOperation {

   /** the tracking group */
   private TrackingGroup trackingGroup;

   /** the field */
   private TrackedVariable trackedField;

   /**
    * Initializes a <code>TrackingGroupRemoveTrackedFieldOperation</code>.
    *
    * @param trackingGroup the tracking group that contains the field
    * @param trackedField the field to remove from tracking group
    */
   public TrackingGroupRemoveTrackedFieldOperation(TrackingGroup trackingGroup, TrackedVariable trackedField) {
      super("Removing tracked field");  //$NON-NLS-1$
      this.trackingGroup = trackingGroup;
      this.trackedField = trackedField;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.core.operations.TWEditorOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
    */
   public IStatus execute(IProgressMonitor monitor, IAdaptable adapter) throws ExecutionException {
      // The field removes itself. The group is only used to add the field back on undo.
      this.trackedField.remove();
      return Status.OK_STATUS;
   }

   /**
    * Redoes the remove operation.
    *
    * @param monitor the progress monitor
    * @param adapter an adapter
    * @return <code>IStatus.OK_STATUS</code>
    * @throws ExecutionException an exception
    */
   public IStatus redo(IProgressMonitor monitor, IAdaptable adapter) throws ExecutionException {
      this.trackedField.remove();
      return Status.OK_STATUS;
   }

   /**
    * Undoes the remove operation.
    *
    * @param monitor the progress monitor
    * @param adapter an adapter
    * @return <code>IStatus.OK_STATUS</code>
    * @throws ExecutionException an exception
    */
   public IStatus undo(IProgressMonitor monitor, IAdaptable adapter) throws ExecutionException {
      // Puts the same field instance back, so its id and settings are kept.
      this.trackingGroup.addTrackedVariable(this.trackedField);
      return Status.OK_STATUS;
   }
}
