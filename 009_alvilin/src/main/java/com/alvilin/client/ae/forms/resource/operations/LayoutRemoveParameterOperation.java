/*
 * Undoable operation that removes one parameter from a layout. execute and redo both call
 * removeParam with the held parameter. undo adds a fresh parameter through addParam, copies the
 * name and type onto it, and then holds that new object, so the next redo removes the copy rather
 * than the original.
 */
package com.alvilin.client.ae.forms.resource.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LayoutRemoveParameterOperation extends TWEditorOperation {

   private Layout layout;
   private LayoutParam parameter;

   public LayoutRemoveParameterOperation(Layout layout, LayoutParam parameter) {
      super("Removing Layout Parameter");
      this.layout = layout;
      this.parameter = parameter;
   }

   public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
      this.layout.removeParam(this.parameter);
      return Status.OK_STATUS;
   }

   public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
      // The re-added parameter goes wherever addParam places it, and only its name and type are
      // copied from the removed one.
      LayoutParam param = this.layout.addParam();
      param.setName(this.parameter.getName());
      param.setType(this.parameter.getType());

      // Re-adding creates a new object, so keep a reference to it for the next redo
      this.parameter = param;
      return Status.OK_STATUS;
   }

   public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
      this.layout.removeParam(this.parameter);
      return Status.OK_STATUS;
   }
}
