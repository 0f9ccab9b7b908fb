package com.alvilin.client.ae.forms.variabletype.model;

import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Tree model whose top-level items are VarTypeProperty wrappers over the properties of one class
 * definition, reused across rehashes.
 */
public class VarTypeParamTreeModel extends TWWorkbenchContentProvider implements TWTreeModel {

	TWWorkbenchLabelProvider lp = new TWWorkbenchLabelProvider();

	// Maps each TWClassProperty to its VarTypeProperty tree item
	private HashMap input;

	TWClassDefinitionData data;

	List props;

	public VarTypeParamTreeModel(TWClassDefinitionData data) {
		this.data = data;
		rehash();
	}

	/**
	 * Leaves the map empty until setData is called, so getElements returns no items before that.
	 */
	public VarTypeParamTreeModel() {

	}

	public TWClassDefinitionData getData() {
		return data;

	}

	public void setData(TWClassDefinitionData data) {
		this.data = data;
		rehash();
	}

	public Object getViewObjectFromModelObject(TWClassProperty prop) {
		// Returns null if the property is not part of the current definition or before any data is
		// set.
		return input == null ? null : input.get(prop);
	}

	/**
	 * Need to recreate hash elements on the fly.
	 */
	public void rehash() {
		/*
		 * When we want to recreate all of our maps we add the TreeProperty items to the map.
		 * We want to preserve the identity of our tree items in the MVC pattern so each
		 * TWClassProperty from our input class should always map to the same TreeProperty.
		 */
		if (input == null) input = new HashMap();
		// With no data the existing map is kept unchanged.
		if (data == null) return;
		props = data.getProperties();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			TWClassProperty element = (TWClassProperty) iter.next();
			// An existing wrapper is kept so the tree keeps its identity, but its cached children
			// are dropped so they are loaded again.
			if (input.get(element) != null) {
				VarTypeProperty vart = (VarTypeProperty) input.get(element);
				vart.resetChildren();
			} else
				input.put(element, new VarTypeProperty(element, null));
		}
		// Remove TWClassProperties that are no longer part of our input class.
		ArrayList remove = new ArrayList();
		Iterator keyIter = input.keySet().iterator();
		while (keyIter.hasNext()) {
			TWClassProperty curp = (TWClassProperty) keyIter.next();
			if (props.indexOf(curp) < 0) remove.add(curp);
		}
		Iterator removeIter = remove.iterator();
		while (removeIter.hasNext())
			input.remove(removeIter.next());

	}

	public Object[] getElements(Object element) {
		if (input != null && props != null) {
			ArrayList l = new ArrayList();
			// Items follow the order of the definition's properties, not the map's order.
			Iterator iter = props.iterator();
			while (iter.hasNext()) {
				Object e = iter.next();
				l.add(input.get(e));
			}
			return l.toArray();
		}
		return new Object[0];
	}

	public Object[] getChildren(Object element) {
		return super.getChildren(element);
	}

	public Image getImage(Object element) {
		return lp.getImage(element);
	}

	public String getText(Object element) {
		return lp.getText(element);
	}

	public void addListener(ILabelProviderListener listener) {
		lp.addListener(listener);
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		lp.removeListener(listener);
	}

	public Color getForeground(Object element) {
		return lp.getForeground(element);
	}

	public Color getBackground(Object element) {
		return lp.getBackground(element);
	}

	public Font getFont(Object element) {
		return lp.getFont(element);
	}
}
