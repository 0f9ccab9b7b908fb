/*
 * Changes a tracked field's type as an undoable editor operation. The previous type is captured in
 * the constructor, so undo restores the type the field had when the operation was created. Execute
 * and redo share the same logic: a field in RECORD_STATE_NEW is changed at once, any other field
 * first needs a yes in a question dialog on the active workbench shell. Declining throws
 * CommandAbortedException instead of returning a status.
 */
package com.alvilin.client.ae.forms.trackinggroup.operations;

import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.common.AbstractPO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

public class TrackingGroupChangeTrackedFieldTypeOperation extends TWEditorOperation {

   private TrackedVariable trackedField;

   private String newValue;
   private String oldValue;

   public TrackingGroupChangeTrackedFieldTypeOperation(TrackedVariable trackedField, String newValue) {
      super("Change Tracked Field Type");
      this.trackedField = trackedField;
      this.newValue = newValue;
      // If the type changes between construction and execute, undo still restores this earlier
      // value.
      this.oldValue = trackedField.getType();
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.core.operations.TWEditorOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
    */
   public IStatus execute(IProgressMonitor monitor, IAdaptable adapter) throws ExecutionException {
      if (trackedField.getRecordState() == AbstractPO.RECORD_STATE_NEW) {
         // no confirmation is asked for a field in this record state
         trackedField.setType(newValue);
         return Status.OK_STATUS;
      }
      else if (MessageDialog.openQuestion(ServiceModelerPlugin.getServiceModelerPlugin().getActiveWorkbenchShell(),
                                          "Warning",   //$NON-NLS-1$
                                          "By changing the type of a tracked field you will effectively lose any " +   //$NON-NLS-1$
                                          "existing tracked data for this field.  Are you sure you want to continue?")) {   //$NON-NLS-1$
         // Reached only when the user answers yes, the case in which openQuestion returns true.
         trackedField.setType(newValue);
         return Status.OK_STATUS;
      }
      else {
         // The decline is reported by exception, so the field keeps its type and the caller must
         // handle CommandAbortedException.
         throw new CommandAbortedException("User opted not to change the type of the tracked field.");  //$NON-NLS-1$
      }
   }

   /**
    * Repeats execute, so redoing on a field that is not new asks for confirmation again and a no
    * throws the same exception.
    */
   public IStatus redo(IProgressMonitor propressMonitor, IAdaptable adaptable) throws ExecutionException {
      if (trackedField.getRecordState() == AbstractPO.RECORD_STATE_NEW) {
         // no confirmation is asked for a field in this record state
         trackedField.setType(newValue);
         return Status.OK_STATUS;
      }
      else if (MessageDialog.openQuestion(ServiceModelerPlugin.getServiceModelerPlugin().getActiveWorkbenchShell(),
                                          "Warning",   //$NON-NLS-1$
                                          "By changing the type of a tracked field you will effectively lose any " +   //$NON-NLS-1$
                                          "existing tracked data for this field.  Are you sure you want to continue?")) {   //$NON-NLS-1$
         trackedField.setType(newValue);
         return Status.OK_STATUS;
      }
      else {
         throw new CommandAbortedException("User opted not to change the type of the tracked field.");  //$NON-NLS-1$
      }
   }

   public IStatus undo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
      // Undo asks no question, whatever the record state, and restores oldValue even when it is
      // null.
      trackedField.setType(oldValue);
      return Status.OK_STATUS;
   }

}
