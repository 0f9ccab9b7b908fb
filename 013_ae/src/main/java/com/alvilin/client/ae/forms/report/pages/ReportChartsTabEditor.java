/*
 * Acts as the controller for the charts tab of the report editor. It builds the tab's view, wires
 * the drilldown list buttons and the binding rows to undoable editor operations, and keeps the
 * enabled state of detail editors in step with the selected chart, its layout's chart features and
 * the selected drilldown. Property-change events from the model and from property editors arrive
 * in propertyChange, which routes them to set_reportChart, set_selectedDrilldown or the feature
 * and list refresh helpers. createPartControl must run first, because almost every method reads
 * the view it creates. Renames of datasources and pages arrive through nameChanged;
 * reflectNewAEEditorModel registers that listener and dispose removes it.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.NameChangeListener;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.controls.ReportChartDetailView;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportChartDetailControllerAG;
import com.alvilin.client.ae.forms.report.operations.AddBindingOperation;
import com.alvilin.client.ae.forms.report.operations.AddDrilldownOperation;
import com.alvilin.client.ae.forms.report.operations.MoveChartBindingOperation;
import com.alvilin.client.ae.forms.report.operations.MoveChartDrilldownOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveBindingOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveDrilldownOperation;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportChart.DataBinding;
import com.alvilin.client.persistence.ReportChart.Drilldown;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartObject;
import com.alvilin.core.chart.ChartObjectMetaData;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Extends the generated chart-detail controller and overrides its binding-row hooks so each row
 * change becomes an operation. It also listens for renames so chart bindings and drilldowns keep
 * pointing at renamed datasources and pages.
 */
public class ReportChartsTabEditor extends ReportChartDetailControllerAG implements NameChangeListener {

   private static final Logger logger = Logger.getLogger(ReportChartsTabEditor.class);
   /**
    * Stays null until createPartControl runs, so no other method may be called before it.
    */
   private ReportChartsTabView view;

   public void createPartControl(Composite parent) {
      view = new ReportChartsTabView(new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()));
      view.createControl(parent, this);
      addViewListeners();
   }

   @Override
   protected void addViewListeners() {
      super.addViewListeners();
      // The detail view is cast to the chart detail view, and its drilldowns editor is cast to a
      // list editor. Those casts give access to the table buttons and selection events used below.
      final ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      TWPropertyEditor drilldownsEditor = viewDetail.getDrilldowns();
      final ObjectListEditor drilldownsListEditor = (ObjectListEditor)drilldownsEditor;
      drilldownsListEditor.addSelectionChangedListener(new ISelectionChangedListener() {
         public void selectionChanged(SelectionChangedEvent event) {
            try {
               // The selection is stored both in the model and locally, so the from-value and
               // filter editors follow it. Any failure is logged here rather than passed back into
               // the widget's event loop.
               Drilldown drilldown = (Drilldown) drilldownsListEditor.getSelectedValue();
               getModel().setSelectedDrilldown(drilldown);
               set_selectedDrilldown(drilldown);
            }
            catch (Exception e) {
               logger.error("Exception setting selected drilldown", e);
            }
         }
      });

      // Each table button is looked up by its numeric id. Its handler wraps the model in an
      // operation, so the change runs through performOperation rather than editing the chart
      // directly.
      drilldownsListEditor.getTableButton(2).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            performOperationSafe(new AddDrilldownOperation(getModel()));
         }
      });
      drilldownsListEditor.getTableButton(8).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            performOperationSafe(new RemoveDrilldownOperation(getModel()));
         }
      });
      drilldownsListEditor.getTableButton(16).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            // The offset -1 moves the drilldown currently selected in the model one place up; the
            // next handler uses +1 to move it down.
            performOperationSafe(new MoveChartDrilldownOperation("Move drilldown up", getModel(), getModel().getSelectedDrilldown(), -1));
         }
      });
      drilldownsListEditor.getTableButton(32).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            performOperationSafe(new MoveChartDrilldownOperation("Move drilldown down", getModel(), getModel().getSelectedDrilldown(), 1));
         }
      });

      // Both filter combos push their current text through updateValue when focus leaves them.
      // Without this, the value would reach the property only through the editor's own handling.
      Combo filterNameCombo = ((ComboStringPropertyEditor) viewDetail.getFilterName()).getCombo();
      filterNameCombo.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent event) {
            viewDetail.getFilterName().updateValue();
         }
      });

      Combo filterValueCombo = ((ComboStringPropertyEditor) viewDetail.getFilterValue()).getCombo();
      filterValueCombo.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent event) {
            viewDetail.getFilterValue().updateValue();
         }
      });
   }

   public void set_reportChart(ReportChart reportChart) {
      if (reportChart != null) {
         // Removing the listener before adding it again at the end keeps a single registration
         // when the same chart is set again.
         reportChart.removePropertyChangeListener(this);
      }
      super.set_report(report);
      super.set_reportChart(reportChart);
      ThunderdomeMarker.todo("THU-2384");
      // Clearing the drilldown selection disables the from-value and filter editors and clears
      // their values until a drilldown of the new chart is chosen.
      set_selectedDrilldown(null);
      if (reportChart != null) {
         reportChart.addPropertyChangeListener(this);
      }
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      // The number of binding rows can change with the chart, so the section is laid out again.
      // After that, the detail editors and the drilldown list are enabled only when a chart is
      // present.
      viewDetail.getBindingsSectionClient().layout(true);
      boolean nonNullChart = reportChart != null;
      viewDetail.updateAll_reportChart(nonNullChart);
      viewDetail.getDrilldowns().setEnabled(nonNullChart);
      updateFeaturesSection(reportChart);
      updateChartBindingDropDowns();
   }

   /**
    * An ExecutionException is logged and swallowed, so callers carry on after a failed operation;
    * for example, the binding dropdowns are still refreshed after a failed add.
    */
   private void performOperationSafe(TWEditorOperation operation) {
      try {
         performOperation(operation);
      }
      catch (ExecutionException ee) {
         logger.error("Exception executing operation " + operation, ee);
      }
   }

   /**
    * Rebuilds the target-page combo of the drilldown editor. It is called when pages are added or
    * removed, when a page or chart is renamed, and when the report changes.
    */
   private void updatePageList() {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      final ReportAEModel model = getModel();
      final ComboStringPropertyEditor toPageEditor = (ComboStringPropertyEditor) viewDetail.getToPageName();
      List<ReportPage> pages = model.getReport().getReportPages();
      // A report without a page list is treated as empty, so the combo still offers the leading
      // entry.
      if (pages == null) {
         pages = Collections.emptyList();
      }
      // The capacity is the page count plus one for the fixed "<current page>" entry. Pages whose
      // name is null are left out, so pages "A", null and "B" give "<current page>", "A", "B".
      List<String> values = CollectionsFactory.newArrayList(pages.size() + 1);
      values.add("<current page>");
      for (ReportPage page : pages) {
         String pageName = page.getName();
         if (pageName != null) {
            values.add(pageName);
         }
      }
      toPageEditor.updateDisplayValues(null, values);
   }
   
   private void updateFilterList() {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      List filterNames = getFilterNames();
      
      ComboStringPropertyEditor filterNameEditor = (ComboStringPropertyEditor) viewDetail.getFilterName();
      filterNameEditor.updateDisplayValues(null, filterNames);
   }
   
   /**
    * Collects one entry for each layout link of each datasource, in report order, keeping
    * duplicates. Links that yield no name are skipped.
    */
   private List getFilterNames() {
      ReportAEModel model = getModel();
      List<String> filterNames = CollectionsFactory.newArrayList(10);

      List<ReportDatasource> datasources = model.getReport().getReportDatasources();
      
      for (ReportDatasource ds : datasources) {
         List<ReportDatasourceLayoutLink> links = ds.getReportDatasourceLayoutLinks();
         for (ReportDatasourceLayoutLink link : links) {
            String filterName = getFilterName(link);
            if (filterName != null) {
               filterNames.add(filterName);
            }
         }
      }
      
      return filterNames;
   }
   
   /**
    * Formats the entry as the link name followed by its parent's name in brackets, so a link
    * "Region" under "Sales" gives "Region (Sales)". If either name is null, the result is null.
    */
   private String getFilterName(ReportDatasourceLayoutLink link) {
      if (link.getName() == null || link.getParent().getName() == null) {
         return null;
      }
      
      return link.getName() + " (" + link.getParent().getName() + ")";
   }

   public void setFocus() {
   }

   public void set_selectedDrilldown(Drilldown drilldown) {
      super.set_selectedDrilldown(drilldown);
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      // The from-value editor is enabled for every from-code except 1. For example, code 1
      // disables and clears it, while code 2 enables it. A null drilldown disables all three
      // editors.
      boolean fromValueEnabled = drilldown == null ? false : drilldown.getFromCode() != 1;
      enableAndShowEditor(viewDetail.getFromValue(), fromValueEnabled);
      boolean filterEnabled = drilldown == null ? false : drilldown.isUseReportFilter();
      enableAndShowEditor(viewDetail.getFilterName(), filterEnabled);
      enableAndShowEditor(viewDetail.getFilterValue(), filterEnabled);
   }

   public void propertyChange(PropertyChangeEvent evt) {
      // Events raised by property editors go to the superclass first. The checks below then react
      // to the model's own events as well as to those editor events.
      if (evt.getSource() instanceof TWPropertyEditor) {
         super.propertyChange(evt);
      }
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      String evtPropertyName = evt.getPropertyName();
      if ("SelectedReportChart".equals(evtPropertyName) ) {
         ReportChart newChart = (ReportChart) evt.getNewValue();
         set_reportChart(newChart);
      }
      else if ("SelectedDrilldown".equals(evtPropertyName) ) {
         Drilldown newDrilldown = (Drilldown) evt.getNewValue();
         set_selectedDrilldown(newDrilldown);
      }
      else if ("fromCode".equals(evtPropertyName)) {
         // A null new value counts as disabled, like code 1, so the editor is disabled and
         // cleared.
         boolean fromValueEnabled = evt.getNewValue() != null && ((Number) evt.getNewValue()).intValue() != 1;
         enableAndShowEditor(viewDetail.getFromValue(), fromValueEnabled);
      }
      else if ("useReportFilter".equals(evtPropertyName)) {
         boolean filterEnabled = evt.getNewValue() != null && (Boolean) evt.getNewValue();
         enableAndShowEditor(viewDetail.getFilterName(), filterEnabled);
         enableAndShowEditor(viewDetail.getFilterValue(), filterEnabled);
      }
      else if ("ReportPages".equals(evtPropertyName)) {
         updatePageList();
      }
      else if ("name".equals(evtPropertyName)) {
         // A chart rename refreshes the page list and the chart selector list. It then fires a
         // name change carrying the event's old value and the name now stored on the chart.
         updatePageList();
         view.getSelector().getListSelector().refresh();
         getModel().fireNameChange(reportChart, (String) evt.getOldValue(), reportChart.getName());
      }
      else if ("layoutRef".equals(evtPropertyName)) {
         // A new layout can bring different features and series types, so both the feature section
         // and the binding dropdowns are rebuilt.
         updateFeaturesSection(getModel().getSelectedChart());
         updateChartBindingDropDowns();
      }
      else if (evt.getSource() instanceof TWPropertyEditor) {
         if ("SelectedChartAxisOverride".equals(evtPropertyName)) {
            updateFeaturesAxisOverride(getModel().getSelectedChart(), (Boolean) evt.getNewValue());
         }
         else if ("SelectedChartAxisTypeAuto".equals(evtPropertyName)) {
            updateFeaturesAxisTypeAuto(getModel().getSelectedChart(), (Boolean) evt.getNewValue());
         }
         else if ("SelectedChartOverrideTitle".equals(evtPropertyName)) {
            updateFeaturesTitle(getModel().getSelectedChart(), (Boolean) evt.getNewValue());
         }
         else if ("SelectedChartOverrideLeftLabel".equals(evtPropertyName)) {
            updateFeaturesLeftLabel(getModel().getSelectedChart(), (Boolean) evt.getNewValue());
         }
         else if ("SelectedChartOverrideBottomLabel".equals(evtPropertyName)) {
            updateFeaturesBottomLabel(getModel().getSelectedChart(), (Boolean) evt.getNewValue());
         }
      }      
   }

   /**
    * Does nothing without a chart. Otherwise, for each binding row, it fills the parameter-name
    * combo with the chart's series types and the parameter-value combo with the datasource names.
    * A row whose combo is not found is skipped.
    */
   private void updateChartBindingDropDowns() {
      if (reportChart == null) {
         return;
      }

      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      List<String> types = getTypes();
      List<String> dss = getDatasourceNames();

      for (int x = 0; x < reportChart.getBindingObjects().size(); x++) {
         ComboStringPropertyEditor cpe = (ComboStringPropertyEditor) viewDetail.getBindingObjectsEditor(x, "filterParamNameEditor");
         if (cpe != null) {
            cpe.updateDisplayValues(types, types);
            // Setting the same data again makes the combo reselect its stored value against the
            // newly supplied list.
            cpe.setData((TWModelObject) cpe.getData()); //Force the control to display the correct selected value
         }

         cpe = (ComboStringPropertyEditor) viewDetail.getBindingObjectsEditor(x, "filterParamValueEditor");
         if (cpe != null) {
            cpe.updateDisplayValues(dss, dss);
            cpe.setData((TWModelObject) cpe.getData()); //Force the control to display the correct selected value
         }
      }
   }

   /**
    * Any Throwable raised while loading the layout or chart object is logged, and the caller gets
    * an empty list. This includes the runtime exception thrown by the lookup below.
    */
   private List<String> getTypes() {
      try {
         if (this.reportChart != null) {
            ThunderdomeMarker.todo("THU-2347");
            return getTypes(getModel().getReport().getVersioningContext(), this.reportChart.getLayoutRef());
         }
      }
      catch (Throwable t) {
         logger.error("Exception getting chart info", t);
      }
      return Collections.emptyList();
   }
   
   private List<String> getTypes(VersioningContext context, Reference<POType.Layout> layoutId) {
      if (layoutId != null) {
         Layout layout;
         try {
            // The quiet lookup gives null when nothing matches, which yields an empty list. A
            // checked failure is rethrown as a runtime exception.
            layout = (Layout) (Object) LayoutFactory.getInstance().findQuietlyByPrimaryKey(context, layoutId);
         }
         catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
         }
         if (layout == null) {
            return Collections.emptyList();
         }
         ChartObject chartObject = ChartFactory.getInstance().getChartObject(new ChartDef(null, layout, ""));
         if (chartObject != null) {
            ChartObjectMetaData chartMetadata = chartObject.getMetaData();
            List<String> typesList = CollectionsFactory.newArrayList();
            if (chartMetadata.getMaxBarSeries() > 0) {
               typesList.add("bar");
            }
            if (chartMetadata.getMaxLineSeries() > 0) {
               typesList.add("line");
            }
            if (chartMetadata.getMaxPieSeries() > 0) {
               typesList.add("pie");
            }
            if (chartMetadata.getMaxDialSeries() > 0) {
               typesList.add("dialHand");
               typesList.add("dialSector");
            }
            return typesList;
         }
      }
      return Collections.emptyList();
   }

   /**
    * Reads datasources from the chart's parent report. Null names become empty strings so every
    * datasource keeps a slot. The list is sorted case-insensitively, so "beta" and "Alpha" become
    * "Alpha", "beta".
    */
   private List<String> getDatasourceNames() {
      if (this.reportChart != null) {
         Report report = this.reportChart.getParent();
         if (report != null) {
            List<ReportDatasource> datasources = report.getReportDatasources();
            List<String> dsNames = CollectionsFactory.newArrayList(datasources.size());
            for (ReportDatasource datasource : datasources) {
               String dsName = datasource.getName();
               dsNames.add((dsName == null)? "" : dsName);
            }
            Collections.sort(dsNames, String.CASE_INSENSITIVE_ORDER);
            return dsNames;
         }
      }
      return Collections.emptyList();
   }

   /**
    * Disabling an editor also clears its value, so a hidden from-value or filter field shows no
    * stale value.
    */
   private void enableAndShowEditor(TWPropertyEditor editor, boolean enabled) {
      editor.setEnabled(enabled);
      if (!enabled) {
         editor.setValue(null);
      }
   }

   /**
    * Works in two passes. First, each editor group is shown and enabled only if the layout lists
    * its feature. Then, within visible groups, editors that depend on an unchecked override are
    * disabled again. The second pass must follow the first, because the first enables every editor
    * in a visible group.
    */
   private void updateFeaturesSection(ReportChart chart) {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();

      Set features = getEnabledFeatures(chart);

      boolean axisItemsEnabled = features.contains("axis");
      setItemsEnabledAndVisible(new TWPropertyEditor[] { 
            viewDetail.getSelectedChartAxisOverride(),
            viewDetail.getSelectedChartAxisTypeAuto(),
            viewDetail.getSelectedChartAxisMin(),
            viewDetail.getSelectedChartAxisMax(),
            viewDetail.getSelectedChartAxisStep()
         }, axisItemsEnabled);

      boolean titleItemsEnabled = features.contains("title");
      setItemsEnabledAndVisible(new TWPropertyEditor[] { 
            viewDetail.getSelectedChartOverrideTitle(),
            viewDetail.getSelectedChartTitle()
         }, titleItemsEnabled);

      boolean leftLabelItemsEnabled = features.contains("leftLabel");
      setItemsEnabledAndVisible(new TWPropertyEditor[] { 
            viewDetail.getSelectedChartOverrideLeftLabel(),
            viewDetail.getSelectedChartLeftLabel()
         }, leftLabelItemsEnabled);
      
      boolean bottomLabelItemsEnabled = features.contains("bottomLabel");
      setItemsEnabledAndVisible(new TWPropertyEditor[] { 
            viewDetail.getSelectedChartOverrideBottomLabel(),
            viewDetail.getSelectedChartBottomLabel()
         }, bottomLabelItemsEnabled);

      if (axisItemsEnabled) {
         // If axis override is unchecked, the auto toggle and the min, max and step editors are
         // disabled. If override is checked and auto is checked, only min, max and step are
         // disabled.
         if (!Boolean.TRUE.equals(viewDetail.getSelectedChartAxisOverride().getValue())) {
            setItemsEnabled(new TWPropertyEditor[] { 
                  viewDetail.getSelectedChartAxisTypeAuto(),
                  viewDetail.getSelectedChartAxisMin(),
                  viewDetail.getSelectedChartAxisMax(),
                  viewDetail.getSelectedChartAxisStep()
               }, false);
         }
         else if (Boolean.TRUE.equals(viewDetail.getSelectedChartAxisTypeAuto().getValue())) {
            setItemsEnabled(new TWPropertyEditor[] { 
                  viewDetail.getSelectedChartAxisMin(),
                  viewDetail.getSelectedChartAxisMax(),
                  viewDetail.getSelectedChartAxisStep()
               }, false);
         }
      }

      if (titleItemsEnabled && !Boolean.TRUE.equals(viewDetail.getSelectedChartOverrideTitle().getValue())) {
         viewDetail.getSelectedChartTitle().setEnabled(false);
      }

      if (leftLabelItemsEnabled && !Boolean.TRUE.equals(viewDetail.getSelectedChartOverrideLeftLabel().getValue())) {
         viewDetail.getSelectedChartLeftLabel().setEnabled(false);
      }

      if (bottomLabelItemsEnabled && !Boolean.TRUE.equals(viewDetail.getSelectedChartOverrideBottomLabel().getValue())) {
         viewDetail.getSelectedChartBottomLabel().setEnabled(false);
      }

      // Visibility changed above, so the layout section is laid out again before the UI refresh.
      viewDetail.getLayoutSectionClient().layout(true);
      viewDetail.updateUI();
   }

   /**
    * The auto toggle follows the override state. Min, max and step are then recomputed from the
    * override together with the toggle's current value.
    */
   private void updateFeaturesAxisOverride(ReportChart chart, boolean override) {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      TWPropertyEditor axisTypeEditor = viewDetail.getSelectedChartAxisTypeAuto();
      axisTypeEditor.setEnabled(override);
      updateFeaturesAxisTypeAuto(chart, override, Boolean.TRUE.equals(axisTypeEditor.getValue()));
   }

   /**
    * Used when the auto toggle itself changes. The override state is read from its editor, because
    * the event carries only the auto value.
    */
   private void updateFeaturesAxisTypeAuto(ReportChart chart, boolean isAuto) {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      TWPropertyEditor axisOverrideEditor = viewDetail.getSelectedChartAxisOverride();
      boolean isAxisOverride = Boolean.TRUE.equals(axisOverrideEditor.getValue());
      updateFeaturesAxisTypeAuto(chart, isAxisOverride, isAuto);
   }

   private void updateFeaturesAxisTypeAuto(ReportChart chart, boolean isAxisOverride, boolean isAuto) {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      // Min, max and step are editable only when override is on and auto is off. Override on with
      // auto off enables them, and any other combination disables them.
      viewDetail.getSelectedChartAxisMin().setEnabled(isAxisOverride && !isAuto);
      viewDetail.getSelectedChartAxisMax().setEnabled(isAxisOverride && !isAuto);
      viewDetail.getSelectedChartAxisStep().setEnabled(isAxisOverride && !isAuto);
   }

   private void updateFeaturesTitle(ReportChart chart, boolean titleOverride) {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      viewDetail.getSelectedChartTitle().setEnabled(titleOverride);
   }

   private void updateFeaturesLeftLabel(ReportChart chart, boolean leftLabelOverride) {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      viewDetail.getSelectedChartLeftLabel().setEnabled(leftLabelOverride);
   }

   private void updateFeaturesBottomLabel(ReportChart chart, boolean bottomLabelOverride) {
      ReportChartDetailView viewDetail = (ReportChartDetailView) view.getDetail();
      viewDetail.getSelectedChartBottomLabel().setEnabled(bottomLabelOverride);
   }

   /**
    * Returns the feature names of the chart's layout, or an empty set when there is no chart, no
    * layout or no metadata. A lookup error is passed to the plugin's exception handler, and the
    * empty set is returned; a chart library that can't be loaded (its licence refused) is logged.
    */
   private Set getEnabledFeatures(ReportChart chart) {
      Set features = Collections.emptySet();
      if (chart != null) {
         Reference<POType.Layout> layoutRef = chart.getLayoutRef();
         if (layoutRef != null) {
            try {
               VersioningContext currentContext = getModel().getReport().getVersioningContext();
               // A reference that does not resolve gives a null layout, and the empty set is
               // returned.
               ResolvedID<POType.Layout> resolvedLayout = Reference.resolveQuietly(currentContext, layoutRef);
               Layout layout = resolvedLayout == null ? null : (Layout) (Object) LayoutFactory.getInstance().findByPrimaryKey(resolvedLayout);
               if (layout != null) {
                  ChartObject o = ChartFactory.getInstance().getChartObject(new ChartDef(null, layout, ""));
                  if (o != null && o.getMetaData() != null) {
                     // Copying the feature list into a TreeSet drops duplicates. The callers only
                     // test membership.
                     features = new TreeSet(o.getMetaData().getFeatureList());
                  }
               }
            }
            catch (AlraNoException ex) {
               AEPlugin.getAEPlugin().handleException(ex);
            }
            catch (LinkageError e) {
               logger.error("Exception getting chart info", e);
            }
         }
      }
      return features;
   }

   private void setItemsEnabled(TWPropertyEditor[] editors, boolean enabled) {
      for (TWPropertyEditor editor : editors) {
         editor.setEnabled(enabled);
      }
   }

   /**
    * Visibility and enablement are set together, so hidden editors are also disabled.
    */
   private void setItemsEnabledAndVisible(TWPropertyEditor[] editors, boolean enabled) {
      for (TWPropertyEditor editor : editors) {
         editor.setEnabled(enabled);
         editor.setVisible(enabled);
      }
   }

   @Override
   protected PropertyView getPropertyView() {
      return (PropertyView) view.getDetail();
   }

   @Override
   protected DataBinding internalCreateNewBindingObjectsRow() {
      ReportAEModel model = getModel();
      AddBindingOperation addBinding;
      // The operation is kept in a variable so the added binding can be returned to the generated
      // controller. The dropdowns are refreshed so the new row's combos get the type and
      // datasource lists.
      performOperationSafe(addBinding = new AddBindingOperation(model));
      updateChartBindingDropDowns();
      return addBinding.getAdded();
   }

   @Override
   protected void internalRemoveBindingObjectsRow(DataBinding row) {
      ReportAEModel model = getModel();
      performOperationSafe(new RemoveBindingOperation(model, row));
   }

   @Override
   protected void internalMoveDownBindingObjectsRow(DataBinding row) {
      ReportAEModel model = getModel();
      // The offset +1 moves the given binding one place down; the next method uses -1 to move it
      // up.
      performOperationSafe(new MoveChartBindingOperation("Move binding down", model, row, 1));
   }

   @Override
   protected void internalMoveUpBindingObjectsRow(DataBinding row) {
      ReportAEModel model = getModel();
      performOperationSafe(new MoveChartBindingOperation("Move binding up", model, row, -1));
   }

   public void nameChanged(Object o, String oldName, String newName) {
      // On a datasource rename, each binding of the current chart that names the old datasource is
      // switched to the new name. The binding combos are then refreshed so the lists show the new
      // name.
      if (o instanceof ReportDatasource && reportChart != null) {
         List<DataBinding> bindings = reportChart.getBindingObjects();
         for (DataBinding binding : bindings) {
            if (binding.getDatasourceName().equals(oldName)) {
               if (logger.isDebugEnabled()) {
                  logger.debug("nameChanged: switching binding in chart from " + oldName + " to " + newName + " ("+binding+")");
               }
               binding.setDatasourceName(newName);
            }
         }
         updateChartBindingDropDowns();
      }
      // On a page rename, drilldowns of the current chart that target the old page name are
      // retargeted. The page list is rebuilt even when no chart is selected.
      if (o instanceof ReportPage) {
         if (reportChart != null) {
            List<Drilldown> drilldowns = reportChart.getDrilldownObjects();
            for (Drilldown drilld : drilldowns) {
               if (drilld.getToPageName().equals(oldName)) {
                  if (logger.isDebugEnabled()) {
                     logger.debug("nameChanged: switching drilldown in chart from " + oldName + " to " + newName + " ("+drilld+")");
                  }
                  drilld.setToPageName(newName);
               }
            }
         }
         updatePageList();
      }
   }

   public void dispose() {
      super.dispose();
      // Stops rename notifications from the model once this editor is gone.
      if (getModel() != null) {
         getModel().removeNameChangeListener(this);
      }
   }

   public void reflectNewAEEditorModel() {
      // The listener is removed from the current model before the superclass changes it. The new
      // model then gets a single registration, and set_report refreshes the lists from it.
      if (getModel() != null) {
         getModel().removeNameChangeListener(this);
      }
      super.reflectNewAEEditorModel();
      getModel().addNameChangeListener(this);
      set_report(getModel());
   }

   /**
    * Rebuilds the target-page and filter-name combos from the new report and points the chart
    * selector at the model.
    */
   public void set_report(ReportAEModel report) {
      super.set_report(report);
      updatePageList();
      updateFilterList();
      view.getSelector().setModel(getModel());
   }

   @Override
   public void setReadOnly(boolean readOnly) {
      // The chart selector is separate from the detail editors handled by the superclass, so it
      // gets the read-only state directly.
      super.setReadOnly(readOnly);
      this.view.getSelector().setReadonly(readOnly);
   }
}
