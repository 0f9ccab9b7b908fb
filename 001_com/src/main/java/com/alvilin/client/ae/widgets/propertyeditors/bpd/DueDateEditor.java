/*
 * Edits a task activity's due date in one of two forms, toggled by a toolbar button: a time-based
 * form (an expression, a Minutes/Hours/Days unit and a time of day) or a custom JavaScript
 * expression. The model is read through DueDateInterface into a DueDateData snapshot, and setValue
 * pushes that snapshot into the widgets. Each user change builds a fresh DueDateData from every
 * control and hands it to valueChanged. The settingValue flag stays raised while setValue fills
 * the controls, so the listeners do not report those writes as user edits. updateWidget and
 * updateEnablement then show and enable the panel that matches currentMode.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class DueDateEditor extends LabelPropertyEditor {
	/**
	 * BPD_OVERVIEW_MODE and TIME_BASED_DUE_DATE share the value 1, so a currentMode of 1 shows the
	 * time-based panel. A value of 0 matches no case in updateWidget or updateEnablement.
	 */
	private static final int BPD_ACTIVITY_MODE = 0;
	private static final int BPD_OVERVIEW_MODE = 1;
	private static final int TIME_BASED_DUE_DATE = 1;
	private static final int CUSTOM_DUE_DATE = 2;

	/**
	 * This is the due date type that is shown and stored as dueDateType. It is restored by
	 * setValue, flipped by the toolbar button and forced to 1 at the end of widget creation.
	 */
	private int currentMode = BPD_OVERVIEW_MODE;
	private ToolBar tb;
	private ToolItem jsExpressionButton;

	/**
	 * Both images are loaded once, when the class initializes, and shared by every instance. The
	 * selected image marks custom mode.
	 */
	private static Image jsExpressionImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_JS_EXPRESSION);
	private static Image jsExpressionSelectedImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_JS_EXPRESSION_SELECTED);

	public int getCurrentMode()
	{
		return currentMode;
	}

	/**
	 * The widget is refreshed at once, so createEditorWidget must have run before this is called.
	 */
	public void setCurrentMode(int currentMode)
	{
		this.currentMode = currentMode;
		updateWidget();
	}

	Composite widget;
	Combo select;
	Composite details;

	/**
	 * d1 is the time-based panel and d2 the custom expression. Both are children of details, whose
	 * layout fl is told which of them to show.
	 */
	Composite d1;
	JavaScriptExpressionField d1expr;
	Combo d1Resolution;
	Text d1Time;

	JavaScriptExpressionField d2;

	TWOneFillLayout fl;

	/**
	 * Set to BPD_OVERVIEW_MODE when the "mode" setting equals "BPD", ignoring case; otherwise it
	 * stays 0.
	 */
	int mode = 0;

	// suppresses editing notifications while values are set programmatically
	private boolean settingValue = false;

	@Override
	protected void createEditorWidget(Composite parent, Map settings) {
		if (settings.containsKey("mode"))
		{
			// The setting must be a String, or the cast throws ClassCastException.
			String modeSetting = (String) settings.get("mode");
			if (modeSetting.equalsIgnoreCase("BPD") )
			{
				mode = BPD_OVERVIEW_MODE;
			}
		}
		widget = toolkit.createComposite(parent, SWT.NONE);
		widget.setLayout(toolkit.createEditorGridLayout());
		widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
		tb = new ToolBar(widget, SWT.HORIZONTAL);
		tb.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, false, false, 1, 1));
		jsExpressionButton = new ToolItem(tb, SWT.PUSH);
		jsExpressionButton.setImage(jsExpressionImage);

		jsExpressionButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent selectionEvent)
			{
				// With the values shown, 1 becomes 2 and 2 becomes 1. Any other value, such as 0,
				// also becomes 1.
				currentMode = (currentMode == BPD_OVERVIEW_MODE) ?
					CUSTOM_DUE_DATE : BPD_OVERVIEW_MODE;
				// The model gets the new type first, and only then does updateWidget redraw the
				// panel.
				updateValue();
				updateWidget();
			}

			public void widgetDefaultSelected(SelectionEvent selectionEvent)
			{
			}
		});
		details = toolkit.getFormToolkit().createComposite(widget, SWT.NONE);
		details.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false, 2, 1));
		fl = new TWOneFillLayout();
		details.setLayout(fl);
		details.setSize(0,  10);
		d1 = toolkit.createComposite(details, SWT.NONE);
		d1.setLayout(toolkit.createEditorGridLayout());
		d1expr = new JavaScriptExpressionField(d1, SWT.NONE);
		d1expr.adapt(toolkit.getFormToolkit());
		d1expr.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false, 1, 1));
		d1expr.getDocument().addDocumentListener(docListener);
		d1expr.addFocusListener(focusListener);
		addLocalEditorJSCollections(d1expr.getDocument());
		d1Resolution = toolkit.createCombo(d1, SWT.BORDER | SWT.READ_ONLY);
		d1Resolution.setLayoutData(new GridData(SWT.BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, false, false, 1, 1));
		// The selected index is stored as dueDateResolution: 0 is Minutes, 1 is Hours and 2 is
		// Days. Index 2 enables the time-of-day field.
		d1Resolution.setItems(new String[]{"Minutes", "Hours", "Days"});
		d1Resolution.select(0);
		d1Resolution.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				updateValue();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
		// "00:00" is the same default that setValue uses when no time of day is stored.
		d1Time = toolkit.createText(d1, "00:00", SWT.BORDER);
		GridData gd1 = new GridData(GridData.BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, false, false, 1, 1);
		gd1.widthHint = 40;
		d1Time.setLayoutData(gd1);
		d1Time.setEnabled(false);
		d1Time.addFocusListener(focusListener);
		d1Time.addVerifyListener(new VerifyListener()
		{
			// The listener fires on every keystroke, but only user typing counts as an edit; it is
			// ignored while settingValue is raised.
			public void verifyText(VerifyEvent e)
			{
				if (!settingValue)
					fireEditingStarted();
			}
		});

		d2 = new JavaScriptExpressionField(details, SWT.NONE);
		d2.adapt(toolkit.getFormToolkit());
		d2.getDocument().addDocumentListener(docListener);
		d2.addFocusListener(focusListener);
		addLocalEditorJSCollections(d2.getDocument());

		// This is replaced by the updateWidget call at the end of the method, which picks the
		// panel from currentMode.
		fl.setShowControl(d2);

		// Everything starts disabled, and updateEnablement enables only the controls of the
		// current mode.
		d1expr.setEnabled(false);
		d1Resolution.setEnabled(false);
		d1Time.setEnabled(false);
		widget.layout();
		editorWidget = widget;
		currentMode = BPD_OVERVIEW_MODE;
		updateWidget();
	}

	private IDocumentListener docListener = new IDocumentListener() {
		public void documentAboutToBeChanged(DocumentEvent event) {
		}
		// Text written by setValue arrives here while settingValue is true, so it does not start
		// an edit.
		public void documentChanged(DocumentEvent event) {
			if (!settingValue)
				fireEditingStarted();
		}
	};

	private FocusListener focusListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
		}
		// Leaving any of the text fields ends the edit and also raises a focus-lost event for this
		// editor.
		public void focusLost(FocusEvent e) {
			fireEditingEnded();
			fireFocusLost(new PropertyEditorEvent(DueDateEditor.this));
		}
	};

	@Override
	public void setValue(Object value) {
		// A null value skips the block below, so the controls keep their old contents and only
		// updateWidget runs.
		super.setValue(value);

		if(value != null) {
			try {
				// The finally block lowers the flag even if the cast to DueDateData throws.
				settingValue = true;
				DueDateData data = (DueDateData)value;
				Integer type = data.dueDateType;

				if (type != null) {
					currentMode = type.intValue();
				}
				else {
					currentMode = BPD_OVERVIEW_MODE;
				}

				Integer res = data.dueDateResolution;
				// A null resolution leaves the combo on its current selection.
				if(res != null)
					d1Resolution.select(res.intValue());

				String time = data.dueDateMinutes;
				// Missing fields fall back to "1", "00:00" and an empty custom expression.
				d1expr.setText(time == null ? "1" : time);

				String tod = data.dueDateTime;
				d1Time.setText(tod == null ? "00:00" : tod);

				String cust = data.customDueDate;
				d2.setText(cust == null ? "" : cust);
				updateWidget();

			} finally {
				settingValue = false;
			}
		}
		// This call also refreshes the display when value is null.
		updateWidget();
	}

	private void updateEnablement() {
		boolean enabled = isEnabled();
		boolean readOnly = isReadOnly();

		// Only the controls of the current mode are touched; the hidden panel's controls keep
		// their previous state.
		switch(currentMode) {
		case TIME_BASED_DUE_DATE:
			d1expr.setEnabled(enabled);
			d1expr.setEditable(!readOnly);
			d1Resolution.setEnabled(enabled && !readOnly);

			// For example, with resolution index 2 and the editor enabled and not read-only, the
			// time field is enabled and editable. With index 0 or 1 it is disabled.
			if (d1Resolution.getSelectionIndex() == 2) { // "Days": time of day applies
				d1Time.setEnabled(enabled);
				d1Time.setEditable(!readOnly);
			}
			else {
				d1Time.setEnabled(false);
			}
			break;

		case CUSTOM_DUE_DATE:
			d2.setEnabled(enabled);
			d2.setEditable(!readOnly);
			break;
		}

		jsExpressionButton.setEnabled(enabled && !readOnly);
	}

	private void updateWidget() {
		updateEnablement();
		// For any mode other than 1 or 2, the image and the shown panel stay as they were.
		switch (currentMode) {
		case TIME_BASED_DUE_DATE:
			jsExpressionButton.setImage(jsExpressionImage);
			fl.setShowControl(d1);
			break;
		case CUSTOM_DUE_DATE:
			jsExpressionButton.setImage(jsExpressionSelectedImage);
			fl.setShowControl(d2);
			break;
		}

		// The layout is redone upward to the parent, because switching panels can change the
		// editor's height.
		details.layout(true, true);
		widget.layout();
		widget.getParent().layout();
	}

	public void updateValue() {
		// Every control is captured whatever the mode, so hidden values survive a round trip. The
		// outer class writes the inner class's private fields directly.
		DueDateData dueDateData = new DueDateData();

		dueDateData.dueDateType = currentMode;

		dueDateData.dueDateResolution = d1Resolution.getSelectionIndex();
		dueDateData.dueDateMinutes = d1expr.getText();

		dueDateData.customDueDate = d2.getText();
		dueDateData.dueDateTime = d1Time.getText();

		valueChanged(dueDateData);
	}

	@Override
	protected Object getPropertyValue()
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {

		// get Various Values
		DueDateData dueDateData = new DueDateData();
		// getData() must implement DueDateInterface. Note the mapping: getDueDateTime fills
		// dueDateMinutes, and getDueDateTimeTOD fills dueDateTime.
		dueDateData.dueDateType = ((DueDateInterface)getData()).getDueDateType();
		dueDateData.dueDateMinutes = ((DueDateInterface)getData()).getDueDateTime();
		dueDateData.dueDateResolution = ((DueDateInterface)getData()).getDueDateTimeResolution();
		dueDateData.dueDateTime = ((DueDateInterface)getData()).getDueDateTimeTOD();
		dueDateData.customDueDate = ((DueDateInterface)getData()).getDueDateCustom();

		return dueDateData;
	}

	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		// Only these five property names trigger a reload of the editor.
		return "dueDateType".equals(propertyName)
				|| "dueDateResolution".equals(propertyName)
				|| "dueDateMinutes".equals(propertyName)
				|| "dueDateTime".equals(propertyName)
				|| "customDueDate".equals(propertyName);
	}

	public void setPropertyName(String propertyName) {
		// The edited properties are fixed, so configuring a property name always fails.
		throw new RuntimeException("DueDateEditor does not" +
				" support \"propertyName\" attribute.");
	}

	/**
	 * This is the value object passed between the model and this editor. The type and resolution
	 * are Integers, so they can be null when read from the model.
	 */
	public class DueDateData {

		private Integer dueDateType;
		private String dueDateMinutes;
		private Integer dueDateResolution;
		private String dueDateTime;
		private String customDueDate;

		public String getCustomDueDate() {
			return customDueDate;
		}

		public String getDueDateMinutes() {
			return dueDateMinutes;
		}

		public Integer getDueDateResolution() {
			return dueDateResolution;
		}

		public String getDueDateTime() {
			return dueDateTime;
		}

		public Integer getDueDateType() {
			return dueDateType;
		}

		/**
		 * Fields are compared null-safely one by one, and the classes must match exactly, so
		 * subclasses never compare equal.
		 */
		public boolean equals(Object o) {

			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			DueDateData that = (DueDateData) o;

			if (customDueDate != null ? !customDueDate.equals(that.customDueDate) : that.customDueDate != null)
			{
				return false;
			}
			if (dueDateMinutes != null ? !dueDateMinutes.equals(that.dueDateMinutes) : that.dueDateMinutes != null)
			{
				return false;
			}
			if (dueDateResolution != null ? !dueDateResolution.equals(that.dueDateResolution) : that.dueDateResolution != null)
			{
				return false;
			}
			if (dueDateTime != null ? !dueDateTime.equals(that.dueDateTime) : that.dueDateTime != null)
			{
				return false;
			}
			if (dueDateType != null ? !dueDateType.equals(that.dueDateType) : that.dueDateType != null)
			{
				return false;
			}

			return true;
		}

		public int hashCode() {

			int result;
			// Each step multiplies by 29 and adds the next field's hash, with null fields counting
			// as 0. If every field is null, the result is 0.
			result = (dueDateType != null ? dueDateType.hashCode() : 0);
			result = 29 * result + (dueDateMinutes != null ? dueDateMinutes.hashCode() : 0);
			result = 29 * result + (dueDateResolution != null ? dueDateResolution.hashCode() : 0);
			result = 29 * result + (dueDateTime != null ? dueDateTime.hashCode() : 0);
			result = 29 * result + (customDueDate != null ? customDueDate.hashCode() : 0);
			return result;
		}
	}

	protected void updateControls(boolean activated, boolean readOnly)
	{
		// This keeps the mode-specific enablement in step whenever activation or the read-only
		// state changes.
		super.updateControls(activated, readOnly);
		updateEnablement();
	}
}
