package com.alvilin.client.ae.forms.resource.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.persistence.LayoutParam;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * LayoutParameterAdapter
 * 
 * The workbench adapter for a layout parameter
 *
 */
public class LayoutParameterAdapter implements IWorkbenchAdapter, IAdaptable {

   /**
    * Loaded once when the class is initialised, so the AE plugin must already be available by
    * then.
    */
   public static final ImageDescriptor PARAM_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);

   private Object parent;
   private LayoutParam parameter;

   /**
    * Constructor
    * 
    * @param parameter the parameter for this adapter
    * @param parent the parent of the adapter
    */
   public LayoutParameterAdapter(LayoutParam parameter, Object parent) {
      this.parameter = parameter;
      this.parent = parent;
   }

   /**
    * The parameter for this adapter
    * 
    * @return the parameter the parameter for this adapter
    */
   public LayoutParam getParameter() {
      return this.parameter;
   }

   /* (non-Javadoc)
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
    */
   public Object[] getChildren(Object element) {
      // Parameters are leaves in the tree.
      return new Object[0];
   }

   /* (non-Javadoc)
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
    */
   public ImageDescriptor getImageDescriptor(Object element) {
      // The element argument is cast and its parameter is used, so callers must pass a
      // LayoutParameterAdapter. The icon is the input-variable image, adjusted for the parameter's
      // validation error level.
      return ValidatorUtils.getErrorLevelImageDescriptor(((LayoutParameterAdapter)element).parameter, PARAM_IMAGE);
   }

   /* (non-Javadoc)
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
    */
   public String getLabel(Object element) {
      // Uses this adapter's own parameter and ignores the element argument.
      return this.parameter.getName();
   }

   /* (non-Javadoc)
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
    */
   public Object getParent(Object element) {
      return this.parent;
   }

   /* (non-Javadoc)
    * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
    */
   public Object getAdapter(Class adapter) {
      // Only the workbench adapter view is offered; every other type gives null.
      if (adapter == IWorkbenchAdapter.class) {
         return this;
      } else {
         return null;
      }
   }
}
