/*
 * Edits a relative time on a timer event as a JavaScript expression paired with a
 * Minutes/Hours/Days unit. The pair travels as a RelativeTime holding the unit's combo index and
 * the expression text. getPropertyValue reads both parts from a BPDTimerEventActionImpl, and
 * setValue writes them back into the widgets. A combo selection publishes a new RelativeTime
 * through valueChanged.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Implements an Editor frontend for editing a relative time.  This Editor will be used for 
 * relative times on timer events.
 * 
 */
public class EventTimerTimePeriodEditor extends LabelPropertyEditor {
	
	Combo select;
	/**
	 * The expression spans two grid columns, and the unit combo follows it.
	 */
	JavaScriptExpressionField expr;
		
	protected void createEditorWidget(Composite parent, Map settings) {
		Composite widget = null;
		editorWidget = toolkit.createComposite(parent, SWT.NONE);
		widget = (Composite) editorWidget;
		widget.setLayout(toolkit.createEditorGridLayout());
		
		widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
		
		expr = new JavaScriptExpressionField(widget, SWT.NONE);
		expr.adapt(toolkit.getFormToolkit());
		expr.setLayoutData(new GridData(SWT.FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false, 2, 1));
		addLocalEditorJSCollections(expr.getDocument());
		expr.getDocument().addDocumentListener(
				new IDocumentListener() {
					public void documentAboutToBeChanged(DocumentEvent event) {
						// An edit is reported only while the styled text has focus, so text
						// written while it lacks focus does not start an edit.
						if (expr.getExpressionWidget().getStyledTextWidget().isFocusControl())
							fireEditingStarted();
					}
					public void documentChanged(DocumentEvent event) {
					}
				});
		expr.addFocusListener(
				new FocusListener() {
					public void focusGained(FocusEvent e) {
					}
					public void focusLost(FocusEvent e) {
						fireEditingEnded();
						fireFocusLost(new PropertyEditorEvent(EventTimerTimePeriodEditor.this));
					}
				});
		
		select = toolkit.createCombo(widget, SWT.BORDER | SWT.READ_ONLY);
		select.setLayoutData(new GridData(SWT.BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, false, false, 1, 1));
		
		
		select.setItems(new String[]{"Minutes", "Hours", "Days"});
		
		// Index 1, "Hours", is selected by default; setValue uses the same index when the
		// resolution is null.
		select.select(1);
		
		select.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				updateValue();
			}
		
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		
	}
	
	public void updateValue() {
		// The unit is stored as the combo index (0 to 2), and -1 if nothing is selected.
		RelativeTime rt = new RelativeTime(select.getSelectionIndex(), expr.getText());
		
		valueChanged(rt);
	}
	
	private RelativeTime getRelativeTime() {
		return (RelativeTime) getValue();
	}
	
	public void setValue(Object value) {
		super.setValue(value);
	
		// This reads the value back through getValue after super.setValue, and does nothing when
		// that value is null.
		if (getRelativeTime() != null) {
			Integer sel = getRelativeTime().getTimeResolution();
			// Disposed widgets are skipped, so a late call after the editor is torn down is
			// ignored.
			if (!select.isDisposed()) {
				if (sel != null) {
					select.select(sel.intValue());
				} else {
					select.select(1);
				}
			}
		
			String cust = getRelativeTime().getRelativeTime();
			if (!expr.isDisposed()) {
				if (cust != null) {
					expr.setText(cust);
				} else {
					expr.setText("");
				}		
			}
		}
	}
	
	protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {

		// getData() must be a BPDTimerEventActionImpl, or the cast throws ClassCastException.
		RelativeTime rt = new RelativeTime (
									((BPDTimerEventActionImpl)getData()).getRelativeTimeResolution(),
									((BPDTimerEventActionImpl)getData()).getRelativeTime());
		
		return rt;
	}		
	
	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
		return ("relativeTime".equals(evt.getPropertyName()))
			|| ("timeResolution".equals(evt.getPropertyName()));
	}	

	public void setPropertyName(String propertyName) {
		throw new RuntimeException("EventTimerTimePeriodEditor does not support \"propertyName\" attribute.");
	}
	
	/**
	 * Inner class which stores the tuple value of the Time-Period Editor.
	 */
	public class RelativeTime {
		Integer timeResolution;
		String relativeTime;
		
		public RelativeTime(Integer timeResolution, String relativeTime) {
			this.timeResolution = timeResolution;
			this.relativeTime = relativeTime;
		}
		
		public String getRelativeTime() {
			return relativeTime;
		}
		public void setRelativeTime(String relativeTime) {
			this.relativeTime = relativeTime;
		}
		public Integer getTimeResolution() {
			return timeResolution;
		}
		public void setTimeResolution(Integer timeResolution) {
			this.timeResolution = timeResolution;
		}	 
	}

	protected void updateControls(boolean activated, boolean readOnly)
	{
		super.updateControls(activated, readOnly);
		// The unit combo is usable only when the editor is active and not read-only. The
		// expression stays enabled and only loses editability.
		select.setEnabled(activated && !readOnly);
		expr.setEditable(!readOnly);
	}
}
