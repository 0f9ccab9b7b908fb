/*
 * Plugs OrgChart loading into LoadHandler by wrapping each loaded chart in a new OrgChartAEModel.
 */
package com.alvilin.client.ae.forms.resource.orgchart;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.common.POType;

public class OrgChartLoadHandler extends LoadHandler<POType.OrgChart, OrgChart, OrgChartAEModel> {

  protected OrgChartAEModel getModel(OrgChart po) {
    return new OrgChartAEModel(po);
  }


}
