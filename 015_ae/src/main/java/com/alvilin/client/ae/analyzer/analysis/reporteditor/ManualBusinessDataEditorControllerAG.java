/*
 * Receives change notifications from the property view's editors and turns each one into a
 * ChangePropertyOperation, which it passes to performOperation. It also routes the view's list add
 * and remove requests for the constraint table to abstract row methods. propertyChange unpacks the
 * event and calls propertyHasChanged. That method matches the editor's name against the EDITOR_
 * constants, runs both values through the matching convert hook, and builds the operation from the
 * editor's data and property name. addViewListeners registers this controller with the view, and
 * set_data keeps the data field and the view's model in step. Subclasses supply the view and the
 * creation and removal of rows.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ManualBusinessDataEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener,
        PropertyListEventListener
{
   /**
    * Used only for debug traces and for the warning about an unmatched editor.
    */
   private static final Logger log = Logger.getLogger(ManualBusinessDataEditorControllerAG.class);
   
   /**
    * Model being edited; set_data assigns it and also hands it to the view, so setting it through
    * set_data keeps the controller and the view on the same object.
    */
   protected com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel data;
   /**
    * Names of the property editors this controller reacts to; propertyHasChanged compares each one
    * to TWPropertyEditor.getName() with String.equals, so a name that differs even in case is
    * treated as unexpected.
    */
   protected static final String EDITOR_XAXISBINDING  = "xAxisBinding";
   protected static final String EDITOR_XAXISGROUPING  = "xAxisGrouping";
   protected static final String EDITOR_XAXISSORT  = "xAxisSort";
   protected static final String EDITOR_CHARTDISPLAY  = "chartDisplay";
   protected static final String EDITOR_CHART  = "chart";
   protected static final String EDITOR_YAXISBINDING  = "yAxisBinding";
   protected static final String EDITOR_YAXISFUNCTION  = "yAxisFunction";
   protected static final String EDITOR_YAXISCONVERT  = "yAxisConvert";
   protected static final String EDITOR_TIMERANGESTRING  = "timeRangeString";
   protected static final String EDITOR_CUSTOMFROM  = "customFrom";
   protected static final String EDITOR_CUSTOMTO  = "customTo";
   protected static final String EDITOR_TRACKEDFIELDNAME  = "trackedFieldName";
   protected static final String EDITOR_CONSTRAINTOPERATOR  = "constraintOperator";
   protected static final String EDITOR_STRINGVALUEEDITOR  = "stringValueEditor";
   protected static final String EDITOR_DATEVALUEEDITOR  = "dateValueEditor";

   /**
    * The if blocks are independent rather than chained, but the constants hold distinct values, so
    * at most one matches a given name and command ends up holding that block's operation; both
    * values go through the same convert hook so the operation records them in the same form.
    */
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
   {
      // First, set up the change operation we'll be performing
      ChangePropertyOperation command = null;
      
      // The guard avoids building the concatenated message when debug logging is off.
      if (log.isDebugEnabled())
         log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      // Any exception, whether from a convert override, the operation constructor or
      // performOperation, is passed to the plugin's handler and does not propagate to the view
      // that fired the event.
      try {
         // A matching name alone is not enough: with a null property name the block is skipped,
         // command stays null, and the warning below is logged. Example: an editor named "chart"
         // with a property name set runs convertchartValue on both values, then targets
         // editor.getData().
         if (EDITOR_XAXISBINDING.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertxAxisBindingValue(oldValue);
            newValue = convertxAxisBindingValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XAXISGROUPING.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertxAxisGroupingValue(oldValue);
            newValue = convertxAxisGroupingValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_XAXISSORT.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertxAxisSortValue(oldValue);
            newValue = convertxAxisSortValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_CHARTDISPLAY.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertchartDisplayValue(oldValue);
            newValue = convertchartDisplayValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_CHART.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertchartValue(oldValue);
            newValue = convertchartValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_YAXISBINDING.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertyAxisBindingValue(oldValue);
            newValue = convertyAxisBindingValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_YAXISFUNCTION.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertyAxisFunctionValue(oldValue);
            newValue = convertyAxisFunctionValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_YAXISCONVERT.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertyAxisConvertValue(oldValue);
            newValue = convertyAxisConvertValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_TIMERANGESTRING.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = converttimeRangeStringValue(oldValue);
            newValue = converttimeRangeStringValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_CUSTOMFROM.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertcustomFromValue(oldValue);
            newValue = convertcustomFromValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_CUSTOMTO.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertcustomToValue(oldValue);
            newValue = convertcustomToValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_TRACKEDFIELDNAME.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = converttrackedFieldNameValue(oldValue);
            newValue = converttrackedFieldNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_CONSTRAINTOPERATOR.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertconstraintOperatorValue(oldValue);
            newValue = convertconstraintOperatorValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_STRINGVALUEEDITOR.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertstringValueEditorValue(oldValue);
            newValue = convertstringValueEditorValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DATEVALUEEDITOR.equals(editor.getName()) && null != editor.getPropertyName()) {
            oldValue = convertdateValueEditorValue(oldValue);
            newValue = convertdateValueEditorValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         // Now, execute whatever command we just built.  If no command was built, we got called for a property
         // we didn't expect, so log a warning
         if (null != command) {
            // performOperation is inherited from TWAbstractEditor and receives the operation
            // holding the converted values.
            performOperation(command);
         }
         else {
            // Reached for names that match no constant and for known names whose property name is
            // null.
            log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
         }
      }
      catch (Exception e) {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * One convert hook per editor name, each returning its input unchanged here; a subclass
    * overrides one to translate between the editor's value and the model's, and propertyHasChanged
    * applies it to both the old and the new value, either of which may be null.
    */
   protected Object convertxAxisBindingValue(Object value)
   {
      return value;
   }
   protected Object convertxAxisGroupingValue(Object value)
   {
      return value;
   }
   protected Object convertxAxisSortValue(Object value)
   {
      return value;
   }
   protected Object convertchartDisplayValue(Object value)
   {
      return value;
   }
   protected Object convertchartValue(Object value)
   {
      return value;
   }
   protected Object convertyAxisBindingValue(Object value)
   {
      return value;
   }
   protected Object convertyAxisFunctionValue(Object value)
   {
      return value;
   }
   protected Object convertyAxisConvertValue(Object value)
   {
      return value;
   }
   protected Object converttimeRangeStringValue(Object value)
   {
      return value;
   }
   protected Object convertcustomFromValue(Object value)
   {
      return value;
   }
   protected Object convertcustomToValue(Object value)
   {
      return value;
   }
   protected Object converttrackedFieldNameValue(Object value)
   {
      return value;
   }
   protected Object convertconstraintOperatorValue(Object value)
   {
      return value;
   }
   protected Object convertstringValueEditorValue(Object value)
   {
      return value;
   }
   protected Object convertdateValueEditorValue(Object value)
   {
      return value;
   }
   
   /**
    * Used by addViewListeners and set_data; set_data casts the result to
    * ManualBusinessDataEditorViewAG, so the returned view must be of that type.
    */
   protected abstract PropertyView getPropertyView();
   
   /**
    * Registers this controller for property changes, editor events and list requests; this
    * registration is how the view reaches propertyChange and the propertyMember methods.
    */
   @UIThread
   protected void addViewListeners()
   {
      // Listen for property change events
      getPropertyView().addPropertyChangeListener(this);
      
      // Also listen for property editor change events
      getPropertyView().addPropertyEditorEventListener(this);
      
      // Also listen for property list add, remove, and move requests
      getPropertyView().addPropertyListEventListener(this);
   }

   /**
    * Same effect as calling set_data directly.
    */
   protected void setBeans(com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel data)
   {
      // Set the presentation/controller model
      set_data(data);
   }

   @UIThread
   public void set_data(com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel data)
   {
      // The field is assigned before the cast below, so if the view is not a
      // ManualBusinessDataEditorViewAG the cast throws after the field has already changed.
      this.data = data;
      ((ManualBusinessDataEditorViewAG)getPropertyView()).set_data(data);
   }

   // common tasks to operate on changes
   abstract protected BusinessDataConstraint internalCreateNewBusinessDataConstraintEditorRow();
   /**
    * Subclasses must remove both the model object and its row.
    */
   abstract protected void internalRemoveBusinessDataConstraintEditorRow(BusinessDataConstraint objectToRemove);
   /**
    * The constraint returned by the subclass is discarded, so callers get nothing back.
    */
   public void addBusinessDataConstraintEditorRow()
   {
      internalCreateNewBusinessDataConstraintEditorRow();
   }
   public void removeBusinessDataConstraintEditorRow(BusinessDataConstraint objectToRemove)
   {
      internalRemoveBusinessDataConstraintEditorRow(objectToRemove);
   }

   /**
    * The cast happens before propertyHasChanged's try block, so an event whose source is not a
    * TWPropertyEditor throws ClassCastException here instead of reaching the plugin's handler.
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      TWPropertyEditor source = (TWPropertyEditor)evt.getSource(); 
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
      propertyHasChanged(source, oldValue, newValue);
   }

   public void propertyMemberAddRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberAddRequested(" + event  + ")");

      // Only the list named "BusinessDataConstraintEditor" is handled; requests from any other
      // list are logged at debug level and otherwise ignored.
      if ("BusinessDataConstraintEditor".equals(event.getListName())){
         addBusinessDataConstraintEditorRow();
         return; /* If there are other lists to account for above, remove the return statement and add if/else statements to the bottom ones */
      }
   }

   public void propertyMemberRemoveRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberRemoveRequested(" + event  + ")");
      
      if ("BusinessDataConstraintEditor".equals(event.getListName())){
         // The event's model object must be a BusinessDataConstraint, or the cast throws.
         removeBusinessDataConstraintEditorRow((BusinessDataConstraint)event.getModelObject());
         return; /* If there are other lists to account for above, remove the return statement and add if/else statements to the bottom ones */
      }
   }

   /**
    * Move requests are only logged, so the order of the constraints never changes through this
    * controller.
    */
   public void propertyMemberMoveDownRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberMoveDownRequested(" + event  + ")");
   }

   public void propertyMemberMoveUpRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberMoveUpRequested(" + event  + ")");
   }

   /**
    * Returns the same object that propertyHasChanged uses as the target of its operation.
    */
   public Object getPropertyModelObject(TWPropertyEditor property)
   {
      return property.getData();
   }

}
