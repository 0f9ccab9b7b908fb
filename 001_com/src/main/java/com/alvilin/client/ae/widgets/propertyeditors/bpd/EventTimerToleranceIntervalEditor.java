/*
 * Reuses the inherited expression-plus-unit widget for a timer event's tolerance interval. Only
 * the model read and the set of property names that trigger a reload differ.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

/**
 *
 * The Tolerance Interval editor.  Works exactly the same as
 *	EventTimerTimePeriodEditor, but attached to different properties.
 */
public class EventTimerToleranceIntervalEditor extends EventTimerTimePeriodEditor {
	protected Object getPropertyValue()		throws NoSuchMethodException, IllegalAccessException,		InvocationTargetException
	{
		// The pair is read from the tolerance interval getters rather than the relative-time
		// getters.
		EventTimerTimePeriodEditor.RelativeTime rt = new RelativeTime(
													((BPDTimerEventActionImpl)getData()).getToleranceIntervalResolution(),
													((BPDTimerEventActionImpl)getData()).getToleranceInterval());
		
		return rt;
	}
	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
	{
		// Only changes to these two properties refresh the editor.
		return ("toleranceInterval".equals(evt.getPropertyName()))
			|| ("toleranceIntervalResolution".equals(evt.getPropertyName()));
	}
}
