/*
 * Lets the user pick a business process diagram element from a popup, optionally narrowed by a
 * viewer filter taken from the settings. The chosen object becomes both the editor's value and its
 * selected item. Create, detach, dispose and link actions do nothing here.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.AEWorkbenchAdapterFactory;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.BPDElementPopup;
import com.alvilin.client.ae.widgets.propertyeditors.common.AbstractSelectorEditor;

import java.util.Map;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDElementSelector extends AbstractSelectorEditor {
	private BPDBusinessProcessDiagramImpl diagram;

	private ViewerFilter viewerFilter;

	@SuppressWarnings("unchecked")
	protected void createEditorWidget(Composite parent, Map settings) {
		super.createEditorWidget(parent, settings);
		// The setting may hold a ViewerFilter instance or a class name. A class name is loaded
		// through this class's loader and built with its no-argument constructor. Any failure goes
		// to the plugin's exception handler and leaves the filter null.
		if (settings.containsKey("viewerFilterClass")) {
			try {
				Object viewerFilterValue = settings.get("viewerFilterClass");
				if (viewerFilterValue instanceof ViewerFilter) {
					viewerFilter = (ViewerFilter) viewerFilterValue;
				} else {
					viewerFilter = (ViewerFilter) getClass().getClassLoader()
							.loadClass((String) viewerFilterValue)
							.newInstance();
				}
			} catch (Exception e) {
				AEPlugin.getAEPlugin().handleException(e);
			}
		}
	}

	public void setDiagram(BPDBusinessProcessDiagramImpl diagram) {
		this.diagram = diagram;

	}

	public Button getCreateNew() {
		return createNew;
	}

	protected void doCreateNew() {
	}

	protected void doDetach() {
	}

	/**
	 * The popup is anchored at the select button and scoped to the diagram from setDiagram; a null
	 * result leaves the value unchanged.
	 */
	protected void doSelect() {
		BPDElementPopup popup = new BPDElementPopup(select.getShell(),
				getViewerFilter(), diagram);
		Object obj = popup.openAndReturn(select);
		if (obj != null) {
			valueChanged(obj);
		}
	}

	protected ViewerFilter getViewerFilter() {
		return viewerFilter;
	}

	/**
	 * Keeps the displayed selection in step with the value.
	 */
	public void setValue(Object value) {
		super.setValue(value);
		setSelectedItem(value);
	}

	protected void doDispose() {
	}

	protected void doLinkActivated() {
	}

	protected IWorkbenchAdapter getWorkbenchAdapter(Object selectedObject) {
		return AEWorkbenchAdapterFactory.getInstance()
				.getWorkbenchAdapter(selectedObject.getClass());
	}

	public void updateValue() {
		valueChanged(getSelectedItem());
	}
}
