/*
 * Source-end bar for a default flow. Its two template points form a segment across the connection,
 * one unit back from the end, drawn with line width 2.
 */
package com.alvilin.bpd.component.connection.common.ae;

import com.alvilin.client.ae.gef.widgets.FadeablePolygonDecoration;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.PointList;

public class TWConnectionDefaultFlowDecoration extends FadeablePolygonDecoration {
  public TWConnectionDefaultFlowDecoration() {
    PointList list = new PointList();
    list.addPoint(-1, 2);
    list.addPoint(-1, -2);
    setTemplate(list);
    setLineWidth(2);
    setBackgroundColor(ColorConstants.listBackground);
  }
}
