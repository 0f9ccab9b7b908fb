/*
 * Serves the top "Variables" node of a service editor's tree. Its children are the editor's locals
 * node, an optional EPV node and the resource node, in that order.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.util.ActivityUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A wrapper for all service variables
 */
public class ServicesVariablesAdapter implements IWorkbenchAdapter,IAdaptable
{
	private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16 );

	private MPServiceEditor editor;
   /**
    * Defaults to true for the single-argument constructor. The EPV node also needs the advanced
    * variable management activity to be enabled.
    */
   private boolean showEpvs = true;

	public ServicesVariablesAdapter(MPServiceEditor editor)
	{
		this.editor = editor;
	}

   public ServicesVariablesAdapter( MPServiceEditor editor, boolean showEpvs )
   {
      this.editor = editor;
      this.showEpvs = showEpvs;
   }

	public Object[] getChildren(Object element)
   {
		ArrayList list = new ArrayList();
		list.add( editor.getVariableLocals() );

      if ( showEpvs && ActivityUtils.isActivityEnabled( "alrano.activity.varmanagement.adv" ) )
      {
         list.add( editor.getVariableEPV() );
      }

      list.add( editor.getVariableResource() );

		return list.toArray();
	}

	public ImageDescriptor getImageDescriptor(Object object)
   {
		return bpmnVars;
	}

	public String getLabel(Object element)
   {
		return "Variables";
	}

	public Object getParent(Object element)
   {
		// A null parent marks this as the root of the tree.
		return null;
	}

	public Object getAdapter(Class adapter)
	{
		// Only IWorkbenchAdapter requests are answered, with this object.
		if ( adapter == IWorkbenchAdapter.class )
			return this;
		else
			return null;
	}

}
