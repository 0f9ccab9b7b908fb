package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.HolidayScheduleComboContentProvider;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

/**
 * Combo-or-expression editor for the holiday schedule of a task activity or of a whole BPD.
 */
public class HolidayScheduleComboJSEditor extends AbstractComboJSEditor {
	/**
	 * Constructor that sets up the content provider
	 */
	public HolidayScheduleComboJSEditor() {
		try {
			super.setupComboContentProvider(new HolidayScheduleComboContentProvider());
		} catch (AlraNoException e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
	/**
	 * This method gets the default combo item to be select initially
	 *
	 * @see com.alvilin.client.ae.widgets.propertyeditors.bpd.AbstractComboJSEditor#getDefaultComboValue()
	 */
	@Override
	public int getDefaultComboValue() {
		// The first combo entry is the initial selection.
		return 0;
	}

	/**
	 * Method to update the client model with new values
	 *
	 * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#updateValue()
	 */
	@Override
	public void updateValue() {
		HolidayScheduleData data = new HolidayScheduleData();
		data.holidayScheduleType = currentMode;
		data.holidayScheduleName = combo.getText();
		data.customExpression = expressionField.getText();
		valueChanged(data);
	}

	/**
	 * This function updates the widgets using the given value
	 *
	 * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value) {
		super.setValue(value);

		if (value != null) {
			try {
				// Suppresses edit notifications while the mode, combo and expression are filled
				// in; finally always restores the flag.
				settingValue = true;
				HolidayScheduleData data = (HolidayScheduleData) value;

				// This unboxes the type, so a HolidayScheduleData with a null type throws here.
				setCurrentMode(data.getHolidayScheduleType());
				int comboIndex = getComboIndex(data.getHolidayScheduleName());
				combo.select(comboIndex);
				// Keeps the raw name as well as the selected index so that a name missing from the
				// combo list is not lost.
				comboValue = data.getHolidayScheduleName();
				String expression = data.getCustomExpression();
				expressionField.setText(expression == null ? "" : expression);
			} finally {
				settingValue = false;
			}
		}
	}

	/**
	 * This method fetches the values from the edited data (either a task activity or a plain BPD)
	 *
	 * @see com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor#getPropertyValue()
	 */
	@Override
	protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException,	InvocationTargetException {
		// get Various Values
		HolidayScheduleData data = new HolidayScheduleData();
		// When the data is neither a task activity nor a BPD, every field is left null.
		if (getData() instanceof BPDTaskActivity) {
			data.customExpression = ((BPDTaskActivity)getData()).getHolidayScheduleExpression();
			data.holidayScheduleType = ((BPDTaskActivity)getData()).getHolidayScheduleType();
			data.holidayScheduleName = ((BPDTaskActivity)getData()).getHolidaySchedule();
		} else if (getData() instanceof BPDBusinessProcessDiagramImpl) {
			BPDBusinessProcessDiagramImpl bpd = ((BPDBusinessProcessDiagramImpl)getData());
			data.customExpression = bpd.getHolidayScheduleExpression();
			// A BPD without a stored type defaults to 0, which keeps the unboxing in setValue from
			// failing.
			data.holidayScheduleType = ( bpd.getHolidayScheduleType() == null ) ? Integer.valueOf(0) : bpd.getHolidayScheduleType() ;
			data.holidayScheduleName = bpd.getHolidayScheduleName();
		}

		return data;
	}

	/**
	 * This method tells whether a property change affects the edited values
	 *
	 * @see com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor#isChangeToEditedProperty(java.beans.PropertyChangeEvent)
	 */
	@Override
	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		return "holidaySchedule".equals(propertyName) || "holidayScheduleExpression".equals(propertyName)
				|| "holidayScheduleType".equals(propertyName);
	}

	/**
	 * Inner class containing the values for the UI widgets
	 */
	public class HolidayScheduleData {

		/**
		 * Selection mode
		 */
		private Integer holidayScheduleType;
		/**
		 * Name of the holiday schedule
		 */
		private String holidayScheduleName;
		/**
		 * Custom Expression
		 */
		private String customExpression;

		public Integer getHolidayScheduleType() {
			return holidayScheduleType;
		}

		public String getHolidayScheduleName() {
			return holidayScheduleName;
		}

		public String getCustomExpression() {
			return customExpression;
		}
	}
}
