/*
 * Shows a parameter mapping as a hyperlink label whose text is the mapping's name plus its class
 * type, and opens that class's editor when clicked. setObjectData stores the model and refreshes
 * the label through updateData. The link listener reads the same model field when clicked and
 * resolves the class reference through the repository server node each time.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.editor;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class ParameterMappingLabelEditor extends LabelPropertyEditor {
	private Hyperlink libraryItem;
	private Composite widget;
	private ParameterMappingModel mapModel;

	/**
	 * Create the editor's widget
	 */
	protected void createEditorWidget(Composite parent, Map settings) {
		widget = toolkit.getFormToolkit().createComposite(parent);
		editorWidget = widget;
		GridData gdeditor;
		editorWidget.setLayoutData(gdeditor = createEditorWidgetGridData(
				editorWidget, parent, settings));
		widget.setLayout(toolkit.createEditorGridLayout());

		// override the width hint of the layout data
		gdeditor.widthHint = -1;

		libraryItem = toolkit.createHyperlink(widget, "()", SWT.NONE);
		// The link fills horizontally across three columns of the editor grid, with a fixed height
		// of 16 pixels.
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, false, false, 3, 1);
		gd.heightHint = 16;
		libraryItem.setLayoutData(gd);
		libraryItem.addHyperlinkListener(new IHyperlinkListener() {

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}

			// Nothing opens when no model is set, when the model has no class reference, or when
			// the lookup finds no library item.
			public void linkActivated(HyperlinkEvent e) {
				if (mapModel != null) {
					RepositoryServerNode rsn = AlraNoLibraryModel
							.getRepositoryServerNode();
					TWLibraryItem klass = null;
					if (mapModel.getClassRef() != null) {
						klass = rsn.findLibraryItem(rsn.getLibraryVersioningContext(),
								mapModel.getClassRef());
					}
					if (klass != null) {
						TWEditorsRegistry.getInstance()
						.showOpenOrOpenAlraNoItemEditor(klass);
					}
				}

			}
		});

	}

	private void updateData() {
		if (mapModel == null) {
			libraryItem.setText("");
			return;
		}
		String text = mapModel.getName();
		String tooltip = null;
		RepositoryServerNode rsn = AlraNoLibraryModel
				.getRepositoryServerNode();
		TWLibraryItem<POType.TWClass> klass = null;
		if (mapModel.getClassRef() != null) {
			klass = rsn.findLibraryItem(rsn.getLibraryVersioningContext(),
					mapModel.getClassRef());
		}
		if (klass != null) {
			// A list mapping named items with class Order reads "items (List of Order)"; a single
			// value reads "items (Order)".
			if (mapModel.isList()) {
				text += " (List of " + klass.getName() + ")";
			} else
				text += " (" + klass.getName() + ")";
		}
		// truncate long labels and show the full text as tooltip
		if (text.length() > 23) {
			// The cut text is 20 characters plus "...", 23 in all, so a shown label never exceeds
			// the threshold. A 32-character label keeps only its first 20 characters.
			tooltip = text;
			text = text.substring(0, 20) + "...";
		}
		libraryItem.setText(text);
		libraryItem.setToolTipText(tooltip);
		// Both the composite and its parent are laid out again so the hyperlink resizes to fit the
		// new text.
		widget.layout();
		widget.getParent().layout();
	}

	public void updateValue() {

	}

	/**
	 * A null value clears the label. Data of any type other than ParameterMappingModel fails the
	 * cast with a ClassCastException.
	 */
	protected void setObjectData(Object data) {
		super.setObjectData(data);
		this.mapModel = (ParameterMappingModel) data;
		updateData();
	}

	/**
	 * readOnly is ignored; only the enabled flag affects the link and its composite.
	 */
	protected void updateControls(boolean enabled, boolean readOnly) {
		this.libraryItem.setEnabled(enabled);
		widget.setEnabled(enabled);
	}

	/**
	 * The edited value is the mapping model object itself, as returned by getData.
	 */
	protected Object getPropertyValue() throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		return getData();
	}

	/**
	 * Every property change event is accepted, whatever property it names.
	 */
	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
		return true;
	}

	public void setPropertyName(String propertyName) {
	}
}
