/*
 * Provides a property editor base where the user gives a value in one of two ways: by picking from
 * a read-only combo or by typing a JavaScript expression. A toolbar button switches between the
 * two. Both widgets sit in one details composite, and its TWOneFillLayout shows only the control
 * for the current mode. updateWidget swaps the shown control, the button image and which widget is
 * enabled, then lays out up to the parent. Combo items come from an optional content provider, and
 * a dynamic provider can trigger reloadCombo when its content changes. Subclasses supply the
 * default combo index and use the protected mode, comboValue and widgets.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.POEventComboDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class AbstractComboJSEditor extends LabelPropertyEditor {
	
	/**
	 * Values of currentMode; the toolbar button toggles between just these two, and updateWidget
	 * ignores any other value.
	 */
	public static final int COMBO_MODE = 0;
	public static final int JS_MODE = 1;

	private ToolBar tb;
	private ToolItem jsExpressionButton;
	private static Image jsExpressionImage = AEPlugin.getAEPlugin()
			.getImage(AEConstants.IMAGE_JS_EXPRESSION);
	private static Image jsExpressionSelectedImage = AEPlugin.getAEPlugin()
			.getImage(AEConstants.IMAGE_JS_EXPRESSION_SELECTED);

	private Composite container;
	private Composite details;
	protected Combo combo;
	protected JavaScriptExpressionField expressionField;
	private TWOneFillLayout fl;
	
	protected int currentMode = COMBO_MODE;
	/**
	 * While true, document changes in the expression field are not reported as the start of
	 * editing, so raising it around programmatic writes keeps them from firing editing-started.
	 */
	protected boolean settingValue = false;

	/**
	 * Combo entry name that reloadCombo reselects after the item list is replaced; when it is null
	 * or no longer listed, the first item is selected instead.
	 */
	protected String comboValue = null;

	private ComboEditorContentProvider comboContentProvider = null;

	/**
	 * Stores the provider that getComboValues reads. Only a POEventComboDynamicContentProvider
	 * gets a listener, so its content changes rebuild the combo through reloadCombo. Call this
	 * before createEditorWidget, or the combo is first filled from an empty list.
	 */
	protected void setupComboContentProvider(
			ComboEditorContentProvider comboContentProvider) {
		this.comboContentProvider = comboContentProvider;
		if (comboContentProvider instanceof POEventComboDynamicContentProvider) {
			((POEventComboDynamicContentProvider) comboContentProvider)
					.addContentChangeListener(new ContentChangeListener() {
						public void contentChanged() {
							reloadCombo();
						}
					});
		}
	}

	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * Setting the same mode again does nothing; otherwise the display is refreshed, but unlike the
	 * toolbar button this does not call updateValue.
	 */
	public void setCurrentMode(int currentMode) {
		if (this.currentMode == currentMode)
			return; // no change;

		this.currentMode = currentMode;
		updateWidget();
	}

	private IDocumentListener docListener = new IDocumentListener() {
		public void documentAboutToBeChanged(DocumentEvent event) {
		}

		// Only edits made while settingValue is false count as the user starting to edit.
		public void documentChanged(DocumentEvent event) {
			if (!settingValue) {
				fireEditingStarted();
			}
		}
	};

	/**
	 * Builds a container holding the mode button and a details composite, which in turn holds both
	 * the combo and the expression field. The display starts on the combo whatever currentMode
	 * holds, because fl is pointed at the combo below.
	 */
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
				// Toggle first, then report the value for the new mode, then swap the displayed
				// control; updateValue sees the new mode.
				currentMode = (currentMode == COMBO_MODE) ? JS_MODE : COMBO_MODE;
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

		combo = toolkit.createCombo(details, SWT.READ_ONLY | SWT.BORDER);
		combo.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, true, 1,
				1));
		// Items come from the content provider at creation time; with no provider set yet, the
		// list is empty.
		combo.setItems(getComboValues());
		combo.select(getDefaultComboValue());
		combo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				updateValue();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		fl.setShowControl(combo);
		// Disposing the combo also disposes a dynamic content provider, so its change
		// notifications end when the widget's life ends.
		combo.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				if (comboContentProvider != null
						&& comboContentProvider instanceof POEventComboDynamicContentProvider) {
					((POEventComboDynamicContentProvider) comboContentProvider)
							.dispose();
				}
			}
		});

		expressionField = new JavaScriptExpressionField(details, SWT.NONE);
		expressionField.adapt(toolkit.getFormToolkit());
		// The document listener only signals editing-started; the modify listener below pushes
		// every text change through updateValue.
		expressionField.getDocument().addDocumentListener(docListener);
		expressionField.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true,
				false, 1, 1));
		expressionField.getExpressionWidget().getTextWidget()
				.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent e) {
						updateValue();
					}

				});
		addLocalEditorJSCollections(expressionField
				.getDocument());
		expressionField.setEnabled(isEnabled());
		container.layout();
		editorWidget = container;

	}

	
	/**
	 * Read-only disables the mode button and the combo outright, while the expression field keeps
	 * its enabled state and is only made non-editable.
	 */
	protected void updateControls(boolean enabled, boolean readOnly) {
		super.updateControls(enabled, readOnly);
		jsExpressionButton.setEnabled(enabled && !readOnly);
		combo.setEnabled(enabled && !readOnly);
		expressionField.setEnabled(enabled);
		expressionField.setEditable(!readOnly);
		container.setEnabled(enabled);
	}

	/**
	 * Example: in JS_MODE the button shows the selected image, the expression field is shown and
	 * enabled per isEnabled(), and the combo is disabled. Layout runs on details, container and
	 * container's parent so that the size change of the swapped control propagates.
	 */
	protected void updateWidget() {
		switch (currentMode) {
		case COMBO_MODE:
			jsExpressionButton.setImage(jsExpressionImage);
			fl.setShowControl(combo);
			combo.setEnabled(isEnabled() && !isReadOnly());
			expressionField.setEnabled(false);
			break;
		case JS_MODE:
			jsExpressionButton.setImage(jsExpressionSelectedImage);
			fl.setShowControl(expressionField);
			expressionField.setEnabled(isEnabled());
			combo.setEnabled(false);
			break;
		default:
			break;
		}
		details.layout(true, true);
		container.layout();
		container.getParent().layout();
	}

	public void setPropertyName(String propertyName) {
		throw new RuntimeException(
				"PriorityEditor does not support \"propertyName\" attribute.");
	}

	/**
	 * Returns early once the combo is disposed, since a provider notification may arrive after the
	 * widget is gone; otherwise it replaces the items and reselects comboValue.
	 */
	public void reloadCombo() {
		if (combo.isDisposed())
			return;

		combo.setItems(getComboValues());

		int comboIndex = getComboIndex(comboValue);
		combo.select(comboIndex);

		details.layout(true, true);
		container.layout();
		container.getParent().layout();
	}

	public String getPropertyName() {
		return null;
	}

	/**
	 * Copies the provider's list into an array in list order, casting each element to String. With
	 * no provider, the result is an empty array.
	 */
	protected String[] getComboValues() {
		if (comboContentProvider == null)
			return new String[] {};
		List list = comboContentProvider.getComboValues();
		String[] value = new String[list.size()];
		int i = 0;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			value[i] = (String) iter.next();
			i++;
		}
		return value;
	}

	/**
	 * Index into getComboValues() that is selected when the widget is created.
	 */
	public abstract int getDefaultComboValue();

	/**
	 * Searches the current items for an exact match, e.g. items Low, Normal, High with "High"
	 * gives 2, and "Urgent" gives 0. Any exception, such as one from a null comboName, is
	 * swallowed, so no match and failure both give index 0.
	 */
	protected int getComboIndex(String comboName) {
		try {
			String[] values = combo.getItems();
			for (int i = 0; i < values.length; i++) {
				if (comboName.equals(values[i]))
					return i;
			}
		} catch (Exception e) {
		}
		return 0;
	}
}
