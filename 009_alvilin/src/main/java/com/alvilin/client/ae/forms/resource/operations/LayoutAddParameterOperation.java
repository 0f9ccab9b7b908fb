package com.alvilin.client.ae.forms.resource.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LayoutAddParameterOperation extends TWEditorOperation {

   private Layout layout;
   private LayoutParam parameter;

   public LayoutAddParameterOperation(Layout layout) {
      super("Adding Layout Parameter");
      this.layout = layout;
   }

   public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
      // The created parameter is kept so that undo can remove the same object.
      this.parameter = this.layout.addParam();
      return Status.OK_STATUS;
   }

   public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
      this.layout.removeParam(this.parameter);
      return Status.OK_STATUS;
   }

   public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
      // Redo makes a new parameter and copies name and type from the first one; the field is then
      // pointed at this copy, so a later undo calls removeParam with it rather than with the
      // original object.
      LayoutParam param = this.layout.addParam();
      param.setName(this.parameter.getName());
      param.setType(this.parameter.getType());
      this.parameter = param;
      return Status.OK_STATUS;
   }
}
