/*
 * Drives the report editor's pages tab: a selector lists the report's pages and a detail view
 * edits the selected page. propertyChange is the hub. Changes from the detail's property editors
 * become UpdatePageChartDetailsOperation or UpdatePageChartDataOperation calls, while model and
 * page events switch the page, rebuild the chart combo or refresh the page list. A page is either
 * simple, showing a chosen chart and optionally a table, or not simple and edited through its
 * data, and the enabled state of those controls follows that flag. set_reportPage keeps this
 * editor listening to the selected page only, and reflectNewAEEditorModel keeps it listening to
 * the current model only.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.NameChangeListener;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.controls.ReportPageDetailView;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportPageDetailControllerAG;
import com.alvilin.client.ae.forms.report.helpers.ReportPlaybackUtility;
import com.alvilin.client.ae.forms.report.operations.UpdatePageChartDataOperation;
import com.alvilin.client.ae.forms.report.operations.UpdatePageChartDetailsOperation;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportPage;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ReportPagesTabEditor extends ReportPageDetailControllerAG implements NameChangeListener
{
  private final static Logger logger = Logger.getLogger(ReportPagesTabEditor.class);

  /**
   * This is the first entry of the chart combo. Choosing it is stored as an empty chart name.
   */
  public static final String SELECT_CHART_SENTINEL = "<select chart to display>";

  private static final String TEST_HREF = "test_page";

  private ReportPagesTabView view;

  public ReportPagesTabEditor()
  {
    super();
  }

  public void createPartControl(Composite parent)
  {
    view = new ReportPagesTabView(new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()));
    // createControl also builds the selector and the detail, so the detail exists before
    // addViewListeners and the hyperlink setup below.
    view.createControl(parent, this);

    addViewListeners();

    final ReportPageDetailView viewDetail = (ReportPageDetailView) view.getDetail();
    ((FormTextEditor) viewDetail.getTest()).getFormText().addHyperlinkListener(new IHyperlinkListener() {
      public void linkEntered(HyperlinkEvent hyperlinkEvent) {
      }

      public void linkExited(HyperlinkEvent hyperlinkEvent) {
      }

      public void linkActivated(HyperlinkEvent hyperlinkEvent) {
        Object href = hyperlinkEvent.getHref();
        if (TEST_HREF.equals(href)) {
          ReportPlaybackUtility.previewReport(reportPage, AlraNoLibraryModel.getRepositoryServerNode()
                  .getLibraryVersioningContext());
        }

      }
    });
  }

  /**
   * Rebuilds the chart combo from the report's charts. The sentinel comes first, then each chart
   * name in list order, skipping charts whose name is null; a null chart list yields only the
   * sentinel. For charts named Sales, unnamed and Costs, the combo gets the sentinel, Sales and
   * Costs.
   */
  private void updateChartList() {
    ReportPageDetailView viewDetail = (ReportPageDetailView) view.getDetail();

    ReportAEModel model = getModel();

    ComboStringPropertyEditor chartSelector = (ComboStringPropertyEditor)viewDetail.getSelectedPageChartName();
    List charts = model.getReport().getReportCharts();
    if (charts == null) {
      charts = Collections.EMPTY_LIST;
    }

    List values = new ArrayList(charts.size() + 1);
    values.add(SELECT_CHART_SENTINEL);

    for (Iterator it = charts.iterator(); it.hasNext();) {
      ReportChart chart = (ReportChart)it.next();
      String chartName = chart.getName();
      if (chartName != null) {
        values.add(chartName);
      }
    }    
    
    chartSelector.updateDisplayValues(null, values);

  }

  public void setFocus() {}

  public void propertyChange(PropertyChangeEvent evt) {
    ReportPageDetailView viewDetail = (ReportPageDetailView) view.getDetail();

    ReportAEModel model = getModel();
    Object source = evt.getSource();

    // This first stage handles events from the detail's property editors.
    if (source instanceof TWPropertyEditor) {
      if (source == viewDetail.getSelectedPageSimple()) {
        // Turning simple on enables chart and table selection and disables data, and turning it
        // off does the reverse; chooseLayoutToDisplay then switches the layout. Simple reapplies
        // the combo's current chart and table flag, while not simple goes to the data operation
        // with null as the new data.
        boolean simple = ((Boolean) evt.getNewValue()).booleanValue();
        viewDetail.getSelectedPageChartName().setEnabled(simple);
        viewDetail.getSelectedPageShowTable().setEnabled(simple);
        viewDetail.getData().setEnabled(!simple);
        viewDetail.chooseLayoutToDisplay(simple);
        if (simple) {
          updatePageChartDetails(getCurrentChartName(), getCurrentShowTable());
        } else {
          updatePageChartDetails(null);
        }
      } else if (source == viewDetail.getSelectedPageChartName()) {
        // Picking the sentinel stores an empty chart name. Any other pick stores that name with
        // the current table flag.
        if (!evt.getNewValue().equals(SELECT_CHART_SENTINEL))
          updatePageChartDetails((String)evt.getNewValue(), getCurrentShowTable());
        else
          updatePageChartDetails("", getCurrentShowTable());
      } else if (source == viewDetail.getSelectedPageShowTable()) {
        updatePageChartDetails(getCurrentChartName(), ((Boolean)evt.getNewValue()).booleanValue());
      } else {
        super.propertyChange(evt);
      }
    }

    // This second stage matches on the property name, whether or not the first stage handled the
    // event.
    String evtPropertyName = evt.getPropertyName();
    if ("SelectedReportPage".equals(evtPropertyName)) {
      ReportPage newPage = (ReportPage) evt.getNewValue();
      set_reportPage(newPage);
    } else if ("ReportCharts".equals(evtPropertyName)) {
      updateChartList();
    } else if (!(source instanceof ReportChart) && "name".equals(evtPropertyName)) {
      view.getSelector().getListSelector().refresh();
      getModel().fireNameChange(this.reportPage, (String) evt.getOldValue(), this.reportPage.getName());
    } else if (source instanceof ReportPage && "defaultPage".equals(evtPropertyName)) {
      // The "(default)" label moves to the page that the report now starts with.
      view.getSelector().getListSelector().refresh();
    } else if (source instanceof ReportChart && "name".equals(evtPropertyName)) {
      // A renamed chart rebuilds the combo so that it shows the new name.
      updateChartList();
    } else if (source instanceof ReportPage &&
            (
              "height".equals(evtPropertyName) ||
              "width".equals(evtPropertyName)
            ) && model.isSelectedPageSimple()) {
      // A height or width change on a simple page reapplies its current chart and table settings
      // through the operation.
      updatePageChartDetails(getCurrentChartName(), getCurrentShowTable());
    }
  }

  /**
   * The combo's chart name and table flag, read at call time, go in as the old values and the
   * arguments as the new ones. Execution failures go to the plug-in's exception handler.
   */
  private void updatePageChartDetails(String newChartName, boolean showTable) {
    try {
      performOperation(
              new UpdatePageChartDetailsOperation(getModel(),
                      getCurrentChartName(),
                      getCurrentShowTable(),
                      newChartName,
                      showTable));
    } catch (ExecutionException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * Passes the selected page's current data as the old value and newData as the replacement.
   */
  private void updatePageChartDetails(String newData) {
    try {
      performOperation(new UpdatePageChartDataOperation(getModel(), getModel().getSelectedPage().getData(), newData));
    } catch (ExecutionException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  private String getCurrentChartName() {
    return (String)((ReportPageDetailView) view.getDetail()).getSelectedPageChartName().getValue();
  }

  /**
   * A null combo value counts as false.
   */
  private boolean getCurrentShowTable() {
    Boolean showTableObj = ((Boolean)((ReportPageDetailView) view.getDetail()).getSelectedPageShowTable().getValue());
    return showTableObj != null && showTableObj.booleanValue();
  }

  @Override
  protected PropertyView getPropertyView() {
    return (PropertyView) view.getDetail();
  }

  public void nameChanged(Object o, String oldName, String newName) {
    if (o instanceof ReportChart)
      updateChartList();
  }

  public void reflectNewAEEditorModel() {
    // The listener leaves the old model before the superclass swaps in the new one and joins it
    // afterwards, so only the current model notifies this editor. The null check covers the first
    // call, when no model is set yet.
    if (getModel() != null) getModel().removeNameChangeListener(this);
    super.reflectNewAEEditorModel();
    getModel().addNameChangeListener(this);
    set_report( getModel() );
  }

  public void set_report(ReportAEModel report) {
    super.set_report(report);
    view.getSelector().setModel(getModel());
    // The selector gets the new model and the chart combo is rebuilt from its charts.
    updateChartList();
  }

  public void set_reportPage(ReportPage reportPage)
  {
    // The listener moves from the old page to the new one, so name, height, width and defaultPage
    // events from the selected page reach propertyChange.
    if (this.reportPage != null) this.reportPage.removePropertyChangeListener(this);
    super.set_reportPage(reportPage);
    if (this.reportPage != null) this.reportPage.addPropertyChangeListener(this);

    super.set_report(report);

    ReportPageDetailView viewDetail = (ReportPageDetailView) view.getDetail();

    // An empty chart name on the model shows the sentinel at combo index 0.
    if (getModel().getSelectedPageChartName().equals("")) {
      ComboStringPropertyEditor chartSelector = (ComboStringPropertyEditor)viewDetail.getSelectedPageChartName();
      chartSelector.getCombo().select(0);
    }
    viewDetail.updateAll_reportPage(reportPage != null);

    // With no page, the simple, chart and table controls are disabled. With a page, simple is
    // editable and the other controls follow the model's simple flag, as in propertyChange.
    if (reportPage == null) {
      viewDetail.getSelectedPageSimple().setEnabled(false);
      viewDetail.getSelectedPageChartName().setEnabled(false);
      viewDetail.getSelectedPageShowTable().setEnabled(false);
    } else {
      viewDetail.getSelectedPageSimple().setEnabled(true);
      boolean simple = report.isSelectedPageSimple();
      viewDetail.getSelectedPageChartName().setEnabled(simple);
      viewDetail.getSelectedPageShowTable().setEnabled(simple);
      viewDetail.getData().setEnabled(!simple);
    }
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
    // Read-only mode also covers the page selector.
    view.getSelector().setReadonly(readOnly);
  }

}
