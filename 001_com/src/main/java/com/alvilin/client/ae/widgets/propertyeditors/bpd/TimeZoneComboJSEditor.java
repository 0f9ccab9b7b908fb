/*
 * Edits the time zone setting of a task or diagram, held as a mode, a zone chosen from a combo of
 * calendar time zones and a custom expression, all carried in TimeZoneData. getPropertyValue reads
 * these from the edited model object, and setValue loads them into the widgets. updateValue builds
 * a fresh TimeZoneData from the mode, the combo text and the expression field, then passes it to
 * valueChanged.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.CalendarTimeZonesComboContentProvider;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

@SuppressWarnings("unchecked")
public class TimeZoneComboJSEditor extends AbstractComboJSEditor
{
   public TimeZoneComboJSEditor()
   {
      super.setupComboContentProvider(new CalendarTimeZonesComboContentProvider());
      
   }
   
   public int getDefaultComboValue()
   {
      return 0;
   }
   
   public void updateValue()
   {
      TimeZoneData data = new TimeZoneData();
      data.timezoneType = currentMode;
      data.timezone = combo.getText();
      data.customExpression = expressionField.getText();
      valueChanged(data);
   }
   
   public void setValue(Object value)
   {
      super.setValue(value);
      if (value != null)
      {
         try
         {
            // settingValue brackets the widget updates and is cleared in finally, even if the cast
            // to TimeZoneData fails.
            settingValue = true;
            TimeZoneData data = (TimeZoneData)value;
            setCurrentMode(data.timezoneType);
            // The stored zone name is mapped to its combo position through getComboIndex.
            combo.select(getComboIndex(data.getTimezone()));
            // A null expression shows as an empty field.
            String expression = data.getCustomExpression();
            expressionField.setText(expression == null ? "" : expression);
         }
         finally
         {
            settingValue = false;
         }
      }
   }
   
   protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      TimeZoneData data = new TimeZoneData();
      
      // Model objects of any other type give a TimeZoneData whose three fields are all null.
      if (this.getData() instanceof BPDTaskActivity)
      {
         data.customExpression = ((BPDTaskActivity)this.getData()).getTimeZoneExpression();
         data.timezoneType = ((BPDTaskActivity)this.getData()).getTimeZoneType();
         data.timezone = ((BPDTaskActivity)this.getData()).getTimeZone();
      }
      else if (this.getData() instanceof BPDBusinessProcessDiagramImpl)
      {
         BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl)this.getData();
         data.customExpression = bpd.getTimezoneExpression();
         // A missing diagram type becomes mode 0; the task branch keeps whatever type it returns.
         data.timezoneType = bpd.getTimezoneType() == null ? Integer.valueOf(0) : bpd.getTimezoneType();
         data.timezone = bpd.getTimezone();
      }
      
      return data;
   }
   
   protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
   {
      String propertyName = evt.getPropertyName();
      // Only change events for these three property names count as edits to the value shown.
      return "timeZone".equals(propertyName) || "timeZoneExpression".equals(propertyName) || "timeZoneType".equals(propertyName);
   }
   
   /**
    * The outer editor fills these fields by direct access; other code reads them through the
    * getters.
    */
   public class TimeZoneData
   {
      private Integer timezoneType;
      private String timezone;
      private String customExpression;
      public Integer getTimezoneType()
      {
         return timezoneType;
      }
      public String getTimezone()
      {
         return timezone;
      }
      public String getCustomExpression()
      {
         return customExpression;
      }
   }
}
