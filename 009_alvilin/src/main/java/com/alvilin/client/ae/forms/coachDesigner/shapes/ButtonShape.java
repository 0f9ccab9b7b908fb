/*
 * Button figure with a centered text label, painted from three images shared by all instances: a
 * left cap, a right cap and a middle piece stretched between them. setText sizes the button to fit
 * its text.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class ButtonShape extends AbstractShape {
  private Label text = new Label();

  static Image btn_left = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONL);
  static Image btn_middle = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONM);
  static Image btn_right = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CONTROLSHAPE_BUTTONR);

  public ButtonShape() {
    setSize(80, btn_left.getBounds().height + 2);
    setMinimumSize(new Dimension(60, btn_left.getBounds().height + 2));

    setLayoutManager(new BorderLayout());
    setBorder(new MarginBorder(3));
    text = new Label();
    add(text, BorderLayout.CENTER);
    text.setFont(CoachDesignerColorConstants.LABEL_FONT);
    text.setForegroundColor(ColorConstants.black);

    setText("Button");
  }

  protected void fillShape(Graphics graphics) {
    Rectangle b = getBounds();

    int w = btn_right.getBounds().width;

    graphics.drawImage(btn_left, new Point(b.x, b.y));

    // The middle piece starts one right-cap width in from the left edge, so both caps are taken to
    // be equally wide. Example: bounds x 10, width 80 and cap width 5 put the right cap at 85 and
    // a middle piece 70 wide at x 15.
    graphics.drawImage(btn_right, new Point(b.x + b.width - w, b.y));

    org.eclipse.swt.graphics.Rectangle t = btn_middle.getBounds();
    Rectangle src = new Rectangle(t.x, t.y, t.width, t.height);
    Rectangle dest = new Rectangle(w + b.x, b.y, b.width - w * 2, b.height);
    graphics.drawImage(btn_middle, src, dest);
  }

  public void setText(String text) {
    this.text.setText(ShapeHelper.convertLanguageString(text));

    // The preferred width is 60 or the text width plus 10, whichever is larger; for example, a
    // label 75 wide gives 85.
    int w = 60;
    if (this.text.getPreferredSize().width + 10 > w)
      w = this.text.getPreferredSize().width + 10;

    setPreferredSize(w, btn_left.getBounds().height);
  }

  protected void outlineShape(Graphics graphics) {
  }
}
