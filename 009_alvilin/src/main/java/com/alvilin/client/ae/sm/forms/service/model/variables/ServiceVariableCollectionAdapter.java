/*
 * Supplies the workbench tree node for one group of a service's variables: private variables,
 * input parameters or output parameters, chosen by the type given at construction. getChildren
 * reads the service model held by the editor and wraps each matching item in a
 * ServiceVariableAdapter. Those adapters are stored in and reused from the editor's per-variable
 * cache, so repeated expansions return the same child objects. Label and icon follow the same
 * type, and every known type reports the editor's locals node as its parent.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceVariableCollectionAdapter implements IWorkbenchAdapter,IAdaptable
{
   /**
    * Values for the type field. Any other number gives no children, a null icon, the element's
    * class name as label and a null parent.
    */
   public static final int PRIVATE = 1;
   public static final int INPUT = 2;
   public static final int OUTPUT = 3;

   private static final ImageDescriptor servicePrivateVar = AEPlugin.getAEPlugin().getImageDescriptor( AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16 );
   private static final ImageDescriptor serviceInputVar = AEPlugin.getAEPlugin().getImageDescriptor( AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16 );
   private static final ImageDescriptor serviceOutputVar = AEPlugin.getAEPlugin().getImageDescriptor( AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16 );

   private MPServiceEditor editor;
   private int type;

	public ServiceVariableCollectionAdapter(MPServiceEditor editor, int type )
	{
		this.editor = editor;
		this.type = type;
	}

	/**
	 * Returns an empty array when type matches none of the three constants, since the switch then
	 * adds nothing.
	 */
	public Object[] getChildren(Object element)
   {
		ArrayList ret = new ArrayList();
		
		List list;

		switch( type )
		{
			case PRIVATE:
				// Private variables are taken unfiltered. The two parameter cases below read the
				// same parameter list and keep only the input or only the output entries.
				list = editor.getServiceModel().getService().getProcessVariables();

				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					TWProcessVariable variable = (TWProcessVariable) iterator.next();

					// An adapter is made only the first time a variable is seen. Later calls get
					// the one cached on the editor, so the tree keeps stable child objects.
					if ( editor.getVarAdapter( variable ) == null )
					{
						IWorkbenchAdapter adapter = new ServiceVariableAdapter( variable, editor );

						editor.setVarAdapter( variable, adapter );

						ret.add( editor.getVarAdapter( variable ) );
					}
					else
					{
						ret.add( editor.getVarAdapter( variable ) );
					}
				}
				break;
			case INPUT:
				list = editor.getServiceModel().getService().getProcessParameters();

				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					TWProcessParameter variable = (TWProcessParameter) iterator.next();

					// A parameter flagged as both input and output passes this test and the output
					// test below, so it is listed under both groups.
					if ( variable.isInputParameter() )
					{

						if ( editor.getVarAdapter( variable ) == null )
						{
							IWorkbenchAdapter adapter = new ServiceVariableAdapter( variable, editor );

							editor.setVarAdapter( variable, adapter );

							ret.add( editor.getVarAdapter( variable ) );
						}
						else
						{
							ret.add( editor.getVarAdapter( variable ) );
						}
					}
				}
				break;
			case OUTPUT:
				list = editor.getServiceModel().getService().getProcessParameters();

				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					TWProcessParameter variable = (TWProcessParameter) iterator.next();

					if ( variable.isOutputParameter() )
					{
						if ( editor.getVarAdapter( variable ) == null )
						{
							IWorkbenchAdapter adapter = new ServiceVariableAdapter( variable, editor );

							editor.setVarAdapter( variable, adapter );

							ret.add( editor.getVarAdapter( variable ) );
						}
						else
						{
							ret.add( editor.getVarAdapter( variable ) );
						}
					}
				}
				break;

		}
		return ret.toArray();
	}

	public ImageDescriptor getImageDescriptor(Object object)
   {
      switch ( type ) {
         case PRIVATE:
            return servicePrivateVar;
         case INPUT:
            return serviceInputVar;
         case OUTPUT:
            return serviceOutputVar;
         default:
            return null;
      }
	}

	public String getLabel(Object element)
   {
      switch ( type ) {
         case PRIVATE:
            return "Private";
         case INPUT:
            return "Input";
         case OUTPUT:
            return "Output";
         default:
            return element.getClass().getName();
      }
	}

	public Object getParent(Object element)
   {
		switch (type)
		{
			case PRIVATE:
			case INPUT:
			case OUTPUT:
				// All three groups hang under the editor's locals node.
				return editor.getVariableLocals();
			default:
				return null;
		}
	}

	/**
	 * Only IWorkbenchAdapter is served, by this object itself; any other class yields null.
	 */
	public Object getAdapter(Class adapter)
	{
		if ( adapter == IWorkbenchAdapter.class )
			return this;
		else
			return null;
	}

}
