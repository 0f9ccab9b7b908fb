/*
 * Edits the time schedule of a task or diagram, held as a mode, a schedule name picked in the
 * combo and a custom expression, all bundled in TimeScheduleData. getPropertyValue reads the three
 * properties from the edited model object. setValue pushes them into the mode, the combo and the
 * expression field. updateValue collects the widgets back into a new TimeScheduleData and passes
 * it to valueChanged. isChangeToEditedProperty names the model properties whose change events
 * concern this editor.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.TimeScheduleComboContentProvider;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

@SuppressWarnings("unchecked")
public class TimeScheduleComboJSEditor extends AbstractComboJSEditor
{
   public TimeScheduleComboJSEditor()
   {
      try
      {
         // A failure to set up the content provider goes to the plugin's exception handler instead
         // of being thrown, so construction still completes.
         super.setupComboContentProvider(new TimeScheduleComboContentProvider());
      }
      catch(AlraNoException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }
   
   public int getDefaultComboValue()
   {
      return 0;
   }
   
   public void updateValue()
   {
      // currentMode, combo and expressionField come from the base class; the combo's visible text
      // is taken as the schedule name.
      TimeScheduleData data = new TimeScheduleData();
      data.timeScheduleType = currentMode;
      data.timeScheduleName = combo.getText();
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
            // settingValue stays true while the widgets are filled and is reset in finally, even
            // if the cast or a widget call throws.
            settingValue = true;
            TimeScheduleData data = (TimeScheduleData)value;
            setCurrentMode(data.getTimeScheduleType());
            int comboIndex = getComboIndex(data.getTimeScheduleName());
            combo.select(comboIndex);
            // The chosen name is also kept in comboValue alongside the combo selection.
            comboValue = data.getTimeScheduleName();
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
      TimeScheduleData data = new TimeScheduleData();
      // Any other data type leaves all three fields null.
      if (this.getData() instanceof BPDTaskActivity)
      {
         data.customExpression = ((BPDTaskActivity)this.getData()).getTimeScheduleExpression();
         data.timeScheduleType = ((BPDTaskActivity)this.getData()).getTimeScheduleType();
         data.timeScheduleName = ((BPDTaskActivity)this.getData()).getTimeSchedule();
      }
      else if (this.getData() instanceof BPDBusinessProcessDiagramImpl)
      {
         BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl)this.getData();
         data.customExpression = bpd.getTimeScheduleExpression();
         // A diagram with no stored type defaults to mode 0; the task branch passes its type
         // through unchanged.
         data.timeScheduleType = bpd.getTimeScheduleType() == null ? Integer.valueOf(0) : bpd.getTimeScheduleType();
         data.timeScheduleName = bpd.getTimeScheduleName();
      }
      return data;
   }
   
   protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
   {
      String propertyName = evt.getPropertyName();
      return "timeSchedule".equals(propertyName) || "timeScheduleExpression".equals(propertyName) || "timeScheduleType".equals(propertyName);
   }
   
   
   /**
    * Outer-class methods write these private fields directly, which Java allows for a nested
    * class; other code can read them only through the getters.
    */
   public class TimeScheduleData
   {
      private Integer timeScheduleType;
      private String timeScheduleName;
      private String customExpression;
      public Integer getTimeScheduleType()
      {
         return timeScheduleType;
      }
      public String getTimeScheduleName()
      {
         return timeScheduleName;
      }
      public String getCustomExpression()
      {
         return customExpression;
      }
      
   }
}
