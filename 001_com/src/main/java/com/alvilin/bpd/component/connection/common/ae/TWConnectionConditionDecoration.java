/*
 * Source-end diamond for a condition mark. The template reaches two units back from the connection
 * end and one unit to each side, and is filled with the list background color.
 */
package com.alvilin.bpd.component.connection.common.ae;

import com.alvilin.client.ae.gef.widgets.FadeablePolygonDecoration;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.PointList;

public class TWConnectionConditionDecoration extends FadeablePolygonDecoration {
  public TWConnectionConditionDecoration() {
    PointList list = new PointList();
    list.addPoint(0, 0);
    list.addPoint(-1, -1);
    list.addPoint(-2, 0);
    list.addPoint(-1, 1);
    setTemplate(list);
    setBackgroundColor(ColorConstants.listBackground);
  }
}
