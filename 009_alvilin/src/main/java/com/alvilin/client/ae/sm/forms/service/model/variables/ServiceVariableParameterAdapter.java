/*
 * Represents one property of a business-object class as a node in the variables tree, reached by
 * expanding a parent binding. The constructor resolves the property's class through the repository
 * server node, using the parent's versioning context; when that lookup fails, the node has no
 * children. getChildren builds fresh adapters for the class's properties on each call and, for
 * list properties, adds a synthetic "listSelected" entry. getBinding walks up the parent chain to
 * produce a dotted path, and equality and hashing use that path, so freshly built adapters for the
 * same path match.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceVariableParameterAdapter implements IAdaptable, IWorkbenchAdapter, IFontProvider, DragableBinding
{
   private static final ImageDescriptor bpmnPrivateVarParam = AEPlugin.getAEPlugin().getImageDescriptor( AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_PARAM_16x16 );
   /**
    * Error-decorated form of the same icon, built once from the plain one.
    */
   private static final ImageDescriptor bpmnPrivateVarParamError = ValidatorUtils.getErrorDecorationImageDescriptor( bpmnPrivateVarParam );

   TWClassTreeElement.TWClassProperty property;
   TWClassTreeElement propertyClass;
   DragableBinding parent;
   /**
    * Set only for synthetic nodes such as listSelected. When present, it replaces the property
    * name in getName and makes the label font bold.
    */
   private String staticName;

   static final String LIST_SELECTED_PROPERTY = "listSelected";

   public ServiceVariableParameterAdapter(TWClassTreeElement.TWClassProperty property, DragableBinding parent, String staticName)
   {
      this( property, parent );
      this.staticName = staticName;
   }

   public ServiceVariableParameterAdapter(TWClassTreeElement.TWClassProperty property, DragableBinding parent)
	{
		this.parent = parent;
		this.property = property;

      RepositoryServerNode serverNode = AlraNoLibraryModel.getRepositoryServerNode();

      // parent should have the right connection
      TWLibraryItem<POType.TWClass> classItem = serverNode.findLibraryItem( parent.getTWClass().getVersioningContext(), property.getPropertyClassRef() );
      // When the referenced class is not found, propertyClass stays null, getLabel drops the class
      // name and getChildren returns an empty array.
      propertyClass = classItem != null ? (TWClassTreeElement) classItem.getElement() : null;
	}

	public Object getAdapter(Class adapter)
	{
		if ( adapter == IWorkbenchAdapter.class )
			return this;
		else
			return null;
	}

	public Object[] getChildren(Object element)
   {
      if ( propertyClass == null || propertyClass.getProperties() == null )
         return new Object[0];

      List<ServiceVariableParameterAdapter> list = CollectionsFactory.newArrayList();

		for (Iterator it = propertyClass.getProperties().iterator(); it.hasNext();)
		{
			TWClassTreeElement.TWClassProperty element1 = (TWClassTreeElement.TWClassProperty) it.next();

         // New adapters are made on every call rather than cached; equals and hashCode on the
         // binding let viewers treat them as the same nodes.
         list.add( new ServiceVariableParameterAdapter(element1, this) );
		}
      // A null staticName excludes the synthetic node itself, so only a real list property gets a
      // listSelected child.
      if ( property.isArray() && staticName == null )
      {
         // Builds a local reference from the target id of the list's element class, so the
         // synthetic child resolves to that same class.
         Reference<POType.TWClass> ref = Reference.getLocalReference( Reference.getTargetId( property.getPropertyClassRef() ) );
         list.add( new ServiceVariableParameterAdapter( new TWClassTreeElement.TWClassProperty( LIST_SELECTED_PROPERTY, ref, false ), this, LIST_SELECTED_PROPERTY ) );
      }
      return list.toArray();
	}

	public ImageDescriptor getImageDescriptor(Object object)
   {
		return bpmnPrivateVarParam;
	}

	public String getLabel(Object element)
   {
      String label;
      if ( propertyClass != null )
         label = property.getPropertyName() + " (" + propertyClass.getDisplayName() + ")";
      else
         label = property.getPropertyName();

      if ( property.isArray() )
         label += " (List)";

      return label;
	}

	public Object getParent(Object element)
   {
		return parent;
	}

   public TWClassTreeElement getTWClass()
   {
      return propertyClass;
   }

   public String getName()
   {
      if ( staticName != null )
         return staticName;
      else
         return property.getPropertyName();
   }

   public String getBinding()
   {
      String parentBinding = parent.getBinding();
      // Drops the trailing "[]" from a list parent. With parent binding "a.items[]" the result is
      // "a.items.listSelected", while an ordinary list child "lines" of "a.order" gives
      // "a.order.lines[]".
      if ( isListSelectedProperty() && parent.isArrayOf() && parentBinding.endsWith( "[]" ) )
         parentBinding = parentBinding.substring( 0, parentBinding.length() - 2 );
      return parentBinding + "." + getName() + ( isArrayOf() ? "[]" : "" );
   }

   private boolean isListSelectedProperty()
   {
      return LIST_SELECTED_PROPERTY.equals( staticName );
   }

   public boolean isArrayOf()
   {
      return property.isArray();
   }


   /**
    * Equality is by binding path, so two adapters for the same path compare equal. hashCode is
    * overridden to match.
    */
   public boolean equals(Object obj)
   {
      if ( obj instanceof ServiceVariableParameterAdapter )
      {
         return ((ServiceVariableParameterAdapter)obj).getBinding().equals( getBinding() );
      }
      else
         return false;
   }

   public int hashCode()
   {
      // Recomputed on each call by walking to the root, so it always agrees with equals but costs
      // time in proportion to the node's depth.
      return getBinding().hashCode();
   }

   public RGB getForeground(Object element)
   {
      return null;
   }

   public RGB getBackground(Object element)
   {
      return null;
   }

   public Font getFont(Object element)
   {
      if ( staticName != null )
         return SMConstants.DEFAULT_FONT_BOLD;
      else
         return null;
   }
}
