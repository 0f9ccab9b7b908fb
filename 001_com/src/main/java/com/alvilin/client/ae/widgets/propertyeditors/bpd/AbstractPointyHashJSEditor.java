/*
 * Provides a property editor base that edits one setting through either of two embedded editors: a
 * pointy-hash editor or a free-text editor, switched with a toolbar button. The two children share
 * a details composite whose TWOneFillLayout shows only the child for the current mode. Each child
 * is bound to its own property name, which the subclass supplies. Listeners, the name and the data
 * given to this editor are forwarded to both children, so the children report their own property
 * changes. This editor itself reports only the mode as its value.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class AbstractPointyHashJSEditor extends LabelPropertyEditor {

	public static final int FREE_TEXT_MODE = 0;
	public static final int POINTY_HASH_MODE = 1;
	/**
	 * Starts in POINTY_HASH_MODE, matching the child that createEditorWidget shows first.
	 */
	protected int currentMode = POINTY_HASH_MODE;

	private ToolBar tb;
	private ToolItem jsExpressionButton;
	private static Image jsExpressionImage = AEPlugin.getAEPlugin()
			.getImage(AEConstants.IMAGE_JS_EXPRESSION);
	private static Image jsExpressionSelectedImage = AEPlugin.getAEPlugin()
			.getImage(AEConstants.IMAGE_JS_EXPRESSION_SELECTED);

	private Composite container;
	private Composite details;
	private TWOneFillLayout fl;

	private PointyHashPropertyEditor pointyHashEditor;
	private FreeTextPropertyEditor freeTextEditory;

	/**
	 * This editor's own value is the mode as an Integer, e.g. 0 after switching to free text; the
	 * entered text is carried by the child editors.
	 */
	public void updateValue() {
		valueChanged(Integer.valueOf(currentMode));
	}

	/**
	 * Does nothing if the mode is unchanged; otherwise only the display is refreshed, and no value
	 * change is reported.
	 */
	public void setCurrentMode(int currentMode) {
		if (this.currentMode == currentMode)
			return; // no change;

		this.currentMode = currentMode;
		updateWidget();
	}

	protected void createEditorWidget(Composite parent, Map settings) {
		container = toolkit.createComposite(parent, SWT.NONE);
		container.setLayout(toolkit.createEditorGridLayout());
		container.setLayoutData(createEditorWidgetGridData(container, parent,
				settings));

		tb = new ToolBar(container, SWT.HORIZONTAL);
		tb.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));
		jsExpressionButton = new ToolItem(tb, SWT.PUSH);
		jsExpressionButton.setImage(jsExpressionImage);
		jsExpressionButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Toggle, report the new mode, then show the matching child, in that order.
				currentMode = (currentMode == FREE_TEXT_MODE) ? POINTY_HASH_MODE
						: FREE_TEXT_MODE;
				updateValue();
				updateWidget();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// details view of an editor
		details = toolkit.getFormToolkit().createComposite(container,
				SWT.NONE);
		details.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false,
				1, 1));
		fl = new TWOneFillLayout();
		details.setLayout(fl);
		details.setSize(0, 10);

		// Built before the passwordChar entry is added below, so the pointy-hash editor is created
		// without that setting.
		pointyHashEditor = new PointyHashPropertyEditor();
		pointyHashEditor.createControl(details, toolkit, settings);
		fl.setShowControl(pointyHashEditor.getControl());
		pointyHashEditor.setEnabledAndReadOnly(true, false);
		pointyHashEditor.setPropertyName(getPointyHashProperty());

		freeTextEditory = new FreeTextPropertyEditor();
		// Writes into the caller's settings map, so the entry stays there for anything that reads
		// the same map later.
		settings.put("passwordChar", "*");
		freeTextEditory.createControl(details, toolkit, settings);
		freeTextEditory.setEnabledAndReadOnly(true, false);
		freeTextEditory.setPropertyName(getFreeTextPropery());

		container.layout();
		editorWidget = container;

	}

	public abstract String getFreeTextPropery();

	public abstract String getPointyHashProperty();

	/**
	 * Both children get the same listener, so one listener hears about mode changes and both
	 * properties. These forwarding methods reach the children, so createEditorWidget must have run
	 * first.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		super.addPropertyChangeListener(listener);
		pointyHashEditor.addPropertyChangeListener(listener);
		freeTextEditory.addPropertyChangeListener(listener);
	}
	
	public void addPropertyEditorEventListener(PropertyEditorEventListener listener) {
		super.addPropertyEditorEventListener(listener);
		pointyHashEditor.addPropertyEditorEventListener(listener);
		freeTextEditory.addPropertyEditorEventListener(listener);
	}

	public void setName(String name) {
		super.setName(name);
		pointyHashEditor.setName(name);
		freeTextEditory.setName(name);
	}

	/**
	 * The read-only flag is not passed down: the children are always set editable, and only their
	 * enablement follows.
	 */
	protected void updateControls(boolean enabled, boolean readOnly) {
		super.updateControls(enabled, readOnly);
		jsExpressionButton.setEnabled(enabled);
		pointyHashEditor.setEnabledAndReadOnly(enabled, false);
		freeTextEditory.setEnabledAndReadOnly(enabled, false);
		container.setEnabled(enabled);
	}

	/**
	 * The selected button image marks POINTY_HASH_MODE and the plain image marks FREE_TEXT_MODE;
	 * the hidden child is disabled.
	 */
	protected void updateWidget() {
		switch (currentMode) {
		case FREE_TEXT_MODE:
			jsExpressionButton.setImage(jsExpressionImage);
			fl.setShowControl(freeTextEditory.getControl());
			freeTextEditory.setEnabledAndReadOnly(isEnabled(), false);
			pointyHashEditor.setEnabled(false);
			break;
		case POINTY_HASH_MODE:
			jsExpressionButton.setImage(jsExpressionSelectedImage);
			fl.setShowControl(pointyHashEditor.getControl());
			pointyHashEditor.setEnabledAndReadOnly(isEnabled(), false);
			freeTextEditory.setEnabled(false);
			break;
		default:
			break;
		}
		details.layout(true, true);
		container.layout();
		container.getParent().layout();
	}

	/**
	 * Binds this editor and both children to the same model object.
	 */
	public void setData(TWModelObject o) {
		super.setData(o);
		pointyHashEditor.setData(o);
		freeTextEditory.setData(o);
	}

	public PointyHashPropertyEditor getPointyHashEditor() {
		return pointyHashEditor;
	}

	public FreeTextPropertyEditor getFreeTextEditor() {
		return freeTextEditory;
	}

	public int getCurrentMode() {
		return currentMode;
	}

}
