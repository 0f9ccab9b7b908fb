/*
 * Wraps one OrgChart as the editor model for the org chart editor, under the fixed model type
 * "OrgChart". The chart can be replaced through either setter, and getName and getId read the
 * current chart.
 */
package com.alvilin.client.ae.forms.resource.orgchart;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class OrgChartAEModel implements AEEditorModel<POType.OrgChart> {

  public static final String ORG_CHART_MODEL_TYPE = "OrgChart";

  private OrgChart orgChart;

  public OrgChartAEModel(OrgChart orgChart) {
    this.orgChart = orgChart;
  }

  public TWModelObject getModelObject() {
    return orgChart;
  }

  public String getModelType() {
    return ORG_CHART_MODEL_TYPE;
  }

  /**
   * Until the chart has an id it serves as its own id, so an unsaved chart is told apart from
   * others by object identity; a saved chart returns its stored id.
   */
  public Object getId() {
    return orgChart.getId() != null ? orgChart.getId() : orgChart;
  }

  public OrgChart getOrgChart() {
    return orgChart;
  }

  public void setOrgChart(OrgChart orgChart) {
    this.orgChart = orgChart;
  }

  public String getName() {
    return orgChart.getName();
  }

  public void setModelObject(TWModelObject modelObject) {
    this.orgChart = (OrgChart)modelObject;
  }

}
