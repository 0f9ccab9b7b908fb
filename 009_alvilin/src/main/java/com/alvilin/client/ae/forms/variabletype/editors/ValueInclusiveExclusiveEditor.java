/*
 * Edits a number together with an inclusive or exclusive flag, and produces a
 * ValidatorConfigData.ValuePlusInclusive from them. createEditorWidget builds a text field and two
 * radio buttons inside one composite. The text's verify listener accepts an edit only if
 * validateInput passes and the resulting text parses as an int. A radio selection sends the
 * current number and flag through updateValue to valueChanged. setValue works the other way,
 * writing an incoming ValuePlusInclusive into the controls through internalUpdateValue. The
 * validator names parsed from settings decide which validation events this editor claims.
 */
package com.alvilin.client.ae.forms.variabletype.editors;

import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.ValidationErrorEvent;
import com.alvilin.client.persistence.common.ValidationEvent;
import com.alvilin.data.twclass.ValidatorConfigData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ValueInclusiveExclusiveEditor extends TextLabelPropertyEditor {

	private static final Category logger = Category
			.getInstance(ValueInclusiveExclusiveEditor.class);

	Button inclusive;

	Button exclusive;

	Text valueText;

	protected Composite widget;

	ArrayList validators = new ArrayList();

	protected void createEditorWidget(Composite parent, Map settings) {
		this.widget = toolkit.createComposite(parent, SWT.NONE);
		widget.setLayout(toolkit.createEditorGridLayout());
		widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));

		valueText = toolkit.createText(widget, "", SWT.BORDER);
		valueText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

		valueText.addVerifyListener(new VerifyListener() {

			// Rebuilds the text as it would read after the edit by splicing e.text over the range
			// start to end; for example, with "12", start=1, end=1 and text "3", the result is
			// "132".
			public String getText(VerifyEvent e) {
				return valueText.getText().substring(0, e.start) + e.text
						+ valueText.getText().substring(e.end);
			}

			public void verifyText(VerifyEvent e) {
				String newText = getText(e);
				e.doit = validateInput(newText);
				try {
					// Empty text and a lone "-" skip the parse so the user can clear the field or
					// start a negative number; "1.5" or "3000000000" fail parseInt and the edit is
					// refused.
					if (!newText.equals("") && !newText.equals("-"))
						Integer.parseInt(newText);
					// Only signals editing while the field has focus, so setText calls from
					// internalUpdateValue made without focus are not reported as user edits.
					if (valueText.isFocusControl()) fireEditingStarted();
				} catch (NumberFormatException nfe) {
					e.doit = false;
				}
			}
		});

		valueText.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				ValueInclusiveExclusiveEditor.this.registerActiveTextField(valueText);
			}

			public void focusLost(FocusEvent e) {
				ValueInclusiveExclusiveEditor.this.unregisterActiveTextField();
				fireEditingEnded();
			}
		});

		valueText.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			// 		NO Action
			}

			public void widgetSelected(SelectionEvent e) {
				updateTextActions();
			}
		});

		inclusive = toolkit.createButton(widget, "Inclusive", SWT.RADIO);
		inclusive.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
		// An SWT radio fires widgetSelected both when it becomes selected and when it is
		// deselected, so one click can run updateValue twice with the same result.
		inclusive.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateValue();
			}
		});
		exclusive = toolkit.createButton(widget, "Exclusive", SWT.RADIO);
		exclusive.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
		exclusive.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateValue();
			}
		});
		// Hands the composite to the inherited editorWidget field.
		editorWidget = widget;

		// "validatorProperties" is a comma-separated list of property names; "a,b" gives the
		// entries "a" and "b".
		StringTokenizer tok = new StringTokenizer((String) settings.get("validatorProperties"),
				",");
		while (tok.hasMoreElements())
			validators.add(tok.nextElement());

	}

	protected void updateControls(boolean enabled, boolean readOnly) {
		super.updateControls(enabled, readOnly);
		if (!valueText.isDisposed()) {
			valueText.setEnabled(enabled);
			valueText.setEditable(!readOnly);
			// A radio button has no editable state, so read-only disables it, while the text stays
			// enabled and only loses editability.
			inclusive.setEnabled(enabled && !readOnly);
			exclusive.setEnabled(enabled && !readOnly);
		}

	}

	public void internalUpdateValue(Number value, boolean inc) {

		if (!valueText.isDisposed()) {
			if (value != null) {
				// The text is rewritten only when it differs from value.toString(), which avoids a
				// needless setText and its verify event.
				if (valueText.getText() == null || !valueText.getText().equals(value.toString()))
					valueText.setText(value.toString());
			} else {
				valueText.setText("");
			}
			// Exactly one radio ends up selected: true selects Inclusive and false selects
			// Exclusive.
			inclusive.setSelection(inc);
			exclusive.setSelection(!inc);
		}
	}

	public void setValue(Object newValue) {
		super.setValue(newValue);
		if (newValue instanceof ValidatorConfigData.ValuePlusInclusive) {
			ValidatorConfigData.ValuePlusInclusive v = (ValidatorConfigData.ValuePlusInclusive) newValue;
			internalUpdateValue(v.getValue(), v.isInclusive());
		}

	}

	public void updateValue() {

		// Empty text or a lone "-" yields a null value, but the current inclusive selection is
		// still sent.
		valueChanged(new ValidatorConfigData.ValuePlusInclusive(getNumberValue(), inclusive.getSelection()));
	}

	// TODO Make this more generic and handle all number types and not just int
	private Number getNumberValue() {
		// Because the verify listener admits only int text, "42" becomes BigDecimal 42 here.
		if (valueText.getText() == null || valueText.getText().equals("")
				|| valueText.getText().equals("-")) return null;
		return new BigDecimal(valueText.getText());
	}

	protected boolean validationForThisEditor(ValidationErrorEvent event) {
		// The match is exact, by equals on the property name, against the names parsed from
		// settings.
		if (validators.indexOf(event.getError().getPropertyName()) < 0) return false;
		return true;
	}

	protected boolean validationForThisEditor(ValidationEvent event) {
		if (validators.indexOf(event.getPropertyName()) < 0) return false;
		return true;
	}

	protected void showValidationError(ValidationError error) {
		if (logger.isDebugEnabled()) logger.debug("showValidationError: " + error);
		super.showValidationError(error);
	}

	protected void clearValidationErrors() {
		if (logger.isDebugEnabled()) logger.debug("clearValidationErrors: ");
		super.clearValidationErrors();
	}

}
