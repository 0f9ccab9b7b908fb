/*
 * Wraps a TWClassProperty as a node for a workbench tree viewer and supplies its children, label,
 * icon and foreground colour. Children load lazily. On the first getChildren, if the property
 * refers to another class, that class is looked up and each of its properties is wrapped as a
 * child whose parent is this node. The list is cached until resetChildren clears it. Nodes with a
 * null parent are roots, and the parent decides which icon set and colour a node gets.
 */
package com.alvilin.client.ae.forms.variabletype.model;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class VarTypeProperty implements IAdaptable, IWorkbenchAdapter, IColorProvider {

	private static final Category logger = Category.getInstance(VarTypeProperty.class);

	private static final ImageDescriptor bpmnPrivateVar = AEPlugin.getAEPlugin()
			.getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

	private static final ImageDescriptor bpmnPrivateVarError = ValidatorUtils
			.getErrorDecorationImageDescriptor(bpmnPrivateVar);

	private static final ImageDescriptor bpmnPrivateVarParam = AEPlugin.getAEPlugin()
			.getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_PARAM_16x16);

	private static final ImageDescriptor bpmnPrivateVarParamError = ValidatorUtils
			.getErrorDecorationImageDescriptor(bpmnPrivateVarParam);

	private TWClassProperty klass;

	private ArrayList children = null;

	/**
	 * Null for a root node, otherwise the VarTypeProperty whose getChildren created this node.
	 */
	private Object parent;

	public VarTypeProperty(TWClassProperty klass, Object parent) {
		this.klass = klass;
		this.parent = parent;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// Only IWorkbenchAdapter is served; this object acts as its own adapter, and any other
		// type gets null.
		if (adapter == IWorkbenchAdapter.class) return this;
		return null;
	}

	public TWClassProperty getTWClassProperty() {
		return klass;
	}

	public void setTWClassProperty(TWClassProperty klass) {

	}

	public Object[] getChildren(Object o) {
		// A null cache means not yet loaded, and the list built here is reused by later calls
		// until resetChildren.
		if (children == null) {
			children = new ArrayList();

			if (this.klass.getClassRef() != null) {
				TWClass twClass = null;
				try {
					// The referenced class is looked up in the versioning context of the class
					// that owns this property; a checked AlraNoException is logged and rethrown
					// unchecked.
					twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(
							klass.getDefinitionData().getTWClass().getVersioningContext(),
							klass.getClassRef());
				} catch (AlraNoException ex) {
					logger.error(ex);
					throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
				}
				// If the lookup returns null, an empty list stays cached and the node shows no
				// children.
				if (twClass != null) {

					List l = twClass.getDefinition().getProperties();
					for (Iterator iter = l.iterator(); iter.hasNext();) {
						TWClassProperty prop = (TWClassProperty) iter.next();
						children.add(new VarTypeProperty(prop, this));
					}
				}
			}
		}
		return children.toArray();

	}

	/**
	 * The icon depends on this node's parent and on errors in the argument's property: a root
	 * without errors gets bpmnPrivateVar, a root with errors gets bpmnPrivateVarError, and a child
	 * gets the matching Param variants.
	 */
	public ImageDescriptor getImageDescriptor(Object object) {
		if (parent != null) {
			if (ValidatorUtils.hasErrors(((VarTypeProperty) object).getTWClassProperty())) {
				return bpmnPrivateVarParamError;
			}
			return bpmnPrivateVarParam;
		}
		if (ValidatorUtils.hasErrors(((VarTypeProperty) object).getTWClassProperty())) {
			return bpmnPrivateVarError;
		}
		return bpmnPrivateVar;
	}

	public String getLabel(Object o) {
		TWLibraryItem el = null;
		// The referenced class name comes from the repository library; a property "customer" that
		// refers to class "Customer" and is an array shows "customer (Customer) (List)".
		if (klass.getClassRef() != null) el = AlraNoLibraryModel.getRepositoryServerNode()
				.findLibraryItem(klass.getDefinitionData().getTWClass().getVersioningContext(),
						klass.getClassRef());
		return klass.getName() + (el != null ? " (" + el.getName() + ")" : "")
				+ (klass.isArrayProperty() ? " (List)" : "");
	}

	public Object getParent(Object o) {
		return parent;
	}

	/**
	 * A single grey colour, created with a null device, is shared by every node.
	 */
	private static final Color COLOR_SUB_PARAM = new Color(null, 150, 150, 150);

	public Color getForeground(Object element) {
		if (logger.isDebugEnabled()) logger.debug("getForeground: " + element + " , " + parent);
		// Nested nodes are drawn grey, and null leaves roots in the viewer's default colour.
		if (parent != null) return COLOR_SUB_PARAM;

		return null;
	}

	public Color getBackground(Object element) {
		return null;
	}

	public FontData getFont(Object element) {
		return null;
	}

	/**
	 * Clears the cache so the next getChildren looks up the referenced class again and builds new
	 * child nodes.
	 */
	public void resetChildren() {
		children = null;

	}
}
