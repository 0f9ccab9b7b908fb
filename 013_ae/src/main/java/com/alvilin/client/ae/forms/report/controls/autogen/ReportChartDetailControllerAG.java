/*
 * Turns edits made in a report chart's property sheet into model changes. Each value change
 * arrives at propertyChange, which hands the source editor and its old and new values to
 * propertyHasChanged. That method matches the editor's name against the EDITOR_ keys, passes both
 * values through the matching convert hook, and runs a ChangePropertyOperation on the editor's
 * data through performOperation. Add, remove and move requests for the "BindingObjects" list go to
 * abstract row hooks instead. The set_ methods keep the report, chart and drilldown fields in step
 * with the view, and addViewListeners must be called for any of these events to arrive here.
 */
package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.pages.ReportEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ReportChart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract base for the chart detail controller. A subclass must supply the property view and the
 * four binding-row hooks, and can override any convert hook to reshape values before they reach
 * the model.
 */
public abstract class ReportChartDetailControllerAG extends ReportEditor implements PropertyChangeListener,
      PropertyListEventListener {
   private static final Logger log = Logger.getLogger(ReportChartDetailControllerAG.class);
   /**
    * These three beans are written only through the set_ methods below, which also pass each one
    * to the view, so field and view stay in step when those setters are used.
    */
   protected ReportAEModel report;
   protected ReportChart reportChart;
   protected ReportChart.Drilldown selectedDrilldown;

   /**
    * Each key is compared case-sensitively with TWPropertyEditor.getName(), so it must equal the
    * name the view gives its editor exactly. The mix of lower-case keys and "SelectedChart" keys
    * is part of that match. A renamed editor falls through to the warning in propertyHasChanged.
    */
   protected final static String EDITOR_NAME = "name";
   protected final static String EDITOR_DESCRIPTION = "description";
   protected final static String EDITOR_LAYOUTSELECTOR = "layoutSelector";
   protected final static String EDITOR_LAYOUTPREVIEW = "layoutPreview";
   protected final static String EDITOR_SELECTEDCHARTAXISOVERRIDE = "SelectedChartAxisOverride";
   protected final static String EDITOR_SELECTEDCHARTAXISTYPEAUTO = "SelectedChartAxisTypeAuto";
   protected final static String EDITOR_SELECTEDCHARTAXISMIN = "SelectedChartAxisMin";
   protected final static String EDITOR_SELECTEDCHARTAXISMAX = "SelectedChartAxisMax";
   protected final static String EDITOR_SELECTEDCHARTAXISSTEP = "SelectedChartAxisStep";
   protected final static String EDITOR_SELECTEDCHARTOVERRIDETITLE = "SelectedChartOverrideTitle";
   protected final static String EDITOR_SELECTEDCHARTTITLE = "SelectedChartTitle";
   protected final static String EDITOR_SELECTEDCHARTOVERRIDELEFTLABEL = "SelectedChartOverrideLeftLabel";
   protected final static String EDITOR_SELECTEDCHARTLEFTLABEL = "SelectedChartLeftLabel";
   protected final static String EDITOR_SELECTEDCHARTOVERRIDEBOTTOMLABEL = "SelectedChartOverrideBottomLabel";
   protected final static String EDITOR_SELECTEDCHARTBOTTOMLABEL = "SelectedChartBottomLabel";
   protected final static String EDITOR_FILTERPARAMNAMEEDITOR = "filterParamNameEditor";
   protected final static String EDITOR_FILTERPARAMVALUEEDITOR = "filterParamValueEditor";
   protected final static String EDITOR_DRILLDOWNS = "drilldowns";
   protected final static String EDITOR_FROMCODE = "fromCode";
   protected final static String EDITOR_FROMVALUE = "fromValue";
   protected final static String EDITOR_TOPAGENAME = "toPageName";
   protected final static String EDITOR_USEREPORTFILTER = "useReportFilter";
   protected final static String EDITOR_FILTERNAME = "filterName";
   protected final static String EDITOR_FILTERVALUE = "filterValue";

   /**
    * All keys are distinct strings, so at most one branch matches a given editor name. The ifs are
    * not chained with else, which means every test runs even after a match. Example: an editor
    * named "SelectedChartAxisMin" changing from 0 to 10 goes through
    * convertSelectedChartAxisMinValue twice, unchanged by default, and yields one operation on
    * editor.getData() with the editor's property name, 0 and 10.
    */
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      // Stays null when no key matches or when the editor has no property name. Either case ends
      // in the warning rather than an operation.
      ChangePropertyOperation command = null;

      // The guard keeps the message from being built when debug logging is off.
      if (log.isDebugEnabled())
         log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

      // Every exception from the convert hooks, the operation's constructor or performOperation is
      // caught here and handed to the plugin's handler. None is rethrown, so propertyChange and
      // the view never see a failure.
      try {
         // An editor that matches a key but has no property name is treated as unhandled, because
         // the operation needs a property to change.
         if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
            // The parameters are overwritten with converted values. This is safe only because no
            // later branch can match the same name.
            oldValue = convertnameValue(oldValue);
            newValue = convertnameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertdescriptionValue(oldValue);
            newValue = convertdescriptionValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_LAYOUTSELECTOR.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertlayoutSelectorValue(oldValue);
            newValue = convertlayoutSelectorValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_LAYOUTPREVIEW.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertlayoutPreviewValue(oldValue);
            newValue = convertlayoutPreviewValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTAXISOVERRIDE.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartAxisOverrideValue(oldValue);
            newValue = convertSelectedChartAxisOverrideValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTAXISTYPEAUTO.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartAxisTypeAutoValue(oldValue);
            newValue = convertSelectedChartAxisTypeAutoValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTAXISMIN.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartAxisMinValue(oldValue);
            newValue = convertSelectedChartAxisMinValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTAXISMAX.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartAxisMaxValue(oldValue);
            newValue = convertSelectedChartAxisMaxValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTAXISSTEP.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartAxisStepValue(oldValue);
            newValue = convertSelectedChartAxisStepValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTOVERRIDETITLE.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartOverrideTitleValue(oldValue);
            newValue = convertSelectedChartOverrideTitleValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTTITLE.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartTitleValue(oldValue);
            newValue = convertSelectedChartTitleValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTOVERRIDELEFTLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartOverrideLeftLabelValue(oldValue);
            newValue = convertSelectedChartOverrideLeftLabelValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTLEFTLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartLeftLabelValue(oldValue);
            newValue = convertSelectedChartLeftLabelValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTOVERRIDEBOTTOMLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartOverrideBottomLabelValue(oldValue);
            newValue = convertSelectedChartOverrideBottomLabelValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SELECTEDCHARTBOTTOMLABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertSelectedChartBottomLabelValue(oldValue);
            newValue = convertSelectedChartBottomLabelValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_FILTERPARAMNAMEEDITOR.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertfilterParamNameEditorValue(oldValue);
            newValue = convertfilterParamNameEditorValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_FILTERPARAMVALUEEDITOR.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertfilterParamValueEditorValue(oldValue);
            newValue = convertfilterParamValueEditorValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DRILLDOWNS.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertdrilldownsValue(oldValue);
            newValue = convertdrilldownsValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_FROMCODE.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertfromCodeValue(oldValue);
            newValue = convertfromCodeValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_FROMVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertfromValueValue(oldValue);
            newValue = convertfromValueValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_TOPAGENAME.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = converttoPageNameValue(oldValue);
            newValue = converttoPageNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_USEREPORTFILTER.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertuseReportFilterValue(oldValue);
            newValue = convertuseReportFilterValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_FILTERNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertfilterNameValue(oldValue);
            newValue = convertfilterNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_FILTERVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = convertfilterValueValue(oldValue);
            newValue = convertfilterValueValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         // Exactly one operation is performed per handled edit. A null command means nothing in
         // the model changes.
         if (command != null) {
            this.performOperation(command);
         }
         else {
            log.warn("propertyHasChanged received change from editor " + editor.getName()
                  + " that it is not prepared to handle");
         }
      }
      catch (Exception e) {
         AEPlugin.getAEPlugin().handleException(e);
      }

   }

   /**
    * Identity conversions are the default for every key. Overrides receive both the old and the
    * new value, so one conversion must make sense in both directions the operation may apply them.
    */
   protected Object convertnameValue(Object value) {
      return value;
   }

   protected Object convertdescriptionValue(Object value) {
      return value;
   }

   protected Object convertlayoutSelectorValue(Object value) {
      return value;
   }

   protected Object convertlayoutPreviewValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartAxisOverrideValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartAxisTypeAutoValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartAxisMinValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartAxisMaxValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartAxisStepValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartOverrideTitleValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartTitleValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartOverrideLeftLabelValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartLeftLabelValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartOverrideBottomLabelValue(Object value) {
      return value;
   }

   protected Object convertSelectedChartBottomLabelValue(Object value) {
      return value;
   }

   protected Object convertfilterParamNameEditorValue(Object value) {
      return value;
   }

   protected Object convertfilterParamValueEditorValue(Object value) {
      return value;
   }

   protected Object convertdrilldownsValue(Object value) {
      return value;
   }

   protected Object convertfromCodeValue(Object value) {
      return value;
   }

   protected Object convertfromValueValue(Object value) {
      return value;
   }

   protected Object converttoPageNameValue(Object value) {
      return value;
   }

   protected Object convertuseReportFilterValue(Object value) {
      return value;
   }

   protected Object convertfilterNameValue(Object value) {
      return value;
   }

   protected Object convertfilterValueValue(Object value) {
      return value;
   }

   /**
    * Must return a ReportChartDetailViewAG, since each set_ method casts to it. Any other
    * PropertyView throws ClassCastException.
    */
   protected abstract PropertyView getPropertyView();

   /**
    * Registers this object with the view three times: as a property change listener, an editor
    * event listener and a list event listener. Until this runs, neither propertyChange nor the
    * list callbacks are reached.
    */
   @UIThread
   protected void addViewListeners() {
      getPropertyView().addPropertyChangeListener(this);
      getPropertyView().addPropertyEditorEventListener(this);
      getPropertyView().addPropertyListEventListener(this);
   }

   /**
    * Sets the report, then the chart, then the drilldown, and each call also updates the view. It
    * therefore needs getPropertyView to be ready first.
    */
   protected void setBeans(ReportAEModel report,
         ReportChart reportChart, ReportChart.Drilldown selectedDrilldown) {
      set_report(report);
      set_reportChart(reportChart);
      set_selectedDrilldown(selectedDrilldown);
   }

   /**
    * The field is assigned before the view is told, so code running inside the view's setter that
    * reads this field already sees the new report.
    */
   @UIThread
   public void set_report(ReportAEModel report) {
      this.report = report;

      ((ReportChartDetailViewAG) getPropertyView())
            .set_report(report);
   }


   /**
    * Same pattern as set_report: store the chart, then push it to the view.
    */
   @UIThread
   public void set_reportChart(ReportChart reportChart) {
      this.reportChart = reportChart;

      ((ReportChartDetailViewAG) getPropertyView())
            .set_reportChart(reportChart);
   }


   /**
    * Same pattern again. The view receives the selected drilldown only through this setter.
    */
   @UIThread
   public void set_selectedDrilldown(ReportChart.Drilldown selectedDrilldown) {
      this.selectedDrilldown = selectedDrilldown;

      ((ReportChartDetailViewAG) getPropertyView())
            .set_selectedDrilldown(selectedDrilldown);
   }



   /**
    * Subclasses add, remove and reorder binding rows here. The created row is returned, but
    * addBindingObjectsRow discards it.
    */
   protected abstract ReportChart.DataBinding internalCreateNewBindingObjectsRow();
   protected abstract void internalRemoveBindingObjectsRow(ReportChart.DataBinding objectToRemove);
   protected abstract void internalMoveDownBindingObjectsRow(ReportChart.DataBinding objectToRemove);
   protected abstract void internalMoveUpBindingObjectsRow(ReportChart.DataBinding objectToRemove);

   /**
    * Public entry points that delegate straight to the protected hooks. The list callbacks below
    * use them, and the public methods also let other code outside the property sheet trigger the
    * same changes.
    */
   public void addBindingObjectsRow() {
      internalCreateNewBindingObjectsRow();
   }

   public void removeBindingObjectsRow(ReportChart.DataBinding objectToRemove) {
      internalRemoveBindingObjectsRow(objectToRemove);
   }

   public void moveDownBindingObjectsRow(ReportChart.DataBinding objectToRemove) {
      internalMoveDownBindingObjectsRow(objectToRemove);
   }

   public void moveUpBindingObjectsRow(ReportChart.DataBinding objectToRemove) {
      internalMoveUpBindingObjectsRow(objectToRemove);
   }




   /**
    * The event source is cast to TWPropertyEditor outside propertyHasChanged's try block. An event
    * from any other source therefore throws here instead of reaching the plugin's exception
    * handler.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();

      propertyHasChanged(source, oldValue, newValue);
   }

   /**
    * Only the "BindingObjects" list is handled. Requests for any other list are ignored silently,
    * unlike unknown property edits, which are logged as warnings.
    */
   public void propertyMemberAddRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberAddRequested(" + event + ")");
      }

      if ("BindingObjects".equals(event.getListName())) {
         addBindingObjectsRow();
      }

   }

   public void propertyMemberRemoveRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberRemoveRequested(" + event + ")");
      }

      if ("BindingObjects".equals(event.getListName())) {
         // The event's model object is cast to DataBinding, so a "BindingObjects" event must carry
         // a row of that type.
         removeBindingObjectsRow((ReportChart.DataBinding) event.getModelObject());
      }

   }

   public void propertyMemberMoveDownRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveDownRequested(" + event + ")");
      }

      // The row to move is taken from the event the same way as for removal, and the subclass hook
      // decides what moving down means at the last row.
      if ("BindingObjects".equals(event.getListName())) {
         moveDownBindingObjectsRow((ReportChart.DataBinding) event.getModelObject());
      }
   }

   public void propertyMemberMoveUpRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveUpRequested(" + event + ")");
      }

      // Mirrors the move-down case. The hook decides what happens at the first row.
      if ("BindingObjects".equals(event.getListName())) {
         moveUpBindingObjectsRow((ReportChart.DataBinding) event.getModelObject());
      }
   }


   /**
    * Returns the same object that propertyHasChanged passes to ChangePropertyOperation as the
    * target, so the view and the operations work on one model object per editor.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) {
      return property.getData();
   }
}
