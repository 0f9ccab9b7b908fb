/*
 * Draws a design-time preview of a radio-button list inside a control's bounds. render gets its
 * labels from getSample, lays them out left to right, and passes each label that fits to doDraw,
 * which paints an icon followed by the text. Labels that run past the right edge are cut off
 * rather than wrapped.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes.renderers;

import com.alvilin.client.ae.forms.coachDesigner.shapes.CoachDesignerColorConstants;
import com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class VisualRadioButtonListRenderer implements ControlRenderer {

  /**
   * Both icons are loaded once, when the class is initialised, from the plugin's shared images.
   */
  static Image BOOLEANIMAGE_CHECK =
    ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_RADIO);
  static Image BOOLEANIMAGE_UNCHECK =
    ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_RADIOSEL);

  /* (non-Javadoc)
   * @see com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.ControlRenderer#render(org.eclipse.draw2d.Graphics, org.eclipse.draw2d.geometry.Rectangle, java.util.List, com.alvilin.client.ae.forms.coachDesigner.shapes.ControlShape)
   */
  public void render(Graphics g, Rectangle bounds, List vals, ControlShape shape) {

    if (!shape.isMoving()) {
      g.setForegroundColor(ColorConstants.black);
    } else {
      g.setBackgroundColor(ColorConstants.gray);
    }

    // Get the sample
    List samples = getSample(vals);

    int cx = bounds.x;
    // The right limit keeps 10 pixels clear of the right edge, and a label is drawn only if it
    // ends before this limit.
    int ex = bounds.x + bounds.width - 10;
    int sz;
    int cnt = 0;
    for (Iterator iter = samples.iterator(); iter.hasNext();) {
      String el = (String)iter.next();
      if (el == null) {
        el = "";
      }
      // Example: bounds.x 10 and width 110 give ex 110, and a 40-pixel label gives sz 62. The
      // first label ends at 72 < 110 and is drawn; the second would end at 134, so render returns
      // after one label.
      sz = FigureUtilities.getTextWidth(el, CoachDesignerColorConstants.LABEL_FONT) + 22; // Add 22 to make room for the box
      if ((cx + sz) < ex) {
        doDraw(g, bounds, cx, el);
        cx += sz;
        cnt++;
      } else {
        // Display ... if nothing else has been displayed
        if (cnt != 0) {
          return;
        }
        // When not even the first label fits, an ellipsis is drawn at the start instead. cx is not
        // advanced, so the loop keeps trying the later labels from the same position.
        doDraw(g, bounds, cx, "...");
      }
    }
  }

  private void doDraw(Graphics g, Rectangle bounds, int cx, String el) {
    Image image = BOOLEANIMAGE_UNCHECK;
    // An icon drawn at the left edge (cx equal to bounds.x) is BOOLEANIMAGE_UNCHECK, and anything
    // drawn further right gets BOOLEANIMAGE_CHECK.
    if (bounds.x != cx) {
      image = BOOLEANIMAGE_CHECK;
    }

    // The icon is inset 2 pixels and the text starts 18 pixels in, both within the 22-pixel
    // allowance added to each label width.
    g.drawImage(image, cx + 2, bounds.y + 3);
    g.drawText(el, cx + 18, bounds.y + 3);
  }

  public List getSample(List vals) {
    // With no values or only one, two fixed sample labels are shown so the preview still looks
    // like a list. Otherwise the caller's list itself is returned.
    if (vals == null || vals.size() < 2) {
      ArrayList samples = new ArrayList();
      samples.add("option1");
      samples.add("option2");
      return samples;
    }
    return vals;
  }
}
