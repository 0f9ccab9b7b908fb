/*
 * Applies one kind of calendar setting (time schedule, time zone or holiday schedule) to either a
 * task activity or a whole process diagram, with undo applying the old data. The constructor
 * chosen decides the target: the other target field stays null, so only one of them is written.
 * The data object's runtime type decides which group of three properties is set.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.HolidayScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;

import org.eclipse.gef.commands.Command;

public class ChangeCalendarDataCommand extends Command {
  /**
   * Set only by the first constructor; it is null when the command targets a diagram.
   */
  private BPDTaskActivity flowObject;
  /**
   * Set only by the second constructor; it is null when the command targets a task activity.
   */
  private BPDBusinessProcessDiagramImpl bpdObject;
  private Object oldData;
  private Object newData;

  public ChangeCalendarDataCommand(BPDTaskActivity flowObject, Object oldData, Object newData) {
    this.flowObject = flowObject;
    this.oldData = oldData;
    this.newData = newData;
  }

  public ChangeCalendarDataCommand(BPDBusinessProcessDiagramImpl bpdObject, Object oldData, Object newData) {
    this.bpdObject = bpdObject;
    this.oldData = oldData;
    this.newData = newData;
  }

  public void execute() {
    try {
      setCalendarData(newData);
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }

  }

  public void undo() {
    try {
      setCalendarData(oldData);
    }
    catch (Exception e) {
      AEPlugin.getAEPlugin().handleException(e);
    }

  }

  /**
   * Dispatches on the runtime class of data and copies its three fields to the target. If data is
   * null or of any other type, it matches no branch and nothing changes, without error.
   */
  private void setCalendarData(Object data) {
    if (flowObject != null) {
      // A time schedule sets three properties: the schedule type, the schedule name and the custom
      // expression.
      if (data instanceof TimeScheduleComboJSEditor.TimeScheduleData) {
        flowObject.setTimeScheduleType(((TimeScheduleComboJSEditor.TimeScheduleData)data).getTimeScheduleType());
        flowObject.setTimeSchedule(((TimeScheduleComboJSEditor.TimeScheduleData)data).getTimeScheduleName());
        flowObject.setTimeScheduleExpression(((TimeScheduleComboJSEditor.TimeScheduleData)data).getCustomExpression());
      }
      else if (data instanceof TimeZoneComboJSEditor.TimeZoneData) {
        flowObject.setTimeZone(((TimeZoneComboJSEditor.TimeZoneData)data).getTimezone());
        flowObject.setTimeZoneType(((TimeZoneComboJSEditor.TimeZoneData)data).getTimezoneType());
        flowObject.setTimeZoneExpression(((TimeZoneComboJSEditor.TimeZoneData)data).getCustomExpression());
      }
      else if (data instanceof HolidayScheduleComboJSEditor.HolidayScheduleData) {
        flowObject.setHolidaySchedule(((HolidayScheduleComboJSEditor.HolidayScheduleData)data).getHolidayScheduleName());
        flowObject.setHolidayScheduleType(((HolidayScheduleComboJSEditor.HolidayScheduleData)data).getHolidayScheduleType());
        flowObject.setHolidayScheduleExpression(((HolidayScheduleComboJSEditor.HolidayScheduleData)data).getCustomExpression());
      }
    }

    // This is a separate if rather than an else, but because only one constructor ran, at most one
    // of the two blocks does anything.
    if (bpdObject != null) {
      if (data instanceof TimeScheduleComboJSEditor.TimeScheduleData) {
        // The diagram side uses differently named setters for the same data, for example
        // setTimeScheduleName and setTimezone where the task uses setTimeSchedule and setTimeZone.
        bpdObject.setTimeScheduleType(((TimeScheduleComboJSEditor.TimeScheduleData)data).getTimeScheduleType());
        bpdObject.setTimeScheduleName(((TimeScheduleComboJSEditor.TimeScheduleData)data).getTimeScheduleName());
        bpdObject.setTimeScheduleExpression(((TimeScheduleComboJSEditor.TimeScheduleData)data).getCustomExpression());
      }
      else if (data instanceof TimeZoneComboJSEditor.TimeZoneData) {
        bpdObject.setTimezone(((TimeZoneComboJSEditor.TimeZoneData)data).getTimezone());
        bpdObject.setTimezoneType(((TimeZoneComboJSEditor.TimeZoneData)data).getTimezoneType());
        bpdObject.setTimezoneExpression(((TimeZoneComboJSEditor.TimeZoneData)data).getCustomExpression());
      }
      else if (data instanceof HolidayScheduleComboJSEditor.HolidayScheduleData) {
        bpdObject.setHolidayScheduleName(((HolidayScheduleComboJSEditor.HolidayScheduleData)data).getHolidayScheduleName());
        bpdObject.setHolidayScheduleType(((HolidayScheduleComboJSEditor.HolidayScheduleData)data).getHolidayScheduleType());
        bpdObject.setHolidayScheduleExpression(((HolidayScheduleComboJSEditor.HolidayScheduleData)data).getCustomExpression());
      }
    }
  }
}
